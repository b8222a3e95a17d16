/*
 * Shows the service items of one delivery order and lets the driver start signing it only once no
 * item is still pending. The order arrives as a serializable "order" extra in onCreate. Each
 * onResume and each pull-down refresh posts its tracking bill id and token to getOrderItemsNew,
 * turns the order's comma-separated service codes into ServiceItem rows, and sets flag, which
 * gates the sign button. gotoSign picks a sign screen by order type, or for type "1" offers GPS or
 * code signing. GPS signing compares the stored device position with the customer's points and
 * signs directly within 1500 m; otherwise it first records the position through the cjGps endpoint
 * and then signs.
 */
package com.galdarix.liip.driver.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.ServiceItemAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.ListUtils;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.OrderDetailModel;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.model.ServiceItem;
import com.galdarix.liip.driver.parse.Gson2Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceItemActivity extends MyBaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshListView mPullToRefreshListView;
    private ListView listView;
    private ImageButton back_btn;
    private Button sign_btn;
    /**
     * Starts false, so sign clicks do nothing until a response has been processed; afterwards true
     * only if the latest item list had no item whose state is "1".
     */
    private boolean flag = false;// 验证逻辑

    /**
     * Set once in onCreate and read by every request and every started sign screen, so it must be
     * non-null before onResume runs.
     */
    private OrderDetailsListModel order;

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent records the click before it is handled, in every click listener in this class.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.sign_btn:
                // Sign clicks are silently ignored while flag is false, for example before the
                // first item response or while any item has state "1".
                if (flag) {
                    gotoSign();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Routes on order type. "1" shows the sign-type dialog; "16" or "17" opens
     * CASingleDetailActivity; "15" goes by the jsh flag, with "ESBC" opening JSHScanListActivity,
     * "ESFN" opening CheckCodeSignActivity and any other value doing nothing. Every other type,
     * including null, opens CheckCodeSignActivity. Each screen gets the same order under "order".
     */
    public void gotoSign() {
        if ("1".equals(order.getOrderType())) {
            chooseSignTypeDialog();
        } else if ("16".equals(order.getOrderType()) || "17".equals(order.getOrderType())) {
            Intent in = new Intent();
            in.setClass(this, CASingleDetailActivity.class);
            in.putExtra("order", order);
            startActivity(in);
        } else if ("15".equals(order.getOrderType())) {
            if ("ESBC".equals(order.getJshFlag())) {
                Intent in = new Intent();
                in.setClass(this, JSHScanListActivity.class);
                in.putExtra("order", order);
                startActivity(in);
            } else if ("ESFN".equals(order.getJshFlag())) {
                Intent in = new Intent();
                in.setClass(this, CheckCodeSignActivity.class);
                in.putExtra("order", order);
                startActivity(in);
            }
        } else {
            Intent in = new Intent();
            in.setClass(this, CheckCodeSignActivity.class);
            in.putExtra("order", order);
            startActivity(in);
        }
    }// gotoSign结束

    /**
     * The positive button signs by GPS inside this activity, and the negative button opens code
     * signing with the order. The dialog is cancelable, so back dismisses it with no action.
     */
    private void chooseSignTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("请选择签收方式")
                .setCancelable(true)
                .setTitle("提示")
                .setPositiveButton("GPS签收",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int id) {
                                VdsAgent.onClick(this, dialog, id);
                                signByGps();
                            }
                        }).setNegativeButton("验证码签收", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int id) {
                        VdsAgent.onClick(this, dialog, id);
                        Intent in = new Intent();
                        in.setClass(ServiceItemActivity.this, CheckCodeSignActivity.class);
                        in.putExtra("order", order);
                        startActivity(in);
                    }
                });
        AlertDialog dialog = builder.create();
        VdsAgent.showDialog(dialog);
    }

    private void signByGps() {
        // Both null and the "" comparison lead to the no-GPS dialog. A non-null list still goes on
        // to the size check below.
        if (order.getCustomerGPS() == null || order.getCustomerGPS().equals("")) {
            showNoGpsDialog();

        } else {
            List<Map<String, String>> cgps = order.getCustomerGPS();
            int size = ListUtils.getSize(cgps);
            // ListUtils.getSize returning 0, such as for an empty list, also falls back to
            // recording the position with distance 0.
            if (size == 0) {
                showNoGpsDialog();

            } else {
                // Keeps the distance of the last entry checked, because the loop overwrites it on
                // each pass. That value is what the far-away dialog shows.
                float distance = 0;

                for (int i = 0; i < cgps.size(); i++) {
                    Map<String, String> jjd = cgps.get(i);
                    // The device position is rebuilt from the stored lat/lng strings on every
                    // pass. A stored value, or a customer latitude or longitude, that is missing
                    // or not a number makes parseDouble throw, and nothing here catches it.
                    LatLng qsdLat = new LatLng(Double.parseDouble(SharedPreferencesUtils
                            .getLat(this)),
                            Double.parseDouble(SharedPreferencesUtils.getLng(this)));
                    LatLng jsdLat = new LatLng(Double.parseDouble(jjd.get("latitude")),
                            Double.parseDouble(jjd.get("longitude")));
                    // AMapUtils.calculateLineDistance returns the straight-line distance in meters
                    // as a float.
                    distance = AMapUtils.calculateLineDistance(qsdLat, jsdLat);
                    // The first entry within 1500 m wins and is signed with its own resourceCode.
                    // For entries at 2000 m and 900 m, the first is skipped and signing sends 900.
                    // For 2000 m and 3000 m, the loop ends and the dialog shows 3000.
                    if (distance <= 1500) {
                        updateSignInForGps(distance, jjd.get("resourceCode"));
                        return;
                    }
                }

                // 没有规定范围内的gps
                showDistanceDialog(distance);

            }
        }
    }

    /**
     * Confirming records the current position with distance 0, which then leads to a GPS sign with
     * an empty resource code. Cancel only closes the dialog.
     */
    private void showNoGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("此网点需要采集，请确认是否在网点附近？")
                .setCancelable(true)
                .setTitle("提示")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int id) {
                                VdsAgent.onClick(this, dialog, id);
                                cjGpsForCT(0);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int id) {
                        VdsAgent.onClick(this, dialog, id);
                    }
                });
        AlertDialog dialog = builder.create();
        VdsAgent.showDialog(dialog);
    }

    /**
     * distance is final so the listener can pass it on. String concatenation prints the raw float,
     * for example 1734.56.
     */
    private void showDistanceDialog(final float distance) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您离最近的签收地点距离过远，大约还差" + distance + "米，确认采集签收信息")
                .setCancelable(true)
                .setTitle("警告")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int id) {
                                VdsAgent.onClick(this, dialog, id);
                                cjGpsForCT(distance);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int id) {
                        VdsAgent.onClick(this, dialog, id);
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        VdsAgent.showDialog(dialog);
    }

    /**
     * 此方法作用为GPS签收
     * 
     * @param distance
     * @param resourceCode
     */
    private void updateSignInForGps(float distance, String resourceCode) {
        if (SharedPreferencesUtils.getLat(this).equals("0")
                || SharedPreferencesUtils.getLng(this).equals("0")) {
            VdsAgent.showToast(Toast.makeText(this, "没有定位到当前经纬坐标，请检查手机GPS及网络状况！", Toast.LENGTH_SHORT));
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("trackingBillId", order.getTrackingBillId());// 运单号
                jsonObject.put("signType", "SIGN.QUAN.0000");// 签收类型
                jsonObject.put("signMethod", "GPS");// 签收方式
                jsonObject.put("lat", SharedPreferencesUtils.getLat(this));// 纬度
                jsonObject.put("lng", SharedPreferencesUtils.getLng(this));// 经度
                jsonObject.put("isBatch", "c");// 是否批量签收
                jsonObject.put("strfg", distance);// 签收距离
                jsonObject.put("accountId", SharedPreferencesUtils.getUserId(this));// 司机id
                jsonObject.put("token", SharedPreferencesUtils.getToken(this));// token
                jsonObject.put("resourceCode", resourceCode);// gps资源代码
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Logs through withoutToken, so the session token never reaches the log while the body
            // that is sent keeps it.
            LogUtils.d("签收", withoutToken(jsonObject));

            RequestQueue mQueue = VolleyUtil.getInstance(this);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    "https://app.logistics.example/liip/rest/secondary/order/updateSignIn",
                    jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            LogUtils.i("GPS签收", response.toString());

                            try {
                                // When success is true, a result of "0" shows successMessage as an
                                // error dialog, and any other result counts as signed. When
                                // success is false, errorMessages is shown. A missing key throws
                                // JSONException, which is only printed, so the driver sees
                                // nothing.
                                boolean success = response.getBoolean("success");
                                if (success) {
                                    String result = response.getString("result");
                                    if ("0".equals(result)) {

                                        showErrorDialog(response.getString("successMessage"));

                                    } else {
                                        VdsAgent.showToast(Toast.makeText(ServiceItemActivity.this, "签收成功",
                                                Toast.LENGTH_SHORT));
                                        // Tells receivers registered for this action that a
                                        // sign-in succeeded. This activity's own list reloads on
                                        // its next onResume.
                                        sendBroadcast(new Intent(
                                                "com.galdarix.rrs.liip.driver.refresh"));
                                    }

                                } else {

                                    showErrorDialog(response.getString("errorMessages"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and server errors are only logged and the driver gets no
                            // message.
                            LogUtils.e("GPS签收", error.toString());
                        }
                    });
            // The first attempt times out after 20 s. Volley grows the timeout of the single retry
            // by the 1.0 multiplier, to 40 s.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
            // Connectivity is checked only after the request is built. When offline, the request
            // is dropped after a toast and nothing is queued.
            if (Utils.isOnline(this)) {
                mQueue.add(jsonObjectRequest);
            } else {
                VdsAgent.showToast(Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT));
            }
        }

    }

    /** Copy of the request body for logging, without the session token. */
    private static String withoutToken(JSONObject json) {
        try {
            JSONObject copy = new JSONObject(json.toString());
            copy.remove("token");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Shows a server message with a single button that dismisses it. It is used for every rejected
     * sign or position-recording response.
     */
    private void showErrorDialog(String message) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = dialog.create();
        VdsAgent.showDialog(alertDialog);
    }

    /**
     * Records the driver's current position for this order and, on success, signs by GPS. It uses
     * the same "0" no-fix guard as updateSignInForGps.
     */
    private void cjGpsForCT(final float distance) {
        if (SharedPreferencesUtils.getLat(this).equals("0")
                || SharedPreferencesUtils.getLng(this).equals("0")) {
            VdsAgent.showToast(Toast.makeText(this, "没有定位到当前经纬坐标，请检查手机GPS及网络状况！", Toast.LENGTH_SHORT));

        } else {
            // LinkedHashMap keeps the parameters in insertion order. Utils.getUrl combines them
            // with the base address, and the result becomes the request URL.
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("token", SharedPreferencesUtils.getToken(this));
            params.put("driverName", SharedPreferencesUtils.getUserName(this));
            params.put("accountId", SharedPreferencesUtils.getUserId(this));
            params.put("phoneNum", SharedPreferencesUtils.getPhoneNum(this));
            // Appending "" turns a null tracking bill id or address into the text "null" rather
            // than failing.
            params.put("trackingBillId", order.getTrackingBillId() + "");
            params.put("addr", order.getCustomerAddr() + "");
            params.put("lat", SharedPreferencesUtils.getLat(this));
            params.put("lng", SharedPreferencesUtils.getLng(this));
            // distance is sent as text, for example "0.0" when coming from the no-GPS dialog.
            params.put("distance", distance + "");
            String cacheKey = Utils.getUrl("https://gps.logistics.example:7777/egispweb/interfaceGPS/cjGps", params);
            RequestQueue mQueue = VolleyUtil.getInstance(this);
            // A null body makes Volley send this as a GET, so every value travels in the URL built
            // above.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(cacheKey, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            LogUtils.i("超图采集gps信息", response.toString());
                            try {
                                boolean success = response.getBoolean("success");
                                if (success) {
                                    VdsAgent.showToast(Toast.makeText(ServiceItemActivity.this,
                                            "采集信息成功！", Toast.LENGTH_SHORT));
                                    // A recorded position always goes straight on to signing with
                                    // the same distance and an empty resource code. That call
                                    // repeats the location check.
                                    updateSignInForGps(distance, "");
                                } else {
                                    // On failure the msg array's JSON text is shown as is.
                                    showErrorDialog(response.getJSONArray("msg").toString());

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogUtils.e("超图采集gps信息", error.toString());

                        }
                    });
            // Same 20 s timeout and single retry as the sign request.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
            if (Utils.isOnline(this)) {
                mQueue.add(jsonObjectRequest);
            } else {
                VdsAgent.showToast(Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT));

            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order must be read before initView and onResume, because the refresh and sign
        // handlers all use it.
        order = (OrderDetailsListModel) getIntent().getSerializableExtra("order");
        setContentView(R.layout.activity_service_item);
        initView();

    }

    /**
     * Wires the views that getOrderItems updates in its callbacks, so it must run before the first
     * onResume. Only pull-from-start is enabled, which leaves onPullUpToRefresh unused.
     */
    private void initView() {
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        sign_btn = (Button) findViewById(R.id.sign_btn);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.service_item_list);
        listView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(this);
        back_btn.setOnClickListener(this);
        sign_btn.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        // Reloads items every time the activity returns to the foreground, so item states and flag
        // refresh after a sign screen closes.
        super.onResume();
        getOrderItems();
    }

    /**
     * Fetches the order's item completion state, rebuilds the list adapter, and recomputes flag
     * and the sign button color.
     */
    private void getOrderItems() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trackingBillId", order.getTrackingBillId());// 运单号
            jsonObject.put("token", SharedPreferencesUtils.getToken(this));// token
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.d("订单详情", withoutToken(jsonObject));

        RequestQueue mQueue = VolleyUtil.getInstance(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                "https://app.logistics.example/liip/rest/secondary/order/getOrderItemsNew", jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.i("运单明细", response.toString());
                        // Stops the pull-to-refresh indicator before parsing, and the error
                        // listener does the same, so it ends whether the reply is good or bad.
                        mPullToRefreshListView.onRefreshComplete();
                        try {
                            boolean isSuccess = response.getBoolean("success");
                            if (isSuccess) {
                                OrderDetailModel orderDetail = Gson2Json.getBean(
                                        response.getString("result"), OrderDetailModel.class);

                                // Each service code reads one character of this flag string: SZ 0,
                                // BD 2, FD 3, SK 4, TD 5, GP 6, TS 7, DS 8. Index 1 is never read.
                                // A string shorter than a needed index throws
                                // StringIndexOutOfBoundsException, which the JSONException handler
                                // does not catch.
                                String completeFlag = orderDetail.getFwCompleteFlag();
                                /*
                                 * 0、送装 2、绑定 3、返单 4、提货卡 5、通电 6、贵品 7、特殊服务 8、代收
                                 */
                                List<ServiceItem> list = new ArrayList<ServiceItem>();
                                // Splits the order's fwFlag on commas and silently skips unknown
                                // codes. Example: fwFlag "SZ,DS" with completeFlag "100000000"
                                // gives SZ state "1" and DS state "0", and the list becomes [DS,
                                // SZ].
                                for (int i = 0; i < order.getFwFlag().split(",").length; i++) {
                                    if (order.getFwFlag().split(",")[i].equals("SZ")) {
                                        ServiceItem serviceItem = new ServiceItem();
                                        serviceItem.setState(completeFlag.charAt(0) + "");
                                        serviceItem.setTitle("送装");
                                        serviceItem.setiD("SZ");
                                        list.add(serviceItem);
                                    } else if (order.getFwFlag().split(",")[i].equals("BD")) {
                                        ServiceItem serviceItem = new ServiceItem();
                                        serviceItem.setState(completeFlag.charAt(2) + "");
                                        serviceItem.setTitle("绑定");
                                        serviceItem.setiD("BD");
                                        list.add(serviceItem);
                                    } else if (order.getFwFlag().split(",")[i].equals("FD")) {
                                        ServiceItem serviceItem = new ServiceItem();
                                        serviceItem.setState(completeFlag.charAt(3) + "");
                                        serviceItem.setTitle("返单");
                                        serviceItem.setiD("FD");
                                        list.add(serviceItem);
                                    } else if (order.getFwFlag().split(",")[i].equals("SK")) {
                                        ServiceItem serviceItem = new ServiceItem();
                                        serviceItem.setState(completeFlag.charAt(4) + "");
                                        serviceItem.setTitle("提货卡");
                                        serviceItem.setiD("SK");
                                        list.add(serviceItem);
                                    } else if (order.getFwFlag().split(",")[i].equals("TD")) {
                                        ServiceItem serviceItem = new ServiceItem();
                                        serviceItem.setState(completeFlag.charAt(5) + "");
                                        serviceItem.setTitle("通电");
                                        serviceItem.setiD("TD");
                                        list.add(serviceItem);
                                    } else if (order.getFwFlag().split(",")[i].equals("GP")) {
                                        ServiceItem serviceItem = new ServiceItem();
                                        serviceItem.setState(completeFlag.charAt(6) + "");
                                        serviceItem.setTitle("贵品");
                                        serviceItem.setiD("GP");
                                        list.add(serviceItem);
                                    } else if (order.getFwFlag().split(",")[i].equals("TS")) {
                                        ServiceItem serviceItem = new ServiceItem();
                                        serviceItem.setState(completeFlag.charAt(7) + "");
                                        serviceItem.setTitle("特殊服务");
                                        serviceItem.setiD("TS");
                                        list.add(serviceItem);
                                    } else if (order.getFwFlag().split(",")[i].equals("DS")) {
                                        ServiceItem serviceItem = new ServiceItem();
                                        serviceItem.setState(completeFlag.charAt(8) + "");
                                        serviceItem.setTitle("代收");
                                        serviceItem.setiD("DS");
                                        // DS is inserted at the front. With several DS codes, the
                                        // last one read ends up first.
                                        list.add(0, serviceItem);// 代收项排在第一位
                                    }
                                }
                                ServiceItemAdapter adapter = new ServiceItemAdapter(
                                        ServiceItemActivity.this, list, order);
                                listView.setAdapter(adapter);
                                // Any item with state "1" clears the flag. An empty list, such as
                                // from an fwFlag with no known codes, leaves it true, so that
                                // order can be signed.
                                boolean flag1 = true;
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getState().equals("1")) {
                                        flag1 = false;
                                    }
                                }
                                flag = flag1;// 验证逻辑
                                // Blue marks the button usable and gray unusable. The color is
                                // only visual, since onClick checks flag itself.
                                if (flag) {
                                    sign_btn.setBackgroundColor(Color.parseColor("#36a2fc"));
                                } else {
                                    sign_btn.setBackgroundColor(Color.parseColor("#666666"));
                                }

                            } else {
                                // On failure the previous adapter and flag stay as they were and
                                // only a toast shows errorMessages.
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
                        LogUtils.e("运单明细", error.toString());
                        mPullToRefreshListView.onRefreshComplete();

                    }
                });
        // No retry policy is set here, so Volley's default timeout and retry apply. When offline,
        // the refresh indicator is not stopped by this method.
        if (Utils.isOnline(this)) {
            mQueue.add(jsonObjectRequest);
        } else {
            VdsAgent.showToast(Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT));

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getOrderItems();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

}
