/*
 * Reads the saved skin name and strategy number from the "skin" preferences and hands the name to
 * the strategy registered under that number. The constructor registers only SkinPluginLoader,
 * keyed by its getType. init builds a new manager on every call, and the two enable setters only
 * return this so calls can be chained.
 */
package bestv.plugin.commonlibs.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import bestv.plugin.commonlibs.skin.load.SkinPluginLoader;

/**
 * Loads the saved skin through the strategy it was saved with. With no skin saved the app's own
 * resources stay.
 */
public class SkinCompatManager {
    public static final String PREF_NAME = "skin";
    public static final String KEY_SKIN_NAME = "skin_name";
    public static final String KEY_SKIN_STRATEGY = "skin_strategy";

    private final Context mAppContext;
    /**
     * Keyed by each strategy's getType, which loadSkin matches against the saved strategy number.
     */
    private final SparseArray<SkinLoaderStrategy> mStrategies = new SparseArray<>();

    public interface SkinLoaderStrategy {
        /**
         * Sets up the skin's resources and returns the skin name loaded.
         */
        String loadSkinInBackground(Context context, String skinName);

        String getTargetResourceEntryName(Context context, String skinName, int resId);

        int getType();
    }

    private SkinCompatManager(Context context) {
        // Keeps the application context, so the manager holds no activity.
        mAppContext = context.getApplicationContext();
        SkinPluginLoader loader = new SkinPluginLoader();
        mStrategies.put(loader.getType(), loader);
    }

    public static SkinCompatManager init(Context context) {
        return new SkinCompatManager(context);
    }

    /**
     * Only the skin's drawables are served here; the status bar and window background keep the
     * app's own colours either way.
     */
    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        return this;
    }

    /**
     * Returns the skin name loaded, or null when none is saved or its strategy is unknown.
     */
    public String loadSkin() {
        SharedPreferences prefs = mAppContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The defaults, an empty name and -1, mean nothing was saved; -1 finds no strategy unless
        // a strategy reports that type.
        String skinName = prefs.getString(KEY_SKIN_NAME, "");
        SkinLoaderStrategy strategy = mStrategies.get(prefs.getInt(KEY_SKIN_STRATEGY, -1));
        if (skinName.isEmpty() || strategy == null) {
            return null;
        }
        return strategy.loadSkinInBackground(mAppContext, skinName);
    }
}
