/*
 * Shows one bid bill that is passed in the starting Intent under "bidBill". The header is filled
 * straight from that model, and then the bill's items are fetched and shown in an
 * ExpandableListView with every group open. The confirm button works only when a truck number is
 * stored. It posts the same loginContext, bidBillId and token body to a confirm endpoint, and when
 * the result is "1" it sends two broadcasts and closes. Both requests share one ProgressDialog and
 * the same online check.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.PeichedanListAdapter;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.BidBillDetail;
import com.galdarix.liip.driver.model.BidBillModel;
import com.galdarix.liip.driver.parse.Json2BidBillDetail;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PeichedanDetailActivity extends MyBaseActivity implements
        View.OnClickListener {

    private Button back_btn;
    private ImageView top_img;
    private TextView phone_tv;
    private TextView volume_tv;
    private TextView weight_tv;
    private TextView price_tv;
    private TextView order_count_tv;
    private TextView date_tv;
    private TextView addr_tv;
    private TextView addr_count_tv;
    private Button confirm_btn;
    private TextView orderId_tv;

    private ExpandableListView listView;
    private PeichedanListAdapter adapter;

    private ProgressDialog progressDialog;
    private BidBillModel bidBillModel;
    private List<BidBillDetail> bidBillDetails;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peichedan_detail_activity);
        // initView reads this model's fields without a null check, so the starting Intent must
        // carry a BidBillModel under "bidBill", and its external system id must not be null.
        bidBillModel = (BidBillModel) getIntent().getSerializableExtra("bidBill");
        // The dialog must exist before initView, because initView ends by starting the list
        // request, which shows it.
        progressDialog = new ProgressDialog(this);
        initView();
    }

    private void initView() {
        back_btn = (Button) findViewById(R.id.peichedan_detail_back_btn);
        top_img = (ImageView) findViewById(R.id.peichedan_detail_top_img);
        orderId_tv = (TextView) findViewById(R.id.peichedan_detail_orderid_text);
        volume_tv = (TextView) findViewById(R.id.peichedan_detail_volume_text);
        weight_tv = (TextView) findViewById(R.id.peichedan_detail_weight_text);
        price_tv = (TextView) findViewById(R.id.peichedan_detail_price_text);
        order_count_tv = (TextView) findViewById(R.id.peichedan_detail_order_count_text);
        date_tv = (TextView) findViewById(R.id.peichedan_detail_date_text);
        addr_tv = (TextView) findViewById(R.id.peichedan_detail_addr_text);
        phone_tv = (TextView) findViewById(R.id.peichedan_detail_phone_text);
        confirm_btn = (Button) findViewById(R.id.peichedan_detail_comfirm_btn);
        addr_count_tv = (TextView) findViewById(R.id.peichedan_detail_addr_count_text);

        listView = (ExpandableListView) findViewById(R.id.peichedan_expandablelist);
        // Passing null removes the default expand arrow from group rows.
        listView.setGroupIndicator(null);

        back_btn.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);

        // The external system id string selects the top icon; an id other than these four leaves
        // the image with its layout background.
        if (bidBillModel.getExternalSystemId().equals("1")) {
            top_img.setBackgroundResource(R.drawable.sysicon1);
        } else if (bidBillModel.getExternalSystemId().equals("1001")) {
            top_img.setBackgroundResource(R.drawable.sysicon1001);
        } else if (bidBillModel.getExternalSystemId().equals("4")) {
            top_img.setBackgroundResource(R.drawable.sysicon4);
        } else if (bidBillModel.getExternalSystemId().equals("3")) {
            top_img.setBackgroundResource(R.drawable.sysicon3);
        }

        orderId_tv.setText(bidBillModel.getPeicheNo());
        // Units are appended as literal text: a volume of 12 shows "12方", and a weight of 500
        // shows "500公斤".
        volume_tv.setText(bidBillModel.getVolumn() + "方");
        weight_tv.setText(bidBillModel.getWeight() + "公斤");
        price_tv.setText(bidBillModel.getEstimateRevenue() + "元");
        date_tv.setText(bidBillModel.getQuhuoDate());
        addr_tv.setText(bidBillModel.getFromStation());
        phone_tv.setText(bidBillModel.getFhrMob());
        // The request starts as soon as the view is set up; until it answers, the order and
        // address counts keep their layout text.
        getBidBillListItem();
    }

    /**
     * 获取抢单详细列表
     */
    private void getBidBillListItem() {

        JSONObject jsonRequest = new JSONObject();
        try {
            // The stored login context string is parsed so that it nests as a JSON object instead
            // of a quoted string. If parsing throws, the remaining puts are skipped and the
            // request is still sent with an empty body.
            jsonRequest.put("loginContext", new JSONObject(SharedPreferencesUtils.getLoginContext(this)));
            jsonRequest.put("bidBillId", bidBillModel.getBidBillId());
            jsonRequest.put("token", SharedPreferencesUtils.getToken(this));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestQueue mQueue = VolleyUtil.getInstance(PeichedanDetailActivity.this);
        JsonObjectRequest req = new JsonObjectRequest("https://app.example:9001/liip/rest/order/getBidBillListItem", jsonRequest,    // JSON形式的参数传递
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("抢单详细", response.toString());
                        progressDialog.cancel();
                        try {
                            boolean suc = response.getBoolean("success");
                            if (suc) {
                                // Json2BidBillDetail turns the response into one entry per
                                // delivery address. The list size fills both count fields: three
                                // entries show "总共3配送地址" and "3".
                                bidBillDetails = Json2BidBillDetail.json2BidBillDetail(response);
                                adapter = new PeichedanListAdapter(PeichedanDetailActivity.this, bidBillDetails);
                                listView.setAdapter(adapter);
                                // Called after setAdapter because expandGroup works only on the
                                // groups of the adapter already attached.
                                setExpand();

                                addr_count_tv.setText("总共" + bidBillDetails.size() + "配送地址");
                                order_count_tv.setText(bidBillDetails.size() + "");
                            } else {
                                Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("抢单详细", error.toString());
                progressDialog.cancel();
            }
        });

        if (Utils.isOnline(this)) {
            mQueue.add(req);
            progressDialog.show();
        } else {
            Toast.makeText(PeichedanDetailActivity.this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 展开所有分组
     */
    private void setExpand() {
        // Opens each group from 0 to count minus one, so every delivery item is visible without
        // tapping.
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            listView.expandGroup(i);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.peichedan_detail_back_btn:
                finish();
                break;
            case R.id.peichedan_detail_comfirm_btn:
                // An empty stored truck number is treated as not certified, and the confirm
                // request is not sent.
                if(SharedPreferencesUtils.getTrkNo(getApplicationContext()).equals(""))
                {
                    Toast.makeText(getApplicationContext(), "未认证，请认证后抢单！", Toast.LENGTH_SHORT).show();
                }else{
                    updateBidBillForBidConfirm();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 确认抢单
     */
    private void updateBidBillForBidConfirm() {
        // Built in the same way as the list request, so a failing parse of the login context again
        // leaves the body empty.
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("loginContext", new JSONObject(SharedPreferencesUtils.getLoginContext(this)));
            jsonRequest.put("bidBillId", bidBillModel.getBidBillId());
            jsonRequest.put("token", SharedPreferencesUtils.getToken(this));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestQueue mQueue = VolleyUtil.getInstance(PeichedanDetailActivity.this);
        JsonObjectRequest req = new JsonObjectRequest("https://app.example:9001/liip/rest/order/updateBidBillForBidConfirm", jsonRequest,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("抢单确认", response.toString());
                        progressDialog.cancel();
                        try {
                            boolean suc = response.getBoolean("success");
                            if (suc) {
                                // If success is true but the result is anything else, the dialog
                                // closes and nothing else happens: no message, and the screen
                                // stays open.
                                if (response.getString("result").equals("1")) {       // "1"表示抢单成功
                                    // Two separate broadcasts are sent, one per action string, so
                                    // receivers registered for either action can react to the won
                                    // bid before this screen closes.
                                    sendBroadcast(new Intent("com.galdarix.liip.driver.chenggong"));
                                    Toast.makeText(getApplicationContext(), "抢单成功！",Toast.LENGTH_LONG).show();
                                    sendBroadcast(new Intent("update_dd_list"));
                                    finish();
                                }
                            } else {
                                // Only a false success shows the server's errorMessages text; a
                                // missing field throws and is just printed below.
                                Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error only logs and closes the dialog; the user sees no
                // message and can press confirm again.
                Log.e("抢单确认", error.toString());
                progressDialog.cancel();
            }
        });

        if (Utils.isOnline(this)) {
            mQueue.add(req);
            progressDialog.show();
        } else {
            Toast.makeText(PeichedanDetailActivity.this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }
}
