/*
 * Records whether an order has been installed. The order arrives either as a full model under
 * "order" or as bare "trackingBillId" and "bstkd" strings. Both buttons post installFlag through
 * Volley. On success the activity broadcasts a refresh. When a full order was passed and "which"
 * is not 1, it also updates fwCompleteFlag and hands the order to ServiceItemManager to continue
 * the service-item sequence before closing.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.ServiceItemManager;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.OrderDetailsListModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 送装（安装）：记录订单是否已安装，完成后继续签收（由服务项流程打开时接着走下一项）
 */
public class InstallActivity extends MyBaseActivity implements View.OnClickListener {

    private OrderDetailsListModel order;
    /**
     * Taken from the model when one is passed, otherwise from the string extras; an empty value
     * stops doInstall with "订单信息有误".
     */
    private String trackingBillId;
    private String bstkd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);
        order = (OrderDetailsListModel) getIntent().getSerializableExtra("order");
        if (order != null) {
            trackingBillId = String.valueOf(order.getTrackingBillId());
            bstkd = order.getBstkd();
        } else {
            trackingBillId = getIntent().getStringExtra("trackingBillId");
            bstkd = getIntent().getStringExtra("bstkd");
        }
        ((TextView) findViewById(R.id.tv_title)).setText("送装");
        ((TextView) findViewById(R.id.tv_content)).setText("提单号：" + (bstkd == null ? "" : bstkd) + "\n请确认该订单是否已安装");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.already_btn).setOnClickListener(this);
        findViewById(R.id.not_yet_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.already_btn:
                // "1" means already installed and "2" means not yet; both are sent the same way
                // and both continue the sequence on success.
                doInstall("1");
                break;
            case R.id.not_yet_btn:
                doInstall("2");
                break;
        }
    }

    private void doInstall(String installFlag) {
        if (TextUtils.isEmpty(trackingBillId)) {
            Toast.makeText(this, "订单信息有误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isOnline(this)) {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("trackingBillId", trackingBillId);
            json.put("token", SharedPreferencesUtils.getToken(this));
            json.put("accountId", SharedPreferencesUtils.getUserId(this));
            json.put("installFlag", installFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/updateInstall", json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A response without a boolean "success" raises JSONException, which is only
                    // printed, and the screen stays open.
                    if (response.getBoolean("success")) {
                        Toast.makeText(InstallActivity.this, "操作成功，请继续签收！", Toast.LENGTH_SHORT).show();
                        sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                        // With only string extras, or with "which" equal to 1, the sequence is not
                        // continued and the activity just closes.
                        if (order != null && getIntent().getIntExtra("which", 0) != 1) {
                            // 服务项依次办理时：送装已完成，继续下一项（最后一项之后去签收）
                            order.setFwCompleteFlag(new StringBuilder(order.getFwCompleteFlag()).replace(0, 1, "0").toString());
                            new ServiceItemManager(InstallActivity.this, order).parseFwCompleteFlag();
                        }
                        finish();
                    } else {
                        Toast.makeText(InstallActivity.this, response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(InstallActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
        // Tagged with the base activity's tag, the same way the other screens tag their requests.
        request.setTag(tag);
        VolleyUtil.getInstance(this).add(request);
    }
}
