/*
 * Drives an ExpandableListView in which each group is a Schedule with summary figures and a
 * selection checkbox, and each child is one PaichengItem order inside it. Group selection is kept
 * in mChecked, indexed by group position. It is filled with one false entry per schedule at
 * construction only. A checkbox click stores the new state and sends empty message 0 to the
 * supplied Handler, which reads mChecked to learn the selection. Children show order fields and a
 * mapped status label and cannot be selected.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.PaichengItem;
import com.galdarix.liip.driver.model.Schedule;

import java.util.ArrayList;
import java.util.List;

public class AsPeicheAdapter extends BaseExpandableListAdapter {
    private List<Schedule> schedules;
    private Context context;
    /**
     * This holds one entry per group, sized when the adapter is built. If schedules later gains
     * entries, matching entries must be added here first, or getGroupView fails on the missing
     * index.
     */
    public List<Boolean> mChecked;
    private Handler mHandler;
    public AsPeicheAdapter(Context context, List<Schedule> schedules, Handler mHandler) {
        this.context = context;
        this.schedules = schedules;
        this.mHandler = mHandler;
        mChecked = new ArrayList<>();
        for (int i = 0; i < schedules.size(); i++) {
            mChecked.add(false);
        }
    }

    @Override
    public int getGroupCount() {
        return schedules.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each Schedule must return a non-null item list, since its size is taken directly.
        return schedules.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return schedules.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return schedules.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are just positions. hasStableIds returning false tells the list not
        // to rely on them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int pos, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.as_peiche_group_list_item, null);
            vh.checkBox = (CheckBox) convertView.findViewById(R.id.as_peiche_cb);
            vh.id = (TextView) convertView.findViewById(R.id.as_peiche_id);
            vh.income = (TextView) convertView.findViewById(R.id.as_peiche_income);
            vh.volume = (TextView) convertView.findViewById(R.id.as_peiche_volume);
            vh.weight = (TextView) convertView.findViewById(R.id.as_peiche_weight);
            vh.name = (TextView) convertView.findViewById(R.id.as_peiche_customer);
            vh.order = (TextView) convertView.findViewById(R.id.as_peiche_order_count);
            vh.state = (TextView) convertView.findViewById(R.id.as_peiche_state);
            convertView.setTag(vh);
        }

        else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Restores the saved group state before attaching the listener. setChecked does not fire
        // an OnClickListener, so this sends no message.
        vh.checkBox.setChecked(mChecked.get(pos));
        vh.id.setText(schedules.get(pos).getPeiche());
        vh.income.setText(schedules.get(pos).getAllIncome());
        vh.volume.setText(schedules.get(pos).getPeicheSize());
        vh.weight.setText(schedules.get(pos).getPeicheWeight());
        vh.name.setText(schedules.get(pos).getCustomerNum());
        vh.order.setText(schedules.get(pos).getOrderNum());
        // The car number is compared with the text "null", not with a null reference. That text,
        // or any missing value, shows the fixed unassigned label instead; a real null reference
        // would throw.
        if(!schedules.get(pos).getFirstActualCarno().equals("null"))
            vh.state.setText(schedules.get(pos).getFirstActualCarno());
        else
            vh.state.setText("暂未分配");

        // The listener captures this bind's group position, so a recycled group view always writes
        // to the group it currently shows.
        vh.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CheckBox checkBox = (CheckBox) v;
                // The CheckBox has toggled before onClick runs, so isChecked is already the new
                // state.
                mChecked.set(pos, checkBox.isChecked());
                mHandler.sendEmptyMessage(0);
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder cvh;
        if (convertView == null) {
            cvh = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.as_peiche_child_list_item, null);
            cvh.orderId = (TextView)convertView.findViewById(R.id.bstkd_tv);
            cvh.customeraddr = (TextView)convertView.findViewById(R.id.to_station_tv);
            cvh.customername=(TextView)convertView.findViewById(R.id.customer_tv);
            cvh.predt=(TextView)convertView.findViewById(R.id.time_tv);
            cvh.order_states = (TextView)convertView.findViewById(R.id.as_peiche_state);
            convertView.setTag(cvh);
        }
        else {
            cvh = (ChildViewHolder) convertView.getTag();
        }
        // Every element of getItems must be a PaichengItem, because each child field is read
        // through this cast.
        cvh.orderId.setText(((PaichengItem) schedules.get(groupPosition).getItems().get(childPosition)).getTrackBillId());
        cvh.customeraddr.setText(((PaichengItem) schedules.get(groupPosition).getItems().get(childPosition)).getCustomerAddr());
        // An assignee stored as the text "null" is shown as empty text.
        if (!(((PaichengItem) schedules.get(groupPosition).getItems().get(childPosition)).getAssignPeople()).equals("null"))
            cvh.customername.setText(((PaichengItem) schedules.get(groupPosition).getItems().get(childPosition)).getAssignPeople());
        else
            cvh.customername.setText("");
        // The time prefix is kept even when the date is the text "null", so the label still
        // appears with no value after it.
        if (!(((PaichengItem) schedules.get(groupPosition).getItems().get(childPosition)).getOrderPreDt().equals("null")))
            cvh.predt.setText("配车时间："+((PaichengItem) schedules.get(groupPosition).getItems().get(childPosition)).getOrderPreDt());
        else
            cvh.predt.setText("配车时间："+"");

        // Uses the same code-to-label mapping as the order list adapter, and unknown codes are
        // shown as they are. Here equals is called on the status itself, so the status must be
        // non-null.
        String Orderstatus = (((PaichengItem) schedules.get(groupPosition).getItems().get(childPosition)).getOrderStatus());
        if(Orderstatus.equals("TBST.EMPTY.0000")){
            Orderstatus = "未配车";
        }else if(Orderstatus.equals("TBST.RETURN.0000")){
            Orderstatus = "退回";
        }else if(Orderstatus.equals("TBST.LOAD.0000")){
            Orderstatus = "已配车";
        }else if(Orderstatus.equals("TBST.DELIVER.0000")){
            Orderstatus = "在途";
        }else if(Orderstatus.equals("TBST.SIGN.0000")){
            Orderstatus = "已签收";
        }else if(Orderstatus.equals("TBST.DELAY.0000")){
            Orderstatus = "已送达未签收";
        }
        cvh.order_states.setText(Orderstatus);
        return convertView;
    }

    private class ViewHolder {
        private CheckBox checkBox;
        private TextView id;
        private TextView income;
        private TextView volume;
        private TextView weight;
        private TextView name;
        private TextView order;
        private TextView state;

    }
    /**
     * Child rows return false, so the list treats them as not selectable and child clicks do not
     * select them.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
    /**
     * Caches the five TextViews of a child row for reuse across binds.
     */
    private class ChildViewHolder{
        private TextView orderId;
        private TextView customeraddr;
        private TextView customername;
        private TextView predt;
        private TextView order_states;
    }
}
