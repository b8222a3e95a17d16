/*
 * Loads a paged list of orders from the server, lets the user tick orders, and passes the ticked
 * ones as DispatchBill objects to DriverList2Activity. Pulling down resets paging to page 1 and
 * replaces the list; pulling up asks for the next page and appends it. Tick state lives in the
 * adapter's static mChecked list, read by the same index as orders. Handler message 0 recounts the
 * ticked entries into selCount, and that count decides whether the dispatch button proceeds. The
 * count and lines fields are shared between the refresh callbacks and the response listener.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.FenbaoPeichedanListAdapter;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.DispatchBill;
import com.galdarix.liip.driver.model.OrderListPageModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运单分发
 */
public class Yundanfengfa2Activity extends MyBaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private Button back_btn;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;
	/**
	 * Handed to the adapter at construction; the response listener clears and appends to this same
	 * list rather than assigning a new one.
	 */
	private List<OrderListPageModel> orders = new ArrayList<OrderListPageModel>();
	private FenbaoPeichedanListAdapter adapter;
	private TextView sel_count_tv;
	private ProgressDialog mProgressDialog;
	private Button fenpei_btn;
	/**
	 * Number of ticked rows, rebuilt by handler message 0; onClick dispatches only while it is
	 * above zero.
	 */
	private int selCount = 0;
	private Double volums = 0.0;

	
	private static final int MAXCOUNT = 20;//设定每页查询20条
	/**
	 * One-based page number sent as currPage; a pull-up increments it before the request, and a
	 * failed or offline request steps it back so the next pull-up asks for the same page again.
	 */
	private int count = 1;//设定查询次数
	/**
	 * Size of orders before the newest page was appended, i.e. the index of its first new row:
	 * after page 1 returns 20 rows it is 20, so when page 2 arrives nextInit(20) and
	 * setSelection(20) run and it then becomes 40.
	 */
	private int lines = 0;
	
	// 消息处理 0点击选中框
	private Handler mHandler = new Handler() {
		// The handler is given to the adapter and is also sent message 0 after a first-page load;
		// every mChecked entry is recounted rather than adjusted, so mChecked [true, false, true]
		// gives selCount 2, shown as "2".
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				selCount = 0;
				volums = 0.0;
				for (int i = 0; i < FenbaoPeichedanListAdapter.mChecked.size(); i++) {
					if (FenbaoPeichedanListAdapter.mChecked.get(i)) {
						selCount++;
					}
				}
				sel_count_tv.setText(selCount + "");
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
		this.setContentView(R.layout.yundanfenfa2_activity);
		mProgressDialog = new ProgressDialog(this);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		back_btn = (Button) findViewById(R.id.yundanfenfa_back_btn);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.yundanfenfa_list);
		listView = mPullToRefreshListView.getRefreshableView();

		sel_count_tv = (TextView) findViewById(R.id.xuanzhong_count_text);
		fenpei_btn = (Button) findViewById(R.id.fenpei_btn);
		back_btn.setOnClickListener(this);
		fenpei_btn.setOnClickListener(this);
		// BOTH enables pull-down and pull-up, routed to onPullDownToRefresh and onPullUpToRefresh
		// below.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		mProgressDialog = new ProgressDialog(this);
		adapter = new FenbaoPeichedanListAdapter(Yundanfengfa2Activity.this, orders, mHandler);
		listView.setAdapter(adapter);
		// The dialog is closed again in the success, error and offline paths of
		// getOrderForModifyList.
		mProgressDialog.show();
		getOrderForModifyList();
	}

	/**
	 * 运单转排成订单列表
	 */
	private void getOrderForModifyList() {
		// The body carries the page number and page size from count and MAXCOUNT, plus the stored
		// user id and token.
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("acctId", SharedPreferencesUtils.getUserId(this));
			jsonRequest.put("currPage", count);//默认当前页
			jsonRequest.put("pageSize", MAXCOUNT);//默认每页的条数
			jsonRequest.put("token", SharedPreferencesUtils.getToken(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("运单转派订单列表参数", jsonRequest.toString());
		RequestQueue requestQueue = VolleyUtil.getInstance(this);
		JsonObjectRequest req = new JsonObjectRequest("https://driver-api.example:9001/liip/rest/order/getOrderForModifyList", jsonRequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("运单转派订单列表", response.toString());
						if (mProgressDialog.isShowing()) {
							mProgressDialog.cancel();
						}
						// Ends the pull-to-refresh spinner whatever the response contains.
						mPullToRefreshListView.onRefreshComplete();
						// Page 1 replaces the list, so a pull-down does not duplicate rows already
						// shown.
						if (count == 1) {
							orders.clear();
						}
						List<OrderListPageModel> bills = new ArrayList<OrderListPageModel>();
						try {
							boolean success = response.getBoolean("success");
							if (success) {
								// TypeToken keeps the generic element type so Gson builds
								// OrderListPageModel objects rather than plain maps.
								Type type = new TypeToken<List<OrderListPageModel>>() {
								}.getType();
								Gson gson = new Gson();
								bills = gson.fromJson(response.getJSONArray("result").toString(), type);
								// An empty page after the first is reported to the user as the end
								// of the list.
								if (bills.size() == 0 && count>1) {
									Toast.makeText(Yundanfengfa2Activity.this, "已经到底了，亲", Toast.LENGTH_SHORT).show();
								}
								for (int i=0;i<bills.size();i++) {
									orders.add(bills.get(i));
								}
								// The first page calls adapter.init and then sends message 0 so
								// selCount is recomputed for the new list; later pages call
								// nextInit with the index where the new rows start.
								if (count == 1) {
									adapter.init();
									mHandler.sendEmptyMessage(0);
								} else {
									adapter.nextInit(lines);
								}
							
								adapter.notifyDataSetChanged();
								
								// Scrolls to the first newly added row using the old size before
								// lines is advanced to the new total; swapping these two lines
								// would jump past the new rows.
								listView.setSelection(lines);
								lines = orders.size();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("运单转派订单列表", error.toString());
						mPullToRefreshListView.onRefreshComplete();
						// Rolls back the increment made by onPullUpToRefresh; page 1 is never
						// decremented.
						if (count > 1) {
							count--;
						}
						if (mProgressDialog.isShowing()) {
							mProgressDialog.cancel();
						}
					}
				});
		// When offline the request is never queued, so the same cleanup and page rollback as the
		// error listener happen here.
		if (Utils.isOnline(this)) {
			requestQueue.add(req);
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
			mPullToRefreshListView.onRefreshComplete();
			if (mProgressDialog.isShowing()) {
				mProgressDialog.cancel();
			}
			if (count > 1) {
				count--;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yundanfenfa_back_btn:
			finish();
			break;
		case R.id.fenpei_btn:
			if (selCount > 0) {
				Intent intent = new Intent(this, DriverList2Activity.class);
				ArrayList<DispatchBill> dispatchBills = new ArrayList<DispatchBill>();
				// Index i of mChecked is taken to be the same order as index i of orders, so the
				// two lists must stay the same length and order.
				for (int i = 0; i < FenbaoPeichedanListAdapter.mChecked.size(); i++) {
					if (FenbaoPeichedanListAdapter.mChecked.get(i)) {
						DispatchBill dispatchBill = new DispatchBill();
						dispatchBill.setDispatchBillId(orders.get(i).getOrderId());
						// Concatenating with an empty string turns the vehicle id into its string
						// form.
						dispatchBill.setVehicleId(orders.get(i).getVehicleId()+"");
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
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets both paging fields so the response clears the list and scrolls to the top.
		count = 1;
		lines = 0;
		getOrderForModifyList();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The response for this page is appended after the rows already loaded.
		count++;
		getOrderForModifyList();
	}
}
