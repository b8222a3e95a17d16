/*
 * Loads the user's schedules in a single request with state "zhuanbao", shows them in an
 * expandable list with every group opened, and displays the summed peicheSize of the ticked
 * schedules. Tick state is kept in adapter.mChecked, indexed in the same order as schedules, and
 * handler message 0 recomputes both the ticked count and the volume total. The dispatch button
 * sends a DispatchBill for each ticked schedule to DriverListActivity. A started activity that
 * returns result code 1001 causes the list to be reloaded. The request queue is created on first
 * load and stopped in onDestroy.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.Yundanfenfa2Adapter;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.DispatchBill;
import com.galdarix.liip.driver.model.Schedule;
import com.galdarix.liip.driver.parse.Json2Schedule;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运单分发
 */
public class YundanfengfaActivity extends MyBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Button back_btn;
	private ExpandableListView listView;
	/**
	 * Replaced as a whole, together with a new adapter, on each successful load.
	 */
	private List<Schedule> schedules;
	private Yundanfenfa2Adapter adapter;
	private TextView sel_count_tv;
	private ProgressDialog mProgressDialog;
	/**
	 * Number of ticked schedules (not a page number); onClick dispatches only while it is above
	 * zero.
	 */
	private int count = 0;
	private Button fenpei_btn;
	private Double volums = 0.0;
	/**
	 * Created on first load, reused for reloads, then stopped and cleared in onDestroy.
	 */
	private RequestQueue requestQueue;

	// 消息处理 0点击选中框
	private Handler mHandler = new Handler() {
		// Entries whose peicheSize is null, empty or the text "null" count as ticked but add
		// nothing to the sum; with ticked sizes "1.5" and "2", count is 2 and volums is 3.5.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				count = 0;
				volums = 0.0;
				for (int i = 0; i < adapter.mChecked.size(); i++) {
					if (adapter.mChecked.get(i)) {
						count++;
						if (schedules.get(i).getPeicheSize() != null && !schedules.get(i).getPeicheSize().equals("")
								&& !schedules.get(i).getPeicheSize().equals("null"))
							volums += Double.parseDouble(schedules.get(i).getPeicheSize());
					}
				}
				// The pattern keeps at least one integer digit and exactly two decimals, so 3.5
				// shows as "3.50" and 0 as "0.00"; the label shows this total, not count.
				DecimalFormat df = new DecimalFormat("######0.00");
				sel_count_tv.setText(df.format(volums));
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yundanfenfa_activity);
		mProgressDialog = new ProgressDialog(this);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		back_btn = (Button) findViewById(R.id.yundanfenfa_back_btn);

		listView = (ExpandableListView) findViewById(R.id.yundanfenfa_list);
		sel_count_tv = (TextView) findViewById(R.id.xuanzhong_count_text);
		fenpei_btn = (Button) findViewById(R.id.fenpei_btn);
		back_btn.setOnClickListener(this);
		fenpei_btn.setOnClickListener(this);
		// Removes the default expand arrow; groups are opened in code by setExpand instead.
		listView.setGroupIndicator(null);
		getScheduleListByAcctountId();
	}

	/**
	 * 设置listview弹出
	 */
	private void setExpand() {
		// Needs the adapter already set on the list, because the group count comes from it.
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			listView.expandGroup(i);
		}
	}

	/**
	 * 根据登录用户id查询排车
	 */
	private void getScheduleListByAcctountId() {
		JSONObject jsonRequest = new JSONObject();
		try {
			// The body sends a fixed state value together with the stored user id and token.
			jsonRequest.put("state", "zhuanbao");
			jsonRequest.put("userId", SharedPreferencesUtils.getUserId(this));
			jsonRequest.put("token", SharedPreferencesUtils.getToken(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		JsonObjectRequest req = new JsonObjectRequest("https://driver-api.example:9001/liip/rest/order/getScheduleListForDispatchOnlyByAcctId",
				jsonRequest, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("运单排成与转包查询", response.toString());
						// The dialog is cancelled whether or not the response reports success.
						mProgressDialog.cancel();
						try {
							boolean success = response.getBoolean("success");
							if (success) {
								schedules = Json2Schedule.json2Schedules(response);
								// A new adapter on every load starts from fresh tick state, so
								// selections made before a reload are not kept.
								adapter = new Yundanfenfa2Adapter(YundanfengfaActivity.this, schedules, mHandler);
								listView.setAdapter(adapter);
								setExpand();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("运单排成与转包查询", error.toString());
						mProgressDialog.cancel();
					}
				});
		if (Utils.isOnline(this)) {
			requestQueue.add(req);
			// The dialog is shown only when a request is actually queued; offline, only the toast
			// appears.
			mProgressDialog.show();
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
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
	protected void onDestroy() {
		// Stopping halts pending requests, and clearing the field means a later load would create
		// a new queue.
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yundanfenfa_back_btn:
			finish();
			break;
		case R.id.fenpei_btn:
			if (count > 0) {
				Intent intent = new Intent(this, DriverListActivity.class);
				ArrayList<DispatchBill> dispatchBills = new ArrayList<DispatchBill>();
				for (int i = 0; i < adapter.mChecked.size(); i++) {
					if (adapter.mChecked.get(i)) {
						DispatchBill dispatchBill = new DispatchBill();
						// Only the dispatch bill id is copied into each DispatchBill; index i of
						// mChecked is read as index i of schedules.
						dispatchBill.setDispatchBillId(schedules.get(i).getDispatchBillId());
						dispatchBills.add(dispatchBill);
					}
				}
				intent.putExtra("dispatchBill", dispatchBills);
				startActivityForResult(intent, 1001);
			} else {
				Toast.makeText(this, "请至少选择一条订单", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes the schedule at the clicked position to FenbaoPeichedanActivity under request
		// code 1001.
		Intent intent = new Intent(this, FenbaoPeichedanActivity.class);
		intent.putExtra("schedule", schedules.get(position));
		startActivityForResult(intent, 1001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This compares resultCode, not requestCode, so any started activity that finishes with
		// result 1001 triggers a fresh load.
		if (resultCode == 1001) {
			getScheduleListByAcctountId();
		}
	}
}
