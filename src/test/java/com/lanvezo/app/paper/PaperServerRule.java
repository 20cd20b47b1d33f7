package com.lanvezo.app.paper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import bestv.plugin.stubs.paperserver.PaperServer;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.rules.ExternalResource;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the paper server stand-in on the port that assets/debug.properties names, with the given
 * issues ("TYPE yyyy-MM-dd PAGES").
 */
public class PaperServerRule extends ExternalResource {
    public static final int PORT = 8090;
    private final String[] issues;
    private PaperServer server;

    public PaperServerRule(String... issues) {
        this.issues = issues;
    }

    @Override
    protected void before() throws Throwable {
        // Robolectric's clock starts in 1970; the screens take the current year from it.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        System.setProperty("java.awt.headless", "true");
        server = new PaperServer(PORT, Arrays.asList(issues));
        server.start();
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most 20 s.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * Whether the view shows a page that Glide fetched from the stand-in: paper colour low on the
     * page, another colour in its header band. Placeholders and error images are one colour each.
     */
    public static boolean showsServedPage(ImageView view) {
        Drawable shown = view.getDrawable();
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        if (!(shown instanceof GlideBitmapDrawable)) {
            return false;
        }
        Bitmap page = ((GlideBitmapDrawable) shown).getBitmap();
        int paper = page.getPixel(page.getWidth() / 2, page.getHeight() * 9 / 10);
        return paper == 0xFFF7F3EA && page.getPixel(page.getWidth() / 2, page.getHeight() / 20) != paper;
    }
}
