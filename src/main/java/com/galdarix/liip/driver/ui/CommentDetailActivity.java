/*
 * Shows the evaluations of one order. onCreate takes the order object from the intent extra order.
 * initView fills the header from that object and then requests the evaluation items. The success
 * callback parses them into groups for an expandable list and opens every group. The order extra
 * must be present, since initView reads it without a null check.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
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
import com.galdarix.liip.driver.adapter.CommentDetailListAdapter;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.OrderEvaluation;
import com.galdarix.liip.driver.model.OrderListPageModel;
import com.galdarix.liip.driver.model.RouteAddress;
import com.galdarix.liip.driver.parse.Json2OrderEvaluations;
import com.galdarix.liip.driver.widget.MyExpandableListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 列表评价项信息
 */
public class CommentDetailActivity extends MyBaseActivity implements
		View.OnClickListener {

	private Button back_btn;
	// 控件
	private TextView orderNo_tv, time_tv, addr_tv, name_tv, phone_tv;
	// 进度条
	private ProgressDialog progressDialog;
	private MyExpandableListView listView;
	private CommentDetailListAdapter adapter;
	// 订单
	private OrderListPageModel order;
	// 评价项
	private List<OrderEvaluation> evaluations;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ddpj_activity);
		// The order is read before initView, which uses it both for the header and for the
		// request's trackingBillId.
		order = (OrderListPageModel) getIntent().getSerializableExtra("order");
		initView();
	}

	private void initView() {
		// 获取控件
		back_btn = (Button) findViewById(R.id.ddpingjia_back_btn);
		orderNo_tv = (TextView) findViewById(R.id.ddpingjia_orderNo_text);
		time_tv = (TextView) findViewById(R.id.ddpingjia_time_text);
		addr_tv = (TextView) findViewById(R.id.ddpingjia_addr_text);
		name_tv = (TextView) findViewById(R.id.ddpingjia_name_text);
		phone_tv = (TextView) findViewById(R.id.ddpingjia_phone_text);
		listView = (MyExpandableListView) findViewById(R.id.ddpj_expandablelist);
		// Passing null hides the expand arrow, since every group is opened after loading anyway.
		listView.setGroupIndicator(null);
		// 设置监听
		back_btn.setOnClickListener(this);
		// 设置控件值
		orderNo_tv.setText(order.getOrderNo());
		time_tv.setText("签收时间："+order.getOrderPreDt());
		// Order type W takes contact data from the customer fields. Any other type uses the first
		// receiver address, so the type must be non-null and, for other types, the address list
		// non-empty.
		if(order.getOrderType().equals("W")){
			addr_tv.setText(order.getCustomerAddr());
			name_tv.setText(order.getCustomerName());
			phone_tv.setText(order.getContactPhoneNum());
		}else{
			addr_tv.setText(order.getReceiverAddressList().get(0).getAddress());
			name_tv.setText(order.getReceiverAddressList().get(0).getContact());
			phone_tv.setText(order.getReceiverAddressList().get(0).getTel());
		}
		// 实例化进度条
		progressDialog = new ProgressDialog(this);
		// 获取
		getEvaluaItem();
	}

	// 评价项访问网络
	private void getEvaluaItem() {
		JSONObject jsonRequest = new JSONObject();
		try {
			// loginContext is stored as a JSON string and parsed back into an object. If that
			// parse or any put fails, the exception is printed, the remaining fields are not
			// added, and the request is still sent.
			jsonRequest.put(
					"loginContext",
					new JSONObject(SharedPreferencesUtils
							.getLoginContext(this)));
			jsonRequest.put("trackingBillId", order.getOrderId());
			jsonRequest.put("token",SharedPreferencesUtils.getToken(this));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestQueue requestQueue = VolleyUtil.getInstance(this);
		JsonObjectRequest req = new JsonObjectRequest(
				"https://driver-api.example:9001/liip/rest/order/getOrderListForEvaluaItem",
				jsonRequest, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						progressDialog.cancel();
						Log.i("评价信息", response.toString());
						try {
							boolean b = response.getBoolean("success");
							if (b) {
								// 解析
								evaluations = Json2OrderEvaluations
										.json2OrderEvaluations(response);
								adapter = new CommentDetailListAdapter(
										CommentDetailActivity.this, evaluations);
								listView.setAdapter(adapter);
								// Expanding must follow setAdapter, because the group count is
								// read from the new adapter.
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
						// Errors only log and close the dialog; the header stays filled and the
						// list stays empty.
						Log.e("评价信息", error.toString());
						progressDialog.cancel();
					}
				});
		// When offline, no request is queued, the dialog is not shown and only a toast appears.
		if (Utils.isOnline(this)) {
			requestQueue.add(req);
			progressDialog.show();
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 展开评价列表
	private void setExpand() {
		// Opens groups 0 to count minus 1; with zero groups the loop does nothing.
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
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
		switch (v.getId()) {
		case R.id.ddpingjia_back_btn:
			finish();
			break;
		}
	}
}
