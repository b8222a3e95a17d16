/*
 * Shows a RecyclerView list of unfinished receive-goods records, one row per material entry. Each
 * row gives the material number, goods details, address, receive name, an expected count, an
 * actual count and a checkbox. The checked flag lives on each record in the list passed to the
 * constructor, so the owner can read the selection from that same list. A click toggles the flag
 * and redraws all rows, with no handler notified.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.ReceiveGoodsListModel;

import java.util.List;

/**
 * Description: 未完成，扫描签收，按物料维度
 **/
public class LanshouUnfinishedByMaterielAdapter extends RecyclerView.Adapter {
    /**
     * Created once from the constructor's context and reused for every row.
     */
    private LayoutInflater mInflater;
    private List<ReceiveGoodsListModel> receiveGoodsListModels;

    public LanshouUnfinishedByMaterielAdapter(Context context, List<ReceiveGoodsListModel> data) {
        mInflater = LayoutInflater.from(context);
        receiveGoodsListModels = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take the RecyclerView's layout
        // parameters, while the RecyclerView itself adds the view.
        View view = mInflater.inflate(R.layout.lanshou_unfinished_by_materiel_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.matnr.setText(receiveGoodsListModels.get(position).getMatnr());
        itemViewHolder.goods_detail.setText(receiveGoodsListModels.get(position).getGoodsDetails());
        itemViewHolder.address.setText(receiveGoodsListModels.get(position).getAddress());
        itemViewHolder.receive_name.setText(receiveGoodsListModels.get(position).getReceiveName());
        // Both counts are turned into Strings by appending "" before they are shown.
        itemViewHolder.ying.setText(receiveGoodsListModels.get(position).getKwmeng() + "");
        itemViewHolder.shi.setText(receiveGoodsListModels.get(position).getShi() + "");

        // Restored from the model on each bind, because a recycled row still carries the previous
        // record's check mark.
        itemViewHolder.checkBox.setChecked(receiveGoodsListModels.get(position).isChecked());
        itemViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The model flag is the source of truth; notifyDataSetChanged redraws every
                // checkbox from it.
                receiveGoodsListModels.get(position).toggle();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return receiveGoodsListModels.size();
    }

    /**
     * Clears and refills the held list in place, then redraws all rows.
     */
    public void addItem(List<ReceiveGoodsListModel> receiveGoodsListModels) {
        this.receiveGoodsListModels.clear();
        this.receiveGoodsListModels.addAll(receiveGoodsListModels);
        notifyDataSetChanged();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView matnr;
        private TextView goods_detail;
        private TextView address;
        private TextView receive_name;
        private TextView ying;
        private TextView shi;


        public ItemViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.lanshou_unfinished_by_materiel_checkbox);
            matnr = (TextView) view.findViewById(R.id.matnr_tv);
            goods_detail = (TextView) view.findViewById(R.id.goods_detail_tv);
            address = (TextView) view.findViewById(R.id.address_tv);
            receive_name = (TextView) view.findViewById(R.id.receive_name_tv);
            ying = (TextView) view.findViewById(R.id.ying);
            shi = (TextView) view.findViewById(R.id.shi);
        }
    }
}
