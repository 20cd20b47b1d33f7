package com.lanvezo.app.paper;

import android.app.Application;

import bestv.plugin.commonlibs.CommonLibs;
import bestv.plugin.commonlibs.skin.SkinCompatManager;

public class PaperApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CommonLibs.init(this, "pluginhome", true);
        // The two literals are equal, so debug mode is always enabled.
        CommonLibs.setIsDebug("debug".equals("debug"));
        // Skins apply to basic widgets only; the status bar and window background keep their own
        // colors.
        SkinCompatManager.init(this) // 基础控件换肤初始化
                .setSkinStatusBarColorEnable(false)     //关闭状态栏换肤
                .setSkinWindowBackgroundEnable(false) // 关闭windowBackground换肤
                .loadSkin();
    }
}
