/*
 * Draws a centred row of page dots: solid white for currentIndex and translucent white for the
 * rest. setIndication updates count and position and asks for both layout and redraw, because the
 * measured width depends on count.
 */
package com.galdarix.liip.driver.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图的页码小圆点：当前页实心白点，其余为半透明点，居中排列
 */
public class PageControlView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int currentIndex;
    private float radius;
    private float gap;

    public PageControlView(Context context) {
        this(context, null);
    }

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3.5f * density;
        gap = 8 * density;
    }

    /**
     * @param count    总页数
     * @param position 当前页（无限轮播时取余）
     */
    public void setIndication(int count, int position) {
        this.count = count;
        // The remainder maps a position from an endlessly repeating adapter to a dot. For example,
        // position 7 with 3 pages gives dot 1.
        this.currentIndex = count > 0 ? position % count : 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, at density 2 (radius 7, gap 16), 4 dots need 4 * 14 + 3 * 16 = 104 px plus
        // padding.
        int width = (int) (count * radius * 2 + Math.max(count - 1, 0) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        float totalWidth = count * radius * 2 + (count - 1) * gap;
        // x of the first dot's centre, with the leftover width split equally on both sides.
        float startX = (getWidth() - totalWidth) / 2f + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // Alpha 120 of 255 dims the dots that are not current.
            paint.setColor(i == currentIndex ? Color.WHITE : Color.argb(120, 255, 255, 255));
            canvas.drawCircle(startX + i * (radius * 2 + gap), cy, radius, paint);
        }
    }
}
