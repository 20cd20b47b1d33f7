/*
 * Covers a set of static helpers: web-view URL rewriting and the web-view and browser intents, the
 * press-twice exit, folder size and deletion, size formatting and number parsing, date formatting,
 * flavor store names, BorderShape drawing, soft-keyboard control, error-code classes and list
 * holder layout params. The default time zone is forced to UTC before each test and restored after
 * it, so date strings map to fixed epoch values. A RecordingCanvas replaces real drawing so the
 * border test can check geometry instead of pixels.
 */
package bestv.plugin.commonlibs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import bestv.plugin.commonlibs.net.ErrorCode;
import bestv.plugin.commonlibs.net.util.VerUtil;
import bestv.plugin.commonlibs.util.AndroidTool;
import bestv.plugin.commonlibs.util.KeybordUtil;
import bestv.plugin.commonlibs.util.timeutil.DateUtil;
import bestv.plugin.commonlibs.view.BorderShape;
import bestv.plugin.commonlibs.view.holder.ListFootHolder;
import bestv.plugin.commonlibs.view.holder.NoNetHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web links and app tools, dates, version names, borders, keyboard, error codes and list holders.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * Gives each test a fresh temporary directory, removed afterwards, for the folder size and
     * delete checks.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Default time zone saved in setUp so tearDown can put it back for later tests.
     */
    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void webLinksGetTheTokenOnlyOnOwnHosts() {
        // On a matching host the old token is dropped and the new one is put first, with the
        // remaining parameters kept in their order.
        assertEquals("http://web.example/p?token=T&a=1&b=2",
                AndroidTool.rebuildWebviewUrl("http://web.example/p?a=1&token=old&b=2", "T"));
        // Matching is by whole host: the upper-case API host gets a token added, a subdomain of
        // web.example is returned unchanged, and so is an ftp URL.
        assertEquals("https://API.example/x?token=T", AndroidTool.rebuildWebviewUrl("https://API.example/x", "T"));
        assertEquals("http://sub.web.example/p?a=1", AndroidTool.rebuildWebviewUrl("http://sub.web.example/p?a=1", "T"));
        assertEquals("ftp://web.example/p", AndroidTool.rebuildWebviewUrl("ftp://web.example/p", "T"));
        // The parameter name is matched regardless of case, but an empty token value or an empty
        // URL count as no token.
        assertTrue(AndroidTool.isWebviewUrlContainToken("http://x/p?a=1&Token=abc"));
        assertFalse(AndroidTool.isWebviewUrlContainToken("http://x/p?token=&a=1"));
        assertFalse(AndroidTool.isWebviewUrlContainToken(""));
    }

    @Test
    public void jumpsToWebViewAndBrowser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With an empty name the web-view intent carries attr "6" and the default name checked
        // below.
        AndroidTool.jumpToWebView(activity, "http://web.example/a", "");
        Intent jump = shadowOf(activity).getNextStartedActivity();
        assertEquals("6", jump.getStringExtra("attr"));
        assertEquals("http://web.example/a", jump.getStringExtra("url"));
        assertEquals("广告推广", jump.getStringExtra("name"));

        // The browser jump is a plain ACTION_VIEW intent with the URL as its data.
        AndroidTool.jumpToBrowser(activity, "http://web.example/b");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://web.example/b", view.getDataString());
    }

    @Test
    public void secondTouchWithinTwoSecondsExits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first press only shows the press-again toast; a second press within two seconds
        // finishes the activity and sends the exit broadcast, read as the latest broadcast intent.
        AndroidTool.touchToExitApp(activity);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        AndroidTool.touchToExitApp(activity);
        assertTrue(activity.isFinishing());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.lanvezo.app.exitapp", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void filesAndNumbers() throws Exception {
        File dir = folder.newFolder("d");
        new File(dir, "sub").mkdirs();
        write(new File(dir, "a"), 1000);
        write(new File(dir, "sub/b"), 536);
        // Size is summed recursively: 1000 bytes in the folder plus 536 in its subfolder gives
        // 1536.
        assertEquals(1536, AndroidTool.getFolderSize(dir));
        assertTrue(AndroidTool.deleteDir(dir));
        assertFalse(dir.exists());
        // A null directory is reported as not deleted.
        assertFalse(AndroidTool.deleteDir(null));
        // The image cache directory exists as a directory when it is returned.
        assertTrue(AndroidTool.GetImageCacheDir().isDirectory());

        // Units step at 1024 with two decimals: 1023 stays in bytes, 1536 / 1024 = 1.50K, 2 ×
        // 1048576 gives 2.00M and 1073741824 gives 1.00G.
        assertEquals("1023.00B", AndroidTool.FormetFileSize(1023));
        assertEquals("1.50K", AndroidTool.FormetFileSize(1536));
        assertEquals("2.00M", AndroidTool.FormetFileSize(2 * 1048576));
        assertEquals("1.00G", AndroidTool.FormetFileSize(1073741824));
        // Only whole-number strings convert; a decimal string or null yields 0.
        assertEquals(12, AndroidTool.Obj2Int("12"));
        assertEquals(0, AndroidTool.Obj2Int("12.5"));
        assertEquals(0, AndroidTool.Obj2Int(null));
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // The dp conversion multiplies by display density and truncates toward zero.
        assertEquals((int) (10 * density), AndroidTool.dp2int(10));
    }

    /**
     * Writes size zero bytes, so the file length equals size.
     */
    private static void write(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void dates() {
        assertEquals("2019-03-05", DateUtil.getDiscoverDay("2019-03-05 12:00:00"));
        assertEquals("2019", DateUtil.getDiscoverDay("2019"));
        // In UTC, 2019-03-05 12:00:00 is 1551787200000 ms; an unparseable string falls back to a
        // time no earlier than the call.
        assertEquals(Long.valueOf(1551787200000L), DateUtil.getTimeMs("2019-03-05 12:00:00"));
        long before = System.currentTimeMillis();
        assertTrue(DateUtil.getTimeMs("bad") >= before);
        // Inputs are seconds: 3600 formats as 01:00 in UTC, and a non-number gives "".
        assertEquals("01:00", DateUtil.getTime_H_m("3600"));
        assertEquals("", DateUtil.getTime_H_m("x"));
        assertEquals("2019-03-05", DateUtil.getTime_y_m_d("1551787200"));
        long now = System.currentTimeMillis() / 1000;
        // 23 hours back reads as today and 25 hours back as yesterday, each with a trailing space;
        // older times give month and day, such as 3月5日 for 1551787200.
        assertEquals("今天 ", DateUtil.getTime_M_d(String.valueOf(now - 23 * 3600)));
        assertEquals("昨天 ", DateUtil.getTime_M_d(String.valueOf(now - 25 * 3600)));
        assertTrue(DateUtil.getTime_M_d("1551787200").startsWith("3月5日 "));
        assertEquals(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR)), DateUtil.getDay());
        assertTrue(DateUtil.getCurrentTimeMs() >= before);
        assertEquals(java.time.Year.now().getValue(), DateUtil.getNowYear());
        assertEquals(2019, DateUtil.getYear("2019-03-05"));
        assertEquals(3, DateUtil.getMonth("2019-03-05"));
        assertEquals(5, DateUtil.getDay("2019-03-05"));
        // Unparseable dates fall back to 2018, month 1 and day 1.
        assertEquals(2018, DateUtil.getYear("x"));
        assertEquals(1, DateUtil.getMonth("x"));
        assertEquals(1, DateUtil.getDay("x"));
    }

    @Test
    public void versionAndStoreNames() {
        // The UPDATE flavor must resolve to the same store name as official.
        assertEquals("3.1.7", VerUtil.getVerName());
        assertEquals("UPDATE", VerUtil.getFLAVOR());
        assertEquals("小米应用市场", VerUtil.getFLAVORName("mi"));
        assertEquals("360手机助手", VerUtil.getFLAVORName("c360m2"));
        assertEquals(VerUtil.getFLAVORName("official"), VerUtil.getFLAVORName(VerUtil.getFLAVOR()));
    }

    /**
     * Records each drawRect as a RectF and counts drawPath calls without drawing anything, so the
     * test sees exactly what BorderShape asks for.
     */
    static class RecordingCanvas extends Canvas {
        final List<RectF> rects = new ArrayList<>();
        int paths;

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            rects.add(new RectF(left, top, right, bottom));
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            paths++;
        }
    }

    @Test
    public void borderDrawsSolidOrDashedSides() {
        // Side widths are left 2, top 0, right 3, bottom 0; after resizing to 10 by 20 only the
        // non-zero sides are drawn, as (0,0,2,20) and (10-3=7,0,10,20).
        BorderShape solid = new BorderShape(new RectF(2, 0, 3, 0));
        solid.resize(10, 20);
        RecordingCanvas canvas = new RecordingCanvas();
        solid.draw(canvas, new Paint());
        assertEquals(2, canvas.rects.size());
        assertEquals(new RectF(0, 0, 2, 20), canvas.rects.get(0));
        assertEquals(new RectF(7, 0, 10, 20), canvas.rects.get(1));

        // The two extra arguments make each side a dashed path: four sides give four drawPath
        // calls, and the paint is switched to stroke style.
        BorderShape dashed = new BorderShape(new RectF(1, 1, 1, 1), 4, 2);
        dashed.resize(10, 20);
        RecordingCanvas dashCanvas = new RecordingCanvas();
        Paint paint = new Paint();
        dashed.draw(dashCanvas, paint);
        assertEquals(4, dashCanvas.paths);
        assertEquals(Paint.Style.STROKE, paint.getStyle());

        // A zero border draws nothing, even without a resize.
        BorderShape none = new BorderShape(new RectF());
        RecordingCanvas empty = new RecordingCanvas();
        none.draw(empty, new Paint());
        assertEquals(0, empty.rects.size());
        RectF given = new RectF(1, 2, 3, 4);
        // setBorder keeps its own copy, so changing the given RectF afterwards leaves the border
        // as set, and getBorder fills the RectF passed in.
        none.setBorder(given);
        given.set(0, 0, 0, 0);
        assertEquals(new RectF(1, 2, 3, 4), none.getBorder(new RectF()));
    }

    @Test
    public void keyboardClosesOnRequestAndOnTouch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText edit = new EditText(activity);
        activity.setContentView(edit);
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Opening then closing leaves the soft input hidden; after showing it directly,
        // closeKeybord returns true and hides it.
        KeybordUtil.openKeybord(edit, activity);
        KeybordUtil.closeKeybord(edit, activity);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        imm.showSoftInput(edit, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertTrue(KeybordUtil.closeKeybord(edit, activity));
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // A null touch event is answered with false.
        assertFalse(KeybordUtil.closeKeybordOnTouch(null));
    }

    @Test
    public void errorCodes() {
        // 40008, 30005 and 30006 count as token errors while 20036 does not; 20036 instead counts
        // as logged out, which 30006 does not.
        assertTrue(ErrorCode.isTokenError(40008));
        assertTrue(ErrorCode.isTokenError(30005));
        assertTrue(ErrorCode.isTokenError(30006));
        assertFalse(ErrorCode.isTokenError(20036));
        assertTrue(ErrorCode.isLoginOut(20036));
        assertFalse(ErrorCode.isLoginOut(30006));
    }

    @Test
    public void listHoldersSizeTheirViews() {
        View foot = new View(RuntimeEnvironment.getApplication());
        // The holder sets full-width, wrap-content layout params on the view it is given.
        new ListFootHolder(foot);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, foot.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, foot.getLayoutParams().height);
        View noNet = new View(RuntimeEnvironment.getApplication());
        // NoNetHolder sets FrameLayout params with full height.
        new NoNetHolder(noNet);
        assertTrue(noNet.getLayoutParams() instanceof FrameLayout.LayoutParams);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, noNet.getLayoutParams().height);
    }
}
