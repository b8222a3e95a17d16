/*
 * Loads the collection list for one vehicle assignment (the "peiche" intent extra), lets the
 * driver tick entries and submits the ticked ones to the server. onCreate reads the extras, binds
 * views and builds the progress dialog in initView, then calls getTakeOverList. That request's
 * response, a list of receivers each holding tracking bills that hold materials, is flattened into
 * mDatas as a three-level tree of id/parent-id nodes and handed to TakeOverNodeAdapter. The
 * check-all box drives the adapter. The OK button serializes the adapter's checked nodes and posts
 * them; on success it broadcasts a refresh action and closes.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.TakeOverNodeAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.MyTakeOverNode;
import com.galdarix.liip.driver.model.TakeOverBean;
import com.galdarix.liip.driver.model.TakeoverMaterialModel;
import com.galdarix.liip.driver.model.TakeoverReceiverModel;
import com.galdarix.liip.driver.model.TakeoverTbInfoModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 揽收列表及揽收操作
 */
public class TakeOverActivity extends MyBaseActivity implements View.OnClickListener {
    private ImageButton back_btn;//返回
    private TextView ok_tv;//处理
    private TextView take_over_addr_text;
    private CheckBox all_check_cb;
    private ListView listView;
    /**
     * Replaced by the Gson result on each successful list response; it is only read while building
     * mDatas.
     */
    private List<TakeoverReceiverModel> takeOverModels = new ArrayList<>();
    /**
     * Flat tree handed to the adapter: ids start at 1 and root receiver nodes use parent 0. It is
     * appended to and never cleared.
     */
    private List<TakeOverBean> mDatas = new ArrayList<>();
    private TakeOverNodeAdapter adapter;
    private ProgressDialog mProgressDialog;
    /**
     * Starts true; each click on all_check_cb flips it and forces the box to match.
     */
    private boolean isAllChecked = true;//是否全选
    /**
     * Vehicle assignment number from the intent, sent as "peiche" in both requests; null if the
     * extra is absent.
     */
    private String peiche;
    private String addr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initView because it writes addr into take_over_addr_text.
        peiche = getIntent().getStringExtra("peiche");
        addr = getIntent().getStringExtra("addr");
        setContentView(R.layout.activity_take_over);
        // initView must run first: getTakeOverList calls mProgressDialog.show() and its callbacks
        // use mProgressDialog and listView, which initView creates.
        initView();
        getTakeOverList();
    }

    /**
     * 从服务器获取当前配车的揽收列表
     */
    private void getTakeOverList() {
        JSONObject params = new JSONObject();
        try {
            params.put("peiche", peiche);
            // The stored token goes with both requests of this screen.
            params.put("token", SharedPreferencesUtils.getToken(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue queue = VolleyUtil.getInstance(this);
        // Passing a non-null JSONObject body makes Volley send this as a POST with a JSON body.
        JsonObjectRequest request = new JsonObjectRequest("https://app.carrier.example/liip/rest/secondary/order/showTakeoverList", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("揽收列表", response.toString());
                // The dialog is closed before parsing, so it is dismissed even when parsing
                // throws.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                // Next node id. Example: one receiver with one bill holding two materials gives id
                // 1 (parent 0), id 2 (parent 1), then ids 3 and 4 (parent 2).
                int count = 1;
                try {
                    if (response.getBoolean("success")) {
                        Type listType = new TypeToken<List<TakeoverReceiverModel>>() {
                        }.getType();
                        Gson gson = new Gson();
                        takeOverModels = gson.fromJson(response.getJSONArray("result").toString(), listType);
                        for (int i = 0; i < takeOverModels.size(); i++) {
                            // Receiver node: only the description is filled; the other strings are
                            // empty and the bill id is 0L.
                            mDatas.add(new TakeOverBean(count++, 0, new MyTakeOverNode(takeOverModels.get(i).getReceiverDesc(), "", "", "", "", 0L)));
                            int parentId = count - 1;//获取刚刚在mDatas中添加的接收方
                            for (int j = 0; j < takeOverModels.get(i).getTbInfoList().size(); j++) {
                                // Bill node: carries the receiver description and the bill's
                                // source number.
                                mDatas.add(new TakeOverBean(count++, parentId, new MyTakeOverNode(takeOverModels.get(i).getReceiverDesc(), takeOverModels.get(i).getTbInfoList().get(j).getSourceSn(), "", "", "", 0L)));
                                int parentId0 = count - 1;//获取刚刚在mDatas中添加的单号节点
                                for (int k = 0; k < takeOverModels.get(i).getTbInfoList().get(j).getTbMaterialList().size(); k++) {
                                    // Material node: carries the receiver, source number, the
                                    // material fields and the tracking bill id. These nodes are
                                    // what takeover later serializes through getCheckedNodes.
                                    mDatas.add(new TakeOverBean(count++, parentId0, new MyTakeOverNode(takeOverModels.get(i).getReceiverDesc(), takeOverModels.get(i).getTbInfoList().get(j).getSourceSn(),
                                            takeOverModels.get(i).getTbInfoList().get(j).getTbMaterialList().get(k).getMatkx(),
                                            takeOverModels.get(i).getTbInfoList().get(j).getTbMaterialList().get(k).getKwmeng(),
                                            takeOverModels.get(i).getTbInfoList().get(j).getTbMaterialList().get(k).getMatnr(),
                                            takeOverModels.get(i).getTbInfoList().get(j).getTrackingBillId())));
                                }
                            }
                        }

                        // The adapter is created only here, so it stays null until a successful
                        // response arrives.
                        adapter = new TakeOverNodeAdapter(listView, TakeOverActivity.this, mDatas, mDatas.size(), all_check_cb);
                        listView.setAdapter(adapter);

                    } else {
                        // When success is false, the adapter is never set and takeover refuses to
                        // submit.
                        Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("揽收列表", error.toString());
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                // Timeouts are detected by the error class name appearing in the error's string
                // form.
                if (error.toString().contains("TimeoutError")) {
                    Toast.makeText(getApplicationContext(), "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // When offline, the request is never queued and the dialog is not shown.
        if (Utils.isOnline(this)) {
            queue.add(request);
            mProgressDialog.show();
        } else {
            Toast.makeText(TakeOverActivity.this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }

    }

    private void initView() {
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        ok_tv = (TextView) findViewById(R.id.ok_tv);
        listView = (ListView) findViewById(R.id.take_over_expandablelist);
        all_check_cb = (CheckBox) findViewById(R.id.all_check_cb);
        take_over_addr_text = (TextView) findViewById(R.id.take_over_addr_text);

        back_btn.setOnClickListener(this);
        ok_tv.setOnClickListener(this);
        all_check_cb.setOnClickListener(this);

        mProgressDialog = new ProgressDialog(this);
        // Non-cancelable, so only the response or error callback dismisses it while a request
        // runs.
        mProgressDialog.setCancelable(false);
        take_over_addr_text.setText(addr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn://返回
                finish();
                break;
            case R.id.ok_tv://处理
                takeover();//揽收当前选择的项
                break;
            case R.id.all_check_cb://全选
                // The flag is flipped and then written back to the box, so the box's own click
                // toggle cannot drift from the flag.
                isAllChecked = !isAllChecked;
                all_check_cb.setChecked(isAllChecked);
                // The adapter is null until the list has loaded; the click then only flips the
                // flag.
                if (adapter != null) {
                    adapter.allChecked(isAllChecked);
                }
                break;
        }
    }

    /**
     * 揽收当前选择的项
     */
    private void takeover() {
        // Blocks submission when the list never loaded (adapter null) or nothing is checked.
        if (adapter == null || adapter.getCheckedNodes().size() == 0) {
            Toast.makeText(this, "请至少选择一个单号进行处理！", Toast.LENGTH_SHORT).show();
            return;
        }
        Gson gson = new Gson();
        //把当前选中的项转换为json字符串
        JSONObject params = new JSONObject();
        try {
            params.put("peiche", peiche);
            params.put("token", SharedPreferencesUtils.getToken(this));
            // Gson produces a JSON string that is reparsed into a JSONArray, so "list" is nested
            // as an array, not as a quoted string.
            params.put("list", new JSONArray(gson.toJson(adapter.getCheckedNodes())));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestQueue queue = VolleyUtil.getInstance(this);
        JsonObjectRequest request = new JsonObjectRequest("https://app.carrier.example/liip/rest/secondary/order/addOrderTakeoverInfo", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("揽收操作", response.toString());
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                try {
                    if (response.getBoolean("success")) {
                        Toast.makeText(getApplicationContext(), "操作成功！", Toast.LENGTH_SHORT).show();
                        // Tells receivers of this action to refresh before the screen closes.
                        sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("揽收操作", error.toString());
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                if (error.toString().contains("TimeoutError")) {
                    Toast.makeText(getApplicationContext(), "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (Utils.isOnline(this)) {
            queue.add(request);
            mProgressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }



}
