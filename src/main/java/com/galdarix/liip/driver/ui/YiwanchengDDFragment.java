/*
 * Shows the driver's completed orders in a pull-to-refresh list, with a search bar that can narrow
 * the list. getOrderList requests pages of MAXCOUNT orders, using count as the page number, and
 * appends each page to orders. refreshData resets to page one, and pulling up from the list end
 * moves count to the next page. The search button either reloads page one when the box is empty
 * or, depending on the flag chosen in the popup from showConditionPop, runs one of two condition
 * queries that replace orders outright and switch paging off. Tapping a row opens one of three
 * detail activities, chosen by the order type.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 已完成订单
 */
public class YiwanchengDDFragment extends Fragment implements
        OnItemClickListener, OnRefreshListener2<ListView>, OnClickListener {
    /**
     * Host activity, used as the Context for requests, toasts, dialogs and broadcasts; it is set
     * in onAttach.
     */
    private HomeActivity mHomeActivity;
    private View rootView;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView listView;
    private YiwanchengListAdapter adapter;
    /**
     * Backing list of the adapter. Paging appends to this same list, but both search callbacks
     * replace the reference with the newly parsed list.
     */
    private List<OrderListPageModel> orders = new ArrayList<OrderListPageModel>();

    /**
     * Page size sent as pageSize with every paged request.
     */
    private static final int MAXCOUNT = 20;
    /**
     * One-based page number sent as currPage. Pull-up raises it before the request, and the error
     * and offline paths lower it again but never below 1, so a failed page 2 returns count to 1
     * and the next pull asks for page 2 again.
     */
    private int count = 1;

    private ProgressDialog mProgressDialog;

    /**
     * Number of orders shown before the latest page arrived; after a first page of 20 it is 20, so
     * when page 2 comes in, setSelection(20) lands on index 20, the first new row.
     */
    private int lines = 0; // 加载之后显示的时从第lines条记录开始的。

    private RelativeLayout wei_search_layout;
    private Button type_btn, search_btn;

    private EditText wei_search_edit;

    /**
     * -1:默认 0:运单号 1:配车单
     */
    private int flag = -1;

    /**
     * The cast requires the host to be HomeActivity; any other activity throws ClassCastException
     * here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 获取启用它的activity对象
        mHomeActivity = (HomeActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dd_list_list_fragment, container,
                false);

        wei_search_layout = (RelativeLayout) rootView
                .findViewById(R.id.wei_search_layout);

        type_btn = (Button) rootView.findViewById(R.id.wei_type_btn);
        search_btn = (Button) rootView.findViewById(R.id.wei_search_btn);

        wei_search_edit = (EditText) rootView
                .findViewById(R.id.wei_search_edit);

        mPullToRefreshListView = (PullToRefreshListView) rootView
                .findViewById(R.id.dq_dd_list);
        listView = mPullToRefreshListView.getRefreshableView();
        // Only pulling from the end is enabled, which fires onPullUpToRefresh to load the next
        // page.
        mPullToRefreshListView.setMode(Mode.PULL_FROM_END);
        mPullToRefreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        type_btn.setOnClickListener(this);
        search_btn.setOnClickListener(this);

        // Makes the search controls inside this layout visible on this screen.
        wei_search_layout.setVisibility(View.VISIBLE);

        // One dialog is reused by both searches; it is shown when a search request is queued and
        // cancelled in that request's callbacks.
        mProgressDialog = new ProgressDialog(mHomeActivity);

        // The label matches the starting flag value of -1.
        type_btn.setText("默认");

        // The first page loads as soon as the view is built, with count at 1 and lines at 0.
        getOrderList();

        return rootView;
    }

    /**
     * 获取已完成订单列表
     */
    private void getOrderList() {

        // Restores paging, because both search methods set the mode to DISABLED.
        mPullToRefreshListView.setMode(Mode.PULL_FROM_END);

        JSONObject jsonRequest = new JSONObject();
        try {
            // A JSONException in this block is only printed, so the request still goes out with
            // whichever fields were put before the failure.
            jsonRequest.put("loginContext", new JSONObject(
                    SharedPreferencesUtils.getLoginContext(mHomeActivity)));
            jsonRequest.put("acctId",
                    SharedPreferencesUtils.getUserId(mHomeActivity));
            jsonRequest.put("completeType", 1);
            jsonRequest.put("currPage", count);
            jsonRequest.put("pageSize", MAXCOUNT);
            jsonRequest.put("token",
                    SharedPreferencesUtils.getToken(mHomeActivity));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Shared request queue obtained from VolleyUtil.
        RequestQueue requestQueue = VolleyUtil.getInstance(mHomeActivity);

        JsonObjectRequest req = new JsonObjectRequest(
                "https://liip-server.example:9001/liip/rest/order/getOrderListWithSocializationOrder", jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.i("已完成订单", response.toString());

                        // Stops the loading indicator whether or not the body reports success.
                        mPullToRefreshListView.onRefreshComplete();
                        // Page one replaces the list, while later pages are appended after the
                        // orders already shown.
                        if (count == 1) {
                            orders.clear();
                        }

                        // The same broadcast is sent after a response, after an error and when
                        // offline.
                        mHomeActivity.sendBroadcast(new Intent("finish_dd_list"));

                        List<OrderListPageModel> temp = new ArrayList<OrderListPageModel>();

                        try {
                            boolean success = response.getBoolean("success");
                            if (success) {

                                Type type = new TypeToken<List<OrderListPageModel>>() {
                                }.getType();
                                Gson gson = new Gson();
                                // Parses result.list into models; a missing key throws
                                // JSONException, which is caught below, and the list then keeps
                                // its earlier contents apart from the page-one clear.
                                temp = gson.fromJson(response.getJSONObject("result").getJSONArray("list").toString(), type);
                                // An empty page beyond the first means there are no more orders;
                                // the toast tells the driver, and the list stays as it was.
                                if (temp.size() == 0 && count > 1) {
                                    Toast.makeText(mHomeActivity, "已经到底了，亲", Toast.LENGTH_SHORT).show();
                                }
                                for (int i = 0; i < temp.size(); i++) {
                                    orders.add(temp.get(i));
                                }
                                // A new adapter is set for every page, which puts the list back at
                                // the top, so setSelection(lines) then moves the view to the first
                                // row of the new page.
                                adapter = new YiwanchengListAdapter(mHomeActivity,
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
                Log.e("已完成订单", error.toString());
                mPullToRefreshListView.onRefreshComplete();
                mHomeActivity.sendBroadcast(new Intent("finish_dd_list"));
                // Undoes the increment from onPullUpToRefresh so the failed page is asked for
                // again on the next pull.
                if (count > 1) {
                    count--;
                }

            }
        });

        // When offline the request is never queued, so the callback cleanup (ending the refresh,
        // the broadcast, the count rollback) is repeated here.
        if (Utils.isOnline(mHomeActivity)) {
            requestQueue.add(req);
        } else {
            mPullToRefreshListView.onRefreshComplete();
            mHomeActivity.sendBroadcast(new Intent("finish_dd_list"));
            if (count > 1) {
                count--;
            }
            Toast.makeText(mHomeActivity, "网络未连接，请连接网络！", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics page tracking, paired with onPageStart in onResume under the same page name.
        MobclickAgent.onPageEnd("YiwanchengDDFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("YiwanchengDDFragment");
    }

    /**
     * 刷新数据，即获取第一页数据
     */
    public void refreshData() {
        // Resetting both counters makes the next response clear orders and select row 0. The
        // search button also calls this when the search box is empty.
        count = 1;
        lines = 0;
        getOrderList();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number is raised before the request, and getOrderList's error paths roll it
        // back.
        count++;
        getOrderList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        try {
            Intent intent = new Intent();
            // Items are read at position - 1, so list position 1 maps to orders index 0. Types
            // "HEA" and "HEQ" open their own detail screens with the delivery order id and flag 2;
            // any other type passes the whole model to DDDetailActivity with dd_type "yi".
            if (orders.get(position - 1).getOrderType().equals("HEA")) {
                intent.putExtra("deliveryOrderId", orders.get(position - 1)
                        .getDeOrderId());
                intent.putExtra("flag", 2);
                intent.setClass(mHomeActivity, CharteredBusOrderDetailActivity.class);
            } else if (orders.get(position - 1).getOrderType().equals("HEQ")) {
                intent.putExtra("deliveryOrderId", orders.get(position - 1)
                        .getDeOrderId());
                intent.putExtra("flag", 2);
                intent.setClass(mHomeActivity, DemandOrderDetailActivity.class);
            } else {
                intent.putExtra("dd_type", "yi");
                intent.putExtra("order", orders.get(position - 1));
                intent.setClass(mHomeActivity, DDDetailActivity.class);
            }
            startActivity(intent);
        } catch (Exception e) {
            // Any exception above, such as a null order type or a position of 0 giving index -1,
            // ends in this toast and an adapter refresh rather than a crash.
            Toast.makeText(mHomeActivity, "数据解析失败，请重试", Toast.LENGTH_SHORT)
                    .show();
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wei_type_btn:
                showConditionPop(v);
                break;
            case R.id.wei_search_btn:
                // An empty box reloads page one with paging; otherwise flag picks the query. With
                // flag -1 and text present, no branch matches and no request is made.
                if (wei_search_edit.getText().length() == 0) {
                    refreshData();
                } else {
                    if (flag == 0) {// 按照运单号查询
                        getOrderListById();
                    } else if (flag == 1) {// 按配车单
                        getOrderListByPeiche();
                    }
                }

                break;

            default:
                break;
        }

    }

    /**
     * 显示查询条件
     *
     * @param v
     */
    private void showConditionPop(View v) {
        // A new popup is built on each tap of the type button and anchored below it.
        LayoutInflater inflater = (LayoutInflater) mHomeActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        View contentView = inflater.inflate(R.layout.condition_pop, null);
        // 创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // 设置可以获得焦点
        popupWindow.setFocusable(true);
        // 设置popupwindow外的区域是否可以点击
        popupWindow.setOutsideTouchable(true);
        // 设置透明背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // A background drawable, here fully transparent, is what lets touches outside the popup
        // dismiss it on older Android versions.
        popupWindow.setBackgroundDrawable(dw);

        // 显示PopupWindow
        popupWindow.showAsDropDown(v);

        TextView default_tv = (TextView) contentView
                .findViewById(R.id.default_text);
        TextView bstkd_tv = (TextView) contentView
                .findViewById(R.id.bstkd_text);
        TextView checkcode_tv = (TextView) contentView
                .findViewById(R.id.checkcode_text);
        TextView peiche_tv = (TextView) contentView
                .findViewById(R.id.peiche_text);

        // The check-code option is hidden, so only the three options bound below can be picked.
        checkcode_tv.setVisibility(View.GONE);

        // Each option sets flag and the button label together, so the label always names the
        // current search key.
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

        peiche_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                type_btn.setText("按配车单");
                flag = 1;
                popupWindow.dismiss();
            }
        });

    }

    /**
     * 根据运单号获取已完成订单列表
     */
    private void getOrderListById() {

        // Search results come back as one unpaged list, so pull-up stays off until getOrderList
        // turns it back on.
        mPullToRefreshListView.setMode(Mode.DISABLED);

        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("acctId",
                    SharedPreferencesUtils.getUserId(mHomeActivity));
            jsonRequest.put("completeType", 1);
            // The typed text is sent as bstkd exactly as entered.
            jsonRequest.put("bstkd", wei_search_edit.getText().toString());
            jsonRequest.put("token",
                    SharedPreferencesUtils.getToken(mHomeActivity));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestQueue requestQueue = VolleyUtil.getInstance(mHomeActivity);

        JsonObjectRequest req = new JsonObjectRequest(
                "https://liip-server.example:9001/liip/rest/order/getOrderListByCondition", jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is closed first, so it goes away even if the parsing below
                        // throws.
                        mProgressDialog.cancel();
                        Log.i("按订单号查询", response.toString());
                        try {
                            boolean success = response.getBoolean("success");
                            List<OrderListPageModel> tempOrders = new ArrayList<OrderListPageModel>();
                            if (success) {
                                Type type = new TypeToken<List<OrderListPageModel>>() {
                                }.getType();
                                Gson gson = new Gson();
                                tempOrders = gson.fromJson(response.getJSONObject("result").getJSONArray("list").toString(), type);
                                // Swaps the list reference; a later refreshData clears this list
                                // when its page one arrives.
                                orders = tempOrders;
                                adapter = new YiwanchengListAdapter(mHomeActivity,
                                        orders);
                                listView.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("按订单号查询", error.toString());
                mProgressDialog.cancel();
            }
        });

        // The dialog is shown only when a request is queued; when offline there is only the toast.
        if (Utils.isOnline(mHomeActivity)) {
            requestQueue.add(req);
            mProgressDialog.show();
        } else {
            Toast.makeText(mHomeActivity, "网络未连接，请连接网络！", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 根据配车单进行查询
     */
    private void getOrderListByPeiche() {

        // Same flow as getOrderListById but with a different endpoint and the key peicheNo, and
        // completeType is sent as the string "1" rather than the number.
        mPullToRefreshListView.setMode(Mode.DISABLED);

        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("acctId",
                    SharedPreferencesUtils.getUserId(mHomeActivity));
            jsonRequest.put("completeType", "1");
            jsonRequest.put("peicheNo", wei_search_edit.getText().toString());
            jsonRequest.put("token",
                    SharedPreferencesUtils.getToken(mHomeActivity));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestQueue requestQueue = VolleyUtil.getInstance(mHomeActivity);

        JsonObjectRequest req = new JsonObjectRequest(
                "https://liip-server.example:9001/liip/rest/order/getOrderListByPeicheNo", jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // As in the other search, the dialog is cancelled before parsing so a
                        // JSONException cannot leave it on screen.
                        mProgressDialog.cancel();
                        Log.i("按配车单查询", response.toString());
                        try {
                            boolean success = response.getBoolean("success");
                            List<OrderListPageModel> tempOrders = new ArrayList<OrderListPageModel>();
                            if (success) {
                                Type type = new TypeToken<List<OrderListPageModel>>() {
                                }.getType();
                                Gson gson = new Gson();
                                tempOrders = gson.fromJson(response.getJSONObject("result").getJSONArray("list").toString(), type);
                                // The parsed list replaces orders, so rows tapped afterwards
                                // resolve against these results.
                                orders = tempOrders;
                                adapter = new YiwanchengListAdapter(mHomeActivity,
                                        orders);
                                listView.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("按配车单搜索", error.toString());
                mProgressDialog.cancel();
            }
        });

        // The dialog appears only when the request is queued; when offline the driver just sees
        // the toast.
        if (Utils.isOnline(mHomeActivity)) {
            requestQueue.add(req);
            mProgressDialog.show();
        } else {
            Toast.makeText(mHomeActivity, "网络未连接，请连接网络！", Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
