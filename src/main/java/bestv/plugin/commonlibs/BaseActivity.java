/*
 * Screens of the plug-in extend this and name their page; each time one comes to the front,
 * StatisticsInfo takes that name as the current page.
 */
package bestv.plugin.commonlibs;

import bestv.plugin.commonlibs.net.info.StatisticsInfo;

import com.qihoo360.replugin.loader.a.PluginActivity;

/**
 * The base of the plug-in's screens: each names its page, reported when it shows.
 */
public abstract class BaseActivity extends PluginActivity {

    public abstract String getPageName();

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsInfo.setPageName(getPageName());
    }
}
