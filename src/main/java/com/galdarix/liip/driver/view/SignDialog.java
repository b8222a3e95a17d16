/*
 * Shows a sign-off menu for one delivery order and sends each choice to the matching screen,
 * confirmation popup or network call. onClick closes the menu first. For single and batch signing
 * it then checks the order's JsFlag, LjFlag and FwAdd1 values in that order, so the refusal popup
 * and the interception popup come before any service-item or signing step. GPS signing compares
 * the phone's stored position with each collected customer coordinate. Within 1500 metres it posts
 * updateSignIn; if the point is farther away, or no coordinates exist, it offers to collect the
 * location through cjGpsForCT, which then signs. The distance and continueFlag fields are shared
 * state: the checking steps write them and the signing and collection requests read them.
 */
package com.galdarix.liip.driver.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.ListUtils;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.http.NormalCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.ui.AbnormalRemarksActivity;
import com.galdarix.liip.driver.ui.CAMultiDetailActivity;
import com.galdarix.liip.driver.ui.CASingleDetailActivity;
import com.galdarix.liip.driver.ui.CheckCodeSignActivity;
import com.galdarix.liip.driver.ui.GPSMultiSignActivity;
import com.galdarix.liip.driver.ui.JSHScanListActivity;
import com.galdarix.liip.driver.ui.RefuseSignActivity;
import com.galdarix.liip.driver.ui.ServiceItemActivity;
import com.lxj.xpopup.XPopup;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one order for the dialog's whole life. The Activity passed in serves as the context for
 * every popup and intent, and is also handed to the refusal and interception popups.
 */
public class SignDialog extends Dialog implements View.OnClickListener {

    /**
     * The same object as activity, kept as a Context for builders, toasts, broadcasts and
     * startActivity.
     */
    private Context context;

    private TextView dispatch_order_id_tv;
    private TextView bstkd_tv;
    private TextView single_sign_tv;
    private TextView batch_sign_tv;
    private TextView abnormal_remarks_tv;
    private TextView refuse_sign_tv;
    private TextView qrcode_tv;
    private TextView cancel_tv;

    /**
     * The order every branch reads its flags and type from. Every intent here sends it under the
     * "order" extra.
     */
    private OrderDetailsListModel orderDetailsListModel;
    /**
     * Created in onCreate and shown only while an updateSignIn request is in flight. Both of that
     * request's callbacks cancel it.
     */
    private ProgressDialog mProgressDialog;

    private Activity activity;

    /**
     * Mode tags passed through showRefuseDialog, showHoldUpDialog, signByGps and
     * updateSignInForGps. In the signing request SINGLE becomes isBatch "c" and BATCH becomes "p".
     */
    private static final int SINGLE = 1;
    private static final int BATCH = 2;

    /**
     * Distance in metres from signByGps's most recent run, or 0 if it never ran. It keeps its
     * value between calls and is shown in the distance warning. It is also sent as strfg in
     * updateSignIn and as distance in the collection request.
     */
    private float distance = 0;

    /**
     * Set to -1 on the plain GPS path, to 1 when the driver chooses to continue in the over-area
     * prompt, and to 0 when the server answers flag 2. updateSignInForGps adds it to the request
     * only when it is above zero, so only the value 1 reaches the server.
     */
    int continueFlag = -1; //判断有没有请求服务器弹出过超区弹窗  -1没有

