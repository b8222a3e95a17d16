/*
 * Lets a driver refuse delivery of an order. The order comes in the launching Intent and is shown
 * with an icon chosen by its type. A reason is picked from a fixed list in ReasonDialog, and
 * optional photos are gathered through the image strip and the gallery picker. Confirming sends
 * the refusal as JSON over Volley to one of two endpoints, chosen by the order's jsFlag; only
 * after the server reports success are attached photos posted as a multipart form through Kalle,
 * after which the screen sends the refresh broadcast and closes. The dialog's reason field and
 * selectList are the state the callbacks share.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.PermissionUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.img.GlideEngine;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.model.Reason;
import com.galdarix.liip.driver.view.ReasonDialog;
import com.galdarix.liip.driver.widget.imgshow.ImageInfo;
import com.galdarix.liip.driver.widget.imgshow.ImageShowListener;
import com.galdarix.liip.driver.widget.imgshow.ImageShowView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.kalle.FileBinary;
import com.yanzhenjie.kalle.FormBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleBodyRequest;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the four views wired in initView and as the dismiss listener
 * of the reason dialog, so user actions all arrive in the methods below.
 */
public class RefuseSignActivity extends MyBaseActivity implements View.OnClickListener, DialogInterface.OnDismissListener {
    private ImageButton back_btn;
    private TextView orderno;
    private TextView reason;
    private TextView cancel_btn;
    private TextView ok_btn;
    /**
     * Read from the "order" extra in onCreate; initView and every request use it without a null
     * check, so the launching Intent must supply it.
     */
    private OrderDetailsListModel order;
    /**
     * Non-cancelable spinner, shown once a JSON request is queued and cancelled by that request's
     * success or error callback.
     */
    private ProgressDialog progressDialog;
    /**
     * Reason picker; its reason field stays null until the user picks one, and the OK handler will
     * not submit while it is null.
     */
    private ReasonDialog dialog;


