/*
 * Skin loader strategy that takes a skin's resources from a RePlugin plugin and resolves each
 * resource by appending the skin name to its entry name. loadSkinInBackground fills the public
 * mResources and mPkgName fields and registers them, with this strategy, in SkinCompatResources.
 */
package bestv.plugin.commonlibs.skin.load;

import android.content.Context;
import android.content.res.Resources;

import bestv.plugin.commonlibs.skin.SkinCompatManager;
import bestv.plugin.commonlibs.skin.res.SkinCompatResources;

import com.qihoo360.replugin.RePlugin;

public class SkinPluginLoader implements SkinCompatManager.SkinLoaderStrategy {

    public String mPkgName;
    public Resources mResources;

    /**
     * Loads the skin as a plugin named "skin"+skinName, e.g. "night" gives plugin "skinnight" and
     * package "com.lanvezo.app.skinnight", then hands its resources to SkinCompatResources.
     */
    @Override
    public String loadSkinInBackground(Context context, String skinName) {
        String pluginName = "skin"+skinName;
        mResources = RePlugin.fetchResources(pluginName);
        mPkgName = "com.lanvezo.app."+pluginName;
        SkinCompatResources.getInstance().setupSkin(mResources, mPkgName,skinName,this);
        return skinName;
    }

    @Override
    public String getTargetResourceEntryName(Context context, String skinName, int resId) {
        final String skinEntryName;
        String originEntryName = context.getResources().getResourceEntryName(resId);
        // E.g. entry "bg_main" with skin "night" becomes "bg_main_night".
        skinEntryName = originEntryName +"_"+skinName;
        return skinEntryName;
    }


    @Override
    public int getType() {
        return 3;
    }
}
