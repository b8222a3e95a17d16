/*
 * A TextView drawn as a small rounded red counter and laid over another view by sharing a
 * FrameLayout with it, at its top-right corner by default. setTargetView does the attaching. It
 * reuses the target's FrameLayout parent if there is one, or else swaps the target in its parent
 * for a new FrameLayout that holds both the target and the badge. setBadgeCount sets the text and
 * visibility. The gravity and margin setters edit the badge's FrameLayout.LayoutParams and take dp
 * values.
 */
package com.galdarix.liip.driver.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标（红点数字），贴在目标控件的角上显示数量
 */
public class BadgeView extends TextView {

    /**
     * The view the badge was last attached to; used to skip re-attaching to the same target.
     */
    private View target;

    public BadgeView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 创建时即贴到目标控件上，默认隐藏，调用show()后显示
     */
    public BadgeView(Context context, View target) {
        // The badge starts GONE so it shows nothing until show() or a positive setBadgeCount.
        this(context, (AttributeSet) null);
        setVisibility(View.GONE);
        setTargetView(target);
    }

    private void init() {
        // A newly built view has no layout params yet, so this installs wrap-content, top-right
        // params; the FrameLayout later uses them when the badge is added to it.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.RIGHT | Gravity.TOP);
            setLayoutParams(layoutParams);
        }
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        // Horizontal padding 5dp and vertical 1dp; at density 2 that is 10px and 2px.
        setPadding(dip2Px(5), dip2Px(1), dip2Px(5), dip2Px(1));
        // A 9dp corner radius around 11sp text gives a pill or round shape.
        setBackground(9, Color.parseColor("#d3321b"));
    }

    /**
     * 圆角背景
     *
     * @param dipRadius 圆角半径(dp)
     * @param badgeColor 背景色
     */
    public void setBackground(int dipRadius, int badgeColor) {
        int radius = dip2Px(dipRadius);
        // Eight values are the x and y radius of each of the four corners, all the same here.
        float[] radiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        ShapeDrawable bgDrawable = new ShapeDrawable(new RoundRectShape(radiusArray, null, null));
        bgDrawable.getPaint().setColor(badgeColor);
        setBackground(bgDrawable);
    }

    /**
     * 显示数量，0时隐藏
     */
    public void setBadgeCount(int count) {
        // Zero or negative counts hide the badge; the text is still set, so -1 leaves "-1" hidden.
        setText(String.valueOf(count));
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void setBadgeGravity(int gravity) {
        // badgeParams returns the existing params object when it is a FrameLayout one, so other
        // fields such as margins are kept.
        FrameLayout.LayoutParams params = badgeParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    public void setBadgeMargin(int dipMargin) {
        setBadgeMargin(dipMargin, dipMargin, dipMargin, dipMargin);
    }

    public void setBadgeMargin(int leftDipMargin, int topDipMargin, int rightDipMargin, int bottomDipMargin) {
        FrameLayout.LayoutParams params = badgeParams();
        params.leftMargin = dip2Px(leftDipMargin);
        params.topMargin = dip2Px(topDipMargin);
        params.rightMargin = dip2Px(rightDipMargin);
        params.bottomMargin = dip2Px(bottomDipMargin);
        setLayoutParams(params);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * 把角标放到目标控件上：目标不在FrameLayout中时，用一个FrameLayout包住目标
     */
    public void setTargetView(View target) {
        if (target == null) {
            return;
        }
        // The same target while still attached means there is nothing to do; this prevents
        // wrapping the target a second time.
        if (this.target == target && getParent() != null) {
            return;
        }
        // A view can have only one parent, so the badge leaves its old container before being
        // added anywhere else.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        this.target = target;
        ViewParent parent = target.getParent();
        // The badge is added after the target, so the FrameLayout draws it on top.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup parentContainer = (ViewGroup) parent;
            // The target's index and layout params are saved so the wrapper can take its exact
            // slot and size in the parent.
            int index = parentContainer.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parentContainer.removeView(target);

            FrameLayout badgeContainer = new FrameLayout(getContext());
            badgeContainer.setLayoutParams(targetParams);
            // Inside the wrapper the target fills the whole area, while the wrapper carries the
            // target's original params.
            target.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parentContainer.addView(badgeContainer, index, targetParams);
            badgeContainer.addView(target);
            // Added last, the badge draws above the target.
            badgeContainer.addView(this);
        }
    }

    public View getTargetView() {
        return target;
    }

    private FrameLayout.LayoutParams badgeParams() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            return (FrameLayout.LayoutParams) lp;
        }
        // These fresh params take effect only when the caller passes them to setLayoutParams.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
    }

    private int dip2Px(float dip) {
        // Adding 0.5 rounds to the nearest pixel: 5dp at density 1.5 gives 7.5 + 0.5, which is 8.
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
