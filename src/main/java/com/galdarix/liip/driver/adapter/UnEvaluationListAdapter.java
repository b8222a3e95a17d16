/*
 * Shows delivery orders in a ListView, one row per DeliveryOrderListModel. Each row shows the
 * order number, customer address, customer name and a labelled time, and rows are reused through a
 * ViewHolder kept in the view's tag.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.DeliveryOrderListModel;

import java.util.List;

public class UnEvaluationListAdapter extends BaseAdapter {

    private Context context;
    private List<DeliveryOrderListModel> list;

    public UnEvaluationListAdapter(Context context, List<DeliveryOrderListModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and its four TextViews looked up only when the ListView has no view to
        // recycle. A recycled row carries its holder in the tag, so findViewById runs once per row
        // view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.un_evaluation_list_item, null);
            viewHolder.bstkd_tv = convertView.findViewById(R.id.bstkd_tv);
            viewHolder.to_station_tv = convertView.findViewById(R.id.to_station_tv);
            viewHolder.customer_tv = convertView.findViewById(R.id.customer_tv);
            viewHolder.time_tv = convertView.findViewById(R.id.time_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bstkd_tv.setText(list.get(position).getOrderNo());
        viewHolder.to_station_tv.setText(list.get(position).getCustomerAddr());
        viewHolder.customer_tv.setText(list.get(position).getCustomerName());
        // The time follows the fixed label 签收时间：; a null time shows as the text "null" after the
        // label, because string concatenation turns null into "null".
        viewHolder.time_tv.setText("签收时间：" + list.get(position).getOrderPreDt());
        return convertView;
    }

    /**
     * Holds a row's TextViews; getView fills them on first inflation and reads them on each later
     * bind.
     */
    private class ViewHolder {
        private TextView bstkd_tv;
        private TextView to_station_tv;
        private TextView customer_tv;
        private TextView time_tv;
    }
}
