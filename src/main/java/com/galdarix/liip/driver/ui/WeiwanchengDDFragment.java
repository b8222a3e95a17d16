/*
 * Shows the driver's unfinished orders (completeType 0) in a list that loads further pages when
 * pulled up from its end, fetching each page from a REST endpoint with Volley and turning the
 * "result.list" array into OrderListPageModel objects with Gson. Each successful page is appended
 * to the shared orders list and the adapter is rebuilt over it. A failed or offline load steps the
 * page counter back so the next pull asks for the same page again. A popup stores a search mode in
 * flag, and the search button then runs one of three condition queries that replace orders and
 * switch pulling off; empty search text goes back to paging. Tapping a row opens a detail screen
 * chosen by the order's type.
 */
package com.galdarix.liip.driver.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiwanchengDDFragment extends Fragment implements
		OnRefreshListener2<ListView>, OnItemClickListener, OnClickListener {

	private View rootView;
	private HomeActivity mHomeActivity;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;
	private WeiwanchengListAdapter adapter;
	/**
	 * Rows behind the adapter and the source for row taps; paged loads append to it, while the
	 * search queries replace it with the list they parse.
	 */
	private List<OrderListPageModel> orders = new ArrayList<OrderListPageModel>();

	/**
	 * One-based page number sent as currPage; a pull-up raises it before loading, and a failure or
	 * missing network lowers it again, never below 1.
	 */
	private int count = 1;
	/**
	 * Page size sent as pageSize.
	 */
	private final static int MAXCOUNT = 20;
	/**
	 * Row count before the latest append, used to scroll to the first new row; after a first page
	 * of 20, lines is 20, and when page two arrives the list selects row 20 and lines becomes 40.
	 */
	private int lines = 0;
	/**
	 * Search mode chosen in the popup: -1 default, 0 waybill number, 1 check code, 2 peiche
	 * number.
	 */
	private int flag = -1;
	private EditText wei_search_edit;
	private Button type_btn;
	private Button search_btn;
	private ProgressDialog progressDialog;
	private RelativeLayout wei_search_layout;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be HomeActivity, or this cast throws ClassCastException.
		mHomeActivity = (HomeActivity) getActivity();
		// One dialog shared by all three search requests, shown when one is sent and cancelled
		// when its answer or error arrives.
		progressDialog = new ProgressDialog(mHomeActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.dd_list_list_fragment, container,
				false);
		
		wei_search_layout = (RelativeLayout) rootView.findViewById(R.id.wei_search_layout);
		type_btn = (Button) rootView.findViewById(R.id.wei_type_btn);
		search_btn = (Button) rootView.findViewById(R.id.wei_search_btn);
		wei_search_edit = (EditText) rootView.findViewById(R.id.wei_search_edit);
		mPullToRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.dq_dd_list);
		listView = mPullToRefreshListView.getRefreshableView();
		// Only a pull from the list's end starts a load, through onPullUpToRefresh.
		mPullToRefreshListView.setMode(Mode.PULL_FROM_END);
		mPullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		
		type_btn.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		wei_search_layout.setVisibility(View.VISIBLE);
		type_btn.setText("默认");
		// Loads the page held in count, which is 1 for a newly created fragment.
		getOrderList();

		return rootView;
	}

	/**
	 * 获取订单列表
	 */
	private void getOrderList() {
		// Turns end pulling back on, since each search query sets the mode to DISABLED.
		mPullToRefreshListView.setMode(Mode.PULL_FROM_END);
		JSONObject jsonRequest = new JSONObject();

		try {
			// The stored login context is a JSON string; if parsing fails, the JSONException skips
			// every later put, and the request is still sent with whatever fields were already
			// added.
			jsonRequest.put("loginContext", new JSONObject(
					SharedPreferencesUtils
							.getLoginContext(mHomeActivity)));
			jsonRequest.put("acctId", SharedPreferencesUtils
					.getUserId(mHomeActivity));
			jsonRequest.put("completeType", 0);
			jsonRequest.put("currPage", count);
			jsonRequest.put("pageSize", MAXCOUNT);
			jsonRequest.put("token", SharedPreferencesUtils
					.getToken(mHomeActivity));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.d("未完成订单", "currPage=" + count);
		RequestQueue requestQueue = VolleyUtil.getInstance(mHomeActivity);

		JsonObjectRequest req = new JsonObjectRequest("https://driver-api.example:9001/liip/rest/order/getOrderListWithSocializationOrder",
				jsonRequest, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("未完成订单", response.toString());
						mPullToRefreshListView.onRefreshComplete();
						// Page 1 means a fresh load, so earlier rows are dropped on any response
						// for it, whether or not success is true.
						if (count == 1) {
							orders.clear();
						}
						// Sent on every outcome of a paged load (success, error, offline), so
						// whatever listens can stop waiting.
						mHomeActivity.sendBroadcast(new Intent("finish_dd_list"));
						// This local list shadows the field; the field is reached below through
						// WeiwanchengDDFragment.this.
						List<OrderListPageModel> orders = new ArrayList<OrderListPageModel>();
						try {
							boolean success = response.getBoolean("success");
							if (success) {
								Type type = new TypeToken<List<OrderListPageModel>>() {
								}.getType();
								Gson gson = new Gson();
								orders = gson.fromJson(response
										.getJSONObject("result")
										.getJSONArray("list").toString(), type);
								// An empty page after the first means the server has no more rows;
								// the rows already shown stay in place.
								if (orders.size() == 0 && count > 1) {
									Toast.makeText(mHomeActivity, "已经到底了，亲",
											Toast.LENGTH_SHORT).show();
								}
								for (int i = 0; i < orders.size(); i++) {
									WeiwanchengDDFragment.this.orders
											.add(orders.get(i));
								}

								// The adapter is rebuilt over the whole accumulated list on every
								// page, not only over the new rows.
								adapter = new WeiwanchengListAdapter(
										mHomeActivity,
										WeiwanchengDDFragment.this.orders);
								listView.setAdapter(adapter);
								// The selection must use the old size before lines is updated, so
								// the view lands on the first row of the new page.
								listView.setSelection(lines);
								lines = WeiwanchengDDFragment.this.orders.size();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("未完成订单", error.toString());
						mPullToRefreshListView.onRefreshComplete();
						// Steps the page back so the next pull-up asks for the page that failed
						// instead of skipping it.
						if (count > 1) {
							count--;
						}
						mHomeActivity.sendBroadcast(new Intent("finish_dd_list"));
					}
				});
		if (Utils.isOnline(mHomeActivity)) {
			requestQueue.add(req);
		} else {
			Toast.makeText(mHomeActivity, "网络未连接，请连接网络！", Toast.LENGTH_SHORT)
					.show();
			mPullToRefreshListView.onRefreshComplete();
			mHomeActivity.sendBroadcast(new Intent("finish_dd_list"));
			if (count > 1) {
				count--;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WeiwanchengDDFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WeiwanchengDDFragment");
	}

	/**
	 * Starts paging again from page 1 with no saved scroll position; the page-1 response clears
	 * the old rows.
	 */
	public void refreshData() {
		count = 1;
		lines = 0;
		getOrderList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 列表头部占一个位置，需减一
		Intent intent = new Intent();
		// The list header takes position 0, so position 3 maps to orders.get(2). HEA orders open
		// the chartered-bus detail and HEQ orders open the demand detail, each with the delivery
		// order id and flag 1. Any other type passes the whole order object with dd_type "wei".
		if (orders.get(position - 1).getOrderType().equals("HEA")) {
			intent.putExtra("deliveryOrderId",
					orders.get(position - 1).getDeOrderId());
			intent.putExtra("flag", 1);
			intent.setClass(mHomeActivity, CharteredBusOrderDetailActivity.class);
		} else if(orders.get(position - 1).getOrderType().equals("HEQ")){
			intent.putExtra("deliveryOrderId",
					orders.get(position - 1).getDeOrderId());
			intent.putExtra("flag", 1);
			intent.setClass(mHomeActivity, DemandOrderDetailActivity.class);
		} else {
			intent.putExtra("dd_type", "wei");
			intent.putExtra("order", orders.get(position - 1));
			intent.setClass(mHomeActivity, DDDetailActivity.class);
		}
		
		startActivity(intent);
	}

	/**
	 * The modes set in this class are PULL_FROM_END and DISABLED, so a pull from the start does
	 * not start a load.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		count++;
		getOrderList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wei_type_btn:
			showConditionPop(v);
			break;
		case R.id.wei_search_btn:
			// Empty search text resets the mode to default and reloads the paged list from page 1.
			if(wei_search_edit.getText().length() == 0){
				refreshData();
				flag = -1;
				type_btn.setText("默认");
			} else {
				// With text present and flag still -1, no request is made.
				if(flag == 0){
					//按运单号查询
					getOrderListById();
				} else if(flag == 1){
					//按验证码查询
					getOrderListByCheckCode();
				} else if(flag == 2){
					//按配车单号查询
					getOrderListByPeiche();
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Builds a dropdown below the button with four options; each one sets the button label and
	 * flag, then dismisses the popup without running a search.
	 */
	private void showConditionPop(View v) {
		View contentView = ((LayoutInflater) mHomeActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.condition_pop, null);
		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
		        LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true); 
		// A background drawable is set so the popup can close on touches outside it; color 0 keeps
		// it transparent.
		ColorDrawable dw = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAsDropDown(v);
		TextView default_tv = (TextView) contentView.findViewById(R.id.default_text);
		TextView bstkd_tv = (TextView) contentView.findViewById(R.id.bstkd_text);
		TextView checkcode_tv = (TextView) contentView.findViewById(R.id.checkcode_text);
		TextView peiche_tv = (TextView) contentView.findViewById(R.id.peiche_text);
		
		default_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				type_btn.setText("默认");
				flag = -1;
				popupWindow.dismiss();
			}
		});
		
		bstkd_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				type_btn.setText("按运单号");
				flag = 0;
				popupWindow.dismiss();
			}
		});
		
		checkcode_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				type_btn.setText("按验证码");
				flag = 1;
				popupWindow.dismiss();
			}
		});
		
		peiche_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				type_btn.setText("按配车单");
				flag = 2;
				popupWindow.dismiss();
			}
		});
	}
	
    /**
     * 未完成订单根据运单号查询
     */
	private void getOrderListById() {

		// Pulling is turned off so a pull-up cannot add paged rows to the search results;
		// getOrderList turns it back on.
		mPullToRefreshListView.setMode(Mode.DISABLED);

		JSONObject jsonRequest = new JSONObject();

		try {
			jsonRequest.put("acctId", SharedPreferencesUtils
					.getUserId(mHomeActivity));
			jsonRequest.put("completeType", 0);
			// The waybill number is taken as typed, with no trimming or validation.
			jsonRequest.put("bstkd", wei_search_edit.getText()
					.toString());
			jsonRequest.put("token", SharedPreferencesUtils
					.getToken(mHomeActivity));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestQueue requestQueue = VolleyUtil.getInstance(mHomeActivity);

		JsonObjectRequest req = new JsonObjectRequest(
				"https://driver-api.example:9001/liip/rest/order/getOrderListByCondition", jsonRequest,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The dialog is cancelled first in both the success and error paths, so it
						// never stays on screen after an answer.
						progressDialog.cancel();
						Log.i("按订单号查询", response.toString());
						try {
							boolean success = response.getBoolean("success");
							if (success) {
								Type type = new TypeToken<List<OrderListPageModel>>() {
								}.getType();
								Gson gson = new Gson();
								// Replaces the shared list, so row taps now resolve against these
								// search results.
								orders = gson.fromJson(response
										.getJSONObject("result")
										.getJSONArray("list").toString(), type);
								adapter = new WeiwanchengListAdapter(
										mHomeActivity, orders);
								listView.setAdapter(adapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("按订单号查询", error.toString());
						progressDialog.cancel();
					}
				});
		if (Utils.isOnline(mHomeActivity)) {
			requestQueue.add(req);
			// The dialog is shown after queuing; Volley delivers the answer later on the main
			// thread, after the show.
			progressDialog.show();
		} else {
			Toast.makeText(mHomeActivity, "网络未连接，请连接网络！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 根据验证码查询订单
	 */
	private void getOrderListByCheckCode() {

		mPullToRefreshListView.setMode(Mode.DISABLED);

		JSONObject jsonRequest = new JSONObject();

		try {
			jsonRequest.put("acctId", SharedPreferencesUtils
					.getUserId(mHomeActivity));
			// This query sends no completeType, unlike the waybill and peiche queries.
			jsonRequest.put("checkCode", wei_search_edit.getText()
					.toString());
			jsonRequest.put("token", SharedPreferencesUtils
					.getToken(mHomeActivity));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestQueue requestQueue = VolleyUtil.getInstance(mHomeActivity);

		JsonObjectRequest req = new JsonObjectRequest(
				"https://driver-api.example:9001/liip/rest/order/getOrderListByCheckCodeForQuickSearch", jsonRequest,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						progressDialog.cancel();
						Log.i("按验证码搜索", response.toString());
						try {
							boolean success = response.getBoolean("success");
							if (success) {
								Type type = new TypeToken<List<OrderListPageModel>>() {
								}.getType();
								Gson gson = new Gson();
								orders = gson.fromJson(response
										.getJSONObject("result")
										.getJSONArray("list").toString(), type);
								adapter = new WeiwanchengListAdapter(
										mHomeActivity, orders);
								listView.setAdapter(adapter);
								mPullToRefreshListView.setMode(Mode.DISABLED);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("按验证码搜索", error.toString());
						progressDialog.cancel();
					}
				});
		if (Utils.isOnline(mHomeActivity)) {
			requestQueue.add(req);
			progressDialog.show();
		} else {
			Toast.makeText(mHomeActivity, "网络未连接，请连接网络！", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	/**
	 * 未完成订单根据配车单号查询
	 */
	private void getOrderListByPeiche() {

		mPullToRefreshListView.setMode(Mode.DISABLED);

		JSONObject jsonRequest = new JSONObject();

		try {
			jsonRequest.put("acctId", SharedPreferencesUtils
					.getUserId(mHomeActivity));
			// completeType is sent here as the string "0", while the other requests send the
			// number 0.
			jsonRequest.put("completeType", "0");
			jsonRequest.put("peicheNo", wei_search_edit.getText()
					.toString());
			jsonRequest.put("token", SharedPreferencesUtils
					.getToken(mHomeActivity));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestQueue requestQueue = VolleyUtil.getInstance(mHomeActivity);

		JsonObjectRequest req = new JsonObjectRequest(
				"https://driver-api.example:9001/liip/rest/order/getOrderListByPeicheNo", jsonRequest,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						progressDialog.cancel();
						Log.i("按配车单搜索", response.toString());
						try {
							boolean success = response.getBoolean("success");
							if (success) {
								Type type = new TypeToken<List<OrderListPageModel>>() {
								}.getType();
								Gson gson = new Gson();
								// Like the other searches, this replaces the shared list, so row
								// positions map into these results.
								orders = gson.fromJson(response
										.getJSONObject("result")
										.getJSONArray("list").toString(), type);
								adapter = new WeiwanchengListAdapter(
										mHomeActivity, orders);
								listView.setAdapter(adapter);
								mPullToRefreshListView.setMode(Mode.DISABLED);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("按配车单搜索", error.toString());
						progressDialog.cancel();
					}
				});
		if (Utils.isOnline(mHomeActivity)) {
			requestQueue.add(req);
			progressDialog.show();
		} else {
			Toast.makeText(mHomeActivity, "网络未连接，请连接网络！", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
