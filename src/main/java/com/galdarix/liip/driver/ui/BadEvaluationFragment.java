/*
 * Shows the driver's orders that received bad evaluations, page by page, in a pull-to-refresh
 * list, filtered by the text typed into the search field. Pull-down, the search button and
 * refreshData each reset to page 1, while pull-up moves to the next page. Every path ends in
 * getOrderListForBadEvalua, which posts a JSON request through the shared Volley queue. Its
 * response handler clears the list on page 1, appends the page's orders and scrolls to where the
 * new rows start, while the failure paths roll the page number back. Tapping a row opens the
 * evaluation detail screen for that order.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.BadEvaluationListAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.DeliveryOrderListModel;
import com.galdarix.liip.driver.model.OrderListPageModel;
import com.galdarix.liip.driver.parse.Gson2Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class BadEvaluationFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Rows requested per page. A page shorter than this does not end loading; only an empty page
     * after the first one does.
     */
    private static final int PAGESIZE = 20;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView listView;
    private ProgressDialog mProgressDialog;
    /**
     * Shared with the adapter. It is changed only in the response handler, which rebuilds the
     * adapter afterwards.
     */
    private List<DeliveryOrderListModel> orders = new ArrayList<>();
    private BadEvaluationListAdapter adapter;
    /**
     * 1-based page number sent as currPage. It rises before a pull-up request and steps back if
     * that request fails.
     */
    private int currentPage = 1;
    /**
     * Holds the row count before the latest append and serves as the scroll target, so new rows
     * come into view. It resets to 0 whenever the list is cleared.
     */
    private int index = 0;
    private Context mContext;
    private View rootView;
    private Button type_btn;
    private Button search_btn;
    private EditText search_edit;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_evaluation, container, false);
        mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.user_evaluation_list);
        listView = mPullToRefreshListView.getRefreshableView();
        type_btn = (Button) rootView.findViewById(R.id.user_evaluation_type_btn);
        search_btn = (Button) rootView.findViewById(R.id.user_evaluation_search_btn);
        search_edit = (EditText) rootView.findViewById(R.id.user_evaluation_search_edit);
        search_btn.setOnClickListener(this);
        // BOTH turns on pull-down for reloading and pull-up for the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        mPullToRefreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // Built with the context saved in onAttach. Only the search button shows it; the pull
        // gestures rely on the list's own header.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCancelable(false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new BadEvaluationListAdapter(mContext, orders);
        listView.setAdapter(adapter);
        // When saved state exists, the list is redrawn from orders as it stands instead of being
        // reloaded.
        if (savedInstanceState != null) {
            adapter.notifyDataSetChanged();
        } else {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.user_evaluation_search_btn:
                // Resetting to page 1 makes the filtered result replace the list instead of being
                // appended to it.
                currentPage = 1;
                mProgressDialog.show();
                getOrderListForBadEvalua();
                break;
            default:
                break;
        }
    }

    private void initData() {
        // After one second the list enters its refreshing state. The pull-to-refresh library
        // reports this to onPullDownToRefresh, so the first load takes the same page-1 path as a
        // manual pull.
        mPullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.setRefreshing(true);
            }
        }, 1000);
    }

    /**
     * Reloads page 1 without the progress dialog and keeps whatever search text is typed.
     */
    public void refreshData() {
        currentPage = 1;
        getOrderListForBadEvalua();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, EvaluationDetailActivity.class);
        // the pull-to-refresh header takes position 0
        intent.putExtra("order", orders.get(position - 1));
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage = 1;
        getOrderListForBadEvalua();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number rises before the request, and the error and offline paths undo it so
        // that the next pull retries the same page.
        currentPage++;
        getOrderListForBadEvalua();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so the analytics library times each visit to this
        // page.
        MobclickAgent.onPageEnd("差评");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("差评");
    }

    private void getOrderListForBadEvalua() {
        String url = "https://app.example/liip/rest/secondary/order/getOrderListForBadEvalua";
        JSONObject object = new JSONObject();
        try {
            object.put("accountId", SharedPreferencesUtils.getUserId(mContext));
            object.put("currPage", currentPage);
            object.put("pageSize", PAGESIZE);
            object.put("token", SharedPreferencesUtils.getToken(mContext));
            // The search text is read on every request, so paging and pull-down both keep the
            // typed filter, and an empty field is sent as "".
            object.put("bstkd", search_edit.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue queue = VolleyUtil.getInstance(mContext);
        JsonObjectRequest request = new JsonObjectRequest(url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("差评订单", response.toString());
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                // Ends the refresh animation whether or not the body reports success.
                mPullToRefreshListView.onRefreshComplete();
                List<DeliveryOrderListModel> datas = new ArrayList<>();
                try {
                    if (response.getBoolean("success")) {
                        // Clearing here, only after a reply arrives, keeps the old rows visible
                        // while a page-1 request is in flight.
                        if (currentPage == 1) {
                            orders.clear();
                            index = 0;
                        }
                        JSONObject objresult = response.getJSONObject("result");
                        String dataJson = objresult.toString();
                        OrderListPageModel datamodel = Gson2Json.getBean(dataJson, OrderListPageModel.class);
                        datas = datamodel.getList();
                        // An empty page after the first shows a toast and leaves orders unchanged,
                        // while an empty first page leaves the list empty.
                        if (datas.size() == 0 && currentPage > 1) {
                            Toast.makeText(mContext, "亲，已经全部加载了", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            for (int i = 0; i < datas.size(); i++) {
                                orders.add(datas.get(i));
                            }
                            // The adapter is recreated on every page. For example, page 1 with 20
                            // rows scrolls to 0 and sets index to 20; page 2 with 15 rows then
                            // scrolls to 20 and sets index to 35.
                            adapter = new BadEvaluationListAdapter(mContext, orders);
                            listView.setAdapter(adapter);
                            listView.setSelection(index);
                            index = orders.size();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("差评订单", error.toString());
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                mPullToRefreshListView.onRefreshComplete();
                // The page steps back only when it is past page 1. For example, a pull-up from
                // page 2 to page 3 that fails returns currentPage to 2.
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });
        // Connectivity is checked before the request is queued. When offline, no listener will
        // run, so this branch repeats the error path's cleanup itself.
        if (Utils.isOnline(mContext)) {
            queue.add(request);
        } else {
            Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
            if (mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
            // Completion is posted to the list's message queue rather than run inline, because
            // this branch can be reached from inside the library's own refresh callback.
            mPullToRefreshListView.post(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
            if (currentPage > 1) {
                currentPage--;
            }
        }
    }
}
