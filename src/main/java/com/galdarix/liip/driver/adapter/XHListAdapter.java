/*
 * Lists ZXPData rows showing the peiche, area name, plate, wwiCount and kwmeng values, each with a
 * button that opens ZXPUploadActivity for that row. Views are recycled through a ViewHolder stored
 * in the row's tag. The button's listener is replaced on each binding and reads the list only when
 * tapped. It passes zxpFlag 3, while ZHListAdapter sends 1 and 2 to the same activity.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.ZXPData;
import com.galdarix.liip.driver.ui.ZXPUploadActivity;

import java.io.Serializable;
import java.util.List;

public class XHListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference; the listeners index into it at click time, so it must not shrink while
     * rows are on screen.
     */
    private List<ZXPData> zxpDataList;

    public XHListAdapter(Context context, List<ZXPData> dataList) {
        mContext = context;
        zxpDataList = dataList;
    }

    @Override
    public int getCount() {
        return zxpDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return zxpDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // First use inflates list_xh_item and caches its six views in a holder set as the tag;
        // recycled views reuse that holder.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_xh_item, null);
            holder.fc_btn = (Button) view.findViewById(R.id.xh_fc_btn);
            holder.xh_pc_tv = (TextView) view.findViewById(R.id.xh_pc_tv);
            holder.xh_sdf_tv = (TextView) view.findViewById(R.id.xh_sdf_tv);
            holder.xh_cp_tv = (TextView) view.findViewById(R.id.xh_cp_tv);
            holder.xh_yds_tv = (TextView) view.findViewById(R.id.xh_yds_tv);
            holder.xh_ts_tv = (TextView) view.findViewById(R.id.xh_ts_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.xh_pc_tv.setText(zxpDataList.get(i).getPeiche());
        holder.xh_sdf_tv.setText(zxpDataList.get(i).getAreaName());
        holder.xh_cp_tv.setText(zxpDataList.get(i).getCarno());
        holder.xh_yds_tv.setText(zxpDataList.get(i).getWwiCount());
        holder.xh_ts_tv.setText(zxpDataList.get(i).getKwmeng());
        // A new listener is set on every binding so a recycled button always carries the index of
        // the row it now shows.
        holder.fc_btn.setOnClickListener(new FCOnClickListener(i));
        return view;
    }

    private class ViewHolder {
        private TextView xh_pc_tv;
        private TextView xh_sdf_tv;
        private TextView xh_cp_tv;
        private TextView xh_yds_tv;
        private TextView xh_ts_tv;
        private Button fc_btn;
    }

    /**
     * Keeps only the row index and fetches the item when tapped, so it sends whatever item sits at
     * that index at click time.
     */
    private class FCOnClickListener implements View.OnClickListener {

        private int position;

        public FCOnClickListener(int position) {
            this.position = position;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            // The click is passed to the GrowingIO agent before the activity starts.
            VdsAgent.onClick(this, view);
            Intent intent = new Intent(mContext, ZXPUploadActivity.class);
            // The cast requires ZXPData to implement Serializable and throws ClassCastException
            // otherwise; zxpFlag 3 is the value the upload activity receives from this list.
            intent.putExtra("data", (Serializable) zxpDataList.get(position));
            intent.putExtra("zxpFlag", 3);
            mContext.startActivity(intent);
        }
    }
}
