/* Stand-in for LRecyclerView (com.github.jdsjlzx): not served by any registry. */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.IRefreshHeader;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * 带下拉刷新头部和加载更多尾部的 RecyclerView：
 * forceToRefresh() 或在顶部下拉触发 onRefresh，滚动到底部触发 onLoadMore，refreshComplete() 结束。
 */
public class LRecyclerView extends RecyclerView {

    private final LinearLayout mHeaderContainer;
    private final TextView mHeaderHint;
    private final LinearLayout mFooterContainer;
    private final TextView mFooterHint;

    private IRefreshHeader mRefreshHeader;
    private LRecyclerViewAdapter mWrapAdapter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingData;
    private boolean mIsNoMore;

    private String mLoadingHint = "正在加载...";
    private String mNoMoreHint = "没有更多了";
    private String mNoNetworkHint = "网络不给力啊，点击再试一次吧";

    private float mDownY;
    private boolean mDownAtTop;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHeaderContainer = createContainer(context);
        mHeaderHint = createHint(context);
        mHeaderHint.setText("正在刷新...");
        mHeaderContainer.addView(mHeaderHint);
        mFooterContainer = createContainer(context);
        mFooterHint = createHint(context);
        mFooterContainer.addView(mFooterHint);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !canScrollVertically(1)) {
                    loadMore();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && !canScrollVertically(1) && canScrollVertically(-1)) {
                    loadMore();
                }
            }
        });
    }

    private static LinearLayout createContainer(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return container;
    }

    private static TextView createHint(Context context) {
        TextView hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        hint.setPadding(padding, padding, padding, padding);
        hint.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        hint.setVisibility(GONE);
        return hint;
    }

    public void setAdapter(LRecyclerViewAdapter adapter) {
        mWrapAdapter = adapter;
        adapter.setHeaderView(mHeaderContainer);
        adapter.setFooterView(mFooterContainer);
        super.setAdapter(adapter);
    }

    /**
     * 用自定义头部代替默认的文字提示。
     */
    public void setRefreshHeader(IRefreshHeader refreshHeader) {
        mRefreshHeader = refreshHeader;
        mHeaderContainer.removeAllViews();
        View headerView = refreshHeader.getHeaderView();
        if (headerView.getParent() instanceof LinearLayout) {
            ((LinearLayout) headerView.getParent()).removeView(headerView);
        }
        headerView.setVisibility(GONE);
        mHeaderContainer.addView(headerView);
    }

    private View headerView() {
        return mRefreshHeader != null ? mRefreshHeader.getHeaderView() : mHeaderHint;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (!enabled) mFooterHint.setVisibility(GONE);
    }

    /**
     * 进度样式（本实现只用文字提示）。
     */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * Does nothing in this stub, unlike LRecyclerView, which passes the style on to the progress
     * indicator of its loading footer.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /**
     * Ignores the resource in this stub, unlike LRecyclerView, which sets it as the arrow image of
     * its default refresh header.
     */
    public void setArrowImageView(int resId) {
    }

    /**
     * The indicatorColor argument is ignored in this stub, unlike LRecyclerView, which applies it
     * to the progress indicator of its refresh header; here only the hint text and background
     * colours change.
     */
    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        mHeaderHint.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        mHeaderHint.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    /**
     * The indicatorColor argument is ignored in this stub, unlike LRecyclerView, which applies it
     * to the progress indicator of its loading footer.
     */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        mFooterHint.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        mFooterHint.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        mLoadingHint = loading;
        mNoMoreHint = noMore;
        mNoNetworkHint = noNetWork;
    }

    /**
     * 没有更多数据时尾部显示“没有更多”，不再触发加载更多。
     */
    public void setNoMore(boolean noMore) {
        mLoadingData = false;
        mIsNoMore = noMore;
        if (noMore) {
            mFooterHint.setText(mNoMoreHint);
            mFooterHint.setVisibility(VISIBLE);
        } else {
            mFooterHint.setVisibility(GONE);
        }
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * 回到顶部并开始刷新。
     */
    public void forceToRefresh() {
        if (mRefreshing || mLoadingData) return;
        scrollToPosition(0);
        startRefresh();
    }

    private void startRefresh() {
        mRefreshing = true;
        mIsNoMore = false;
        mFooterHint.setVisibility(GONE);
        headerView().setVisibility(VISIBLE);
        if (mRefreshHeader != null) mRefreshHeader.onRefreshing();
        if (mRefreshListener != null) mRefreshListener.onRefresh();
    }

    private void loadMore() {
        if (!mLoadMoreEnabled || mLoadMoreListener == null || mRefreshing || mLoadingData || mIsNoMore) return;
        if (mWrapAdapter == null || mWrapAdapter.getInnerAdapter().getItemCount() == 0) return;
        mLoadingData = true;
        mFooterHint.setText(mLoadingHint);
        mFooterHint.setVisibility(VISIBLE);
        mLoadMoreListener.onLoadMore();
    }

    /**
     * 结束刷新或加载更多。
     */
    public void refreshComplete(int pageSize) {
        if (mRefreshing) {
            mRefreshing = false;
            headerView().setVisibility(GONE);
            if (mRefreshHeader != null) mRefreshHeader.refreshComplete();
        }
        if (mLoadingData) {
            mLoadingData = false;
            if (!mIsNoMore) mFooterHint.setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDownAtTop = !canScrollVertically(-1);
                break;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - mDownY;
                if (mDownAtTop && mPullRefreshEnabled && mRefreshListener != null && !mRefreshing && !mLoadingData
                        && dy > 60 * getResources().getDisplayMetrics().density && !canScrollVertically(-1)) {
                    startRefresh();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
