/*
 * Shows a RecyclerView list of unfinished receive-goods records, one row per order. Each row has
 * the source number, a status image, recipient, goods details, source, receive name, order date
 * and a checkbox. A checkbox click toggles the record's checked flag in the list passed to the
 * constructor and redraws all rows. Rows whose status is "6" also show an image button that opens
 * a LanshouLanjieDialog for that record. addItem replaces the content and addMoreItem appends a
 * page; both change the caller's list, because it is kept by reference.
 */
package com.galdarix.liip.driver.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.ReceiveGoodsListModel;
import com.galdarix.liip.driver.view.LanshouLanjieDialog;

import java.util.List;

public class LanshouUnfinishedByOrderAdapter extends RecyclerView.Adapter {
    /**
     * Kept because the dialog needs a Context, in addition to building the inflater below.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ReceiveGoodsListModel> receiveGoodsListModels;

    public LanshouUnfinishedByOrderAdapter(Context context, List<ReceiveGoodsListModel> data) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        receiveGoodsListModels = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.lanshou_unfinished_by_order_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.source_order_id_tv.setText(receiveGoodsListModels.get(position).getSourceSn());
        // The button is hidden and its listener removed on every bind. A recycled holder may still
        // carry the visible button and click handler of a status "6" record shown earlier.
        itemHolder.lsljcl_btn.setVisibility(View.GONE);
        itemHolder.lsljcl_btn.setOnClickListener(null);
        // Putting the literal first lets a null status fall through to the else branch. Only
        // status "6" makes the button visible.
        if ("0".equals(receiveGoodsListModels.get(position).getOrderStatus())) {
            itemHolder.order_states_img.setBackgroundResource(R.mipmap.yipeic);
        } else if ("1".equals(receiveGoodsListModels.get(position).getOrderStatus())) {
            itemHolder.order_states_img.setBackgroundResource(R.mipmap.yilanshou);
        } else if ("2".equals(receiveGoodsListModels.get(position).getOrderStatus())) {
            itemHolder.order_states_img.setBackgroundResource(R.mipmap.ycch);
        } else if ("3".equals(receiveGoodsListModels.get(position).getOrderStatus())) {
            itemHolder.order_states_img.setBackgroundResource(R.mipmap.yccx);
        } else if ("4".equals(receiveGoodsListModels.get(position).getOrderStatus())) {
            itemHolder.order_states_img.setBackgroundResource(R.mipmap.quehuo);
        } else if ("6".equals(receiveGoodsListModels.get(position).getOrderStatus())) {
            itemHolder.order_states_img.setBackgroundResource(R.mipmap.lslj2);
            itemHolder.lsljcl_btn.setVisibility(View.VISIBLE);
        } else {
            // Resource 0 clears any image left in this holder by the previous record.
            itemHolder.order_states_img.setBackgroundResource(0);
        }
        itemHolder.shrxm_tv.setText(receiveGoodsListModels.get(position).getShrxm());
        itemHolder.goods_detail_tv.setText(receiveGoodsListModels.get(position).getGoodsDetails());
        itemHolder.address_or_source_tv.setText(receiveGoodsListModels.get(position).getSource());
        itemHolder.receive_name_tv.setText(receiveGoodsListModels.get(position).getReceiveName());
        itemHolder.tvTime.setText(receiveGoodsListModels.get(position).getOrderDates());

        // The checked state is restored from the model on each bind, since checkbox views are
        // reused across records.
        itemHolder.cb.setChecked(receiveGoodsListModels.get(position).isChecked());
        itemHolder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                receiveGoodsListModels.get(position).toggle();
                notifyDataSetChanged();
            }
        });
        // The click handler is attached only for status "6", matching the visibility set above.
        // Other rows keep the null listener set at the start of the bind.
        if (("6").equals(receiveGoodsListModels.get(position).getOrderStatus())) {
            itemHolder.lsljcl_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    showLanjieDialog(position);

                }
            });
        }
        // Stores the bound position on the row view as its tag.
        holder.itemView.setTag(position);
    }

    /**
     * Builds a LanshouLanjieDialog with the dialog style for the record at this position. If it is
     * a Dialog it is shown through VdsAgent.showDialog; otherwise it is shown by its own show().
     */
    private void showLanjieDialog(int position) {
        LanshouLanjieDialog dialog = new LanshouLanjieDialog(mContext, R.style.dialog, receiveGoodsListModels.get(position));
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

    @Override
    public int getItemCount() {
        return receiveGoodsListModels.size();
    }

    public void addItem(List<ReceiveGoodsListModel> receiveGoodsListModels) {
        this.receiveGoodsListModels.clear();
        this.receiveGoodsListModels.addAll(receiveGoodsListModels);
        notifyDataSetChanged();
    }

    /**
     * Appends a page after the current end and reports only the inserted range. Example: 15 rows
     * held plus 5 new records gives an insertion of 5 rows at position 15. An empty page makes
     * addAll return false, so nothing is reported.
     */
    public void addMoreItem(List<ReceiveGoodsListModel> receiveGoodsListModels) {
        int start = this.receiveGoodsListModels.size();
        boolean addResult = this.receiveGoodsListModels.addAll(receiveGoodsListModels);
        if (addResult) {
            notifyItemRangeInserted(start, receiveGoodsListModels.size());
        }
    }

    /**
     * Looks up a row's views once per inflated row; lsljcl_btn is the button that only status "6"
     * makes visible.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cb;
        private TextView source_order_id_tv;
        private ImageView order_states_img;
        private TextView shrxm_tv;
        private TextView goods_detail_tv;
        private TextView address_or_source_tv;
        private TextView receive_name_tv;
        private ImageButton lsljcl_btn;
        private TextView tvTime;
        public ItemViewHolder(View view) {
            super(view);
            cb = (CheckBox) view.findViewById(R.id.lanshou_unfinished_by_order_checkbox);
            source_order_id_tv = (TextView) view.findViewById(R.id.source_order_id_tv);
            order_states_img = (ImageView) view.findViewById(R.id.order_states_img);
            shrxm_tv = (TextView) view.findViewById(R.id.shrxm_tv);
            goods_detail_tv = (TextView) view.findViewById(R.id.goods_detail_tv);
            address_or_source_tv = (TextView) view.findViewById(R.id.address_or_source_tv);
            receive_name_tv = (TextView) view.findViewById(R.id.receive_name_tv);
            lsljcl_btn = (ImageButton) view.findViewById(R.id.lsljcl_btn);
            tvTime=(TextView)view.findViewById(R.id.tv_time);
        }
    }
}
