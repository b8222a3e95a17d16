/*
 * A TextView that counts down whole seconds with a CountDownTimer. On each tick it rewrites its
 * text as prefix + formatted time + suffix, and at zero it calls the finish listener. The setters
 * return the view so they can be chained before startCountDown. While a count runs, clickable and
 * enabled both follow countDownClickable, and finishing sets both back to true. Only one timer is
 * kept in countDownTimer: starting again cancels the previous one, and so does detaching unless
 * closeKeepCountDown is set.
 */
package com.galdarix.liip.driver.view.ad;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时文本：显示 前缀+剩余时间+后缀，每秒刷新，结束后回调
 */
public class CountDownTextView extends TextView {

    private String prefixText = "";
    private String suffixText = "";
    private boolean closeKeepCountDown = false;
    private boolean countDownClickable = false;
    private boolean showFormatTime = false;
    private OnCountDownFinishListener onCountDownFinishListener;
    /**
     * The running timer, or null when idle. startCountDown creates it, while cancelCountDown and
     * onFinish clear it.
     */
    private CountDownTimer countDownTimer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 倒计时中显示的前后缀
     */
    public CountDownTextView setCountDownText(String prefix, String suffix) {
        // Null becomes an empty string, so the concatenated text never shows "null".
        this.prefixText = prefix == null ? "" : prefix;
        this.suffixText = suffix == null ? "" : suffix;
        return this;
    }

    /**
     * 控件移出窗口后是否继续倒计时
     */
    public CountDownTextView setCloseKeepCountDown(boolean keep) {
        this.closeKeepCountDown = keep;
        return this;
    }

    /**
     * 倒计时过程中是否可点击
     */
    public CountDownTextView setCountDownClickable(boolean clickable) {
        this.countDownClickable = clickable;
        return this;
    }

    /**
     * 是否把秒数格式化为 时:分:秒 / 分:秒
     */
    public CountDownTextView setShowFormatTime(boolean formatTime) {
        this.showFormatTime = formatTime;
        return this;
    }

    public CountDownTextView setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        this.onCountDownFinishListener = listener;
        return this;
    }

    /**
     * 开始倒计时
     *
     * @param time 秒数
     */
    public void startCountDown(long time) {
        // The previous timer is cancelled first, so two timers never write the text at the same
        // time.
        cancelCountDown();
        // Zero or negative time finishes at once: the view is re-enabled and the listener is
        // called synchronously, with no timer created.
        if (time <= 0) {
            finishCountDown();
            return;
        }
        setClickable(countDownClickable);
        setEnabled(countDownClickable);
        // The starting value is written before the timer starts, so it shows without waiting for
        // the first tick.
        setText(prefixText + formatTime(time) + suffixText);
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining milliseconds are rounded up to whole seconds. For example, 4001 ms
                // gives (4001 + 999) / 1000 = 5 and 4000 ms gives 4, so a tick that arrives
                // slightly early still shows the full second.
                long seconds = (millisUntilFinished + 999) / 1000;
                setText(prefixText + formatTime(seconds) + suffixText);
            }

            @Override
            public void onFinish() {
                // The field is cleared before finishing, so a later cancelCountDown has nothing
                // left to cancel.
                countDownTimer = null;
                finishCountDown();
            }
        };
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Enabled and clickable are set to true whatever countDownClickable was, so the view can
     * always be tapped after the count.
     */
    private void finishCountDown() {
        setEnabled(true);
        setClickable(true);
        if (onCountDownFinishListener != null) {
            onCountDownFinishListener.onFinish();
        }
    }

    /**
     * Without formatting, 75 gives "75s". With formatting, 75 gives minute 1 and second 15, so
     * "01:15", and 3725 gives hour 1, minute 2 and second 5, so "01:02:05".
     */
    private String formatTime(long seconds) {
        if (!showFormatTime) {
            return seconds + "s";
        }
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        if (hour > 0) {
            // A fixed locale makes the digits independent of the device locale.
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here neither calls the finish listener nor restores the enabled or clickable
        // state.
        if (!closeKeepCountDown) {
            cancelCountDown();
        }
    }

    /**
     * Called when a count reaches zero, or immediately when startCountDown gets a time of zero or
     * less.
     */
    public interface OnCountDownFinishListener {
        void onFinish();
    }
}
