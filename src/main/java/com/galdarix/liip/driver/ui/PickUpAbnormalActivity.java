/*
 * Lets a driver report why a pickup could not go as planned for one order and submits that report.
 * onCreate reads the order from the intent, wires the views and fetches the reason list into
 * listPick. Picking a reason stores its index in selReason and shows the inputs that reason needs:
 * a date, a photo grid, or a scan row. On confirm, onClick checks those inputs and then either
 * posts a multipart form through upload, or sends a JSON request through updateSignIn, which moves
 * on to uploadImg when photos are attached. Every success path broadcasts a refresh intent and
 * then closes the screen.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.FileUtils;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.PermissionUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.http.UpLoad;
import com.galdarix.liip.driver.img.GlideEngine;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.model.PickUpAbnormalInfo;
import com.galdarix.liip.driver.view.AbnormalSuccessDialog;
import com.galdarix.liip.driver.view.ScanCodeDialog;
import com.galdarix.liip.driver.widget.imgshow.ImageInfo;
import com.galdarix.liip.driver.widget.imgshow.ImageShowListener;
import com.galdarix.liip.driver.widget.imgshow.ImageShowView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.yanzhenjie.kalle.FileBinary;
import com.yanzhenjie.kalle.FormBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PickUpAbnormalActivity extends MyBaseActivity implements View.OnClickListener {

    private ImageButton back_btn;
    private TextView orderno_tv;
    private TextView reason_tv;

    private TextView cancel_btn;
    private TextView ok_btn;
    private ProgressDialog progressDialog;
    private EditText editText;
    /**
     * Order passed in under the "order" extra; initView, getList and every request read its bstkd
     * and tracking bill id from it.
     */
    private OrderDetailsListModel order;
    private TextView qujian_chayi_date_text;
    /**
     * Reschedule date as "yyyy-MM-dd"; the empty string means no date has been picked yet, and the
     * confirm check for code "9001" relies on that.
     */
    private String gydate = "";
    LinearLayout layoutScan;
    ImageShowView layoutShow;
    ImageButton order_scan_btn;
    EditText search_edit;
    ScanCodeDialog scanCodeDialog;

    /**
     * Media chosen in the gallery picker, handed back to the picker as the preselection so a
     * reopened picker starts from the current choice.
     */
    List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Reasons loaded by getList; it stays empty until that request succeeds, and while empty the
     * reason picker does not open.
     */
    List<PickUpAbnormalInfo> listPick = new ArrayList<>();
    /**
     * Index into listPick of the chosen reason; -1 means none has been chosen, and confirm refuses
     * to submit in that case.
     */
    int selReason = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_up_abnormal);
        // Must run before initView and getList, since both dereference order right away.
        order = (OrderDetailsListModel) getIntent().getSerializableExtra("order");
        initView();
        getList();

    }

    private void initView() {
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        orderno_tv = (TextView) findViewById(R.id.qujian_chayi_orderno_text);
        reason_tv = (TextView) findViewById(R.id.qujian_chayi_reason_text);
        cancel_btn = (TextView) findViewById(R.id.cancel_tv);
        ok_btn = (TextView) findViewById(R.id.ok_tv);
        editText = (EditText) findViewById(R.id.qujian_chayi_content_et);
        qujian_chayi_date_text = (TextView) findViewById(R.id.qujian_chayi_date_text);
        layoutScan = (LinearLayout) findViewById(R.id.scan_layout);
        layoutShow = (ImageShowView) findViewById(R.id.layout_show);
        order_scan_btn = findViewById(R.id.order_scan_btn);
        search_edit = findViewById(R.id.order_search_edit);
        back_btn.setOnClickListener(this);
        reason_tv.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
        order_scan_btn.setOnClickListener(this);
        qujian_chayi_date_text.setOnClickListener(this);
        // The grid reports deletions by position so selectList can be kept in step with the images
        // shown.
        layoutShow.setImageShowListener(new ImageShowListener() {
            @Override
            public void DeleteListener(int pos) {
                // Guards against a position the picker list no longer has, e.g. a grid of three
                // images while selectList holds two.
                if (pos < selectList.size() && !selectList.isEmpty()) {
                    selectList.remove(pos);
                }
            }

            @Override
            public void AddListener() {
                // The gallery opens only after both camera and storage permissions are granted.
                new PermissionUtil(getMActivity()).setCallBack(new PermissionUtil.CallBack() {
                    @Override
                    public void onGranted() {
                        // The selection cap comes from the grid's max, which the reason picker
                        // sets to 3 for code "5001" and to 6 for flag "QJPX". Compression is
                        // requested, and onActivityResult reads the compressed paths.
                        PictureSelector.create(getMActivity())
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(layoutShow.getMax())
                                .selectionMedia(selectList)
                                .compress(true)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                }).showPermission(Permission.Group.CAMERA, Permission.Group.STORAGE);
            }
        });
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while the JSON request in updateSignIn is
        // running.
        progressDialog.setCancelable(false);
        orderno_tv.setText(order.getBstkd());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.qujian_chayi_reason_text:
                // Until getList has filled listPick, tapping the reason field does nothing.
                if (listPick == null || listPick.isEmpty()) {
                    return;
                }
                // The popup takes plain strings, so reason names are copied out in list order; the
                // position it reports is therefore a valid index into listPick.
                String[] toStr = new String[listPick.size()];
                for (int i = 0; i < listPick.size(); i++) {
                    toStr[i] = listPick.get(i).getName();
                }
                new XPopup.Builder(getMActivity()).asCenterList("请选择", toStr, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        selReason = position;
                        reason_tv.setText(text);
                        // Only code "9001" needs a date, so the date field is shown for it; the
                        // other visibility settings keep their previous state in this branch.
                        if ("9001".equals(listPick.get(position).getCode())) {
                            qujian_chayi_date_text.setVisibility(View.VISIBLE);
                        } else {
                            qujian_chayi_date_text.setVisibility(View.GONE);
                            // Code "5001" takes one to three photos, with the free-text field left
                            // as it was.
                            if ("5001".equals(listPick.get(position).getCode())) {
                                layoutShow.setVisibility(View.VISIBLE);
                                layoutShow.setMax(3);
                            } else if ("QJPX".equals(listPick.get(position).getFlag())) {
                                if (!SharedPreferencesUtils.getNoAlert(getApplicationContext())) {
                                    scanCodeDialog = new ScanCodeDialog(PickUpAbnormalActivity.this, R.style.dialog);
                                    scanCodeDialog.show();
                                }
                                layoutShow.setMax(6);
                                layoutShow.setVisibility(View.VISIBLE);
                                layoutScan.setVisibility(View.VISIBLE);
                                editText.setVisibility(View.GONE);
                            } else {
                                layoutShow.setVisibility(View.GONE);
                                layoutScan.setVisibility(View.GONE);
                                editText.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                }).show();
                break;
            case R.id.cancel_tv:
                finish();
                break;
            case R.id.qujian_chayi_date_text:
                showDatePickDialog();
                break;
            case R.id.ok_tv:
                // Checks run in order and stop at the first match, so a reason only reaches a
                // request once its own inputs are present.
                if (selReason > -1) {
                    // Code "9001" needs a date; once one is picked it falls through to
                    // updateSignIn.
                    if ("9001".equals(listPick.get(selReason).getCode()) && "".equals(gydate)) {
                        ToastUtil.show("请选择改约时间");
                    } else if ("5001".equals(listPick.get(selReason).getCode()) && layoutShow.getListImg().isEmpty()) {
                        ToastUtil.show("最多上传三张照片，最少上传一张");
                    } else if ("QJPX".equals(listPick.get(selReason).getFlag())) {
                        if (search_edit.getText().toString().length() == 0) {
                            ToastUtil.show("请输入SN码或点击右侧扫码");
                        } else if (layoutShow.getListImg().size() < 3) {
                            ToastUtil.show("最少上传三张图片");
                        } else {
                            upload(layoutShow.getListImg());
                        }
                    } else {
                        updateSignIn();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请选择原因", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.order_scan_btn:
                Intent intent = new Intent();
                intent.setClass(this, ScanActivity.class);
                // Request code 1000 is what onActivityResult matches to read the scanned barcode.
                startActivityForResult(intent, 1000);
                break;
        }

    }

    private void showDatePickDialog() {
        DatePickDialog dialog = new DatePickDialog(this);
        //设置上下年分限制
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择改约日期");
        //设置类型
        dialog.setType(DateType.TYPE_YMD);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd");
        //设置选择回调
        dialog.setOnChangeLisener(null);
        //设置点击确定按钮回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // Stored as a date only; updateSignIn adds fixed start and end times around it.
                gydate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                qujian_chayi_date_text.setText("改约时间：" + gydate);
            }
        });
        dialog.show();
    }


    /**
     * Builds and posts the JSON reason report. Its success handler either chains into uploadImg or
     * broadcasts a refresh and finishes.
     */
    private void updateSignIn() {
        JSONObject json = new JSONObject();
        try {
            // For code "9001" the window covers the whole chosen day, from 00:00:00 to 23:59:59.
            // Other reasons still send the three keys, as empty strings.
            if ("9001".equals(listPick.get(selReason).getCode())) {
                json.put("delaydate", gydate);
                json.put("delaydate1", "00:00:00");
                json.put("delaydate2", "23:59:59");
            } else {
                json.put("delaydate", "");
                json.put("delaydate1", "");
                json.put("delaydate2", "");
            }
            json.put("tracking_bill_id", order.getTrackingBillId());
            json.put("orderNo", order.getBstkd());
            json.put("reasonType", "SMQJ");
            json.put("reasonUUID", listPick.get(selReason).getCode());
            json.put("accountId", SharedPreferencesUtils.getUserId(this));
            json.put("token", SharedPreferencesUtils.getToken(this));
            json.put("add3", SharedPreferencesUtils.getPhoneNum(getApplicationContext()));
            // The free-text note is sent even when that field is hidden.
            json.put("add4", editText.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // log a copy without the token
        JSONObject logJson;
        try {
            logJson = new JSONObject(json.toString());
            logJson.remove("token");
        } catch (JSONException e) {
            logJson = new JSONObject();
        }
        LogUtils.d("jsonRequest", logJson.toString());
        RequestQueue requestQueue = VolleyUtil.getInstance(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/saveOrderPostPhone", json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.cancel();
                        LogUtils.i("差异备注", response.toString());
                        try {
                            // The server's "success" flag decides the outcome. A missing key
                            // throws JSONException, which is only printed and leaves the screen
                            // open.
                            if (response.getBoolean("success")) {
                                // When photos are attached, finishing is left to uploadImg's task,
                                // so the screen only closes once the photos are stored too.
                                if (!layoutShow.getListImg().isEmpty()) {
                                    uploadImg();
                                } else {
                                    Toast.makeText(getApplicationContext(), response.getString(
                                            "successMessage"), Toast.LENGTH_SHORT).show();
                                    sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                                    finish();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), response.getString(
                                        "errorMessages"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                LogUtils.e("差异备注", error.toString());
                // Only timeouts reach the user; any other Volley error is just logged.
                if (error.toString().contains("TimeoutError")) {
                    Toast.makeText(getApplicationContext(), "请求超时，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The dialog is shown only when the request is actually queued, so each show is matched by
        // a cancel in one of the two listeners.
        if (Utils.isOnline(this)) {
            requestQueue.add(jsonObjectRequest);
            progressDialog.show();
        } else
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The OR lets the scan result through even when its result code is not RESULT_OK; case
        // 1000 then checks for ScanActivity.RESULT_SCAN itself.
        if (resultCode == RESULT_OK || requestCode == 1000) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Replaces the whole selection, because the picker was opened with the
                    // previous selection and returns the full set.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    List<ImageInfo> listImg = new ArrayList<>();
                    for (LocalMedia localMedia : selectList) {
                        ImageInfo imageInfo = new ImageInfo();
                        // Uses the compressed file produced by compress(true) as both path and
                        // flag of each image.
                        imageInfo.setPath(localMedia.getCompressPath());
                        imageInfo.setFlag(localMedia.getCompressPath());
                        imageInfo.setState(1);
                        listImg.add(imageInfo);
                    }
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String timeStamp = simpleDateFormat.format(new Date());
                    // Four strings passed to the grid together with the images, in this order:
                    // user name, car number, stored GPS location and the current time.
                    List<String> content = new ArrayList<>();
                    content.add(SharedPreferencesUtils.getUserName(getApplicationContext()));
                    content.add(SharedPreferencesUtils.getCarNo(getApplicationContext()));
                    content.add(SharedPreferencesUtils.getGpsLocation(getApplicationContext()));
                    content.add(timeStamp);
                    layoutShow.Update(listImg, content);
                    break;
                case 1000:
                    if (resultCode == ScanActivity.RESULT_SCAN) {
                        // The scanned code goes into the SN field, which the "QJPX" confirm check
                        // requires to be non-empty.
                        search_edit.setText(data.getExtras().getString("barCode"));
                    }
                    break;

            }
        }
    }

    /**
     * Sends the "QJPX" report as one multipart form. It carries the order ids, the reason code in
     * ab2, the SN and one "file" part per image.
     */
    private void upload(List<ImageInfo> listImg) {
        List<FileBinary> binary = new ArrayList<>();
        for (ImageInfo imgInfo : listImg) {
            // Uses the grid's water path when set and falls back to the original path otherwise;
            // uploadImg picks files the same way.
            binary.add(new FileBinary(new File(TextUtils.isEmpty(imgInfo.getWaterPath()) ? imgInfo.getPath() : imgInfo.getWaterPath())));
        }
        FormBody body = FormBody.newBuilder()
                .param("accountId", SharedPreferencesUtils.getUserId(getApplicationContext()))
                .param("trackingBillId", order.getTrackingBillId() + "")
                .param("bstkd", order.getBstkd())
                .param("ab1", "MGRP.PXYCSB.0000")
                .param("ab2", listPick.get(selReason).getCode())
                .param("snNo", search_edit.getText().toString())
                .binaries("file", binary)
                .build();
        String url = "https://app.logistics.example/liip/rest/secondary/meta/uploadAbnormalInfo";
        // On success a dialog names the order and reason, and the activity finishes only when that
        // dialog is dismissed. On failure the response's failure text is toasted and the screen
        // stays open.
        Kalle.post(url).body(body).perform(new LoadingCallback<String>(getMActivity(), false) {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    ToastUtil.show("上传成功！");
                    sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                    AbnormalSuccessDialog dialog = new AbnormalSuccessDialog(PickUpAbnormalActivity.this,
                            "提单"+orderno_tv.getText().toString() +
                                    listPick.get(selReason).getName() + "成功!", R.style.dialog);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            PickUpAbnormalActivity.this.finish();
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(getApplicationContext(), response.failed(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs only after updateSignIn has succeeded. Each image is read into bytes here on the
     * calling thread, and only the network call is moved to the background task.
     */
    private void uploadImg() {
        UpLoad.UploadParam uploadParam = new UpLoad.UploadParam();
        uploadParam.putStr("accountId", SharedPreferencesUtils.getUserId(getApplicationContext()));
        uploadParam.putStr("trackingBillId", order.getTrackingBillId() + "");
        uploadParam.putStr("orderFlag", "7");
        uploadParam.putStr("bstkd", order.getBstkd());
        for (int i = 0; i < layoutShow.getListImg().size(); i++) {
            ImageInfo imageInfo = layoutShow.getListImg().get(i);
            String path = TextUtils.isEmpty(imageInfo.getWaterPath()) ? imageInfo.getPath() : imageInfo.getWaterPath();
            uploadParam.putImg("file", FileUtils.getBytes(path));
        }
        // A new task is created per call, since an AsyncTask instance can execute only once.
        new UploadImgTask().execute(uploadParam);
    }

    /**
     * Posts the prepared parameters off the main thread and handles the server's JSON reply back
     * on it.
     */
    private class UploadImgTask extends AsyncTask<UpLoad.UploadParam, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(UpLoad.UploadParam... params) {
            // Returns the empty string when the upload throws. onPostExecute then fails to parse
            // it, which puts the parse error message in a toast.
            String res = "";
            try {
                res = UpLoad.upload(HttpUrl.getUrl("/rest/secondary/meta/updateServiceItem4Common"), params[0]);
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            LogUtils.i("上传", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Success toasts, broadcasts the refresh intent and finishes; otherwise the
                // server's "message" is shown and the screen stays open.
                if (jsonObject.getBoolean("success")) {
                    Toast.makeText(getApplicationContext(), "上传成功！", Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast
                            .LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast
                        .LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the reason list for this order; on failure listPick stays as it was, so the reason
     * picker remains inert.
     */
    private void getList() {
        new RrsHttp("https://app.logistics.example/liip/rest/secondary/meta/getBackwardExceptionRemarkList")
                .setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("bstkd", order.getBstkd())
                .body().perform(new LoadingCallback<String>(getMActivity()) {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    // Replaces listPick outright, so a stale selReason would refer to the new
                    // list; it can only be chosen once this list is loaded.
                    listPick = FastJsonUtil.toList(response.succeed(), PickUpAbnormalInfo.class);
                } else {
                    ToastUtil.show(response.failed());
                }
            }
        });
    }

}
