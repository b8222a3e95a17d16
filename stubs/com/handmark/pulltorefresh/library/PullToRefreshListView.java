/* Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): not served by any registry. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 承载一个 ListView 的下拉刷新布局。ListView 的第 0 行是刷新提示的占位头部（与原库相同）。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        // as the library, the header loading frame is the list's first row: item positions start at 1
        listView.addHeaderView(new android.widget.FrameLayout(context), null, false);
        return listView;
    }
}
