/*
 * Draws only the edges of a Shape's bounds, each side with its own width, either as filled strips
 * or as dashed stroked lines. The constructor picks the mode: both dash lengths positive gives
 * dashed drawing, which setBorder cannot change later. A border of all zeros leaves mBorder null,
 * and draw then paints nothing. draw changes the passed Paint's style, path effect and stroke
 * width and leaves them that way.
 */
package bestv.plugin.commonlibs.view;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

/**
 * 描边形状类，用于给shape drawable做描边功能
 */
public class BorderShape extends Shape {
    /**
     * Null means no border; otherwise holds the width of each side in the shape's units.
     */
    private RectF mBorder = null;
    /**
     * Non-null only in dashed mode; mPath is created with it and reused for every side.
     */
    private DashPathEffect mPathEffect = null;
    private Path mPath = null;

    /**
     * 构造函数
     * 
     * @param border
     *            要画边框的宽度（若某边的值为0，则此边不画边框）
     * @param dashWidth
     *            虚线时，实线宽度（必须大于0）
     * @param dashGap
     *            虚线时，间隔宽度（必须大于0）
     */
    public BorderShape(RectF border, float dashWidth, float dashGap) {
        if (border.left != 0 || border.top != 0 || border.right != 0 || border.bottom != 0) {
            // Keeps the caller's RectF itself, not a copy.
            mBorder = border;
            if (dashWidth > 0 && dashGap > 0) {
                mPathEffect = new DashPathEffect(new float[] { dashWidth, dashGap }, 0);
                mPath = new Path();
            }
        }
    }

    /**
     * 构造函数
     * 
     * @param border
     *            要画边框的宽度（若某边的值为0，则此边不画边框）
     */
    public BorderShape(RectF border) {
        this(border, 0, 0);
    }

    /**
     * 设置边框大小（left，top，right，bottom四个值都为0表示不需要描边）
     * 
     * @param border
     *            要描边的宽度
     */
    public void setBorder(RectF border) {
        if (border.left == 0 && border.top == 0 && border.right == 0 && border.bottom == 0) {
            mBorder = null;
        } else {
            if (mBorder == null) {
                // Copies here, so a later change to the argument doesn't show in the border.
                mBorder = new RectF(border);
            } else {
                mBorder.set(border);
            }
        }
    }

    /**
     * 获取当前设置的描边大小
     * 
     * @param border
     *            要填充的描边大小外包装盒，內部值会改变
     * @return 返回border值
     */
    public RectF getBorder(RectF border) {
        // The argument comes back as it was when no border is set.
        if (mBorder != null && border != null) {
            border.set(mBorder);
        }
        return border;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (mBorder == null) {
            return;
        }
        float shapeWidth = getWidth();
        float shapeHeight = getHeight();
        // Solid mode: each side is a filled strip along its edge; with a 100×40 shape and left
        // width 2 the strip is (0,0)-(2,40). Strips overlap at the corners.
        if (mPathEffect == null) {
            if (mBorder.left > 0) {
                canvas.drawRect(0, 0, mBorder.left, shapeHeight, paint);
            }
            if (mBorder.top > 0) {
                canvas.drawRect(0, 0, shapeWidth, mBorder.top, paint);
            }
            if (mBorder.right > 0) {
                canvas.drawRect(shapeWidth - mBorder.right, 0, shapeWidth, shapeHeight, paint);
            }
            if (mBorder.bottom > 0) {
                canvas.drawRect(0, shapeHeight - mBorder.bottom, shapeWidth, shapeHeight, paint);
            }
        } else {
            // The paint is only reconfigured when it doesn't already carry this shape's effect, so
            // repeated draws with the same Paint skip these setters.
            if (paint.getPathEffect() != mPathEffect) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setPathEffect(mPathEffect);
            }
            if (mBorder.left > 0) {
                paint.setStrokeWidth(mBorder.left);
                // A stroke is centred on its line, so the line sits half the width in: left width
                // 2 puts it at x=1 and the stroke covers 0 to 2.
                initPath(mBorder.left / 2, 0, mBorder.left / 2, shapeHeight);
                canvas.drawPath(mPath, paint);
            }
            if (mBorder.top > 0) {
                paint.setStrokeWidth(mBorder.top);
                initPath(0, mBorder.top / 2, shapeWidth, mBorder.top / 2);
                canvas.drawPath(mPath, paint);
            }
            if (mBorder.right > 0) {
                paint.setStrokeWidth(mBorder.right);
                initPath(shapeWidth - mBorder.right / 2, 0, shapeWidth - mBorder.right / 2, shapeHeight);
                canvas.drawPath(mPath, paint);
            }
            if (mBorder.bottom > 0) {
                paint.setStrokeWidth(mBorder.bottom);
                initPath(0, shapeHeight - mBorder.bottom / 2, shapeWidth, shapeHeight - mBorder.bottom / 2);
                canvas.drawPath(mPath, paint);
            }
        }
    }

    /**
     * 设置虚线路径
     * 
     * @param startX
     *            直线起始点x坐标
     * @param startY
     *            直线起始点y坐标
     * @param stopX
     *            直线结束点x坐标
     * @param stopY
     *            直线结束点y坐标
     */
    private void initPath(float startX, float startY, float stopX, float stopY) {
        // Reset so the one shared path holds only the current side's line.
        mPath.reset();
        mPath.moveTo(startX, startY);
        mPath.lineTo(stopX, stopY);
    }
}
