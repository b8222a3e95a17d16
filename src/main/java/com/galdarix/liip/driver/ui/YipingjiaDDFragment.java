/*
 * Shows the driver's already-evaluated orders in a pull-to-refresh list, loaded one page at a
 * time. getOrderListForEvalua posts the login context, account id, assessFlag 1, page number count
 * and page size MAXCOUNT. It appends the parsed orders to orders and binds a new adapter over the
 * whole list. Only pulling from the end is enabled: onPullUpToRefresh advances count before
 * fetching, and the error and offline paths step it back so the same page is asked for next time.
 * Tapping a row opens CommentDetailActivity with the matching order.
 */
package com.galdarix.liip.driver.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.YipingjiaListAdapter;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.OrderListPageModel;
import com.galdarix.liip.driver.parse.Json2Order;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YipingjiaDDFragment extends Fragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private ListView listView;
	private View rootView;
	private PullToRefreshListView mPullToRefreshListView;
	private List<OrderListPageModel> orders = new ArrayList<OrderListPageModel>();
	/**
	 * One-based page number sent as currPage; rollbacks never take it below 1.
	 */
	private int count = 1;
	private static final int MAXCOUNT = 20;
	private Activity mActivity;
	private YipingjiaListAdapter adapter;
	/**
	 * Number of orders held before the latest page was appended, used as the row to scroll to.
	 */
	private int lines = 0;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Taken from getActivity() and used as the context for preferences, Volley and toasts.
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.dd_list_list_fragment, container,
				false);
		mPullToRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.dq_dd_list);
		listView = mPullToRefreshListView.getRefreshableView();
		// With PULL_FROM_END only onPullUpToRefresh fires, which is why onPullDownToRefresh is
		// empty.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		getOrderListForEvalua();
		return rootView;
	}

	private void getOrderListForEvalua() {

		JSONObject jsonRequest = new JSONObject();
		try {

			jsonRequest.put("loginContext", new JSONObject(SharedPreferencesUtils.getLoginContext(mActivity)));
			jsonRequest.put("acctId", SharedPreferencesUtils.getUserId(mActivity));
			jsonRequest.put("assessFlag", 1);
			jsonRequest.put("currPage", count);
			jsonRequest.put("pageSize", MAXCOUNT);
			jsonRequest.put("token", SharedPreferencesUtils.getToken(mActivity));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestQueue requestQueue = VolleyUtil.getInstance(mActivity);
		JsonObjectRequest req = new JsonObjectRequest(
				"https://api.example:9001/liip/rest/order/getOrderListForEvalua", jsonRequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("已评价订单", response.toString());
						// Stopped before parsing so the refresh indicator ends even when success
						// is false or parsing throws.
						mPullToRefreshListView.onRefreshComplete();
						List<OrderListPageModel> temp = new ArrayList<>();

						try {

							boolean success = response.getBoolean("success");
							if (success) {

								temp = Json2Order.json2Order(response);

								for (int i = 0; i < temp.size(); i++) {
									orders.add(temp.get(i));
								}

								// A fresh adapter over the full accumulated list is set for every
								// page, which resets the scroll and makes the setSelection below
								// necessary.
								adapter = new YipingjiaListAdapter(mActivity, orders);
								listView.setAdapter(adapter);
								// keep the scroll position at the start of the newly loaded page
								listView.setSelection(lines);
								// Example: page 1 brings 20 orders, so selection 0 and lines
								// becomes 20; page 2 brings 20 more, so selection 20 lands on the
								// first new row and lines becomes 40.
								lines = orders.size();
							}

						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("已评价订单", error.toString());
						mPullToRefreshListView.onRefreshComplete();
						// Undoes the increment from onPullUpToRefresh, e.g. 2 back to 1, so the
						// next pull retries the same page; the guard keeps the first page at 1.
						if (count > 1) {
							count--;
						}
					}
				});
		if (Utils.isOnline(mActivity)) {
			requestQueue.add(req);
		} else {
			Toast.makeText(mActivity, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
			// Mirrors the error listener: the indicator stops and the page counter rolls back.
			mPullToRefreshListView.onRefreshComplete();
			if (count > 1) {
				count--;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume so the analytics
		// start and end pair up.
		MobclickAgent.onPageEnd("YipingjiaDDFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("YipingjiaDDFragment");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request, e.g. from 1 to 2, so currPage asks for the next page.
		count++;
		getOrderListForEvalua();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position counts the pull-to-refresh header view
		Intent intent = new Intent(mActivity, CommentDetailActivity.class);
		// Example: the first data row arrives as position 1 and maps to orders index 0.
		intent.putExtra("order", orders.get(position - 1));
		startActivity(intent);
	}
}
