/*
 * A ViewPager that moves to the next page every interval milliseconds, driven by Handler messages
 * on the main looper. Each handled message scrolls once and schedules the next, so the loop
 * continues while isAutoScroll is true. A touch pauses it, with isStopByTouch recording that the
 * pause came from a finger, and lifting the finger restarts it. Detaching removes pending messages
 * but keeps isAutoScroll, so reattaching resumes.
 */
package com.galdarix.liip.driver.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的ViewPager：按间隔自动翻到下一页，到最后一页后回到第一页；手指按住时暂停
 */
public class AutoScrollViewPager extends ViewPager {

    public static final long DEFAULT_INTERVAL = 1500;
    private static final int SCROLL_WHAT = 0;

    private long interval = DEFAULT_INTERVAL;
    private boolean isAutoScroll = false;
    private boolean isStopByTouch = false;
    private final Handler handler;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Reschedules after every scroll. sendScrollMessage sends nothing once
                // isAutoScroll is false.
                if (msg.what == SCROLL_WHAT) {
                    scrollOnce();
                    sendScrollMessage(interval);
                }
            }
        };
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage(interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    private void sendScrollMessage(long delayTimeInMills) {
        // Pending messages are removed first, so at most one is queued and repeated start calls do
        // not speed up paging.
        handler.removeMessages(SCROLL_WHAT);
        if (isAutoScroll) {
            handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
        }
    }

    /**
     * 翻到下一页，最后一页之后回到第一页
     */
    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int totalCount;
        // With no adapter or only one page there is nothing to scroll. The loop still keeps
        // rescheduling.
        if (adapter == null || (totalCount = adapter.getCount()) <= 1) {
            return;
        }
        int nextItem = getCurrentItem() + 1;
        if (nextItem >= totalCount) {
            // Jumping back to the first page without animation avoids sweeping back across every
            // page.
            setCurrentItem(0, false);
        } else {
            setCurrentItem(nextItem, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Pausing happens only while auto-scrolling, so releasing the finger never starts a loop
        // the caller had stopped.
        if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
            isStopByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
            isStopByTouch = false;
            startAutoScroll();
        }
        // The event is always passed on, so paging by finger still works.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(SCROLL_WHAT);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a loop that was active before detaching.
        if (isAutoScroll) {
            sendScrollMessage(interval);
        }
    }
}
