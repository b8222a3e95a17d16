/*
 * Shows a dialog that asks for a verification code and checks it on the device against the code
 * stored on the order. When the code matches, it opens either the signing screen or the upload
 * screen and passes along the detail model. A resend posts the order's identifiers, the user's
 * account id and the token to the server. It then replaces the stored code with the one the server
 * returns and starts a service whose countdown broadcasts set the resend button's label and
 * clickability. The receiver for those broadcasts is registered in onCreate and unregistered in
 * dismiss.
 */
package com.galdarix.liip.driver.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.CADetailModel;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.service.SendCheckCodeService;
import com.galdarix.liip.driver.ui.CAAddUploadActivity;
import com.galdarix.liip.driver.ui.CASignActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码dialog
 */
public class CheckCodeDialog extends Dialog implements View.OnClickListener {
    private Button resend_btn, ok_btn;
    private Context context;
    private CADetailModel data;
    private OrderDetailsListModel order;
    private EditText editText;
    /**
     * The expected code. It starts as the order's code and is replaced after each successful
     * resend; the typed text must equal it exactly, with no trimming, so stray spaces fail.
     */
    private String mima;
    private Receiver receiver;
    private ProgressDialog progressDialog;
    /**
     * Chooses where a correct code leads: 1 opens the signing screen, and any other value opens
     * the upload screen.
     */
    private int flag;

    public CheckCodeDialog(Context context, int themeResId, OrderDetailsListModel order, CADetailModel data, int flag) {
        super(context, themeResId);
        this.context = context;
        this.order = order;
        this.data = data;
        this.flag = flag;
        mima = order.getMima();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_checkcode);
        initView();
        // The receiver is registered on the dialog's context so countdown ticks from the service
        // reach the button. dismiss unregisters it, so the two calls must stay paired.
        receiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galdarix.rrs.sendCode");
        context.registerReceiver(receiver, intentFilter);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Makes the dialog 80% of the screen width; for example, a 1080 px screen gives 864 px,
        // and the cast drops any fraction.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(params);
    }

    private void initView() {
        editText = (EditText) findViewById(R.id.check_code_et);
        resend_btn = (Button) findViewById(R.id.resend_btn);
        ok_btn = (Button) findViewById(R.id.check_code_ok_btn);
        resend_btn.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot back out while a resend is pending. Both network
        // callbacks cancel it.
        progressDialog.setCancelable(false);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        switch (v.getId()) {
            case R.id.check_code_ok_btn://确定
                // Empty input is rejected before the comparison, so the wrong-code message appears
                // only for non-empty entries.
                if (editText.getText().toString().length() == 0) {
                    Toast toast = Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                } else if (!editText.getText().toString().equals(mima)) {
                    Toast toast = Toast.makeText(context, "请填写正确的验证码", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                } else {
                    Intent intent = new Intent();
                    if (flag == 1) {
                        intent.setClass(context, CASignActivity.class);
                        intent.putExtra("data", data);
                        context.startActivity(intent);
                    } else {
                        intent.setClass(context, CAAddUploadActivity.class);
                        intent.putExtra("data", data);
                        context.startActivity(intent);
                    }
                    // Runs after the next screen has started. Closing also unregisters the
                    // countdown receiver.
                    dismiss();
                }
                break;
            case R.id.resend_btn://重新发送
                getIdentifyCode();
                break;

        }
    }

    /**
     * Any JSONException while filling the body is only printed, so the request still goes out with
     * whichever fields were added.
     */
    private void getIdentifyCode() {
        JSONObject object = new JSONObject();
        try {
            object.put("phone", order.getShrmob());
            object.put("bstkd", order.getBstkd());
            object.put("trackingBillId", order.getTrackingBillId());
            object.put("mimaType", order.getMimaType());
            object.put("accountId", SharedPreferencesUtils.getUserId(context));
            object.put("token", SharedPreferencesUtils.getToken(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("验证码", object.toString());
        RequestQueue requestQueue = VolleyUtil.getInstance(context);
        final JsonObjectRequest request = new JsonObjectRequest("https://api.fleet.example/liip/rest/secondary/order/resendCheckCode", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Closes the progress dialog before parsing, so it closes even if the body lacks
                // the expected keys.
                progressDialog.cancel();
                LogUtils.i("获取验证码", response.toString());
                try {
                    if (response.getBoolean("success")) {
                        // Writes the new code both here and on the order, so a later dialog built
                        // from the same order compares against it. A refresh broadcast is then
                        // sent.
                        mima = response.getString("result");
                        order.setMima(mima);
                        Toast toast = Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                        context.sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                    } else {
                        // On a reported failure, the server's own message is shown and the
                        // expected code stays unchanged.
                        Toast toast = Toast.makeText(context, response.getString("errorMessages"), Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                LogUtils.e("获取验证码", error.toString());
                Toast toast = Toast.makeText(context, "重新发送失败，请重试！", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
            }
        });
        // The request is queued, progress is shown and the countdown service is started only when
        // the device is online. Offline, nothing is sent and the button is not locked by a
        // countdown.
        if (Utils.isOnline(context)) {
            requestQueue.add(request);
            VdsAgent.showDialog(progressDialog);
            context.startService(new Intent(context, SendCheckCodeService.class));
        } else {
            Toast toast = Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The receiver is unregistered after the window closes. Each dismiss expects the matching
        // registration from onCreate.
        context.unregisterReceiver(receiver);
    }

    private class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.galdarix.rrs.sendCode")) {
                // Defaults to 60 when the extra is missing. Each non-zero tick shows the remaining
                // seconds and keeps the button unclickable, while 0 restores the resend label and
                // makes the button clickable again.
                int recLen = intent.getIntExtra("recLen", 60);
                resend_btn.setText(recLen + "秒");
                if (recLen == 0) {
                    resend_btn.setText("重新发送");
                    resend_btn.setClickable(true);
                } else {
                    resend_btn.setClickable(false);
                }
            }
        }
    }
}
