/* Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): not served by any registry. */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器：对话框里按 type 显示年月日时分秒滚轮，点“确定”回调 onTimeSelect。
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private AlertDialog dialog;
    private View clickView;

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        show(null);
    }

    /**
     * v 会原样传给 onTimeSelect。
     */
    public void show(View v) {
        clickView = v;
        if (dialog != null && dialog.isShowing()) return;
        Calendar initial = builder.date != null ? builder.date : Calendar.getInstance();
        final WheelPanel panel = new WheelPanel(builder.context, builder.type, builder.labels, initial,
                builder.startDate, builder.endDate);
        dialog = new AlertDialog.Builder(builder.context)
                .setView(panel)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Date date = panel.getDate();
                        Calendar selected = Calendar.getInstance();
                        selected.setTime(date);
                        builder.date = selected;
                        if (builder.listener != null) builder.listener.onTimeSelect(date, clickView);
                    }
                })
                .create();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public static class Builder {

        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /**
         * 单位是否只显示在中间一行（滚轮各自带单位，此处无区别）。
         */
        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        /**
         * The color is dropped here, whereas the library paints the divider lines between wheel
         * items with it.
         */
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        /**
         * The size is ignored here, whereas the library uses it as the text size of the wheel
         * items.
         */
        public Builder setContentSize(int contentSize) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /**
         * The resource id is ignored here, whereas the library applies it as the picker's
         * background.
         */
        public Builder setBackgroundId(int backgroundId) {
            return this;
        }

        /**
         * 为 null 时以对话框显示。
         */
        public Builder setDecorView(ViewGroup decorView) {
            // The argument is ignored and show() opens an AlertDialog. The library instead
            // attaches the picker as an overlay inside this ViewGroup, or inside the activity's
            // content view when it is null.
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
