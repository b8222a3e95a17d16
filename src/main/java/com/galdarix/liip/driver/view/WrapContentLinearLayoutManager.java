/*
 * Vertical LinearLayoutManager whose child layout swallows IndexOutOfBoundsException and logs it.
 * The failed layout pass is skipped rather than crashing the app.
 */
package com.galdarix.liip.driver.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * 纵向列表布局：数据刷新与布局不同步时RecyclerView会抛IndexOutOfBoundsException，这里捕获，避免崩溃
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the exception is caught, that layout pass ends early and the list keeps what was
        // laid out before, until the next layout.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLayout", "onLayoutChildren", e);
        }
    }
}
