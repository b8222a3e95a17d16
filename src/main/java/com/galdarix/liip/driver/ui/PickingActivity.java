/*
 * Shows the picking-progress list for the logged-in account and lets the user narrow it by a
 * loading-warehouse area and by the text typed into peiche_et. onCreate registers a receiver for
 * the "com.picking.action" broadcast, builds the views, then fires two independent Volley
 * requests: one fills areaData for the area popup, the other fills the RecyclerView. The same
 * getPickInfoList call runs again on the keyboard search action and on each matching broadcast.
 * Every call reads the current text and the area last picked in the popup. The receiver registered
 * in onCreate is unregistered in onDestroy.
 */
package com.galdarix.liip.driver.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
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
import com.galdarix.liip.driver.adapter.PickingAdapter;
import com.galdarix.liip.driver.adapter.SearchPopAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.PickInfoModel;
import com.galdarix.liip.driver.model.ZXPNData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PickingActivity extends MyBaseActivity implements View.OnClickListener {

    private ImageButton back_btn;
    private TextView cangku_tv;
    private EditText peiche_et;
    private ProgressDialog progressDialog;
    private RecyclerView recylcerview;
    private PickingAdapter adapter;
    /**
     * Starts as an empty list so it is not null before the first response; each successful list
     * response replaces it wholesale.
     */
    private List<PickInfoModel> pickInfoModels = new ArrayList<PickInfoModel>();

    /**
     * Null until the area request succeeds. After that it holds the server areas followed by one
     * added entry with an empty area code that stands for all warehouses. The popup shows these in
     * the same order, so a row position is also an index into this list.
     */
    private List<ZXPNData> areaData;

    /**
     * Area chosen in the popup. While it is null, the list request sends an empty area, which is
     * the same as picking the all-warehouses entry.
     */
    private ZXPNData zxpnData;

    private PickReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy. Any broadcast with this action reloads
        // the list using whatever filters are current at that moment.
        receiver = new PickReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.picking.action");
        registerReceiver(receiver, filter);

        setContentView(R.layout.picking);
        initView();
        // The two requests run concurrently and their responses may arrive in either order. The
        // first list load is sent with an empty area because no popup choice exists yet.
        getAreaDataList();
        getPickInfoList();
    }

    private void initView() {

        back_btn = (ImageButton) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        cangku_tv = (TextView) findViewById(R.id.cangku_tv);
        peiche_et = (EditText) findViewById(R.id.peiche_et);
        recylcerview = (RecyclerView) findViewById(R.id.recyclerView);
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recylcerview.setLayoutManager(linearLayoutManager);

        cangku_tv.setOnClickListener(this);

        // Only the keyboard search action reloads the list, and it is consumed by returning true.
        // Other actions return false so default handling continues.
        peiche_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getPickInfoList();
                    return true;
                }
                return false;
            }
        });

        // Non-cancelable, so the user cannot dismiss it. It is shown only when a list request is
        // enqueued and is cancelled by either of that request's listeners.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.cangku_tv:
                showConditionPop(v);
                break;
            case R.id.back_btn://返回
                finish();
                break;
        }
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and can call
     * getPickInfoList, which reads and updates views directly.
     */
    private class PickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.picking.action".equals(action)){

                getPickInfoList();
            }
        }
    }

    /**
     * 查询装货仓库（区域）下拉列表
     */
    private void getAreaDataList() {
        // accountId and token come from shared preferences. A JSONException from put is only
        // printed, and the request still goes out with whatever fields were set.
        JSONObject params = new JSONObject();
        try {
            params.put("accountId", SharedPreferencesUtils.getUserId(this));
            params.put("token", SharedPreferencesUtils.getToken(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The logged copy omits the token; the request itself still carries it.
        LogUtils.d("装卸拍-装货-下拉列表", paramsForLog(params));
        RequestQueue requestQueue = VolleyUtil.getInstance(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.driver-logistics.example/liip/rest/secondary/order/getAreaDataList", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.i("装卸拍-装货-下拉列表", response.toString());
                        try {
                            boolean success = response.getBoolean("success");
                            if (success) {
                                // The result array is reparsed with Gson into a list of ZXPNData.
                                // A response missing success or result throws JSONException, which
                                // is printed and leaves areaData unchanged.
                                Type type = new TypeToken<List<ZXPNData>>() {
                                }.getType();
                                Gson gson = new Gson();
                                areaData = gson.fromJson(response.getJSONArray("result").toString(), type);

                                // This local shadows the field of the same name, so the current
                                // selection is not touched. The entry is appended last, so it
                                // appears at the bottom of the popup, and its empty area code
                                // matches what the list request sends when nothing is chosen.
                                ZXPNData zxpnData = new ZXPNData();
                                zxpnData.setArea("");
                                zxpnData.setAreaName("全部装货仓库");
                                areaData.add(zxpnData);

                            } else {
                                // Toast.makeText returns a Toast, so the negated instanceof test
                                // is false and the toast is passed to VdsAgent.showToast. The same
                                // pattern recurs for each toast, dialog and popup below.
                                Toast toast = Toast.makeText(PickingActivity.this, response.getString("errorMessages"), Toast.LENGTH_SHORT);
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast((Toast) toast);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e("装卸拍-装货-下拉列表", volleyError.toString());
                // Timeouts are told apart by the error's string form containing TimeoutError.
                // Every other failure gets the generic server-failure message.
                if (volleyError.toString().contains("TimeoutError")) {
                    Toast toast = Toast.makeText(PickingActivity.this, "连接超时，请重新尝试", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast((Toast) toast);
                    }


                } else {
                    Toast toast = Toast.makeText(PickingActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast((Toast) toast);
                    }


                }
            }
        });
        // When offline, the request is built but never enqueued, so areaData stays as it was (null
        // on first load) and the popup opens empty.
        if (Utils.isOnline(PickingActivity.this)) {
            requestQueue.add(jsonObjectRequest);
        } else {
            Toast toast = Toast.makeText(PickingActivity.this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
        }
    }

    /**
     * 显示筛选pop
     *
     * @param view
     */
    @SuppressLint("NewApi")
    private void showConditionPop(View view) {
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View conditionPopview = inflater.inflate(R.layout.zxp_condition_pop, null);

        final PopupWindow popupWindow = new PopupWindow(conditionPopview,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) conditionPopview.findViewById(R.id.zxp_condition_pop_list);
        // Labels are copied from areaData in order. If the area request has not succeeded yet, the
        // array has length zero and the popup lists nothing. Example: with two server areas the
        // array holds those two names followed by the all-warehouses label, length 3.
        String[] listCon = new String[areaData == null ? 0 : areaData.size()];
        if (areaData != null) {
            for (int i = 0; i < areaData.size(); i++) {
                listCon[i] = areaData.get(i).getAreaName();
            }
        }
        listView.setAdapter(new SearchPopAdapter(this, listCon));

        // Focusable plus outside-touchable with a background drawable set lets a tap outside the
        // window dismiss it; the colour is fully transparent.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        if (!(popupWindow instanceof PopupWindow)) {

            popupWindow.showAsDropDown(view);
        } else {
            PopupWindow popupWindow1 = popupWindow;
            VdsAgent.showAsDropDown((PopupWindow) popupWindow1, view);
        }

        // Rows only exist when areaData is non-null, and the labels were built from it in the same
        // order, so a clicked row index is always a valid index into areaData.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> listView, View view, int i, long l) {
                VdsAgent.onItemClick(this, listView, view, i, l);
                // Choosing an area only stores it and updates the label. The list is not reloaded
                // until the next search action or broadcast.
                zxpnData = areaData.get(i);
                cangku_tv.setText(zxpnData.getAreaName());

                popupWindow.dismiss();
            }
        });
    }

    /**
     * 拣货进度查询列表
     */
    private void getPickInfoList() {
        JSONObject params = new JSONObject();
        try {
            params.put("accountId", SharedPreferencesUtils.getUserId(this));
            params.put("token", SharedPreferencesUtils.getToken(this));
            // peiche is sent as typed, including an empty string when the field is blank.
            params.put("peiche", peiche_et.getText().toString());
            if (zxpnData != null){
                params.put("area",zxpnData.getArea());
            }else {
                params.put("area","");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("拣货进度查询", paramsForLog(params));
        RequestQueue requestQueue = VolleyUtil.getInstance(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.driver-logistics.example/liip/rest/secondary/order/getPickInfoList", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.i("拣货进度查询", response.toString());

                        // The dialog is cancelled before parsing, so it closes even when the body
                        // lacks success or result and a JSONException follows.
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        try {
                            boolean success = response.getBoolean("success");
                            if (success) {
                                // Clearing first also empties the list held by the current
                                // adapter. The Gson result then replaces the field, and a fresh
                                // PickingAdapter is set so the RecyclerView shows the new rows.
                                pickInfoModels.clear();
                                Type type = new TypeToken<List<PickInfoModel>>() {
                                }.getType();
                                Gson gson = new Gson();
                                pickInfoModels = gson.fromJson(response.getJSONArray("result").toString(), type);

                                adapter = new PickingAdapter(PickingActivity.this,pickInfoModels);
                                recylcerview.setAdapter(adapter);

                            } else {
                                Toast toast = Toast.makeText(PickingActivity.this, response.getString("errorMessages"), Toast.LENGTH_SHORT);
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast((Toast) toast);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e("装卸拍-装货查询列表（新）", volleyError.toString());
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                if (volleyError.toString().contains("TimeoutError")) {
                    Toast toast = Toast.makeText(PickingActivity.this, "连接超时，请重新尝试", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast((Toast) toast);
                    }


                } else {
                    Toast toast = Toast.makeText(PickingActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast((Toast) toast);
                    }


                }
            }
        });
        // The dialog is shown only after the request is enqueued. When offline, neither happens
        // and only a toast appears.
        if (Utils.isOnline(PickingActivity.this)) {
            requestQueue.add(jsonObjectRequest);
            if (!(progressDialog instanceof ProgressDialog)) {
                progressDialog.show();
            } else {
                VdsAgent.showDialog(progressDialog);
            }
        } else {
            Toast toast = Toast.makeText(PickingActivity.this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
        }
    }

    /**
     * 日志中不输出token
     */
    private static String paramsForLog(JSONObject params) {
        try {
            // Rebuilding from the string yields a separate object, so removing token here leaves
            // the request parameters untouched. Example: params with accountId, token and area log
            // with only accountId and area. A parse failure logs an empty string.
            JSONObject copy = new JSONObject(params.toString());
            copy.remove("token");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate. Without it, the registered receiver would leak
        // past the activity's destruction.
        unregisterReceiver(receiver);
    }
}
