/*
 * Shows one delivery order's details, loads its material lines from the server into a list whose
 * groups all start expanded, and runs the sign-off flow. The order and the tab type come in the
 * launching Intent; onCreate reads them, and initView binds and fills the views and then calls
 * getOrderItems. A sign click may first pass a confirmation for YSLJ orders. It then goes either
 * to the identify-code screen or to a choice between GPS and code. The GPS branch compares the
 * phone's stored position with the customer's GPS points in gpsSign, then posts the sign-in
 * directly or first posts a position capture through cjGps. The dictance field carries the last
 * distance gpsSign computed into both requests.
 */
package com.galdarix.liip.driver.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.DDDetailAdapter;
import com.galdarix.liip.driver.common.ListUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.Meaterial;
import com.galdarix.liip.driver.model.OrderListPageModel;
import com.galdarix.liip.driver.parse.Json2Meaterials;
import com.galdarix.liip.driver.widget.MyExpandableListView;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单明细
 */
public class DDDetailActivity extends MyBaseActivity implements View.OnClickListener{
	
	private TextView orderId_tv; //订单编号
	private TextView order_time_tv; //预到站时间
	private TextView distribution_addr_tv; //配送地址
	private TextView consignee_tv; //收货人
	private TextView customer_phone_tv; //联系电话	
	private TextView consignor_addr_tv; //发货人地址
	private TextView consignor_phone_tv; //联系电话
	private TextView order_state_tv; //状态
	private TextView pro_count_tv; //产品数量
	private MyExpandableListView listView; //明细列表；
	private DDDetailAdapter adapter;
	private ProgressDialog progressDialog; //等待对话框；
	private Button back_btn; //返回；
	private FrameLayout jujue_layout;
	private FrameLayout qianshou_layout;
	
	/**
	 * Tab the order was opened from, read from the dd_type extra; initView compares it with "yi"
	 * and "wei" to pick which bottom layout to show, so it must be non-null by then.
	 */
	private String type;
	private TextView dd_detailqianshoushijian_text;//签收时间；
	private LinearLayout wei_layout;//未签收布局；
	private LinearLayout yi_layout;//已签收布局；
	private Button flow_path_btn; //订单流程；
	
	private List<Meaterial> meaterials;
	/**
	 * Order passed as a Serializable extra; every later method reads it, and it is forwarded whole
	 * to the reject and identify-code screens.
	 */
	private OrderListPageModel order;
	
