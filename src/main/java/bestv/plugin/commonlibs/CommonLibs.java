/*
 * Holds process-wide settings for the shared library. init stores the context, the plugin name and
 * the plugin flag, which other classes read later. The debug flag and base URL are plain static
 * fields set through small setters.
 */
package bestv.plugin.commonlibs;

import android.content.Context;

import bestv.plugin.commonlibs.net.NetProperties;
import bestv.plugin.commonlibs.net.info.InfoUtil;
import bestv.plugin.commonlibs.util.LogUtil;

public class CommonLibs {

    private static Context ctx;

    public static boolean isDebug = false;

    /**
     * Also switches LogUtil's debug output, so logging follows the same flag.
     */
    public static void setIsDebug(boolean debug) {
        isDebug = debug;
        LogUtil.setDEBUG(debug);
    }

    /**
     * 初始化
     *
     * @param context
     * @param pluginName 插件名称
     * @param isPlugin   是否是插件
     */
    public static void init(Context context, String pluginName, boolean isPlugin) {
        // Must run before anything calls getContext, for example DeviceInfo when it derives a
        // device id, and before InfoUtil is used if local storage is wanted.
        ctx = context;
        Configs.pluginName = pluginName;
        InfoUtil.setIsPlugin(isPlugin);
    }


    public static Context getContext() {
        return ctx;
    }

    public static void setBaseUrl(String url) {
        NetProperties.BASE_URL = url;
    }

    public static String getBaseUrl() {
        return NetProperties.BASE_URL;
    }


    public static class Configs {
        public static String rootDirName = "bestv4android";
        public static String pluginName = "";
    }
}
