/*
 * Shows a signing confirmation screen for one CADetailModel passed in the launching Intent under
 * "data", together with the order passed under "order". onCreate reads both extras before
 * inflating the layout, and initView then fills the header text views and two lists from data. The
 * sign button opens a CheckCodeDialog when the order type equals "16" and otherwise starts
 * CASignActivity with the same data, while back simply finishes. Both extras must be present,
 * since initView dereferences data without a check and the sign click dereferences order.
 */
package com.galdarix.liip.driver.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.CAConfirmListAdapter;
import com.galdarix.liip.driver.adapter.CAServiceListAdapter;
import com.galdarix.liip.driver.model.CADetailModel;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.view.CheckCodeDialog;
import com.galdarix.liip.driver.widget.ListViewForScrollView;

/**
 * 电子签收确认页面.
 * 
 */
public class CAConfirmActivity extends MyBaseActivity implements View.OnClickListener {
    private ImageButton back_btn;
    private TextView source_order_id_tv;
    private TextView consignee_phone_number_tv;
    private TextView receiving_address_tv;
    private TextView consignee_name_tv;
    private TextView delivery_man_tv;
    private TextView should_reach_time_tv;
    private CAConfirmListAdapter adapter;
    private ListViewForScrollView listView;
    private Button ca_sign_btn;
    private TextView ps_tv;
    private CADetailModel data;
    private OrderDetailsListModel order;
    private ListViewForScrollView service_list;
    private CAServiceListAdapter serviceAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initView because it uses data at once; a missing "data" extra
        // leaves null here and initView then throws a NullPointerException.
        this.data = (CADetailModel) this.getIntent().getSerializableExtra("data");
        this.order = (OrderDetailsListModel) this.getIntent().getSerializableExtra("order");
        this.setContentView(R.layout.activity_ca_confirm);
        this.initView();

    }

    private void initView() {
        this.back_btn = (ImageButton) this.findViewById(R.id.back_btn);
        this.consignee_name_tv = (TextView) this.findViewById(R.id.consignee_name_tv);
        this.consignee_phone_number_tv = (TextView) this.findViewById(R.id.consignee_phone_number_tv);
        this.receiving_address_tv = (TextView) this.findViewById(R.id.receiving_address_tv);
        this.source_order_id_tv = (TextView) this.findViewById(R.id.source_order_id_tv);
        this.delivery_man_tv = (TextView) this.findViewById(R.id.delivery_man_tv);
        this.listView = (ListViewForScrollView) this.findViewById(R.id.ca_confirm_list);
        this.ca_sign_btn = (Button) this.findViewById(R.id.ca_sign_btn);
        this.service_list = (ListViewForScrollView) this.findViewById(R.id.ca_confirm_service_list);
        this.ps_tv = (TextView) this.findViewById(R.id.ps_tv);
        this.should_reach_time_tv = (TextView) this.findViewById(R.id.should_reach_time_tv);

        this.consignee_name_tv.setText(this.data.getShrxm());
        this.consignee_phone_number_tv.setText(this.data.getShrmob());
        this.receiving_address_tv.setText(this.data.getArea());
        this.source_order_id_tv.setText(this.data.getSourceSn());
        this.delivery_man_tv.setText(this.data.getCarno());
        // Only a null remark gets the placeholder text; an empty string is shown as a blank line.
        if (this.data.getAdd2() == null) {
            this.ps_tv.setText("备注：无");
        } else {
            this.ps_tv.setText(this.data.getAdd2());
        }
        this.should_reach_time_tv.setText(this.data.getAdd5());

        this.back_btn.setOnClickListener(this);
        this.ca_sign_btn.setOnClickListener(this);
        this.adapter = new CAConfirmListAdapter(this, this.data.getMaterialList());
        this.listView.setAdapter(this.adapter);
        // The service adapter gets false as its third argument, where the multi-order screen
        // passes true for the same adapter.
        this.serviceAdapter = new CAServiceListAdapter(CAConfirmActivity.this, this.data.getServiceList(),
                false);
        this.service_list.setAdapter(this.serviceAdapter);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to VdsAgent before it is handled.
        VdsAgent.onClick(this, v);
        // The Intent is built on every click but only the non-dialog branch of the sign button
        // uses it.
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.back_btn:
            this.finish();
            break;

        case R.id.ca_sign_btn:
            // The constant is on the left so a null order type takes the else branch instead of
            // throwing.
            if ("16".equals(this.order.getOrderType())) {
                // Both order and data go to the dialog with the value 1, where the multi-order
                // screen's supplementary upload passes 2.
                CheckCodeDialog caPaperlessDialog = new CheckCodeDialog(this, R.style.dialog, this.order, this.data, 1);
                VdsAgent.showDialog((Dialog) caPaperlessDialog);
            } else {
                intent.setClass(this, CASignActivity.class);
                intent.putExtra("data", this.data);
                this.startActivity(intent);
            }
            break;
        }
    }
}
