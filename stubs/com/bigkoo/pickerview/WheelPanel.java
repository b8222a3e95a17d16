/* Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): not served by any registry. The codbking date picker stand-in uses its wheels too. */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 年、月、日、时、分、秒的滚轮（NumberPicker），只显示 type 中为 true 的字段。
 */
public class WheelPanel extends LinearLayout {

    public interface OnChangeListener {
        void onChanged(Date date);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar base;
    private final Calendar start;
    private final Calendar end;
    private OnChangeListener listener;

    public WheelPanel(Context context, boolean[] type, String[] labels, Calendar initial, Calendar start, Calendar end) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        this.base = (Calendar) (initial != null ? initial : Calendar.getInstance()).clone();
        this.start = start;
        this.end = end;
        if (start != null && base.before(start)) base.setTimeInMillis(start.getTimeInMillis());
        if (end != null && base.after(end)) base.setTimeInMillis(end.getTimeInMillis());
        for (int i = 0; i < 6; i++) {
            if (type == null || type.length <= i || !type[i]) continue;
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            picker.setMinValue(min(i));
            picker.setMaxValue(max(i));
            picker.setValue(value(base, i));
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    updateDayRange();
                    if (listener != null) listener.onChanged(getDate());
                }
            });
            pickers[i] = picker;
            addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            String label = labels != null && labels.length > i ? labels[i] : null;
            if (label != null && label.length() > 0) {
                TextView text = new TextView(context);
                text.setText(label);
                addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        updateDayRange();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    private int min(int index) {
        switch (index) {
            case 0:
                return start != null ? start.get(Calendar.YEAR) : Math.min(1900, base.get(Calendar.YEAR));
            case 1:
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    private int max(int index) {
        switch (index) {
            case 0:
                return end != null ? end.get(Calendar.YEAR) : Math.max(2100, base.get(Calendar.YEAR));
            case 1:
                return 12;
            case 2:
                return 31;
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private static int value(Calendar calendar, int index) {
        int v = calendar.get(FIELDS[index]);
        return index == 1 ? v + 1 : v;
    }

    private void updateDayRange() {
        if (pickers[2] == null) return;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, pickers[0] != null ? pickers[0].getValue() : base.get(Calendar.YEAR));
        c.set(Calendar.MONTH, pickers[1] != null ? pickers[1].getValue() - 1 : base.get(Calendar.MONTH));
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (pickers[2].getValue() > days) pickers[2].setValue(days);
        pickers[2].setMaxValue(days);
    }

    /**
     * 选中的时间；未显示的字段取初始时间的值，超出范围时取范围边界。
     */
    public Date getDate() {
        Calendar c = (Calendar) base.clone();
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (pickers[i] == null || i == 2) continue;
            c.set(FIELDS[i], i == 1 ? pickers[i].getValue() - 1 : pickers[i].getValue());
        }
        int day = pickers[2] != null ? pickers[2].getValue() : base.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (start != null && c.before(start)) return start.getTime();
        if (end != null && c.after(end)) return end.getTime();
        return c.getTime();
    }
}
