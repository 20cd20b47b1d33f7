/*
 * Key-value storage that forwards either to the host app or to local storage. In plugin mode, each
 * call loads the host's InfoUtil class through RePlugin's host class loader and invokes its static
 * putString or getString by reflection. Otherwise it delegates to LocalInfoUtils.
 */
package bestv.plugin.commonlibs.net.info;

import bestv.plugin.commonlibs.net.info.local.LocalInfoUtils;

import com.qihoo360.replugin.RePlugin;

import java.lang.reflect.Method;

public class InfoUtil {

    public static final String mobileNet_remain = "mobileNet_remain";
    public static final String only_wifi_play = "only_wifi_play";

    /**
     * True by default, so until CommonLibs.init passes false every read and write goes to the
     * host.
     */
    private static boolean is_plugin = true;

    public static void setIsPlugin(boolean isPlugin) {
        is_plugin = isPlugin;
    }

    public static void putString(String key, String value) {
        if (is_plugin) {
            try {
                Class hostClass = RePlugin.getHostClassLoader().loadClass("bestv.commonlibs.net.info.InfoUtil");
                Method method = hostClass.getMethod("putString", new Class[]{String.class, String.class});
                // The method is static, so the target argument is ignored; any reflection failure
                // is printed and the value is dropped.
                method.invoke(hostClass, new Object[]{key, value});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LocalInfoUtils.putString(key, value);
        }
    }

    public static String getString(String key) {
        if (is_plugin) {
            // Stays empty when the host call fails, so callers get "" instead of an exception.
            String result = "";
            try {
                Class hostClass = RePlugin.getHostClassLoader().loadClass("bestv.commonlibs.net.info.InfoUtil");
                Method method = hostClass.getMethod("getString", new Class[]{String.class});
                method.invoke(hostClass, new Object[]{key});
                result = (String) method.invoke(hostClass, new Object[]{key});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                return result;
            }
        }
        return LocalInfoUtils.getString(key);
    }


}
