/*
 * Application entry that first initialises the shared common library, with its debug flag on only
 * for the debug build type. It then sets up skinning with status-bar and window-background
 * skinning switched off, and loads the skin.
 */
package com.lanvezo.app.paper;

import android.app.Application;

import bestv.plugin.commonlibs.CommonLibs;
import bestv.plugin.commonlibs.skin.SkinCompatManager;

import com.example.weige.plugin_paper.BuildConfig;

public class PaperApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CommonLibs.init(this, "pluginhome", true);
        CommonLibs.setIsDebug("debug".equals(BuildConfig.BUILD_TYPE));
        SkinCompatManager.init(this) // 基础控件换肤初始化
                .setSkinStatusBarColorEnable(false)     //关闭状态栏换肤
                .setSkinWindowBackgroundEnable(false) // 关闭windowBackground换肤
                .loadSkin();
    }
}
