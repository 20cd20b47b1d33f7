/*
 * Reports the app's version name and distribution flavor, and maps a flavor code to a store
 * display label. The first two cache their result in static fields. getVerName retries on later
 * calls until it gets a non-empty name, while getFLAVOR stores "UPDATE" on any failure and keeps
 * it. getFLAVORName needs no state and falls back to the official label for unknown codes.
 */
package bestv.plugin.commonlibs.net.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import bestv.plugin.commonlibs.CommonLibs;

import com.qihoo360.replugin.RePlugin;

import java.lang.reflect.Method;

public class VerUtil {
    private static String verName = "";
    private static String flavor = "";

    /**
     * A failed lookup leaves verName as "", so the next call queries the PackageManager again.
     */
    public static String getVerName() {
        if (!TextUtils.isEmpty(verName)) {
            return verName;
        }
        try {
            // Uses the PackageManager from RePlugin's plugin context but asks for the package
            // named by the CommonLibs context.
            PackageManager manager = RePlugin.getPluginContext().getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(CommonLibs.getContext().getApplicationContext().getPackageName(), 0);
            verName = info.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }


        return verName;
    }


    public static String getFLAVOR() {

        if (!TextUtils.isEmpty(flavor)) {
            return flavor;
        }

        try {
            // Reads the flavor reflectively from a class loaded through the host's class loader.
            // invoke receives the Class object as its target, which Java ignores for a static
            // method.
            Class<?> aClass = RePlugin.getHostClassLoader().loadClass("com.lanvezo.app.util.VerUtil");
            Method getFlavor = aClass.getDeclaredMethod("getFLAVOR");
            flavor = (String) getFlavor.invoke(aClass);
        } catch (Exception e) {
            // Any failure, including a missing class or method, caches "UPDATE" so reflection is
            // not tried again.
            flavor = "UPDATE";
        }

        return flavor;
    }


    /**
     * Matching is case-sensitive: "UPDATE" from getFLAVOR does not match "update" but still gets
     * the same official label through default. A null flavor throws NullPointerException at the
     * switch.
     */
    public static String getFLAVORName(String flavor) {
        String value = "";

        switch (flavor) {
            case "mi":
                value = "小米应用市场";
                break;
            case "c360":
            case "c360m1":
            case "c360m2":
            case "c360m3":
            case "c360m4":
                value = "360手机助手";
                break;
            case "Tencent":
                value = "应用宝";
                break;
            case "appchina":
                value = "应用汇";
                break;
            case "baidu":
                value = "百度应用市场";
                break;
            case "CMMM":
                value = "移动应用商场";
                break;
            case "hicloud":
                value = "华为应用市场";
                break;
            case "Samsung":
                value = "三星应用商店";
                break;
            case "update":
            case "official":
                value = "BesTV官方";
                break;
            case "oppo":
                value = "oppo软件商店";
                break;
            case "meizu":
                value = "魅族软件商店";
                break;
            case "lenovomm":
                value = "联想乐商店";
                break;
            case "VIVO":
                value = "vivo应用商店";
                break;
            case "ZHANLANG":
                value = "BesTV官方";
                break;
            case "aliapp":
                value = "阿里巴巴官方";
                break;
            case "mumayi":
                value = "木蚂蚁应用市场";
                break;
            case "sogou":
                value = "搜狗手机助手";
                break;
            case "gfan":
                value = "机锋市场";
                break;
            default:
                value = "BesTV官方";
                break;
        }

        return value;
    }


}
