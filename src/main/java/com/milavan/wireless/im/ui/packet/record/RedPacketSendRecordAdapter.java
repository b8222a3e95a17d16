/*
 * Feeds a RecyclerView with one header row showing a total amount, followed by one row per record
 * item. Position 0 is always the header, so a list index is the position minus 1 and the row count
 * is the list size plus 1. bindDataSource replaces the whole list. updateDataSource appends only
 * items whose clusterId is not already held, which suits paging. Both overwrite the total and
 * refresh every row.
 */
package com.milavan.wireless.im.ui.packet.record;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.wireless.im.ui.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RedPacketSendRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RedPacketSendRecordItem> mDataSource;

    /**
     * The header shows this until a bind or update supplies a total.
     */
    private String mTotalAmount = "0.00";

    private static final int TYPE_HEAD = 0;

    private static final int TYPE_NORMAL = 1;


    public RedPacketSendRecordAdapter() {
        mDataSource = new ArrayList<RedPacketSendRecordItem>();
    }

    public RedPacketSendRecordAdapter(String totalAmount, List<RedPacketSendRecordItem> data) {
        super();
        // Own list, so that clearing it in bindDataSource does not drop the given data
        mDataSource = new ArrayList<RedPacketSendRecordItem>();
        mTotalAmount = totalAmount;
        bindDataSource(mTotalAmount,data);
    }

    /**
     * Clears and refills the adapter's own list, so the caller's list is copied and not kept. data
     * must not be null, because addAll would throw.
     */
    public void bindDataSource(String totalAmount,List<RedPacketSendRecordItem> data) {
        mTotalAmount = totalAmount;
        mDataSource.clear();
        mDataSource.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so 3 records give 4 rows and an empty list still shows the
        // header.
        return mDataSource == null ? 0 : mDataSource.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_HEAD) {
            ((RedPacketSendRecordHeadVH) holder).totalAmountView.setText(mTotalAmount);

        } else {

            // Shifted by the header row, so position 1 shows list index 0.
            RedPacketSendRecordItem item = mDataSource.get(position - 1);

            ((RedPacketSendRecordViewHolder) holder).amountView.setText(item.amount);
            ((RedPacketSendRecordViewHolder) holder).statusView.setText(item.status);
            ((RedPacketSendRecordViewHolder) holder).sendDateView.setText(item.dateDesc);
            ((RedPacketSendRecordViewHolder) holder).titleView.setText(item.title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The header and record rows inflate different layouts, and the casts in onBindViewHolder
        // depend on this same type-to-holder mapping.
        if (viewType == TYPE_HEAD) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.red_packet_send_rd_head, parent, false);
            holder = new RedPacketSendRecordHeadVH(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.red_packet_send_rd_item, parent, false);
            holder = new RedPacketSendRecordViewHolder(itemView);
        }

        return holder;
    }


    /**
     * Looks up the four text views of a record row once, so binding does not search for them
     * again.
     */
    public class RedPacketSendRecordViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TextView amountView;

        public TextView sendDateView;

        public TextView statusView;

        public RedPacketSendRecordViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.record_item_title);
            amountView = (TextView) itemView.findViewById(R.id.record_item_amount);
            sendDateView = (TextView) itemView.findViewById(R.id.record_item_date);
            statusView = (TextView) itemView.findViewById(R.id.record_item_status);
        }
    }

    public class RedPacketSendRecordHeadVH extends RecyclerView.ViewHolder {

        public TextView totalAmountView;

        public RedPacketSendRecordHeadVH(View itemView) {
            super(itemView);
            totalAmountView = (TextView) itemView.findViewById(R.id.records_total_amount);
        }
    }

    /**
     * Merges a further page and skips items whose clusterId is already held, so a page that
     * overlaps the last one adds no duplicates. For example, with ids 1, 2 and 3 held, a page of 3
     * and 4 adds only 4. The id set is not updated inside the second loop, so repeats within data
     * itself are all added.
     */
    public void updateDataSource(String totalAmount, List<RedPacketSendRecordItem> data) {

        mTotalAmount = totalAmount;

        Set<Long> recordIdIndex = new HashSet<>();

        for(RedPacketSendRecordItem item:mDataSource) {
            recordIdIndex.add(item.clusterId);
        }

        for(RedPacketSendRecordItem item:data) {

            if(!recordIdIndex.contains(item.clusterId)) {
                mDataSource.add(item);
            }
        }

        notifyDataSetChanged();
    }




}
