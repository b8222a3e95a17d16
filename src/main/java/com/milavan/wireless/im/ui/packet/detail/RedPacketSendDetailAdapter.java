/*
 * Shows a sent red packet's details as one scrolling list: a head row with amount and memo, one
 * row per receiver, and a tail row whose text opens the send-record screen. bindDataSource stores
 * the amount, the memo and a copy of the receiver list, then refreshes. getItemCount,
 * getItemViewType and onBindViewHolder all derive positions from that list's size: the head is
 * position 0, the receivers follow, and the tail comes last.
 */
package com.milavan.wireless.im.ui.packet.detail;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 红包领取详情适配器
 */

public class RedPacketSendDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The three view types are head, receiver row and tail. getItemViewType and onCreateViewHolder
     * must agree on these values.
     */
    private static final int TYPE_HEAD   = 0;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_TAIL   = 2;


    public class RedPacketSendDetailHeadVH extends RecyclerView.ViewHolder {
        public TextView sendCommentsView;
        public TextView sendAmountView;

        public RedPacketSendDetailHeadVH(View itemView) {
            super(itemView);
            sendAmountView = (TextView)itemView.findViewById(R.id.red_packet_send_amount);
            sendCommentsView = (TextView)itemView.findViewById(R.id.red_packet_send_comments);
        }
    }

    public class RedPacketSendDetailItemVH extends RecyclerView.ViewHolder {
        public ImageView headIcon;
        public TextView  receiverView;
        public TextView  statusView;

        public RedPacketSendDetailItemVH(View itemView) {
            super(itemView);
            headIcon = (ImageView)itemView.findViewById(R.id.red_packet_send_receiver_img);
            receiverView = (TextView)itemView.findViewById(R.id.red_packet_send_receiver);
            statusView = (TextView)itemView.findViewById(R.id.red_packet_send_status);
        }
    }

    /**
     * The tail row has no data to bind; its only job is the click handler, set up once when the
     * holder is created.
     */
    public class RedPacketSendDetailTailVH extends RecyclerView.ViewHolder {

        public RedPacketSendDetailTailVH(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(final View itemView) {
            TextView recordTextView = (TextView)itemView.findViewById(R.id.red_packet_send_record_text);
            recordTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An implicit intent matched by its action alone, started from the row's own
                    // context.
                    Intent intent = new Intent();
                    intent.setAction("com.milavan.wireless.im.redpacket.send.record.ACTION");
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }

    private IImageAdapter       imageAdapter;
    private List<RedPacketSendDetailItem> mDataSource;
    private String              mAmount;
    private String              mComments;

    /**
     * The image loader is looked up once. onBindViewHolder skips avatar loading when this lookup
     * returned null.
     */
    public RedPacketSendDetailAdapter() {
        mDataSource = new ArrayList<>();
        imageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);
    }

    /**
     * Drops the earlier rows, then copies the given items into the adapter's own list. Later
     * changes to the caller's list do not show until the next bind.
     */
    public void bindDataSource(String amount, String comments, List<RedPacketSendDetailItem> list) {
        mAmount = amount;
        mComments = comments;
        mDataSource.clear();
        mDataSource.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Adds two rows for head and tail, so an empty list still shows 2 rows. With 3 receivers
        // there are 5 rows: head at 0, receivers at 1 to 3, tail at 4.
        return mDataSource == null ? 0 : mDataSource.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        } else if (position == mDataSource.size() + 1) {
            // The tail sits one past the last receiver, at index size + 1.
            return TYPE_TAIL;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_HEAD) {
            RedPacketSendDetailHeadVH headViewHolder = (RedPacketSendDetailHeadVH)holder;
            headViewHolder.sendAmountView.setText(mAmount);
            headViewHolder.sendCommentsView.setText(mComments);
        } else if (getItemViewType(position) == TYPE_TAIL){
            // The tail has nothing to bind.
            return ;
        } else {
            // Shifts by one for the head row, so position 1 reads the first receiver.
            RedPacketSendDetailItem item = mDataSource.get(position - 1);
            RedPacketSendDetailItemVH itemViewHolder = (RedPacketSendDetailItemVH)holder;
            if (!TextUtils.isEmpty(item.receiverPhoto)) {
                if (imageAdapter != null && !TextUtils.isEmpty(item.receiverPhoto)) {
                    imageAdapter.loadImage(itemViewHolder.headIcon, item.receiverPhoto);
                }
            } else {
                // Clears the avatar so a recycled row does not keep a previous receiver's photo.
                itemViewHolder.headIcon.setImageDrawable(null);
            }
            itemViewHolder.receiverView.setText(item.receiverName);
            itemViewHolder.statusView.setText(item.status);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Each type inflates its own layout without attaching it to the parent; RecyclerView
        // attaches it.
        if (viewType == TYPE_HEAD) {
            View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.red_packet_send_detail_head, parent, false);
            holder = new RedPacketSendDetailHeadVH(headView);
        } else if (viewType == TYPE_TAIL) {
            View tailView = LayoutInflater.from(parent.getContext()).inflate(R.layout.red_packet_send_detail_tail, parent, false);
            holder = new RedPacketSendDetailTailVH(tailView);
        } else {
            View normalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.red_packet_send_detail_item, parent, false);
            holder = new RedPacketSendDetailItemVH(normalView);
        }
        return holder;
    }
}
