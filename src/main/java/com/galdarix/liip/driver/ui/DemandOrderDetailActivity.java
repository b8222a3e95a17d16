/*
 * Shows one delivery order's details for the signed-in account. onCreate binds the views, then
 * getOrderData posts the order id with the stored token and account id. On a successful reply it
 * parses the result into model and fills the goods list, addresses, options and prices. model
 * stays null until that reply arrives, and onClick checks it before opening the order-progress or
 * route-map screen from its data; the back button only finishes the screen.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.google.gson.Gson;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.GoodsListAdapter;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.OrderDetailsForUserModel;
import com.galdarix.liip.driver.model.OrderListPageModel;
import com.galdarix.liip.driver.widget.ListViewForScrollView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需求单订单详情
 */
public class DemandOrderDetailActivity extends MyBaseActivity implements View.OnClickListener{
	private Button back_btn;
	private ListViewForScrollView list;
	private TextView sendAddr_tv,sendContact_tv,receiveAddr_tv,receiveContact_tv;
	private CheckBox insurance_cb;
	private TextView payfor_tv,addservice_tv,appointment_tv;
	private Button path_btn;
	private LinearLayout route_layout;
	private GoodsListAdapter adapter;
	private TextView totalPrice_text,mileage_text,initialPrice_text;
	private ProgressDialog progressDialog;
	/**
	 * Parsed order detail, null until a successful reply, so the path and route clicks do nothing
	 * before then or after a failed load.
	 */
	private OrderDetailsForUserModel model;
	/**
	 * Order id handed in by the caller under the deliveryOrderId extra; it is sent as orderId in
	 * the request body.
	 */
	private String deliveryOrderId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demand_order_detail);
		deliveryOrderId = getIntent().getStringExtra("deliveryOrderId");
		progressDialog = new ProgressDialog(this);
		// Views must be bound before getOrderData runs, because its reply callback writes straight
		// into them.
		initView();
		getOrderData();		
	}
	private void initView(){
		back_btn = (Button) findViewById(R.id.demand_order_detail_back_btn);
		
		list = (ListViewForScrollView) findViewById(R.id.demand_order_detail_goods_list);
		sendAddr_tv = (TextView) findViewById(R.id.demand_order_detail_send_addr_text);
		sendContact_tv = (TextView) findViewById(R.id.demand_order_detail_send_contact_info_text);
		receiveAddr_tv = (TextView) findViewById(R.id.demand_order_detail_receive_addr_text);
		receiveContact_tv = (TextView) findViewById(R.id.demand_order_detail_receive_contact_info_text);
		insurance_cb = (CheckBox) findViewById(R.id.demand_order_detail_insurance_cb);
		payfor_tv = (TextView) findViewById(R.id.demand_order_detail_payfor_text);
		addservice_tv = (TextView) findViewById(R.id.demand_order_detail_addservice_text);
		appointment_tv = (TextView) findViewById(R.id.demand_order_detail_appointment_text);
		
		totalPrice_text = (TextView) findViewById(R.id.demand_order_detail_totalPrice);
		mileage_text = (TextView) findViewById(R.id.demand_order_detail_mileage_text);
		initialPrice_text = (TextView) findViewById(R.id.demand_order_detail_initialPrice_text);		
		path_btn = (Button) findViewById(R.id.demand_order_detail_path_btn);
		route_layout = (LinearLayout) findViewById(R.id.demand_order_detail_route_layout);
		back_btn.setOnClickListener(this);
		path_btn.setOnClickListener(this);
		route_layout.setOnClickListener(this);
	}
	
	/**
	 * Sends token, accountId and orderId as a JSON body through the shared queue from VolleyUtil,
	 * and Volley delivers the reply to the listeners below on the main thread. A JSONException
	 * while building the body is only printed, so the request still goes out with whatever keys
	 * were added before it.
	 */
	private void getOrderData(){
		final JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("token", SharedPreferencesUtils.getToken(this));
			jsonRequest.put("accountId", SharedPreferencesUtils.getUserId(this));
			jsonRequest.put("orderId", deliveryOrderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("==========" + jsonRequest.optString("orderId"));
        RequestQueue requestQueue = VolleyUtil.getInstance(this);
		JsonObjectRequest req = new JsonObjectRequest("https://api.example:9001/liip/rest/lightning/order/getOrderDetailsForUserInfo", jsonRequest,
		        new Response.Listener<JSONObject>() {
		     
		            public void onResponse(JSONObject response) {
		            	Log.i("订单详细", response.toString());
		            	progressDialog.cancel();
		            	try {
		            		boolean success = response.getBoolean("success");
		            		if(success){
		            			Gson gson = new Gson();
		            			// The order detail sits as a JSON string under result, and Gson
		            			// maps it onto OrderDetailsForUserModel.
		            			model = gson.fromJson(response.getString("result"), OrderDetailsForUserModel.class);
		            			adapter = new GoodsListAdapter(DemandOrderDetailActivity.this, model.getGoods(), 1);
		            			list.setAdapter(adapter);
		            			sendAddr_tv.setText(model.getFromAddress());
		            			sendContact_tv.setText(model.getFhrxm() + " " + model.getFhrTel());
		            			// Only the first receive address and its contact are shown, even
		            			// when the order lists several.
		            			receiveAddr_tv.setText(model.getReceiveAddresses().get(0).getAddress());
		            			receiveContact_tv.setText(model.getReceiveAddresses().get(0).getContact() + " " + 
		            					model.getReceiveAddresses().get(0).getTel());
		            			// The checkbox is ticked only when the insurance flag equals 是
		            			// exactly; any other value, including null, clears it.
		            			if("是".equals(model.getInsuranceFlag())){
		            				insurance_cb.setChecked(true);
		            			}else{
		            				insurance_cb.setChecked(false);
		            			}
		            			payfor_tv.setText(model.getPayment());
		            			// A null service code leaves the add-service text as the layout
		            			// set it; SL selects one label and every other code selects the
		            			// other.
		            			if(model.getServiceCode() != null){
		            				if(model.getServiceCode().equals("SL")){
		            					addservice_tv.setText("上楼");
		            				}else{
		            					addservice_tv.setText("安装");
		            				}
		            			}
		            			totalPrice_text.setText("￥" + model.getOrderPayment().getEstimateAmount());
		            			mileage_text.setText("预估里程：" + model.getOrderPayment().getMileage() + "公里");
		            			initialPrice_text.setText("起步价：￥" + model.getOrderPayment().getInitialprice());
		            			double appPrice = model.getOrderPayment().getEstimateAmount() - model.getOrderPayment().getInitialprice();
		            			appointment_tv.setText(model.getThDate());
		            		}else{
		            			// On a failed reply the server's errorMessages text is shown; if
		            			// that key is missing, the JSONException is caught and only
		            			// printed.
		            			Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
		            		}
            			} catch (JSONException e) {
    						e.printStackTrace();
    					}
		            }
		        }, new Response.ErrorListener() {
		            public void onErrorResponse(VolleyError error) {
		            	Log.w("订单详细", error.toString());
		            	progressDialog.cancel();
		            }
		        });
		// The dialog is shown only when a request is actually queued; when offline the user gets a
		// toast and nothing is sent.
		if(Utils.isOnline(this)) {
			requestQueue.add(req);
			progressDialog.show();
 		}else {
 			Toast.makeText(this, "网络未连接，请连接网络！",Toast.LENGTH_SHORT).show();
 		}
	}
	

	
	@Override
	public void onClick(View v) {
		// One Intent serves both navigation branches, and each case sets its own target class.
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.demand_order_detail_back_btn:
			finish();
			break;
		case R.id.demand_order_detail_path_btn:
			if (model == null) {
				break;
			}
			intent.setClass(this, OrderProceduresActivity.class);
			// The progress screen receives only the order number bstkd.
			intent.putExtra("bstkd", model.getBstkd());
			startActivity(intent);
			break;
		case R.id.demand_order_detail_route_layout:
			if (model == null) {
				break;
			}
			// Packs the route screen's input into an OrderListPageModel: the receive addresses,
			// status, number, type and the sender's coordinates. The coordinates arrive as strings
			// and are parsed to doubles, so non-numeric text throws NumberFormatException here.
			// The same pair is written both as longitude/latitude and as fhlng/fhlat.
			OrderListPageModel order = new OrderListPageModel();
			order.setReceiverAddressList(model.getReceiveAddresses());
			order.setLongitude(Double.parseDouble(model.getFhlng()));
			order.setLatitude(Double.parseDouble(model.getFhlat()));
			order.setOrderStatus(model.getLastTrackingStatus());
			order.setOrderNo(model.getBstkd());
			order.setOrderType(model.getOrderType());
			order.setFhlat(Double.parseDouble(model.getFhlat()));
			order.setFhlng(Double.parseDouble(model.getFhlng()));
			intent.setClass(this, RouteMapActivity.class);
			intent.putExtra("order", order);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
