/*
 * Screen for signing in, as one batch, the orders that share one peiche and receiverKunwe with the
 * order passed in the intent, gated by the phone's GPS position. onCreate fills the header and
 * fetches the order list, which backs an expandable adapter whose per-order checkboxes and the
 * select-all box are kept in step through mHandler and onClick. The sign button counts checked
 * orders and items and asks for confirmation, then checkGps compares the stored location with each
 * customer point: within 1500 m it signs at once, otherwise it offers cjGpsForCT, which records
 * the current point and then signs. The distance field is carried along this chain and sent with
 * both requests, and a successful sign closes the screen and broadcasts a refresh.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.GPSMultiSignListAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.ListUtils;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.GPSMultiSignListData;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.view.CommonDialog;
import com.galdarix.liip.driver.widget.MyExpandableListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量gps签收
 */
public class GPSMultiSignActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Non-cancelable spinner shown only when the list or sign request is actually queued, and
     * cancelled in both the success and error callbacks of those requests.
     */
    private ProgressDialog mProgressDialog;
    private MyExpandableListView listView;
    private GPSMultiSignListAdapter adapter;
    /**
     * Starts empty so the select-all and count loops work before the list arrives; replaced
     * wholesale by the parsed list, and the adapter holds that same list, so setChecked calls here
     * change what it shows.
     */
    private List<GPSMultiSignListData> gpsMultiSignListDatas = new ArrayList<>();
    private Button sign_btn;
    private CheckBox all_check_cb;
    /**
     * Metres from the stored location to a customer point, written by checkGps and later sent as
     * "distance" and "strfg"; stays 0 if no point has been measured yet.
     */
    private float distance = 0f;
    private OrderDetailsListModel order;
    private TextView pc_tv, client_tv;

    private ImageButton back_btn;

    /**
     * Any message from the adapter recomputes the select-all box: it is cleared as soon as one
     * order is unchecked and set only when all are checked, so an empty list leaves it checked.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            for (int j = 0; j < gpsMultiSignListDatas.size(); j++) {
                if (!gpsMultiSignListDatas.get(j).isChecked()) {
                    all_check_cb.setChecked(false);
                    return;
                }
            }
            all_check_cb.setChecked(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_multi_sign);

        // The order must be present; initView and every request read from it without a null check.
        order = (OrderDetailsListModel) getIntent().getSerializableExtra("order");

        initView();

        // Fetched after initView because the response handler needs listView, mProgressDialog and
        // mHandler already set up.
        getBatchSignInListByPeicheAndKunwe();
    }

    private void initView() {
        back_btn = (ImageButton) findViewById(R.id.back_btn);

        pc_tv = (TextView) findViewById(R.id.gps_multi_pc_tv);
        client_tv = (TextView) findViewById(R.id.gps_multi_client_tv);
        listView = (MyExpandableListView) findViewById(R.id.gps_multi_list);
        all_check_cb = (CheckBox) findViewById(R.id.gps_multi_all_check_cb);
        sign_btn = (Button) findViewById(R.id.gps_multi_sign_btn);

        back_btn.setOnClickListener(this);
        sign_btn.setOnClickListener(this);
        all_check_cb.setOnClickListener(this);

        // Null removes the default expand/collapse arrow; groups are opened in code by setExpand
        // instead.
        listView.setGroupIndicator(null);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);

        pc_tv.setText(order.getPeiche());
        client_tv.setText(order.getReceiverDesc());
        // Starts checked before any data exists; mHandler corrects it once the adapter reports
        // item changes.
        all_check_cb.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.gps_multi_sign_btn:
                showMessageDialog();
                break;
            case R.id.gps_multi_all_check_cb:
                // A CheckBox toggles itself before onClick runs, so isChecked here is the new
                // state that is copied to every order.
                if (all_check_cb.isChecked()) {
                    for (int j = 0; j < gpsMultiSignListDatas.size(); j++) {
                        gpsMultiSignListDatas.get(j).setChecked(true);
                    }
                } else {
                    for (int j = 0; j < gpsMultiSignListDatas.size(); j++) {
                        gpsMultiSignListDatas.get(j).setChecked(false);
                    }
                }
                // Null until the list request succeeds, so a tap before then only changes the
                // model list.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 批量签收订单列表
     */
    private void getBatchSignInListByPeicheAndKunwe() {
        // A JSONException from put is only logged, so the request still goes out with whatever
        // keys were added.
        JSONObject object = new JSONObject();
        try {
            object.put("token", SharedPreferencesUtils.getToken(this));
            object.put("accountId", SharedPreferencesUtils.getUserId(this));
            object.put("peiche", order.getPeiche());
            object.put("receiverKunwe", order.getReceiverKunwe());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("批量签收订单列表参数", object.toString());
        RequestQueue mQueue = VolleyUtil.getInstance(this);
        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(
                "https://app.logistics.example/liip/rest/secondary/order/getBatchSignInListByPeicheAndKunwe",
                object, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                mProgressDialog.cancel();
                LogUtils.i("批量签收订单列表", response.toString());
                try {
                    // On success the adapter is rebuilt from result.orderList; otherwise the
                    // server's errorMessages text is shown and the old list stays.
                    if (response.getBoolean("success")) {
                        Type t = new TypeToken<List<GPSMultiSignListData>>() {
                        }.getType();
                        Gson gson = new Gson();
                        gpsMultiSignListDatas = gson.fromJson(response.getJSONObject("result")
                                .getJSONArray("orderList").toString(), t);

                        // The handler is passed in so the adapter can trigger the select-all
                        // recompute when a row's checkbox changes.
                        adapter = new GPSMultiSignListAdapter(GPSMultiSignActivity.this, gpsMultiSignListDatas,
                                mHandler);
                        listView.setAdapter(adapter);
                        // Must run after setAdapter, since it asks the adapter for the group
                        // count.
                        setExpand();
                    } else {
                        Toast.makeText(getApplicationContext(), response.getString("errorMessages"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("批量签收订单列表", error.toString());
                mProgressDialog.cancel();
            }

        });
        // 20 s timeout with one retry; Volley grows the timeout by timeout × multiplier, so the
        // retry waits 20 + 20 × 1.0 = 40 s.
        mJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
        // Offline, nothing is sent and the spinner is not shown, so no callback will need to
        // cancel it.
        if (Utils.isOnline(this)) {
            mQueue.add(mJsonObjectRequest);
            mProgressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置展开
     */
    private void setExpand() {
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * Counts only checked orders and sums the Kwmeng of each of their materials; e.g. two checked
     * orders with quantities 3 and 2, and 5, give "2 orders, 10 items". A non-integer Kwmeng makes
     * parseInt throw NumberFormatException, which is not caught.
     */
    private void showMessageDialog() {
        int deliveryNum = 0;
        int deliveryMNum = 0;
        for (int j = 0; j < gpsMultiSignListDatas.size(); j++) {
            if (gpsMultiSignListDatas.get(j).isChecked()) {
                deliveryNum++;// 单数
                for (int k = 0; k < gpsMultiSignListDatas.get(j).getMaterials().size(); k++) {
                    deliveryMNum += Integer.parseInt(gpsMultiSignListDatas.get(j).getMaterials().get(k).getKwmeng());
                }
            }
        }
        String msg = "您选择了" + deliveryNum + "单，共" + deliveryMNum + "件物品，请确认签收。";
        final CommonDialog commonDialog = new CommonDialog(this, R.style.dialog, msg);
        commonDialog.show();
        commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Confirming only starts the GPS check; signing happens later, from checkGps or
                // from cjGpsForCT's success.
                checkGps();
                commonDialog.dismiss();
            }

            @Override
            public void doCancel() {
                commonDialog.dismiss();
            }
        });

    }

    private void checkGps() {
        // No customer points means nothing to compare against, so the driver is offered cjGpsForCT
        // instead.
        if (order.getCustomerGPS() == null || order.getCustomerGPS().equals("")) {
            showNoGpsDialog();
            return;
        }
        List<Map<String, String>> customerGps = order.getCustomerGPS();
        if (ListUtils.getSize(customerGps) == 0) {
            showNoGpsDialog();
            return;
        }

        // Points are tried in list order and the first one within 1500 m wins; e.g. points at 1800
        // m and 900 m sign with the second point's resourceCode.
        for (int i = 0; i < customerGps.size(); i++) {
            Map<String, String> g = customerGps.get(i);
            // 地图上两点之间的距离
            distance = AMapUtils.calculateLineDistance(new LatLng(Double.parseDouble(SharedPreferencesUtils
                            .getLat(this)), Double.parseDouble(SharedPreferencesUtils.getLng(this))),
                    new LatLng(Double.parseDouble(g.get("latitude")), Double.parseDouble(g.get("longitude"))));
            // The comparison is in metres, the unit AMapUtils.calculateLineDistance returns.
            if (distance <= 1500f) {
                updateSignInForBatch(g.get("resourceCode"));
                return;
            }
        }
        // Reached only when no point was within range; distance then holds the value for the last
        // point in the list, and that value is shown and sent.
        showDistanceDialog();
    }

    /**
     * Same confirm/cancel shape as showDistanceDialog; confirming leads to cjGpsForCT, cancelling
     * drops the sign attempt.
     */
    private void showNoGpsDialog() {
        final CommonDialog commonDialog = new CommonDialog(this, R.style.dialog, "无此站点信息，是否重新采集？");
        commonDialog.show();
        commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                commonDialog.dismiss();
                cjGpsForCT();
            }

            @Override
            public void doCancel() {
                commonDialog.dismiss();
            }
        });
    }

    private void showDistanceDialog() {
        // The figure is the raw float from checkGps, so it can show many decimals.
        String m = "您离最近的签收地点距离过远，大约还差" + distance + "米，确认是否采集站点信息？";
        final CommonDialog dialog = new CommonDialog(this, R.style.dialog, m);
        dialog.show();
        dialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                cjGpsForCT();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }

    // 超图gps采集
    private void cjGpsForCT() {// 超图
        // A stored "0" for either coordinate is treated as no location fix and stops before any
        // request.
        if (SharedPreferencesUtils.getLat(this).equals("0") || SharedPreferencesUtils.getLng(this).equals("0")) {
            Toast.makeText(this, "没有定位到当前经纬坐标，请检查手机GPS及网络状况！", Toast.LENGTH_SHORT).show();
            return;
        }
        // LinkedHashMap keeps the keys in insertion order for whatever iterates them in
        // Utils.getUrl.
        Map<String, String> mMap = new LinkedHashMap<String, String>();
        mMap.put("token", SharedPreferencesUtils.getToken(this));
        mMap.put("driverName", SharedPreferencesUtils.getUserName(this));
        mMap.put("accountId", SharedPreferencesUtils.getUserId(this));
        mMap.put("phoneNum", SharedPreferencesUtils.getPhoneNum(this));
        mMap.put("trackingBillId", order.getTrackingBillId() + "");
        mMap.put("addr", order.getCustomerAddr() + "");
        mMap.put("lat", SharedPreferencesUtils.getLat(this));
        mMap.put("lng", SharedPreferencesUtils.getLng(this));
        // Sends the metres from checkGps, or 0 if checkGps returned early before measuring.
        mMap.put("distance", distance + "");

        String url = Utils.getUrl("https://gps.logistics.example:7777/egispweb/interfaceGPS/cjGps", mMap);
        RequestQueue mQueue = VolleyUtil.getInstance(this);
        // With a null body Volley sends this JsonObjectRequest as a GET, so all data travels in
        // the URL built above; no spinner is shown for it.
        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("超图采集gps信息", response.toString());
                try {
                    if (response.getBoolean("success")) {
                        Toast.makeText(getApplicationContext(), "采集信息成功！", Toast.LENGTH_SHORT).show();
                        // After the point is recorded the batch is signed with an empty
                        // resourceCode, since no in-range customer point matched.
                        updateSignInForBatch("");
                    } else {
                        // On failure the server's "msg" array is shown as raw JSON text and no
                        // signing happens.
                        Toast.makeText(getApplicationContext(), response.getJSONArray("msg").toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors here are only logged; the driver sees no message.
                LogUtils.e("超图采集gps信息", error.toString());
            }

        });
        mJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
        if (Utils.isOnline(this)) {
            mQueue.add(mJsonObjectRequest);
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 批量签收
     */
    private void updateSignInForBatch(String code) {
        // Checked again because this is also reached straight from checkGps, which parses the
        // stored coordinates without this test.
        if (SharedPreferencesUtils.getLat(this).equals("0") || SharedPreferencesUtils.getLng(this).equals("0")) {
            Toast.makeText(this, "没有定位到当前经纬坐标，请检查手机GPS及网络状况！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Joins the ids of checked orders, each followed by a comma; e.g. checked ids 101 and 102
        // give "101,102,", and none checked gives an empty string.
        String ids = "";
        for (int j = 0; j < gpsMultiSignListDatas.size(); j++) {
            if (gpsMultiSignListDatas.get(j).isChecked()) {
                ids += gpsMultiSignListDatas.get(j).getTrackingBillId() + ",";
            }
        }
        JSONObject object = new JSONObject();
        try {
            object.put("trackingBillIdsStr", ids);
            object.put("signType", "SIGN.QUAN.0000");
            object.put("signMethod", "GPS");
            object.put("lat", SharedPreferencesUtils.getLat(this));
            object.put("lng", SharedPreferencesUtils.getLng(this));
            // The same distance value as sent to cjGpsForCT, under the key strfg.
            object.put("strfg", distance);
            object.put("accountId", SharedPreferencesUtils.getUserId(this));
            object.put("peiche", order.getPeiche());
            object.put("receiverKunwe", order.getReceiverKunwe());
            // Either the resourceCode of the in-range point from checkGps or the empty string
            // passed after cjGpsForCT.
            object.put("resourceCode", code);
            object.put("token", SharedPreferencesUtils.getToken(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("签收", object.toString());
        RequestQueue mQueue = VolleyUtil.getInstance(this);
        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(
                "https://app.logistics.example/liip/rest/secondary/order/updateSignInForBatch",
                object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mProgressDialog.cancel();
                LogUtils.i("GPS签收", response.toString());
                try {
                    if (response.getBoolean("success")) {
                        Toast.makeText(getApplicationContext(), "签收成功", Toast.LENGTH_SHORT).show();
                        // The refresh broadcast goes out after finish is requested, so receivers
                        // elsewhere can reload their order lists.
                        finish();
                        sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                    } else {
                        // Unlike the list request, a failed sign shows the server's errorMessages
                        // in a dialog and keeps the screen open so the driver can try again.
                        showErrorDialog(response.getString("errorMessages"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("GPS签收", error.toString());
                mProgressDialog.cancel();
            }

        });
        mJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
        if (Utils.isOnline(this)) {
            mQueue.add(mJsonObjectRequest);
            mProgressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Both buttons just dismiss; the dialog only displays the message passed in.
     */
    private void showErrorDialog(String error) {

        final CommonDialog errorDialog = new CommonDialog(this, R.style.dialog, error);
        errorDialog.show();
        errorDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {


            @Override
            public void doConfirm() {
                errorDialog.dismiss();
            }

            @Override
            public void doCancel() {
                errorDialog.dismiss();
            }
        });
    }
}
