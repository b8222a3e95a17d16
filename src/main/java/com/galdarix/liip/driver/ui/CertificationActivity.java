/*
 * Shows the signed-in account's certification requests and lets the user start a new account
 * request of one of three kinds. Creating the screen runs initView, which wires the buttons and
 * then sends a single request carrying the stored user id and token. A successful reply replaces
 * the list and binds a fresh adapter, while a failed reply shows the server's error text. Each of
 * the three buttons opens CreatAccountActivity with a different externalSys code and a matching
 * label.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.CertificationListAdapter;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.AccessRequest;
import com.galdarix.liip.driver.parse.Json2AccessRequest;
import com.galdarix.liip.driver.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号认证页面
 */
public class CertificationActivity extends MyBaseActivity implements View.OnClickListener {
    private ListViewForScrollView listView;
    private Button back_btn;
    private Button btn1;
    private Button btn2;
    private Button btn3;
    /**
     * Replaced wholesale by each successful response rather than appended to, so the list always
     * mirrors the latest reply.
     */
    private List<AccessRequest> accessRequests = new ArrayList<AccessRequest>();
    private CertificationListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certification_activity);
        initView();

    }

    private void initView() {
        back_btn = (Button) findViewById(R.id.certification_back_btn);
        listView = (ListViewForScrollView) findViewById(R.id.certification_list);
        btn1 = (Button) findViewById(R.id.certification_mid_right_btn1);
        btn2 = (Button) findViewById(R.id.certification_mid_right_btn2);
        btn3 = (Button) findViewById(R.id.certification_mid_right_btn3);
        back_btn.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);

        // Must run after the views are looked up, because the response callback writes into
        // listView.
        getAccessRequestListByAccountId();
    }

    //请求认证列表
    private void getAccessRequestListByAccountId() {
        JSONObject jsonRequest = new JSONObject();
        // If either put throws, the exception is only printed and the request still goes out with
        // whatever fields were added.
        try {
            jsonRequest.put("userId", SharedPreferencesUtils.getUserId(CertificationActivity.this));
            jsonRequest.put("token", SharedPreferencesUtils.getToken(CertificationActivity.this));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Unlike the fragment, this screen never stops this queue.
        RequestQueue requestQueue = VolleyUtil.getInstance(this);
        JsonObjectRequest req = new JsonObjectRequest("https://api.example:9001/liip/rest/account/getAccessRequestListByAccountId",
                jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("认证状态", response.toString());
                        try {
                            // A missing or non-boolean "success" field throws JSONException, which
                            // skips to the catch and leaves the current list on screen.
                            boolean success = response.getBoolean("success");
                            if (success) {
                                accessRequests = Json2AccessRequest.json2AccessRequests(response);
                                // A new adapter is built on every success instead of refreshing
                                // the old one.
                                adapter = new CertificationListAdapter(getApplicationContext(), accessRequests);
                                listView.setAdapter(adapter);
                            } else {
                                // The reply must carry "errorMessages" when success is false;
                                // otherwise getString throws and no toast appears.
                                Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors are only logged, and the user gets no
                        // feedback.
                        Log.e("认证状态", error.toString());
                    }

                });
        // The connectivity check comes after the request is built; when offline, the request is
        // dropped and only a toast is shown, with no retry.
        if (Utils.isOnline(this)) {
            requestQueue.add(req);
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        // One Intent is built per click, and the back button leaves it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.certification_back_btn: {
                finish();
                break;
            }
            case R.id.certification_mid_right_btn1: {
                //平台司机（只运作平台业务）
                intent.setClass(this, CreatAccountActivity.class);
                // Each button sends its own code as a string ("1001", "1" or "3") under
                // externalSys, and sends its label under "type".
                intent.putExtra("externalSys", "1001");
                intent.putExtra("type", "平台司机（只运作平台业务）");
                startActivity(intent);
                break;
            }
            case R.id.certification_mid_right_btn2: {
                //日日顺区域配送（运作日日顺及平台业务）
                intent.setClass(this, CreatAccountActivity.class);
                intent.putExtra("externalSys", "1");
                intent.putExtra("type", "日日顺区域配送（运作日日顺及平台业务）");
                startActivity(intent);
                break;
            }
            case R.id.certification_mid_right_btn3: {
                //小微HP（只运作售后业务）
                intent.setClass(this, CreatAccountActivity.class);
                intent.putExtra("externalSys", "3");
                intent.putExtra("type", "小微HP（只运作售后业务）");
                startActivity(intent);
                break;
            }
            default:
                break;
        }

    }
}
