/*
 * A vertical LinearLayout that takes part in nested scrolling as the parent. On each measure it
 * records the first child's height as its scroll range, and it resizes the last child to fill its
 * own height minus the children in between. When a nested child scrolls vertically,
 * onNestedPreScroll moves this layout first, within 0 to that range, and passes back only what it
 * used. scrollTo clamps every scroll, from any caller, to the same range, so the consumed count
 * always matches the real move. Flings are left to the child.
 */
package com.galdarix.liip.driver.view;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 标签吸顶布局（纵向）：第一个子控件为顶部头部，向上滑动列表时先把头部滑出，
 * 标签栏停在顶部，之后再滚动下面的列表；向下滑到列表顶部时头部再滑回来
 */
public class TabTopLayout extends LinearLayout implements NestedScrollingParent {

    /**
     * Scroll range, the header's measured height; it is 0 when the header is GONE or there are
     * fewer than two children, which pins scrollY to 0.
     */
    private int mTopViewHeight;

    public TabTopLayout(Context context) {
        this(context, null);
    }

    public TabTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures every child first, so the measured heights read below are valid before
        // the last child is measured again.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        if (count < 2) {
            mTopViewHeight = 0;
            return;
        }
        View top = getChildAt(0);
        mTopViewHeight = top.getVisibility() == GONE ? 0 : top.getMeasuredHeight();
        // 最后一个子控件（内容）占满除标签栏外的整屏高度，头部滑出后标签栏正好在顶部
        int fixedHeight = 0;
        // Skips index 0 (the header) and the last child; e.g. a 1000 px layout with one 100 px tab
        // bar gives the content 900 px.
        for (int i = 1; i < count - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                fixedHeight += child.getMeasuredHeight();
            }
        }
        View content = getChildAt(count - 1);
        // max keeps the spec non-negative when the middle children are taller than the layout.
        int contentHeight = Math.max(getMeasuredHeight() - fixedHeight, 0);
        content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        // 自身高度不变：头部与内容超出的部分靠滚动显示，不把下方的控件（报名按钮）挤出屏幕
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Up while the header still shows hides it first; down brings it back only once the target
        // can no longer scroll up, so the list returns to its start before the header.
        boolean hideTop = dy > 0 && getScrollY() < mTopViewHeight;
        boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideTop || showTop) {
            int before = getScrollY();
            // scrollTo clamps, so consumed is the real move; e.g. range 300, scrollY 280, dy 50
            // gives consumed 20, and the target scrolls the other 30.
            scrollTo(0, before + dy);
            consumed[1] = getScrollY() - before;
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Returning false lets the target fling on its own; the header does not move on a fling.
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y < 0) {
            y = 0;
        }
        if (y > mTopViewHeight) {
            y = mTopViewHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }
}
