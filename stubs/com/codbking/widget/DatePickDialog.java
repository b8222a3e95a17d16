/* Stand-in for codbking DatePicker (com.codbking.widget): not served by any registry. */
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.WheelPanel;
import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择对话框：标题、按格式显示的当前选择、滚轮、取消/确定；确定时回调 onSure。
 */
public class DatePickDialog extends Dialog {

    private String title;
    private String format;
    private DateType type = DateType.TYPE_ALL;
    private int yearLimit = 10;
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;
    private TextView messageView;

    public DatePickDialog(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 可选年份为当前年份上下 yearLimit 年。
     */
    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    public void setType(DateType type) {
        this.type = type;
    }

    public void setMessageFormat(String format) {
        this.format = format;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(17);
        titleView.setText(title == null ? "" : title);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView);

        Calendar now = Calendar.getInstance();
        Calendar initial = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(now.get(Calendar.YEAR) - yearLimit, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar end = Calendar.getInstance();
        end.clear();
        end.set(now.get(Calendar.YEAR) + yearLimit, Calendar.DECEMBER, 31, 23, 59, 59);
        final WheelPanel panel = new WheelPanel(context, type.fields,
                new String[]{"年", "月", "日", "时", "分", "秒"}, initial, start, end);
        panel.setOnChangeListener(new WheelPanel.OnChangeListener() {
            @Override
            public void onChanged(Date date) {
                showMessage(date);
                if (onChangeLisener != null) onChangeLisener.onChanged(date);
            }
        });
        root.addView(panel);
        showMessage(panel.getDate());

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button sure = new Button(context);
        sure.setText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSureLisener != null) onSureLisener.onSure(panel.getDate());
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        setContentView(root);
    }

    private void showMessage(Date date) {
        if (messageView == null) return;
        String pattern = format != null ? format : "yyyy-MM-dd HH:mm";
        try {
            messageView.setText(new SimpleDateFormat(pattern).format(date));
        } catch (IllegalArgumentException e) {
            messageView.setText(date.toString());
        }
    }
}
