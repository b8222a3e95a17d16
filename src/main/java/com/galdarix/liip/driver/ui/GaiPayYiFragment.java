/*
 * Shows a paged, pull-to-refresh list of orders from the getModifyAssignInfoList service, queried
 * with completeType 1 and with no search filter or progress dialog. onResume and pull-down reset
 * to page 1, and pull-up advances the page. Each of these paths then calls getOrderList, whose
 * Volley callbacks append the returned page to orders, rebuild the adapter and scroll to the first
 * new row. The page counter count and the scroll anchor lines are the state these paths share.
 * Tapping a row opens one of three detail screens chosen by order type.
 */
package com.galdarix.liip.driver.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.galdarix.liip.driver.adapter.YiwanchengListAdapter;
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

public class GaiPayYiFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;
	private Activity mActivity;
	private View rootView;
	private YiwanchengListAdapter adapter;
	/**
	 * Pages accumulated since the last reset to page 1. The list is replaced when a page-1 reply
	 * arrives.
	 */
	private List<OrderListPageModel> orders = new ArrayList<OrderListPageModel>(); 
	/**
	 * One-based page number sent as currPage. It is stepped back by one when a later page fails to
	 * load or the device is offline.
	 */
	private int count=1;
	private static final int MAXCOUNT = 20;
	/**
	 * Size of orders before the newest page, used as the scroll target. With 20 rows loaded and 20
	 * more arriving, the list is positioned at row 20 and lines becomes 40.
	 */
	private int lines = 0;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dd_list_list_fragment, container, false);
		mPullToRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.dq_dd_list);
		listView = mPullToRefreshListView.getRefreshableView();

		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		return rootView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// umeng统计
		MobclickAgent.onPageEnd("GaiPayYiFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		// umeng统计
		MobclickAgent.onPageStart("GaiPayYiFragment");
		// Every resume, such as a return from a detail screen, reloads from page 1.
		count = 1;
		lines = 0;
		getOrderList();

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position counts the pull-to-refresh header row
		Intent intent = new Intent();
		// equals is called on the returned order type, so a null type would throw here.
		if(orders.get(position - 1).getOrderType().equals("HEA")){
			intent.putExtra("deliveryOrderId", orders.get(position - 1).getDeOrderId());
			// This list passes flag 2 to the detail screens, while GaiPayWeiFragment passes 1.
			intent.putExtra("flag", 2);
			intent.setClass(mActivity, CharteredBusOrderDetailActivity.class);
		}else if(orders.get(position - 1).getOrderType().equals("HEQ")){
			intent.putExtra("deliveryOrderId", orders.get(position - 1).getDeOrderId());
			intent.putExtra("flag", 2);
			intent.setClass(mActivity, DemandOrderDetailActivity.class);
		}else{
			// Same fallback as GaiPayWeiFragment, but with dd_type "yi" instead of "wei".
			intent.putExtra("dd_type", "yi");
			intent.putExtra("order", orders.get(position - 1));
			intent.setClass(mActivity, DDDetailActivity.class);
		}
		startActivity(intent);
	}	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting both fields makes the reply clear orders and scroll back to the top.
		count = 1;
		lines = 0;
		getOrderList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// count has no upper bound here. An empty later page only shows a toast in the reply, and
		// count keeps its advanced value.
		count++;
		getOrderList();
	}

	private void getOrderList() {
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("loginContext", new JSONObject(
					SharedPreferencesUtils.getLoginContext(mActivity)));
			jsonRequest.put("acctId", SharedPreferencesUtils.getUserId(mActivity));
			// completeType 1 separates this query from GaiPayWeiFragment's, which sends 0 to the
			// same endpoint with optional bstkd and tknum filters.
			jsonRequest.put("completeType", 1);
			jsonRequest.put("currPage", count);
			jsonRequest.put("pageSize", MAXCOUNT);
			jsonRequest.put("token",SharedPreferencesUtils.getToken(mActivity));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// token and login context are kept out of the log
		Log.d("已完成改派查询列表参数", "currPage=" + count);
		RequestQueue requestQueue = VolleyUtil.getInstance(mActivity);
		JsonObjectRequest req = new JsonObjectRequest("https://app.logistics.example:9001/liip/rest/order/"
				+ "getModifyAssignInfoList", jsonRequest,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.i("已完成改派查询列表", response.toString());
						mPullToRefreshListView.onRefreshComplete();
						// Clearing on reply keeps the previous rows on screen until the new data
						// arrives.
						if (count == 1) {
							orders.clear();
						}
						List<OrderListPageModel> temp = new ArrayList<OrderListPageModel>();
						try {
							// A false success leaves orders unchanged apart from the page-1 clear
							// above. A missing result or list key throws JSONException, which is
							// caught below.
							boolean success = response.getBoolean("success");
							if (success) {
								Type type = new TypeToken<List<OrderListPageModel>>() {
								}.getType();
								Gson gson = new Gson();
								temp = gson.fromJson(response
										.getJSONObject("result")
										.getJSONArray("list").toString(), type);
								if (temp.size() == 0&&count>1) {
									Toast.makeText(mActivity, "已经到底了，亲",
											Toast.LENGTH_SHORT).show();
								}
								for (int i = 0; i < temp.size(); i++) {
									orders.add(temp.get(i));
								}
								// The adapter is recreated on each reply, so setSelection moves
								// the view to the first newly added row.
								adapter = new YiwanchengListAdapter(mActivity,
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
						Log.e("已完成改派查询列表", error.toString());
						mPullToRefreshListView.onRefreshComplete();
						// Undoing the increment makes the next pull-up retry the failed page. For
						// example, a failed page 3 leaves count at 2, so the next pull-up asks for
						// page 3 again.
						if (count > 1) {
							count--;
						}
					}
				});
		// When offline the request is never queued, and the error-path cleanup runs here so the
		// pull indicator stops.
		if (Utils.isOnline(mActivity)) {
			requestQueue.add(req);
		} else {
			Toast.makeText(mActivity, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
			mPullToRefreshListView.onRefreshComplete();
			if (count > 1) {
				count--;
			}
		}
		
	}
}
