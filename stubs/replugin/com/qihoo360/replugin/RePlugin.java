/*
 * Stand-in for the RePlugin plug-in framework, which no registry here serves: only the members
 * this project calls. Host and plug-in share one class loader here, and no other plug-in (such as
 * a skin) is installed.
 */
package com.qihoo360.replugin;

import android.content.Context;
import android.content.res.Resources;

public class RePlugin {

    public static ClassLoader getHostClassLoader() {
        return RePlugin.class.getClassLoader();
    }

    /**
     * The running application.
     */
    public static Context getPluginContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The resources of an installed plug-in, null when it is not installed.
     */
    public static Resources fetchResources(String pluginName) {
        // Null for every name here, whereas RePlugin loads and returns the Resources of an
        // installed plug-in.
        return null;
    }
}
