/*
 * Shows each CenterInfo's center code in the platform's simple_list_item_1 row, reusing the row
 * and its holder when the list passes one back.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.liip.driver.model.CenterInfo;

import java.util.List;

/**
 * 选择中心的列表适配器：一行一个中心编码
 */
public class CenterAdapter extends BaseAdapter {
    private Context context;
    private List<CenterInfo> centerInfos;

    public CenterAdapter(Context context, List<CenterInfo> centerInfos) {
        this.context = context;
        this.centerInfos = centerInfos;
    }

    @Override
    public int getCount() {
        return centerInfos == null ? 0 : centerInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return centerInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it, because the list view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            holder.center = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the code is shown; getItem returns the whole CenterInfo for callers that need more.
        holder.center.setText(centerInfos.get(position).getCenterCode());
        return convertView;
    }

    private class ViewHolder {
        private TextView center;
    }
}
