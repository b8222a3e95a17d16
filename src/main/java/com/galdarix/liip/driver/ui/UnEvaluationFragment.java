/*
 * Shows a paged, pull-to-refresh list of delivery orders requested with assessFlag 0, filtered by
 * the text in the search box. Every load path (first display, search button, pull down, pull up
 * and refreshData()) sets currentPage and then calls getOrderListForEvalua(), which sends one
 * Volley JSON request. The response handler resets the shared orders list when page 1 arrives,
 * appends the parsed rows otherwise, and sets a new adapter. Both the success and error paths
 * close the progress dialog and end the refresh animation, and offline the same cleanup runs
 * without a request.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.UnEvaluationListAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.DeliveryOrderListModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class UnEvaluationFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener{

    private PullToRefreshListView mPullToRefreshListView;
    private ListView listView;
    /**
     * Holds every row loaded since the last page-1 response, and each new adapter is built around
     * this same list.
     */
    private List<DeliveryOrderListModel> orders = new ArrayList<DeliveryOrderListModel>();
    private View rootView;
    private static final int PAGESIZE = 20;
    /**
     * 1-based page number sent as currPage. Pull-up raises it before the request, and every other
     * path resets it to 1.
     */
    private int currentPage = 1;
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private UnEvaluationListAdapter adapter;
    /**
     * List size before the latest page was appended, so the view can scroll to the first new row.
     * It is reset to 0 with page 1.
     */
    private int index = 0;
    private Button type_btn,search_btn;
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
        type_btn = (Button)rootView.findViewById(R.id.user_evaluation_type_btn);
        search_btn = (Button) rootView.findViewById(R.id.user_evaluation_search_btn);
        search_edit = (EditText) rootView.findViewById(R.id.user_evaluation_search_edit);
        search_btn.setOnClickListener(this);

        // BOTH enables the pull-down callback (reload from page 1) and the pull-up callback (next
        // page) below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        // The dialog is shown only by the search button, but every request outcome closes it if
        // showing.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCancelable(false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until here, after onAttach has set the mContext that the preference
        // and Volley calls need.
        getOrderListForEvalua();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.user_evaluation_search_btn) {
            currentPage = 1;
            mProgressDialog.show();
            getOrderListForEvalua();
        }
    }

    private void initData() {
        mPullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.setRefreshing(true);
            }
        }, 1000);
    }

    public void refreshData() {
        currentPage = 1;
        getOrderListForEvalua();
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        currentPage = 1;
        getOrderListForEvalua();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is raised before the request and stays raised whatever the response holds.
        currentPage = currentPage + 1;
        getOrderListForEvalua();
    }


    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("未评价");
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("未评价");
    }

    private void getOrderListForEvalua() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(mContext));
            jsonObject.put("assessFlag", 0);
            jsonObject.put("currPage", currentPage);
            jsonObject.put("pageSize", PAGESIZE);
            jsonObject.put("token", SharedPreferencesUtils.getToken(mContext));
            // Sends the current search text on every load, so pull refreshes keep whatever filter
            // is typed.
            jsonObject.put("bstkd",search_edit.getText().toString());
        } catch (JSONException e) {
            // On a JSONException the request still goes out with the fields that were put before
            // it.
            e.printStackTrace();
        }

        RequestQueue requestQueue = VolleyUtil.getInstance(mContext);
        JsonObjectRequest request = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/getOrderListForEvalua", jsonObject, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                LogUtils.i("未评价订单", response.toString());
                // Checked because only the search path shows the dialog.
                if(mProgressDialog.isShowing()){
                    mProgressDialog.cancel();
                }
                mPullToRefreshListView.onRefreshComplete();
                List<DeliveryOrderListModel> deliveryOrderModels = new ArrayList<DeliveryOrderListModel>();
                try {
                    // When success is false, only the cleanup above takes effect and the list
                    // stays as it was.
                    if (response.getBoolean("success")) {
                        // Page 1 replaces the rows, so a reload or new search never mixes with
                        // rows from earlier pages.
                        if (currentPage == 1) {
                            orders.clear();
                            index=0;
                        }
                        Type type = new TypeToken<List<DeliveryOrderListModel>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // A missing result or list throws a JSONException, caught below, which
                        // leaves orders unchanged apart from any page-1 clear.
                        deliveryOrderModels = gson.fromJson(response.getJSONObject("result").getJSONArray("list").toString(), type);

                        // An empty page beyond the first only shows a toast. An empty page 1 goes
                        // to the else branch and shows the cleared, empty list.
                        if (deliveryOrderModels.size() == 0 && currentPage > 1) {
                            Toast.makeText(mContext, "亲，已经全部加载了", Toast.LENGTH_SHORT).show();
                        } else {
                            for(int i=0;i<deliveryOrderModels.size();i++){
                                orders.add(deliveryOrderModels.get(i));
                            }
                            // Example: with 20 rows loaded, index is 20. Page 2 appends 20 more,
                            // the new adapter scrolls to row 20, and index becomes 40.
                            adapter = new UnEvaluationListAdapter(mContext,orders);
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
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("未评价订单", error.toString());
                if(mProgressDialog.isShowing()){
                    mProgressDialog.cancel();
                }
                mPullToRefreshListView.onRefreshComplete();
            }
        });
        // The request is queued only when online, so the response callbacks never run offline.
        if (Utils.isOnline(mContext)) {
            requestQueue.add(request);
        } else {
            Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
            if(mProgressDialog.isShowing()){
                mProgressDialog.cancel();
            }
            // Posting defers onRefreshComplete until after the current refresh callback has
            // returned.
            mPullToRefreshListView.post(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        }
    }

}