    /**
     * Only stores references. Views are looked up later in initView, because findViewById needs
     * the layout set in onCreate.
     */
    public SignDialog(Activity context, int theme, OrderDetailsListModel orderDetailsListModel) {
        super(context, theme);
        this.context = context;
        this.orderDetailsListModel = orderDetailsListModel;
        this.activity = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign);
        // Not cancelable, so the back key cannot close the progress dialog while a signing request
        // is pending.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setCancelable(false);
        initView();
    }

    private void initView() {
        dispatch_order_id_tv = (TextView) findViewById(R.id.dispatch_order_id_tv);
        bstkd_tv = (TextView) findViewById(R.id.bstkd_tv);
        single_sign_tv = (TextView) findViewById(R.id.single_sign_tv);
        batch_sign_tv = (TextView) findViewById(R.id.batch_sign_tv);
        abnormal_remarks_tv = (TextView) findViewById(R.id.abnormal_remarks_tv);
        refuse_sign_tv = (TextView) findViewById(R.id.refuse_sign_tv);
        qrcode_tv = (TextView) findViewById(R.id.qrcode_tv);
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);


        // Six buttons share this dialog as listener, and onClick tells them apart by view id.
        single_sign_tv.setOnClickListener(this);
        batch_sign_tv.setOnClickListener(this);
        abnormal_remarks_tv.setOnClickListener(this);
        refuse_sign_tv.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
        qrcode_tv.setOnClickListener(this);

        // The header shows the order's Peiche and Bstkd values as they are, with no formatting.
        dispatch_order_id_tv.setText(orderDetailsListModel.getPeiche());
        bstkd_tv.setText(orderDetailsListModel.getBstkd());


        // Batch signing stays active only for order types 1, 3, 16 and 17. For any other type,
        // including a null type, the button is greyed out and disabled so it gets no clicks.
        if (!"1".equals(orderDetailsListModel.getOrderType())&&!"3".equals(orderDetailsListModel.getOrderType())&&!"16".equals(orderDetailsListModel.getOrderType())&&!"17".equals(orderDetailsListModel.getOrderType())) {
            batch_sign_tv.setTextColor(Color.GRAY);
            batch_sign_tv.setEnabled(false);
            batch_sign_tv.setClickable(false);
        }

        // The QR code button is active only for order type 2.
        if (!"2".equals(orderDetailsListModel.getOrderType())) {
            qrcode_tv.setTextColor(Color.GRAY);
            qrcode_tv.setEnabled(false);
            qrcode_tv.setClickable(false);
        }

    }

    @Override
    public void onClick(View v) {
        // Runs before the switch, so every popup or screen opened below appears without this menu.
        // In the cancel branch the second dismiss has nothing left to close.
        dismiss();
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.single_sign_tv:

                // For a single order the confirm handlers of the refusal and interception popups
                // re-run the checks that follow their own flag. So when JsFlag and LjFlag are both
                // "1", the driver sees both popups before signing.
                if ("1".equals(orderDetailsListModel.getJsFlag())) {
                    showRefuseDialog(orderDetailsListModel, SINGLE);
                } else if ("1".equals(orderDetailsListModel.getLjFlag())) {
                    showHoldUpDialog(orderDetailsListModel, SINGLE);
                } else if ("1".equals(orderDetailsListModel.getFwAdd1())) {
                    // With service items to record, single signing goes to the service item screen
                    // and singleSign is not called.
                    Intent intent1 = new Intent(context, ServiceItemActivity.class);
                    intent1.putExtra("order", orderDetailsListModel);
                    context.startActivity(intent1);

                } else {
                    singleSign();
                }
                break;
            case R.id.batch_sign_tv:

                // Follows the same flag order as single signing, but with two differences. Service
                // items lead to a confirmation popup rather than a screen, and the last step opens
                // a multi-order screen chosen by order type.
                if ("1".equals(orderDetailsListModel.getJsFlag())) {
                    showRefuseDialog(orderDetailsListModel, BATCH);
                } else if ("1".equals(orderDetailsListModel.getLjFlag())) {
                    showHoldUpDialog(orderDetailsListModel, BATCH);
                } else if ("1".equals(orderDetailsListModel.getFwAdd1())) {
                    showServiceItemDialog();
                } else {
                    // Order types 16 and 17 open CAMultiDetailActivity; any other enabled type,
                    // for example 1 or 3, opens GPSMultiSignActivity.
                    if ("16".equals(orderDetailsListModel.getOrderType())||"17".equals(orderDetailsListModel.getOrderType())) {
                        intent.setClass(context, CAMultiDetailActivity.class);
                        intent.putExtra("order", orderDetailsListModel);
                        context.startActivity(intent);
                    } else {
                        intent.setClass(context, GPSMultiSignActivity.class);
                        intent.putExtra("order", orderDetailsListModel);
                        context.startActivity(intent);
                    }
                }
                break;

            case R.id.abnormal_remarks_tv:
                intent.setClass(context, AbnormalRemarksActivity.class);
                intent.putExtra("order", orderDetailsListModel);
                context.startActivity(intent);
                break;

            case R.id.refuse_sign_tv:
                // Refusal goes straight to its screen without looking at any of the order's flags.
                refuseOperation();
                break;

            case R.id.qrcode_tv:
                // The tracking bill id is turned into text by string concatenation and shown
                // together with the order's Mima value.
                QRCodeDialog dialog = new QRCodeDialog(context, orderDetailsListModel.getTrackingBillId() + "", orderDetailsListModel.getMima(), R.style.dialog);
                dialog.show();
                break;
            case R.id.cancel_tv:
                dismiss();
                break;
        }
    }

    //针对带有服务项的批量订单
    private void showServiceItemDialog() {
        // Asks once more before batch signing an order whose FwAdd1 is "1". Confirm opens the same
        // multi-order screen as onClick's last batch branch; cancel only closes the popup.
        final CommonDialog commonDialog = new CommonDialog(context, R.style.dialog, "此批订单中有带有服务项，是否仍要签收？");
        commonDialog.show();
        commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                commonDialog.dismiss();
                Intent intent = new Intent();
                if ("16".equals(orderDetailsListModel.getOrderType())||"17".equals(orderDetailsListModel.getOrderType())) {
                    intent.setClass(context, CAMultiDetailActivity.class);
                    intent.putExtra("order", orderDetailsListModel);
                    context.startActivity(intent);
                } else {
                    intent.setClass(context, GPSMultiSignActivity.class);
                    intent.putExtra("order", orderDetailsListModel);
                    context.startActivity(intent);
                }
            }

            @Override
            public void doCancel() {
                commonDialog.dismiss();
            }
        });
    }

    /**
     * Uses a fresh intent, so nothing from onClick's shared intent carries over.
     */
    private void refuseOperation() {
        Intent intent = new Intent();
        intent.setClass(context, RefuseSignActivity.class);
        intent.putExtra("order", orderDetailsListModel);
        context.startActivity(intent);
    }

    /**
     * Picks the single-order route from the order type alone. Types 1 and 3 ask for GPS or code
     * signing, 15 branches on JshFlag, 16 and 17 open CASingleDetailActivity, and any other type
     * goes to code signing.
     */
    private void singleSign() {
        if ("1".equals(orderDetailsListModel.getOrderType())) {
            chooseSignTypeDialog();
        } else if ("3".equals(orderDetailsListModel.getOrderType())) {
            chooseSignTypeDialog();
        } else if ("15".equals(orderDetailsListModel.getOrderType())) {
            // For type 15 only the JshFlag values ESBC and ESFN open a screen. Any other value,
            // including null, leaves the call with no visible effect.
            if ("ESBC".equals(orderDetailsListModel.getJshFlag())) {
                Intent intent = new Intent();
                intent.setClass(context, JSHScanListActivity.class);
                intent.putExtra("order", orderDetailsListModel);
                context.startActivity(intent);
            } else if ("ESFN".equals(orderDetailsListModel.getJshFlag())) {
                Intent intent = new Intent();
                intent.setClass(context, CheckCodeSignActivity.class);
                intent.putExtra("order", orderDetailsListModel);
                context.startActivity(intent);
            }
        } else if ("16".equals(orderDetailsListModel.getOrderType())||"17".equals(orderDetailsListModel.getOrderType())) {
            Intent intent = new Intent();
            intent.setClass(context, CASingleDetailActivity.class);
            intent.putExtra("order", orderDetailsListModel);
            context.startActivity(intent);
        } else {
            //校验码签收
            Intent intent = new Intent();
            intent.setClass(context, CheckCodeSignActivity.class);
            intent.putExtra("order", orderDetailsListModel);
            context.startActivity(intent);
        }
    }


    /**
     * Shows the refusal popup and, on confirm, continues with the checks that follow JsFlag for
     * the given mode. The checks read the field instead of the order parameter; onClick always
     * passes that same field.
     */
    private void showRefuseDialog(final OrderDetailsListModel order, final int flag) {
        final RefuseSignDialog refuseSignDialog = new RefuseSignDialog(context, R.style.dialog, order, activity);
        refuseSignDialog.show();
        refuseSignDialog.setClicklistener(new RefuseSignDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                refuseSignDialog.dismiss();
                switch (flag) {
                    case SINGLE:

                        if ("1".equals(orderDetailsListModel.getLjFlag())) {
                            showHoldUpDialog(orderDetailsListModel, flag);
                        } else if ("1".equals(orderDetailsListModel.getFwAdd1())) {
                            Intent intent = new Intent(context, ServiceItemActivity.class);
                            intent.putExtra("order", order);
                            // Unlike the direct start in onClick, this start adds the clear-top
                            // and clear-task flags to the service item intent.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        } else {
                            singleSign();
                        }
                        break;
                    case BATCH:
                        if ("1".equals(orderDetailsListModel.getLjFlag())) {
                            showHoldUpDialog(orderDetailsListModel, flag);
                        } else if ("1".equals(orderDetailsListModel.getFwAdd1())) {
                            // Here a batch with service items is stopped with a toast, whereas
                            // onClick's own batch path asks through showServiceItemDialog.
                            Toast.makeText(context, "此批订单中有服务项需要录入，不能批量签收", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent();
                            if ("16".equals(orderDetailsListModel.getOrderType())||"17".equals(orderDetailsListModel.getOrderType())) {
                                intent.setClass(context, CAMultiDetailActivity.class);
                                intent.putExtra("order", orderDetailsListModel);
                                context.startActivity(intent);
                            } else {
                                intent.setClass(context, GPSMultiSignActivity.class);
                                intent.putExtra("order", orderDetailsListModel);
                                context.startActivity(intent);
                            }
                        }
                        break;
                }
            }

            @Override
            public void doCancel() {
                refuseSignDialog.dismiss();
            }
        });
    }

    /**
     * Shows the interception popup and, on confirm, continues with the checks that follow LjFlag
     * for the given mode.
     */
    private void showHoldUpDialog(final OrderDetailsListModel order, final int flag) {
        final InterceptedDialog interceptedDialog = new InterceptedDialog(context, R.style.dialog, order, activity);
        interceptedDialog.show();
        interceptedDialog.setClicklistener(new InterceptedDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                interceptedDialog.dismiss();
                switch (flag) {
                    case SINGLE:
                        if ("1".equals(orderDetailsListModel.getFwAdd1())) {
                            Intent intent = new Intent(context, ServiceItemActivity.class);
                            intent.putExtra("order", order);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        } else {
                            singleSign();
                        }
                        break;
                    case BATCH:
                        // In batch mode, order types 16 and 17 open CAMultiDetailActivity before
                        // FwAdd1 is checked. The service-item toast is therefore reached only by
                        // other types.
                        if ("16".equals(orderDetailsListModel.getOrderType())||"17".equals(orderDetailsListModel.getOrderType())) {
                            Intent intent = new Intent();
                            intent.setClass(context, CAMultiDetailActivity.class);
                            intent.putExtra("order", orderDetailsListModel);
                            context.startActivity(intent);
                        } else if ("1".equals(orderDetailsListModel.getFwAdd1())) {
                             Toast.makeText(context, "此批订单中有服务项需要录入，不能批量签收", Toast.LENGTH_SHORT).show();

                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context, GPSMultiSignActivity.class);
                            intent.putExtra("order", orderDetailsListModel);
                            context.startActivity(intent);
                        }
                        break;
                }
            }

            @Override
            public void doCancel() {
                interceptedDialog.dismiss();
            }
        });
    }

    /**
     * 选择签收方式
     */
    private void chooseSignTypeDialog() {
        // Offers two ways to sign a type 1 or 3 order. Cancelling the popup or tapping outside it
        // leaves the order unsigned.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("请选择签收方式")
                .setCancelable(true)
                .setTitle("提示")
                .setPositiveButton("GPS签收", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Orders with TctpFlag "1" ask the server about the over-area state
                        // instead of measuring distance on the phone.
                        if ("1".equals(orderDetailsListModel.getTctpFlag())) {
                            getTctpValidInfo();
                        } else {
                            // Reset so that a 1 left by an earlier over-area prompt is not sent
                            // with this request.
                            continueFlag = -1;
                            signByGps(SINGLE);
                        }
                    }
                })
                .setNegativeButton("验证码签收", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClass(context, CheckCodeSignActivity.class);
                        intent.putExtra("order", orderDetailsListModel);
                        context.startActivity(intent);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 获取超区信息
     */
    private void getTctpValidInfo() {
        // Sends the stored token, user id, tracking bill id and last stored position as form
        // parameters. The reply's flag decides what follows, and signing on this path skips
        // signByGps, so distance keeps its earlier value.
        new RrsHttp("https://app.fleet.example/liip/rest/secondary/order/getTctpValidInfo")
                .setTag("")
                .addParam("token", SharedPreferencesUtils.getToken(context))
                .addParam("accountId", SharedPreferencesUtils.getUserId(context))
                .addParam("trackingBillId", String.valueOf(orderDetailsListModel.getTrackingBillId()))
                .addParam("lat", SharedPreferencesUtils.getLat(context))
                .addParam("lng", SharedPreferencesUtils.getLng(context))
                .body()
                .perform(new NormalCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // Both values are read by key from the success body's JSON text
                            // through FastJsonUtil.
                            String flag = FastJsonUtil.toString(response.succeed(), "flag");
                            CharSequence msg = FastJsonUtil.toString(response.succeed(), "message");
                            dismiss();
                            // Flag "0" shows an exit confirmation and then falls through to also
                            // show the flag "1" prompt. Flag "2" signs at once with continueFlag
                            // 0. Any other flag does nothing.
                            switch (flag) {
                                case "0":
                                    new XPopup.Builder(context)
                                            .asConfirm("退出", msg.toString(), null)
                                            .show();
                                    // 继续显示下面的提示弹窗
                                case "1":
                                    // The message is split at the full-width bracket. For "X（Y）",
                                    // split[0] is "X" and split[1] is "Y）", which gives "X\n{(Y）}"
                                    // for Utils.getTextWithColor with two colour resources. Text
                                    // after a second such bracket is dropped.
                                    if (!TextUtils.isEmpty(msg) && msg.toString().contains("（")) {

                                        String[] split = msg.toString().split("（");
                                        msg = Utils.getTextWithColor(split[0] + "\n{(" + split[1] + "}", R.color.colorAccent, R.color.c646466);
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(msg)
                                            .setCancelable(true)
                                            .setTitle("提示")
                                            .setPositiveButton("继续签收", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Marks that the driver chose to continue, so
                                                    // updateSignInForGps adds continueFlag 1 to the
                                                    // request.
                                                    continueFlag = 1;
                                                    updateSignInForGps(SINGLE, "");
                                                }
                                            })
                                            .setNegativeButton("不签收", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            });
                                    AlertDialog dia = builder.create();
                                    dia.show();
                                    break;
                                case "2":
                                    // Flag "2" signs without a prompt. The 0 stored here is not
                                    // sent, since only values above zero are added.
                                    continueFlag = 0;
                                    updateSignInForGps(SINGLE, "");
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * GPS签收
     * 根据已采集的签收网点坐标判断距离
     */
    private void signByGps(final int type) {
        // A null coordinate list goes straight to the no-GPS prompt, and an empty list reaches the
        // same prompt through the size check below.
        if (orderDetailsListModel.getCustomerGPS() != null && !orderDetailsListModel.getCustomerGPS().equals("")) {
            List<Map<String, String>> customerGPS = orderDetailsListModel.getCustomerGPS();
            if (ListUtils.getSize(customerGPS) == 0) {
                showNoGpsDialog();
            } else {
                // Coordinates are tried in list order and the first one within 1500 metres wins.
                // With points at 2000 m and 900 m, signing uses the second one and sends its
                // resourceCode. If none is close enough, distance holds the last point's value for
                // the warning.
                for (int i = 0; i < customerGPS.size(); i++) {
                    Map<String, String> map = customerGPS.get(i);
                    // Both the stored position strings and the map entries are parsed with
                    // Double.parseDouble, which throws NumberFormatException on non-numeric text
                    // and NullPointerException on a missing key.
                    LatLng latLng1 = new LatLng(Double.parseDouble(SharedPreferencesUtils.getLat(context)), Double.parseDouble(SharedPreferencesUtils.getLng(context)));
                    LatLng latLng2 = new LatLng(Double.parseDouble(map.get("latitude")), Double.parseDouble(map.get("longitude")));
                    // AMapUtils returns the straight-line distance in metres as a float, and the
                    // 1500 below is compared in the same unit.
                    distance = AMapUtils.calculateLineDistance(latLng1, latLng2);
                    if (distance <= 1500) {
                        if (type == SINGLE) {
                            updateSignInForGps(SINGLE, map.get("resourceCode"));
                        } else if (type == BATCH) {
                            getSignInByBatchCount();
                        }
                        return;
                    }
                }
                showDistanceDialog();
            }
        } else {
            showNoGpsDialog();
        }
    }

    /**
     * 日志输出时隐去token
     */
    private static String withoutToken(JSONObject message) {
        try {
            // The JSON is copied through its text form, so removing the token touches only the
            // copy and the request body keeps its token. If the copy fails, the log line is empty.
            JSONObject copy = new JSONObject(message.toString());
            copy.remove("token");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 获取批量签收的订单数量和物资数
     */
    private void getSignInByBatchCount() {
        // Builds the POST body for the batch count query. A JSONException while putting values is
        // only printed, and the request is still built with whatever was put.
        JSONObject reqMessage = new JSONObject();
        try {
            reqMessage.put("trackingBillId", orderDetailsListModel.getTrackingBillId().toString());
            reqMessage.put("accountId", SharedPreferencesUtils.getUserId(context));
            reqMessage.put("token", SharedPreferencesUtils.getToken(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("批量信息", withoutToken(reqMessage));
        RequestQueue mQueue = VolleyUtil.getInstance(context);
        // Passing a non-null JSON body makes Volley's JsonObjectRequest use POST.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.fleet.example/liip/rest/secondary/order/getSignInByBatchCount",
                reqMessage, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("批量签收的数量信息", response.toString());
                try {
                    // On success the order and item counts are read from result as strings and
                    // passed to the confirmation popup. Otherwise the server's errorMessages text
                    // is shown as a toast.
                    if (response.getBoolean("success")) {
                        String orderCount = response.getJSONObject("result").getString("orderCount");
                        String materialCount = response.getJSONObject("result").getString("materialCount");
                        showPiliangGPSDialog(orderCount, materialCount);
                    } else {
                        Toast.makeText(context, response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error is only logged, so the driver gets no message and no
                // popup.
                LogUtils.e("批量签收的数量信息", error.toString());
            }
        });
        //判断网络状态
        if (Utils.isOnline(context)) {
            mQueue.add(jsonObjectRequest);
        } else {
            Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 批量签收弹框
     */
    private void showPiliangGPSDialog(String orderCount, String materialCount) {
        // Builds the prompt from the counts as they are. For orderCount "3" and materialCount "12"
        // it reads "共3单，共12件，确认批量签收？". Confirm submits a BATCH sign with an empty resourceCode.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("温馨提示").setMessage("共" + orderCount + "单，共" + materialCount + "件，确认批量签收？")
                .setCancelable(true)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateSignInForGps(BATCH, "");
                        dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shown when the order has no collected coordinates. Confirm collects the current position
     * through cjGpsForCT, which signs if collection succeeds.
     */
    private void showNoGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("此网点需要采集，请确认是否在网点附近？")
                .setCancelable(true)
                .setTitle("提示")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cjGpsForCT();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 签收距离警告框
     */
    private void showDistanceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Prints the float distance directly, so 2345.6 m appears as "2345.6" in the message.
        // Confirm collects the position as if no coordinate existed.
        builder.setMessage("您离最近的签收地点距离过远，大约还差" + distance + "米，确认采集签收信息")
                .setCancelable(true)
                .setTitle("警告")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cjGpsForCT();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * GPS签收提交
     */
    private void updateSignInForGps(int type, String resourceCode) {
        // A stored latitude or longitude equal to "0" counts as having no position fix, and
        // nothing is sent.
        if (SharedPreferencesUtils.getLat(context).equals("0") || SharedPreferencesUtils.getLng(context).equals("0")) {
            Toast.makeText(context, "没有定位到当前经纬坐标，请检查手机GPS及网络状况！", Toast.LENGTH_SHORT).show();
        } else {
            JSONObject reqMessage = new JSONObject();
            try {
                reqMessage.put("trackingBillId", orderDetailsListModel.getTrackingBillId());
                reqMessage.put("signType", "SIGN.QUAN.0000");

                reqMessage.put("signMethod", "GPS");
                reqMessage.put("lat", SharedPreferencesUtils.getLat(context));
                reqMessage.put("lng", SharedPreferencesUtils.getLng(context));
                // Empty on every path except the one from signByGps, where it is the matched
                // coordinate's resourceCode.
                reqMessage.put("resourceCode", resourceCode);
                if (type == SINGLE) {
                    reqMessage.put("isBatch", "c");
                } else if (type == BATCH) {
                    reqMessage.put("isBatch", "p");
                }
                // Sends the field's current value, which on the server-prompt path may come from
                // an earlier distance check.
                reqMessage.put("strfg", distance);
                reqMessage.put("accountId", SharedPreferencesUtils.getUserId(context));
                reqMessage.put("token", SharedPreferencesUtils.getToken(context));
                if (continueFlag > 0) {
                    reqMessage.put("continueFlag", String.valueOf(continueFlag));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtils.d("签收", withoutToken(reqMessage));
            RequestQueue mQueue = VolleyUtil.getInstance(context);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.fleet.example/liip/rest/secondary/order/updateSignIn", reqMessage, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    mProgressDialog.cancel();
                    LogUtils.i("GPS签收", response.toString());
                    try {
                        if (response.getBoolean("success")) {
                            // Even with success true, a result of "0" is shown in the error dialog
                            // together with the server's successMessage. Any other result counts
                            // as signed.
                            if ("0".equals(response.getString("result"))) {
                                showErrorDialog(response.getString("successMessage"));
                            } else {
                                Toast.makeText(context, "签收成功", Toast.LENGTH_SHORT).show();
                                // Announces the signing through a broadcast with a custom refresh
                                // action and no extras.
                                Intent intent = new Intent("com.galdarix.rrs.liip.driver.refresh");
                                context.sendBroadcast(intent);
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
                    LogUtils.e("GPS签收", error.toString());
                    mProgressDialog.cancel();
                }
            });
            // 超时时间
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            //判断网络状态
            if (Utils.isOnline(context)) {
                mQueue.add(jsonObjectRequest);
                // Shown after queueing. Volley delivers callbacks on the main thread, so the show
                // runs before either callback can cancel it.
                mProgressDialog.show();
            } else {
                Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A plain one-button popup used for server-side failures from updateSignInForGps.
     */
    private void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 采集GPS信息
     */
    private void cjGpsForCT() {
        // Uses the same "0" check as updateSignInForGps, so a missing fix stops collection before
        // any request is made.
        if (SharedPreferencesUtils.getLat(context).equals("0") || SharedPreferencesUtils.getLng(context).equals("0")) {
            Toast.makeText(context, "没有定位到当前经纬坐标，请检查手机GPS及网络状况！", Toast.LENGTH_SHORT).show();
        } else {
            // LinkedHashMap keeps insertion order, so Utils.getUrl receives the parameters in the
            // order they are put here.
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("token", SharedPreferencesUtils.getToken(context));
            linkedHashMap.put("driverName", SharedPreferencesUtils.getUserName(context));
            linkedHashMap.put("accountId", SharedPreferencesUtils.getUserId(context));
            linkedHashMap.put("phoneNum", SharedPreferencesUtils.getPhoneNum(context));
            linkedHashMap.put("trackingBillId", "" + orderDetailsListModel.getTrackingBillId());
            linkedHashMap.put("addr", "" + orderDetailsListModel.getCustomerAddr());
            linkedHashMap.put("lat", SharedPreferencesUtils.getLat(context));
            linkedHashMap.put("lng", SharedPreferencesUtils.getLng(context));
            linkedHashMap.put("distance", "" + distance);
            String cjGpsUrl = Utils.getUrl("https://gps.fleet.example:7777/egispweb/interfaceGPS/cjGps", linkedHashMap);
            RequestQueue mQueue = VolleyUtil.getInstance(context);
            // With a null body Volley's JsonObjectRequest sends a GET, so every value travels in
            // the URL built above.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(cjGpsUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtils.i("超图采集gps信息", response.toString());
                    try {
                        if (response.getBoolean("success")) {
                            Toast.makeText(context, "采集信息成功！", Toast.LENGTH_SHORT).show();
                            // After a successful collection the order is signed as a single order
                            // with an empty resourceCode, whichever dialog led here.
                            updateSignInForGps(SINGLE, "");
                        } else {
                            // On failure the server's msg array is shown as raw JSON text in a
                            // toast.
                            Toast.makeText(context, response.getJSONArray("msg").toString(), Toast.LENGTH_SHORT).show();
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
            // 超时时间
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            //判断网络状态
            if (Utils.isOnline(context)) {
                mQueue.add(jsonObjectRequest);
            } else {
                Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
