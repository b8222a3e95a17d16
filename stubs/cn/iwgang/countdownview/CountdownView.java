/* Stand-in for CountdownView (cn.iwgang.countdownview): not served by any registry. */
package cn.iwgang.countdownview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * 倒计时视图：start(毫秒) 后每秒刷新，显示 时:分:秒，到 0 时回调 onEnd。
 */
public class CountdownView extends View {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long endTime;
    private long remainTime;
    private boolean running;
    private OnCountdownEndListener onCountdownEndListener;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            remainTime = Math.max(0, endTime - SystemClock.elapsedRealtime());
            invalidate();
            if (remainTime == 0) {
                running = false;
                if (onCountdownEndListener != null) onCountdownEndListener.onEnd(CountdownView.this);
            } else {
                postDelayed(this, Math.min(1000, remainTime % 1000 == 0 ? 1000 : remainTime % 1000));
            }
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike the library, this stub reads none of its custom XML attributes. It always draws black
     * 14sp digits as hours:minutes:seconds. In the library, those attributes set the digits' look,
     * the suffixes and whether days are shown.
     */
    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.BLACK);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void start(long millisecond) {
        stop();
        remainTime = Math.max(0, millisecond);
        endTime = SystemClock.elapsedRealtime() + remainTime;
        running = true;
        removeCallbacks(ticker);
        post(ticker);
    }

    public void stop() {
        running = false;
        removeCallbacks(ticker);
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.onCountdownEndListener = listener;
    }

    private String text() {
        long seconds = (remainTime + 999) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText("00:00:00")) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float y = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text(), getWidth() / 2f, y, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(ticker);
    }
}
