/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): not served by any registry. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 承载一个内容视图的刷新布局：在顶部下拉刷新、在底部上拉（或列表滚到底）加载更多，
 * autoRefresh()/autoLoadMore() 直接触发，finishRefresh()/finishLoadMore() 结束。
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mHeaderView;
    private final TextView mFooterView;
    private final int mTouchSlop;

    private View mContent;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mRefreshing;
    private boolean mLoading;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private float mInitialY;
    private int mDragDirection;

    private final RecyclerView.OnScrollListener mAutoLoadMore = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Scroll-to-bottom loading is wired only for a RecyclerView content in this stub;
            // other scrollable contents load more only by an upward drag.
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                autoLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = createHint(context);
        mFooterView = createHint(context);
        super.addView(mHeaderView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        super.addView(mFooterView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView createHint(Context context) {
        TextView hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        hint.setPadding(padding, padding, padding, padding);
        hint.setBackgroundColor(0xFFF5F5F5);
        hint.setVisibility(GONE);
        return hint;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (mContent == null && child != mHeaderView && child != mFooterView) {
            attachContent(child);
        }
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        if (view == mContent) {
            detachContent();
        }
    }

    private void attachContent(View content) {
        mContent = content;
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(mAutoLoadMore);
        }
        mHeaderView.bringToFront();
        mFooterView.bringToFront();
    }

    private void detachContent() {
        if (mContent instanceof RecyclerView) {
            ((RecyclerView) mContent).removeOnScrollListener(mAutoLoadMore);
        }
        mContent = null;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    /**
     * 替换内容视图。
     */
    @Override
    public RefreshLayout setRefreshContent(View content) {
        if (mContent != null) {
            View old = mContent;
            detachContent();
            super.removeView(old);
        }
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        mHeaderView.setVisibility(GONE);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        mFooterView.setVisibility(GONE);
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    /**
     * 进入刷新状态，随后在主线程回调 onRefresh。
     */
    @Override
    public boolean autoRefresh() {
        if (mRefreshing || mLoading || !mEnableRefresh) return false;
        mRefreshing = true;
        mHeaderView.setText("正在刷新...");
        mHeaderView.setVisibility(VISIBLE);
        // Here the layout only shows a text hint, and onRefresh is posted straight away, whereas
        // SmartRefreshLayout opens its header with an animation before calling back.
        mHeaderView.bringToFront();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing && mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    /**
     * 进入加载状态，随后在主线程回调 onLoadMore。
     */
    @Override
    public boolean autoLoadMore() {
        if (mRefreshing || mLoading || !mEnableLoadMore) return false;
        mLoading = true;
        mFooterView.setText("正在加载...");
        mFooterView.setVisibility(VISIBLE);
        mFooterView.bringToFront();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoading && mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    private boolean canContentScroll(int direction) {
        return mContent != null && mContent.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mRefreshing || mLoading) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (dy > mTouchSlop && mEnableRefresh && !canContentScroll(-1)) {
                    mDragDirection = 1;
                } else if (dy < -mTouchSlop && mEnableLoadMore && !canContentScroll(1)) {
                    mDragDirection = -1;
                }
                break;
            default:
                break;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing || mLoading) return false;
        float dy = event.getY() - mInitialY;
        // The release threshold is a fixed 60dp in this stub, whereas SmartRefreshLayout derives
        // it from the header or footer height.
        boolean release = Math.abs(dy) > 60 * getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The content never moves with the finger in this stub, whereas SmartRefreshLayout
                // pulls the content along with the drag.
                if (mDragDirection > 0) {
                    mHeaderView.setText(release ? "释放立即刷新" : "下拉可以刷新");
                    mHeaderView.setVisibility(VISIBLE);
                    mHeaderView.bringToFront();
                } else if (mDragDirection < 0) {
                    mFooterView.setText(release ? "释放立即加载" : "上拉加载更多");
                    mFooterView.setVisibility(VISIBLE);
                    mFooterView.bringToFront();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = mDragDirection;
                mDragDirection = 0;
                mHeaderView.setVisibility(GONE);
                mFooterView.setVisibility(GONE);
                if (release && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (direction > 0) autoRefresh();
                    else if (direction < 0) autoLoadMore();
                }
                return direction != 0;
            default:
                return false;
        }
    }
}
