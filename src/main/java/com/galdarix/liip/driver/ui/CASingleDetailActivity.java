/*
 * Shows one paperless, singly signed order and lets the driver confirm it or add an upload for it.
 * onCreate reads the order from the intent, binds the views, then posts a Volley JSON request with
 * the stored token and account id. A successful reply is parsed into the data field, which fills
 * the text views, the material and service lists, and the optional error and refusal panels. A
 * failed reply keeps its message in errorMsg, and a network error closes the screen. Both click
 * actions read the shared data field, so they depend on that request having succeeded first.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.CAServiceListAdapter;
import com.galdarix.liip.driver.adapter.CASingleListAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.StringUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.db.OffLineOrdersDao;
import com.galdarix.liip.driver.model.CADetailModel;
import com.galdarix.liip.driver.model.OffLineOrder;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.parse.Gson2Json;
import com.galdarix.liip.driver.view.CheckCodeDialog;
import com.galdarix.liip.driver.widget.ListViewForScrollView;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :单个签收订单详情页
 */
public class CASingleDetailActivity extends MyBaseActivity implements View.OnClickListener {
    private ImageButton back_btn;
    private ProgressDialog mProgressDialog;
    /**
     * Null until a reply with success true is parsed. The confirm button checks it before moving
     * on.
     */
    private CADetailModel data;
    /**
     * Comes from the "order" intent extra and must be present, because initView and getData read
     * it straight away.
     */
    private OrderDetailsListModel order;
    private TextView bstkd_tv, consignee_name_tv, receiving_address_tv, consignee_phone_number_tv, source_order_id_tv,
            delivery_man_tv, should_reach_time_tv, ps_tv, bespeakDescription_tv,error_info_tv,refuse_info_tv;
    private ListViewForScrollView listView,service_list;
    private Button ca_single_confirm_btn;
    private CASingleListAdapter adapter;
    private CAServiceListAdapter serviceAdapter;
    private LinearLayout consignee_phone_number_layout,error_info_layout,refuse_info_layout;
    private TextView add_upload_tv;
    private OffLineOrdersDao dao;
    /**
     * Set only when the server answers with success false. It stays null if the request was never
     * queued or the network call failed.
     */
    private String errorMsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ca_single);
        // Must be read before initView, which shows its bstkd, and before getData, which sends its
        // tracking bill id.
        order = (OrderDetailsListModel) getIntent().getSerializableExtra("order");
        dao = new OffLineOrdersDao(this);
        initView();
        // Runs after initView because its callbacks write into the bound views and cancel
        // mProgressDialog.
        getData();
    }

    private void initView() {
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        add_upload_tv = (TextView) findViewById(R.id.add_upload);
        bstkd_tv = (TextView) findViewById(R.id.bstkd_tv);
        consignee_name_tv = (TextView) findViewById(R.id.consignee_name_tv);
        consignee_phone_number_tv = (TextView) findViewById(R.id.consignee_phone_number_tv);
        receiving_address_tv = (TextView) findViewById(R.id.receiving_address_tv);
        source_order_id_tv = (TextView) findViewById(R.id.source_order_id_tv);
        delivery_man_tv = (TextView) findViewById(R.id.delivery_man_tv);
        listView = (ListViewForScrollView) findViewById(R.id.ca_single_list);
        ca_single_confirm_btn = (Button) findViewById(R.id.ca_single_confirm_btn);
        service_list = (ListViewForScrollView) findViewById(R.id.ca_single_service_list);
        ps_tv = (TextView) findViewById(R.id.ps_tv);
        should_reach_time_tv = (TextView) findViewById(R.id.should_reach_time_tv);
        error_info_layout = (LinearLayout) findViewById(R.id.error_info_layout);
        refuse_info_layout = (LinearLayout) findViewById(R.id.refuse_info_layout);
        error_info_tv = (TextView) findViewById(R.id.error_info_tv);
        refuse_info_tv = (TextView) findViewById(R.id.refuse_info_tv);
        bespeakDescription_tv = (TextView) findViewById(R.id.bespeakDescription_tv);
        consignee_phone_number_layout = (LinearLayout) findViewById(R.id.consignee_phone_number_layout);

        back_btn.setOnClickListener(this);
        add_upload_tv.setOnClickListener(this);
        ca_single_confirm_btn.setOnClickListener(this);
        mProgressDialog = new ProgressDialog(this);
        // The dialog cannot be dismissed by the user. Each response callback cancels it, so the
        // screen stays blocked until the reply arrives.
        mProgressDialog.setCancelable(false);
        bstkd_tv.setText(order.getBstkd());
    }

    /**
     * Builds the request body, queues it only when online, and fills the screen from the reply
     * asynchronously.
     */
    private void getData() {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("token", SharedPreferencesUtils.getToken(this));
            jsonRequest.put("accountId", SharedPreferencesUtils.getUserId(this));
            // Prefixing with an empty string sends the id as a JSON string, whatever type
            // getTrackingBillId returns.
            jsonRequest.put("trackingBillId", "" + order.getTrackingBillId());
            jsonRequest.put("signType", "SIGN.PAPERLESS.SINGLE.0000");
        } catch (JSONException e) {
            // On failure the error is only printed, and the request is still sent with whatever
            // fields were put before the exception.
            e.printStackTrace();
        }
        LogUtils.d("单个签收订单详情", jsonRequest.toString());
        RequestQueue requestQueue = VolleyUtil.getInstance(this);
        JsonObjectRequest request = new JsonObjectRequest(
                "https://logistics-app.example/liip/rest/secondary/order/getPaperLessOrderItems", jsonRequest, new
                Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject parentJson) {
                        // Cancelled before parsing, so the dialog closes whether the reply
                        // succeeds, fails or throws.
                        mProgressDialog.cancel();
                        LogUtils.i("单个签收订单详情", parentJson.toString());
                        Logger.json(parentJson.toString());
                        try {
                            if (parentJson.getBoolean("success")) {
                                // Only the "result" object is mapped to CADetailModel. The
                                // top-level success and errorMessages keys are read directly from
                                // parentJson.
                                data = Gson2Json.getBean(parentJson.getJSONObject("result").toString(), CADetailModel.class);

                                consignee_name_tv.setText(data.getShrxm());
                                receiving_address_tv.setText(data.getArea());
                                source_order_id_tv.setText(data.getSourceSn());
                                delivery_man_tv.setText(data.getCarno());
                                should_reach_time_tv.setText(data.getAdd5());
                                bespeakDescription_tv.setText(data.getBespeakDescription());
                                // Only null gets the placeholder text. An empty string is shown as
                                // is.
                                if (data.getAdd2() == null) {
                                    ps_tv.setText("备注：无");
                                } else {
                                    ps_tv.setText(data.getAdd2());
                                }
                                // A phone value that is null, empty or the literal text "null"
                                // hides the whole phone row. For example, a server value of "null"
                                // leaves no row rather than printing the word.
                                if (data.getShrmob() == null || "".equals(data.getShrmob()) || "null".equals(data.getShrmob())) {
                                    consignee_phone_number_layout.setVisibility(View.GONE);
                                } else {
                                    consignee_phone_number_tv.setText(data.getShrmob());
                                }

                                adapter = new CASingleListAdapter(CASingleDetailActivity.this, data.getMaterialList());
                                listView.setAdapter(adapter);
                                serviceAdapter = new CAServiceListAdapter(CASingleDetailActivity.this, data.getServiceList(), true);
                                service_list.setAdapter(serviceAdapter);
                                //获取出错原因
                                String errorInfo = parentJson.getJSONObject("result").getString("errorInfo");
                                // The panel is made visible only for non-blank text. Otherwise its
                                // visibility is left as the layout defines it.
                                if (!StringUtils.isBlank(errorInfo)) {
                                    error_info_layout.setVisibility(View.VISIBLE);
                                    error_info_tv.setText(errorInfo);
                                }

                                //获取拒收原因
                                String refuseInfo = parentJson.getJSONObject("result").getString("refuseInfo");
                                if (!StringUtils.isBlank(refuseInfo)) {
                                    refuse_info_layout.setVisibility(View.VISIBLE);
                                    refuse_info_tv.setText(refuseInfo);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), parentJson.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                                // Kept so that a later confirm tap can show the same server
                                // message.
                                errorMsg = parentJson.getString("errorMessages");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("单个签收订单详情", error.toString());
                mProgressDialog.cancel();
                // A timeout is detected by matching the error's string form. Every other failure
                // gets the generic message.
                if (error.toString().contains("TimeoutError")) {
                    Toast.makeText(getApplicationContext(), "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
                // Every error closes the activity, so the driver never stays on a screen without
                // data.
                finish();
            }
        });
        // When offline, nothing is queued and no dialog is shown. data then stays null and
        // errorMsg stays unset.
        if (Utils.isOnline(this)) {
            requestQueue.add(request);
            mProgressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by both navigation cases. Each case sets its own target class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.add_upload:
                // An empty material list makes get(0) throw, which this catch also absorbs, so the
                // tap just does nothing.
                try {
                    // Pending offline orders are looked up per account, using the same user id
                    // that was sent in the request.
                    List<OffLineOrder> list = dao.queryByAccountId(SharedPreferencesUtils.getUserId(this));
                    for (int i = 0; i < list.size(); i++) {
                        // Matches by substring. An order counts as already queued when the first
                        // material's tracking bill id appears anywhere in a pending order's joined
                        // id string.
                        if (list.get(i).getTrackingBillIdsStr().contains(data.getMaterialList().get(0).getTrackingBillId())) {
                            Toast.makeText(this, "离线待传订单列表里已经存在此订单，暂时不可以进行补传操作！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Orders of type "16" go through CheckCodeDialog, given both models and the
                    // value 2. All other types open CAAddUploadActivity directly.
                    if ("16".equals(order.getOrderType())) {
                        CheckCodeDialog dialog = new CheckCodeDialog(this, R.style.dialog, order, data, 2);
                        dialog.show();
                    } else {
                        intent.setClass(CASingleDetailActivity.this, CAAddUploadActivity.class);
                        intent.putExtra("data", data);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // 详情未加载或查询失败时不做处理
                }
                break;
            case R.id.ca_single_confirm_btn:
                // data is null when the request was skipped offline, failed, or returned success
                // false. Only the last case has set errorMsg.
                if (data == null) {
                    ToastUtil.show(errorMsg);
                    return;
                }
                intent.setClass(CASingleDetailActivity.this, CAConfirmActivity.class);
                // CAConfirmActivity receives both the fetched detail and the original order passed
                // to this screen.
                intent.putExtra("data", data);
                intent.putExtra("order", order);
                startActivity(intent);
                break;
        }
    }
}
