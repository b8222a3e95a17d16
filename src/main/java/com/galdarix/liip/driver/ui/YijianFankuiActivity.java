/*
 * Collects a free-text feedback message and a category, then posts them as JSON to the feedback
 * endpoint. Tapping the category label opens a ChooseDialog built from TYPE, and when it is
 * dismissed its chosen label is copied into the label and mapped to a code in type. The submit
 * button requires non-empty text and a set type before calling feedback(). feedback() adds the
 * login context, token and app version name, and queues the request through VolleyUtil only when
 * Utils.isOnline reports a connection. On a successful response, showDialog shows a
 * category-specific thank-you message whose button closes the activity.
 */
package com.galdarix.liip.driver.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.view.ChooseDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class YijianFankuiActivity extends MyBaseActivity implements
		View.OnClickListener {

	private Button back_btn;
	private TextView leixing_tv;
	private ChooseDialog chooseDialog;
	private EditText editText;
	private Button button;
	private ProgressDialog progressDialog;

	// 类型 :配车（货少）问题:YJDL.0001,
	// APP问题:YJDL.0002,
	// 运费结算问题:YJDL.0003,
	// 轨迹问题:YJDL.0004,
	// 油卡:YJDL.0005
	private static final String[] TYPE = { "配车（货少）问题", "APP问题", "运费结算问题", "轨迹问题",
			"油卡" };
	/**
	 * Stays empty until a category is chosen; onClick treats the empty string as "no category" and
	 * blocks submission.
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.yijianfankui_activity);

		// Created once so that feedback() shows the same instance that both Volley callbacks later
		// cancel.
		progressDialog = new ProgressDialog(this);

		initView();
	}

	private void initView() {

		back_btn = (Button) findViewById(R.id.yijian_back_btn);
		leixing_tv = (TextView) findViewById(R.id.yijian_leixing_text);
		editText = (EditText) findViewById(R.id.yijian_edit);
		button = (Button) findViewById(R.id.yijian_tijiao_btn);

		back_btn.setOnClickListener(this);
		button.setOnClickListener(this);
		leixing_tv.setOnClickListener(this);
		chooseDialog = new ChooseDialog(this, R.style.dialog, TYPE);
		chooseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				// A null str leaves both the label and type unchanged; a label matching none of
				// the five branches updates the text but keeps the previous type.
				if (null != chooseDialog.str) {
					leixing_tv.setText(chooseDialog.str);
					if (chooseDialog.str.equals("配车（货少）问题")) {
						type = "YJDL.0001";
					} else if (chooseDialog.str.equals("APP问题")) {
						type = "YJDL.0002";
					} else if (chooseDialog.str.equals("运费结算问题")) {
						type = "YJDL.0003";
					} else if (chooseDialog.str.equals("轨迹问题")) {
						type = "YJDL.0004";
					} else if (chooseDialog.str.equals("油卡")) {
						type = "YJDL.0005";
					}
				}
			}
		});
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yijian_back_btn:
			finish();
			break;
		case R.id.yijian_leixing_text:
			chooseDialog.show();
			break;
		case R.id.yijian_tijiao_btn:
			// Content is checked before category, so with both missing only the content toast
			// appears; whitespace-only text passes because only the exact empty string is
			// rejected.
			if (editText.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "请输入意见内容！",
						Toast.LENGTH_SHORT).show();
			} else if (type.equals("")) {
				Toast.makeText(getApplicationContext(), "请选择分类！",
						Toast.LENGTH_SHORT).show();
			} else {
				feedback();
			}
			break;
		default:
			break;
		}

	}

	private void feedback() {

		JSONObject jsonRequest = new JSONObject();
		try {
			// Flags 0 asks for basic package info only; versionName is the only field read from
			// it.
			PackageInfo packInfo = getApplicationContext().getPackageManager()
					.getPackageInfo(getPackageName(), 0);
			jsonRequest.put("loginContext", new JSONObject(SharedPreferencesUtils.getLoginContext(this)));
			jsonRequest.put("content", editText.getText().toString());
			jsonRequest.put("sys", "android");
			jsonRequest.put("version", packInfo.versionName);
			jsonRequest.put("source", "driver");
			jsonRequest.put("opinionClass", type);
			jsonRequest.put("token", SharedPreferencesUtils.getToken(this));

		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestQueue requestQueue = VolleyUtil.getInstance(this);
		JsonObjectRequest req = new JsonObjectRequest(
				"https://api.example:9001/liip/rest/account/feedback", jsonRequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("意见反馈", response.toString());
						// Cancelled before parsing, so the spinner closes even if the response
						// lacks the expected keys.
						progressDialog.cancel();

						try {

							boolean success = response.getBoolean("success");
							if (success) {
								showDialog();
							} else {
								// On a false success flag, the server's errorMessages string is
								// shown verbatim.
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
						Log.e("意见反馈", error.toString());
						progressDialog.cancel();
					}
				});
		// The request is built either way, but it is queued and the spinner shown only when
		// online; offline, only a toast appears.
		if (Utils.isOnline(this)) {
			requestQueue.add(req);
			progressDialog.show();
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Picks the message from chooseDialog.str rather than type, so it relies on the dialog still
	 * holding the selection made before submit; an unmatched label leaves the message empty.
	 */
	private void showDialog() {

		String str = "";
		// 类型 :配车（货少）问题:YJDL.0001,
		// APP问题:YJDL.0002,
		// 运费结算问题:YJDL.0003,
		// 轨迹问题:YJDL.0004,
		// 油卡:YJDL.0005
		if (chooseDialog.str.equals("配车（货少）问题")) {
			str = "谢谢您提出的宝贵意见，如有急需，请联系中心经理";
		} else if (chooseDialog.str.equals("APP问题")) {
			str = "谢谢您提出的宝贵意见，如有急需，请联系李明：13000000001";
		} else if (chooseDialog.str.equals("运费结算问题")) {
			str = "谢谢您提出的宝贵意见，如有急需，请联系中心经理";
		} else if (chooseDialog.str.equals("轨迹问题")) {
			str = "谢谢您提出的宝贵意见，如有急需，请联系赵强：13000000002";
		} else if (chooseDialog.str.equals("油卡")) {
			str = "谢谢您提出的宝贵意见，如有急需，请联系孙伟：13000000003";
		}

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		// Cancelable means back dismisses the dialog without finishing; only the positive button
		// calls finish().
		alert.setTitle("提交成功").setMessage(str).setCancelable(true)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();

	}
}
