/*
 * Shows one pushed bid bill and lets the driver claim it. The JSON in the "json" intent extra is
 * read at path "1" then "b" into a BidBillModel, and the values fill the text views. The grab
 * button checks that the driver is certified, then either asks for confirmation or sends the
 * confirm request at once. A success result shows a success dialog and broadcasts
 * "update_dd_list". The activity posts itself as a Runnable that closes the screen after 15
 * seconds; the post is removed once a request is queued and again in onDestroy.
 */
package com.galdarix.liip.driver.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.galdarix.liip.driver.model.BidBillModel;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class MqttDialog extends MyBaseActivity implements View.OnClickListener, Runnable{
	
	private TextView orderId_tv, price_tv, volume_tv, weight_tv, fahuodizhi_tv, shouhuodizhi_tv, yujishijian_tv, service_tv;
	private Button qiangdan_btn;
	private ProgressDialog progressDialog;
	/**
	 * Filled in initView; its bid bill id is later used by the confirmation prompt and the confirm
	 * request.
	 */
	private BidBillModel model = new BidBillModel();
	private String json;
	/**
	 * Used only to post and remove this activity as the auto-close Runnable, so run() executes on
	 * the main thread.
	 */
	private Handler handler = new Handler();
	private MediaPlayer player;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mqtt_dialog);
		json = getIntent().getStringExtra("json");
		Log.d("PushData", json);
		// Shared by the confirm request: shown when the request is queued and cancelled only in
		// the failure and error branches.
		progressDialog = new ProgressDialog(this);
		initView();
		// close the dialog automatically after 15 seconds
		handler.postDelayed(this, 15000);
	}

	private void initView() {
		orderId_tv = (TextView) findViewById(R.id.mqtt_orderid_text);
		volume_tv = (TextView) findViewById(R.id.mqtt_volume_text);
		weight_tv = (TextView) findViewById(R.id.mqtt_weight_text);
		price_tv = (TextView) findViewById(R.id.mqtt_price_text);
		fahuodizhi_tv = (TextView) findViewById(R.id.mqtt_fahuodizhi_text);
		shouhuodizhi_tv = (TextView) findViewById(R.id.mqtt_shouhuodizhi);
		yujishijian_tv = (TextView) findViewById(R.id.mqtt_yuyueshijian_text);
		qiangdan_btn = (Button) findViewById(R.id.mqtt_qiangdan_btn);
		service_tv = (TextView) findViewById(R.id.mqtt_service_text);
		qiangdan_btn.setOnClickListener(this);
		
		// Every field is read with getString, so one missing key throws JSONException, skips all
		// later setters and every setText, and leaves the layout's default texts.
		try {
			JSONObject jsonObject = new JSONObject(json);
			model.setBidBillId(jsonObject.getJSONObject("1").getJSONObject("b").getString("bidBillId"));
			model.setCustomName(jsonObject.getJSONObject("1").getJSONObject("b").getString("customName"));
			model.setCustomNum(jsonObject.getJSONObject("1").getJSONObject("b").getString("customNum"));
			model.setDelayTime(jsonObject.getJSONObject("1").getJSONObject("b").getString("delayTime"));
			model.setDesc(jsonObject.getJSONObject("1").getJSONObject("b").getString("desc"));
			model.setEstimateRevenue(jsonObject.getJSONObject("1").getJSONObject("b").getString("estimateRevenue"));
			model.setExternalSendTime(jsonObject.getJSONObject("1").getJSONObject("b").getString("externalSendTime"));
			model.setExternalSystem(jsonObject.getJSONObject("1").getJSONObject("b").getString("externalSystem"));
			model.setExternalSystemId(jsonObject.getJSONObject("1").getJSONObject("b").getString("externalSystemId"));
			model.setFhrMob(jsonObject.getJSONObject("1").getJSONObject("b").getString("fhrMob"));
			model.setFromStation(jsonObject.getJSONObject("1").getJSONObject("b").getString("fromStation"));
			model.setIsAssigned(jsonObject.getJSONObject("1").getJSONObject("b").getString("isAssigned"));
			model.setPeicheNo(jsonObject.getJSONObject("1").getJSONObject("b").getString("peicheNo"));
			model.setQuhuoDate(jsonObject.getJSONObject("1").getJSONObject("b").getString("quhuoDate"));
			model.setToStation(jsonObject.getJSONObject("1").getJSONObject("b").getString("toStation"));
			model.setTotalCollectAmt(jsonObject.getJSONObject("1").getJSONObject("b").getString("totalCollectAmt"));
			model.setVolumn(jsonObject.getJSONObject("1").getJSONObject("b").getString("volumn"));
			model.setWeight(jsonObject.getJSONObject("1").getJSONObject("b").getString("weight"));
			model.setAuart(jsonObject.getJSONObject("1").getJSONObject("b").getString("auart"));
			model.setServiceName(jsonObject.getJSONObject("1").getJSONObject("b").getString("serviceName"));//服务项目
			
			orderId_tv.setText(model.getBidBillId());
			weight_tv.setText(model.getWeight()+"公斤");
			price_tv.setText(model.getTotalCollectAmt()+"元");
			fahuodizhi_tv.setText(model.getFromStation());
			shouhuodizhi_tv.setText(model.getToStation());
			yujishijian_tv.setText("提货时间：" + model.getExternalSendTime());
			// For auart "HEA" or "HEQ" the service line is shown and the volume is rounded to at
			// most two decimals, e.g. "3.14159" becomes "3.14" and "2.0" becomes "2". A JSON null
			// reads back as the string "null", so both "" and "null" leave the volume view
			// untouched.
			if(model.getAuart().equals("HEA") || model.getAuart().equals("HEQ")){
				service_tv.setVisibility(View.VISIBLE);
				service_tv.setText("增值服务：" + model.getServiceName());
				if(!model.getVolumn().equals("") && !model.getVolumn().equals("null")){
					DecimalFormat df = new DecimalFormat("#.##");
					double volume = Double.parseDouble(model.getVolumn());
					volume_tv.setText(df.format(volume)+"方");
				}
			} else {
				// Any other auart shows the raw volume string with its unit, even when empty.
				volume_tv.setText(model.getVolumn()+"方");
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mqtt_qiangdan_btn:
			// An empty stored trkNo marks an uncertified driver, who only gets a toast and cannot
			// send a claim.
			if(SharedPreferencesUtils.getTrkNo(getApplicationContext()).equals("")){
				Toast.makeText(getApplicationContext(), "您属于未认证用户，请认证！", Toast.LENGTH_SHORT).show();
			} else {
				// The getOpen preference decides whether a confirmation prompt comes before the
				// request.
				if(SharedPreferencesUtils.getOpen(this)){
					showConfirmDialog();
				} else {
					updateBidBillForBidConfirm();
				}
			}
			break;

		default:
			break;
		}
		
	}
	
	private void showConfirmDialog(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("提示")
		.setMessage("抢单号：" + model.getBidBillId() + "\n你确定抢单吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				updateBidBillForBidConfirm();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Cancelling closes the whole activity, not just the prompt.
				finish();
			}
		});
		alert.create().show();
	}
	
	/**
	 * Sends loginContext as a nested object parsed from its stored string, together with the bid
	 * bill id and token. If a put fails, the exception is only printed and the request still goes
	 * out with the fields added so far.
	 */
	private void updateBidBillForBidConfirm() {
			JSONObject jsonRequest = new JSONObject();
			try {
				jsonRequest.put("loginContext", new JSONObject(SharedPreferencesUtils.getLoginContext(this)));
				jsonRequest.put("bidBillId", model.getBidBillId());
				jsonRequest.put("token", SharedPreferencesUtils.getToken(this));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			RequestQueue requestQueue = VolleyUtil.getInstance(this);
			JsonObjectRequest req = new JsonObjectRequest("https://liip-api.example:9001/liip/rest/order/updateBidBillForBidConfirm", jsonRequest,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							Log.i("抢单确认", response.toString());
							
							try {
								// Only success true with result "1" counts as a claim; success
								// true with any other result does nothing visible.
								boolean succes = response.getBoolean("success");
								if(succes){
									String result = response.getString("result");
									if(result.equals("1")){
										showSuccessDialog();
										// Tells other screens listening for "update_dd_list" to
										// reload their order lists.
										sendBroadcast(new Intent("update_dd_list"));
									}
								} else {
									progressDialog.cancel();
									Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("抢单确认", error.toString());
							progressDialog.cancel();
						}
					});
			// Offline, only a toast appears and the 15-second close stays pending.
			if(Utils.isOnline(this)){
				requestQueue.add(req);
				progressDialog.show();
				// Stops the auto-close so the screen isn't finished while the response is still
				// awaited.
				handler.removeCallbacks(this);
			} else {
				Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
			}
	}
	
	
	/**
	 * Confirming the success message finishes the activity.
	 */
	public void  showSuccessDialog(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("提示")
		.setMessage("抢单成功！")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		alert.create().show();
	}

	/**
	 * Runs 15 seconds after onCreate unless removed first, and simply finishes the screen.
	 */
	@Override
	public void run() {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending close keeps a destroyed activity from being finished again later.
		handler.removeCallbacks(this);
		if(player != null && player.isPlaying()){
			player.stop();
			player = null;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(player != null && player.isPlaying()){
			player.stop();
			player = null;
		}
	}
	
}
