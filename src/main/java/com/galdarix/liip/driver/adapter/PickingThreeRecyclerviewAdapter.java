/*
 * Lists the handover detail rows under a picking card, showing the order number and a picked/total
 * count followed by a unit suffix. The list is the one passed in by reference, and rows are bound
 * from it directly by index.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.PickDetailModel;

import java.util.List;

public class PickingThreeRecyclerviewAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<PickDetailModel> handoverDetailList;

    public PickingThreeRecyclerviewAdapter(Context context, List<PickDetailModel> handoverDetailList) {
        this.context = context;
        this.handoverDetailList = handoverDetailList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.picking_three_recylcerview, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        itemViewHolder.jjz_tv.setText(handoverDetailList.get(i).getOrderNo());
        // With 2 picked out of 5 the text reads "2/5" followed by the unit character.
        itemViewHolder.tai_tv.setText(handoverDetailList.get(i).getPickedNumber()+"/"+
                handoverDetailList.get(i).getTotalNumber()+"台");
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, since its size is read directly.
        return handoverDetailList.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView jjz_tv,tai_tv;
        public ItemViewHolder(View itemView) {
            super(itemView);
            jjz_tv = itemView.findViewById(R.id.jjz_tv);
            tai_tv = itemView.findViewById(R.id.tai_tv);
        }
    }
}
