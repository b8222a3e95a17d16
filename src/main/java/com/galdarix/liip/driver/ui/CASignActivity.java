/*
 * Hosts a landscape handwriting page in a WebView and submits the captured signature to sign for
 * the order's tracking bills. The page hands its image address and stroke JSON back through a
 * JavaScript bridge, and getData starts CASign only when strokes exist. CASign posts the bills,
 * signature, location and service list. A reply with warnings opens a confirm dialog that
 * resubmits with confirmed set to "1". A clean reply broadcasts a refresh and requests a QR code,
 * while a timeout stores the submission as an offline order. One progress dialog, driven by a
 * Handler, covers these requests.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.db.OffLineOrdersDao;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.model.CADetailModel;
import com.galdarix.liip.driver.model.CAMaterial;
import com.galdarix.liip.driver.model.OffLineOrder;
import com.galdarix.liip.driver.view.CommonDialog;
import com.galdarix.liip.driver.view.UserQRCodeDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CASignActivity extends MyBaseActivity implements View.OnClickListener{

    private ImageButton back_btn;
    private WebView contentWebView;
    private TextView ca_sign_submit_tv;

    private ProgressDialog mProgressDialog;

    /**
     * Order passed in the launching Intent under "data". It supplies the materials, main id and
     * service list, plus the fields copied into offline orders.
     */
    private CADetailModel data;

    /**
     * Comma-joined tracking bill ids, rebuilt by each CASign call. get1169Code and the offline
     * record read it afterwards, so it must be set before they run.
     */
    private String trackingBillIdsStr = "";

    private Gson gson;
    /**
     * Body of the latest sign request, kept as a field so the timeout path can store the exact
     * JSON that was sent.
     */
    private JSONObject jsonRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces landscape for the signing pad. Changing the orientation here can recreate the
        // activity once, so the check skips the call when it is already landscape.
        if(getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        data = (CADetailModel) getIntent().getSerializableExtra("data");
        setContentView(R.layout.activity_ca_sign);
        initView();

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the page's init() every time the activity comes to the foreground, not only after
        // the first load.
        contentWebView.loadUrl("javascript:init()");
    }

    private void initView(){
        back_btn = (ImageButton) this.findViewById(R.id.back_btn);
        ca_sign_submit_tv = (TextView) this.findViewById(R.id.ca_sign_submit_tv);

        contentWebView = (WebView) this.findViewById(R.id.ca_sign_wb);
        WebSettings websettings = contentWebView.getSettings();
        websettings.setJavaScriptEnabled(true);//允许Js调用
        contentWebView.loadUrl("file:///android_asset/demo2_release.html");
        websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes the bridge to page scripts as the object "ca". Its annotated methods are the
        // only way the page's signature data reaches Java.
        contentWebView.addJavascriptInterface(new CAndroidScriptInterface(), "ca");

        back_btn.setOnClickListener(this);
        ca_sign_submit_tv.setOnClickListener(this);
    }

    /**
     * @param generateImageUrl
     * @param json
     * @param mustSign 作为 confirmed 提交：0 首次提交，1 确认警告后再次提交
     */
    private void CASign(final String generateImageUrl, final String json, final String mustSign) {
        // Reset first, because CASign runs again after a warning is confirmed and would otherwise
        // append the ids twice.
        trackingBillIdsStr = "";
        for(int i=0;i<data.getMaterialList().size();i++){
            trackingBillIdsStr+=((CAMaterial) data.getMaterialList().get(i)).getTrackingBillId();
            trackingBillIdsStr+=",";
        }
        // Drops the trailing comma. For example, bills 11 and 12 give "11,12," and then "11,12".
        // With no materials the string is empty and substring(0,-1) throws, so at least one
        // material is expected.
        trackingBillIdsStr = trackingBillIdsStr.substring(0,trackingBillIdsStr.length()-1);

        gson = new Gson();

        jsonRequest = new JSONObject();
        try {
            jsonRequest.put("token", SharedPreferencesUtils.getToken(this));
            jsonRequest.put("accountId", SharedPreferencesUtils.getUserId(this));
            jsonRequest.put("trackingBillIdsStr", trackingBillIdsStr);
            jsonRequest.put("paperLessMainId", data.getPaperLessMainId());
            jsonRequest.put("signMethod", "SIGN.PAPERLESS.0000");
            jsonRequest.put("signatureData", json);
            jsonRequest.put("lng", SharedPreferencesUtils.getLng(this));
            jsonRequest.put("lat", SharedPreferencesUtils.getLat(this));
            jsonRequest.put("file", generateImageUrl);
            // Gson writes the list as JSON text, and parsing it into a JSONArray nests it as an
            // array rather than a quoted string.
            jsonRequest.put("serviceList", new JSONArray(gson.toJson(data.getServiceList())));
            // "0" on the first attempt; showWarningDialog resubmits with "1".
            jsonRequest.put("confirmed",mustSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        /**
         * 添加到请求队列中
         */
        RequestQueue requestQueue = VolleyUtil.getInstance(this);
        JsonObjectRequest request = new JsonObjectRequest(HttpUrl.getUrl("/rest/secondary/order/signIn4PaperLessNew"), jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        LogUtils.i("CA签收", jsonObject.toString());
                        // Closes the progress dialog before any branch, so it is gone whether the
                        // reply is a success, a warning or an error.
                        handler.sendEmptyMessage(2);
                        try {
                            if (jsonObject.getBoolean("success")) {
                                // getString returns the array's JSON text and the brackets are
                                // stripped. An empty array "[]" becomes "" and counts as a clean
                                // signing, while ["x"] becomes "x" (quotes kept) and is shown in
                                // the dialog.
                                String warningMessages = jsonObject.getString("warningMessages").replace("[","").replace("]","");
                                if("".equals(warningMessages)){
                                    Toast.makeText(getApplicationContext(), "上传完成，签收成功！", Toast.LENGTH_SHORT).show();
                                    // Broadcast action that lets other screens registered for it
                                    // reload their order lists.
                                    sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                                    // The progress dialog was just dismissed; get1169Code shows it
                                    // again for its own request.
                                    get1169Code();
                                }else{
                                    showWarningDialog(generateImageUrl, json, warningMessages);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), jsonObject.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e("CA签收", volleyError.toString());
                handler.sendEmptyMessage(2);
                // Only a Volley timeout, whose description includes its class name TimeoutError,
                // leads to offline saving. Every other failure just asks the user to retry.
                if(volleyError.toString().contains("TimeoutError")){
                    try {
                        OffLineOrdersDao offLineOrdersDao = new OffLineOrdersDao(CASignActivity.this.getApplicationContext());
                        OffLineOrder offLineOrder = new OffLineOrder();
                        offLineOrder.setAccountId(SharedPreferencesUtils.getUserId(CASignActivity.this.getApplicationContext()));
                        offLineOrder.setToken(SharedPreferencesUtils.getToken(CASignActivity.this.getApplicationContext()));
                        offLineOrder.setTrackingBillIdsStr(trackingBillIdsStr);
                        offLineOrder.setPaperLessMainId(data.getPaperLessMainId());
                        offLineOrder.setSignMethod("SIGN.PAPERLESS.0000");
                        offLineOrder.setSignatureData(json);
                        offLineOrder.setFile(generateImageUrl);
                        offLineOrder.setLng(SharedPreferencesUtils.getLng(CASignActivity.this.getApplicationContext()));
                        offLineOrder.setLat(SharedPreferencesUtils.getLat(CASignActivity.this.getApplicationContext()));
                        // gson was set by the CASign call that built this request, so it is
                        // non-null here.
                        offLineOrder.setServiceList(new JSONArray(gson.toJson(data.getServiceList())).toString());
                        // Stores the whole request body as well as the separate fields.
                        offLineOrder.setParam(jsonRequest.toString());
                        offLineOrder.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        offLineOrder.setShrxm(data.getShrxm());
                        offLineOrder.setArea(data.getArea());
                        offLineOrdersDao.insert(offLineOrder);
                        Toast.makeText(getApplicationContext(), "连接超时，已转入离线", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(CASignActivity.this, OrderCenterActivity.class);
                        // CLEAR_TOP finishes the activities above an existing order center in the
                        // task, this one included, so back does not return to the signing page.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "连接超时，离线保存失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // JsonObjectRequest still sends a JSON body; this only adds a header named
                // enctype.
                headers.put("enctype", "multipart/form-data");
                return headers;
            }
        };


        // Initial timeout of 8000 ms, with Volley's default single retry and backoff 1. The retry
        // therefore waits 16000 ms before a TimeoutError reaches the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(8000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // When offline, nothing is queued, no progress is shown and nothing is saved offline.
        if (Utils.isOnline(this)) {
            requestQueue.add(request);
            handler.sendEmptyMessage(1);
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    // 1：显示加载框，2：关闭加载框
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mProgressDialog.show();
                    break;
                case 2:
                    // Guard so a dismiss message arriving when the dialog is hidden does nothing.
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Methods of this class run when page scripts call them, not on the activity's own calls.
     */
    private class CAndroidScriptInterface {
        CAndroidScriptInterface() {}

        @JavascriptInterface
        public void getJson(String json) {
            if (null != json) {
                Toast.makeText(getApplicationContext(), json, Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void getPng(String json) {
            if (null != json) {
                Toast.makeText(getApplicationContext(), json, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * 第一个参数是生成图像的地址，第二个参数是手写笔迹信息的json字符串
         */
        @JavascriptInterface
        public void getData(String generateImageUrl, String json) {
            LogUtils.i("url",generateImageUrl);
            LogUtils.i("json",json);
            try {
                // Parses the stroke JSON only to count its "strokes" entries. Malformed JSON or a
                // missing key is logged, and nothing is submitted.
                JSONObject object1 = new JSONObject(json);
                JSONArray array = object1.getJSONArray("strokes");
                // An empty stroke array means the pad is blank, so the user is asked to sign and
                // no request is sent.
                if(array.length()==0){
                    Toast.makeText(getApplicationContext(), "请您签字！", Toast.LENGTH_SHORT).show();
                }else{
                    CASign(generateImageUrl, json, "0");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancelling does nothing, which leaves the user on the page to sign again or go back.
     */
    private void showWarningDialog(final String generateImageUrl, final String json,String warningMessages){
        final CommonDialog dialog = new CommonDialog(this, R.style.dialog,warningMessages);
        dialog.show();
        dialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Resends the same image and strokes with confirmed "1", so the server can accept
                // the warned signing.
                CASign(generateImageUrl, json, "1");
            }

            @Override
            public void doCancel() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.ca_sign_submit_tv:
                // Calls the page's getData(); the signature then comes back through the bridge's
                // getData.
                contentWebView.loadUrl("javascript:getData()");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Loads a blank page before teardown so the signing page stops running.
        contentWebView.loadUrl("about:blank");
        super.onDestroy();
    }

    /**
     * Requests a QR code for the bills just signed. It uses its own local request body, leaving
     * the sign request field unchanged.
     */
    private void get1169Code(){
        JSONObject jsonRequest = new JSONObject();
        try {
            // Sent under the singular key, but the value is the full comma-joined id list.
            jsonRequest.put("trackingBillId", trackingBillIdsStr);
            jsonRequest.put("accountId", SharedPreferencesUtils.getUserId(this));
            jsonRequest.put("token", SharedPreferencesUtils.getToken(getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("获取示例用户端APP生成的二维码", "trackingBillId=" + trackingBillIdsStr);
        RequestQueue requestQueue = VolleyUtil.getInstance(this);
        JsonObjectRequest request = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/meta/getRRSUSERAPPQrCode", jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Closes the progress dialog shown when this request was queued.
                        mProgressDialog.cancel();
                        LogUtils.i("获取示例用户端APP生成的二维码",jsonObject.toString());
                        try {
                            boolean isSuccess = jsonObject.getBoolean("success");
                            String qrCodeUrl = jsonObject.getJSONObject("result").getString("qrUrl");
                            if (isSuccess) {
                                // A qrFlag of "1" opens the QR dialog. Any other value goes
                                // straight to the order center.
                                String qrFlag = jsonObject.getJSONObject("result").getString("qrFlag");
                                //显示二维码界面
                                if("1".equals(qrFlag)){
                                    showQRCodeDialog(qrCodeUrl);
                                }else{
                                    Intent intent = new Intent(CASignActivity.this, OrderCenterActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), jsonObject.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure only the dialog closes. The user stays on this page, since signing
                // has already succeeded.
                mProgressDialog.cancel();
                LogUtils.e("获取示例用户端APP生成的二维码", volleyError.toString());
            }
        });
        // Same online check as CASign. When offline, the user stays here with the toast.
        if (Utils.isOnline(this)) {
            requestQueue.add(request);
            mProgressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    private void showQRCodeDialog(String url){
        UserQRCodeDialog userQRCodeDialog = new UserQRCodeDialog(this,url,R.style.dialog);
        userQRCodeDialog.show();
        // Navigates when the dialog closes by any route, so the order center follows whatever way
        // the QR code is dismissed.
        userQRCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Intent intent = new Intent(CASignActivity.this, OrderCenterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}
