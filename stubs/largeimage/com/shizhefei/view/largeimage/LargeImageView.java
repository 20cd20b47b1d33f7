// Stand-in for the LargeImageView library, which no registry here serves: only the members this project calls.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows one bitmap fitted to the view width, zoomed by smoothScale.
 */
public class LargeImageView extends View {

    private static final float SUGGEST_MIN_SCALE = 1f;
    private static final float SUGGEST_MAX_SCALE = 4f;

    /**
     * Lets the caller choose the zoom limits.
     */
    public interface CriticalScaleValueHook {

        float getMinScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float suggestMinScale);

        float getMaxScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float suggestMaxScale);
    }

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect destRect = new Rect();
    private CriticalScaleValueHook criticalScaleValueHook;
    private Bitmap bitmap;
    private int imageWidth;
    private int imageHeight;
    private float scale = 1f;
    private float scaleCenterX;
    private float scaleCenterY;

    public LargeImageView(Context context) {
        super(context);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCriticalScaleValueHook(CriticalScaleValueHook hook) {
        this.criticalScaleValueHook = hook;
    }

    public void setImage(BitmapDecoderFactory factory) {
        bitmap = factory.decode();
        int[] info = factory.getImageInfo();
        imageWidth = info != null && info.length > 1 ? info[0] : 0;
        imageHeight = info != null && info.length > 1 ? info[1] : 0;
        scale = 1f;
        scaleCenterX = 0;
        scaleCenterY = 0;
        invalidate();
    }

    public void smoothScale(float newScale, int centerX, int centerY) {
        float minScale = SUGGEST_MIN_SCALE;
        float maxScale = SUGGEST_MAX_SCALE;
        if (criticalScaleValueHook != null) {
            minScale = criticalScaleValueHook.getMinScale(this, imageWidth, imageHeight, SUGGEST_MIN_SCALE);
            maxScale = criticalScaleValueHook.getMaxScale(this, imageWidth, imageHeight, SUGGEST_MAX_SCALE);
        }
        scale = Math.max(minScale, Math.min(maxScale, newScale));
        scaleCenterX = centerX;
        scaleCenterY = centerY;
        invalidate();
    }

    public float getScale() {
        return scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.getWidth() == 0) {
            return;
        }
        int viewWidth = getWidth();
        int fittedHeight = (int) ((long) viewWidth * bitmap.getHeight() / bitmap.getWidth());
        destRect.set(0, 0, viewWidth, fittedHeight);
        canvas.save();
        canvas.scale(scale, scale, scaleCenterX, scaleCenterY);
        canvas.drawBitmap(bitmap, null, destRect, paint);
        canvas.restore();
    }
}
