/*
 * Routes a driver from one order to the next service step or sign-in screen, and runs GPS-based
 * sign-in. parseFwCompleteFlag reads the order's flag string and opens the first flagged step's
 * screen. When no step is flagged it falls back to gotoSign, which branches on order type. For
 * type "1" a dialog offers GPS or code signing. GPS signing compares the stored phone location
 * with the customer's points: it posts sign-in directly when one point is near enough, and
 * otherwise first records the location at a GPS collection service and then posts sign-in.
 */
package com.galdarix.liip.driver.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.ui.BandCardActivity;
import com.galdarix.liip.driver.ui.BandingActivity;
import com.galdarix.liip.driver.ui.CASingleDetailActivity;
import com.galdarix.liip.driver.ui.CheckCodeSignActivity;
import com.galdarix.liip.driver.ui.GuipinActivity;
import com.galdarix.liip.driver.ui.InstallActivity;
import com.galdarix.liip.driver.ui.JSHScanListActivity;
import com.galdarix.liip.driver.ui.TestMachineActivity;
import com.galdarix.liip.driver.ui.UploadImageActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one order and the context used to start screens, build dialogs and read shared
 * preferences. Each call reads the current location, user id and token from preferences again
 * rather than caching them.
 */
public class ServiceItemManager {
    /**
     * Used as the Intent origin, the AlertDialog owner, the preference source and the Volley queue
     * key.
     */
    private Context context;
    /**
     * Passed unchanged under the "order" extra to every screen this class opens, and read for ids,
     * address, type and GPS points.
     */
    private OrderDetailsListModel order;

    public ServiceItemManager(Context context, OrderDetailsListModel order) {
        this.context = context;
        this.order = order;
    }

    /**
     * Positions are tested in the order 2, 4, 3, 5, 6, 0, and the first '1' wins; position 1 is
     * never read. For example, with flag "0010100", index 2 is '1', so the binding screen opens
     * even though index 4 is also '1'. Reaching the index 6 test requires the flag string to be at
     * least seven characters long. With no '1' at any tested position, the sign-in branch runs.
     */
    public void parseFwCompleteFlag() {
        // 按服务完成标志位依次跳转到尚未完成的服务项
        if ("1".equals(order.getFwCompleteFlag().charAt(2) + "")) {
            gotoBand();
        } else if ("1".equals(order.getFwCompleteFlag().charAt(4) + "")) {
            gotoBandCard();
        } else if ("1".equals(order.getFwCompleteFlag().charAt(3) + "")) {
            gotoFD();
        } else if ("1".equals(order.getFwCompleteFlag().charAt(5) + "")) {
            gotoTestMachine();
        } else if ("1".equals(order.getFwCompleteFlag().charAt(6) + "")) {
            gotoGuipin();
        } else if ("1".equals(order.getFwCompleteFlag().charAt(0) + "")) {
            gotoInstall();
        } else {
            gotoSign();
        }
    }

    /**
     * 去贵品页面
     */
    private void gotoGuipin() {
        Intent i = new Intent(context, GuipinActivity.class);
        i.putExtra("order", order);
        context.startActivity(i);
    }

    /**
     * 去安装页面
     */
    private void gotoInstall() {
        Intent i = new Intent(context, InstallActivity.class);
        i.putExtra("order", order);
        context.startActivity(i);
    }

    /**
     * 去绑定页面
     */
    private void gotoBand() {
        Intent intent = new Intent();
        intent.setClass(context, BandingActivity.class);
        intent.putExtra("order", order);
        context.startActivity(intent);
    }

    /**
     * 去上传图片页面
     */
    private void gotoFD() {
        Intent intent = new Intent();
        intent.setClass(context, UploadImageActivity.class);
        intent.putExtra("order", order);
        context.startActivity(intent);
    }

    /**
     * 去绑定银行卡
     */
    private void gotoBandCard() {
        Intent intent = new Intent();
        intent.setClass(context, BandCardActivity.class);
        intent.putExtra("order", order);
        context.startActivity(intent);
    }

    /**
     * 去试机页面
     */
    private void gotoTestMachine() {
        Intent intent = new Intent();
        intent.setClass(context, TestMachineActivity.class);
        intent.putExtra("order", order);
        context.startActivity(intent);
    }

