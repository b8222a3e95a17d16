/*
 * Shows the text of each Reason in simple_list_item_1 rows, creating a row and holder only when
 * the list has none to reuse.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.liip.driver.model.Reason;

import java.util.List;

/**
 * 原因选择列表的适配器：一行一个原因
 */
public class ReasonAdapter extends BaseAdapter {
    private Context context;
    private List<Reason> reasons;

    public ReasonAdapter(Context context, List<Reason> reasons) {
        this.context = context;
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        return reasons == null ? 0 : reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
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
            // The parent supplies layout params, while attachToRoot false leaves adding the row to
            // the list.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            holder.reason = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps its TextView in the tag, so findViewById runs once per created
            // row.
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem returns the whole Reason, so a click handler can read more than the text shown
        // here.
        holder.reason.setText(reasons.get(position).getReason());
        return convertView;
    }

    private class ViewHolder {
        private TextView reason;
    }
}
