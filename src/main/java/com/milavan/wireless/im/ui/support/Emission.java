/*
 * Controls the new-messages banner over a message list. handleUnreadCount stores the count and
 * shows the banner only when the count is above 10, capping the text at 99+. Tapping the banner
 * smooth-scrolls to where the unread block begins, counted back from the end of the adapter, and
 * hides the banner. The banner and its progress bar start hidden, and each view is null-checked
 * before use.
 */
package com.milavan.wireless.im.ui.support;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 未读消息提示：进入会话时未读消息超过一屏，显示“N条新消息”，点击滚动到第一条未读消息。
 */
public class Emission {

    /**
     * 未读数超过这个数才提示（约为一屏的消息数）
     */
    private static final int SHOW_THRESHOLD = 10;

    private final RecyclerView recyclerView;
    private final View containerView;
    private final TextView unreadTextView;
    private final ProgressBar progressBar;

    /**
     * Last value passed to handleUnreadCount; it is read when the banner is tapped.
     */
    private int unreadCount;

    public Emission(RecyclerView recyclerView, View containerView, TextView unreadTextView, ProgressBar progressBar) {
        this.recyclerView = recyclerView;
        this.containerView = containerView;
        this.unreadTextView = unreadTextView;
        this.progressBar = progressBar;

        if (containerView != null) {
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToFirstUnread();
                }
            });
        }
        // Hides the banner and progress bar from the start, before any count has been given.
        dismiss();
    }

    private void scrollToFirstUnread() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            int itemCount = recyclerView.getAdapter().getItemCount();
            // Counts back from the last item: 50 items and 12 unread give position 38. If unread
            // exceeds the items, the position is clamped to 0.
            int position = Math.max(0, itemCount - unreadCount);
            if (itemCount > 0) {
                recyclerView.smoothScrollToPosition(position);
            }
        }
        dismiss();
    }

    /**
     * 按会话的未读数决定是否显示提示
     */
    public void handleUnreadCount(String conversationId, int unreadCount) {
        this.unreadCount = unreadCount;

        // Exactly 10 unread hides the banner; 11 shows it. Without a container view the banner is
        // always dismissed.
        if (unreadCount > SHOW_THRESHOLD && containerView != null) {
            if (unreadTextView != null) {
                // A count of 150 shows 99+条新消息, and a count of 42 shows 42条新消息.
                unreadTextView.setText(unreadCount > 99 ? "99+条新消息" : unreadCount + "条新消息");
            }
            containerView.setVisibility(View.VISIBLE);
        } else {
            dismiss();
        }
    }

    /**
     * 隐藏提示
     */
    public void dismiss() {
        if (containerView != null) {
            containerView.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
