/*
 * Shows order rows with a checkbox in each, for picking orders. Check state lives in a static
 * list, mChecked, indexed by row position; it is not stored on the models. The constructor clears
 * the list and fills it to match the data. nextInit extends it after rows are appended. A click
 * writes the new state and sends an empty message 0 to the owner's Handler, which must then read
 * mChecked for the selection.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.OrderDetailsListModel;

import java.util.ArrayList;
import java.util.List;

public class AsBstkdListAdapter extends BaseAdapter{

    private List<OrderDetailsListModel> list;
    private Context context;
    /**
     * Static, so every instance of this adapter shares one list and it outlives any single
     * adapter. Building a new adapter wipes the selection of the previous one through init. Its
     * size must stay equal to the list size, or getView throws on the missing index.
     */
    public static List<Boolean> mChecked = new ArrayList<>();
    private Handler mHandler;
    public AsBstkdListAdapter(Context context, List<OrderDetailsListModel> list, Handler mHandler) {
        this.context = context;
        this.list = list;
        this.mHandler = mHandler;
        init();
    }

    /**
     * Resets the selection so there is one unchecked entry per current row.
     */
    public void init(){
        mChecked.clear();
        for(int i=0; i<list.size(); i++){
            mChecked.add(false);
        }
    }
    /**
     * Appends unchecked entries for indices from startPosition to the end of the list. This
     * assumes mChecked already has startPosition entries. For example, a list grown from 10 to 25
     * rows needs nextInit(10), which adds 15 entries and leaves both sizes at 25.
     */
    public void nextInit(int startPosition){
        for(int i=startPosition;i<list.size();i++)
            mChecked.add(false);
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
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.as_bstkd_list_item, null);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.as_bstkd_cb);
            viewHolder.orderId = (TextView)convertView.findViewById(R.id.bstkd_tv);
            viewHolder.customeraddr = (TextView)convertView.findViewById(R.id.to_station_tv);
            viewHolder.customername=(TextView)convertView.findViewById(R.id.customer_tv);
            viewHolder.predt=(TextView)convertView.findViewById(R.id.time_tv);
            viewHolder.order_states = (TextView)convertView.findViewById(R.id.as_peiche_state);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.orderId.setText(list.get(pos).getBstkd());
        viewHolder.customeraddr.setText(list.get(pos).getCustomerAddr());
        viewHolder.customername.setText(list.get(pos).getCustomerName());
        viewHolder.predt.setText("配车时间："+list.get(pos).getDispatchDates());

        // Maps known status codes to display labels. A code that matches none of them is shown
        // unchanged. Comparing from the constant side means a null status skips every branch and
        // does not throw.
        String Orderstatus = list.get(pos).getOrderstatus();
        if("TBST.EMPTY.0000".equals(Orderstatus)){
            Orderstatus = "未配车";
        }else if("TBST.RETURN.0000".equals(Orderstatus)){
            Orderstatus = "退回";
        }else if("TBST.LOAD.0000".equals(Orderstatus)){
            Orderstatus = "已配车";
        }else if("TBST.DELIVER.0000".equals(Orderstatus)){
            Orderstatus = "在途";
        }else if("TBST.SIGN.0000".equals(Orderstatus)){
            Orderstatus = "已签收";
        }else if("TBST.DELAY.0000".equals(Orderstatus)){
            Orderstatus = "已送达未签收";
        }
        viewHolder.order_states.setText(Orderstatus);

        // The stored state is applied before the listener is set. setChecked does not fire an
        // OnClickListener, so restoring state here does not send a message.
        viewHolder.checkBox.setChecked(mChecked.get(pos));
        // A new listener is set on every bind, so a recycled checkbox reports the position it
        // shows now, not the one it was first built for.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                    // Hands the click to the GrowingIO agent before the adapter's own handling.
                    VdsAgent.onClick(this, v);
                    CheckBox checkBox = (CheckBox) v;
                    // The CheckBox has already toggled itself when onClick runs, so isChecked
                    // gives the new state.
                    mChecked.set(pos, checkBox.isChecked());
                    mHandler.sendEmptyMessage(0);
            }
        });
        return convertView;
    }
    private class ViewHolder {

        private CheckBox checkBox;
        private TextView orderId;
        private TextView customeraddr;
        private TextView customername;
        private TextView predt;
        private TextView order_states;
    }
}
