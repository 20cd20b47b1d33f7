package com.lanvezo.app.paper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.plugin.paper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.time.Year;

import static com.lanvezo.app.paper.PaperServerRule.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's start of the plug-in: the first screen with its extras, on the paper server
 * stand-in. Prints what the screen shows and writes its picture to target/start-example.png.
 * Run it with: mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    private static final int YEAR = Year.now().getValue();

    @Rule
    public PaperServerRule server = new PaperServerRule(
            "TEA " + YEAR + "-01-08 3", "TEA " + YEAR + "-02-05 2", "TEA " + YEAR + "-02-19 4");

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaperPreviewActivity.class)
                .putExtra("title", "茶周刊").putExtra("type", "TEA");
        final PaperPreviewActivity activity = Robolectric.buildActivity(PaperPreviewActivity.class, intent).setup().get();
        waitFor(() -> activity.previewPager.getAdapter() != null);
        waitFor(() -> activity.previewPager.getChildCount() > 0);
        final ImageView page = (ImageView) activity.previewPager.getChildAt(0);
        waitFor(() -> page.getDrawable() != null && !(page.getDrawable() instanceof ColorDrawable));

        System.out.println("title:      " + ((TextView) activity.topBar.findViewById(R.id.title)).getText());
        System.out.println("date label: " + activity.calendarData.getText());
        System.out.println("page label: " + activity.pageIndexView.getText());
        System.out.println("pages:      " + activity.previewPager.getAdapter().getCount());

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The first draw starts the cross-fade into the page image; the second shows its end.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-example.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture:    target/start-example.png");
    }
}
