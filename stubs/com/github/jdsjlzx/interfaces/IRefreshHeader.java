/* Stand-in for LRecyclerView (com.github.jdsjlzx): not served by any registry. */
package com.github.jdsjlzx.interfaces;

import android.view.View;

/**
 * 自定义的下拉刷新头部：LRecyclerView 在刷新开始和结束时通知它。
 */
public interface IRefreshHeader {

    /**
     * 放在列表顶部的视图。
     */
    View getHeaderView();

    /**
     * 开始刷新。
     */
    void onRefreshing();

    /**
     * 刷新结束。
     */
    void refreshComplete();
}
