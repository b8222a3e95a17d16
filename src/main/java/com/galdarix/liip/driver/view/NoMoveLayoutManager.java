/*
 * A vertical LinearLayoutManager that refuses vertical scrolling, so the list cannot scroll
 * itself.
 */
package com.galdarix.liip.driver.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 不能自己滚动的纵向列表布局（列表放在外层滚动控件里时使用，由外层滚动）
 */
public class NoMoveLayoutManager extends LinearLayoutManager {

    public NoMoveLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false turns down every vertical scroll and fling the RecyclerView would
        // handle.
        return false;
    }
}
