/*
 * A RecyclerView that reports a plain click to one listener whenever a touch ends. It also gives
 * context menus opened from any descendant view the adapter position, item id and view holder of
 * the item that holds that view. showContextMenuForChild climbs from the pressed view up to its
 * item and stores a MenuInfo. It then lets the framework build the menu, which reads that MenuInfo
 * back through getContextMenuInfo.
 */
package com.milavan.wireless.im.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

public class ClickableRecyclerView extends RecyclerView {

    private OnClickListener onClickListener;
    private AdapterView.AdapterContextMenuInfo contextMenuInfo;

    public ClickableRecyclerView(Context context) {
        super(context);
    }

    public ClickableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Climbs the parent chain. The first view whose layout params are this list's LayoutParams is
     * an item root, so its holder is returned. Reaching a RecyclerView first gives null.
     */
    private ViewHolder findViewHolder(View view) {
        if (view.getLayoutParams() instanceof LayoutParams) {
            return getChildViewHolder(view);
        } else if (view instanceof RecyclerView) {
            return null;
        } else {
            return findViewHolder((View) view.getParent());
        }
    }

    @Override
    public AdapterView.AdapterContextMenuInfo getContextMenuInfo() {
        // Returns the MenuInfo from the latest showContextMenuForChild call that found a holder.
        // If no call did, it is null; if the latest call found none, it still holds the previous
        // item's info.
        return contextMenuInfo;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fires on every ACTION_UP, including the end of a drag or fling. The event is still
        // passed to super afterwards, so scrolling keeps working.
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_UP:
                if (onClickListener != null) {
                    onClickListener.onClick(this);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener onClickListener) {
        // The listener is only stored here and super is not called, so the base View's own click
        // handling is never set up.
        this.onClickListener = onClickListener;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        // Must run before super, because the menu creation that super triggers reads
        // contextMenuInfo.
        ViewHolder viewHolder = findViewHolder(originalView);
        if (viewHolder != null) {
            int position = viewHolder.getAdapterPosition();
            long id = viewHolder.getItemId();
            contextMenuInfo = new MenuInfo(originalView, position, id, viewHolder);
        }

        return super.showContextMenuForChild(originalView);
    }

    public static class MenuInfo extends AdapterView.AdapterContextMenuInfo {

        private ViewHolder viewHolder;

        public MenuInfo(View targetView, int position, long id, ViewHolder viewHolder) {
            super(targetView, position, id);
            this.viewHolder = viewHolder;
        }

        public ViewHolder getViewHolder() {
            return viewHolder;
        }
    }
}
