/*
 * Row of equal-width text tabs inside a rounded border, with exactly one tab highlighted.
 * setTabData rebuilds the tabs from the titles and keeps the current index when it still fits. A
 * tab click either moves the selection and reports onTabSelect, or reports onTabReselect when the
 * tab is already current. setCurrentTab changes only the highlight and never calls the listener,
 * and every change of index goes through updateTabStyles.
 */
package com.galdarix.liip.driver.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分段式标签栏：一排等宽的标签，选中的标签高亮，点击时回调
 */
public class SegmentTabLayout extends LinearLayout {

    /**
     * The selected tab uses COLOR_SELECTED as its background and COLOR_UNSELECTED as its text
     * colour, and unselected tabs swap the two. The same dark colour also draws the border.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#222831");
    private static final int COLOR_UNSELECTED = Color.WHITE;

    private String[] mTitles;
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(dp2px(4));
        border.setStroke(dp2px(1), COLOR_SELECTED);
        setBackground(border);
        // A 1 dp inset matching the 1 dp stroke keeps the tab backgrounds from painting over the
        // border.
        int padding = dp2px(1);
        setPadding(padding, padding, padding, padding);
    }

    public void setTabData(String[] titles) {
        // An empty title list is rejected by throwing, so the layout always holds at least one tab
        // after this call returns.
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be NULL or EMPTY !");
        }
        mTitles = titles;
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(dp2px(12), dp2px(5), dp2px(12), dp2px(5));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the tab is created and compared to the live
                    // mCurrentTab at click time.
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            // A width of 0 with weight 1 splits the row evenly: three tabs each get a third of the
            // inner width, whatever their text length.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // If a tab index set earlier is out of range for the new titles (for example 3 with two
        // titles), selection falls back to the first tab.
        if (mCurrentTab >= titles.length) {
            mCurrentTab = 0;
        }
        updateTabStyles();
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabStyles();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == mCurrentTab;
            // The casts depend on every child being a tab added by setTabData; views added any
            // other way would break this loop.
            tab.setTextColor(selected ? COLOR_UNSELECTED : COLOR_SELECTED);
            tab.setBackgroundColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
            tab.setSelected(selected);
        }
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }
}
