/* Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib): not served by any registry. */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 侧滑菜单：菜单在下层，Activity 的内容在上层；toggle() 或横向滑动把内容移开露出菜单。
 */
public class SlidingMenu extends RelativeLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout menuContainer;
    private final FrameLayout contentContainer;
    private final View shadowView;
    private final int touchSlop;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;
    private int behindOffset;
    private float fadeDegree;
    private boolean menuShowing;

    private float downX;
    private float downY;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        menuContainer = new FrameLayout(context);
        menuContainer.setVisibility(INVISIBLE);
        addView(menuContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentContainer = new FrameLayout(context);
        addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shadowView = new View(context);
        shadowView.setVisibility(GONE);
        addView(shadowView, new LayoutParams(0, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        // The mode is stored but never read, so this stub always opens the menu from the left; the
        // library also supports RIGHT and LEFT_RIGHT.
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setShadowWidthRes(int resId) {
        shadowView.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
        shadowView.requestLayout();
    }

    public void setShadowDrawable(int resId) {
        shadowView.setBackgroundResource(resId);
    }

    /**
     * 菜单打开后内容仍露出的宽度。
     */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        LayoutParams lp = (LayoutParams) menuContainer.getLayoutParams();
        lp.rightMargin = behindOffset;
        menuContainer.setLayoutParams(lp);
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setMenu(int res) {
        menuContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(res, menuContainer, true);
    }

    /**
     * 把 Activity 的内容移入本视图的上层，本视图成为 Activity 的内容。
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored and only the content moves, as with SLIDING_CONTENT; the library's
        // SLIDING_WINDOW moves the whole window decor, including the title bar.
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = contentParent.getChildCount() > 0 ? contentParent.getChildAt(0) : null;
        if (content != null) {
            contentParent.removeView(content);
            contentContainer.addView(content, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) showContent();
        else showMenu();
    }

    public void showMenu() {
        // Opening and closing happen at once with no animation, and fadeDegree only sets the alpha
        // of a menu that is being hidden, so no fade is ever seen; the library animates both.
        menuShowing = true;
        menuContainer.setVisibility(VISIBLE);
        menuContainer.setAlpha(1f);
        float distance = openDistance();
        contentContainer.setTranslationX(distance);
        LayoutParams lp = (LayoutParams) shadowView.getLayoutParams();
        shadowView.setTranslationX(distance - lp.width);
        shadowView.setVisibility(lp.width > 0 ? VISIBLE : GONE);
    }

    public void showContent() {
        menuShowing = false;
        contentContainer.setTranslationX(0);
        shadowView.setVisibility(GONE);
        menuContainer.setAlpha(1f - fadeDegree);
        menuContainer.setVisibility(INVISIBLE);
    }

    private float openDistance() {
        int width = getWidth();
        if (width == 0) width = getResources().getDisplayMetrics().widthPixels;
        return Math.max(0, width - behindOffset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // 菜单打开时点内容区域即关闭
                return menuShowing && downX >= openDistance();
            case MotionEvent.ACTION_MOVE:
                // Any touch mode other than fullscreen stops a drag from opening the menu; the
                // library's margin mode still allows that from the screen edge.
                if (touchModeAbove != TOUCHMODE_FULLSCREEN && !menuShowing) return false;
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) * 2
                        && ((dx > 0 && !menuShowing) || (dx < 0 && menuShowing))) {
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (dragging) {
                    if (dx > 0 && !menuShowing) showMenu();
                    else if (dx < 0 && menuShowing) showContent();
                } else if (menuShowing && downX >= openDistance()) {
                    showContent();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
