/*
 * Lists received red packet records under a summary head row that shows the received count, avatar
 * and total amount. The adapter keeps one RedPacketPickupRecord: bindDataSource replaces it, and
 * updateDataSource appends a further page's items to its list. Rows map to records shifted by one
 * for the head.
 */
package com.milavan.wireless.im.ui.packet.pickup.record;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.im.ui.R;

/**
 * 红包领取记录Adapter
 */

public class RedPacketPickupRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RedPacketPickupRecord mDataSource;
    private IImageAdapter mImageAdapter;
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_NORMAL = 1;

    /**
     * Starts with an empty record whose list is null, so getItemCount returns 0 and nothing is
     * drawn until data is bound.
     */
    public RedPacketPickupRecordAdapter() {
        mDataSource = new RedPacketPickupRecord();
        mImageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);
    }

    public RedPacketPickupRecordAdapter(RedPacketPickupRecord dataSource) {
        mImageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);
        mDataSource = dataSource;
    }

    /**
     * Keeps the caller's object itself, not a copy, so updateDataSource later appends into that
     * same object's list.
     */
    public void bindDataSource(RedPacketPickupRecord dataSource) {
        mDataSource = dataSource;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mDataSource != null && mDataSource.records != null) {
            // One extra row for the head, so 20 records give 21 rows.
            return mDataSource.records.size() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_HEAD) {
            final RedPacketSendRecordHeadVH vh = (RedPacketSendRecordHeadVH)holder;

            final View view = vh.txtRecordCount;
            final Resources resources = view.getContext().getResources();
            // Formats receivedCount into the count string resource.
            String count = resources.getString(R.string.red_packet_receive_count, mDataSource.receivedCount);

            vh.txtRecordCount.setText(count);

            String url = mDataSource.avatarUrl;
            // The avatar is loaded only when a url is present; otherwise the view keeps whatever
            // image it had.
            if (!TextUtils.isEmpty(url)) {
                mImageAdapter.loadImage(vh.imgAvatar, url);
            }

            vh.totalAmountView.setText(mDataSource.totalAmount);
        } else {
            // Position 1 reads the first record, since position 0 is the head.
            RedPacketPickupRecordItem item = mDataSource.records.get(position - 1);

            RedPacketSendRecordViewHolder vh = (RedPacketSendRecordViewHolder)holder;
            vh.amountView.setText(item.amount);
            vh.statusView.setText(item.status);
            vh.sendDateView.setText(item.sendDate);
            vh.titleView.setText(item.title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        if (viewType == TYPE_HEAD) {
            View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.red_packet_pickup_rd_head, parent, false);
            // The tag lets the fragment's divider decoration draw the head's divider without a
            // left inset.
            headView.setTag("head");
            vh = new RedPacketSendRecordHeadVH(headView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.red_packet_send_rd_item, parent, false);
            vh = new RedPacketSendRecordViewHolder(view);
        }
        return vh;
    }

    public class RedPacketSendRecordHeadVH extends RecyclerView.ViewHolder {
        public ImageView imgAvatar;
        public TextView txtRecordCount;
        public TextView totalAmountView;

        public RedPacketSendRecordHeadVH(View itemView) {
            super(itemView);

            totalAmountView = (TextView)itemView.findViewById(R.id.txtAmount);
            imgAvatar = (ImageView)itemView.findViewById(R.id.imgAvatar);
            txtRecordCount = (TextView)itemView.findViewById(R.id.txtRecordCount);
        }
    }

    public class RedPacketSendRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView statusView;
        public TextView amountView;
        public TextView sendDateView;

        public RedPacketSendRecordViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.record_item_title);
            amountView = (TextView)itemView.findViewById(R.id.record_item_amount);
            sendDateView = (TextView)itemView.findViewById(R.id.record_item_date);
            statusView = (TextView)itemView.findViewById(R.id.record_item_status);
        }
    }
    public void updateDataSource(RedPacketPickupRecord item) {

        // When the current list is null, the incoming list is adopted as is; otherwise its items
        // are appended. Pages must therefore arrive in order and only once each, or rows repeat.
        if (mDataSource.records == null) {
            mDataSource.records = item.records;
        } else {
            mDataSource.records.addAll(item.records);
        }
        notifyDataSetChanged();
    }
}
