/*
 * Shows warehouse groups in an outer RecyclerView, each group row holding a nested RecyclerView of
 * its waybills driven by InRecylcerviewAdapter. The constructor flag picks the loading or
 * unloading heading and is handed on to each inner adapter. A select-all button per group flips
 * the checked state of all of that group's waybills and refreshes only that group's inner list.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.WaybillWhInfoModel;
import com.galdarix.liip.driver.model.ZXPNData;

import java.util.List;

public class ZHNListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ZXPNData> zxpDataList;//外层数据集合
    /**
     * 1 gives the 装车仓库 heading and 2 the 卸车仓库 heading; the same value goes to every inner adapter.
     */
    private int flag;//标识区分数据格式

    public ZHNListAdapter(Context context, List<ZXPNData> zxpDataList, int flag) {
        this.context = context;
        this.zxpDataList = zxpDataList;
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout parameters come from RecyclerView
        // defaults rather than the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.out_recylcerview, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A one-element array lets the anonymous listener flip the value; it is created on each
        // binding, so a rebound row starts at false again.
        final boolean[] isAllChecked = {false};//全选状态

        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // A new layout manager and inner adapter are built on every binding, over that group's own
        // waybill list.
        itemHolder.in_recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        final InRecylcerviewAdapter adapter = new InRecylcerviewAdapter(context, zxpDataList.get(position).getWiiList(), flag);
        itemHolder.in_recyclerView.setAdapter(adapter);

        // Any flag other than 1 or 2 leaves text1 unset, so a recycled row keeps its old heading.
        if (flag == 1) {
            itemHolder.text1.setText("装车仓库：" + zxpDataList.get(position).getAreaName());
        } else if (flag == 2) {
            itemHolder.text1.setText("卸车仓库：" + zxpDataList.get(position).getAreaName());
        }
        itemHolder.text2.setText("仓库地址：" + zxpDataList.get(position).getAreaAddress());
        itemHolder.text3.setText("总运单数：" + zxpDataList.get(position).getYdCount() +
                "  总台数：" + zxpDataList.get(position).getKwmeng());
        //全选按钮点击事件
        itemHolder.out_button.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                isAllChecked[0] = !isAllChecked[0];
                // Example: the first tap sets isAllChecked to true and checks every waybill, and a
                // second tap unchecks them all; each element is cast to WaybillWhInfoModel, so the
                // list must hold only that type.
                for (int i = 0; i < zxpDataList.get(position).getWiiList().size(); i++) {
                    ((WaybillWhInfoModel) zxpDataList.get(position).getWiiList().get(i)).setChecked(isAllChecked[0]);
                }
                // Only the inner adapter is notified, since only its items changed.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return zxpDataList.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView in_recyclerView;
        private TextView text1;
        private TextView text2;
        private TextView text3;
        private Button out_button;

        /**
         * Child views are looked up once when the holder is created and reused on every later
         * binding.
         */
        public ItemViewHolder(View view) {
            super(view);
            in_recyclerView = (RecyclerView) view.findViewById(R.id.in_recyclerview);
            text1 = (TextView) view.findViewById(R.id.out_text1);
            text2 = (TextView) view.findViewById(R.id.out_text2);
            text3 = (TextView) view.findViewById(R.id.out_text3);
            out_button = (Button) view.findViewById(R.id.out_button);
        }
    }
}
