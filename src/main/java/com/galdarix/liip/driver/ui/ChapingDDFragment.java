/*
 * Pages through orders that received bad evaluations, twenty per page, appending each page when
 * the user pulls up from the end of the list. The field count holds the 1-based page number and
 * lines holds the row count from before the latest append, which restores the scroll position. A
 * failed or offline load rolls count back so the next pull asks for the same page again. The
 * fragment owns its Volley queue, creates it on first use and stops it on destroy. Tapping a row
 * opens CommentDetailActivity with that order.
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
import com.android.volley.toolbox.Volley;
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

/**
 * 差评订单Fragment
 */
public class ChapingDDFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener {
    private ListView listView;
    private YipingjiaListAdapter adapter;
    private List<OrderListPageModel> orders = new ArrayList<OrderListPageModel>();
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Sent as pageSize on every request.
     */
    private static final int MAXCOUNT = 20;
    private View rootView;
    private Activity mActivity;
    /**
     * Incremented before each load-more request and decremented if that request fails, never going
     * below 1.
     */
    private int count = 1;
    /**
     * Size of orders before the newest page was appended.
     */
    private int lines = 0;
    private RequestQueue requestQueue;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The stored activity serves as the context for the queue, toasts and adapters.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dd_list_list_fragment, container, false);
        mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.dq_dd_list);
        listView = mPullToRefreshListView.getRefreshableView();
        // Only pull-up from the list end triggers loading, which is why onPullDownToRefresh is
        // empty.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        getOrderListForBadEvalua();
        return rootView;
    }

    private void getOrderListForBadEvalua() {
        JSONObject jsonRequest = new JSONObject();
        try {
            // The login context is kept as a JSON string and parsed back into an object here; a
            // malformed string throws, and the request is sent without it.
            jsonRequest.put("loginContext", new JSONObject(SharedPreferencesUtils.getLoginContext(mActivity)));
            jsonRequest.put("currPage", count);
            jsonRequest.put("pageSize", MAXCOUNT);
            jsonRequest.put("token", SharedPreferencesUtils.getToken(mActivity));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Created lazily; onDestroy nulls it, so a later call builds a new queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(mActivity);
        }

        JsonObjectRequest req = new JsonObjectRequest("https://api.example:9001/liip/rest/order/getOrderListForBadEvalua",
                jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("差评订单", response.toString());
                        // Ends the refresh animation before parsing, so it stops even if parsing
                        // throws.
                        mPullToRefreshListView.onRefreshComplete();
                        List<OrderListPageModel> temp = new ArrayList<>();
                        try {
                            boolean success = response.getBoolean("success");
                            if (success) {
                                // Each page is appended to orders, so earlier pages stay visible.
                                temp = Json2Order.json2Order(response);
                                for (int i = 0; i < temp.size(); i++) {
                                    orders.add(temp.get(i));
                                }
                                adapter = new YipingjiaListAdapter(mActivity, orders);
                                listView.setAdapter(adapter);
                                // Scrolls to the first new row. With 20 rows loaded and 15 more
                                // arriving, orders grows to 35, the selection goes to 20, and
                                // lines then becomes 35.
                                listView.setSelection(lines);
                                lines = orders.size();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("差评订单", error.toString());
                        // Undoes the increment from onPullUpToRefresh so the same page is retried
                        // on the next pull.
                        if (count > 1) {
                            count--;
                        }
                        mPullToRefreshListView.onRefreshComplete();
                    }

                });
        if (Utils.isOnline(mActivity)) {
            requestQueue.add(req);
        } else {
            Toast.makeText(mActivity, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
            // The offline path mirrors the error path: roll back the page and end the refresh.
            if (count > 1) {
                count--;
            }
            mPullToRefreshListView.onRefreshComplete();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume to time this page for analytics.
        MobclickAgent.onPageEnd("ChapingDDFragment"); //统计时长
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChapingDDFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stops the queue's dispatching, and the null lets a recreated view start a new queue.
            requestQueue.stop();
            requestQueue = null;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advanced before the request; rolled back on failure.
        count++;
        getOrderListForBadEvalua();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mActivity, CommentDetailActivity.class);
        // The pull-to-refresh list puts its own header at position 0 of the inner ListView, so the
        // first order arrives as position 1 and maps to index 0.
        intent.putExtra("order", orders.get(position - 1));
        startActivity(intent);
    }
}
