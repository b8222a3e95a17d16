/*
 * Lets a user reset a password by phone number in two requests. The code button sends the phone
 * number as a URL parameter and starts a 60-second countdown that locks the button. The modify
 * button sends the phone, code and both passwords as a JSON body. The countdown runs on a
 * java.util.Timer whose task posts message 1 to a main-thread Handler; the handler relabels the
 * button and, at zero, stops the timer and unlocks the button. Both requests share one
 * ProgressDialog. On success the phone and new password are stored in shared preferences and the
 * screen closes with result code 1.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改(找回)密码界面
 */
public class PasswordModifyActivity extends MyBaseActivity implements
        View.OnClickListener {

    private Button pwdmodify_back_btn;
    private EditText phone_edit;
    private EditText yanzhengma_edit;
    private Button yanzhengma_btn;

    private Button modify_btn;
    private EditText pwd_edit;
    private EditText pwd_again_edit;

    private ProgressDialog progressDialog;

    /**
     * Seconds left in the countdown. The timer task lowers it after each message, and the handler
     * resets it to 60 once it reaches zero, so the next press counts down from the start again.
     */
    private int recLen = 60;
    /**
     * A new Timer is made for each countdown, and the handler cancels it when recLen reaches zero.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_modify_activity);
        initView();
    }

    private void initView() {
        pwdmodify_back_btn = (Button) findViewById(R.id.pwdmodify_back_btn);
        phone_edit = (EditText) findViewById(R.id.update_pwd_phone_edit);
        yanzhengma_btn = (Button) findViewById(R.id.yanzhengma_btn);

        pwd_edit = (EditText) findViewById(R.id.modify_pwd_edit);
        pwd_again_edit = (EditText) findViewById(R.id.modify_pwd_again_edit);
        modify_btn = (Button) findViewById(R.id.modify_pwd_btn);
        yanzhengma_edit = (EditText) findViewById(R.id.yanzhengma_edit);

        pwdmodify_back_btn.setOnClickListener(this);
        yanzhengma_btn.setOnClickListener(this);
        modify_btn.setOnClickListener(this);
        // One dialog serves both requests: it is shown when a request is queued and cancelled by
        // that request's success or error callback.
        progressDialog = new ProgressDialog(this);
    }

    /**
     * 获取验证码
     */
    private void getIdentifyCode() {
        LinkedHashMap<String, String> reqheaders = new LinkedHashMap<String, String>();
        // The phone number is passed to Utils.getUrl instead of a body, so with the null body
        // below Volley sends this request as a GET.
        reqheaders.put("phoneNum", phone_edit.getText().toString());

        String url = Utils.getUrl("https://app.example:9001/liip/rest/account/getIdentifyCode", reqheaders);    //-------- 这里是生成一个用于处理请求的url。reqheaders是参数。-----
        Log.d("验证码URL", phone_edit.getText().toString());
        RequestQueue mQueue = VolleyUtil.getInstance(this);      // 用于处理Http请求的队列。mQueue 是队列。
        JsonObjectRequest req = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The response is only logged; its content is not checked, so the user
                        // gets no message about whether a code was sent.
                        progressDialog.cancel();
                        Log.i("验证码", response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                Log.e("验证码", error.toString());
            }
        });

        // The request is built before the online check; when offline nothing is queued, no dialog
        // appears, and the button stays clickable because the countdown never starts.
        if (Utils.isOnline(this)) {
            mQueue.add(req);     // 把req 添加到请求队列中
            progressDialog.show();
            // The countdown starts as soon as the request is queued, not when the server answers,
            // so a failed request still locks the button for the full period.
            buttonOnClickTime();
        } else {
            Toast.makeText(PasswordModifyActivity.this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    private void buttonOnClickTime() {
        // Keeps the user from asking for another code while a countdown runs; only the handler's
        // zero branch turns it back on.
        yanzhengma_btn.setClickable(false);
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);

                recLen--;
            }
        };
        timer = new Timer();
        // First run one second after start, then once a second; starting from 60, about sixty
        // ticks pass before the handler sees zero.
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Built on the main thread when the activity is created, so handleMessage runs on the UI
     * thread, where the button may be changed; the timer thread only posts messages to it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    yanzhengma_btn.setText("剩余" + recLen + "秒");

                    // At zero, the timer is stopped first so that no further ticks relabel the
                    // button after its text is restored.
                    if (recLen == 0) {
                        timer.cancel(); // 关闭定时器
                        yanzhengma_btn.setText("发送验证码");
                        yanzhengma_btn.setClickable(true);
                        recLen = 60;
                    }

                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.pwdmodify_back_btn:
                finish();
                break;
            case R.id.yanzhengma_btn:
                // Only emptiness is checked here; the number's format is left to the server.
                if (phone_edit.getText().toString().length() > 0) {
                    getIdentifyCode();
                } else {
                    Toast.makeText(PasswordModifyActivity.this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.modify_pwd_btn:
                // Password equality is tested before the code, so mismatched passwords report the
                // mismatch even if the code is empty; two empty passwords count as equal and pass.
                if ((pwd_edit.getText().toString()).equals(pwd_again_edit.getText().toString())) {
                    if (yanzhengma_edit.getText().toString().length() > 0) {
                        updateUserPassWd();
                    } else {
                        Toast.makeText(PasswordModifyActivity.this, "验证码输入错误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this.getApplicationContext(), "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 修改用户密码
     */
    private void updateUserPassWd() {
        LinkedHashMap<String, String> reqheaders = new LinkedHashMap<String, String>();
        reqheaders.put("phoneNum", phone_edit.getText().toString());
        reqheaders.put("identifyCode", yanzhengma_edit.getText().toString());
        reqheaders.put("newPass", pwd_edit.getText().toString());
        reqheaders.put("confirmNewPass", pwd_again_edit.getText().toString());

        String url = "https://app.example:9001/liip/rest/account/updateUserPassWd";
        Log.d("修改密码参数", phone_edit.getText().toString());
        // The map's four string entries become the JSON body; a non-null body makes Volley send a
        // POST.
        JSONObject jsonRequest = new JSONObject(reqheaders);

        RequestQueue mQueue = VolleyUtil.getInstance(PasswordModifyActivity.this);
        JsonObjectRequest req = new JsonObjectRequest(url, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.cancel();
                        Log.i("修改密码", response.toString());
                        try {
                            // getBoolean throws if "success" is missing or not a boolean; the
                            // catch only prints the trace, and the dialog is already closed.
                            boolean suc = response.getBoolean("success");
                            if(suc){
                                Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                                // The saved phone and password are read from the fields when the
                                // response arrives, not when the request was sent.
                                SharedPreferencesUtils.setPhoneNum(getApplicationContext(), phone_edit.getText().toString());
                                SharedPreferencesUtils.setPwd(getApplicationContext(), pwd_edit.getText().toString());
                                // Result code 1 tells the calling screen that the password was
                                // changed.
                                setResult(1);
                                finish();
                            }else{
                                Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("修改密码", error.toString());
                progressDialog.cancel();
            }
        });

        if (Utils.isOnline(this)) {
            mQueue.add(req);
            progressDialog.show();
        } else {
            Toast.makeText(PasswordModifyActivity.this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

}
