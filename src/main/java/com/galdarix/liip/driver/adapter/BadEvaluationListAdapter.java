/*
 * Renders a ListView of DeliveryOrderListModel rows into bad_evaluation_list_item. Each row shows
 * order number, address, customer, a prefixed sign time, and an evaluation label with one of five
 * icons. Recycled views keep their ViewHolder in the tag, and all fields are rebound on every
 * call.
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

public class BadEvaluationListAdapter extends BaseAdapter {
    /**
     * The list passed in is held by reference. The adapter reflects later changes to it once it is
     * notified.
     */
    private List<DeliveryOrderListModel> list;
    private Context context;
    public BadEvaluationListAdapter(Context context,List<DeliveryOrderListModel> list){
        this.context=context;
        this.list=list;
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
        // A row is inflated only when no recycled view is supplied. A reused view returns its
        // cached holder from the tag.
        if (convertView==null){
            viewHolder=new ViewHolder();
            // The null parent means the row's root layout parameters are not applied from the
            // parent.
            convertView= LayoutInflater.from(context).inflate(R.layout.bad_evaluation_list_item, null);
            viewHolder.bstkd_tv=(TextView)convertView.findViewById(R.id.bstkd_tv);
            viewHolder.to_station_tv=(TextView)convertView.findViewById(R.id.to_station_tv);
            viewHolder.customer_tv=(TextView)convertView.findViewById(R.id.customer_tv);
            viewHolder.time_tv=(TextView)convertView.findViewById(R.id.time_tv);
            viewHolder.ev_degree=(TextView)convertView.findViewById(R.id.ev_degree);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder=(ViewHolder)convertView.getTag();
        viewHolder.bstkd_tv.setText(list.get(position).getOrderNo());
        viewHolder.to_station_tv.setText(list.get(position).getCustomerAddr());
        viewHolder.customer_tv.setText(list.get(position).getCustomerName());
        // A null sign date shows as the text "null" after the time prefix.
        viewHolder.time_tv.setText("签收时间："+list.get(position).getOrderPreDt());
        // The status string is compared with five evaluation labels, and each sets the same label
        // and a top icon from ev_1 to ev_5. For example, the third label gets ev_3. An unmatched
        // status leaves the label and icon from the view's previous row. A null status throws,
        // because equals is called on it.
        if (list.get(position).getOrderStatus().equals("非常满意")){
            viewHolder.ev_degree.setText("非常满意");
            viewHolder.ev_degree.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ev_1, 0, 0);
        }
        else if (list.get(position).getOrderStatus().equals("满意")){
            viewHolder.ev_degree.setText("满意");
            viewHolder.ev_degree.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ev_2, 0, 0);
        }

        else if (list.get(position).getOrderStatus().equals("一般")){
            viewHolder.ev_degree.setText("一般");
            viewHolder.ev_degree.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ev_3, 0, 0);
        }

        else if (list.get(position).getOrderStatus().equals("不满意")){
            viewHolder.ev_degree.setText("不满意");
            viewHolder.ev_degree.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ev_4, 0, 0);
        }

        else if (list.get(position).getOrderStatus().equals("不可接受")){
            viewHolder.ev_degree.setText("不可接受");
            viewHolder.ev_degree.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ev_5, 0, 0);
        }
        return convertView;
    }
    /**
     * Holds the five row TextViews found once at inflation, for reuse on later binds.
     */
    private class ViewHolder{
        private TextView bstkd_tv;
        private TextView to_station_tv;
        private TextView customer_tv;
        private TextView time_tv;
        private TextView ev_degree;
    }
}
