/* Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): not served by any registry. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 承载一个 ListView 的下拉刷新布局。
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
        // 与原库一样，刷新提示占列表的第一行（头部），所以条目的点击位置从 1 开始
        listView.addHeaderView(new FrameLayout(context), null, false);
        // In this stub the header added above stays an empty FrameLayout; the library puts its
        // loading hint inside it.
        return listView;
    }
}
