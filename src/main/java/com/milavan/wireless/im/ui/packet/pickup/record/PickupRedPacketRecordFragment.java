/*
 * Shows a paged list of received red packets. The host activity must implement
 * OnDataInteractListener. The fragment asks it for the first page once the activity is created,
 * and for the next page when the user scrolls to the last row. The host answers by calling
 * bindDataSource for the first page and updateDataSource to append later ones. A divider
 * decoration draws a line under each row.
 */
package com.milavan.wireless.im.ui.packet.pickup.record;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.wireless.im.ui.R;

/**
 * 领取红包记录页面
 */

public class PickupRedPacketRecordFragment extends Fragment {

    /**
     * The number of records asked for per page.
     */
    private static final int PAGE_SIZE = 20;
    private RecyclerView recyclerView;
    private RedPacketPickupRecordAdapter adapter;
    private OnDataInteractListener listener;
    /**
     * The item count at which the last page request was sent. It starts at -1 so the first scroll
     * to the bottom always fires; after that, each count fires at most once.
     */
    private int lastRequestedOffset = -1;

    public interface OnDataInteractListener {

        /**
         * startPage is the offset to fetch from; the scroll handler passes the adapter's item
         * count.
         */
        void onPageRequest(int startPage, int pageSize);
    }

    /**
     * Replaces the shown record. A null record, or one with no records, is ignored, so the list
     * keeps what it had.
     */
    public void bindDataSource(RedPacketPickupRecord recordItem) {

        if (recordItem != null && recordItem.records.size() > 0) {
            adapter.bindDataSource(recordItem);
        }
    }

    @Override public void onActivityCreated(
        @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests the first page from offset 0. The listener is set only in onAttach, and only if
        // the host implements the interface.
        listener.onPageRequest(0, PAGE_SIZE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDataInteractListener) {
            listener = (OnDataInteractListener)context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_red_packet_pickup_records, container, false);

        recyclerView = (RecyclerView)root.findViewById(R.id.red_packet_pickup_list);
        adapter = new RedPacketPickupRecordAdapter();

        final LinearLayoutManager layoutManager = new LinearLayoutManager(root.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Fires only when scrolling down, the last row is visible, and the count has
                // changed since the previous request. Example: a head plus 20 records gives 21
                // items with last visible position 20, so offset 21 is requested once. Further
                // scrolling at 21 items sends nothing until more rows arrive.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                    && adapter.getItemCount() != lastRequestedOffset) {
                    if (listener != null) {
                        if (adapter != null) {
                            lastRequestedOffset = adapter.getItemCount();
                            listener.onPageRequest(adapter.getItemCount(), PAGE_SIZE);
                        }
                    }
                }

            }
        });
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference, so the scroll handler stops requesting pages after detach.
        listener = null;
    }

    /**
     * Appends a page to the adapter and jumps to the last row. Null or empty pages are ignored.
     */
    public void updateDataSource(RedPacketPickupRecord recordItem) {

        if (recordItem != null && recordItem.records.size() > 0) {
            adapter.updateDataSource(recordItem);

            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Reserves room for the divider below every row except the first, and draws it across the list
     * width inset by the drawable's padding. The head row, tagged "head" by the adapter, gets no
     * left inset.
     */
    private class DividerItemDecoration extends RecyclerView.ItemDecoration {

        private Drawable leftDivider;
        Rect padding = new Rect();

        public DividerItemDecoration(Context context) {
            final Resources resources = context.getResources();
            leftDivider = resources.getDrawable(R.drawable.im_left_divider);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildLayoutPosition(view);

            if (position != 0) {
                outRect.set(0, 0, 0, leftDivider.getIntrinsicHeight());
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final Object tag = child.getTag();

                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + leftDivider.getIntrinsicHeight();

                // getPadding refills the shared Rect on each pass, so zeroing left for the head
                // does not carry over to the next child.
                leftDivider.getPadding(padding);
                if ("head".equals(tag)) {
                    padding.left = 0;
                }
                leftDivider.setBounds(left + padding.left, top, right - padding.right, bottom);
                leftDivider.draw(c);
            }

        }
    }
}
