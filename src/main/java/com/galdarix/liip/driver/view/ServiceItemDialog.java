/*
 * Offers up to five service actions for one order, each switched on or off by one character of the
 * order's fwCompleteFlag string. ListAdapter builds one row per character, labels rows 0 to 4 and
 * colors each row by its character. onItemClick checks the same character, closes the dialog and
 * starts the activity for that row, passing the order's ids as extras. The flag string therefore
 * sets both the row count and which taps take effect, and its characters must line up with the
 * fixed position order 0 to 4.
 */
package com.galdarix.liip.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.ui.BandCardActivity;
import com.galdarix.liip.driver.ui.BandingActivity;
import com.galdarix.liip.driver.ui.InstallActivity;
import com.galdarix.liip.driver.ui.RemoveDoorUploadActivity;
import com.galdarix.liip.driver.ui.ReturnOrderUploadActivity;

public class ServiceItemDialog extends Dialog implements AdapterView.OnItemClickListener {
    private Context context;
    private ListView listView;
    /**
     * Read on every getCount, getView and click, so getFwCompleteFlag must return a non-null
     * string for the dialog's whole life.
     */
    private OrderDetailsListModel order;

    public ServiceItemDialog(@NonNull Context context, @StyleRes int themeResId, OrderDetailsListModel order) {
        super(context, themeResId);
        this.context = context;
        this.order = order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_serivce_item);
        listView = (ListView) findViewById(R.id.service_item_list);
        listView.setOnItemClickListener(this);
        ListAdapter adapter = new ListAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Only a '0' blocks the tap, and the dialog stays open. With flags "10110", tapping row 1
        // does nothing, while tapping row 2 dismisses the dialog and opens BandingActivity.
        if ("0".equals(String.valueOf(order.getFwCompleteFlag().charAt(position)))) {
            return;
        }
        // Dismissed before the switch, so every tap that passes the check closes the dialog,
        // including a position above 4, which has no case.
        dismiss();
        switch (position) {
            case 0:
                //送装
                showInstallDialog();
                break;
            case 1:
                //拆门
                gotoCM();
                break;
            case 2:
                //绑定SN
                gotoBand();
                break;
            case 3:
                //返单
                gotoFD();
                break;
            case 4:
                //提货卡绑定
                bandCard();
                break;
        }
    }

    /**
     * 进入送装页面
     */
    private void showInstallDialog() {
        Intent intent=new Intent(context,InstallActivity.class);
        intent.putExtra("bstkd",order.getBstkd());
        // The id is made a String by concatenation and sent under the key trackingBillId, unlike
        // the truckBillId key the other launchers here use.
        intent.putExtra("trackingBillId",""+order.getTrackingBillId());
        context.startActivity(intent);
    }
    private void gotoCM(){
        Intent intent=new Intent(context, RemoveDoorUploadActivity.class);
        intent.putExtra("truckBillId",""+order.getTrackingBillId());
        intent.putExtra("bstkd",order.getBstkd());
        context.startActivity(intent);
    }
    private void gotoBand(){
        Intent intent=new Intent();
        intent.setClass(context,BandingActivity.class);
        // Passes the whole order rather than its ids, which needs OrderDetailsListModel to fit one
        // of Intent's putExtra types, such as Serializable or Parcelable.
        intent.putExtra("order",order);
        context.startActivity(intent);
    }
    private void gotoFD(){
        Intent intent=new Intent();
        intent.setClass(context,ReturnOrderUploadActivity.class);
        intent.putExtra("truckBillId",""+order.getTrackingBillId());
        intent.putExtra("bstkd",order.getBstkd());
        context.startActivity(intent);
    }
    private void bandCard(){
        Intent intent=new Intent();
        intent.setClass(context,BandCardActivity.class);
        intent.putExtra("truckBillId",""+order.getTrackingBillId());
        intent.putExtra("bstkd",order.getBstkd());
        context.startActivity(intent);
    }

    /**
     * ListView适配器
     */
    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per flag character, so a flag of length 3 shows only the first three actions
            // and an empty flag shows none.
            return order.getFwCompleteFlag().length();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View model = LayoutInflater.from(context).inflate(R.layout.list_service_item, null);
            TextView service_item_tv = (TextView) model.findViewById(R.id.service_item_tv);
            // Positions past 4 match no case, so their text stays whatever the list_service_item
            // layout sets.
            switch (position) {
                case 0:
                    service_item_tv.setText("送装");
                    break;
                case 1:
                    service_item_tv.setText("拆门");
                    break;
                case 2:
                    service_item_tv.setText("绑定SN");
                    break;
                case 3:
                    service_item_tv.setText("返单");
                    break;
                case 4:
                    service_item_tv.setText("提货卡");
            }
            // Only '1' enables the row and uses the first color, and every other character
            // disables it with the second. onItemClick blocks only '0', so the two checks differ
            // for any other character.
            if ("1".equals(String.valueOf(order.getFwCompleteFlag().charAt(position)))) {
                service_item_tv.setEnabled(true);
                service_item_tv.setTextColor(Color.parseColor("#189ccd"));
            } else {
                service_item_tv.setEnabled(false);
                service_item_tv.setTextColor(Color.parseColor("#666666"));
            }
            return model;
        }
    }
}
