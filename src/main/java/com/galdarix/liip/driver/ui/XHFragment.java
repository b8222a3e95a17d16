/*
 * Lists bills in pages of 20 fetched with Volley as JSON. Pulling down reloads page one, pulling
 * up appends the next page, and the search button reloads page one using the search box text.
 * Every fetch goes through getWaybillListByPager, which reads the shared currentPage counter.
 * Callers set or bump that counter first, and the failure paths roll it back. Responses are parsed
 * with Gson into ZXPDataList, the same list the adapter displays, so the adapter must be set
 * before any response arrives.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.XHListAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.ZXPData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class XHFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener{

    private View rootView;

    private Button search_btn;
    private EditText search_edit;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView listView;
    private XHListAdapter adapter;

    /**
     * One-based page number sent as currPage. Refresh and search reset it to 1, and pull-up
     * increments it. It is decremented again when that extra page fails, is empty or cannot be
     * sent.
     */
    private int currentPage = 1;
    private static final int PAGESIZE = 20;

    private Context mContext;
    /**
     * List position to scroll to after the next batch is appended. It holds the list size before
     * that batch: 0 on page one, then 20, so page two's first row is selected, then 40.
     */
    private int index = 0;

    /**
     * The adapter reads this same list. Responses change it in place and then call
     * notifyDataSetChanged.
     */
    private List<ZXPData> ZXPDataList = new ArrayList<>();
    private ProgressDialog mProgressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zh, container,false);
        search_btn = (Button)rootView.findViewById(R.id.zh_search_btn);
        search_edit = (EditText)rootView.findViewById(R.id.zh_search_edit);
        mPullToRefreshListView = (PullToRefreshListView)rootView.findViewById(R.id.zh_list);
        listView = mPullToRefreshListView.getRefreshableView();
        // BOTH enables pulling from either end, which arrives in onPullDownToRefresh and
        // onPullUpToRefresh.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        search_btn.setOnClickListener(this);
        // mContext is set in onAttach, which runs before onCreateView.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCancelable(false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new XHListAdapter(mContext, ZXPDataList);
        listView.setAdapter(adapter);
        // When restored, the adapter is told to redraw. On a fresh start, the first load is
        // scheduled instead.
        if (savedInstanceState != null) {
            adapter.notifyDataSetChanged();
        } else {
            initData();

        }
    }


    private void initData() {
        // Waits one second, then puts the list into its refreshing state. No request is sent from
        // here directly.
        mPullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.setRefreshing(true);
            }
        }, 1000);
    }

    public void refreshData() {
        // Returns without fetching before onAttach has supplied a context, because the request
        // needs one for preferences and the queue.
        if (mContext == null) {
            return;
        }
        currentPage = 1;
        getWaybillListByPager();
    }

    // Copy of the request parameters without the session token, for logging
    private static String paramsForLog(JSONObject params) {
        try {
            // Parsing the serialized form gives a separate object, so removing "token" leaves the
            // request body untouched.
            JSONObject copy = new JSONObject(params.toString());
            copy.remove("token");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private void getWaybillListByPager() {

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("token", SharedPreferencesUtils.getToken(mContext));
            jsonParams.put("accountId", SharedPreferencesUtils.getUserId(mContext));
            // The box is read on every fetch, so a pull-up page uses whatever text the box holds
            // at that moment.
            jsonParams.put("peiche", search_edit.getText().toString());
            jsonParams.put("pageSize", PAGESIZE);
            jsonParams.put("currPage", currentPage);
        } catch (JSONException e) {
            // A failed put is only printed. The request is still sent with whatever fields were
            // set.
            e.printStackTrace();
        }
        LogUtils.d("装卸拍-装货查询列表参数", paramsForLog(jsonParams));
        final String baseUrl = "https://app.logistics.example/liip/rest/secondary/order/getPeichebillListByPager";
        RequestQueue mQueue = VolleyUtil.getInstance(mContext);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(baseUrl, jsonParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.i("装卸拍-装货查询列表", response.toString());
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.cancel();
                        }

                        // Ends the pull indicator on every response, including those whose body
                        // reports failure.
                        mPullToRefreshListView.onRefreshComplete();

                        try {
                            if (response.getBoolean("success")) {

                                // Page one replaces the list contents. Later pages are appended.
                                if (currentPage == 1) {
                                    ZXPDataList.clear();
                                    index = 0;
                                }

                                Type listType = new TypeToken<List<ZXPData>>() {
                                }.getType();
                                Gson gson = new Gson();
                                List<ZXPData> tempList = gson.fromJson(response.getJSONObject("result").getJSONArray("rows").toString(), listType);

                                // An empty later page means nothing is left. The counter steps
                                // back, e.g. an empty page 3 returns it to 2, so the next pull-up
                                // asks for page 3 again. The list is left untouched.
                                if (tempList.size() == 0 && currentPage>1) {
                                    currentPage--;
                                    VdsAgent.showToast(Toast.makeText(mContext, "亲，已经全部加载了", Toast.LENGTH_SHORT));
                                    return;
                                }

                                for(int i=0; i<tempList.size(); i++) {
                                    ZXPDataList.add(tempList.get(i));
                                }
                                adapter.notifyDataSetChanged();
                                // Scrolls to the first row of the batch just added, then records
                                // the new size for the next batch.
                                listView.setSelection(index);
                                index = ZXPDataList.size();

                            } else {
                                // When success is false, the server's errorMessages text is shown
                                // and the list is not changed.
                                VdsAgent.showToast(Toast.makeText(mContext, response.getString("errorMessages"), Toast.LENGTH_SHORT));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                mPullToRefreshListView.onRefreshComplete();
                // Undoes a pull-up increment so a retry requests the same page. Page one stays at
                // 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                LogUtils.e("司机为完成订单列表", error.toString());
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }

                // A timeout is recognized by the error's text containing the word TimeoutError.
                if (error.toString().contains("TimeoutError")) {
                    VdsAgent.showToast(Toast.makeText(mContext, "连接超时，请重新尝试", Toast.LENGTH_SHORT));
                } else {
                    VdsAgent.showToast(Toast.makeText(mContext, "连接服务器失败，请重试", Toast.LENGTH_SHORT));
                }
            }
        });

        // When offline, the request is never queued. The indicator and counter are rolled back as
        // on a network error.
        if (Utils.isOnline(mContext)) {
            mQueue.add(jsonObjectRequest);
        } else {
            mPullToRefreshListView.onRefreshComplete();
            if (currentPage > 1) {
                currentPage--;
            }
            VdsAgent.showToast(Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT));
        }
    }
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.zh_search_btn:
                currentPage = 1;
                getWaybillListByPager();
                break;
            default:
                break;
        }
    }

    /**
     * 下拉刷新，调用第一页
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage = 1;
        getWaybillListByPager();
    }

    /**
     * 上滑加载，追加其他页
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Increments before fetching. Each failure path and the empty-page case in the callbacks
        // decrements it again.
        currentPage++;
        getWaybillListByPager();
    }

    /**
     * This and the lifecycle overrides below call the superclass, then forward the event to
     * VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
