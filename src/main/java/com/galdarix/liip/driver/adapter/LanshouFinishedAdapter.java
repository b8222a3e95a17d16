/*
 * Shows a read-only RecyclerView list of receive-goods records. Each row gives the source number,
 * recipient, goods details, source, receive name and completion time. addItem replaces the content
 * and addMoreItem appends a page at the end. Both work on the list passed to the constructor, not
 * on a copy.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.ReceiveGoodsListModel;

import java.util.List;

public class LanshouFinishedAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ReceiveGoodsListModel> receiveGoodsListModels;

    public LanshouFinishedAdapter(Context context, List<ReceiveGoodsListModel> data) {
        this.context = context;
        receiveGoodsListModels = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lanshou_finished_item, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Every field is read fresh from the record at this position; the row keeps no state
        // between binds.
        itemHolder.source_order_id_tv.setText(receiveGoodsListModels.get(position).getSourceSn());
        itemHolder.shrxm_tv.setText(receiveGoodsListModels.get(position).getShrxm());
        itemHolder.goods_detail_tv.setText(receiveGoodsListModels.get(position).getGoodsDetails());
        itemHolder.address_or_source_tv.setText(receiveGoodsListModels.get(position).getSource());
        itemHolder.receive_name_tv.setText(receiveGoodsListModels.get(position).getReceiveName());
        itemHolder.tvTime.setText(receiveGoodsListModels.get(position).getCompleteDates());

        // Stores the bound position on the row view as its tag.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return receiveGoodsListModels.size();
    }

    /**
     * Clears the held list, refills it in place, then redraws every row.
     */
    public void addItem(List<ReceiveGoodsListModel> receiveGoodsListModels) {
        this.receiveGoodsListModels.clear();
        this.receiveGoodsListModels.addAll(receiveGoodsListModels);
        notifyDataSetChanged();
    }

    /**
     * Appends records after the current end and announces only the new range, so rows already
     * shown are not rebound. Example: with 20 rows held and 10 new records, rows 20 to 29 are
     * reported as inserted. If addAll reports no change, as for an empty list, nothing is
     * announced.
     */
    public void addMoreItem(List<ReceiveGoodsListModel> receiveGoodsListModels) {
        int start = this.receiveGoodsListModels.size();
        boolean addResult = this.receiveGoodsListModels.addAll(receiveGoodsListModels);
        if (addResult) {
            notifyItemRangeInserted(start, receiveGoodsListModels.size());
        }
    }



    /**
     * Holds the six text views of one row, looked up once when the row is inflated.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView source_order_id_tv;
        private TextView shrxm_tv;
        private TextView goods_detail_tv;
        private TextView address_or_source_tv;
        private TextView receive_name_tv;
        TextView tvTime;

        public ItemViewHolder(View itemView) {
            super(itemView);
            source_order_id_tv = (TextView) itemView.findViewById(R.id.source_order_id_tv);
            shrxm_tv = (TextView) itemView.findViewById(R.id.shrxm_tv);
            goods_detail_tv = (TextView) itemView.findViewById(R.id.goods_detail_tv);
            address_or_source_tv = (TextView) itemView.findViewById(R.id.address_or_source_tv);
            receive_name_tv = (TextView) itemView.findViewById(R.id.receive_name_tv);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
