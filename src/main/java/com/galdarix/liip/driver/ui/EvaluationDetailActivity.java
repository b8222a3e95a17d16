/*
 * Shows one delivery order's header details and the evaluation list fetched for it from the
 * server. onCreate takes the order passed in the intent, and initView fills the header from it and
 * creates the progress dialog. getEvaluaItem then posts the account, order id and token; its
 * success callback parses the reply into evaluations, binds them to the expandable list through
 * the adapter and opens every group. The progress dialog is shown only when the request is queued,
 * and it is cancelled in both the response and error callbacks.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.CommentDetailListAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.DeliveryOrderListModel;
import com.galdarix.liip.driver.model.OrderEvaluation;
import com.galdarix.liip.driver.parse.Json2OrderEvaluations;
import com.galdarix.liip.driver.widget.MyExpandableListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationDetailActivity extends MyBaseActivity implements
		View.OnClickListener {

	// 返回

	private ImageButton back_btn;

	// 订单编号

	private TextView bstkd_tv;

	// 下单时间

	private TextView time_tv;

	// 客户信息

	private TextView customer_tv;

	// 送往站点

	private TextView to_station_tv;

	// 订单评价

	private MyExpandableListView listView;

	private CommentDetailListAdapter adapter;

	private DeliveryOrderListModel order;

	private TextView customer_phone_tv;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation_detail);
		// The caller must put a DeliveryOrderListModel under "order"; initView dereferences it at
		// once, so the extra must be present.
		order = (DeliveryOrderListModel) getIntent().getSerializableExtra(
				"order");
		// initView must run first because it creates the progress dialog and finds the list that
		// getEvaluaItem and its callback use.
		initView();
		getEvaluaItem();
	}

	private void initView() {
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		bstkd_tv = (TextView) findViewById(R.id.bstkd_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		customer_tv = (TextView) findViewById(R.id.customer_tv);
		to_station_tv = (TextView) findViewById(R.id.to_station_tv);
		listView = (MyExpandableListView) findViewById(R.id.ddpj_expandablelist);
		customer_phone_tv = (TextView) findViewById(R.id.customer_phone_tv);
		back_btn.setOnClickListener(this);
		bstkd_tv.setText(order.getOrderNo());
		time_tv.setText(order.getOrderPreDt());
		customer_tv.setText(order.getCustomerName());
		to_station_tv.setText(order.getCustomerAddr());
		customer_phone_tv.setText(order.getContactPhoneNum());
		listView.setGroupIndicator(null);
		progressDialog = new ProgressDialog(this);
		// Not cancelable, so the user cannot close it with back; only the request callbacks close
		// it.
		progressDialog.setCancelable(false);
	}

	/**
	 * Set only by a successful response; it stays null before that and after a failed or offline
	 * request.
	 */
	private List<OrderEvaluation> evaluations;

	private void getEvaluaItem() {
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("accountId", SharedPreferencesUtils.getUserId(this));
			requestJson.put("trackingBillId", order.getOrderId());
			requestJson.put("token", SharedPreferencesUtils.getToken(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestQueue queue = VolleyUtil.getInstance(EvaluationDetailActivity.this);
		JsonObjectRequest checkRequest = new JsonObjectRequest(
				"https://app.driver-service.example/liip/rest/secondary/order/getOrderListForEvaluaItem", requestJson,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Cancelled before parsing so the dialog closes even if the reply lacks
						// the expected keys.
						progressDialog.cancel();
						LogUtils.i("评价信息", response.toString());
						try {
							// A reply without a "success" key throws here and is only logged,
							// leaving the list without an adapter.
							if (response.getBoolean("success")) {
								evaluations = Json2OrderEvaluations
										.json2OrderEvaluations(response);
								adapter = new CommentDetailListAdapter(
										EvaluationDetailActivity.this,
										evaluations);
								listView.setAdapter(adapter);
								// Must follow setAdapter, since the group count is read from the
								// adapter just set.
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
						LogUtils.e("评价信息", error.toString());
						progressDialog.cancel();
					}
				});

		if (Utils.isOnline(EvaluationDetailActivity.this)) {
			queue.add(checkRequest);
			// Shown after queueing; when offline only the toast appears, and no dialog or request
			// is made.
			progressDialog.show();
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 设置订单评价全部展开
	 */
	private void setExpand() {
		// For example, three evaluation groups give indices 0, 1 and 2, each expanded in turn.
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			listView.expandGroup(i);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

}
