package com.lanvezo.app.paper;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import bestv.plugin.commonlibs.CommonLibs;
import bestv.plugin.commonlibs.net.info.StatisticsInfo;
import bestv.plugin.commonlibs.view.dialog.LoadingDialog;
import bestv.plugin.paper.R;

import com.lanvezo.app.paper.model.NewsYearBean;
import com.lanvezo.app.paper.picker.NewsDatePicker;
import com.shizhefei.view.largeimage.LargeImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Year;

import static com.lanvezo.app.paper.PaperServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plug-in's start and its four screens on the paper server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    private static final int YEAR = Year.now().getValue();
    private static final String PAGE = "http://127.0.0.1:" + PaperServerRule.PORT + "/page/TEA/" + YEAR + "0219/2.png";

    @Rule
    public PaperServerRule server = new PaperServerRule(
            "TEA " + YEAR + "-01-08 3", "TEA " + YEAR + "-02-05 2", "TEA " + YEAR + "-02-19 4");

    @Test
    public void pluginStartInitsTheLibrary() {
        assertSame(RuntimeEnvironment.getApplication(), CommonLibs.getContext());
        assertEquals("pluginhome", CommonLibs.Configs.pluginName);
        assertTrue(CommonLibs.isDebug);
    }

    private static PaperPreviewActivity openPreview(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaperPreviewActivity.class)
                .putExtra("title", "茶周刊").putExtra("type", type);
        return Robolectric.buildActivity(PaperPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void previewShowsTheNewestIssue() throws Exception {
        final PaperPreviewActivity activity = openPreview("TEA");
        waitFor(() -> activity.previewPager.getAdapter() != null);
        assertEquals("茶周刊", ((TextView) activity.topBar.findViewById(R.id.title)).getText().toString());
        assertEquals(YEAR + "-02-19", activity.calendarData.getText().toString());
        assertEquals(4, activity.previewPager.getAdapter().getCount());

        final ImageView page = (ImageView) activity.previewPager.getChildAt(0);
        waitFor(() -> PaperServerRule.showsServedPage(page));
        activity.previewPager.setCurrentItem(1, false);
        assertEquals("2/4", activity.pageIndexView.getText().toString());
    }

    @Test
    public void previewWithoutIssuesOrServerShowsFailDialogThatCloses() throws Exception {
        final PaperPreviewActivity none = openPreview("NONE");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("没有更多信息", ((TextView) dialog.findViewById(R.id.dlg_content)).getText().toString());
        dialog.findViewById(R.id.dlg_btn_ok).performClick();
        assertTrue(none.isFinishing());

        server.stop();
        ShadowDialog.reset();
        final PaperPreviewActivity down = openPreview("TEA");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_cancel).performClick();
        assertTrue(down.isFinishing());
    }

    private static NewsDatePicker pickerOf(NewsDataSelectActiviy activity) throws Exception {
        Field field = NewsDataSelectActiviy.class.getDeclaredField("picker");
        field.setAccessible(true);
        return (NewsDatePicker) field.get(activity);
    }

    @Test
    public void anotherIssueIsPickedAndLoaded() throws Exception {
        final PaperPreviewActivity preview = openPreview("TEA");
        waitFor(() -> preview.previewPager.getAdapter() != null);
        preview.findViewById(R.id.area_calendar).performClick();
        ShadowActivity.IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(80, request.requestCode);
        assertEquals(YEAR + "-02-19", request.intent.getStringExtra("date"));
        assertEquals("TEA", request.intent.getStringExtra("type"));

        final NewsDataSelectActiviy select = Robolectric.buildActivity(NewsDataSelectActiviy.class, request.intent).setup().get();
        final NewsDatePicker picker = pickerOf(select);
        waitFor(() -> picker.getSelectedThirdItem().getDayInt() == 19);
        assertEquals(YEAR, picker.getSelectedFirstItem().yearInt);
        assertEquals(2, picker.getSelectedSecondItem().getMonthInt());

        int yearIndex = NewsDatePicker.provider.getYearList().indexOf(picker.getSelectedFirstItem());
        picker.setSelectedIndex(yearIndex, 0, 0);
        select.findViewById(R.id.confirm).performClick();
        assertTrue(select.isFinishing());
        assertEquals(100, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals(YEAR + "-01-08", result.getStringExtra("date"));

        shadowOf(preview).receiveResult(request.intent, 100, result);
        assertEquals(YEAR + "-01-08", preview.calendarData.getText().toString());
        waitFor(() -> preview.previewPager.getAdapter().getCount() == 3);
    }

    @Test
    public void placeholderDateClosesWithoutResultAndYearWheelLoadsAgainAfterFailure() throws Throwable {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDataSelectActiviy.class)
                .putExtra("date", "2018-05-01").putExtra("type", "TEA");
        final NewsDataSelectActiviy select = Robolectric.buildActivity(NewsDataSelectActiviy.class, intent).setup().get();
        final NewsDatePicker picker = pickerOf(select);
        final NewsYearBean year2018 = NewsDatePicker.provider.getYearList().get(0);
        waitFor(() -> year2018.isUpdate);
        assertEquals(0, picker.getSelectedSecondItem().getMonthInt());

        server.stop();
        final NewsYearBean thisYear = NewsDatePicker.provider.getYearList().get(YEAR - 2018);
        thisYear.isUpdate = false;
        thisYear.monthBeans = thisYear.getBaseData();
        ViewGroup wheels = (ViewGroup) ((ViewGroup) select.findViewById(R.id.viewparent)).getChildAt(0);
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        turn.invoke(wheels.getChildAt(0), YEAR - 2018, true);
        waitFor(() -> "暂时没有数据".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(thisYear.isUpdate);

        server.before();
        turn.invoke(wheels.getChildAt(0), 0, true);
        turn.invoke(wheels.getChildAt(0), YEAR - 2018, true);
        waitFor(() -> thisYear.isUpdate);
        assertEquals(2, thisYear.monthBeans.size());

        picker.setSelectedIndex(0, 0, 0);
        select.findViewById(R.id.confirm).performClick();
        assertTrue(select.isFinishing());
        assertNull(shadowOf(select).getResultIntent());
    }

    @Test
    public void pageOpensZoomedAndBackCloses() throws Exception {
        StatisticsInfo.setPageName("before");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaperDetail2Activity.class).putExtra("url", PAGE);
        final PaperDetail2Activity activity = Robolectric.buildActivity(PaperDetail2Activity.class, intent).setup().get();
        assertEquals("", StatisticsInfo.getPageName());
        assertEquals("before", StatisticsInfo.getSourcePageName());

        final LargeImageView view = (LargeImageView) activity.findViewById(R.id.largeimageview);
        waitFor(() -> view.getScale() == 3f);
        assertTrue(ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(LoadingDialog.isShowing);
        activity.findViewById(R.id.image_left).performClick();
        assertTrue(activity.isFinishing());

        PaperDetail2Activity noUrl = Robolectric.buildActivity(PaperDetail2Activity.class).setup().get();
        assertTrue(noUrl.isFinishing());

        Intent missing = new Intent(RuntimeEnvironment.getApplication(), PaperDetail2Activity.class)
                .putExtra("url", PAGE.replace("2.png", "9.png"));
        Robolectric.buildActivity(PaperDetail2Activity.class, missing).setup();
        waitFor(() -> !LoadingDialog.isShowing);
    }

    @Test
    public void pageAsBitmapIsShownThenReleased() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaperDetailActivity.class).putExtra("url", PAGE);
        ActivityController<PaperDetailActivity> controller = Robolectric.buildActivity(PaperDetailActivity.class, intent).setup();
        final PaperDetailView view = (PaperDetailView) controller.get().findViewById(R.id.paper_detail_view);
        waitFor(() -> view.getBitmap() != null);
        assertEquals(600, view.getBitmap().getWidth());
        controller.get().findViewById(R.id.image_left).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertNull(view.getBitmap());

        Intent missing = new Intent(RuntimeEnvironment.getApplication(), PaperDetailActivity.class)
                .putExtra("url", "http://127.0.0.1:" + PaperServerRule.PORT + "/page/TEA/" + YEAR + "0219/9.png");
        PaperDetailActivity failed = Robolectric.buildActivity(PaperDetailActivity.class, missing).setup().get();
        waitFor(() -> !LoadingDialog.isShowing);
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(((PaperDetailView) failed.findViewById(R.id.paper_detail_view)).getBitmap());
    }
}
