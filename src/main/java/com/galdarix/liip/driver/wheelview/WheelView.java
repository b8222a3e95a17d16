/*
 * A vertical picker whose selection is currentItem plus a pixel offset, scrollOffset. Drags and
 * Scroller fling steps all go through doScroll, which turns each whole itemHeight of offset into a
 * change of currentItem and notifies listeners. justify then snaps the leftover offset to zero
 * when a drag or fling ends. At either end the offset is capped at half an item. onDraw paints the
 * rows around currentItem and highlights whichever row is nearest the centre. The default height
 * fits five 40dp rows.
 */
package com.galdarix.liip.driver.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或快速滑动选择，停止后对齐到某一项，中间一项为选中项
 */
public class WheelView extends View {

    /**
     * The rows the default height fits. onDraw also paints one extra row above and one below.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem = 0;
    /**
     * Listeners receive the old and new index each time currentItem changes.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemHeight;

    /** 相对currentItem的拖动偏移(px)，正数表示内容向下移动 */
    private float scrollOffset;
    private float lastY;
    private VelocityTracker velocityTracker;
    private final Scroller scroller;
    private int lastScrollerY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // scaledDensity makes the text follow the user's font-size setting.
        float textSize = 16 * getResources().getDisplayMetrics().scaledDensity;
        itemPaint.setTextSize(textSize);
        itemPaint.setColor(Color.GRAY);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(textSize * 1.1f);
        selectedPaint.setColor(Color.BLACK);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
        itemHeight = (int) (40 * density);
        scroller = new Scroller(context);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Any running fling is stopped and the offset cleared, so the new data starts centred on
        // an item.
        scroller.forceFinished(true);
        scrollOffset = 0;
        // If the new adapter is shorter, the index is clamped to its last item, or 0 when it is
        // empty. Listeners are not notified of this change.
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(getItemsCount() - 1, 0);
        }
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range input is clamped, for example 12 with 10 items becomes 9.
        index = Math.max(0, Math.min(index, count - 1));
        // Clearing the offset centres the chosen item exactly. Listeners are called only if the
        // index actually changed.
        scrollOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        // Iterating over a copy lets a listener add listeners during notification without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default width is 100dp. resolveSize still honours an exact or at-most spec from the
        // parent.
        int width = resolveSize((int) (getResources().getDisplayMetrics().density * 100), widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // 选中框
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        // half is 3, so rows -3 to 3 are painted. The two beyond the visible five are ready as
        // they slide in during a drag.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // For example, with itemHeight 120, row i = 1 and offset -70, the row centre is 50 px
            // below the middle, which is under 60, so it is painted with selectedPaint.
            float itemCenter = centerY + i * itemHeight + scrollOffset;
            // The highlight follows the painted position rather than currentItem, so it moves to a
            // neighbouring row during a drag.
            Paint paint = Math.abs(itemCenter - centerY) < itemHeight / 2f ? selectedPaint : itemPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative, so subtracting half of (ascent + descent) puts the text's
            // vertical middle on itemCenter.
            float baseline = itemCenter - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(ellipsize(text, paint), centerX, baseline, paint);
        }
    }

    private String ellipsize(String text, Paint paint) {
        float maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Text that fits, or a view with no width yet, is drawn unchanged.
        if (maxWidth <= 0 || paint.measureText(text) <= maxWidth) {
            return text;
        }
        // Counts how many characters fit in the width left after reserving room for the "..."
        // suffix.
        int end = paint.breakText(text, true, maxWidth - paint.measureText("..."), null);
        return text.substring(0, Math.max(end, 0)) + "...";
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled or empty leaves the touch stream to the parent.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A running fling is stopped so the finger takes over from where the wheel is.
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops scrolling parents from intercepting the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                doScroll(y - lastY);
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is computed in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                // The tracker is recycled after reading and set to null, so the next gesture
                // obtains a fresh one.
                velocityTracker.recycle();
                velocityTracker = null;
                // Each fling starts at y = 0, so computeScroll's first delta is measured from 0.
                lastScrollerY = 0;
                // Above 300 px/s the wheel flings, limited to count * itemHeight in either
                // direction. Slower releases just snap to the nearest item.
                if (Math.abs(velocityY) > 300) {
                    scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -getItemsCount() * itemHeight, getItemsCount() * itemHeight);
                } else {
                    justify();
                }
                invalidate();
                break;
        }
        return true;
    }

    /**
     * 移动内容，越过一整项时改变当前项
     */
    private void doScroll(float delta) {
        // Positive offset moves the content down, towards smaller indexes.
        scrollOffset += delta;
        int count = getItemsCount();
        // Truncates toward zero, so the item changes only after a full itemHeight. For example,
        // with itemHeight 120, currentItem 5 and offset 250, itemsMoved is 2 and newItem is 3.
        int itemsMoved = (int) (scrollOffset / itemHeight);
        int newItem = currentItem - itemsMoved;
        if (newItem < 0) {
            newItem = 0;
        } else if (newItem >= count) {
            newItem = count - 1;
        }
        // Only the steps actually taken are removed from the offset: in the example 250 - 240 = 10
        // remains. After clamping at the first or last item, the leftover is capped at half an
        // item in the blocked direction.
        int moved = currentItem - newItem;
        scrollOffset -= moved * itemHeight;
        // 到头后不能继续拖出太多
        if (newItem == 0 && scrollOffset > itemHeight / 2f) {
            scrollOffset = itemHeight / 2f;
        } else if (newItem == count - 1 && scrollOffset < -itemHeight / 2f) {
            scrollOffset = -itemHeight / 2f;
        }
        // Listeners are notified once per call with the net change, even if several items were
        // crossed.
        if (newItem != currentItem) {
            int old = currentItem;
            currentItem = newItem;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    /**
     * 对齐到最近的一项
     */
    private void justify() {
        // Offsets past half an item finish moving to the neighbour. For example, 80 with
        // itemHeight 120 calls doScroll(40), reaching 120, which is one item with offset 0.
        // Smaller offsets are simply zeroed, staying on currentItem.
        if (Math.abs(scrollOffset) > itemHeight / 2f) {
            doScroll(scrollOffset > 0 ? itemHeight - scrollOffset : -itemHeight - scrollOffset);
        }
        scrollOffset = 0;
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called during drawing. Each frame feeds the distance moved since the previous frame into
        // doScroll.
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            doScroll(currY - lastScrollerY);
            lastScrollerY = currY;
            if (scroller.isFinished()) {
                // Once the fling ends, the remainder snaps to an item. Until then postInvalidate
                // asks for another frame and so another computeScroll.
                justify();
            } else {
                postInvalidate();
            }
        }
    }
}
