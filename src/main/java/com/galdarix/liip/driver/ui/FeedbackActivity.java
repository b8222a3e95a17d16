/*
 * Collects a feedback category and text from the driver and posts them to the server. Tapping the
 * category label opens a ChooseDialog over the fixed type list, and when it closes the listener
 * copies the picked label into the view and maps it to a category code in type_id. The submit
 * button checks that both the text and the code are present before feedback builds the request
 * with the account, app version, source and token. A successful reply opens a confirmation dialog
 * whose button closes the screen; a failed reply shows the server's message, and a network error
 * is only logged.
 */
package com.galdarix.liip.driver.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.view.ChooseDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends MyBaseActivity implements
		View.OnClickListener {

	private ImageButton back_btn;

	private ChooseDialog chooseDialog;

	private TextView leixing_tv;

	private EditText editText;

	private Button button;

	private ProgressDialog progressDialog;

	/**
	 * Labels offered in the chooser; the dismiss listener maps them, in this order, to the codes
	 * YJDL.0001 through YJDL.0005.
	 */
	private final static String[] type = { "系统优化建议", "中心管理问题", "仓配交接问题",
			"网点交接问题", "其它问题",

	};
	
	/**
	 * Empty means no category has been chosen yet, and submission is refused while it stays empty.
	 */
	private String type_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		progressDialog = new ProgressDialog(this);
		// Created before initView and not cancelable, so only the request callbacks close it.
		progressDialog.setCancelable(false);
		initView();

	}

	private void initView() {
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		leixing_tv = (TextView) findViewById(R.id.yijian_leixing_text);
		editText = (EditText) findViewById(R.id.yijian_edit);
		button = (Button) findViewById(R.id.yijian_tijiao_btn);
		back_btn.setOnClickListener(this);
		button.setOnClickListener(this);
		leixing_tv.setOnClickListener(this);
		chooseDialog = new ChooseDialog(this, R.style.dialog, type);
		chooseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// A null selection means the chooser closed without a pick, so the label and the
				// previously chosen code stay unchanged.
				if (chooseDialog.str != null) {
					leixing_tv.setText(chooseDialog.str);
					// Matching is by exact label text, so these strings must stay identical to the
					// entries in type.
					if(chooseDialog.str.equals("系统优化建议")){
						type_id = "YJDL.0001";
					}else if(chooseDialog.str.equals("中心管理问题")){
						type_id = "YJDL.0002";
					}else if(chooseDialog.str.equals("仓配交接问题")){
						type_id = "YJDL.0003";
					}else if(chooseDialog.str.equals("网点交接问题")){
						type_id = "YJDL.0004";
					}else if(chooseDialog.str.equals("其它问题")){
						type_id = "YJDL.0005";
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
		case R.id.back_btn:
			finish();
			break;
		case R.id.yijian_leixing_text:
			chooseDialog.show();
			break;
		case R.id.yijian_tijiao_btn:
			// Only exactly empty text is refused, so text made of spaces passes. Content is
			// checked before the category, so when both are missing only the content prompt shows.
			if (editText.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "请输入意见内容！",
						Toast.LENGTH_SHORT).show();
			} else if (type_id.equals("")) {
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
		JSONObject requestJson = new JSONObject();
		try {
			PackageManager pm = getApplicationContext().getPackageManager();
			// 得到应用信息类
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			requestJson.put("accountId", SharedPreferencesUtils.getUserId(this));
			requestJson.put("content", editText.getText().toString());
			requestJson.put("sys", "android");
			requestJson.put("sysVersion", pi.versionName);
			requestJson.put("source", "driver");
			requestJson.put("opinionClass", type_id);
			requestJson.put("token", SharedPreferencesUtils.getToken(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestQueue queue = VolleyUtil.getInstance(FeedbackActivity.this);
		JsonObjectRequest checkRequest = new JsonObjectRequest(
				"https://app.driver-service.example/liip/rest/secondary/account/feedback", requestJson,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtils.i("意见反馈", response.toString());
						// Cancelled before parsing so the dialog closes even if the reply is
						// malformed.
						progressDialog.cancel();
						try {
							if (response.getBoolean("success")) {
								// Only this success path leaves the screen, through the
								// confirmation dialog.
								showDialog();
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
						LogUtils.e("意见反馈", error.toString());
						progressDialog.cancel();
					}
				});

		if (Utils.isOnline(FeedbackActivity.this)) {
			queue.add(checkRequest);
			// Shown only once the request is queued; when offline, a toast appears and nothing is
			// sent.
			progressDialog.show();
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}

	private void showDialog() {
		// 按所选分类给出不同的联系提示
		String s = "";
		// The message text depends on the exact label the chooser stored when it was dismissed.
		if(chooseDialog.str.equals("配车（货少）问题")){
			s = "谢谢您提出的宝贵意见，如有急需，请联系中心经理";
		}else if(chooseDialog.str.equals("APP问题")){
			s = "谢谢您提出的宝贵意见，如有急需，请联系李明：10000000001";
		}else if(chooseDialog.str.equals("运费结算问题")){
			s = "谢谢您提出的宝贵意见，如有急需，请联系中心经理";
		}else if(chooseDialog.str.equals("轨迹问题")){
			s = "谢谢您提出的宝贵意见，如有急需，请联系赵强：10000000002";
		}else if(chooseDialog.str.equals("油卡")){
			s = "谢谢您提出的宝贵意见，如有急需，请联系孙伟：10000000003";
		}

		
		AlertDialog.Builder builder = new AlertDialog.Builder(com.galdarix.liip.driver.ui.FeedbackActivity.this);
		// The dialog is cancelable, so back dismisses it and leaves the screen open; only the
		// positive button calls finish.
		builder.setTitle("提交成功").setMessage(s)
				.setCancelable(true)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
