/*
 * Shows a chartered-bus order to the driver. onCreate reads the order id and a flag from the
 * intent, binds the views, then posts one JSON request. Its success callback parses the result
 * with Gson into the model field and fills the price, time and route views. The model stays null
 * until that callback succeeds, so both click handlers that open other screens check it first. The
 * route list holds the sender stop followed by the receiving addresses.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.galdarix.liip.driver.adapter.RouteListAdapter;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.DeliveryOrderItem;
import com.galdarix.liip.driver.model.OrderDetailsForUserModel;
import com.galdarix.liip.driver.model.OrderListPageModel;
import com.galdarix.liip.driver.model.RouteAddress;
import com.galdarix.liip.driver.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 包车订单详情
 */
public class CharteredBusOrderDetailActivity extends MyBaseActivity implements
		View.OnClickListener {
	// 返回按钮
	private Button back_btn;
	// 路线列表
	private ListViewForScrollView list;
	// 预约时间，商品描述，增值服务，实付款
	private TextView appointment_tv, desc_tv, additionalServices_tv,
			payfor_text, totalPrice_text;
	// 预估里程，起步价，超里程费，保险费
	private TextView mileage_text, initialPrice_text, outMileage_text,
			insurance_price;
	// 路线布局，查看物流
	private LinearLayout route_layout;
	private Button path_btn;
	// 进度条
	private ProgressDialog progressDialog;
	// 适配器
	private RouteListAdapter adapter;
	// 模型对象
	private OrderDetailsForUserModel model;
	// 路线集合
	private List<RouteAddress> routeModels = new ArrayList<RouteAddress>();
	// 提货时间、发货时间
	private TextView time_hint;
	// 标志
	private int flag;
	// 包车订单id
	private String deliveryOrderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chartered_bus_order_detail);
		// The order id is sent as orderId in the request. flag picks which date the time row
		// shows; when the extra is absent it is -1, which falls to the switch's default and leaves
		// that row as the layout set it.
		deliveryOrderId = getIntent().getStringExtra("deliveryOrderId");
		flag = getIntent().getIntExtra("flag", -1);
		// Views and the progress dialog must exist before getOrderData runs, because it shows the
		// dialog and its callbacks write to these views.
		initView();
		getOrderData();
	}

	private void initView() {
		// 获取控件
		back_btn = (Button) findViewById(R.id.chartered_bus_order_detail_back_btn);
		list = (ListViewForScrollView) findViewById(R.id.chartered_bus_order_detail_addr_list);
		appointment_tv = (TextView) findViewById(R.id.chartered_bus_order_detail_appointment_text);
		desc_tv = (TextView) findViewById(R.id.chartered_bus_order_detail_desc_text);
		additionalServices_tv = (TextView) findViewById(R.id.chartered_bus_order_detail_additionalServices_text);
		payfor_text = (TextView) findViewById(R.id.chartered_bus_order_detail_payfor_text);
		totalPrice_text = (TextView) findViewById(R.id.chartered_bus_order_detail_totalPrice);
		mileage_text = (TextView) findViewById(R.id.chartered_bus_order_detail_mileage_text);
		initialPrice_text = (TextView) findViewById(R.id.chartered_bus_order_detail_initialPrice_text);
		outMileage_text = (TextView) findViewById(R.id.chartered_bus_order_detail_outmileage_text);
		insurance_price = (TextView) findViewById(R.id.chartered_bus_order_detail_insurance_price_text);
		route_layout = (LinearLayout) findViewById(R.id.chartered_bus_order_detail_route_layout);
		path_btn = (Button) findViewById(R.id.chartered_bus_order_detail_path_btn);
		time_hint = (TextView) findViewById(R.id.chartered_bus_order_detail_time_hint_text);
		// 设置监听
		back_btn.setOnClickListener(this);
		route_layout.setOnClickListener(this);
		path_btn.setOnClickListener(this);
		// 实例化进度条
		progressDialog = new ProgressDialog(this);
	}

	// 获取订单信息
	private void getOrderData() {
		// The body carries the stored token and user id plus the order id. A JSONException on any
		// put is only printed, which skips the later puts, and the request is still built with
		// whatever was added.
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("token",
					SharedPreferencesUtils.getToken(this));
			jsonRequest.put("accountId",
					SharedPreferencesUtils.getUserId(this));
			jsonRequest.put("orderId", deliveryOrderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("==========" + jsonRequest.toString());
		RequestQueue requestQueue = VolleyUtil.getInstance(this);
		JsonObjectRequest req = new JsonObjectRequest(
				"https://driver-api.example:9001/liip/rest/lightning/order/getOrderDetailsForUserInfo",
				jsonRequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("订单详细", response.toString());
						// The dialog is dismissed before parsing, so it closes even when the
						// parsing below throws a JSONException.
						progressDialog.cancel();
						try {
							boolean b = response.getBoolean("success");
							if (b) {
								// 解析
								Gson gson = new Gson();
								model = gson.fromJson(
										response.getString("result"),
										OrderDetailsForUserModel.class);
								// The description comes from the first goods item only, so the
								// goods list is expected to hold at least one entry.
								desc_tv.setText(((DeliveryOrderItem) model
										.getGoods().get(0)).getMatkx());
								// A null code leaves the field as the layout set it. Code SL shows
								// the upstairs label, and any other non-null code shows the
								// install label.
								if (model.getServiceCode() != null) {
									if (model.getServiceCode().equals("SL")) {
										additionalServices_tv.setText("上楼");
									} else {
										additionalServices_tv.setText("安装");
									}
								}
								payfor_text.setText(model.getPayment());
								totalPrice_text.setText("￥"
										+ model.getOrderPayment()
												.getEstimateAmount());
								mileage_text
										.setText("预估里程："
												+ model.getOrderPayment()
														.getMileage() + "公里");
								initialPrice_text.setText("起步价：￥"
										+ model.getOrderPayment()
												.getInitialprice());
								// The over-mileage fee is derived here rather than read from the
								// server: estimate minus starting price, e.g. an estimate of 120
								// and a starting price of 80 give 40.0.
								double outMileage = model.getOrderPayment()
										.getEstimateAmount()
										- model.getOrderPayment()
												.getInitialprice();
								outMileage_text.setText("超里程费：￥"
										+ outMileage);
								insurance_price.setText("￥"
										+ model.getOrderPayment()
												.getInsuranceAmount());
								// Flag 0 shows the pickup time, 1 the dispatch time and 2 the
								// sign-off time, each paired with the matching model date.
								switch (flag) {
								case 0:
									time_hint.setText("提货时间：");
									appointment_tv.setText(model.getThDate());
									break;
								case 1:
									time_hint.setText("发货时间：");
									appointment_tv.setText(model
											.getDeliveryDate());
									break;
								case 2:
									time_hint.setText("签收时间：");
									appointment_tv.setText(model.getSignDate());
									break;
								default:
									break;
								}

								// 设置路线
								RouteAddress r = new RouteAddress();
								// The first route entry is the sender, built from the order's
								// from-address, contact, phone and coordinates. The coordinate
								// strings must parse as doubles.
								r.setAddress(model.getFromAddress());
								r.setContact(model.getFhrxm());
								r.setTel(model.getFhrTel());
								r.setLat(Double.parseDouble(model.getFhlat()));
								r.setLng(Double.parseDouble(model.getFhlng()));
								routeModels.add(r);
								// Receiving addresses are appended in server order after the
								// sender, so the sender is the first entry the adapter sees.
								for (int i = 0; i < model
										.getReceiveAddresses().size(); i++) {
									routeModels.add(model.getReceiveAddresses()
											.get(i));
								}
								// The adapter is built only after the list is complete, so the
								// first draw shows every stop.
								adapter = new RouteListAdapter(
										CharteredBusOrderDetailActivity.this,
										routeModels, 1);
								list.setAdapter(adapter);
							} else {
								// When success is false, the server's errorMessages text is shown.
								// If that key is missing, a JSONException is printed and no
								// message appears.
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
						Log.w("订单详细", error.toString());
						// Network or server errors only log and close the dialog, and the views
						// keep their layout defaults.
						progressDialog.cancel();
					}
				});
		// The request is queued and the dialog shown only when online. When offline, a toast asks
		// the user to connect and no retry is made.
		if (Utils.isOnline(this)) {
			requestQueue.add(req);
			progressDialog.show();
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.chartered_bus_order_detail_back_btn:
			finish();
			break;
		case R.id.chartered_bus_order_detail_path_btn: // 查看物流的点击事件
			// model is set only by a successful response, so taps before then do nothing instead
			// of dereferencing null.
			if (model == null) {
				break;
			}
			it.setClass(CharteredBusOrderDetailActivity.this,
					OrderProceduresActivity.class);
			// The tracking screen receives the order number under the key bstkd.
			it.putExtra("bstkd", model.getBstkd());
			startActivity(it);
			break;
		case R.id.chartered_bus_order_detail_route_layout: // 查看路线按钮的点击事件
			if (model == null) {
				break;
			}
			// Builds a page model from the detail and passes it to RouteMapActivity under the
			// order extra. The sender coordinates go into both the longitude/latitude pair and the
			// fhlat/fhlng pair.
			OrderListPageModel order = new OrderListPageModel(); // 临时订单对象
			order.setReceiverAddressList(model.getReceiveAddresses());
			order.setLongitude(Double.parseDouble(model.getFhlng()));
			order.setLatitude(Double.parseDouble(model.getFhlat()));
			order.setOrderStatus(model.getLastTrackingStatus());
			order.setOrderNo(model.getBstkd());
			order.setOrderType(model.getOrderType());
			order.setFhlat(Double.parseDouble(model.getFhlat()));
			order.setFhlng(Double.parseDouble(model.getFhlng()));
			it.setClass(CharteredBusOrderDetailActivity.this,
					RouteMapActivity.class);
			it.putExtra("order", order);
			startActivity(it);
			break;
		}
	}
}
