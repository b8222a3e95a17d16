/*
 * Loads the item list for the tracking bill of the order passed under "order", lets the user
 * select items, then sends the selection on to a confirmation screen or to a supplementary upload
 * flow. onCreate builds the views and the progress dialog before calling getData, because the
 * request callbacks write into those views and cancel that dialog. getData posts a JSON request
 * through the shared Volley queue; on success it parses "result" into data, keeps the material
 * list in allMaterials and binds both adapters. The click handlers depend on that state:
 * getSelMaterials returns an empty list until a successful response has set data and allMaterials.
 */
package com.galdarix.liip.driver.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.CAMultiListAdapter;
import com.galdarix.liip.driver.adapter.CAServiceListAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.db.OffLineOrdersDao;
import com.galdarix.liip.driver.model.CADetailModel;
import com.galdarix.liip.driver.model.CAMaterial;
import com.galdarix.liip.driver.model.OffLineOrder;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.parse.Gson2Json;
import com.galdarix.liip.driver.view.CheckCodeDialog;
import com.galdarix.liip.driver.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多单电子签收页面.
 * 
 */
public class CAMultiDetailActivity extends MyBaseActivity implements View.OnClickListener {
    private ImageButton back_btn;
    private TextView source_order_id_tv;
    private TextView consignee_phone_number_tv;
    private TextView receiving_address_tv;
    private TextView consignee_name_tv;
    private TextView delivery_man_tv;
    private TextView add_upload_tv;
    private TextView should_reach_time_tv;
    private CAMultiListAdapter adapter;
    private ListViewForScrollView listView;
    private Button ca_multi_confirm_btn;
    private TextView ps_tv;
    private CADetailModel data;
    /**
     * Holds the full material list from the response; clicks later replace data's list with the
     * selection, but this field keeps the original reference so positions still line up with the
     * adapter's selection flags.
     */
    private List allMaterials;
    private OrderDetailsListModel order;
    private ListViewForScrollView service_list;
    private CAServiceListAdapter serviceAdapter;
    /**
     * Used only to look up the current account's pending offline orders before a supplementary
     * upload.
     */
    private OffLineOrdersDao dao;
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.order = (OrderDetailsListModel) this.getIntent().getSerializableExtra("order");
        this.dao = new OffLineOrdersDao(this);
        this.setContentView(R.layout.activity_ca_multi);
        this.initView();
        this.getData();

    }

    private void initView() {
        this.back_btn = (ImageButton) this.findViewById(R.id.back_btn);
        this.add_upload_tv = (TextView) this.findViewById(R.id.add_upload);
        this.consignee_name_tv = (TextView) this.findViewById(R.id.consignee_name_tv);
        this.consignee_phone_number_tv = (TextView) this.findViewById(R.id.consignee_phone_number_tv);
        this.receiving_address_tv = (TextView) this.findViewById(R.id.receiving_address_tv);
        this.source_order_id_tv = (TextView) this.findViewById(R.id.source_order_id_tv);
        this.delivery_man_tv = (TextView) this.findViewById(R.id.delivery_man_tv);
        this.listView = (ListViewForScrollView) this.findViewById(R.id.ca_multi_list);
        this.ca_multi_confirm_btn = (Button) this.findViewById(R.id.ca_multi_confirm_btn);
        this.service_list = (ListViewForScrollView) this.findViewById(R.id.ca_multi_service_list);
        this.ps_tv = (TextView) this.findViewById(R.id.ps_tv);
        this.should_reach_time_tv = (TextView) this.findViewById(R.id.should_reach_time_tv);

        this.back_btn.setOnClickListener(this);
        this.add_upload_tv.setOnClickListener(this);
        this.ca_multi_confirm_btn.setOnClickListener(this);

        // Created here, before getData runs, so the request callbacks can cancel it; it is not
        // cancelable, so the user cannot dismiss it while the request is pending.
        mProgressDialog = new ProgressDialog(CAMultiDetailActivity.this);
        mProgressDialog.setCancelable(false);
    }

    private void getData() {
        JSONObject params = new JSONObject();
        try {
            params.put("token", SharedPreferencesUtils.getToken(this));
            params.put("accountId", SharedPreferencesUtils.getUserId(this));
            // Appending "" sends the tracking bill id as a string whatever its type.
            params.put("trackingBillId", this.order.getTrackingBillId() + "");
            params.put("signType", "SIGN.PAPERLESS.BATCH.0000");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("批量签收订单详情参数", "trackingBillId:" + this.order.getTrackingBillId());
        RequestQueue queue = VolleyUtil.getInstance(this);
        String url = "https://app.logistics.example/liip/rest/secondary/order/getPaperLessOrderItems";
        JsonObjectRequest request = new JsonObjectRequest(url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is cancelled before parsing, so it closes even if parsing
                        // throws.
                        mProgressDialog.cancel();
                        LogUtils.i("批量签收订单详情", response.toString());
                        try {
                            // When success is false the error text is shown and data stays null,
                            // so both action buttons then report that nothing is selected.
                            if (response.getBoolean("success")) {
                                CAMultiDetailActivity.this.data = Gson2Json.getBean(response.getJSONObject("result")
                                        .toString(), CADetailModel.class);
                                // This is the same list object as data's; it survives the later
                                // setMaterialList calls because those replace data's reference,
                                // not this one.
                                allMaterials = data.getMaterialList();
                                consignee_name_tv.setText(data.getShrxm());
                                consignee_phone_number_tv.setText(data.getShrmob());
                                receiving_address_tv.setText(data.getArea());
                                source_order_id_tv.setText(data.getSourceSn());
                                delivery_man_tv.setText(data.getCarno());
                                should_reach_time_tv.setText(data.getAdd5());
                                if (data.getAdd2() == null) {
                                    ps_tv.setText("备注：无");
                                } else {
                                    ps_tv.setText(data.getAdd2());
                                }
                                // The adapter's static selection flags, read through
                                // CAMultiListAdapter.getIsSelected, are what getSelMaterials later
                                // checks by position.
                                adapter = new CAMultiListAdapter(CAMultiDetailActivity.this, data.getMaterialList());
                                listView.setAdapter(adapter);
                                serviceAdapter = new CAServiceListAdapter(CAMultiDetailActivity.this, data.getServiceList(),
                                        true);
                                service_list.setAdapter(serviceAdapter);
                            } else {
                                VdsAgent.showToast(Toast.makeText(getApplicationContext(),
                                        response.getString("errorMessages"), Toast.LENGTH_SHORT));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.e("批量签收订单详情", error.toString());
                        mProgressDialog.cancel();
                        // A timeout is recognised only by the substring "TimeoutError" in the
                        // error text; any other error gets the generic message.
                        if (error.toString().contains("TimeoutError")) {
                            VdsAgent.showToast(Toast.makeText(getApplicationContext(), "连接超时，请重新尝试",
                                    Toast.LENGTH_SHORT));
                        } else {
                            VdsAgent.showToast(Toast.makeText(getApplicationContext(), "连接服务器失败，请重试",
                                    Toast.LENGTH_SHORT));
                        }
                        // The screen closes on any request error, since it has nothing to show
                        // without the response.
                        CAMultiDetailActivity.this.finish();
                    }
                });

        // Offline, no request is queued and no dialog is shown, so the screen stays open with
        // empty views.
        if (Utils.isOnline(CAMultiDetailActivity.this)) {
            queue.add(request);
            VdsAgent.showDialog(mProgressDialog);
        } else {
            VdsAgent.showToast(Toast.makeText(CAMultiDetailActivity.this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT));
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.back_btn:
            this.finish();
            break;

        case R.id.add_upload:
            // Selection is rebuilt from allMaterials on each click, so an earlier replacement of
            // data's list does not shrink it.
            List<CAMaterial> selMaterials = this.getSelMaterials();
            if (selMaterials.size() == 0) {
                VdsAgent.showToast(Toast.makeText(CAMultiDetailActivity.this, "请至少选一单做签收", Toast.LENGTH_SHORT));
            } else {
                // data now carries only the selected items, which is what the dialog or the upload
                // screen receives.
                this.data.setMaterialList(selMaterials);
                List<OffLineOrder> offlineorders = dao.queryByAccountId(SharedPreferencesUtils
                        .getUserId(CAMultiDetailActivity.this));
                for (int i = 0; i < offlineorders.size(); i++) {
                    for (int j = 0; j < this.data.getMaterialList().size(); j++) {
                        // The check is a plain substring test on the stored id string; for
                        // example, a selected item with id 202 is blocked when a stored offline
                        // order holds "101,202".
                        if (offlineorders.get(i).getTrackingBillIdsStr()
                                .contains(((CAMaterial) this.data.getMaterialList().get(j)).getTrackingBillId())) {
                            VdsAgent.showToast(Toast.makeText(CAMultiDetailActivity.this,
                                    "离线待传订单列表里已经存在此订单，暂时不可以进行补传操作！", Toast.LENGTH_SHORT));
                            // Returning on the first match skips both the dialog and the upload
                            // screen for the whole selection.
                            return;
                        }
                    }
                }
                // Same order-type split as the confirmation screen, but the dialog gets the value
                // 2 here.
                if ("16".equals(this.order.getOrderType())) {
                    CheckCodeDialog caPaperlessDialog = new CheckCodeDialog(this, R.style.dialog, this.order, this.data,
                            2);
                    VdsAgent.showDialog((Dialog) caPaperlessDialog);
                } else {
                    // Other order types go to CAAddUploadActivity with only data; the order is not
                    // passed along.
                    intent.setClass(CAMultiDetailActivity.this, CAAddUploadActivity.class);
                    intent.putExtra("data", this.data);
                    startActivity(intent);
                }
            }
            break;

        case R.id.ca_multi_confirm_btn:
            List<CAMaterial> materials = this.getSelMaterials();
            if (materials.size() == 0) {
                VdsAgent.showToast(Toast.makeText(CAMultiDetailActivity.this, "请至少选一单做签收", Toast.LENGTH_SHORT));
            } else {
                // Confirmation receives both data and order, which CAConfirmActivity needs for its
                // display and for its sign button.
                this.data.setMaterialList(materials);
                intent.setClass(CAMultiDetailActivity.this, CAConfirmActivity.class);
                intent.putExtra("data", this.data);
                intent.putExtra("order", CAMultiDetailActivity.this.order);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Walks allMaterials by index and keeps each item whose flag at the same index is true; for
     * flags true, false, true it returns items 0 and 2. The static flag collection must hold a
     * Boolean for every index, because a null entry would throw on unboxing.
     */
    private List<CAMaterial> getSelMaterials() {
        List<CAMaterial> materials = new ArrayList<CAMaterial>();
        // Before a successful response data and allMaterials are null, and the empty result makes
        // both buttons show the select-at-least-one message.
        if (this.data == null || this.allMaterials == null) {
            return materials;
        }
        for (int i = 0; i < this.allMaterials.size(); i++) {
            if ((Boolean) CAMultiListAdapter.getIsSelected().get(i)) {
                materials.add((CAMaterial) this.allMaterials.get(i));
            }
        }
        return materials;
    }

}
