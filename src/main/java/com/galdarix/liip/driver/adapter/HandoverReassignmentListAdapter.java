/*
 * Lists ReceiveGoodsListModel rows for choosing which items to reassign, each with a checkbox,
 * getBstkd, recipient name (getShrxm), address and goods details. A checkbox click toggles the
 * model, redraws the list and sends message 1 to the Handler, so the owner can update its view of
 * the selection. refreshData appends more items to the same list.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.ReceiveGoodsListModel;

import java.util.List;

public class HandoverReassignmentListAdapter extends BaseAdapter{
    private Context context;
    private List<ReceiveGoodsListModel> receiveGoodsListModels;
    /**
     * Must be non-null, since every checkbox click sends to it.
     */
    private Handler mHandler ;
    public HandoverReassignmentListAdapter(Context context, List<ReceiveGoodsListModel> receiveGoodsListModels,Handler handler) {
        this.context = context;
        this.receiveGoodsListModels = receiveGoodsListModels;
        this.mHandler=handler;
    }

    @Override
    public int getCount() {
        return receiveGoodsListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return receiveGoodsListModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.handover_reassignment_list_item, null);
            holder.checkBox=(CheckBox)convertView.findViewById(R.id.checkbox) ;
            holder.bstkd=(TextView)convertView.findViewById(R.id.bstkd) ;
            holder.name=(TextView)convertView.findViewById(R.id.name) ;
            holder.addr=(TextView)convertView.findViewById(R.id.addr) ;
            holder.goods=(TextView)convertView.findViewById(R.id.goods) ;
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tick is restored from the model on every bind, so recycled rows never show a stale
        // selection.
        holder.checkBox.setChecked(receiveGoodsListModels.get(position).isChecked());
        holder.bstkd.setText(receiveGoodsListModels.get(position).getBstkd());
        holder.name.setText(receiveGoodsListModels.get(position).getShrxm());
        holder.addr.setText(receiveGoodsListModels.get(position).getAddress());
        holder.goods.setText(receiveGoodsListModels.get(position).getGoodsDetails());

        // Replaced on every bind, so the captured position always matches the row being shown.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is toggled before the redraw and the message are issued, so both see
                // the new state.
                receiveGoodsListModels.get(position).toggle();
                notifyDataSetChanged();
                mHandler.sendEmptyMessage(1);
            }
        });
        return convertView;
    }
    /**
     * Appends rather than replaces: the given items go onto the end of the list the adapter was
     * built with, which is the caller's own list object, so the caller sees them too. An empty
     * list just triggers a redraw.
     */
    public void refreshData(List<ReceiveGoodsListModel> list){
        receiveGoodsListModels.addAll(list);
        notifyDataSetChanged();
    }
    private class ViewHolder {
        private CheckBox checkBox;
        private TextView bstkd;
        private TextView name;
        private TextView addr;
        private TextView goods;
    }
}
