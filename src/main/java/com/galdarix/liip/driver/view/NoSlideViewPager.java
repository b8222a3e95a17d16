/*
 * A ViewPager that ignores touch gestures, so pages change only through code, and
 * setCurrentItem(int) switches without animation.
 */
package com.galdarix.liip.driver.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动切换的ViewPager，只能通过setCurrentItem切换页面
 */
public class NoSlideViewPager extends ViewPager {

    public NoSlideViewPager(Context context) {
        super(context);
    }

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting, and not consuming its own touches, means swipes never change pages,
        // while children still get their touch events.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // 点击标签切换时不做滑动动画
        super.setCurrentItem(item, false);
    }
}
