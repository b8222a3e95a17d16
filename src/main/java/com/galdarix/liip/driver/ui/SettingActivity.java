/*
 * Shows the driver's settings screen. It loads stored preferences into three switches and several
 * labels, and lets the user log out, open feedback, or share a web page to WeChat. The bid switch
 * works differently from the other two: each change is posted to the server with Volley and stored
 * locally only when the server reports success. On rejection, network error or no connection, the
 * switch is flipped back. Share results come back through the PlatformActionListener callbacks,
 * which pass small message codes to a Handler that shows a toast for each outcome.
 */
package com.galdarix.liip.driver.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.view.ShareDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends MyBaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,PlatformActionListener {

	private ImageButton back_btn,share_btn;
	/**
	 * Only rush_order_btn is synced with the server; the other two switches are saved straight to
	 * preferences.
	 */
	private Switch rush_order_btn,rush_order_warning_btn,voice_setting_btn;
	private TextView version_tv,logout_tv,feedback_tv,tel_tv,baoxian_tv,tv_imei;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		// Must follow setContentView, because findViewById searches the layout inflated there.
		initView();
	}
	
	private void initView(){
		back_btn=(ImageButton)findViewById(R.id.back_btn);
		rush_order_btn=(Switch)findViewById(R.id.rush_order_switch_btn);
		rush_order_warning_btn=(Switch)findViewById(R.id.rush_order_warning_switch_btn);
		voice_setting_btn=(Switch)findViewById(R.id.voice_setting_switch_btn);
		version_tv=(TextView)findViewById(R.id.version_tv);
		logout_tv=(TextView)findViewById(R.id.logout_tv);
		feedback_tv=(TextView)findViewById(R.id.feedback_tv);
		share_btn=(ImageButton)findViewById(R.id.share_btn);
		tel_tv=(TextView)findViewById(R.id.tel_tv);
		baoxian_tv=(TextView)findViewById(R.id.baoxian_tv);
		tv_imei=(TextView)findViewById(R.id.tv_imei);
		
		back_btn.setOnClickListener(this);
		rush_order_btn.setOnCheckedChangeListener(this);
		rush_order_warning_btn.setOnCheckedChangeListener(this);
		voice_setting_btn.setOnCheckedChangeListener(this);
		feedback_tv.setOnClickListener(this);
		logout_tv.setOnClickListener(this);
		share_btn.setOnClickListener(this);

		// If reading a stored flag throws, the remaining switches keep their layout defaults.
		try {
			rush_order_btn.setChecked(SharedPreferencesUtils.getBidFlag(SettingActivity.this));
			rush_order_warning_btn.setChecked(SharedPreferencesUtils.getOpen(SettingActivity.this));
			voice_setting_btn.setChecked(SharedPreferencesUtils.getSoundFlag(SettingActivity.this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		//版本信息
		try {			
			// Reads versionName from the package manager; if the package is not found, the label
			// keeps its layout text.
			PackageInfo info = getApplicationContext().getPackageManager().getPackageInfo(
					getPackageName(), 0);
			version_tv.setText(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		tel_tv.setText(SharedPreferencesUtils.getServiceTel(getApplicationContext()));
		baoxian_tv.setText(SharedPreferencesUtils.getBaoxian(getApplicationContext()));
		
		tv_imei.setText(SharedPreferencesUtils.getIMEI(SettingActivity.this));
	}

	@Override
	public void onClick(View v) {
		// Only the four views registered in initView reach this switch; the switches report
		// through onCheckedChanged instead.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.logout_tv:
			this.showLogoutDialog();
			break;
		case R.id.feedback_tv:
			this.startActivity(new Intent(this,FeedbackActivity.class));
			break;
		case R.id.share_btn:
			this.showShare();
			break;
		default:
			break;
		}

	}

	/**显示注销对话框*/
	private void showLogoutDialog(){
		// The dialog is not cancelable, so back or an outside tap cannot close it; only the
		// positive button calls logout.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提醒");
		builder.setMessage("是否退出此次登录")
			   .setCancelable(false)
			   .setPositiveButton("是", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					logout();
					dialog.dismiss();
				}
			})
			.setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Clears the stored session values by writing empty strings, stops JPush, then opens
	 * LoginActivity. finish() does not end this method, so the broadcast below is still sent after
	 * it.
	 */
	private void logout(){
		SharedPreferencesUtils.setLoading(getApplicationContext(), false);
		SharedPreferencesUtils.setUserId(getApplicationContext(), "");
		SharedPreferencesUtils.setToken(getApplicationContext(), "");
		SharedPreferencesUtils.setVehicleId(getApplicationContext(), "");
		SharedPreferencesUtils.clearPushTag(SettingActivity.this);
		//清空当前车牌号缓存
		SharedPreferencesUtils.setCarNo(getApplicationContext(), "");
		
		//停止推送
		JPushInterface.stopPush(SettingActivity.this);
		
		Intent intent = new Intent();
		intent.setClass(SettingActivity.this, LoginActivity.class);
		this.startActivity(intent);
		this.finish();
		
		//发送退出登录广播
		Intent logoutBroadcast = new Intent("com.liip.driver.logout");
		sendBroadcast(logoutBroadcast);
	}
	

	/**
	 * Kept as a field so the anonymous listeners can dismiss it; each call to showShare replaces
	 * it with a new dialog.
	 */
	ShareDialog shareDialog;
	/** ShareSDK**/
	private void showShare() {
		shareDialog = new ShareDialog(SettingActivity.this);
		shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				shareDialog.dismiss();
			}
		});
		shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {				
				
				// Each grid item is a map whose "ItemText" value selects the platform. A label
				// matching neither branch only closes the dialog.
				@SuppressWarnings("unchecked")
				HashMap<String, Object> vo = (HashMap<String, Object>) parent
						.getItemAtPosition(position);
			
				if(vo.get("ItemText").equals("微信好友")){ //分享微信
					Platform.ShareParams shareParams = new Platform.ShareParams();
					shareParams.setShareType(Platform.SHARE_WEBPAGE);
					shareParams.setTitle("【一路顺司机端】");
					shareParams.setText("我们不为改变，只为一路相伴");
					// The share URL is read from preferences at click time, so the latest stored
					// value is used.
					shareParams.setUrl(SharedPreferencesUtils.getShareUrl(getApplicationContext()));
					Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
					wechat.setPlatformActionListener(SettingActivity.this); // 设置分享事件回调
					// 执行分享
					wechat.share(shareParams);
				}
				

				if(vo.get("ItemText").equals("微信朋友圈")){ //分享微信朋友圈
					Platform.ShareParams shareParams = new Platform.ShareParams();
					shareParams.setShareType(Platform.SHARE_WEBPAGE);
					shareParams.setTitle("【一路顺司机端】");
					shareParams.setText("我们不为改变，只为一路相伴");
					shareParams.setUrl(SharedPreferencesUtils.getShareUrl(getApplicationContext()));
					Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
					wechat.setPlatformActionListener(SettingActivity.this); // 设置分享事件回调
					// 执行分享
					wechat.share(shareParams);
				}
			
				shareDialog.dismiss();
			}
		});
	}

	/**
	 * Created on the activity's thread, so toasts run there even if the share SDK calls back from
	 * another thread. Codes 0 to 3 come from the callbacks below; any other code is ignored.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "朋友圈分享成功", Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "微信分享成功", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "取消分享", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "分享失败"+msg.obj, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Chooses the code by platform name: 1 for WeChat friends, 0 for Moments. Any other
		// platform shows nothing.
		if(platform.getName().equals(Wechat.NAME)){
			handler.sendEmptyMessage(1);
		}else if(platform.getName().equals(WechatMoments.NAME)){
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		
		// The error text travels in msg.obj and is appended to the toast; a null message appears
		// as the text "null".
		Message msg = new Message();
		msg.what=3;
		msg.obj=t.getMessage();
		handler.sendMessage(msg);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		// A bid change goes to the server; warning and sound changes are stored immediately with
		// no network call.
		switch (arg0.getId()) {
		case R.id.rush_order_switch_btn:
			if(isChecked){
				updateBidFlag(1);
			}else{
				updateBidFlag(0);
			}
			break;
		case R.id.rush_order_warning_switch_btn:
			SharedPreferencesUtils.setOpen(SettingActivity.this, isChecked);
			break;
		case R.id.voice_setting_switch_btn:
			SharedPreferencesUtils.setSoundFlag(SettingActivity.this, isChecked);
			break;
		}		
	}
	
	
	private void updateBidFlag(int flag){
		// Final copy captured by the response listeners, which decide from it which state to store
		// or restore.
		final int sFlag=flag;
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("accountId", SharedPreferencesUtils.getUserId(getApplicationContext()));
			// The flag is sent as a string, for example "1" when the switch is turned on.
			jsonObject.put("flag",""+flag);
			jsonObject.put("token", SharedPreferencesUtils.getToken(SettingActivity.this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// token 不写入日志
		LogUtils.d("抢单开关", "accountId=" + jsonObject.optString("accountId") + ", flag=" + flag);
		RequestQueue requestQueue = VolleyUtil.getInstance(this);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/account/updateBidFlag",jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtils.i("抢单开关", response.toString());
							
						try {
							// A response without a "success" key throws, and the error is only
							// printed; neither the preference nor the switch changes.
							if(response.getBoolean("success")){
								// Example: turning the switch on sends flag 1, and success stores
								// true. Turning it off sends 0 and stores false.
								if(sFlag==1){
									SharedPreferencesUtils.setBidFlag(getApplicationContext(), true);
								}else{
									SharedPreferencesUtils.setBidFlag(getApplicationContext(), false);
								}
							}else{
								// The listener is detached so the reverting setChecked does not
								// re-enter onCheckedChanged and send another request. It is
								// reattached right after.
								rush_order_btn.setOnCheckedChangeListener(null);
								// sFlag != 1 restores the state before the tap: a failed attempt
								// to turn on (1) sets the switch back to off.
								rush_order_btn.setChecked(sFlag!=1);
								rush_order_btn.setOnCheckedChangeListener(SettingActivity.this);
								// Shows the server's "errorMessages" text; if that key is missing,
								// the lookup throws and no toast appears.
								Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.e("抢单开关", error.toString());
						Toast.makeText(getApplicationContext(), "抢单开关设置失败，请稍后重试", Toast.LENGTH_SHORT).show();
						// Same revert as a server rejection, applied on a network or HTTP error.
						rush_order_btn.setOnCheckedChangeListener(null);
						rush_order_btn.setChecked(sFlag!=1);
						rush_order_btn.setOnCheckedChangeListener(SettingActivity.this);
					}
				});
		// The connectivity check runs before queuing. When offline, no request is made and the
		// switch is reverted in the same way.
		if(Utils.isOnline(SettingActivity.this)) requestQueue.add(jsonObjectRequest);
		else {
			Toast.makeText(SettingActivity.this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
			rush_order_btn.setOnCheckedChangeListener(null);
			rush_order_btn.setChecked(sFlag!=1);
			rush_order_btn.setOnCheckedChangeListener(SettingActivity.this);
		}
		
	}
	

}
