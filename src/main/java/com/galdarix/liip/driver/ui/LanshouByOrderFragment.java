/*
 * Shows a paged, pull-to-refresh list of unfinished pickup orders for the signed-in account, and
 * lets the driver confirm pickup, report an exception, or pick up everything matching the current
 * search. The LRecyclerView's refresh and load-more callbacks set currentPage and call
 * getReceiveGoodsListByPager, whose response fills the adapter and updates the counters that
 * decide whether more pages exist. The search type chosen in a popup picks which request field
 * carries the search text. Pickup actions pass through confirmation dialogs before
 * saveReceiveGoodsInfo posts them, and a successful save or a matching broadcast forces a refresh.
 */
package com.galdarix.liip.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.LanshouUnfinishedByOrderAdapter;
import com.galdarix.liip.driver.adapter.SearchPopAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.ReceiveGoodsListModel;
import com.galdarix.liip.driver.view.LanShouDialog;
import com.galdarix.liip.driver.view.LanshouYichangDialog;
import com.galdarix.liip.driver.view.RefreshHeader;
import com.galdarix.liip.driver.widget.AdvanceDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class LanshouByOrderFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener, OnRefreshListener, OnLoadMoreListener {

    private Context mContext;
    /**
     * Registered in onAttach and unregistered in onDestroy; the two calls must stay paired on the
     * same context.
     */
    private Receiver mReceiver;
    private LRecyclerView recycler;
    private LinearLayoutManager linearLayoutManager;
    private LanshouUnfinishedByOrderAdapter mLanshouByOrderAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Number of rows loaded so far across all pages; compared with totalNum in onLoadMore to
     * decide whether another page exists. Being static, its value is shared by every instance of
     * this fragment.
     */
    private static int mCurrentCounter;
    /**
     * Page size sent to the server and passed to refreshComplete after each load.
     */
    private static int PAGE_SIZE = 20;
    private View rootView;
    private Button search_type_btn;
    private EditText search_edit;
    private Button one_key_lanshou_btn;

    private SearchPopAdapter searchAdapter;
    /**
     * Index into conditions (0, 1 or 2), set from the popup list position; it selects which of
     * peiche, shrxm or sourceSn carries the search text.
     */
    private int type_index = 0;  // 搜索输入框类型
    /**
     * Starts at 1; onRefresh resets it to 1, onLoadMore increments it, and a failed request steps
     * it back.
     */
    private int currentPage = 1;    // 查询起始页
    /**
     * Goods total from the last list response; it is only shown in the pickup-success confirmation
     * message.
     */
    private int goodsCount = 0;
    /**
     * Total row count reported by the server; load-more stops once mCurrentCounter reaches it.
     */
    private int totalNum = 0;

    /**
     * Passed to the adapter at creation; saveReceiveGoodsInfo and showLanshouDialog read the
     * checked state of its items.
     */
    private List<ReceiveGoodsListModel> receiveGoodsListModels = new ArrayList<>();   // 接受集合对象

    /**
     * Copy of type_index taken when a search is submitted, so the one-key pickup uses the type of
     * the last search even if the dropdown was changed afterwards without searching.
     */
    private int search_type_flag_for_one_key = 0;
    /**
     * Labels for the three search types; their order must match the index cases in the request and
     * pickup switches.
     */
    private String[] conditions = new String[]{"配车单", "收货人", "来源单号"};

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

        // The receiver is attached to the host context rather than to the view, so broadcasts can
        // arrive whenever the fragment is attached.
        mReceiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galdarix.liip.driver.lanshou.lanjie.action");
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Triggers the first load through onRefresh; recycler is already set because onCreateView
        // runs before onActivityCreated.
        recycler.forceToRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_lanshou_unfinished_by_order, container, false);
        recycler = (LRecyclerView) rootView.findViewById(R.id.lanshou_unfinished_by_order_recycler);
        search_type_btn = (Button) rootView.findViewById(R.id.search_type_btn);
        search_edit = (EditText) rootView.findViewById(R.id.search_edit);
        one_key_lanshou_btn = (Button) rootView.findViewById(R.id.one_key_lanshou_btn);
        //设置布局管理器
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);

        recycler.setRefreshHeader(new RefreshHeader(getActivity()));
        recycler.addItemDecoration(new AdvanceDecoration(mContext, OrientationHelper.VERTICAL, R.mipmap.fgx));

        //setAdapter
        mLanshouByOrderAdapter = new LanshouUnfinishedByOrderAdapter(mContext, receiveGoodsListModels);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mLanshouByOrderAdapter);
        recycler.setAdapter(mLRecyclerViewAdapter);

        //下拉刷新与加载更多的进度条样式
        recycler.setRefreshProgressStyle(23);
        recycler.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        recycler.setLoadingMoreProgressStyle(22);

        recycler.setHeaderViewColor(R.color.rrs_color, R.color.deep_font_color, android.R.color.white);

        recycler.setFooterViewColor(R.color.rrs_color, R.color.deep_font_color, android.R.color.white);
        recycler.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        search_type_btn.setOnClickListener(this);
        search_edit.setOnEditorActionListener(this);

        recycler.setOnRefreshListener(this);
        recycler.setOnLoadMoreListener(this);
        one_key_lanshou_btn.setOnClickListener(this);
        // Hidden until a list load succeeds with non-empty search text.
        one_key_lanshou_btn.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.search_type_btn:
                showSearchTypePop(v);
                break;
            case R.id.one_key_lanshou_btn:
                // Flag 3 is the one-key pickup driven by the last search value rather than by
                // checked rows.
                showLanshouDialog(3);
                break;
            default:
                break;
        }
    }

    /**
     * 展示 输入框类型 弹出框
     */
    private void showSearchTypePop(View v) {
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popLayout = mLayoutInflater.inflate(R.layout.lanshou_search_type_pop, null);
        // The final argument makes the popup focusable, so touches outside dismiss it together
        // with setOutsideTouchable.
        final PopupWindow popupWindow = new PopupWindow(popLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) popLayout.findViewById(R.id.condition_pop_list);

        searchAdapter = new SearchPopAdapter(mContext, conditions);
        listView.setAdapter(searchAdapter);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background is set so that outside touches and the back key dismiss the
        // popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        VdsAgent.showAsDropDown(popupWindow, v);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Changing the type only updates the button label and type_index; the list is not
                // reloaded until the next search action.
                search_type_btn.setText(conditions[position]);
                type_index = position;
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                // The type is snapshotted here, then forceToRefresh runs onRefresh, which reloads
                // page 1 using the current text and type.
                search_type_flag_for_one_key = type_index;
                recycler.forceToRefresh();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Builds the page request from the token, the account, a completeFlag of 0, the page size,
     * currentPage and the search field for type_index, then posts it with Volley. The response
     * appends or replaces rows depending on whether currentPage is 1.
     */
    private void getReceiveGoodsListByPager() {
        int completeFlag = 0;
        JSONObject params = new JSONObject();
        try {
            params.put("token", SharedPreferencesUtils.getToken(mContext));
            params.put("accountId", SharedPreferencesUtils.getUserId(mContext));
            params.put("completeFlag", completeFlag);
            params.put("pageSize", PAGE_SIZE);
            params.put("currPage", currentPage);
            // Only one search field carries the text and the other two are sent as empty strings;
            // for example type_index 1 with text "A" sends peiche "", shrxm "A" and sourceSn "".
            switch (type_index) {
                case 0:
                    params.put("peiche", search_edit.getText().toString());
                    params.put("shrxm", "");
                    params.put("sourceSn", "");
                    break;
                case 1:
                    params.put("peiche", "");
                    params.put("shrxm", search_edit.getText().toString());
                    params.put("sourceSn", "");
                    break;
                case 2:
                    params.put("peiche", "");
                    params.put("shrxm", "");
                    params.put("sourceSn", search_edit.getText().toString());
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 日志中不输出 token
        Object token = params.remove("token");
        LogUtils.d("揽收订单列表查询参数", params.toString());
        try {
            params.putOpt("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = VolleyUtil.getInstance(mContext);
        // 请求参数为 json 对象
        JsonObjectRequest jsonRequest = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/getReceiveGoodsListByPager", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        LogUtils.i("揽收订单列表查询列表", jsonObject.toString());
                        try {
                            // Both counters come from the result object; a missing key throws and
                            // lands in the catch below, which leaves the counters unchanged.
                            goodsCount = jsonObject.getJSONObject("result").getInt("goodsCount");
                            totalNum = jsonObject.getJSONObject("result").getInt("totalNum");
                            Type type = new TypeToken<List<ReceiveGoodsListModel>>() {
                            }.getType();
                            List<ReceiveGoodsListModel> net_receiveGoodsListModels =
                                    new Gson().fromJson(jsonObject.getJSONObject("result").getJSONArray("resultList").toString(), type);
                            // Page 1 goes through addItem and resets the counter, while later
                            // pages go through addMoreItem and add to it; for example 20 rows and
                            // then 20 more give mCurrentCounter 40.
                            if (currentPage == 1) {
                                mLanshouByOrderAdapter.addItem(net_receiveGoodsListModels);
                                mCurrentCounter = net_receiveGoodsListModels.size();
                            } else {
                                mLanshouByOrderAdapter.addMoreItem(net_receiveGoodsListModels);
                                mCurrentCounter += net_receiveGoodsListModels.size();
                            }

                            // Ends the header or footer loading state whether this was a refresh
                            // or a load-more.
                            recycler.refreshComplete(PAGE_SIZE);
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                            // The one-key button is offered only when a search value exists after
                            // a successful load, because one-key pickup sends that value.
                            if ("".equals(search_edit.getText().toString())) {
                                one_key_lanshou_btn.setVisibility(View.GONE);
                            } else {
                                one_key_lanshou_btn.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            recycler.refreshComplete(PAGE_SIZE);
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                            Toast toast = Toast.makeText(mContext, "连接服务器失败，请重试", Toast.LENGTH_SHORT);
                            VdsAgent.showToast(toast);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e("揽收订单列表查询列表", volleyError.toString());
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; page 1 is never decremented below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                recycler.refreshComplete(PAGE_SIZE);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                // Volley's timeout error class name appears in the error's string form, which is
                // how a timeout is told apart from other failures.
                if (volleyError.toString().contains("TimeoutError")) {
                    Toast toast = Toast.makeText(mContext, "连接超时，请重新尝试", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);

                } else {
                    Toast toast = Toast.makeText(mContext, "连接服务器失败，请重试", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                }

            }
        });

        if (Utils.isOnline(mContext)) {
            //设置超时时间为20秒
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            //将请求加入全局队列中
            requestQueue.add(jsonRequest);
        } else {
            Toast toast = Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
        }
    }

    @Override
    public void onRefresh() {
        // When offline, the refresh indicator is closed at once so the header does not keep
        // spinning.
        if (Utils.isOnline(mContext)) {
            currentPage = 1;
            getReceiveGoodsListByPager();
        } else {
            recycler.refreshComplete(PAGE_SIZE);
            mLRecyclerViewAdapter.notifyDataSetChanged();
            Toast toast = Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
        }
    }

    @Override
    public void onLoadMore() {
        if (Utils.isOnline(mContext)) {
            // Another page is requested only while fewer rows than totalNum are loaded; with
            // totalNum 45 the pages give 20, 40 and then 45, after which setNoMore is shown.
            if (mCurrentCounter < totalNum) {
                currentPage++;
                getReceiveGoodsListByPager();
            } else {
                recycler.setNoMore(true);
            }
        } else {
            // Offline load-more ends the footer state without changing currentPage.
            recycler.refreshComplete(PAGE_SIZE);
            mLRecyclerViewAdapter.notifyDataSetChanged();
            Toast toast = Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
        }
    }

    /**
     * LSFlag 1 confirms pickup of the checked rows, 2 marks them as exceptions together with a
     * reason id, and 3 picks up everything matching the last search value. A success response with
     * result "1" reloads the list.
     */
    public void saveReceiveGoodsInfo(int LSFlag, String reasonUuid) {

        JSONObject params = new JSONObject();
        try {
            params.put("token", SharedPreferencesUtils.getToken(mContext));
            params.put("accountId", SharedPreferencesUtils.getUserId(mContext));
            params.put("LSFlag", LSFlag);

            switch (LSFlag) {
                case 1:// 揽收成功
                    // Tracking bill ids of the checked rows are sent as strings; Gson builds a
                    // JSON string that is parsed back into a JSONArray for the request body.
                    List<String> trackingBillIds = new ArrayList<>();
                    Gson gson = new Gson();
                    for (int i = 0; i < receiveGoodsListModels.size(); i++) {
                        if (receiveGoodsListModels.get(i).isChecked()) {
                            trackingBillIds.add(receiveGoodsListModels.get(i).getTrackingBillId() + "");
                        }
                    }
                    params.put("trackingBillIds", new JSONArray(gson.toJson(trackingBillIds)));
                    break;
                case 2:// 揽收异常
                    List<String> trackingBillIds2 = new ArrayList<>();
                    Gson gson2 = new Gson();
                    for (int i = 0; i < receiveGoodsListModels.size(); i++) {
                        if (receiveGoodsListModels.get(i).isChecked()) {
                            trackingBillIds2.add(receiveGoodsListModels.get(i).getTrackingBillId() + "");
                        }
                    }
                    params.put("trackingBillIds", new JSONArray(gson2.toJson(trackingBillIds2)));
                    // reasonUuid is the value returned by the exception-reason dialog.
                    params.put("reasonUuid", reasonUuid);
                    break;
                case 3:// 一键揽收
                    // Only the field for the snapshotted search type is sent, with the text
                    // currently in the search box.
                    switch (search_type_flag_for_one_key) {
                        case 0:// 按照配车单揽收
                            params.put("peiche", search_edit.getText().toString());
                            break;
                        case 1:// 按照收货人揽收
                            params.put("shrxm", search_edit.getText().toString());
                            break;
                        case 2:// 按照来源单号揽收
                            params.put("sourceSn", search_edit.getText().toString());
                            break;
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 日志中不输出 token
        Object token = params.remove("token");
        LogUtils.d("揽收成功与揽收异常操作", params.toString());
        try {
            params.putOpt("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = VolleyUtil.getInstance(mContext);
        // 请求参数为 json 对象
        JsonObjectRequest jsonRequest = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/saveReceiveGoodsInfo", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        LogUtils.i("揽收成功与揽收异常操作", jsonObject.toString());
                        try {
                            // The list is reloaded only when success is true and result equals
                            // "1"; the server's message is shown in either success case.
                            if (jsonObject.getBoolean("success")) {
                                if ("1".equals(jsonObject.getString("result"))) {
                                    recycler.forceToRefresh();
                                }
                                Toast toast = Toast.makeText(mContext, jsonObject.getString("successMessage"), Toast.LENGTH_SHORT);
                                VdsAgent.showToast(toast);
                            } else {
                                // A false success shows errorMessages, read here as a single
                                // string.
                                Toast toast = Toast.makeText(mContext, jsonObject.getString("errorMessages"), Toast.LENGTH_SHORT);
                                VdsAgent.showToast(toast);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e("揽收成功与揽收异常操作", volleyError.toString());
                if (volleyError.toString().contains("TimeoutError")) {
                    Toast toast = Toast.makeText(mContext, "连接超时，请重新尝试", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                } else {
                    Toast toast = Toast.makeText(mContext, "连接服务器失败，请重试", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                }
            }
        });
        //设置超时时间为20秒
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        if (Utils.isOnline(mContext)) {
            //将请求加入全局队列中
            requestQueue.add(jsonRequest);
        } else {
            Toast toast = Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
        }
    }

    /**
     * Builds a confirmation message for the given flag and shows a LanShouDialog; confirming flag
     * 2 opens the reason dialog, while flags 1 and 3 save immediately. Flags 1 and 2 return early
     * with a toast when nothing is selected.
     */
    public void showLanshouDialog(int LSFlag) {

        String msg = null;

        switch (LSFlag) {
            case 1:// 揽收成功
                int num1 = 0;
                for (int i = 0; i < receiveGoodsListModels.size(); i++) {
                    if (receiveGoodsListModels.get(i).isChecked()) {
                        // Sums the integer value of getKwmeng over checked rows; for example,
                        // checked rows of 3 and 5 give 8, and the message compares goodsCount with
                        // 8. Checked rows whose quantities total zero are treated like no
                        // selection.
                        num1 += receiveGoodsListModels.get(i).getKwmeng().intValue();
                    }
                }
                if (num1 == 0) {
                    Toast toast = Toast.makeText(mContext, "请至少选择一单", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                    return;
                }
                msg = "应揽收"
                        + goodsCount +
                        "件货物，实际揽收"
                        + num1 +
                        "件货物，是否确认揽收？";
                break;
            case 2:// 揽收异常

                int num2 = 0;
                for (int i = 0; i < receiveGoodsListModels.size(); i++) {
                    if (receiveGoodsListModels.get(i).isChecked()) {
                        // Counts checked rows rather than summing quantities.
                        num2 += 1;
                    }
                }
                if (num2 == 0) {
                    Toast toast = Toast.makeText(mContext, "请至少选择一单", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);

                    return;
                }
                msg = "一共有" + num2 + "单被选中，是否都要备注异常？";
                break;
            case 3:// 一键揽收
                // search_type_flag_for_one_key is only ever set from type_index, which stays
                // within 0 to 2, so one of these cases sets msg.
                switch (search_type_flag_for_one_key) {
                    case 0:// 按照配车单揽收
                        msg = "是否揽收配车单： " + search_edit.getText().toString() + " 的所有货物？";
                        break;
                    case 1:// 按照收货人揽收
                        msg = "是否揽收收货人： " + search_edit.getText().toString() + " 的所有货物？";
                        break;
                    case 2:// 按照来源订单号揽收
                        msg = "是否揽收来源订单号： " + search_edit.getText().toString() + " 的所有货物？";
                        break;
                }
                break;
        }

        // Final copies are needed because the anonymous listener below captures them.
        final String finalMsg = msg;
        final int finalLSFlag = LSFlag;
        final LanShouDialog dialog = new LanShouDialog(mContext, finalMsg, R.style.dialog);
        // The dialog is shown before its listener is attached; the button clicks can only come
        // after that.
        VdsAgent.showDialog(dialog);
        dialog.setClicklistener(new LanShouDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                // An exception report needs a reason first, so the save is deferred to the reason
                // dialog.
                if (finalLSFlag == 2) {// 揽收异常
                    showLanshouYichangDialog();
                } else {
                    saveReceiveGoodsInfo(finalLSFlag, null);
                }
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks for an exception reason and passes it as the reasonUuid of an LSFlag 2 save; cancelling
     * saves nothing.
     */
    private void showLanshouYichangDialog() {
        final LanshouYichangDialog dialog = new LanshouYichangDialog(mContext, R.style.dialog);
        VdsAgent.showDialog(dialog);
        dialog.setClicklistener(new LanshouYichangDialog.ClickListenerInterface() {
            @Override
            public void doConfirm(String reason) {
                dialog.dismiss();
                // 揽收异常
                saveReceiveGoodsInfo(2, reason);
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Reloads the list from page 1 when the pickup-intercept action is broadcast.
     */
    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // The action is checked again even though the filter allows only this action.
            if ("com.galdarix.liip.driver.lanshou.lanjie.action".equals(intent.getAction())) {
                recycler.forceToRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the context saved in onAttach, the same one the receiver was registered
        // on.
        mContext.unregisterReceiver(mReceiver);
    }

    /**
     * This lifecycle override and the three that follow only forward the event to the GrowingIO
     * agent after calling the superclass.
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
