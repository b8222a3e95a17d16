/*
 * A FrameLayout that clips its children to a rounded rectangle with a fixed 8dp corner radius. The
 * clip path is rebuilt for each new size in onSizeChanged and applied only around dispatchDraw, so
 * children are clipped but the layout's own background is not.
 */
package com.galdarix.liip.driver.view.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 圆角FrameLayout：子控件按圆角裁剪（广告图圆角显示）
 */
public class RoundFrameLayout extends FrameLayout {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp converted to pixels, for example 24 px at density 3.
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect.set(0, 0, w, h);
        // Resetting the path drops the outline for the previous size, so outlines from earlier
        // sizes do not accumulate.
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The clip is applied between save and restoreToCount, so it affects only the children's
        // drawing and is gone before anything drawn later.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
