/*
 * Asks whether an order's install step is done and sends the answer to a server. already_btn sends
 * flag "1", not_yet_btn sends "2", and cancel_btn only dismisses. doInstall builds a JSON body
 * from the order's tracking bill id, the stored token and the stored user id. It posts the body
 * through the shared Volley queue while a non-cancelable progress dialog is shown. On success it
 * shows a toast, sends a broadcast and dismisses; a server refusal shows the returned
 * errorMessages, and a network error shows a timeout or a general failure toast.
 */
package com.galdarix.liip.driver.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.OrderDetailsListModel;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Supplies the tracking bill id for the request; it is set once in the constructor.
     */
    private OrderDetailsListModel order;
    private Button already_btn, not_yet_btn;
    private ImageButton cancel_btn;
    /**
     * Built in onCreate and made non-cancelable, so it stays up while a request is pending; both
     * Volley callbacks close it.
     */
    private ProgressDialog mProgressDialog;

    public InstallDialog(Context context, int themeResId, OrderDetailsListModel order) {
        super(context, themeResId);
        this.context = context;
        this.order = order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_install);
        already_btn = (Button) findViewById(R.id.already_btn);
        not_yet_btn = (Button) findViewById(R.id.not_yet_btn);
        cancel_btn = (ImageButton) findViewById(R.id.cancel_btn);
        already_btn.setOnClickListener(this);
        not_yet_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setCancelable(false);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // For example, a screen 720 pixels wide gives a window (int)(720 * 0.8) = 576 pixels wide.
        lp.width = (int) (d.widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.already_btn:
                doInstall("1");
                break;
            case R.id.not_yet_btn:
                doInstall("2");
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
        }
    }

    /**
     * install_flag is "1" or "2", as chosen in onClick, and it is sent as a JSON string rather
     * than a number.
     */
    private void doInstall(String install_flag) {
        JSONObject json = new JSONObject();
        try {
            json.put("trackingBillId", order.getTrackingBillId());
            json.put("token", SharedPreferencesUtils.getToken(context));
            json.put("accountId", SharedPreferencesUtils.getUserId(context));
            json.put("installFlag", install_flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue mQueue = VolleyUtil.getInstance(context);
        JsonObjectRequest request = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/updateInstall", json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Volley delivers this callback on the main thread, where the toast, the broadcast
                // and dismiss run.
                mProgressDialog.cancel();
                LogUtils.i("\u5b89\u88c5",response.toString());
                try {
                    // If success is missing or not a boolean, getBoolean throws, the catch only
                    // prints it, and the dialog stays open with no message.
                    if (response.getBoolean("success")) {
                        Toast.makeText(context, "\u64cd\u4f5c\u6210\u529f\uff0c\u8bf7\u7ee7\u7eed\u7b7e\u6536\uff01", Toast.LENGTH_SHORT).show();
                        // Sends an app-defined broadcast action, so only receivers whose filter
                        // matches this exact string are notified.
                        context.sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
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
                LogUtils.e("\u5b89\u88c5",error.toString());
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
        // The initial timeout is 20000 ms with one retry and a backoff multiplier of 1.0. Volley
        // grows the timeout by timeout * multiplier, so the retry waits 20000 + 20000 * 1.0 =
        // 40000 ms before onErrorResponse runs.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        // The request is queued only when online; offline, no progress dialog appears and a toast
        // is shown instead.
        if (Utils.isOnline(context)) {
            mQueue.add(request);
            // Shown right after queuing. The callbacks are posted to the main thread, so this runs
            // before either of them can cancel it.
            mProgressDialog.show();
        } else {
            Toast.makeText(context, "\u7f51\u7edc\u672a\u8fde\u63a5\uff0c\u8bf7\u8fde\u63a5\u7f51\u7edc\uff01", Toast.LENGTH_SHORT).show();
        }
    }
}