    /**
     * The order must be read and the progress dialog built before initView runs, because initView
     * reads the order number and type at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_refuse_sign);
        order = (OrderDetailsListModel) getIntent().getSerializableExtra("order");
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        initView();
    }

    private void initView() {
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        orderno = findViewById(R.id.qianshou_jujue_orderno_text);
        reason = findViewById(R.id.qianshou_jujue_reason_text);
        cancel_btn = findViewById(R.id.cancel_tv);
        ok_btn = findViewById(R.id.ok_tv);
        layoutShow = findViewById(R.id.layout_show);
        back_btn.setOnClickListener(this);
        reason.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
        layoutShow.setImageShowListener(new ImageShowListener() {
            @Override
            public void DeleteListener(int position) {
                // Keeps selectList aligned with the strip, so that the picker's preselection
                // reflects removals; a position past the end of the list is ignored.
                if (position < selectList.size() && !selectList.isEmpty()) {
                    selectList.remove(position);
                }
            }

            @Override
            public void AddListener() {
                // The gallery opens only after camera and storage permissions are granted. The
                // selection limit comes from the strip's own maximum, and the current picks are
                // passed in so that they start out selected.
                new PermissionUtil(getMActivity())
                        .setCallBack(new PermissionUtil.CallBack() {
                            @Override
                            public void onGranted() {
                                // 图片多选，结果在 onActivityResult 中以请求码 188 返回
                                PictureSelector.create(getMActivity())
                                        .openGallery(1)
                                        .maxSelectNum(layoutShow.getMax())
                                        .selectionMedia(selectList)
                                        .compress(true)
                                        .selectionMode(2)
                                        .loadImageEngine(GlideEngine.createGlideEngine())
                                        .forResult(PictureConfig.CHOOSE_REQUEST);

                            }
                        }).showPermission(Permission.Group.CAMERA, Permission.Group.STORAGE);
            }
        });
        // The dialog gets the list built by initData and reports the choice back through
        // onDismiss.
        dialog = new ReasonDialog(this, R.style.dialog, initData());
        dialog.setOnDismissListener(this);
        // Each orderType code maps to one icon; a code not listed below, or a null type, leaves
        // the number without an icon.
        orderno.setText(order.getBstkd());
        // 根据订单类型显示图标
        if ("1".equals(order.getOrderType()) || "2".equals(order.getOrderType())
                || "3".equals(order.getOrderType()) || "9".equals(order.getOrderType())) {
            orderno.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.wu, 0, 0, 0);
        } else if ("4".equals(order.getOrderType()) || "8".equals(order.getOrderType())) {
            orderno.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.qu, 0, 0, 0);
        } else if ("6".equals(order.getOrderType())) {
            orderno.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.bang, 0, 0, 0);
        } else if ("7".equals(order.getOrderType()) || "5".equals(order.getOrderType())
                || "12".equals(order.getOrderType()) || "13".equals(order.getOrderType())) {
            orderno.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.lan, 0, 0, 0);
        } else if ("10".equals(order.getOrderType()) || "11".equals(order.getOrderType())) {
            orderno.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.an, 0, 0, 0);
        } else if ("14".equals(order.getOrderType())) {
            orderno.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.lanshou, 0, 0, 0);
        } else if ("15".equals(order.getOrderType())) {
            orderno.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.jsh, 0, 0, 0);
        } else if ("16".equals(order.getOrderType()) || "17".equals(order.getOrderType())) {
            orderno.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.qian, 0, 0, 0);
        }

    }

    /**
     * Builds the eleven fixed refusal reasons. Each id is what the requests send as reasonUUID,
     * and each text is what onDismiss shows in the reason label. The list is handed to
     * ReasonDialog in this order.
     */
    private List<Reason> initData() {
        List<Reason> data = new ArrayList<>();
        Reason reason = new Reason();
        reason.setId("JUSHOU.YHQX.0001");
        reason.setReason("客户取消订单/无理由退货");
        Reason reason1 = new Reason();
        reason1.setId("JUSHOU.POSHUN.0001");
        reason1.setReason("破损");
        Reason reason2 = new Reason();
        reason2.setId("JUSHOU.SPSFJ.0001");
        reason2.setReason("商品少附件");
        Reason reason3 = new Reason();
        reason3.setId("JUSHOU.PSCS.0001");
        reason3.setReason("配送超时");
        Reason reason4 = new Reason();
        reason4.setId("JUSHOU.SCHW.0001");
        reason4.setReason("发错货物");
        Reason reason5 = new Reason();
        reason5.setId("JUSHOU.FKXFW.0001");
        reason5.setReason("（非开箱服务）用户要求强制开箱");
        Reason reason6 = new Reason();
        reason6.setId("JUSHOU.SPCDWFJM.0001");
        reason6.setReason("商品尺寸无法进门");
        Reason reason7 = new Reason();
        reason7.setId("JUSHOU.FWTD.0001");
        reason7.setReason("服务态度差");
        Reason reason8 = new Reason();
        reason8.setId("JUSHOU.QITA.0001");
        reason8.setReason("其他原因");
        Reason reason9 = new Reason();
        reason9.setId("JUSHOU.YSLJ.0001");
        reason9.setReason("商家拦截");
        Reason reason10 = new Reason();
        reason10.setId("JUSHOU.AZJS.0001");
        reason10.setReason("安装后机器故障拒收");
        data.add(reason);
        data.add(reason1);
        data.add(reason2);
        data.add(reason3);
        data.add(reason4);
        data.add(reason5);
        data.add(reason6);
        data.add(reason7);
        data.add(reason8);
        data.add(reason9);
        data.add(reason10);
        return data;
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
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qianshou_jujue_reason_text:
                dialog.show();
                break;
            // Back and cancel both close the screen without sending anything.
            case R.id.back_btn:
                finish();
                break;
            case R.id.cancel_tv:
                finish();
                break;
            case R.id.ok_tv:

                // Nothing is sent until a reason is chosen; the chosen reason's id goes into both
                // request bodies.
                if (dialog.reason == null) {
                    Toast.makeText(getApplicationContext(), "请选择原因", Toast.LENGTH_SHORT).show();
                } else {
                    // A jsFlag of "1" or "2" routes the refusal to saveLJAndJSInfo; any other
                    // value, including null, goes to updateSignIn.
                    if ("1".equals(order.getJsFlag()) || "2".equals(order.getJsFlag())) {
                        updateLJorJS();
                    } else {
                        updateSignIn();
                    }
                }
                break;

            default:
                break;
        }
    }

    // 通过 saveLJAndJSInfo 接口提交拒收（jsFlag 为 1 或 2 的订单）
    private void updateLJorJS() {
        // The body carries the token and user id from shared preferences, the order identifiers,
        // the fixed type "JS" and the chosen reason id. A JSONException here is only printed, and
        // the request is still built and sent.
        JSONObject object = new JSONObject();
        try {
            object.put("token", SharedPreferencesUtils.getToken(RefuseSignActivity.this));
            object.put("accountId", SharedPreferencesUtils.getUserId(RefuseSignActivity.this));
            object.put("trackingBillId", order.getTrackingBillId());
            object.put("bstkd",order.getBstkd());
            object.put("type","JS");
            object.put("reasonUUID",dialog.reason.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = VolleyUtil.getInstance(RefuseSignActivity.this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.logistics-platform.example/liip/rest/secondary/order/saveLJAndJSInfo", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                progressDialog.cancel();
                LogUtils.i("拒收请求", jsonObject.toString());
                try {
                    // On success, photos in the strip are uploaded first, and upload's own
                    // callback does the broadcast and finish; with no photos the screen closes
                    // right away. On failure the server's errorMessages text is shown and the
                    // screen stays open.
                    if (jsonObject.getBoolean("success")) {
                        if (!layoutShow.getListImg().isEmpty()) {
                            upload(layoutShow.getListImg());
                        } else {
                            sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                            finish();
                        }
                    } else {
                        Toast.makeText(RefuseSignActivity.this.getApplicationContext(), jsonObject.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors are only logged; the spinner is dismissed so that the user can press OK
                // again.
                LogUtils.e("拒收请求", volleyError.toString());
                progressDialog.cancel();
            }
        });
        // Sets a first timeout of 20 000 ms with one retry. Volley grows the timeout by the 1.0
        // multiplier, so the retry waits 20 000 + 20 000 × 1.0 = 40 000 ms, about a minute in the
        // worst case.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        // When offline the request is never queued and no spinner appears, so the screen stays
        // usable.
        if (Utils.isOnline(RefuseSignActivity.this)) {
            requestQueue.add(jsonObjectRequest);
            progressDialog.show();
        } else {
            Toast.makeText(RefuseSignActivity.this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Dismissing without a choice leaves the label as it was; the label only mirrors
        // dialog.reason, which is what the OK handler reads.
        if (dialog.reason != null) {
            reason.setText(dialog.reason.getReason());
        }
    }

    private void updateSignIn() {
        // signType and reasonType both carry the same refusal code; the specific reason travels as
        // reasonUUID.
        JSONObject object = new JSONObject();
        try {
            object.put("trackingBillId", order.getTrackingBillId());
            object.put("signType", "SIGN.JUSHOU.0000");
            object.put("reasonType", "SIGN.JUSHOU.0000");
            object.put("reasonUUID", dialog.reason.getId());
            object.put("accountId", SharedPreferencesUtils.getUserId(RefuseSignActivity.this));
            object.put("token", SharedPreferencesUtils.getToken(RefuseSignActivity.this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 日志中不输出 token
        try {
            // The token is stripped from a copy parsed from the serialized body, because removing
            // it from object would also drop it from the request itself.
            JSONObject logged = new JSONObject(object.toString());
            logged.remove("token");
            LogUtils.i("jsonRequest", logged.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = VolleyUtil.getInstance(RefuseSignActivity.this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.logistics-platform.example/liip/rest/secondary/order/updateSignIn", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                progressDialog.cancel();
                LogUtils.i("拒绝签收", jsonObject.toString());
                try {
                    if (jsonObject.getBoolean("success")) {
                        // A result of "0" only shows the server's successMessage and keeps the
                        // screen open without uploading photos. Any other result goes on as the
                        // other endpoint does: upload if there are photos, otherwise broadcast and
                        // close.
                        if ("0".equals(jsonObject.getString("result"))) {
                            Toast.makeText(getApplicationContext(), jsonObject.getString("successMessage"), Toast.LENGTH_SHORT).show();
                        } else {
                            if (!layoutShow.getListImg().isEmpty()) {
                                upload(layoutShow.getListImg());
                            } else {
                                sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                                finish();
                            }
                        }

                    } else {
                        Toast.makeText(RefuseSignActivity.this.getApplicationContext(), jsonObject.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.cancel();
                LogUtils.e("拒绝签收", volleyError.toString());
                // Only timeouts get a message; other failures are logged and just dismiss the
                // spinner. This request keeps Volley's default retry policy.
                if (volleyError.toString().contains("TimeoutError")) {
                    Toast.makeText(RefuseSignActivity.this, "请求超时，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (Utils.isOnline(RefuseSignActivity.this)) {
            requestQueue.add(jsonObjectRequest);
            progressDialog.show();
        } else {
            Toast.makeText(RefuseSignActivity.this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Photo strip; its ImageInfo list, not selectList, is what upload sends.
     */
    ImageShowView layoutShow;
    /**
     * Media last returned by the picker; replaced as a whole on each pick and trimmed by the
     * strip's delete callback.
     */
    List<LocalMedia> selectList = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is handled, and a cancelled pick leaves the strip and
        // selectList unchanged.
        switch (requestCode) {
            // 图片选择
            case PictureConfig.CHOOSE_REQUEST:
                // 结果回调
                if (resultCode == RESULT_OK) {
                    // The new result replaces selectList. Each item's compressed file path,
                    // present because compress(true) was set, becomes both the path and the flag
                    // of an ImageInfo whose state is set to 1; Update then redraws the strip from
                    // this list.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    List<ImageInfo> listSHow = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setPath(media.getCompressPath());
                        imageInfo.setFlag(media.getCompressPath());
                        imageInfo.setState(1);
                        listSHow.add(imageInfo);
                    }
                    layoutShow.Update(listSHow);
                }
                break;
        }
    }

    /**
     * Posts every image in one multipart form under the repeated part name "file", together with
     * the user id, trackingBillId, bstkd and orderFlag "6".
     */
    private void upload(List<ImageInfo> list) {
        List<FileBinary> fileBinaries = new ArrayList<>();
        for (ImageInfo path : list) {
            // A non-empty watermark path wins over the plain path, so a watermarked copy is sent
            // whenever the strip has one.
            FileBinary binary = new FileBinary(new File(TextUtils.isEmpty(path.getWaterPath()) ? path.getPath() : path.getWaterPath()));
            fileBinaries.add(binary);
        }
        FormBody formBody = FormBody
                .newBuilder()
                .param("accountId", SharedPreferencesUtils.getUserId(getApplicationContext()))
                .param("trackingBillId", order.getTrackingBillId() + "")
                .param("orderFlag", "6")
                .param("bstkd", order.getBstkd())
                .binaries("file", fileBinaries)
                .build();
        // The URL is built by HttpUrl.getUrl from a relative path, unlike the two JSON requests
        // above.
        SimpleBodyRequest.Api post = Kalle.post(HttpUrl.getUrl("/rest/secondary/meta/updateServiceItem4Common"));
        SimpleBodyRequest.Api simpleBodyRequest = post.body(formBody);
        simpleBodyRequest
                .perform(new LoadingCallback<String>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        // Only a successful upload broadcasts the refresh and closes the screen.
                        // On failure the refusal has already been accepted by the server, and the
                        // screen stays open showing response.failed().
                        if (response.isSucceed()) {
                            Toast.makeText(getApplicationContext(), "上传成功！", Toast.LENGTH_SHORT).show();
                            sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), response.failed(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
