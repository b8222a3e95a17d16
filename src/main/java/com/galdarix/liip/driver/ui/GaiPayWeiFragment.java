/*
 * Shows a paged, pull-to-refresh list of orders from the getModifyAssignInfoList service, queried
 * with completeType 0 and an optional text search. onResume, pull-down and the search button reset
 * to page 1 and call getOrderList, while pull-up moves to the next page first. getOrderList posts
 * a JSON request through the shared Volley queue. Its callbacks append the returned page to
 * orders, rebuild the adapter and scroll to the first new row. count, lines and the bstkd/tknum
 * filters are fields shared by all these paths, so a search filter stays in force for later paging
 * and resumes. Tapping a row opens one of three detail screens chosen by order type.
 */
package com.galdarix.liip.driver.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GaiPayWeiFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener ,View.OnClickListener{
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;
	private Activity mActivity;
	private View rootView;
	private WeiwanchengListAdapter adapter;
	/**
	 * Accumulates every page loaded since the last reset to page 1, and the adapter is rebuilt
	 * over this same list after each reply.
	 */
	private List<OrderListPageModel> orders = new ArrayList<OrderListPageModel>(); 
	/**
	 * One-based page number sent as currPage. It steps back by one when a load of a later page
	 * fails or the device is offline.
	 */
	private int count=1;
	private static final int MAXCOUNT = 20;
	private ProgressDialog progressDialog;
	/**
	 * Row count before the latest page was appended, used as the scroll target. After page 1
	 * returns 20 orders it is 20, and when page 2 adds 20 more the list is positioned at row 20
	 * and lines becomes 40.
	 */
	private int lines = 0;
	private RelativeLayout wei_search_layout;
	private Button type_btn,search_btn;
	/**
	 * With 0 the search text is sent as bstkd, and with 1 it is sent as tknum. The type button
	 * toggles it.
	 */
	private int flag=0;
	/**
	 * Search filters. At most one is non-null after a search, and both persist into later paging
	 * and resumes until the next search.
	 */
	private String bstkd,tknum;
	private EditText wei_search_edit;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dd_list_list_fragment, container, false);
		wei_search_layout = (RelativeLayout)rootView.findViewById(R.id.wei_search_layout);
		type_btn = (Button)rootView.findViewById(R.id.wei_type_btn);
		search_btn = (Button)rootView.findViewById(R.id.wei_search_btn);
		wei_search_edit = (EditText)rootView.findViewById(R.id.wei_search_edit);
		mPullToRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.dq_dd_list);
		listView = mPullToRefreshListView.getRefreshableView();

		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		type_btn.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		wei_search_layout.setVisibility(View.VISIBLE);
		type_btn.setText("按提单号");
		// Created here so onResume can show it. The reply, error and offline paths of getOrderList
		// all cancel it.
		progressDialog = new ProgressDialog(mActivity);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// umeng统计
		MobclickAgent.onPageEnd("GaiPayWeiFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		// umeng统计
		MobclickAgent.onPageStart("GaiPayWeiFragment");
		// Runs on every resume, including a return from a detail screen, so the list reloads page
		// 1 with the current filters.
		progressDialog.show();
		count = 1;
		lines = 0;
		getOrderList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position counts the pull-to-refresh header row
		Intent intent = new Intent();
		// equals is called on the returned order type, so a null type would throw here. Any type
		// other than the two checked falls through to DDDetailActivity with the whole order as an
		// extra.
		if(orders.get(position - 1).getOrderType().equals("HEA")){
			intent.putExtra("deliveryOrderId", orders.get(position - 1).getDeOrderId());
			// This list passes flag 1 where GaiPayYiFragment passes 2 to the same detail screens.
			intent.putExtra("flag", 1);
			intent.setClass(mActivity, CharteredBusOrderDetailActivity.class);
		}else if(orders.get(position - 1).getOrderType().equals("HEQ")){
			intent.putExtra("deliveryOrderId", orders.get(position - 1).getDeOrderId());
			intent.putExtra("flag", 1);
			intent.setClass(mActivity, DemandOrderDetailActivity.class);
		}else{
			intent.putExtra("dd_type", "wei");
			intent.putExtra("order", orders.get(position - 1));
			intent.setClass(mActivity, DDDetailActivity.class);
		}
		
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting count and lines makes the reply replace orders instead of appending to it.
		count = 1;
		lines = 0;
		getOrderList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// count has no upper bound here. An empty later page only triggers a toast in the reply.
		count++;
		getOrderList();
	}

	private void getOrderList() {
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("loginContext", new JSONObject(
					SharedPreferencesUtils.getLoginContext(mActivity)));
			jsonRequest.put("acctId", SharedPreferencesUtils.getUserId(mActivity));
			// completeType 0 separates this query from GaiPayYiFragment's, which sends 1 to the
			// same endpoint.
			jsonRequest.put("completeType", 0);
			jsonRequest.put("currPage", count);
			jsonRequest.put("pageSize", MAXCOUNT);
			jsonRequest.put("token",SharedPreferencesUtils.getToken(mActivity));
			// A null filter leaves its key out of the request, because org.json's put removes the
			// mapping for a null value.
			jsonRequest.put("bstkd", bstkd);
			jsonRequest.put("tknum", tknum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// token and login context are kept out of the log
		Log.d("未完成改派查询列表参数", "currPage=" + count + ", bstkd=" + bstkd + ", tknum=" + tknum);
		RequestQueue requestQueue = VolleyUtil.getInstance(mActivity);
		JsonObjectRequest req = new JsonObjectRequest("https://app.logistics.example:9001/liip/rest/order/"
				+ "getModifyAssignInfoList", jsonRequest,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.i("未完成改派查询列表", response.toString());
						mPullToRefreshListView.onRefreshComplete();
						// Clearing happens when the reply arrives rather than before the request,
						// so the old rows stay visible until new data comes in.
						if (count == 1) {
							orders.clear();
						}
						if(progressDialog.isShowing()){
							progressDialog.cancel();
						}
						List<OrderListPageModel> temp = new ArrayList<OrderListPageModel>();
						try {
							// When success is false, nothing is appended and no new adapter is
							// set. A missing result or list key throws JSONException, which is
							// caught below.
							boolean success = response.getBoolean("success");
							if (success) {
								Type type = new TypeToken<List<OrderListPageModel>>() {
								}.getType();
								Gson gson = new Gson();
								temp = gson.fromJson(response
										.getJSONObject("result")
										.getJSONArray("list").toString(), type);
								// An empty page beyond the first only shows a toast, and count
								// keeps its advanced value.
								if (temp.size() == 0&&count>1) {
									Toast.makeText(mActivity, "已经到底了，亲",
											Toast.LENGTH_SHORT).show();
								}
								for (int i = 0; i < temp.size(); i++) {
									orders.add(temp.get(i));
								}
								// A new adapter is set on every reply, which resets the scroll
								// position, hence the setSelection call that follows.
								adapter = new WeiwanchengListAdapter(mActivity,
										orders);
								listView.setAdapter(adapter);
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
						Log.e("未完成改派查询列表", error.toString());
						mPullToRefreshListView.onRefreshComplete();
						if(progressDialog.isShowing()){
							progressDialog.cancel();
						}
						// Rolling back the page lets the next pull-up request the same page again.
						// For example, a failed page 3 leaves count at 2, and the next pull-up
						// asks for page 3 again.
						if (count > 1) {
							count--;
						}
					}
				});
		// When offline the request is never queued, and the same cleanup as the error callback
		// runs here so the refresh indicator and dialog are dismissed.
		if (Utils.isOnline(mActivity)) {
			requestQueue.add(req);
		} else {
			Toast.makeText(mActivity, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
			mPullToRefreshListView.onRefreshComplete();
			if(progressDialog.isShowing()){
				progressDialog.cancel();
			}
			if (count > 1) {
				count--;
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wei_type_btn://选择提单号还是运单号查询
			if (flag == 0) {
				type_btn.setText("按运单号");
				flag = 1;
			}else{
				type_btn.setText("按提单号");
				flag = 0;
			}
			break;
		case R.id.wei_search_btn://查询
			
			// Both filters are cleared first so that only one is sent, and an empty text box
			// searches with no filter at all.
			bstkd = null;
			tknum = null;
			if (wei_search_edit.getText().length() != 0) {
				if (flag == 0) {
					bstkd = wei_search_edit.getText().toString();
				}else{
					tknum = wei_search_edit.getText().toString();
				}
			}
			count = 1;
			lines = 0;
			getOrderList();
			break;

		default:
			break;
		}
		
	}
	private void getOrderListByTknum() {
		
	}
	private void getOrderListByBstkd() {
	
	}

}
