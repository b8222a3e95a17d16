/*
 * Lists the vehicle orders inside a picking card and supports collapsing. The owner swaps in
 * either a one-item list or the full list through setHideList, setOpenList or setRealList, which
 * also set the isHide and isOpen flags and the more_or_less label on the models. A tap on the last
 * row's label asks the registered HideOrShowCallBack to open or hide, and the callback is expected
 * to call back into setOpenList or setHideList. The callback must be set before rows bind, since
 * click listeners are attached only when it is non-null.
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

public class PickingTwoRecyclerviewAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<PickDetailModel> numberOfVehicleDetailList;
    /**
     * At most one is true after any setter: isHide for the collapsed one-item list and isOpen for
     * the expanded list; both false means taps do nothing.
     */
    private boolean isHide,isOpen;
    public PickingTwoRecyclerviewAdapter(Context context, List<PickDetailModel> numberOfVehicleDetailList) {
        this.context = context;
        this.numberOfVehicleDetailList = numberOfVehicleDetailList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.picking_two_recylcerview, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        itemViewHolder.pc_tv.setText(numberOfVehicleDetailList.get(position).getOrderNo());
        itemViewHolder.yd_count_tv.setText("运单数："+numberOfVehicleDetailList.get(position).getyCount());
        itemViewHolder.tai_count_tv.setText("台数："+numberOfVehicleDetailList.get(position).getPickedNumber()+
                "/"+numberOfVehicleDetailList.get(position).getTotalNumber());
        // The label text is stored on the model itself, so it survives rebinds and is shared with
        // any other list holding the same object.
        itemViewHolder.more_or_less_tv.setText(numberOfVehicleDetailList.get(position).getMore_or_less());

        if (hideOrShowCallBack != null){
            itemViewHolder.more_or_less_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the last row reacts: in the collapsed one-item list that is row 0, and
                    // in the expanded list it is the row carrying the collapse label.
                    if (position == numberOfVehicleDetailList.size() - 1){
                        if (isOpen){
                            hideOrShowCallBack.hide();
                        }else if (isHide){
                            hideOrShowCallBack.open();
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return numberOfVehicleDetailList == null ? 0 : numberOfVehicleDetailList.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView pc_tv, yd_count_tv, tai_count_tv, more_or_less_tv;
        public ItemViewHolder(View itemView) {
            super(itemView);
            pc_tv = itemView.findViewById(R.id.pc_tv);
            yd_count_tv = itemView.findViewById(R.id.yd_count_tv);
            tai_count_tv = itemView.findViewById(R.id.tai_count_tv);
            more_or_less_tv = itemView.findViewById(R.id.more_or_less_tv);
        }
    }

    /**
     * The list must be non-empty because item 0 is labelled; the flags are set after
     * notifyDataSetChanged, which works because they are read only when a label is tapped.
     */
    public void setHideList(List<PickDetailModel> numberOfVehicleDetailList){
        this.numberOfVehicleDetailList = numberOfVehicleDetailList;
        this.numberOfVehicleDetailList.get(0).setMore_or_less("查看更多");
        notifyDataSetChanged();
        isHide = true;isOpen = false;
    }

    public void setOpenList(List<PickDetailModel> numberOfVehicleDetailList){
        this.numberOfVehicleDetailList = numberOfVehicleDetailList;
        // Item 0's label is cleared because the same object sits at the top of the hide list and
        // would otherwise keep its expand text.
        this.numberOfVehicleDetailList.get(0).setMore_or_less("");
        this.numberOfVehicleDetailList.get(this.numberOfVehicleDetailList.size() - 1)
                .setMore_or_less("收起");
        isOpen = true;isHide = false;
        notifyDataSetChanged();
    }

    public void setRealList(List<PickDetailModel> numberOfVehicleDetailList){
        this.numberOfVehicleDetailList = numberOfVehicleDetailList;
        notifyDataSetChanged();
        isHide = false;isOpen = false;
    }

    /**
     * This clears the list object itself, which may be the list held by the parent model.
     */
    public void clearData(){
        if (numberOfVehicleDetailList != null){
            numberOfVehicleDetailList.clear();
            notifyDataSetChanged();
        }
    }


    private HideOrShowCallBack hideOrShowCallBack;

    public void setHideOrShowCallBack(HideOrShowCallBack hideOrShowCallBack) {
        this.hideOrShowCallBack = hideOrShowCallBack;
    }

    public interface HideOrShowCallBack{
        void hide();
        void open();
    }
}
