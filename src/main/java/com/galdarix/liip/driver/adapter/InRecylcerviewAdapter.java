/*
 * Lists waybill groups as RecyclerView rows. Each row has a checkbox, a dispatch label, the
 * waybill count, the unit count and a status label. The flag passed in picks the status wording.
 * Flag 1 shows an awaiting-docking or awaiting-loading badge, depending on getArrivedUploadFlag.
 * Flag 2 shows awaiting-unloading text. Tapping a checkbox toggles the model's checked state and
 * rebinds every row, so the box always mirrors the model.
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
import com.galdarix.liip.driver.model.WaybillWhInfoModel;

import java.util.List;

public class InRecylcerviewAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<WaybillWhInfoModel> wiiList;
    /**
     * Stage selector. Value 1 styles the status as a coloured badge, 2 sets text only, and any
     * other value leaves the status view as inflated or recycled.
     */
    private int flag;

    public InRecylcerviewAdapter(Context context, List<WaybillWhInfoModel> wiiList, int flag) {
        this.context = context;
        this.wiiList = wiiList;
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.int_recylcerview, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The checkbox is set from the model on every bind, so a recycled row never keeps another
        // group's check state.
        itemViewHolder.checkBox.setChecked(wiiList.get(position).isChecked());
        itemViewHolder.peiche_tv.setText(wiiList.get(position).getPeiche());
        itemViewHolder.yundan_tv.setText("运单：" + wiiList.get(position).getWwiCount());
        itemViewHolder.taishu_tv.setText("台数：" + wiiList.get(position).getKwmeng());
        switch (flag) {
            case 1:
                // Only the exact string "0" gives the green awaiting-docking badge. Any other
                // value, including null, gives the red awaiting-loading badge, and both use white
                // text.
                if ("0".equals(wiiList.get(position).getArrivedUploadFlag())) {
                    itemViewHolder.zhuangtai_tv.setText("待靠台");
                    itemViewHolder.zhuangtai_tv.setBackgroundResource(R.drawable.green_circle_bg);
                    itemViewHolder.zhuangtai_tv.setTextColor(0xffffffff);
                } else {
                    itemViewHolder.zhuangtai_tv.setText("待装货");
                    itemViewHolder.zhuangtai_tv.setBackgroundResource(R.drawable.red_circle_bg);
                    itemViewHolder.zhuangtai_tv.setTextColor(0xffffffff);
                }
                break;
            case 2:
                // Only the text is set here. Background and colour stay as defined in the layout,
                // since in this mode rows never receive the flag-1 styling.
                itemViewHolder.zhuangtai_tv.setText("待卸货");
                break;
        }
        itemViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // The model is toggled first, and notifyDataSetChanged then rebinds all rows. The
                // position used is the one captured at bind time, which stays correct because the
                // full refresh rebinds every row.
                wiiList.get(position).toggle();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so the list must be non-null when the adapter is
        // created.
        return wiiList.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView peiche_tv;
        private TextView yundan_tv;
        private TextView taishu_tv;
        private TextView zhuangtai_tv;

        /**
         * Child views are looked up once per holder and reused on every later bind.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            peiche_tv = (TextView) itemView.findViewById(R.id.peiche_tv);
            yundan_tv = (TextView) itemView.findViewById(R.id.yundan_tv);
            taishu_tv = (TextView) itemView.findViewById(R.id.taishu_tv);
            zhuangtai_tv = (TextView) itemView.findViewById(R.id.zhuangtai_tv);
        }
    }
}