	/**
	 * Distance in meters from the last gpsSign loop pass; it stays 0 until gpsSign has measured
	 * one, and both cjGps and updateSignInForGps send it as strfg.
	 */
	private float dictance; //距离；
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getStringExtra("dd_type");
		order = (OrderListPageModel)getIntent().getSerializableExtra("order");
		// Stops before setContentView when no order was passed, so initView and its network call
		// never run with a null order.
		if(order == null){
			finish();	
			return;
		}
		setContentView(R.layout.dd_detail_activity);
		// Created once and shared by getOrderItems and cjGps, which show it only after queuing a
		// request and cancel it in both callbacks.
		progressDialog = new ProgressDialog(this);
		initView();
	}
	
	
	/**
	 * 初始化控件；
	 */
	private void initView() {
		back_btn = (Button)findViewById(R.id.dd_detail_back_btn);
		wei_layout = (LinearLayout)findViewById(R.id.wei_dd_detail_layout);
		yi_layout = (LinearLayout)findViewById(R.id.yi_dd_detail_layout);
		listView = (MyExpandableListView)findViewById(R.id.dd_detail_expandablelist);
		listView.setGroupIndicator(null); //去掉指示器
		
		//列表上部分
		pro_count_tv = (TextView)findViewById(R.id.dd_detail_pro_count_text);
		order_time_tv = (TextView)findViewById(R.id.dd_detail_order_time_text);
		distribution_addr_tv = (TextView)findViewById(R.id.dd_detail_distribution_addr_text);
		consignee_tv = (TextView)findViewById(R.id.dd_detail_consignee_text);
		customer_phone_tv = (TextView)findViewById(R.id.dd_detail_customer_phone_text);
		consignor_addr_tv = (TextView)findViewById(R.id.dd_detail_fhr_addr_text);
		consignor_phone_tv = (TextView)findViewById(R.id.dd_detail_consignor_phone_tv);
		order_state_tv = (TextView)findViewById(R.id.dd_detail_state_text);
		orderId_tv = (TextView)findViewById(R.id.dd_detail_orderid_text);
		
		
		//拒绝和签收
		jujue_layout = (FrameLayout)findViewById(R.id.dd_detail_jujue_layout);
		qianshou_layout = (FrameLayout)findViewById(R.id.dd_detail_qianshou_layout);
		flow_path_btn = (Button)findViewById(R.id.order_flow_path_btn);
		dd_detailqianshoushijian_text = (TextView)findViewById(R.id.dd_detailqianshoushijian_text);
		
		back_btn.setOnClickListener(this);
		jujue_layout.setOnClickListener(this);
		qianshou_layout.setOnClickListener(this);
		flow_path_btn.setOnClickListener(this);
		
		// In the signed tab the order's pre-arrival time also fills the sign-time label; a type
		// other than yi or wei makes neither layout visible here.
		if(type.equals("yi")){
			yi_layout.setVisibility(View.VISIBLE);
			dd_detailqianshoushijian_text.setText("签收时间："+order.getOrderPreDt());
		}else if(type.equals("wei")){
			wei_layout.setVisibility(View.VISIBLE);
		}
		//设置数据；	
		order_time_tv.setText(order.getOrderPreDt());
		distribution_addr_tv.setText(order.getCustomerAddr());
		consignee_tv.setText(order.getCustomerName());
		customer_phone_tv.setText(order.getContactPhoneNum());
		consignor_addr_tv.setText(order.getFhrAdd());
		consignor_phone_tv.setText(order.getFhrMob());
		order_state_tv.setText(order.getOrderStatus());
		orderId_tv.setText(order.getOrderNo());
		
		//按单据类型显示图标；
		if(order.getOrderType().equals("W")){
			// Picks the left icon of the order number by order type; an unmatched type leaves the
			// order number without an icon.
			orderId_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sysicon1, 0, 0, 0);
		}else if(order.getOrderType().equals("HEA")){
			orderId_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sysicon4, 0, 0, 0);
		}else if(order.getOrderType().equals("HEQ")){
			orderId_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xu, 0, 0, 0);
		}else if(order.getOrderType().equals("YSLJ")){
			orderId_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sysicon_lan, 0, 0, 0); //拦截单；
		}
		
		getOrderItems(); //物料明细；
		
	}
	
	/**
	 * 获取物料明细；
	 */
	private void getOrderItems(){
		
		JSONObject jsonRequest = new JSONObject();
        try {
            // The stored login context string is parsed into a nested JSON object; a parse failure
            // lands in the catch below, and the request is still sent with the fields added before
            // it.
            jsonRequest.put("loginContext", new JSONObject(SharedPreferencesUtils.getLoginContext(this)));
            jsonRequest.put("orderId", order.getOrderId());
            jsonRequest.put("userId", SharedPreferencesUtils.getUserId(getApplicationContext()));
            jsonRequest.put("token", SharedPreferencesUtils.getToken(this));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        RequestQueue requestQueue = VolleyUtil.getInstance(this);
        // Volley delivers both callbacks on the main thread, so they can update views and dialogs
        // directly.
        JsonObjectRequest req = new JsonObjectRequest("https://logistics.example:9001/liip/rest/order/getOrderItems",jsonRequest,
        		new Response.Listener<JSONObject>(){
					@Override
					public void onResponse(JSONObject response) {
						progressDialog.cancel();
						Log.i("运单明细", response.toString());
						try {
							boolean success = response.getBoolean("success");
							if(success){
								// Replaces the list wholesale; the count label reads its size,
								// e.g. three materials give 总共3种产品.
								meaterials = Json2Meaterials.json2Meaterials(response);
								//设置适配器；
								adapter = new DDDetailAdapter(DDDetailActivity.this,meaterials);
								listView.setAdapter(adapter);
								// Runs after setAdapter because expandGroup needs the adapter's
								// groups to exist.
								setExpand();
								pro_count_tv.setText("总共"+meaterials.size()+"种产品");
								
							}else{
								Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
		},	new  Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("运单明细", error.toString());
					progressDialog.cancel();
                }

            });
        
        // When offline the request is built but never queued, so no callback runs and the progress
        // dialog is never shown.
        if (Utils.isOnline(this)) {
            requestQueue.add(req);
			progressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }      
	}
	
	/**
	 * 展开列表；
	 */
	private void setExpand(){
		// Expands every group so all material lines show at once; initView removed the group
		// indicator.
		int count = adapter.getGroupCount();
		for(int i=0;i<count;i++){
			listView.expandGroup(i);
		}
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
		// One Intent is shared by all branches; the back branch never uses it.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.dd_detail_back_btn: //返回；
				finish();
				break;
			case R.id.order_flow_path_btn: //订单流程；
				intent.setClass(this, OrderProceduresActivity.class);
				intent.putExtra("bstkd", order.getOrderNo());
				startActivity(intent);
				break;
			case R.id.dd_detail_jujue_layout: //拒绝运单；
				intent.setClass(this, QianshouJujueActivity.class);
				intent.putExtra("order", order);
				startActivity(intent);
				break;
			case R.id.dd_detail_qianshou_layout: //签收运单；
				//拦截单先确认是否签收；
				if(order.getOrderType().equals("YSLJ")){
					// YSLJ orders detour through a confirmation whose positive button repeats the
					// signing-method branch below.
					showLanDialog();
					break;
				}
				//判断签收方式；
				if(order.getMimaType().equals("ZPQS")){
					intent.setClass(this, IdentifyCodeQianshouActivity.class);
					intent.putExtra("order", order);
					intent.putExtra("isBatch", "c");
					startActivity(intent);
				}else{
					showDialog();
				}
				break;
		}
	}
	
	/**
	 * 拦截单对话框；
	 */
	private void showLanDialog(){
		// Cancel and back only dismiss the dialog; nothing is signed.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("此单为拦截的单子，是否签收？")
		       .setCancelable(true)
		       .setPositiveButton("确定", new  DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						//判断签收方式；
						if(order.getMimaType().equals("ZPQS")){
							Intent intent = new Intent();
							intent.setClass(DDDetailActivity.this, IdentifyCodeQianshouActivity.class);
							intent.putExtra("order", order);
							intent.putExtra("isBatch", "c");
							startActivity(intent);
						}else{
							showDialog();
						}
					}
		       })
		       .setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						
					}
			   });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * gps签收；
	 */
	private void gpsSign(){
		//判断是够有gps点；
		if(order.getCustomerGPS() == null || order.getCustomerGPS().equals("")){
			//没有gps坐标点对话框；
			showNoGpsDialog();
			return;
		}
		
		// ListUtils.getSize also covers an empty list, which gets the same capture prompt as
		// having no points.
		List<Map<String, String>> array = order.getCustomerGPS();
		if(ListUtils.getSize(array) == 0){
			showNoGpsDialog();
			return;
		}
		//多个gps点，任一点在范围内即可签收
		for(int i=0;i<array.size();i++){
			Map<String, String> object = array.get(i);
			// The phone's position is read from preferences as strings on each pass; a non-numeric
			// stored value would throw NumberFormatException here.
			LatLng startPoint = new LatLng(Double.parseDouble(SharedPreferencesUtils.getLat(this)), Double.parseDouble(SharedPreferencesUtils.getLng(this)));
			LatLng stopPoint = new LatLng(Double.parseDouble(object.get("latitude")), Double.parseDouble(object.get("longitude")));
			dictance = AMapUtils.calculateLineDistance(startPoint, stopPoint);
			// Stops at the first point within 1500 m; with points at 2000 m and 900 m it signs on
			// the second. If none is in range, dictance holds the distance to the last point
			// tried, so 2000 m then 1800 m leaves 1800 for the dialog.
			if(dictance <= 1500){
				updateSignInForGps();
				return;
			}
		}
		//提示距离太远；
		showDistanceDialog(dictance);
	}
	
	/**
	 * 显示距离太远对话框；
	 * @param dictance //距离值
	 */
	private void showDistanceDialog(final float dictance){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The float is concatenated as is, so the message shows Java's float text such as 1800.0.
		builder.setMessage("您离最近的签收地点距离过远，大约还差"+dictance+"米，确认采集签收信息")
		       .setCancelable(true)
		       .setPositiveButton("确定", new  DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						//采集gps
						cjGps();
					}
		       })
		       .setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						
					}
			   });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * gps采集；
	 */
	private void cjGps(){
		
		//判断获取的经纬度是否为空；
		if(SharedPreferencesUtils.getLat(this).equals("0") || SharedPreferencesUtils.getLng(this).equals("0")){
			// A stored value of exactly "0" on either axis counts as no position fix; the
			// gps_location broadcast is sent and the capture request is not built.
			Toast.makeText(this, "没有定位到当前经纬坐标，请检查手机GPS及网络状况！", Toast.LENGTH_SHORT).show();
			sendBroadcast(new Intent("gps_location"));
			return;
		}
		
		JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("trackingBillId", order.getOrderId());
            jsonRequest.put("addr", order.getCustomerAddr());
            jsonRequest.put("lat", SharedPreferencesUtils.getLat(this));
            jsonRequest.put("lng", SharedPreferencesUtils.getLng(this));
            // Sends the current dictance; the no-GPS path in gpsSign returns before measuring, so
            // here it is 0 unless an earlier gpsSign call set it.
            jsonRequest.put("strfg", dictance);
            jsonRequest.put("loginContext", new JSONObject(SharedPreferencesUtils.getLoginContext(this)));
            jsonRequest.put("token", SharedPreferencesUtils.getToken(this));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        RequestQueue requestQueue = VolleyUtil.getInstance(this);
        JsonObjectRequest req = new JsonObjectRequest("https://logistics.example:9001/liip/rest/order/cjGps",jsonRequest,
        		new Response.Listener<JSONObject>(){
					@Override
					public void onResponse(JSONObject response) {
						progressDialog.cancel();
						Log.i("采集gps信息", response.toString());
						try {
							boolean success = response.getBoolean("success");
							if(success){
								// Only a result of "1" counts as a completed capture and goes on
								// to the GPS sign-in; any other result shows the server's
								// errorMessages.
								if(response.getString("result").equals("1")){
									Toast.makeText(getApplicationContext(), "采集信息成功！", Toast.LENGTH_SHORT).show();
									updateSignInForGps();
								}else{
									Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
		},	new  Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("采集gps信息", error.toString());
					progressDialog.cancel();
				}
            });
        
        if (Utils.isOnline(this)) {
            requestQueue.add(req);
			progressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
	}
	
	/**
	 * 显示选择签收方式对话框；
	 */
	private void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请选择签收方式")
		       .setCancelable(true)
		       .setPositiveButton("GPS签收", new  DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						//gps签收；
						gpsSign();
					}
		       })
		       .setNegativeButton("验证码签收", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Intent intent = new Intent();
						intent.setClass(DDDetailActivity.this, IdentifyCodeQianshouActivity.class);
						intent.putExtra("order", order);
						intent.putExtra("isBatch", "c");
						startActivity(intent);
						// Unlike the direct ZPQS path in onClick, this branch also closes the
						// detail screen.
						finish();
					}
			   });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * 没有GPS坐标点对话框；
	 */
	private void showNoGpsDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("此网点需要采集，请确认是否在网点附近？")
		       .setCancelable(true)
		       .setPositiveButton("确定", new  DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						//采集gps
						cjGps();
					}
		       })
		       .setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						
					}
			   });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	
	/**
	 * gps签收；
	 */
	private void updateSignInForGps(){
		
		//判断获取的经纬度是否为空；
		if(SharedPreferencesUtils.getLat(this).equals("0") || SharedPreferencesUtils.getLng(this).equals("0")){
			// Same position check as cjGps; it is repeated here because gpsSign calls this method
			// directly, without passing through cjGps.
			Toast.makeText(this, "没有定位到当前经纬坐标，请检查手机GPS及网络状况！", Toast.LENGTH_SHORT).show();
			sendBroadcast(new Intent("gps_location"));
			return;
		}
		
		JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("trackingBillId", order.getOrderId());
            jsonRequest.put("signType", "SIGN.QUAN.0000");
            jsonRequest.put("signMethod", "GPS");
            jsonRequest.put("isBatch", "c");
            jsonRequest.put("lat", SharedPreferencesUtils.getLat(this));
            jsonRequest.put("lng", SharedPreferencesUtils.getLng(this));
            jsonRequest.put("strfg", dictance);
            jsonRequest.put("loginContext", new JSONObject(SharedPreferencesUtils.getLoginContext(this)));
            jsonRequest.put("token", SharedPreferencesUtils.getToken(this));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        RequestQueue requestQueue = VolleyUtil.getInstance(this);
        JsonObjectRequest req = new JsonObjectRequest("https://logistics.example:9001/liip/rest/order/updateSignIn",jsonRequest,
        		new Response.Listener<JSONObject>(){
					@Override
					public void onResponse(JSONObject response) {
						// This request never touches progressDialog, so the sign-in runs without a
						// waiting indicator, and a network error is only logged.
						Log.i("GPS签收", response.toString());
						try {
							boolean success = response.getBoolean("success");
							if(success){
								Toast.makeText(getApplicationContext(), "签收成功", Toast.LENGTH_SHORT).show();
								//广播刷新运单列表；
								sendBroadcast(new Intent("update_dd_list"));
								finish(); //关闭当前界面；
							}else{
								Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
		},	new  Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("GPS签收", error.toString());
				}

            });
        
        if (Utils.isOnline(this)) {
            requestQueue.add(req);
		} else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
	}
	
}
