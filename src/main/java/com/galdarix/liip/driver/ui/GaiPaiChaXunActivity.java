/*
 * Lists incomplete orders that can be reassigned, fetched page by page with Volley and shown in a
 * pull-to-refresh list. The count field holds the current page number, orders holds every page
 * loaded so far, and lines records where the previous page ended so the list can scroll back there
 * after each reload. onResume and pull-down restart at page 1, while pull-up moves one page
 * forward; all three go through getOrderList. Its success callback replaces the list on page 1 and
 * appends on later pages, and a failure or offline check moves the page number back. Tapping a row
 * opens a detail screen chosen by the order type.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.WeiwanchengListAdapter;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.OrderListPageModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单查询页面
 * 
 */
public class GaiPaiChaXunActivity extends MyBaseActivity implements View.OnClickListener,
	AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private Button back_btn;
    private ProgressDialog progressDialog;
    private ListView listView;
    private WeiwanchengListAdapter adapter;

    private PullToRefreshListView mPullToRefreshListView;

	/**
	 * One-based page number sent as currPage; it is raised before a pull-up request and lowered
	 * again if that request fails.
	 */
	private int count = 1;
    private static final int MAXCOUNT = 20;
    private int lines = 0; // 用来标记listview最后显示数据的位置

    private List<OrderListPageModel> orders = new ArrayList<OrderListPageModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_gaipaichaxun);
	initView();
	// Created here after initView; onResume runs after onCreate, so the dialog already exists when
	// it is shown there.
	progressDialog = new ProgressDialog(this);
    }

    private void initView() {

	back_btn = (Button) findViewById(R.id.gaipai_chaxun_back_btn);
	mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.gaipai_chaxun_list);
	mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 可以支持上拉和下拉刷新操作
	listView = mPullToRefreshListView.getRefreshableView();

	mPullToRefreshListView.setOnRefreshListener(this);
	listView.setOnItemClickListener(this);
	back_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

	switch (v.getId()) {
	case R.id.gaipai_chaxun_back_btn:
	    finish();
	    break;

	default:
	    break;
	}
    }

    @Override
    protected void onResume() {

	super.onResume();
	// Runs on every return to this screen, so the list always reloads from page 1, for example
	// after closing a detail screen.
	progressDialog.show();
	count = 1;
	lines = 0;

	getOrderList();

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	count = 1;
	lines = 0;
	getOrderList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	// The page number rises before the request, so with count at 2 the request asks for page 3.
	count++;
	getOrderList();
    }

    /**
     * 改派服务 查看未完成运单
     */
    private void getOrderList() {

	final JSONObject jsonRequest = new JSONObject();
	try {
	    // The stored login context is parsed as a JSON object. If any put throws, the remaining
	    // fields are skipped and the request is still sent with the fields added so far.
	    jsonRequest.put("loginContext", new JSONObject(SharedPreferencesUtils.getLoginContext(this)));
	    jsonRequest.put("acctId", SharedPreferencesUtils.getUserId(this));
	    jsonRequest.put("completeType", 0);
	    jsonRequest.put("currPage", count);
	    jsonRequest.put("pageSize", MAXCOUNT);
	    jsonRequest.put("token", SharedPreferencesUtils.getToken(this));
	} catch (JSONException e) {
	    e.printStackTrace();
	}

	Log.d("改派查询列表参数", jsonRequest.toString());

	RequestQueue requestQueue = VolleyUtil.getInstance(this);
	JsonObjectRequest req = new JsonObjectRequest("https://api.example:9001/liip/rest/order/getModifyAssignInfoList",
		jsonRequest, new Response.Listener<JSONObject>() {

	    @Override
	    public void onResponse(JSONObject response) {

		Log.i("改派查询列表", response.toString());

		mPullToRefreshListView.onRefreshComplete(); // 停止刷新
		// Clearing only when the page is 1 makes onResume and pull-down replace the list, while
		// pull-up appends to it.
		if (count == 1) {
		    orders.clear(); // 第一页先清空
		}

		if (progressDialog.isShowing()) {
		    progressDialog.cancel();
		}

		// 订单集合
		List<OrderListPageModel> orderslist = new ArrayList<OrderListPageModel>();
		try {
		    boolean success = response.getBoolean("success");
		    if (success) { // 请求成功

			Type type = new TypeToken<List<OrderListPageModel>>() {
			}.getType();
			Gson gson = new Gson();
			List<OrderListPageModel> temp = gson.fromJson(response.getJSONObject("result")
				.getJSONArray("list").toString(), type);
			// An empty later page means the end has been reached; count stays at that empty page,
			// so the next pull-up asks for the page after it.
			if (temp.size() == 0 && count > 1) {
			    Toast.makeText(getApplicationContext(), "已经到底了，亲", Toast.LENGTH_SHORT).show();
			}
			for (int i = 0; i < temp.size(); i++) {
			    orders.add(temp.get(i));
			}

			// A new adapter is built over the whole accumulated list on every response.
			adapter = new WeiwanchengListAdapter(GaiPaiChaXunActivity.this, orders);
			listView.setAdapter(adapter);
			// The selection uses the size from before this page was added. For example, with 20
			// rows loaded, a second page makes 40 rows, the view jumps to row 20, and lines
			// becomes 40.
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

		Log.e("改派查询列表", error.toString());

		mPullToRefreshListView.onRefreshComplete(); // 停止刷新
		if (progressDialog.isShowing()) {
		    progressDialog.cancel();
		}
		// Undoes the pull-up increment so the same page is requested again next time; page 1 is
		// never lowered.
		if (count > 1) {
		    count--;
		}
	    }
	});

	// When offline, no request is queued and the same cleanup as the error callback runs here.
	if (Utils.isOnline(this)) {
	    requestQueue.add(req);
	} else {
	    Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
	    mPullToRefreshListView.onRefreshComplete(); // 停止刷新
	    if (progressDialog.isShowing()) {
		progressDialog.cancel();
	    }
	    if (count > 1) {
		count--;
	    }
	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	Intent intent = new Intent();
	// Row positions from the refreshable view are one higher than the indexes in orders, so
	// position 1 maps to orders.get(0).
	if (orders.get(position - 1).getOrderType().equals("HEA")) { // 包车运单
	    intent.putExtra("deliveryOrderId", orders.get(position - 1).getDeOrderId());
	    intent.putExtra("flag", 1);
	    intent.setClass(GaiPaiChaXunActivity.this, CharteredBusOrderDetailActivity.class);
	} else if (orders.get(position - 1).getOrderType().equals("HEQ")) { // 需求运单
	    intent.putExtra("deliveryOrderId", orders.get(position - 1).getDeOrderId());
	    intent.putExtra("flag", 1);
	    intent.setClass(GaiPaiChaXunActivity.this, DemandOrderDetailActivity.class);
	} else {
	    intent.putExtra("dd_type", "wei");
	    intent.putExtra("order", orders.get(position - 1));
	    intent.setClass(GaiPaiChaXunActivity.this, DDDetailActivity.class);
	}
	startActivity(intent);
    }
}
