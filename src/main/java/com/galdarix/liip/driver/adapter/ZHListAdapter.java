/*
 * Lists ZXPData rows with peiche, area, plate, kwmeng and wwiCount values, alternating row
 * backgrounds and offering two buttons per row. Both buttons open ZXPUploadActivity with the row's
 * item under "data". The che_to_yue button sends zxpFlag 1 and is disabled once arrivedUploadFlag
 * is "1"; the fache button always sends zxpFlag 2. Row views are recycled through a ViewHolder in
 * the tag, so every view state is set again on each binding.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.ZXPData;
import com.galdarix.liip.driver.ui.ZXPUploadActivity;

import java.io.Serializable;
import java.util.List;

public class ZHListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference; both click listeners index into it when tapped, not when bound.
     */
    private List<ZXPData> ZXPDataList;

    public ZHListAdapter(Context context, List<ZXPData> dataList) {
        mContext = context;
        ZXPDataList = dataList;
    }

    @Override
    public int getCount() {
        return ZXPDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return ZXPDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // First use inflates list_zh_item and caches its eight views in a holder; recycled views
        // get it back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_zh_item, null);
            holder.zh_list_item_layout = (LinearLayout) view.findViewById(R.id.zh_list_item_layout);
            holder.zh_list_item_peiche = (TextView) view.findViewById(R.id.zh_list_item_peiche);
            holder.zh_list_item_quyu = (TextView) view.findViewById(R.id.zh_list_item_quyu);
            holder.zh_list_item_chepai = (TextView) view.findViewById(R.id.zh_list_item_chepai);
            holder.zh_list_item_yundan = (TextView) view.findViewById(R.id.zh_list_item_yundan);
            holder.zh_list_item_danshu = (TextView) view.findViewById(R.id.zh_list_item_danshu);
            holder.che_to_yue_btn = (Button) view.findViewById(R.id.che_to_yue_btn);
            holder.fache_btn = (Button) view.findViewById(R.id.fache_btn);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.zh_list_item_peiche.setText(ZXPDataList.get(i).getPeiche());
        holder.zh_list_item_quyu.setText(ZXPDataList.get(i).getArea());
        holder.zh_list_item_chepai.setText(ZXPDataList.get(i).getCarno());
        holder.zh_list_item_danshu.setText(ZXPDataList.get(i).getKwmeng());
        holder.zh_list_item_yundan.setText(ZXPDataList.get(i).getWwiCount());

        // Stripes rows by index: row 0 gets content_bg, row 1 white, row 2 content_bg again, and
        // so on.
        if (i % 2 == 1) {
            holder.zh_list_item_layout.setBackgroundResource(R.color.white);
        } else {
            holder.zh_list_item_layout.setBackgroundResource(R.color.content_bg);
        }

        // Background and enabled state are set in both branches because a recycled row may come
        // from the other case.
        if ("1".equals(ZXPDataList.get(i).getArrivedUploadFlag())) {
            holder.che_to_yue_btn.setBackgroundResource(R.drawable.gray_circle_bg);
            // Disabling is what stops taps here, since a listener set during an earlier binding of
            // this recycled view is not removed.
            holder.che_to_yue_btn.setEnabled(false);
        } else {
            holder.che_to_yue_btn.setBackgroundResource(R.drawable.yellow_circle_bg);
            holder.che_to_yue_btn.setEnabled(true);
            // The listener is attached only on enabled rows and carries the current index.
            holder.che_to_yue_btn.setOnClickListener(new CTYOnClickListener(i));
        }

        // The fache button is never disabled and always gets a listener for the current index.
        holder.fache_btn.setOnClickListener(new FCOnClickListener(i));
        return view;
    }

    private class ViewHolder {
        private TextView zh_list_item_peiche;
        private TextView zh_list_item_quyu;
        private TextView zh_list_item_chepai;
        private TextView zh_list_item_yundan;
        private TextView zh_list_item_danshu;
        private Button che_to_yue_btn;
        private Button fache_btn;
        private LinearLayout zh_list_item_layout;
    }

    /**
     * Opens ZXPUploadActivity with the item at the stored index and zxpFlag 1.
     */
    private class CTYOnClickListener implements View.OnClickListener {

        private int position;

        public CTYOnClickListener(int position) {
            this.position = position;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            // The click is passed to the GrowingIO agent first; the cast below requires ZXPData to
            // be Serializable.
            VdsAgent.onClick(this, view);
            Intent intent = new Intent(mContext, ZXPUploadActivity.class);
            intent.putExtra("data", (Serializable) ZXPDataList.get(position));
            intent.putExtra("zxpFlag", 1);
            mContext.startActivity(intent);
        }
    }

    /**
     * Same as CTYOnClickListener but sends zxpFlag 2, which is how the upload activity tells the
     * two buttons apart.
     */
    private class FCOnClickListener implements View.OnClickListener {

        private int position;

        public FCOnClickListener(int position) {
            this.position = position;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            Intent intent = new Intent(mContext, ZXPUploadActivity.class);
            intent.putExtra("data", (Serializable) ZXPDataList.get(position));
            intent.putExtra("zxpFlag", 2);
            mContext.startActivity(intent);
        }
    }
}
