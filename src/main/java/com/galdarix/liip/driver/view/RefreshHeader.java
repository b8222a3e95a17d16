/*
 * Pull-to-refresh header for lists, built in code as a horizontal row holding a small spinner and
 * a grey hint label. The list library reaches it through IRefreshHeader. onRefreshing shows the
 * spinner with the refreshing text, and refreshComplete hides the spinner and shows the done text.
 */
package com.galdarix.liip.driver.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.IRefreshHeader;

/**
 * 列表下拉刷新头部：刷新中显示进度圈和“正在刷新...”
 */
public class RefreshHeader extends LinearLayout implements IRefreshHeader {

    private ProgressBar progressBar;
    private TextView hintText;

    public RefreshHeader(Context context) {
        this(context, null);
    }

    /**
     * The view sets its own full-width layout params, so it fills the list width even when no
     * params come from outside.
     */
    public RefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = dp2px(10);
        setPadding(padding, padding, padding, padding);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The spinner starts visible, so it shows beside the initial hint until refreshComplete
        // hides it for the first time.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar, new LayoutParams(dp2px(20), dp2px(20)));

        hintText = new TextView(context);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintText.setTextColor(Color.GRAY);
        hintText.setText("下拉刷新");
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp2px(8);
        addView(hintText, lp);
    }

    @Override
    public View getHeaderView() {
        // The header is its own view; the library inserts this same instance above the list.
        return this;
    }

    @Override
    public void onRefreshing() {
        // This has to make the spinner visible again, because refreshComplete set it to GONE on
        // the previous cycle.
        progressBar.setVisibility(VISIBLE);
        hintText.setText("正在刷新...");
    }

    @Override
    public void refreshComplete() {
        progressBar.setVisibility(GONE);
        hintText.setText("刷新完成");
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
