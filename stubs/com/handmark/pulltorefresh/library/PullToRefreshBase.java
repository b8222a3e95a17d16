/* Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): not served by any registry. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 竖直的 LinearLayout：上方提示、中间可刷新的视图、下方提示。
 * 在顶部下拉或在底部上拉松手后进入刷新状态并通知监听器，onRefreshComplete() 结束刷新。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * This stub's Mode has no MANUAL_REFRESH_ONLY value, which the library's Mode offers.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final TextView mHeaderView;
    private final TextView mFooterView;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private float mInitialY;
    private boolean mBeingDragged;
    private Mode mDragMode;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = createHint(context);
        mFooterView = createHint(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createHint(Context context) {
        TextView hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        hint.setPadding(padding, padding, padding, padding);
        hint.setVisibility(GONE);
        return hint;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        if (mode == null) return;
        mMode = mode;
        mCurrentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * 结束刷新，收起提示。
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeaderView.setVisibility(GONE);
        mFooterView.setVisibility(GONE);
        mCurrentMode = mMode != Mode.BOTH ? mMode : Mode.PULL_FROM_START;
    }

    /**
     * 以当前方向（BOTH 时为下拉）进入刷新并通知监听器。
     */
    public final void setRefreshing(boolean doScroll) {
        // doScroll is ignored, so the hint just appears without scrolling, whereas the library
        // scrolls its header into view when doScroll is true.
        if (!mRefreshing) {
            startRefresh(mCurrentMode);
        }
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    private void startRefresh(Mode mode) {
        mCurrentMode = mode;
        mRefreshing = true;
        if (mode == Mode.PULL_FROM_START) {
            // The hint is only a text line in a TextView; the library shows a loading layout with
            // an indicator image and progress instead.
            mHeaderView.setText("正在刷新...");
            mHeaderView.setVisibility(VISIBLE);
        } else if (mode == Mode.PULL_FROM_END) {
            mFooterView.setText("正在加载...");
            mFooterView.setVisibility(VISIBLE);
        }
        if (mOnRefreshListener2 != null) {
            if (mode == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else if (mode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * 可刷新的视图是否已在顶部（可以下拉）。
     */
    protected boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    /**
     * 可刷新的视图是否已在底部（可以上拉）。
     */
    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                    mBeingDragged = true;
                    mDragMode = Mode.PULL_FROM_START;
                } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    mBeingDragged = true;
                    mDragMode = Mode.PULL_FROM_END;
                }
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mBeingDragged) {
                    float dy = event.getY() - mInitialY;
                    // The release distance is a fixed 60 dp here (180 px at density 3), not the
                    // size of a loading layout as in the library, and nothing follows the finger:
                    // only the hint text changes.
                    boolean release = Math.abs(dy) > pullThreshold();
                    if (mDragMode == Mode.PULL_FROM_START) {
                        mHeaderView.setText(release ? "松开刷新" : "下拉刷新");
                        mHeaderView.setVisibility(VISIBLE);
                    } else {
                        mFooterView.setText(release ? "松开加载" : "上拉加载更多");
                        mFooterView.setVisibility(VISIBLE);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    float dy = event.getY() - mInitialY;
                    if (Math.abs(dy) > pullThreshold()) {
                        startRefresh(mDragMode);
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    onRefreshComplete();
                }
                return false;
            default:
                return false;
        }
    }

    private float pullThreshold() {
        return 60 * getResources().getDisplayMetrics().density;
    }
}
