/*
 * Shows one delivery order passed in the launching intent and lets the driver act on it: view item
 * details, open upload, route, track and special-service screens, call numbers, and start signing.
 * The `order` extra drives the static fields, while `getOrderItems` refills item and status data
 * on every resume and on each local refresh broadcast, storing `orderDetailModel` and
 * `videoAddress` for later taps. Signing runs through `onClick`, optionally `saveEvalutation`,
 * then the `isToday` window check and, when outside it, `showWarningDialog`; each path ends in the
 * same choice of pick-up dialog, take-over screen or sign dialog. EventBus and the receiver are
 * registered in `onCreate` and released in `onDestroy`.
 */
package com.galdarix.liip.driver.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.MaterialListAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.PhoneInfoUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.StringUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.http.NormalCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.IllegalLocationApp;
import com.galdarix.liip.driver.model.Meaterial;
import com.galdarix.liip.driver.model.OrderDetailModel;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.model.PhoneInfo;
import com.galdarix.liip.driver.parse.Gson2Json;
import com.galdarix.liip.driver.view.InterceptedDialog;
import com.galdarix.liip.driver.view.OneCommitDialog;
import com.galdarix.liip.driver.view.PickUpDialog;
import com.galdarix.liip.driver.view.RefuseSignDialog;
import com.galdarix.liip.driver.view.ServiceItemDialog;
import com.galdarix.liip.driver.view.SignDialog;
import com.galdarix.liip.driver.widget.ListViewForScrollView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详细界面
 */
