/*
 * One shared instance holds the loaded skin's Resources, package, name and strategy, all set by
 * setupSkin. getDrawable asks the strategy for the skin's entry name of an app resource id and
 * looks that name up in the skin package. It falls back to the app's own drawable.
 */
package bestv.plugin.commonlibs.skin.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import bestv.plugin.commonlibs.CommonLibs;
import bestv.plugin.commonlibs.skin.SkinCompatManager;

/**
 * Serves a drawable from the loaded skin under the strategy's entry name, else the app's own.
 */
public class SkinCompatResources {
    private static final SkinCompatResources instance = new SkinCompatResources();

    private Resources mResources;
    private String mSkinPkgName;
    private String mSkinName;
    private SkinCompatManager.SkinLoaderStrategy mStrategy;

    public static SkinCompatResources getInstance() {
        return instance;
    }

    public void setupSkin(Resources resources, String pkgName, String skinName, SkinCompatManager.SkinLoaderStrategy strategy) {
        mResources = resources;
        mSkinPkgName = pkgName;
        mSkinName = skinName;
        mStrategy = strategy;
    }

    public Drawable getDrawable(int resId) {
        Context context = CommonLibs.getContext();
        // Until setupSkin has supplied both resources and a strategy, every drawable comes from
        // the app.
        if (mResources != null && mStrategy != null) {
            String entryName = mStrategy.getTargetResourceEntryName(context, mSkinName, resId);
            int targetId = mResources.getIdentifier(entryName, "drawable", mSkinPkgName);
            // getIdentifier returns 0 when the skin has no such drawable, so a missing entry falls
            // back as well.
            if (targetId != 0) {
                return mResources.getDrawable(targetId, null);
            }
        }
        return context.getResources().getDrawable(resId, null);
    }
}
