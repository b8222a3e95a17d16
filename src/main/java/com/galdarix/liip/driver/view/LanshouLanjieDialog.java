/*
 * Lets the user choose between two outcomes for one received-goods record and submits the choice
 * to a server. keep_lanshou_btn sends LSFlag 1, submit_lanjie_btn sends LSFlag 2, and cancel_btn
 * only dismisses. saveLSLJReceiveGoodsInfo wraps the record's tracking bill id in a one-element
 * list, turns it into a JSON array with Gson, and posts it with the stored token and user id
 * through the shared Volley queue. A non-cancelable progress dialog is shown while the request
 * runs. A successful reply shows a toast, sends a broadcast and dismisses; failures show the
 * server's errorMessages or a timeout or connection toast.
 */
package com.galdarix.liip.driver.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.ReceiveGoodsListModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanshouLanjieDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Only its tracking bill id is read, as the single entry of the request's id list.
     */
    private ReceiveGoodsListModel receiveGoodsListModel;
    private Button keep_lanshou_btn, submit_lanjie_btn;
    private ImageButton cancel_btn;
    /**
     * Built in onCreate and made non-cancelable; both Volley callbacks close it.
     */
    private ProgressDialog mProgressDialog;

    public LanshouLanjieDialog(@NonNull Context context, @StyleRes int themeResId, ReceiveGoodsListModel receiveGoodsListModel) {
        super(context, themeResId);
        this.context = context;
        this.receiveGoodsListModel = receiveGoodsListModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lanshou_lanjie);
        keep_lanshou_btn = (Button) findViewById(R.id.keep_lanshou_btn);
        submit_lanjie_btn = (Button) findViewById(R.id.submit_lanjie_btn);
        cancel_btn = (ImageButton) findViewById(R.id.cancel_btn);
        keep_lanshou_btn.setOnClickListener(this);
        submit_lanjie_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setCancelable(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = (int) (d.widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.keep_lanshou_btn:
                saveLSLJReceiveGoodsInfo(1);
                break;
            case R.id.submit_lanjie_btn:
                saveLSLJReceiveGoodsInfo(2);
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
        }
    }

    //拦截揽收
    private void saveLSLJReceiveGoodsInfo(int LSFlag) {
        // String concatenation turns the id into text, so a numeric id such as 123 becomes "123"
        // in the list.
        List<String> orderIds = new ArrayList<>();
        orderIds.add(receiveGoodsListModel.getTrackingBillId() + "");

        JSONObject json = new JSONObject();
        Gson gson = new Gson();
        try {
            json.put("token", SharedPreferencesUtils.getToken(context));
            json.put("accountId", SharedPreferencesUtils.getUserId(context));
            // Sent as a JSON number, 1 or 2, matching the button pressed in onClick.
            json.put("LSFlag", LSFlag);
            // Gson writes the list as text such as ["123"], which JSONArray parses back, so the
            // body holds a real array rather than a quoted string.
            json.put("trackingBillIds", new JSONArray(gson.toJson(orderIds)));

        } catch (JSONException e) {
            // The exception is only printed, and the request is still sent with whatever fields
            // were added.
            e.printStackTrace();
        }
        RequestQueue mQueue = VolleyUtil.getInstance(context);
        JsonObjectRequest request = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/saveLSLJReceiveGoodsInfo", json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Closed first, so the progress dialog goes away whatever the reply holds,
                        // even when parsing below throws.
                        mProgressDialog.cancel();
                        LogUtils.i("\u4fdd\u5b58\u62e6\u622a\u63fd\u6536\u4fe1\u606f", response.toString());
                        try {
                            // A missing or non-boolean success field throws here; the catch only
                            // prints it and the dialog stays open.
                            if (response.getBoolean("success")) {
                                Toast.makeText(context, "\u64cd\u4f5c\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
                                // Sends an app-defined broadcast action, so only receivers whose
                                // filter matches this exact string are notified.
                                context.sendBroadcast(new Intent("com.galdarix.liip.driver.lanshou.lanjie.action"));
                                dismiss();
                            } else {
                                Toast.makeText(context, response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("\u4fdd\u5b58\u62e6\u622a\u63fd\u6536\u4fe1\u606f", error.toString());
                mProgressDialog.cancel();
                // A timeout is told apart from other errors by matching text in the error's string
                // form rather than by checking its type.
                if (error.toString().contains("TimeoutError")) {
                    Toast.makeText(context, "\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The first attempt waits 20000 ms and the single retry waits 20000 + 20000 * 1.0 = 40000
        // ms, because Volley grows the timeout by timeout * multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        // Queued only when online; offline, no progress dialog appears and a toast is shown
        // instead.
        if (Utils.isOnline(context)) {
            mQueue.add(request);
            // Shown after queuing; the callbacks are posted to the main thread, so they cannot
            // cancel it before this line runs.
            mProgressDialog.show();
        } else {
            Toast.makeText(context, "\u7f51\u7edc\u672a\u8fde\u63a5\uff0c\u8bf7\u8fde\u63a5\u7f51\u7edc\uff01", Toast.LENGTH_SHORT).show();
        }
    }
}
