/*
 * Loads images through ImageUtils and GlideUtil from a local PaperServerRule HTTP server and from
 * resources, then checks dialogs, title bars and skin resource lookup. Native graphics mode gives
 * real bitmaps, so the circle crop can be checked pixel by pixel. Image loads finish
 * asynchronously, so each is followed by waitFor on the view's drawable or on the listener's
 * events. The skin test changes SkinCompatResources, a shared instance, and resets it at the end
 * so later lookups see the app's own drawables.
 */
package bestv.plugin.commonlibs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.plugin.commonlibs.net.util.ImageUtils;
import bestv.plugin.commonlibs.skin.SkinCompatManager;
import bestv.plugin.commonlibs.skin.load.SkinPluginLoader;
import bestv.plugin.commonlibs.skin.res.SkinCompatResources;
import bestv.plugin.commonlibs.skin.widget.SkinCompatHelper;
import bestv.plugin.commonlibs.util.AndroidTool;
import bestv.plugin.commonlibs.util.GlideUtil;
import bestv.plugin.commonlibs.util.UiUtil;
import bestv.plugin.commonlibs.view.CustomTitleView;
import bestv.plugin.commonlibs.view.TabTitleView;
import bestv.plugin.commonlibs.view.dialog.ConfirmDialog;
import bestv.plugin.commonlibs.view.dialog.LoadingDialog;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.lanvezo.app.paper.PaperServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.lanvezo.app.paper.PaperServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Images, dialogs, title bars and skins.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    /**
     * Page 1 is served by the rule; page 9 is the address expected to fail.
     */
    private static final String PAGE = "http://127.0.0.1:" + PaperServerRule.PORT + "/page/TEA/20180307/1.png";
    private static final String MISSING = "http://127.0.0.1:" + PaperServerRule.PORT + "/page/TEA/20180307/9.png";

    /**
     * Local server running for each test, set up from the given description.
     */
    @Rule
    public PaperServerRule server = new PaperServerRule("TEA 2018-03-07 2");

    /**
     * Puts a fresh ImageView into the activity at a fixed 200 by 300 size, so each load has bounds
     * to size against.
     */
    private static ImageView imageIn(Activity activity) {
        ImageView view = new ImageView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(200, 300));
        return view;
    }

    @Test
    public void imagesLoadThroughGlideAndItsDiskCache() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ImageView page = imageIn(activity);
        // A successful load must also leave files in the image cache directory.
        ImageUtils.loadImage(activity, PAGE, page);
        waitFor(() -> PaperServerRule.showsServedPage(page));
        File[] cached = AndroidTool.GetImageCacheDir().listFiles();
        assertTrue(cached != null && cached.length > 0);

        final ImageView error = imageIn(activity);
        // A missing page ends on the error drawable, which shows as a plain BitmapDrawable.
        ImageUtils.loadImage2(activity, MISSING, error, R.drawable.logo_red);
        waitFor(() -> error.getDrawable() instanceof BitmapDrawable);

        final ImageView nothing = imageIn(activity);
        // A non-Context first argument loads nothing, so the check runs at once without waiting.
        ImageUtils.loadImage("not a context", PAGE, nothing);
        assertNull(nothing.getDrawable());

        final ImageView circle = imageIn(activity);
        // Circle crop: a square bitmap with a fully transparent corner and an opaque centre;
        // shifting right by 24 leaves the alpha byte of the ARGB pixel.
        ImageUtils.loadCircleImage(activity, PAGE, circle, R.drawable.logo_red);
        waitFor(() -> circle.getDrawable() instanceof GlideDrawable);
        Bitmap round = ((GlideBitmapDrawable) circle.getDrawable().getCurrent()).getBitmap();
        assertEquals(round.getWidth(), round.getHeight());
        assertEquals(0, round.getPixel(0, 0) >>> 24);
        assertEquals(0xff, round.getPixel(round.getWidth() / 2, round.getHeight() / 2) >>> 24);

        final ImageView local = imageIn(activity);
        // Resource images load too, with banner_default as the fallback.
        ImageUtils.loadLocalImage(activity, R.drawable.logo_red, local, R.drawable.banner_default);
        waitFor(() -> local.getDrawable() != null);
    }

    @Test
    public void glideUtilReportsSuccessAndError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        GlideUtil util = new GlideUtil(activity);
        // Each finished load calls the listener: the served page adds ok, the missing page adds
        // error.
        util.setListener(new GlideUtil.IGlideLoadListener() {
            @Override
            public void onGlideLoadSuccess() {
                events.add("ok");
            }

            @Override
            public void onGlideLoadError() {
                events.add("error");
            }
        });
        util.loadImage(PAGE, imageIn(activity), false);
        waitFor(() -> events.contains("ok"));
        util.loadImageAuto(MISSING, imageIn(activity));
        waitFor(() -> events.contains("error"));

        final ImageView placeholder = imageIn(activity);
        // A file that does not exist ends with the given placeholder drawable shown.
        util.loadFileImage(new File("/no/such/file.png"), placeholder, R.drawable.logo_red);
        waitFor(() -> placeholder.getDrawable() != null);
    }

    @Test
    public void confirmDialogSetsTextsAndBackClicksCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("标题");
        dialog.setContent("内容");
        // An empty content string is ignored, so the content set before stays shown.
        dialog.setContent("");
        final List<String> clicks = new ArrayList<>();
        dialog.setPositiveButton("确定", v -> clicks.add("ok"));
        dialog.setNegativeButton("取消", v -> clicks.add("cancel"));
        dialog.show();
        TextView title = dialog.findViewById(R.id.dlg_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("标题", title.getText().toString());
        assertEquals("内容", ((TextView) dialog.findViewById(R.id.dlg_content)).getText().toString());
        // OK runs the positive listener and the back key runs the negative one, giving ok then
        // cancel.
        dialog.findViewById(R.id.dlg_btn_ok).performClick();
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("ok,cancel", String.join(",", clicks));

        // An empty title hides the title view.
        dialog.setTitle("");
        assertEquals(View.GONE, title.getVisibility());
        ConfirmDialog titled = new ConfirmDialog(activity);
        titled.setTitle(R.string.network_error);
        titled.show();
        TextView shown = titled.findViewById(R.id.dlg_title);
        assertTrue(shown.isShown());
        assertEquals(activity.getString(R.string.network_error), shown.getText().toString());
        // The static show helper builds and shows a dialog from a title and content in one call.
        ConfirmDialog helper = ConfirmDialog.show(activity, "提示", "没有更多信息", false, true, null);
        assertEquals("提示", ((TextView) helper.findViewById(R.id.dlg_title)).getText().toString());
        assertEquals("没有更多信息", ((TextView) helper.findViewById(R.id.dlg_content)).getText().toString());
        // A null text or a 0 resource id hides that button.
        dialog.setPositiveButton((String) null, v -> clicks.add("never"));
        assertEquals(View.GONE, dialog.findViewById(R.id.dlg_btn_ok).getVisibility());
        dialog.setNegativeButton(0, v -> clicks.add("never"));
        assertEquals(View.GONE, dialog.findViewById(R.id.dlg_btn_cancel).getVisibility());
    }

    @Test
    public void loadingDialogIsSharedAndSkipsFinishingScreens() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        // LoadingDialog keeps a static isShowing flag next to the dialog it shows.
        LoadingDialog.show(first);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(LoadingDialog.isShowing);
        // After the second show call the first dialog is no longer showing.
        LoadingDialog.show(first, false);
        assertFalse(shown.isShowing());
        // dismiss clears the flag and hides the latest dialog.
        LoadingDialog.dismiss();
        assertFalse(LoadingDialog.isShowing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        finishing.finish();
        // A finishing activity gets no dialog, and the flag stays false.
        LoadingDialog.show(finishing);
        assertFalse(LoadingDialog.isShowing);
    }

    @Test
    public void titleBars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomTitleView bar = new CustomTitleView(activity);
        activity.setContentView(bar);
        bar.setTitle("茶周刊");
        assertEquals("茶周刊", ((TextView) bar.findViewById(R.id.title)).getText().toString());
        // The top bar child's top margin becomes the status bar height.
        bar.setTopBarMar();
        assertEquals(UiUtil.getStatusBarHeight(activity),
                ((ViewGroup.MarginLayoutParams) bar.findViewById(R.id.top_bar_child).getLayoutParams()).topMargin);
        // The left view finishes the activity.
        bar.getLeftView().performClick();
        assertTrue(activity.isFinishing());

        TabTitleView tab = new TabTitleView(activity);
        ImageView left = new ImageView(activity);
        ImageView right = new ImageView(activity);
        tab.setImgViewS(left, right);
        // Alpha is kept as given up to a cap: 100 stays 100, 300 comes out as 178 and 0 stays 0;
        // the two image views get drawables along the way.
        tab.setTabAlpha(100);
        assertEquals(100, tab.getBackground().getAlpha());
        tab.setTabAlpha(300);
        assertEquals(178, tab.getBackground().getAlpha());
        tab.setTabAlpha(0);
        assertEquals(0, tab.getBackground().getAlpha());
        assertTrue(left.getDrawable() != null && right.getDrawable() != null);
        tab.setTabAlpha(120);
        // applySkin keeps the last alpha set, 120, and a view never given one starts at 0.
        tab.applySkin();
        assertEquals(120, tab.getBackground().getAlpha());
        TabTitleView fresh = new TabTitleView(activity);
        fresh.applySkin();
        assertEquals(0, fresh.getBackground().getAlpha());
    }

    @Test
    public void skinsServeTheirDrawablesElseTheAppsOwn() {
        Context context = RuntimeEnvironment.getApplication();
        SkinCompatManager manager = SkinCompatManager.init(context);
        // With no skin stored in preferences, loadSkin returns null.
        assertNull(manager.loadSkin());

        // Storing a skin name with the plugin loader's strategy makes loadSkin return it, and
        // tab_bg still resolves to a drawable as wide as the app's own.
        context.getSharedPreferences(SkinCompatManager.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(SkinCompatManager.KEY_SKIN_NAME, "night")
                .putInt(SkinCompatManager.KEY_SKIN_STRATEGY, new SkinPluginLoader().getType()).commit();
        assertEquals("night", manager.loadSkin());
        int own = context.getResources().getDrawable(R.drawable.tab_bg, null).getIntrinsicWidth();
        assertEquals(own, SkinCompatResources.getInstance().getDrawable(R.drawable.tab_bg).getIntrinsicWidth());

        SkinPluginLoader renaming = new SkinPluginLoader() {
            @Override
            public String getTargetResourceEntryName(Context c, String skinName, int resId) {
                return "logo_red";
            }
        };
        // The plugin loader's default target name is the entry name, an underscore and the skin
        // name.
        assertEquals("tab_bg_night", new SkinPluginLoader().getTargetResourceEntryName(context, "night", R.drawable.tab_bg));
        // Setting up the skin with the app's own resources and a loader that maps every entry to
        // logo_red makes tab_bg resolve to logo_red.
        SkinCompatResources.getInstance().setupSkin(context.getResources(), context.getPackageName(), "red", renaming);
        Drawable skinned = SkinCompatResources.getInstance().getDrawable(R.drawable.tab_bg);
        assertEquals(context.getResources().getDrawable(R.drawable.logo_red, null).getIntrinsicWidth(), skinned.getIntrinsicWidth());
        // Clears the skin again; the instance is shared, so leaving it set would redirect later
        // lookups.
        SkinCompatResources.getInstance().setupSkin(null, null, null, null);

        // The first id is rejected as INVALID_ID, while the second is returned unchanged.
        assertEquals(SkinCompatHelper.INVALID_ID, SkinCompatHelper.checkResourceId(0x01080000));
        assertEquals(0x7f020001, SkinCompatHelper.checkResourceId(0x7f020001));
    }
}