    /**
     * 开始签收
     */
    public void gotoSign() {

        // Order type "1" is the only type offered GPS signing. Types "16" and "17" open the detail
        // screen, and type "15" depends on the JSH flag. Every other type goes straight to code
        // signing.
        if ("1".equals(order.getOrderType())) {
            // GPS签收或验证码签收
            chooseSignTypeDialog();
        } else if ("16".equals(order.getOrderType()) || "17".equals(order.getOrderType())) {
            Intent intent = new Intent();
            intent.setClass(context, CASingleDetailActivity.class);
            intent.putExtra("order", order);
            context.startActivity(intent);
        } else if ("15".equals(order.getOrderType())) {
            // For type "15", a JSH flag other than "ESBC" or "ESFN" matches neither branch, so
            // nothing is opened.
            if ("ESBC".equals(order.getJshFlag())) {
                Intent intent = new Intent();
                intent.setClass(context, JSHScanListActivity.class);
                intent.putExtra("order", order);
                context.startActivity(intent);
            } else if ("ESFN".equals(order.getJshFlag())) {
                Intent intent = new Intent();
                intent.setClass(context, CheckCodeSignActivity.class);
                intent.putExtra("order", order);
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(context, CheckCodeSignActivity.class);
            intent.putExtra("order", order);
            context.startActivity(intent);
        }
    }

    /**
     * The positive button leads to GPS signing and the negative button to the check-code screen.
     * The dialog is cancelable, so dismissing it starts neither path.
     */
    private void chooseSignTypeDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder
                .setMessage("请选择签收方式")
                .setCancelable(true)
                .setTitle("提示")
                .setPositiveButton("GPS签收", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        signByGps();
                    }
                })
                .setNegativeButton("验证码签收", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent();
                        intent.setClass(context, CheckCodeSignActivity.class);
                        intent.putExtra("order", order);
                        context.startActivity(intent);
                    }
                });

        alertDialogBuilder.create().show();
    }

    private void signByGps() {
        // An absent or empty customer point list sends the driver to the collect dialog instead of
        // comparing distances.
        if (order.getCustomerGPS() == null || order.getCustomerGPS().equals("")) {
            showNoGpsDialog();
        } else {
            List<Map<String, String>> gpsList = order.getCustomerGPS();
            if (ListUtils.getSize(gpsList) == 0) {
                showNoGpsDialog();
            } else {
                // Each point's distance from the stored phone location is measured in meters by
                // AMapUtils. The first point within 1500 m is signed against, using that point's
                // resourceCode, and the loop stops there. If none qualifies, distance keeps the
                // value from the last point in the list. For example, points at 2000 m and then
                // 1800 m produce a warning showing 1800.
                float distance = 0;
                for (int i = 0; i < gpsList.size(); i++) {
                    Map<String, String> item = gpsList.get(i);
                    // The stored lat/lng preference strings and each point's
                    // "latitude"/"longitude" values must parse as doubles, or Double.parseDouble
                    // throws NumberFormatException.
                    distance = AMapUtils.calculateLineDistance(
                            new LatLng(Double.parseDouble(SharedPreferencesUtils.getLat(context)),
                                    Double.parseDouble(SharedPreferencesUtils.getLng(context))),
                            new LatLng(Double.parseDouble(item.get("latitude")),
                                    Double.parseDouble(item.get("longitude")))
                    );
                    if (distance <= 1500) {
                        updateSignInForGps(distance, item.get("resourceCode"));
                        return;
                    }
                }
                showDistanceDialog(distance);
            }

        }
    }

    /**
     * Reached when the customer has no recorded GPS points. Confirming collects the current
     * location with distance 0; cancelling does nothing.
     */
    private void showNoGpsDialog() {
        // 没有此点的GPS，需采集
        AlertDialog.Builder gpsDialog = new AlertDialog.Builder(context);
        gpsDialog
                .setMessage("此网点需要采集，请确认是否在网点附近？")
                .setCancelable(true)
                .setTitle("提示")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // 超图客户端gps采集
                        cjGpsForCT(0);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        gpsDialog.create().show();
    }

    /**
     * Reached when no customer point is within 1500 m. Confirming collects the current location
     * with the distance measured in signByGps, and that distance is later reported in the sign-in
     * call.
     */
    private void showDistanceDialog(final float distance) {
        // 对比距离，确认采集
        AlertDialog.Builder gpsDialog = new AlertDialog.Builder(context);
        gpsDialog
                .setMessage("您离最近的签收地点距离过远，大约还差" + distance + "米，确认采集签收信息")
                .setCancelable(true)
                .setTitle("警告")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // 上传超图采集gps
                        cjGpsForCT(distance);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        gpsDialog.create().show();
    }

    /**
     * gps 签收
     *
     * @param distance
     */
    private void updateSignInForGps(float distance, String webResourceCode) {
        // A stored coordinate of "0" is treated as having no location fix, so no request is built.
        if (SharedPreferencesUtils.getLat(context).equals("0") || SharedPreferencesUtils.getLng(context).equals("0")) {
            Toast.makeText(context, "没有定位到当前经纬坐标，请检查手机GPS及网络状况！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The body carries the measured distance as "strfg" and the matched point's resourceCode.
        // After collection through cjGpsForCT, resourceCode is an empty string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trackingBillId", order.getTrackingBillId());
            jsonObject.put("signType", "SIGN.QUAN.0000");
            jsonObject.put("signMethod", "GPS");
            jsonObject.put("lat", SharedPreferencesUtils.getLat(context));
            jsonObject.put("lng", SharedPreferencesUtils.getLng(context));
            jsonObject.put("isBatch", "c");
            jsonObject.put("strfg", distance);
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(context));
            jsonObject.put("token", SharedPreferencesUtils.getToken(context));
            jsonObject.put("resourceCode", webResourceCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 日志中不输出 token
        String logText = jsonObject.toString();
        String token = SharedPreferencesUtils.getToken(context);
        if (token != null && !token.isEmpty()) {
            // The token is masked by plain text replacement over the whole serialized body, so any
            // other field containing the same text is masked too.
            logText = logText.replace(token, "***");
        }
        LogUtils.d("签收", logText);
        RequestQueue mCommonRequestQueue = VolleyUtil.getInstance(context);
        // With a non-null body, Volley's JsonObjectRequest sends this as a POST.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.transport.example/liip/rest/secondary/order/updateSignIn"
                , jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.i("GPS签收", response.toString());
                        try {
                            // Sign-in succeeds only when "success" is true and "result" is not
                            // "0". A true "success" with result "0" shows successMessage as an
                            // error. A false "success" shows errorMessages. A missing key lands in
                            // the catch and is only printed.
                            boolean success = response.getBoolean("success");
                            if (success) {
                                String result = response.getString("result");
                                if ("0".equals(result)) {
                                    // 错误
                                    showErrorDialog(response.getString("successMessage"));

                                } else {
                                    Toast.makeText(context, "签收成功", Toast.LENGTH_SHORT).show();

                                    // 通知界面刷新
                                    context.sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                                }
                            } else {
                                // 错误
                                showErrorDialog(response.getString("errorMessages"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors are only logged, so the driver sees no message
                        // for them.
                        LogUtils.e("GPS签收", error.toString());
                    }
                });
        // Each request waits 20 seconds, is retried once, and uses a backoff multiplier of 1.0, so
        // the retry also waits 20 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                1,
                1.0f));
        // The request is queued only when Utils.isOnline reports a connection; otherwise a toast
        // is shown and nothing is sent.
        if (Utils.isOnline(context)) {
            mCommonRequestQueue.add(jsonObjectRequest);
        } else {
            Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 错误提示
     */
    private void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 超图采集gps信息
     */
    private void cjGpsForCT(final float distance) {
        // Uses the same "0" no-fix test as updateSignInForGps, so an unlocated phone stops before
        // either request.
        if (SharedPreferencesUtils.getLat(context).equals("0") || SharedPreferencesUtils.getLng(context).equals("0")) {
            Toast.makeText(context, "没有定位到当前经纬坐标，请检查手机GPS及网络状况！", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = "https://gps.transport.example:7777/egispweb/interfaceGPS/cjGps";

        // A LinkedHashMap keeps the parameters in insertion order when Utils.getUrl appends them
        // to the URL.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("token", SharedPreferencesUtils.getToken(context));
        params.put("driverName", SharedPreferencesUtils.getUserName(context));
        params.put("accountId", SharedPreferencesUtils.getUserId(context));
        params.put("phoneNum", SharedPreferencesUtils.getPhoneNum(context));
        // The empty-string prefix turns the tracking id and address into text, so a null value is
        // sent as the text "null".
        params.put("trackingBillId", "" + order.getTrackingBillId());
        params.put("addr", "" + order.getCustomerAddr());
        params.put("lat", SharedPreferencesUtils.getLat(context));
        params.put("lng", SharedPreferencesUtils.getLng(context));
        params.put("distance", "" + distance);
        url = Utils.getUrl(url, params);
        RequestQueue mCommonRequestQueue = VolleyUtil.getInstance(context);
        // A null body makes Volley send this request as a GET, so all data travels in the query
        // string built above.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        LogUtils.i("超图采集gps信息", jsonObject.toString());
                        try {
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                Toast.makeText(context, "采集信息成功！", Toast.LENGTH_SHORT).show();
                                // The sign-in runs only after the location is recorded, and it
                                // passes the same distance with an empty resourceCode because no
                                // customer point was matched.
                                updateSignInForGps(distance, "");
                            } else {
                                // On failure the "msg" array is shown in its JSON text form.
                                showErrorDialog(jsonObject.getJSONArray("msg").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.e("超图采集gps信息", error.toString());
                    }
                });
        // Uses the same 20-second, one-retry policy as the sign-in request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                1,
                1.0f));
        if (Utils.isOnline(context)) {
            mCommonRequestQueue.add(jsonObjectRequest);
        } else {
            Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }
}
