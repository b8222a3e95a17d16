/*
 * Shows a paged list of waybill records fetched from a remote service, with a search box that
 * filters by the entered text. Pull-down and the search button reload page 1, and pull-up requests
 * the next page. Every path goes through getWaybillListByPager, which posts the current filter,
 * page size and currentPage, then appends the returned rows to ZXPDataList. That list backs the
 * adapter. currentPage is moved before each request and moved back when the page is empty, the
 * request fails or the device is offline.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.ZHListAdapter;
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

/**
 * 装卸
 */
public class ZHFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
    /**
     * Set in onAttach; refreshData returns without requesting while it is still null.
     */
    private Context mContext;
    private View rootView;
    private Button search_btn;
    private EditText search_edit;
    private LinearLayout zh_layout;
    private ProgressDialog mProgressDialog;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView listView;
    private ZHListAdapter adapter;
    /**
     * One-based page number, written before each request and read again inside the response
     * callbacks.
     */
    private int currentPage = 1;//store current page
    private static final int PAGESIZE = 20;//数据刷新条数
    /**
     * Scroll target applied after rows are appended; it holds the list size from before the latest
     * append.
     */
    private int index = 0;  //设置上拉加载更多数据时ListView的当前位置
    /**
     * Given to ZHListAdapter in onActivityCreated; after each change, notifyDataSetChanged must be
     * called so the list view redraws.
     */
    private List<ZXPData> ZXPDataList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zh, container, false);
        search_btn = (Button) rootView.findViewById(R.id.zh_search_btn);
        search_edit = (EditText) rootView.findViewById(R.id.zh_search_edit);
        zh_layout = (LinearLayout) rootView.findViewById(R.id.zh_layout);
        mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.zh_list);
        listView = mPullToRefreshListView.getRefreshableView();
        // BOTH enables both gestures: pull-down calls onPullDownToRefresh and pull-up calls
        // onPullUpToRefresh.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        search_btn.setOnClickListener(this);
        zh_layout.setVisibility(View.VISIBLE);
        mProgressDialog = new ProgressDialog(mContext);
        // Not cancelable by the user; both request callbacks cancel it if it is showing.
        mProgressDialog.setCancelable(false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here rather than in onCreateView, but listView must already exist from
        // onCreateView.
        adapter = new ZHListAdapter(mContext, ZXPDataList);
        listView.setAdapter(adapter);
        // A restored instance only redraws the existing list; a fresh one schedules the first
        // load.
        if (savedInstanceState != null) {
            adapter.notifyDataSetChanged();
        } else {
            initData();
        }
    }

    private void initData() {
        // Puts the list into its refreshing state one second after creation; no request is sent
        // directly here.
        mPullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.setRefreshing(true);
            }
        }, 1000);
    }

    /**
     * Public entry that restarts from page 1.
     */
    public void refreshData() {
        if (mContext == null) {
            return;
        }
        currentPage = 1;
        getWaybillListByPager();
    }

    /**
     * 装卸拍
     * 装卸作业翻页查询
     */
    @SuppressWarnings("unchecked")
    private void getWaybillListByPager() {
        JSONObject params = new JSONObject();
        // A JSONException here is only printed, so the request still goes out with whatever fields
        // were set.
        try {
            params.put("token", SharedPreferencesUtils.getToken(mContext));
            params.put("accountId", SharedPreferencesUtils.getUserId(mContext));
            params.put("peiche", search_edit.getText().toString());
            params.put("pageSize", PAGESIZE);
            params.put("currPage", currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("装卸拍-装货查询列表参数", params.toString());
        RequestQueue mRequestQueue = VolleyUtil.getInstance(mContext);
        // Volley sends this as a POST because the body is non-null, and it delivers both callbacks
        // on the main thread.
        JsonObjectRequest getAcceptedListReq = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/getWaybillListByPager", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("装卸拍-装货查询列表", response.toString());
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                // Ends the refresh spinner before parsing, so a malformed response cannot leave it
                // spinning.
                mPullToRefreshListView.onRefreshComplete();
                try {
                    boolean success = response.getBoolean("success");
                    if (success) {//请求成功
                        // Page 1 replaces the list instead of appending, and the scroll target
                        // resets to the top.
                        if (currentPage == 1) {// 如果是初次进入
                            ZXPDataList.clear();
                            index = 0;
                        }
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<ZXPData>>() {
                        }.getType();
                        // Expects result.rows to be an array; a missing key throws JSONException,
                        // which the catch below prints, leaving the list untouched.
                        List<ZXPData> mData = gson.fromJson(response.getJSONObject("result").getJSONArray("rows").toString(), type);
                        // An empty later page rolls back the counter, so the next pull-up asks for
                        // the same page. For example, an empty page 3 sets currentPage back to 2.
                        // An empty page 1 falls through and shows the cleared list.
                        if (mData.size() == 0 && currentPage > 1) {
                            currentPage--;
                            Toast.makeText(mContext, "亲，已经全部加载了", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        for (int i = 0; i < mData.size(); i++) {
                            ZXPDataList.add(mData.get(i));
                        }
                        adapter.notifyDataSetChanged();
                        // With 20 rows before and 20 appended, this scrolls to row 20, the first
                        // new one, and index becomes 40.
                        listView.setSelection(index);
                        index = ZXPDataList.size();
                    } else {
                        //错误消息
                        Toast.makeText(mContext, response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPullToRefreshListView.onRefreshComplete();
                // Undoes the increment from onPullUpToRefresh so a failed page can be retried;
                // page 1 is never decremented.
                if (currentPage > 1) {
                    currentPage--;
                }
                LogUtils.e("司机为完成订单列表", error.toString());
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                // Timeouts are detected by matching the error's text, not its type.
                if (error.toString().contains("TimeoutError")) {
                    Toast.makeText(mContext, "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // When offline, the built request is dropped, the spinner is ended and the page counter is
        // rolled back, the same as on a failed request.
        if (Utils.isOnline(mContext)) {
            mRequestQueue.add(getAcceptedListReq);
        } else {
            mPullToRefreshListView.onRefreshComplete();
            if (currentPage > 1) {
                currentPage--;
            }
            Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zh_search_btn:
                // A new search always restarts at page 1, so it replaces the list.
                currentPage = 1;
                getWaybillListByPager();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage = 1;
        getWaybillListByPager();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advanced before the request; the empty-page, error and offline paths move it back.
        currentPage += 1;
        getWaybillListByPager();
    }
}
