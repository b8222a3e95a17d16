/*
 * Shows a paged list of orders requested with assessFlag 0 and loads more pages when the list is
 * pulled up from its end. Each page request sends the stored login context, user id and token
 * along with the current page number. Each successful page is appended to the accumulated orders
 * and the list is rebuilt at the old scroll position. A failed or offline request steps the page
 * counter back so the same page is asked for again. The request queue is created lazily and
 * stopped on destroy, and page start and end are reported on resume and pause.
 */
package com.galdarix.liip.driver.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.WeipingjiaListAdapter;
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

public class WeipingjiaDDFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
    /**
     * Set in onAttach and used as the context for preferences, the request queue, the online check
     * and toasts.
     */
    private Activity mActivity;
    private View rootView;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;
	private WeipingjiaListAdapter adapter;
	private List<OrderListPageModel> orders = new ArrayList<OrderListPageModel>();
	/**
	 * One-based page number sent as currPage; it is raised before each pull-up request and lowered
	 * on failure, never going below 1.
	 */
	private int count = 1;
	private static final int MAXCOUNT = 20;
	/**
	 * Size of orders after the last successful load, used as the list position to show next. For
	 * example, after a first page of 20 this becomes 20, so the second page opens with
	 * setSelection(20) on its first new item.
	 */
	private int lines = 0;
	private RequestQueue requestQueue;
	@Override
	public void onAttach(Activity activity) {
		 super.onAttach(activity);
	        mActivity = getActivity();

	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dd_list_list_fragment, container, false);
		mPullToRefreshListView = (PullToRefreshListView)rootView.findViewById(R.id.dq_dd_list);
		
		listView = mPullToRefreshListView.getRefreshableView();
		// Only the pull-up gesture is enabled, so loading happens only through onPullUpToRefresh.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullToRefreshListView.setOnRefreshListener(this);
		getOrderListForEvalua();
		return rootView;
		
	}
	
	private void getOrderListForEvalua() {
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("loginContext", new JSONObject(SharedPreferencesUtils.getLoginContext(mActivity)));
			jsonRequest.put("acctId",SharedPreferencesUtils.getUserId(mActivity));
			jsonRequest.put("assessFlag", 0);

			jsonRequest.put("currPage", count);
			jsonRequest.put("pageSize", MAXCOUNT);
            jsonRequest.put("token",SharedPreferencesUtils.getToken(mActivity));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The queue is reused across pages; onDestroy nulls it, so a later call would create a new
		// one.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(mActivity);
		}
		JsonObjectRequest req = new JsonObjectRequest(
				"https://api.example:9001/liip/rest/order/getOrderListForEvalua",
				jsonRequest, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("未评价订单", response.toString());
						// The refresh indicator is ended before parsing, so it stops even when
						// success is false or parsing throws.
						mPullToRefreshListView.onRefreshComplete();
						List<OrderListPageModel> list = new ArrayList<OrderListPageModel>();
						try {
							boolean success = response.getBoolean("success");
							if (success) {
								List<OrderListPageModel> temp = Json2Order.json2Order(response);
								for (int i = 0; i < temp.size(); i++) {
									orders.add(temp.get(i));
								}
								// A new adapter over the whole accumulated list is set for every
								// page, which resets the scroll; the setSelection call below
								// restores it.
								adapter = new WeipingjiaListAdapter(mActivity, orders);
								listView.setAdapter(adapter);
								listView.setSelection(lines);//保持listview显示在记录contentView翻页之前所看到的列表项。
								lines = orders.size();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("未评价订单", error.toString());
						mPullToRefreshListView.onRefreshComplete();
						// Stepping back lets the next pull-up retry the page that failed.
						if (count > 1) {
							count--;
						}

					}
				});
		// The request is queued only when online; when offline, the same rollback as the error
		// listener is applied.
		if (Utils.isOnline(mActivity)){
			requestQueue.add(req);
		}else {
			Toast.makeText(mActivity,"网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
			mPullToRefreshListView.onRefreshComplete();
			if (count > 1) {
				count--;
			}
		}

	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WeipingjiaDDFragment");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WeipingjiaDDFragment");
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) {
			// Stopping the queue halts dispatch of any requests still pending.
			requestQueue.stop();
			requestQueue = null;
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		count++;
		getOrderListForEvalua();
	}
}
