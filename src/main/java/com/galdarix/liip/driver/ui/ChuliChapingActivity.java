/*
 * Lets the driver submit a written handling result for a poor rating on one order evaluation. The
 * evaluation id arrives in the intent, the submit button checks that the text box is not empty,
 * and chuli posts the text together with the account id and session token. A success reply shows a
 * toast and closes the screen, a rejection shows the server's error text, and a network error only
 * closes the progress dialog.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChuliChapingActivity extends MyBaseActivity implements View.OnClickListener {


    private ImageButton back_btn;
    private EditText chuli_et;
    private Button chuli_btn;
    /**
     * Taken from the intent unchecked. If the extra is absent, null goes into the request body.
     */
    private String orderEvaluationId;
    /**
     * Non-cancelable, so only the two response callbacks can close it once a request is queued.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuli_chaping);
        orderEvaluationId = getIntent().getStringExtra("orderEvaluationId");
        initView();
    }

    private void initView() {

        back_btn = (ImageButton) findViewById(R.id.back_btn);
        chuli_et = (EditText) findViewById(R.id.chulijieguo_edit);
        chuli_btn = (Button) findViewById(R.id.chuli_btn);

        back_btn.setOnClickListener(this);
        chuli_btn.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.chuli_btn:
                // Only an empty field is rejected. Text made of spaces has length > 0 and is
                // submitted.
                if (chuli_et.getText().toString().length() > 0)
                    chuli();
                else
                    Toast.makeText(getApplicationContext(), "请输入处理结果！", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * 处理差评
     */
    private void chuli() {
        // The typed result is sent under the key "add3", next to the evaluation id it applies to.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(this));
            jsonObject.put("add3", chuli_et.getText().toString());
            jsonObject.put("orderEvaluationId", orderEvaluationId);
            jsonObject.put("token", SharedPreferencesUtils.getToken(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestQueue queue = com.galdarix.liip.driver.app.VolleyUtil.getInstance(this);
        // No retry policy is set here, so Volley's default timeout and retry count apply.
        JsonObjectRequest request = new JsonObjectRequest("https://app.driverapp.example/liip/rest/secondary/order/updateOrderEvaluationToDriverByEvaluationId", jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Cancelled without checking isShowing. The request is only queued after the
                // online check, and the dialog is shown right after that, so it is normally
                // already visible.
                progressDialog.cancel();
                LogUtils.i("处理差评", response.toString());
                try {
                    if (response.getBoolean("success")) {
                        Toast.makeText(getApplicationContext(), "提交成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // success=false keeps the screen open with the typed text, so the driver
                        // can resend after reading the server's message.
                        Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure shows no toast. The screen stays open with the progress dialog
                // closed.
                LogUtils.e("处理差评", error.toString());
                progressDialog.cancel();

            }
        });
        // When offline, nothing is queued and the text stays in the box.
        if (Utils.isOnline(this)) {
            queue.add(request);
            progressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }


}
