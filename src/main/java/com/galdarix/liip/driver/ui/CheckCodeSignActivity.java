/*
 * Drives the screen where a driver signs for orders with a check code. It reads the order from the
 * launching intent, asks the server which orders share that code, and shows them grouped and fully
 * expanded in an expandable list. The typed code is compared with the stored code, which comes
 * from the order or from a resend. On a match, the checked and unchecked tracking bill ids are
 * posted as a sign-in. A successful sign-in broadcasts a refresh and, for order type "2", fetches
 * a QR code to show before closing, while a receiver turns countdown broadcasts into the resend
 * button's state.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.YundanListAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.OrderByCustomer;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.parse.Json2OrderByCustomer;
import com.galdarix.liip.driver.service.SendCheckCodeService;
import com.galdarix.liip.driver.view.UserQRCodeDialog;
import com.galdarix.liip.driver.widget.MyExpandableListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 验证码签收
 * 
 */
public class CheckCodeSignActivity extends MyBaseActivity implements
		View.OnClickListener {

	private MyExpandableListView listView;

	private TextView cancel_tv, ok_tv, send_tv;

	private TextView name_tv, addr_tv;

	private EditText code_et;

	private YundanListAdapter adapter;

	/**
	 * Replaced by each successful lookup; sign-in and QR lookup both read the checked flag of
	 * every item here.
	 */
	private List<OrderByCustomer> orderByCustomers = new ArrayList<OrderByCustomer>();

	private ProgressDialog progressDialog;

	/**
	 * Holds the "order" intent extra; initView and the request builders read it directly.
	 */
	private OrderDetailsListModel order = null;

	/**
	 * Expected code for the OK button: first the order's value, then overwritten by each
	 * successful resend; while null, OK does nothing.
	 */
	private String mima;

	private ImageButton back_btn;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so both must stay paired.
	 */
	private Receiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_code_sign);
		order = (OrderDetailsListModel) getIntent().getSerializableExtra(
				"order");
		if (order != null) {
			mima = order.getMima();
		}
		progressDialog = new ProgressDialog(this);
		// Not cancelable, so only the request callbacks below close it.
		progressDialog.setCancelable(false);
		// Must run after order is read, because initView fills the name and address labels from it
		// and starts the lookup.
		initView();

		receiver = new Receiver();
		IntentFilter filter = new IntentFilter();
		// Only countdown broadcasts for the resend button are received here.
		filter.addAction("com.galdarix.rrs.sendCode");

		registerReceiver(receiver, filter);
	}

	private void initView() {
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		send_tv = (TextView) findViewById(R.id.resend_text);
		name_tv = (TextView) findViewById(R.id.identify_code_name_text);
		addr_tv = (TextView) findViewById(R.id.identify_code_addr_text);
		listView = (MyExpandableListView) findViewById(R.id.identify_code_qianshou_expandablelist);
		code_et = (EditText) findViewById(R.id.identify_code_code_edit);
		cancel_tv = (TextView) findViewById(R.id.cancel_tv);
		ok_tv = (TextView) findViewById(R.id.ok_tv);

		back_btn.setOnClickListener(this);
		cancel_tv.setOnClickListener(this);
		ok_tv.setOnClickListener(this);
		send_tv.setOnClickListener(this);

		name_tv.setText("收货人：" + order.getCustomerName());
		addr_tv.setText("配送地址：" + order.getCustomerAddr());

		// Hides the default expand arrow; groups are expanded in code instead.
		listView.setGroupIndicator(null);

		// The list stays empty until this lookup succeeds.
		getCodeList();
	}

	/*
	 * 设置父控件展开
	 */
	private void setExpand() {
		// Called only after a new adapter is set, so each group's items are visible without
		// tapping.
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			listView.expandGroup(i);
		}
	}

	/**
	 * 
	 * 日志用：去掉 token 后的请求内容
	 * 
	 **/
	private static String toLogString(JSONObject jsonObject) {
		// Copies every key except "token", so log lines carry the request body without the session
		// token; on a JSONException it returns whatever was copied so far.
		JSONObject copy = new JSONObject();
		try {
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				if (!"token".equals(key)) {
					copy.put(key, jsonObject.get(key));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return copy.toString();
	}

	/**
	 * 
	 * 获取签收验证码查询订单
	 * 
	 **/
	private void getCodeList() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tracking_bill_id", order.getTrackingBillId());
			jsonObject.put("bstkd", order.getBstkd());
			// Sends the order's original code, not the mima field that a resend may have changed.
			jsonObject.put("checkCode", order.getMima());
			jsonObject.put("accountId",
					SharedPreferencesUtils.getUserId(CheckCodeSignActivity.this));
			jsonObject.put(
					"token",
					SharedPreferencesUtils.getToken(getApplicationContext()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Logged through toLogString so the token stays out of the log.
		LogUtils.d("签收验证码查询订单", toLogString(jsonObject));
		RequestQueue queue = VolleyUtil.getInstance(this);
		String url = "https://app.example/liip/rest/secondary/order/getGroupOrderByCheckCode";
		// Volley sends this as a POST because a JSON body is given; the callbacks run on the main
		// thread, so they can touch views.
		JsonObjectRequest request = new JsonObjectRequest(url, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Each callback cancels the dialog before anything else, even when parsing
						// fails later.
						progressDialog.cancel();
						LogUtils.i("签收验证码查询订单", response.toString());
						try {
							boolean success = response.getBoolean("success");
							if (success) {
								// Rebuilds both the list and the adapter, which drops any checked
								// state from a previous load.
								orderByCustomers = Json2OrderByCustomer
										.json2OrderByCustomer(response);
								adapter = new YundanListAdapter(
										CheckCodeSignActivity.this,
										orderByCustomers);
								listView.setAdapter(adapter);
								setExpand();
							} else {
								Toast.makeText(getApplicationContext(),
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
						LogUtils.e("签收验证码查询订单", error.toString());
						// Picks the message by the error's text: Volley's timeout error class name
						// shows up in its toString.
						if (error.toString().contains("TimeoutError")) {
							Toast.makeText(getApplicationContext(), "连接超时，请重新尝试",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), "连接服务器失败，请重试",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		// Offline, nothing is queued and the dialog is never shown, only a toast.
		if (Utils.isOnline(CheckCodeSignActivity.this)) {
			queue.add(request);
			progressDialog.show();
		} else {
			Toast.makeText(CheckCodeSignActivity.this, "网络未连接，请连接网络！",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.cancel_tv:
			finish();
			break;
		case R.id.ok_tv:
			// A null mima makes OK a silent no-op.
			if (mima != null) {
				// Exact string match with no trimming: "1234 " does not match "1234".
				if (code_et.getText().toString().equals(mima)) {
					updateSignIn();
				} else {
					Toast.makeText(getApplicationContext(), "请输入正确的验证码",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.resend_text:
			getIdentifyCode();
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * 获取验证码/重新获取验证码
	 * 
	 **/
	private void getIdentifyCode() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The request asks for a new code to be sent for this order.
			jsonObject.put("phone", order.getShrmob());
			jsonObject.put("bstkd", order.getBstkd());
			jsonObject.put("trackingBillId", order.getTrackingBillId());
			jsonObject.put("mimaType", order.getMimaType());
			jsonObject.put("accountId",
					SharedPreferencesUtils.getUserId(CheckCodeSignActivity.this));
			jsonObject.put(
					"token",
					SharedPreferencesUtils.getToken(getApplicationContext()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtils.d("验证码", toLogString(jsonObject));
		RequestQueue queue = VolleyUtil.getInstance(this);
		String url = "https://app.example/liip/rest/secondary/order/resendCheckCode";
		JsonObjectRequest request = new JsonObjectRequest(url, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						progressDialog.cancel();
						LogUtils.i("获取验证码",
								String.valueOf(response.optBoolean("success")));
						try {
							boolean success = response.getBoolean("success");
							if (success) {
								// From here on OK compares against this new code, not the order's
								// original one.
								mima = response.getString("result");
								Toast.makeText(getApplicationContext(), "发送成功",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(),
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
						LogUtils.e("获取验证码", error.toString());
						Toast.makeText(getApplicationContext(), "重新发送失败，请重试！",
								Toast.LENGTH_SHORT).show();
					}
				});

		if (Utils.isOnline(CheckCodeSignActivity.this)) {
			queue.add(request);
			progressDialog.show();
			// The service is started next to the request; the countdown broadcasts that set the
			// resend button are handled by Receiver.
			startService(new Intent(this, SendCheckCodeService.class));
		} else {
			Toast.makeText(CheckCodeSignActivity.this, "网络未连接，请连接网络！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 
	 * 执行验证码签收
	 * 
	 **/
	private void updateSignIn() {
		// Checked item ids collect in trackingBillIds, the rest in strfgs, each followed by a
		// comma. Example: A checked, B unchecked, C checked gives "A,C," and "B,".
		String trackingBillIds = "";
		String strfgs = "";

		for (int i = 0; i < orderByCustomers.size(); i++) {
			for (int j = 0; j < orderByCustomers.get(i).getOrderItems().size(); j++) {
				if (orderByCustomers.get(i).getOrderItems().get(j).isChecked()) {
					trackingBillIds += orderByCustomers.get(i).getOrderItems()
							.get(j).getTrackingBillId()
							+ ",";
				} else {
					strfgs += orderByCustomers.get(i).getOrderItems().get(j)
							.getTrackingBillId()
							+ ",";
				}
			}
		}
		// With nothing checked, no request is sent.
		if (trackingBillIds.equals("")) {
			Toast.makeText(getApplicationContext(), "请至少选择一个单号",
					Toast.LENGTH_SHORT).show();
			return;
		}
		LogUtils.d("trackingBillIds", trackingBillIds);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("trackingBillId", trackingBillIds);
			jsonObject.put("strfg", strfgs);
			jsonObject.put("signType", "SIGN.QUAN.0000");
			jsonObject.put("signMethod", "MIMA");
			jsonObject.put("isBatch", "c");
			jsonObject.put("mima",
					code_et.getText().toString());
			jsonObject.put("accountId",
					SharedPreferencesUtils.getUserId(CheckCodeSignActivity.this));
			jsonObject.put(
					"token",
					SharedPreferencesUtils.getToken(getApplicationContext()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtils.d("验证码签收", toLogString(jsonObject));
		RequestQueue queue = VolleyUtil.getInstance(this);
		String url = "https://app.example/liip/rest/secondary/order/updateSignIn";
		JsonObjectRequest request = new JsonObjectRequest(url, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						progressDialog.cancel();
						LogUtils.i("验证码签收", response.toString());
						try {
							boolean success = response.getBoolean("success");
							if (success) {
								String result = response.getString("result");

								// A result of "0" shows the server's successMessage and returns:
								// no refresh broadcast, and the screen stays open.
								if ("0".equals(result)) {
									Toast.makeText(getApplicationContext(),
											response.getString("successMessage"),
											Toast.LENGTH_SHORT).show();
									return;
								}

								Toast.makeText(getApplicationContext(), "签收成功",
										Toast.LENGTH_SHORT).show();

								// Tells other screens listening for this action to reload their
								// order lists.
								Intent intent = new Intent(
										"com.galdarix.rrs.liip.driver.refresh");
								sendBroadcast(intent);
								// Order type "2" chains into the QR lookup, which decides when to
								// finish; other types close at once.
								if ("2".equals(order.getOrderType())) {
									get1169Code();
								} else {
									finish();
								}

							} else {
								Toast.makeText(getApplicationContext(),
										response.getString("errorMessages"),
										Toast.LENGTH_SHORT).show();

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					// On a network error the dialog closes with no toast, and the screen stays as
					// it was.
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.cancel();
						LogUtils.e("验证码签收", error.toString());
					}
				});

		if (Utils.isOnline(CheckCodeSignActivity.this)) {
			queue.add(request);
			progressDialog.show();
		} else {
			Toast.makeText(CheckCodeSignActivity.this, "网络未连接，请连接网络！",
					Toast.LENGTH_SHORT).show();
		}
	}

	private class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.galdarix.rrs.sendCode")) {
				// Falls back to 60 when the extra is missing.
				int recLen = intent.getIntExtra("recLen", 60);
				// Any count other than 0 shows as seconds and locks the button, for example 42
				// shows "42秒". At 0 the label switches to the resend text and the button becomes
				// clickable again.
				send_tv.setText(recLen + "秒");
				if (recLen == 0) {
					send_tv.setText("重新发送");
					send_tv.setClickable(true);
				} else {
					send_tv.setClickable(false);
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate.
		unregisterReceiver(receiver);
	}

	/**
	 * 
	 * 获取用户端APP二维码
	 * 
	 **/
	private void get1169Code() {
		// The break leaves only the inner loop, so the outer loop keeps going: the id kept is the
		// first checked item of the last group that has one. With group 1 [A checked] and group 2
		// [B, C checked], C is sent.
		String trackingBillId = "";
		for (int i = 0; i < orderByCustomers.size(); i++) {
			for (int j = 0; j < orderByCustomers.get(i).getOrderItems().size(); j++) {
				if (orderByCustomers.get(i).getOrderItems().get(j).isChecked()) {
					trackingBillId = orderByCustomers.get(i).getOrderItems()
							.get(j).getTrackingBillId();
					break;
				}
			}
		}
		// Returns with only a toast, so the activity stays open even though the sign-in already
		// succeeded.
		if (trackingBillId.equals("")) {
			Toast.makeText(getApplicationContext(), "请至少选择一个单号",
					Toast.LENGTH_SHORT).show();
			return;
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("trackingBillId", trackingBillId);
			jsonObject.put("accountId",
					SharedPreferencesUtils.getUserId(CheckCodeSignActivity.this));
			jsonObject.put(
					"token",
					SharedPreferencesUtils.getToken(getApplicationContext()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtils.d("获取示例用户端APP生成的二维码", toLogString(jsonObject));
		RequestQueue queue = VolleyUtil.getInstance(this);
		String url = "https://app.example/liip/rest/secondary/meta/getRRSUSERAPPQrCode";
		JsonObjectRequest request = new JsonObjectRequest(url, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						progressDialog.cancel();
						LogUtils.i("获取示例用户端APP生成的二维码", response.toString());
						try {
							boolean success = response.getBoolean("success");
							if (success) {
								String qrFlag = response.getJSONObject(
										"result").getString("qrFlag");
								String qrUrl = response.getJSONObject("result")
										.getString("qrUrl");
								// qrFlag "1" shows the code, and the dialog's dismissal closes the
								// screen; any other flag closes the screen at once.
								if ("1".equals(qrFlag)) {
									showQRCodeDialog(qrUrl);
								} else {
									finish();
								}
							} else {
								Toast.makeText(getApplicationContext(),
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
						LogUtils.e("获取示例用户端APP生成的二维码", error.toString());
					}
				});

		if (Utils.isOnline(CheckCodeSignActivity.this)) {
			queue.add(request);
			progressDialog.show();
		} else {
			Toast.makeText(CheckCodeSignActivity.this, "网络未连接，请连接网络！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 
	 * 显示二维码对话框
	 * 
	 **/
	private void showQRCodeDialog(String qrUrl) {
		// The listener set after show makes closing the dialog also finish the activity.
		UserQRCodeDialog qrCodeDialog = new UserQRCodeDialog(this, qrUrl,
				R.style.dialog);
		qrCodeDialog.show();
		qrCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
	}
}
