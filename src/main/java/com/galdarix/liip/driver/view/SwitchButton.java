/*
 * Toggle switch drawn entirely on the canvas as a rounded track with a round white thumb at the
 * left or right end. CompoundButton handles the click-to-toggle and listener calls, and the
 * setChecked override forces a redraw so the thumb moves. There is no animation; the thumb jumps
 * between the two ends.
 */
package com.galdarix.liip.driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换开/关，通过OnCheckedChangeListener回调状态
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = Color.parseColor("#4cd964");
    private static final int COLOR_OFF = Color.parseColor("#e5e5e5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
        // Removing the button drawable and the background leaves onDraw as the only thing painted.
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 the default size is 102 × 62 px. resolveSize keeps that unless the parent's
        // measure spec forces an exact size or a smaller maximum.
        int defWidth = dp2px(51);
        int defHeight = dp2px(31);
        setMeasuredDimension(resolveSize(defWidth, widthMeasureSpec), resolveSize(defHeight, heightMeasureSpec));
    }

    @Override
    public void setChecked(boolean checked) {
        // CompoundButton's toggle on click goes through setChecked, so both clicks and calls from
        // code redraw the view.
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Stops before drawing when padding leaves no room, so the radius and thumb maths never
        // see zero or negative sizes.
        if (width <= 0 || height <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = height / 2f;
        // 轨道
        rect.set(left, top, left + width, top + height);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        if (!isEnabled()) {
            // The alpha is set after the colour, so a disabled switch shows its track at half
            // opacity. The later setColor for the thumb resets the alpha, so the thumb stays
            // opaque.
            paint.setAlpha(128);
        }
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 滑块
        float inset = dp2px(2);
        float thumbRadius = radius - inset;
        // With a 62 px inner height the radius is 31, and at density 2 the thumb radius is 31 − 4
        // = 27. Its centre sits one radius in from whichever end matches the checked state.
        float cx = isChecked() ? left + width - radius : left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
