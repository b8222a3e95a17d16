/*
 * Shows the orders a driver can bid on. They are loaded as JSON through Volley and shown with
 * DaiQiangListAdapter in a pull-to-refresh list. Each resume, and each refreshData call, resets
 * the paging state and picks one of two loaders by whether SharedPreferencesUtils.getTrkNo returns
 * an empty string. One is an unlimited loader that fetches 20 rows per page and appends a page on
 * pull-up. The other sends one request and answers through this fragment's own listener methods.
 * Both broadcast "finish_dd_list" when a request ends and "daiqiang_dingdan_count" with an order
 * count on success, and tapping a row opens one of three detail screens chosen by the order's
 * auart value.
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
import com.galdarix.liip.driver.adapter.DaiQiangListAdapter;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.BidBillModel;
import com.galdarix.liip.driver.parse.Json2BidBill;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带抢单页Fragment
 */
public class DaiQiangDDFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Set in onAttach; the host activity must be a HomeActivity or the cast throws
     * ClassCastException.
     */
    private HomeActivity mHomeActivity;
    private View rootView;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView listView;
    /**
     * Rows shown by the adapter; the unlimited loader appends to this list, while onResponse
     * replaces it with a newly parsed list.
     */
    private List<BidBillModel> bidBillModels =  new ArrayList<BidBillModel>();
    private DaiQiangListAdapter adapter;
    /**
     * One-based page number sent as currPage; raised on pull-up and lowered again when that page's
     * request fails or cannot be sent, so the next pull-up asks for the same page.
     */
    private int count = 1;
    /**
     * Row count before the latest append, used to scroll to the first new row; after a first page
     * of 20 rows it is 20, so the next page's rows are shown from position 20.
     */
    private int lines = 0;
    /**
     * Created in onCreateView and shared by both loaders.
     */
    private RequestQueue requestQueue;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mHomeActivity = (HomeActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dd_list_list_fragment,container,false);
        mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.dq_dd_list);
        // Clicks are attached to the inner ListView; onItemClick subtracts one from the clicked
        // position before indexing bidBillModels.
        listView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        requestQueue = Volley.newRequestQueue(mHomeActivity);
        return rootView;
    }


    /**
     * Requests page count with a page size of 20 and appends the parsed orders to bidBillModels;
     * callers reset count, lines and the list first when they want a fresh load.
     */
    private void getBidBillListUnlimited() {
        JSONObject jsonObject = new JSONObject();
        // If the stored login context is not valid JSON, the put throws and the token and paging
        // keys are never added, but the request is still built and sent.
        try {
            jsonObject.put("loginContext", new JSONObject(SharedPreferencesUtils.getLoginContext(mHomeActivity)));
            jsonObject.put("token", SharedPreferencesUtils.getToken(mHomeActivity));
            jsonObject.put("currPage", count);
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue queue = requestQueue;
        JsonObjectRequest request = new JsonObjectRequest("https://driver-api.example:9001/liip/rest/order/getBidBillListUnlimited", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("未认证抢单列表", response.toString());
                // The refresh indicator and finish broadcast are issued before parsing, so they
                // happen even when the body cannot be read.
                mPullToRefreshListView.onRefreshComplete();
                mHomeActivity.sendBroadcast(new Intent("finish_dd_list"));
                try {
                    boolean success = response.getBoolean("success");
                    if (success) {
                        List<BidBillModel> temp;
                        temp = new ArrayList<BidBillModel>();
                        temp = Json2BidBill.json2BidBill(response);
                        // For a non-empty page the broadcast count is the server's
                        // result.totalNum, not the number of rows received; an empty page
                        // broadcasts zero.
                        if (temp.size() > 0) {
                            Intent intent = new Intent();
                            intent.putExtra("count", response.getJSONObject("result").getInt("totalNum"));
                            intent.setAction("daiqiang_dingdan_count");
                            mHomeActivity.sendBroadcast(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("count", 0);
                            intent.setAction("daiqiang_dingdan_count");
                            mHomeActivity.sendBroadcast(intent);
                        }
                        // An empty page after the first means the end of the data was reached.
                        if (temp.size() == 0 && count > 1) {
                            Toast.makeText(mHomeActivity, "已经到底了，亲", Toast.LENGTH_SHORT).show();
                        }

                        for (int i = 0; i < temp.size(); i++) {
                            bidBillModels.add(temp.get(i));
                        }

                        // The adapter is rebuilt over the whole accumulated list on every page, so
                        // setSelection(lines) moves the view to the first row of the new page
                        // before lines advances to the new size.
                        adapter = new DaiQiangListAdapter(mHomeActivity, bidBillModels);
                        listView.setAdapter(adapter);
                        listView.setSelection(lines);
                        lines = bidBillModels.size();
                    }else {
                        Toast.makeText(mHomeActivity,response.getString("errorMessages"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("未认证抢单列表", error.toString());
                mPullToRefreshListView.onRefreshComplete();
                mHomeActivity.sendBroadcast(new Intent("finish_dd_list"));
                // Undoes the increment made in onPullUpToRefresh so a failed page is requested
                // again; count never drops below one.
                if (count > 1) {
                    count--;
                }
            }
        });

        // When offline no request is queued; the indicator, finish broadcast and count rollback
        // happen here as in the error listener.
        if (Utils.isOnline(mHomeActivity)) {
            queue.add(request);
        }else {
            Toast.makeText(mHomeActivity,"网络未连接，请连接网络！",Toast.LENGTH_SHORT).show();
            mPullToRefreshListView.onRefreshComplete();
            mHomeActivity.sendBroadcast(new Intent("finish_dd_list"));
            if (count > 1) {
                count--;
            }
        }
    }

    /**
     * Single-request loader with no paging; the response goes to this fragment's onResponse and
     * onErrorResponse, and the body carries acctId and lastBidStatus "0" instead of page fields.
     */
    private void getBidBillList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginContext",new JSONObject(SharedPreferencesUtils.getLoginContext(mHomeActivity)));
            jsonObject.put("acctId", SharedPreferencesUtils.getUserId(mHomeActivity));
            jsonObject.put("lastBidStatus", "0");
            jsonObject.put("token", SharedPreferencesUtils.getToken(mHomeActivity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://driver-api.example:9001/liip/rest/order/getBidBillList", jsonObject,this, this);
        if (Utils.isOnline(mHomeActivity)) {
            requestQueue.add(jsonObjectRequest);
        }else {
            Toast.makeText(mHomeActivity,"网络未连接，请连接网络！",Toast.LENGTH_SHORT).show();
            // The pull indicator is not completed here; onResume sets the mode to DISABLED
            // whenever it uses this loader.
            mHomeActivity.sendBroadcast(new Intent("finish_dd_list"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DaiQiangDDFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DaiQiangDDFragment");
        // Every resume starts from page 1 and discards the rows loaded before.
        count = 1;
        lines = 0;
        bidBillModels.clear();
        if (SharedPreferencesUtils.getTrkNo(mHomeActivity).equals("")) {
            getBidBillListUnlimited();
            // Pull-up paging is enabled only for the unlimited loader; the other path turns
            // pulling off because it has no pages.
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }else {
            getBidBillList();
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
            Intent intent=new Intent();
            // A bad index or a null auart throws and lands in the catch below, which refreshes the
            // list and shows an error toast instead of opening a screen.
            if (bidBillModels.get(position-1).getAuart().equals("HEA")){
                intent.putExtra("deliveryOrderId",bidBillModels.get(position - 1).getDeliveryOrderId());
                intent.putExtra("flag",0);
                intent.setClass(mHomeActivity, CharteredBusOrderDetailActivity.class);
            }else if (bidBillModels.get(position-1).getAuart().equals("HEQ")){
                intent.putExtra("deliveryOrderId",bidBillModels.get(position - 1).getDeliveryOrderId());
                intent.putExtra("flag",0);
                intent.setClass(mHomeActivity, DemandOrderDetailActivity.class);
            }else {
                // Other order types pass the whole model instead of an id.
                intent.putExtra("bidBill",bidBillModels.get(position - 1));
                intent.setClass(mHomeActivity, PeichedanDetailActivity.class);
            }
            startActivity(intent);
        }catch (Exception e){
            adapter.notifyDataSetChanged();
            Toast.makeText(getActivity(),"解析出错，请重试！",Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * No mode set by this fragment allows pulling down, so this stays empty.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Moves to the next page before loading; a failure rolls this back.
        count++;
        getBidBillListUnlimited();
    }

    /**
     * Public reload that repeats the reset and loader choice of onResume but leaves the pull mode
     * unchanged.
     */
    public void refreshData() {
        count = 1;
        lines = 0;
        bidBillModels.clear();
        if (SharedPreferencesUtils.getTrkNo(mHomeActivity).equals("")) {
            getBidBillListUnlimited();
        }else {
            getBidBillList();
        }
    }


    @Override
    public void onResponse(JSONObject response) {
        Log.i("抢单列表",response.toString());
        // Replaces instead of appending: the list is cleared, then on success swapped for the
        // parsed list, whose size is the broadcast count.
        bidBillModels.clear();
        mHomeActivity.sendBroadcast(new Intent("finish_dd_list"));
        try {
            boolean success = response.getBoolean("success");
            if (success){
                bidBillModels = Json2BidBill.json2BidBill(response);
                Intent intent = new Intent();
                intent.putExtra("count", bidBillModels.size());
                intent.setAction("daiqiang_dingdan_count");
                mHomeActivity.sendBroadcast(intent);
                adapter = new DaiQiangListAdapter(mHomeActivity, bidBillModels);
                listView.setAdapter(adapter);
            }else {
                Toast.makeText(mHomeActivity,response.getString("errorMessages"),Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the finish broadcast is sent; the list keeps whatever it already held.
        Log.e("抢单列表", error.toString());
        mHomeActivity.sendBroadcast(new Intent("finish_dd_list"));
    }
}