@SuppressWarnings("deprecation")
public class OrderDetailActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Shows the order's `getFhrAdd()` value, which is also passed as "addr" to the take-over
     * screen.
     */
    private TextView customer_addr_tv;
    /****** 功能按钮 ****/
    ImageButton btnImg;
    RelativeLayout layoutTel;
    TextView tvTel;
    private TextView bespeakDescription_tv;
    private ImageButton special_service_btn;
    // ***** 补录上传按钮 **************
    private ImageButton makeUp_btn;
    /***** 拆门按钮 **********/
    private ImageButton remove_door_btn;
    // ***** 观看安装视频按钮**********
    private ImageButton install_video_btn;
    /**
     * Filled from `result.videoAddress` on each successful detail load. The install-video button
     * only gets its click listener once a value longer than one character has arrived.
     */
    private String videoAddress;
    /**
     * Built anew each time the sign flow chooses the pick-up branch for order types "4" or "8".
     */
    private PickUpDialog mPickUpDialog = null;
    private TextView count_desc_tv;
    private TextView sign_time_tv, sign_time_f_tv;
    private ImageButton path_btn, od_get_phone_number_ib;
    private LinearLayout error_info_layout, refuse_info_layout;
    private TextView error_info_tv, refuse_info_tv;

    private ImageView order_type_img;
    private ImageButton back_btn, node_btn;
    private ProgressDialog progressDialog;

    private ListViewForScrollView list;
    private MaterialListAdapter adapter;
    private TextView to_station_tv, customer_tv, peichedan_tv, customer_phone_tv;
    private TextView cancel_tv, ok_tv;
    private LinearLayout bottom_layout;

    /**
     * Read from the "which" extra, defaulting to 0. The value 1 switches the screen to its
     * completed layout: bottom buttons and phone row hidden, make-up upload enabled. The value 0
     * also lets an empty store-phone list hide the phone row.
     */
    private int which;// 在途、已完成、取消
    private OrdersReceiver receiver;
    /**
     * Must be present in the intent, because `initView` dereferences it straight away.
     * `saveEvalutation` changes its loading flag to "0" after the server accepts the answer, so
     * later taps on the sign button skip the question.
     */
    private OrderDetailsListModel order;
    private ImageButton btnGuiji;
    private TextView tvClockInTime;

    private List<Meaterial> meaterials;
    /**
     * Stays null until the first successful detail response. The phone-row click checks for that
     * before reading the phone list.
     */
    private OrderDetailModel orderDetailModel;
    /**
     * Created once in `initView` for this order and shown again on each sign attempt that reaches
     * the default branch.
     */
    private SignDialog mSignDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `setContentView` must run before `initView`, since every `findViewById` there needs the
        // inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Paired with the unregister in `onDestroy`. Without it, `onEvent` never receives the 1015
        // event that greys out the special-service button.
        EventBus.getDefault().register(this);
        order = (OrderDetailsListModel) getIntent().getSerializableExtra("order");
        which = getIntent().getIntExtra("which", 0);
        receiver = new OrdersReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galdarix.rrs.liip.driver.refresh");
        // The receiver-flag overload exists only from API 33, so older devices use the
        // two-argument call. `RECEIVER_NOT_EXPORTED` keeps broadcasts from other apps from
        // triggering a reload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 刷新广播由本应用发出
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than only in `onCreate` means that coming back from the sign,
        // upload or special-service screens shows the server's current state.
        getOrderItems();
    }

    /**
     * Binds the views and attaches the listeners that are always active. It sets the badge, the
     * labels and which conditional buttons are clickable from `order`, and builds the shared
     * progress and sign dialogs. The buttons whose state depends on server data are set later in
     * `getOrderItems`.
     */
    private void initView() {
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        node_btn = (ImageButton) findViewById(R.id.order_node_btn);

        order_type_img = (ImageView) findViewById(R.id.order_type_img);
        peichedan_tv = (TextView) findViewById(R.id.peichedan_tv);
        to_station_tv = (TextView) findViewById(R.id.to_station_tv);
        customer_tv = (TextView) findViewById(R.id.customer_tv);
        customer_phone_tv = (TextView) findViewById(R.id.customer_phone_tv);
        customer_addr_tv = (TextView) findViewById(R.id.customer_addr_tv);
        count_desc_tv = (TextView) findViewById(R.id.count_desc_tv);
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);
        ok_tv = (TextView) findViewById(R.id.ok_tv);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        list = (ListViewForScrollView) findViewById(R.id.order_detail_list);

        sign_time_tv = (TextView) findViewById(R.id.sign_time_tv);
        sign_time_f_tv = (TextView) findViewById(R.id.sign_time_f_tv);
        path_btn = (ImageButton) findViewById(R.id.path_btn);
        makeUp_btn = (ImageButton) findViewById(R.id.make_up_btn);
        remove_door_btn = (ImageButton) findViewById(R.id.remove_door_btn);
        install_video_btn = (ImageButton) findViewById(R.id.install_video_btn);

        error_info_layout = (LinearLayout) findViewById(R.id.error_info_layout);
        refuse_info_layout = (LinearLayout) findViewById(R.id.refuse_info_layout);
        error_info_tv = (TextView) findViewById(R.id.error_info_tv);
        refuse_info_tv = (TextView) findViewById(R.id.refuse_info_tv);
        od_get_phone_number_ib = (ImageButton) findViewById(R.id.od_get_phone_number_ib);
        bespeakDescription_tv = (TextView) findViewById(R.id.bespeakDescription_tv);
        special_service_btn = (ImageButton) findViewById(R.id.special_service_btn);

        /*********** 入户照按钮**************/

        btnImg = (ImageButton) findViewById(R.id.btn_img);
        layoutTel = (RelativeLayout) findViewById(R.id.layout_tel);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        btnGuiji = (ImageButton) findViewById(R.id.btn_guiji);
        tvClockInTime = (TextView) findViewById(R.id.tv_clock_in_time);

        tvTel.setOnClickListener(this);

        back_btn.setOnClickListener(this);
        node_btn.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
        ok_tv.setOnClickListener(this);
        path_btn.setOnClickListener(this);
        btnGuiji.setOnClickListener(this);

        btnImg.setOnClickListener(this);
        /********************************/

        od_get_phone_number_ib.setOnClickListener(this);

        customer_phone_tv.setOnClickListener(this);

        // Calling `equals` on the literal tolerates a null flag. Any flag outside "1" to "8"
        // leaves the badge without a background.
        if ("1".equals(order.getLxFlag())) {// 欠
            order_type_img.setBackgroundResource(R.mipmap.qian);
        } else if ("2".equals(order.getLxFlag())) {// 无
            order_type_img.setBackgroundResource(R.mipmap.wu);
        } else if ("3".equals(order.getLxFlag())) {// 取
            order_type_img.setBackgroundResource(R.mipmap.qu);
        } else if ("4".equals(order.getLxFlag())) {//帮
            order_type_img.setBackgroundResource(R.mipmap.bang);
        } else if ("5".equals(order.getLxFlag())) {// 安
            order_type_img.setBackgroundResource(R.mipmap.an);
        } else if ("6".equals(order.getLxFlag())) {
            order_type_img.setBackgroundResource(R.mipmap.jsh);
        } else if ("7".equals(order.getLxFlag())) {
            order_type_img.setBackgroundResource(R.mipmap.lan);
        } else if ("8".equals(order.getLxFlag())) {// 归
            order_type_img.setBackgroundResource(R.mipmap.gui);
        }

        // Only completed orders (which == 1) get a make-up listener. Otherwise the greyed icon is
        // shown and taps do nothing.
        if (which == 1) {
            makeUp_btn.setOnClickListener(this);
            makeUp_btn.setBackgroundResource(R.mipmap.bulu);
        } else {
            makeUp_btn.setBackgroundResource(R.mipmap.gbuh);
        }

        // "CM" may appear anywhere in the flag string. For example, a flag of "AZCM" enables the
        // remove-door button, while null or "AZ" leaves it grey with no listener.
        if (order.getFwFlag() == null || (!order.getFwFlag().contains("CM"))) {
            remove_door_btn.setBackgroundResource(R.mipmap.order_gchaimen);
        } else {
            remove_door_btn.setBackgroundResource(R.mipmap.order_chaimen);
            remove_door_btn.setOnClickListener(this);
        }


        peichedan_tv.setText(order.getBstkd());
        to_station_tv.setText(order.getCustomerAddr());
        customer_tv.setText(order.getCustomerName());
        customer_phone_tv.setText(order.getCustomerPhoneNum());
        customer_phone_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        customer_addr_tv.setText(order.getFhrAdd());


        // Completed orders show the actual sign time from `getOrderPreDt`. Others show the due
        // time from `getGyDates`, which `isToday` also uses as the end of the allowed window.
        if (which == 1) {
            // 此处是已完成的状态，去掉底部按钮，底部界面的状态发生改变
            bottom_layout.setVisibility(View.GONE);
            sign_time_tv.setText(order.getOrderPreDt());
            sign_time_f_tv.setText("签收时间");
            layoutTel.setVisibility(View.GONE);

        } else {
            sign_time_tv.setText(order.getGyDates());
            sign_time_f_tv.setText("应签收时间");
            layoutTel.setVisibility(View.VISIBLE);
        }

        // This non-cancelable dialog is shared by `getOrderItems` and `getPhoneNumber`. Both
        // cancel it in their success and error callbacks, so the user is never stuck behind it
        // after a reply.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Must exist before any sign path calls `mSignDialog.show()`. All of those paths run only
        // after `initView`.
        mSignDialog = new SignDialog(this, R.style.dialog, order);

    }

    /**
     * Posts the order's tracking bill id and the stored token as a JSON body through the shared
     * Volley queue. The listeners run on the main thread and update the views directly.
     */
    private void getOrderItems() {
        JSONObject json = new JSONObject();
        try {
            json.put("trackingBillId", order.getTrackingBillId());
            json.put("token", SharedPreferencesUtils.getToken(this));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogUtils.d("订单详情", json.toString());
        RequestQueue mQueue = VolleyUtil.getInstance(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/getOrderItemsNew", json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cancelled first, so the dialog closes whether the server reports success
                        // or failure, and also when parsing later throws.
                        progressDialog.cancel();
                        Log.i("运单明细", response.toString());
                        try {
                            if (response.getBoolean("success")) {
                                // The result is read twice: once into `OrderDetailModel` for the
                                // description, clock-in time and materials, and again as raw JSON
                                // for the video, error, refuse and special-service fields.
                                // `getString` throws when a key is absent, which skips every step
                                // after it in this block.
                                orderDetailModel = Gson2Json.getBean(response.getString("result"), OrderDetailModel.class);

                                bespeakDescription_tv.setText(orderDetailModel.getBespeakDescription());
                                tvClockInTime.setText(orderDetailModel.getDkDates()); // 打卡时间显示
                                meaterials = orderDetailModel.getMaterialList();
                                // A new adapter is made on each load, so the list always reflects
                                // the latest material list rather than appending to the old one.
                                adapter = new MaterialListAdapter(OrderDetailActivity.this, meaterials);
                                list.setAdapter(adapter);
                                list.setFocusable(false);
                                // For example, three materials produce "总共3种产品".
                                count_desc_tv.setText("总共" + meaterials.size() + "种产品");

                                videoAddress = response.getJSONObject("result").getString("videoAddress");

                                // A length of one or less counts as "no video", so both "" and "-"
                                // give the grey icon.
                                if (videoAddress == null || videoAddress.length() <= 1) {
                                    install_video_btn.setBackgroundResource(R.mipmap.gazsp);
                                } else {
                                    install_video_btn.setBackgroundResource(R.mipmap.azsp);
                                    install_video_btn.setOnClickListener(OrderDetailActivity.this);
                                }

                                String errorInfo = response.getJSONObject("result").getString("errorInfo");
                                // The error and refuse blocks are only switched to visible here. A
                                // later load with a blank value leaves their current visibility
                                // and text unchanged.
                                if (!StringUtils.isBlank(errorInfo)) {
                                    error_info_layout.setVisibility(View.VISIBLE);
                                    error_info_tv.setText(errorInfo);
                                }

                                String refuseInfo = response.getJSONObject("result").getString("refuseInfo");
                                if (!StringUtils.isBlank(refuseInfo)) {
                                    refuse_info_layout.setVisibility(View.VISIBLE);
                                    refuse_info_tv.setText(refuseInfo);
                                }

                                String zzFlag = response.getJSONObject("result").getString("zzFlag");
                                // Only "1" enables special service. Event 1015 in `onEvent` can
                                // switch it off again without a reload.
                                if ("1".equals(zzFlag)) {
                                    special_service_btn.setBackgroundResource(R.mipmap.zzfw);
                                    special_service_btn.setOnClickListener(OrderDetailActivity.this);
                                    special_service_btn.setEnabled(true);
                                } else {
                                    special_service_btn.setBackgroundResource(R.mipmap.gzzfw);
                                    special_service_btn.setEnabled(false);
                                }

                                //处理联系电话
                                if (which == 0 && (orderDetailModel.getStorePhoneInfo() == null || orderDetailModel.getStorePhoneInfo().isEmpty())) {
                                    layoutTel.setVisibility(View.GONE);
                                }

                            } else {
                                // When `success` is false the server text in `errorMessages` is
                                // shown, and every view keeps its previous content.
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
                Log.e("运单明细", error.toString());
                progressDialog.cancel();
            }
        });
        // The request is only queued when online, and the progress dialog is shown after queuing.
        // Offline, the user gets a toast and no dialog appears.
        if (Utils.isOnline(this)) {
            mQueue.add(jsonObjectRequest);
            progressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onClick(View v) {
        // One intent per click. Each branch that opens a screen sets its own class and extras on
        // it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back_btn:
                finish();

                break;
            case R.id.btn_guiji: // 轨迹查询
                getGuijiUrl();

                break;

            case R.id.btn_img:
                //上传入户图片
                intent.setClass(this, UploadImageInOrderDetailActivity.class);
                Bundle b = new Bundle();
                b.putLong("trackingBillId", order.getTrackingBillId());
                b.putString("bstkd", order.getBstkd());
                b.putString("peiche", order.getPeiche());
                intent.putExtras(b);
                startActivity(intent);
                break;

            case R.id.order_node_btn:
                intent.setClass(this, OrderNodeActivity.class);
                intent.putExtra("bstkd", order.getBstkd());
                startActivity(intent);
                break;
            case R.id.cancel_tv:
                // Status "TBST.LOSE.0000" is the case the toast calls a cancelled order. It blocks
                // both refusing and signing.
                if ("TBST.LOSE.0000".equals(order.getOrderstatus())) {
                    Toast.makeText(this, "此为取消订单，不能做签收操作！", Toast.LENGTH_SHORT).show();
                } else {
                    intent.setClass(this, RefuseSignActivity.class);
                    intent.putExtra("order", order);
                    startActivity(intent);
                }
                break;
            case R.id.ok_tv:
                if ("TBST.LOSE.0000".equals(order.getOrderstatus())) {
                    Toast.makeText(this, "此为取消订单，不能做签收操作！", Toast.LENGTH_SHORT).show();
                } else {
                    // With loading flag "1" the driver is asked first. The "是" button is the
                    // confirm action and sends "1"; the "否" button is the cancel action and sends
                    // "0". Either answer continues the sign flow only after the server returns
                    // flag "1" in `saveEvalutation`. The final `false` keeps the cancel button
                    // visible.
                    if ("1".equals(order.getLoadingFlag())) {
                        new XPopup.Builder(getMActivity()).asConfirm("提示", "本次送货的装车服务是否由仓库提供？", "否", "是", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        saveEvalutation(order.getPeiche(), "1");
                                    }
                                }, new OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        saveEvalutation(order.getPeiche(), "0");
                                    }
                                }, false)
                                .show();
                    } else {
                        // The blacklist check runs asynchronously, so the sign dialog or screen
                        // below opens at once. If a listed app is found later, `checkLocationApp`
                        // logs out and finishes this activity.
                        getAppBlacklist(); // 非法App检测
                        // Inside the due window the next step is chosen by order type: "4" or "8"
                        // opens the pick-up dialog, "14" opens the take-over screen with peiche
                        // and address, and any other type opens the sign dialog. `saveEvalutation`
                        // and `showWarningDialog` repeat this same choice, so all three must
                        // change together.
                        if (isToday(order.getYdStartDates(), order.getGyDates())) {
                            if ("4".equals(order.getOrderType()) || "8".equals(order.getOrderType())) {
                                mPickUpDialog = new PickUpDialog(this, R.style.dialog, order);
                                mPickUpDialog.show();
                            } else if ("14".equals(order.getOrderType())) {
                                intent.setClass(this, TakeOverActivity.class);
                                intent.putExtra("peiche", order.getPeiche());
                                intent.putExtra("addr", order.getFhrAdd());
                                startActivity(intent);
                            } else {
                                mSignDialog.show();
                            }
                        } else {
                            showWarningDialog();
                        }
                    }
                }
                break;
            case R.id.path_btn:
                intent.setClass(this, RouteMapActivity.class);
                intent.putExtra("order", order);
                startActivity(intent);

                break;
            case R.id.make_up_btn:
                // Order types "16" and "17" open the CA upload screen with a string tracking id
                // and which = 1. Type "1" opens the return-order upload screen with the whole
                // order. Every other type only gets a toast.
                if ("16".equals(order.getOrderType()) || "17".equals(order.getOrderType())) {
                    intent.setClass(this, CAAddUploadActivity.class);
                    intent.putExtra("trackingBillId", "" + order.getTrackingBillId());
                    intent.putExtra("which", 1);
                    startActivity(intent);
                } else if ("1".equals(order.getOrderType())) {
                    intent.setClass(this, ReturnOrderUploadActivity.class);
                    intent.putExtra("order", order);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "此订单不支持补录功能！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.remove_door_btn: // 拆门按钮
                intent.setClass(this, RemoveDoorUploadActivity.class);

                // The receiving screen reads the key "truckBillId", not "trackingBillId".
                intent.putExtra("truckBillId", order.getTrackingBillId() + "");
                intent.putExtra("bstkd", order.getBstkd());
                startActivity(intent);
                break;
            case R.id.install_video_btn:
                // The MIME type comes from the URL's extension: for example, ".../a.mp4" gives
                // "mp4" and then "video/mp4". An unknown extension yields a null type, which
                // leaves the data URI without a type.
                String extension = MimeTypeMap.getFileExtensionFromUrl(videoAddress);// 后缀名
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);// 格式
                Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
                mediaIntent.setDataAndType(Uri.parse(videoAddress), mimeType);
                startActivity(mediaIntent);

                break;
            case R.id.special_service_btn:
                intent.setClass(this, B2BSpecialServiceActivity.class);
                intent.putExtra("trackingBillId", order.getTrackingBillId() + "");
                intent.putExtra("bstkd", order.getBstkd());
                intent.putExtra("source", order.getSource());
                startActivity(intent);
                break;
            // This button asks the server for a masked number through `getPhoneNumber`, whereas
            // tapping the customer phone text below dials the order's raw number directly.
            case R.id.od_get_phone_number_ib:
                getPhoneNumber();

                break;
            case R.id.customer_phone_tv:
                diallPhone(order.getCustomerPhoneNum());
                break;

            case R.id.tv_tel: //其中一个电话的方式
                // 详情未加载或没有电话信息时不处理
                if (orderDetailModel == null || orderDetailModel.getStorePhoneInfo() == null) {
                    break;
                }

                // The names array follows the same order as `getStorePhoneInfo`, so the position
                // chosen in the popup maps straight back to the entry whose `telNo` is passed to
                // `getAliPhone`.
                final String[] phoneNames = new String[orderDetailModel.getStorePhoneInfo().size()];
                for (int i = 0; i < orderDetailModel.getStorePhoneInfo().size(); i++) {
                    phoneNames[i] = ((PhoneInfo) orderDetailModel.getStorePhoneInfo().get(i)).getPhoneName();
                }

                new XPopup.Builder(getMActivity())
                        .asCenterList("拨打电话", phoneNames,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, final String data) {
                                        getAliPhone(((PhoneInfo) orderDetailModel.getStorePhoneInfo().get(position)).getTelNo());
                                    }
                                })
                        .show();
                break;
        }
    }

    /**
     * 轨迹查询接口
     */
    private void getGuijiUrl() {
        // Sends token, account id and `bstkd` in the request body. On success the response body is
        // used as the URL for `WebViewActivity`; on failure the failure text is shown as a toast.
        new RrsHttp("https://app.logistics.example/liip/rest/secondary/order/getGPSUrlByApp").setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("bstkd", order.getBstkd())
                .body().perform(new LoadingCallback<String>(getMActivity()) {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    Intent intent = new Intent();
                    intent.setClass(getMActivity(), WebViewActivity.class);
                    intent.putExtra("title", "轨迹查询");
                    intent.putExtra("url", response.succeed());
                    startActivity(intent);
                } else {
                    ToastUtil.show(response.failed());
                }
            }
        });
    }

    /**
     * 上传装车服务是否由仓库提供
     *
     * @param orderId 配车单号
     * @param type    1 由仓库提供 0 不由仓库提供
     */
    private void saveEvalutation(String orderId, String type) {
        // Reports the driver's answer about the loading service. If the server answers flag "1",
        // the local loading flag becomes "0" and the same blacklist check, time check and
        // type-based branching as the sign button follow. Any other flag shows the server's
        // message, and the sign flow stops there.
        new RrsHttp("https://app.logistics.example/liip/rest/secondary/order/saveLoadingEvaluationInfo").setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("peiche", orderId)
                .addParam("isLoadingFlag", type)
                .body().perform(new NormalCallback<String>() {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    if ("1".equals(FastJsonUtil.toString(response.succeed(), "flag"))) {
                        // Changing the in-memory order means a second tap on the sign button goes
                        // straight to the time check instead of asking again.
                        order.setLoadingFlag("0");
                        getAppBlacklist(); // 非法App检测
                        if (isToday(order.getYdStartDates(), order.getGyDates())) {
                            if ("4".equals(order.getOrderType()) || "8".equals(order.getOrderType())) {
                                mPickUpDialog = new PickUpDialog(getMActivity(), R.style.dialog, order);
                                mPickUpDialog.show();
                            } else if ("14".equals(order.getOrderType())) {
                                Intent intent = new Intent();
                                intent.setClass(getMActivity(), TakeOverActivity.class);
                                intent.putExtra("peiche", order.getPeiche());
                                intent.putExtra("addr", order.getFhrAdd());
                                startActivity(intent);
                            } else {
                                mSignDialog.show();
                            }
                        } else {
                            showWarningDialog();
                        }
                    } else {
                        ToastUtil.show(FastJsonUtil.toString(response.succeed(), "message"));
                    }
                } else {
                    ToastUtil.show(response.failed());
                }
            }
        });
    }

    /**
     * 接口获取非法应用列表
     */
    private void getAppBlacklist() {
        // Sends an empty JSON body. The response's `result` array is converted with Gson into
        // `IllegalLocationApp` objects and handed to `checkLocationApp`. When `success` is false,
        // nothing happens.
        JSONObject jsonObject = new JSONObject();
        RequestQueue mQueue = VolleyUtil.getInstance(this);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.logistics.example/liip/rest/truck/meta/getAppBlacklist",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                LogUtils.i("获取非法应用列表", response.toString());

                try {
                    if (response.getBoolean("success")) {
                        List<IllegalLocationApp> illegalLocationApps = new ArrayList<>();
                        // The `TypeToken` subclass keeps the generic element type, so Gson builds
                        // `IllegalLocationApp` objects rather than maps.
                        Type type = new TypeToken<List<IllegalLocationApp>>() {
                        }.getType();
                        Gson gson = new Gson();
                        illegalLocationApps = gson.fromJson(response.getJSONArray("result").toString(), type);
                        checkLocationApp(illegalLocationApps);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.w("获取非法应用列表", error.toString());
            }
        });
        if (Utils.isOnline(this)) {
            mQueue.add(jsonObjectRequest);
        } else {
            Toast.makeText(getApplicationContext(), "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断是否是非法应用
     *
     * @param illegalLocationApps 非法应用列表
     */
    private void checkLocationApp(List<IllegalLocationApp> illegalLocationApps) {
        // Compares installed package names with each blacklist entry's `metaValue`. Every match is
        // appended with a trailing comma: for example, two matches give "a.b,c.d,". A blacklist
        // entry listed twice is appended twice.
        List<PackageInfo> pinfo = getPackageManager().getInstalledPackages(0);
        List<String> pName = new ArrayList<>();

        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        String blacklistApp = "";
        for (int j = 0; j < pName.size(); j++) {
            for (int i = 0; i < illegalLocationApps.size(); i++) {
                if (illegalLocationApps.get(i).getMetaValue().equals(pName.get(j))) {
                    blacklistApp = blacklistApp + illegalLocationApps.get(i).getMetaValue() + ",";
                }
            }
        }

        // The report is queued before `logout`, because `isUsedBlacklistApp` reads the token and
        // account id while building its body, and `logout` then clears them.
        if (!blacklistApp.equals("")) {
            isUsedBlacklistApp(blacklistApp);
            logout();
            Toast toast = Toast.makeText(getApplicationContext(), "发现使用疑似虚拟定位类软件，请卸载以后再登录！", Toast.LENGTH_LONG);
            toast.show();
        }

    }

    /**
     * 退出私有方法
     */
    private void logout() {
        // Ends the session: the activity finishes, push is stopped, the stored session fields are
        // cleared to empty strings with the loading flag set to false, and the login screen is
        // opened. `FLAG_ACTIVITY_NEW_TASK` lets that start work after this activity has begun
        // finishing.
        finish();
        JPushInterface.stopPush(this);
        SharedPreferencesUtils.setLoading(this, false);
        SharedPreferencesUtils.setCity(this, "");
        SharedPreferencesUtils.setUserName(this, "");
        SharedPreferencesUtils.setUserId(this, "");
        SharedPreferencesUtils.setCarrierId(this, "");
        SharedPreferencesUtils.setToken(this, "");
        SharedPreferencesUtils.setCarNo(this, "");
        SharedPreferencesUtils.setVehicleId(this, "");
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 向服务器上报使用的非法App信息
     */
    private void isUsedBlacklistApp(final String blacklistApp) {
        // Reports the comma-joined package list with the current token and account id. The reply
        // is only logged, and the caller never waits for it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", SharedPreferencesUtils.getToken(this));
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(this));
            jsonObject.put("blacklistApp", blacklistApp);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("向服务器返回使用的非法App信息参数", jsonObject.toString());
        RequestQueue mQueue = VolleyUtil.getInstance(this);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.logistics.example/liip/rest/truck/meta/isUsedBlacklistApp",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                LogUtils.i("向服务器返回使用的非法App信息", response.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.w("向服务器返回使用的非法App信息", error.toString());
            }
        });
        if (Utils.isOnline(this)) {
            mQueue.add(jsonObjectRequest);
        } else {
            Toast.makeText(getApplicationContext(), "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 根据阿里云获取小号
     *
     * @param sourceSn 要拨打的电话
     */
    private void getAliPhone(String sourceSn) {

        // Requests a number for the chosen store phone, passing the stored device id, the driver's
        // stored phone, the system name and the order's `bstkd`. On flag "1" the returned
        // `phoneNo` goes to `Utils.telCall`. Any other flag, or a failed request, shows a toast.
        new RrsHttp("https://app.logistics.example/liip/rest/secondary/order/getAliPhoneNum").setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("deviceUUId", SharedPreferencesUtils.getIMEI(getMActivity()))
                .addParam("telNo", SharedPreferencesUtils.getPhoneNum(getMActivity()))
                .addParam("system", "Android")
                .addParam("sourceSn", sourceSn)
                .addParam("bstkd", order.getBstkd())
                .body().perform(new LoadingCallback<String>(getMActivity()) {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    if ("1".equals(FastJsonUtil.toString(response.succeed(), "flag"))) {
                        Utils.telCall(getMActivity(), FastJsonUtil.toString(response.succeed(), "phoneNo"));
                    } else {
                        ToastUtil.show(FastJsonUtil.toString(response.succeed(), "message"));
                    }
                } else {
                    ToastUtil.show(response.failed());
                }

            }
        });
    }

    /**
     * 安全拨打功能
     */
    private void getPhoneNumber() {
        // Sends the device's own number to the server only when it starts with "+86", with that
        // prefix removed: for example, "+86" followed by 11 digits becomes just the 11 digits. A
        // null number or any other prefix sends an empty string.
        PhoneInfoUtils phoneInfoUtils = new PhoneInfoUtils(this); //这里判断设备的电话号码
        String nativePhoneNumber = phoneInfoUtils.getNativePhoneNumber();
        String numberTemp = "";
        if (nativePhoneNumber == null || !nativePhoneNumber.startsWith("+86")) {
            numberTemp = "";
        } else {
            numberTemp = nativePhoneNumber.substring(3, nativePhoneNumber.length());
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", SharedPreferencesUtils.getToken(this));
            jsonObject.put("deviceUUId", SharedPreferencesUtils.getIMEI(this));
            jsonObject.put("telNo", SharedPreferencesUtils.getPhoneNum(this));
            jsonObject.put("phoneNum", numberTemp);
            jsonObject.put("bstkd", order.getBstkd());
            jsonObject.put("system", "Android");
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("170小号", jsonObject.toString());

        RequestQueue mQueue = VolleyUtil.getInstance(this);
        // The URL comes from `HttpUrl.getUrl` with a relative path, unlike this file's other
        // requests, which use full literal URLs.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(HttpUrl.getUrl("/rest/secondary/order/getMilaVanPhoneNum"), jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.cancel();
                        Log.i("170小号", response.toString());
                        try {
                            if (response.getBoolean("success")) {
                                // Flag "0" shows the server's message in a one-button dialog that
                                // only dismisses itself. Any other flag value dials the returned
                                // `phoneNo`.
                                if ("0".equals(response.getJSONObject("result").getString("flag"))) {
                                    final OneCommitDialog oneCommitDialog = new OneCommitDialog(OrderDetailActivity.this, R.style.dialog, response.getJSONObject(
                                            "result").getString("message"));
                                    oneCommitDialog.show();
                                    oneCommitDialog.setClicklistener(new OneCommitDialog.ClickListenerInterface() {
                                        @Override
                                        public void doConfirm() {
                                            oneCommitDialog.dismiss();
                                        }
                                    });

                                } else {
                                    diallPhone(response.getJSONObject("result").getString("phoneNo"));
                                }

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
                Log.e("170小号", error.toString());
                progressDialog.cancel();
            }
        });
        if (Utils.isOnline(this)) {
            mQueue.add(jsonObjectRequest);
            progressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 拨打电话(跳转到拨号界面，用户手动点击拨打)
     */
    public void diallPhone(String phoneNum) {
        // `ACTION_DIAL` opens the dialer with the number filled in and waits for the user to press
        // call, so no call permission is used here.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 视频播放用的
     */
    private String parseVideoAdress() {
        Log.i("videoUrl", videoAddress);
        String sub = videoAddress.substring(videoAddress.indexOf("id_"));
        String url = "http://player.youku.com/embed/";
        String id = sub.substring(3, sub.indexOf("."));
        return url + id;
    }

    /**
     * 显示服务项目详情的Dialog
     */
    private void showServiceItemDialog(OrderDetailsListModel order) {
        ServiceItemDialog dialog = new ServiceItemDialog(this, R.style.dialog, order);
        dialog.show();

    }

    private void showRefuseDialog(OrderDetailsListModel order) {
        RefuseSignDialog sign = new RefuseSignDialog(this, R.style.dialog, order, this);
        sign.show();
    }

    /**
     * 显示拦截提示Dialog
     */
    private void showHoldUpDialog(OrderDetailsListModel order) {
        InterceptedDialog dialog = new InterceptedDialog(this, R.style.dialog, order, this);
        dialog.show();
    }

    /**
     * 显示签收时间未到警告框
     */
    private void showWarningDialog() {
        // Shows the due window before asking for confirmation. With the start as "D1 T1" and the
        // end as "D2 T2", the text reads "D2 T1-T2". It is only reached when `isToday` returned
        // false, which requires both strings to be non-empty.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] split1 = order.getYdStartDates().split(" ");
        String[] split2 = order.getGyDates().split(" ");
        String time = split2[0] + " " + split1[1] + "-" + split2[1];
        // "继续签收" repeats the sign button's type-based branching. "不签收" and the back key close the
        // dialog without signing.
        builder.setMessage("应达日期为：" + time + "，是否继续签收？").setCancelable(true).setTitle("提示").setPositiveButton("继续签收", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if ("4".equals(order.getOrderType())
                        || "8".equals(order.getOrderType())) {
                    mPickUpDialog = new PickUpDialog(OrderDetailActivity.this, R.style.dialog, order);
                    mPickUpDialog.show();
                } else if ("14".equals(order.getOrderType())) {
                    Intent intent = new Intent(OrderDetailActivity.this, TakeOverActivity.class);
                    intent.putExtra("peiche", order.getPeiche());
                    intent.putExtra("addr", order.getFhrAdd());
                    startActivity(intent);
                } else {
                    // 进入签收界面
                    mSignDialog.show();
                }
            }
        }).setNegativeButton("不签收", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onDestroy() {
        // Releases both registrations made in `onCreate`. Skipping either would keep this
        // destroyed activity reachable from EventBus or the receiver registry.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
    }

    /**
     * The MAIN thread mode makes the button changes run on the UI thread, whichever thread posted
     * the event. Only event code 1015 is handled; every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        switch (event.getEvent()) {
            case 1015:
                special_service_btn.setBackgroundResource(R.mipmap.gzzfw);
                special_service_btn.setEnabled(false);
                break;
        }

    }

    /**
     * Reloads the details whenever the refresh action arrives while this activity is registered.
     * The action check repeats the filter's single action.
     */
    private class OrdersReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.galdarix.rrs.liip.driver.refresh".equals(intent.getAction())) {
                getOrderItems();
            }
        }
    }


    /**
     * 判断签收页面的时间段是否满足,为True则满足，False不满足
     *
     * @param ydStartDates 应达开始时间
     * @param gyDate       应达结束时间
     * @return 当前时间是否在时间段内
     */
    public boolean isToday(String ydStartDates, String gyDate) {
        // Returns true when either bound is null or empty, so orders without a window are never
        // warned about. Both bounds are exclusive: with a 09:00:00 to 18:00:00 window, 12:00
        // returns true, but exactly 09:00:00.000 or 18:00:00.000 returns false. A string that
        // cannot be parsed also returns false, which leads to the warning dialog.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (ydStartDates == null || "".equals(ydStartDates) || gyDate == null || "".equals(gyDate)) {
            return true;
        }
        try {
            Date startDate = sdf.parse(ydStartDates);
            Date endDate = sdf.parse(gyDate);
            Date today = new Date();
            Log.w("startDate", startDate.getTime() + "");
            Log.w("today", today.getTime() + "");
            Log.w("endDate", endDate.getTime() + "");
            if (startDate.getTime() < today.getTime() && today.getTime() < endDate.getTime()) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

}
