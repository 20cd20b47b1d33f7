/*
 * Custom view that draws the set bitmap from the top-left corner, scaled to the view's width with
 * its aspect ratio kept. setBitmap triggers a redraw, and release recycles the bitmap and clears
 * the reference, so the next draw shows nothing.
 */
package com.lanvezo.app.paper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows one page bitmap fitted to the view's width.
 */
public class PaperDetailView extends View {
    private Bitmap mBitmap;
    private final Rect mDst = new Rect();

    public PaperDetailView(Context context) {
        super(context);
    }

    public PaperDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null shows nothing.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Frees the bitmap shown.
     */
    public void release() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A recycled bitmap cannot be drawn, and a width of 0 would divide by zero below.
        if (mBitmap == null || mBitmap.isRecycled() || mBitmap.getWidth() == 0) {
            return;
        }
        // Keeps the aspect ratio: a 1000×1500 bitmap in a 500-wide view is drawn 750 high.
        int height = mBitmap.getHeight() * getWidth() / mBitmap.getWidth();
        mDst.set(0, 0, getWidth(), height);
        canvas.drawBitmap(mBitmap, null, mDst, null);
    }
}
