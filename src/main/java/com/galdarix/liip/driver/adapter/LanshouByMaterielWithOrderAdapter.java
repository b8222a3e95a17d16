/*
 * Shows a checkable RecyclerView list of receive-goods records, one row per record, with source
 * number, status image, recipient name, quantity and address. The adapter works directly on the
 * list given to the constructor, so addItem and the checkbox toggles also change the caller's
 * list. Each checkbox click flips that record's checked flag, redraws every row and sends message
 * 1 to the Handler given at construction.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.ReceiveGoodsListModel;

import java.util.List;

public class LanshouByMaterielWithOrderAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ReceiveGoodsListModel> receiveGoodsListModels;
    /**
     * Receives an empty message with what = 1 after each checkbox toggle.
     */
    private Handler handler;

    public LanshouByMaterielWithOrderAdapter(Context context, List<ReceiveGoodsListModel> data, Handler handler) {
        this.context = context;
        receiveGoodsListModels = data;
        this.handler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lanshou_by_materiel_with_order_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.source_order_id_tv.setText(receiveGoodsListModels.get(position).getSourceSn());
        // Picks the status image from the order status string; codes "0" to "4" and "6" each have
        // their own image. Putting the literal first means a null status falls to the else branch
        // instead of throwing.
        if ("0".equals(receiveGoodsListModels.get(position).getOrderStatus())) {
            viewHolder.state_img.setBackgroundResource(R.mipmap.yipeic);
        } else if ("1".equals(receiveGoodsListModels.get(position).getOrderStatus())) {
            viewHolder.state_img.setBackgroundResource(R.mipmap.yilanshou);
        } else if ("2".equals(receiveGoodsListModels.get(position).getOrderStatus())) {
            viewHolder.state_img.setBackgroundResource(R.mipmap.ycch);
        } else if ("3".equals(receiveGoodsListModels.get(position).getOrderStatus())) {
            viewHolder.state_img.setBackgroundResource(R.mipmap.yccx);
        } else if ("4".equals(receiveGoodsListModels.get(position).getOrderStatus())) {
            viewHolder.state_img.setBackgroundResource(R.mipmap.quehuo);
        } else if ("6".equals(receiveGoodsListModels.get(position).getOrderStatus())) {
            viewHolder.state_img.setBackgroundResource(R.mipmap.lslj);
        } else {
            // Resource 0 clears the background, so a recycled row never keeps the image of the
            // record it showed before.
            viewHolder.state_img.setBackgroundResource(0);
        }
        viewHolder.receive_name_tv.setText(receiveGoodsListModels.get(position).getShrxm());
        // Appending "" turns the quantity into a String, whatever its type, before it reaches
        // setText.
        viewHolder.count_tv.setText(receiveGoodsListModels.get(position).getKwmeng() + "");
        viewHolder.address_tv.setText(receiveGoodsListModels.get(position).getAddress());
        // The check mark is restored from the model on every bind, because the same CheckBox view
        // is reused for other records.
        viewHolder.checkBox.setChecked(receiveGoodsListModels.get(position).isChecked());
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Flips the model flag. The full refresh then redraws every check mark from the
                // models, and message 1 tells the handler's owner that the selection changed.
                receiveGoodsListModels.get(position).toggle();
                notifyDataSetChanged();
                handler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return receiveGoodsListModels.size();
    }

    /**
     * Replaces the whole content with the given records. The held list is cleared and refilled in
     * place, not swapped, so the reference shared with the caller stays the same.
     */
    public void addItem(List<ReceiveGoodsListModel> receiveGoodsListModels) {
        this.receiveGoodsListModels.clear();
        this.receiveGoodsListModels.addAll(receiveGoodsListModels);
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views once per inflated row, so binding does not search the view tree
     * again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView source_order_id_tv;
        private ImageView state_img;
        private TextView receive_name_tv;
        private TextView count_tv;
        private TextView address_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            source_order_id_tv = (TextView) itemView.findViewById(R.id.source_order_id_tv);
            state_img = (ImageView) itemView.findViewById(R.id.state_img);
            receive_name_tv = (TextView) itemView.findViewById(R.id.receive_name_tv);
            count_tv = (TextView) itemView.findViewById(R.id.count_tv);
            address_tv = (TextView) itemView.findViewById(R.id.address_tv);
        }
    }
}
