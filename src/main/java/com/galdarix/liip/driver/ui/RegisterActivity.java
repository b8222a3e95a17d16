/*
 * Registers a driver account by phone number. The driver first requests a verification code, which
 * starts a 60-second countdown on the code button, then submits phone, password and code. onClick
 * requires a phone number before getIdentifyCode runs, and requires matching passwords and a
 * non-empty code before submitRegisterInfo runs. The countdown runs on a Timer thread that posts
 * messages to handler, and handler updates the button on the main thread. After a successful
 * registration the phone and password are saved to shared preferences and RegisterSuccessActivity
 * is started.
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
 * 注册
 *
 */
public class RegisterActivity extends MyBaseActivity implements View.OnClickListener {

	private EditText register_phone_edit;
	private EditText pwd_et;
	private EditText pwd_again_et;
	private EditText identifyCode_et;
	private Button register_btn;
	private Button back_btn;
	private Timer timer;
	private ProgressDialog progressDialog;
	private Button yanzhengma_btn;
	/**
	 * Decremented by the timer task each second and reset to 60 by handler once it reaches zero,
	 * ready for the next countdown.
	 */
	private int recLen = 60; // 剩余秒数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		initView();
	}

	private void initView() {
		back_btn = (Button) findViewById(R.id.register_back_btn);
		register_btn = (Button) findViewById(R.id.register_btn);
		yanzhengma_btn = (Button) findViewById(R.id.yanzhengma_btn);
		register_phone_edit = (EditText) findViewById(R.id.register_phone_edit);
		pwd_et = (EditText) findViewById(R.id.register_pwd_edit);
		pwd_again_et = (EditText) findViewById(R.id.register_pwd_again_edit);
		identifyCode_et = (EditText) findViewById(R.id.register_identifyCode_edit);
		back_btn.setOnClickListener(this);
		register_btn.setOnClickListener(this);
		yanzhengma_btn.setOnClickListener(this);

		progressDialog = new ProgressDialog(this);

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
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.register_back_btn:
			finish();
			break;
		case R.id.register_btn:
			// The password match is checked first, so a mismatch is reported even when the code
			// field is also empty. The code is only checked for being non-empty.
			if (!pwd_again_et.getText().toString()
					.equals(pwd_et.getText().toString())) {
				Toast.makeText(getApplicationContext(), "两次输入密码不一致",
						Toast.LENGTH_SHORT).show();
			} else {
				if (identifyCode_et.getText().toString().length() > 0) {
					submitRegisterInfo();
				} else {
					Toast.makeText(RegisterActivity.this, "验证码输入错误",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.yanzhengma_btn:
			if (register_phone_edit.getText().toString().length() > 0) {
				getIdentifyCode();
			} else {
				Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Sends the phone number as a query parameter built by Utils.getUrl, with no body. The
	 * response is only logged, so the countdown starts whenever the request is queued, whatever
	 * the server replies.
	 */
	private void getIdentifyCode() {

		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("phoneNum", register_phone_edit.getText().toString());

		String url = Utils.getUrl(
				"https://driver-api.example:9001/liip/rest/account/getIdentifyCode", map);

		RequestQueue requestQueue = VolleyUtil.getInstance(this);
		final JsonObjectRequest req = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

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

		if (Utils.isOnline(this)) {
			requestQueue.add(req);
			progressDialog.show();

			buttonOnClickTime();
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}

	private void buttonOnClickTime() {
		// Making the button unclickable prevents a second timer from starting while a countdown
		// runs; the first tick comes after one second, then one every second.
		yanzhengma_btn.setClickable(false);

		final TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// handler reads recLen when it runs rather than taking it from the message, so the
				// number shown is whatever the timer thread has left by then.
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
				recLen--;
			}
		};

		timer = new Timer();
		timer.schedule(task, 1000, 1000); // 延时1000ms后执行，1000ms执行一次
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				yanzhengma_btn.setText("剩余" + recLen + "秒");
				// At zero the timer is cancelled, and the label, clickability and recLen are
				// restored so that a new code can be requested.
				if (recLen == 0) {
					timer.cancel();
					yanzhengma_btn.setText("发送验证码");
					yanzhengma_btn.setClickable(true);
					recLen = 60;
				}
				break;
			default:
				break;
			}
		}
	};

	private void submitRegisterInfo() {

		JSONObject jsonRequest = new JSONObject();

		try {
			jsonRequest.put("phoneNum", register_phone_edit.getText()
					.toString());
			// userName is always sent empty and roleTyp is fixed at "1"; only the phone, password
			// and code come from the form.
			jsonRequest.put("userName", "");
			jsonRequest.put("passwd", pwd_et.getText().toString());
			jsonRequest.put("roleTyp", "1");
			jsonRequest.put("identifyCode", identifyCode_et.getText().toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		RequestQueue requestQueue = VolleyUtil.getInstance(this);
		final JsonObjectRequest req = new JsonObjectRequest(
				"https://driver-api.example:9001/liip/rest/account/submitRegisterInfo",
				jsonRequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						progressDialog.cancel();

						Log.i("注册", response.toString());
						try {
							boolean success = response.getBoolean("success");
							if (success) {

								// The credentials are stored only after the server reports
								// success; on failure its errorMessages text is shown instead.
								SharedPreferencesUtils.setPhoneNum(
										getApplicationContext(),
										register_phone_edit.getText()
												.toString());
								SharedPreferencesUtils.setPwd(
										getApplicationContext(), pwd_et
												.getText().toString());

								Intent intent = new Intent();
								intent.setClass(RegisterActivity.this,
										RegisterSuccessActivity.class);
								startActivity(intent);

							} else {
								Toast.makeText(
										RegisterActivity.this,
										response.getString("errorMessages"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.cancel();
						Log.e("注册", error.toString());
					}
				});

		// The dialog is shown only when the request is queued, and both callbacks cancel it.
		if (Utils.isOnline(this)) {
			requestQueue.add(req);
			progressDialog.show();
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}

	}

}
