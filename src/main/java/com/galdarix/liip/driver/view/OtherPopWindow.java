/*
 * A popup for one order that offers two actions, each confirmed in an alert dialog before a
 * request is posted. Both actions send the stored token and user id, the order id from the model
 * and a device identifier to their own endpoints through the shared Volley queue. A successful
 * reply shows a toast and broadcasts the update_dd_list action so that receivers can reload. A
 * failed reply shows the server's message, and a network error shows a timeout or connection
 * toast. The popup dismisses itself right after opening the alert, so the requests are started
 * from the alert's button callbacks.
 */
package com.galdarix.liip.driver.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.OrderListPageModel;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherPopWindow extends PopupWindow implements View.OnClickListener {

  private View view;
  private TextView arrival_tv;
  private TextView send_tv;
  /**
   * Used to inflate the layout, build alerts and progress dialogs, show toasts, reach the
   * telephony service and send broadcasts; AlertDialog.Builder needs a context that can host
   * windows, such as an Activity.
   */
  private Context context;

  /**
   * Read only when a request body is built, so the order id sent is whatever the model holds at
   * confirmation time.
   */
  private OrderListPageModel orderListPageModel;

  public OtherPopWindow(Context context, OrderListPageModel model) {
    super(context);
    this.context = context;
    orderListPageModel = model;

    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated with a null root, so the root's layout params are not applied; the size comes from
    // the WRAP_CONTENT calls below.
    view = layoutInflater.inflate(R.layout.other_pop_layout, null);
    setContentView(view);
    arrival_tv = (TextView) view.findViewById(R.id.other_arrival_text);
    send_tv = (TextView) view.findViewById(R.id.other_send_text);
    arrival_tv.setOnClickListener(this);
    send_tv.setOnClickListener(this);

    this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
    this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
    // Focusable and outside-touchable with a background drawable lets a tap outside the popup or
    // the back key dismiss it.
    this.setFocusable(true);
    // ARGB colour: an alpha of 0xb0, which is 176 of 255, gives white at roughly 69% opacity.
    ColorDrawable dw = new ColorDrawable(0xb0ffffff);
    this.setBackgroundDrawable(dw);
    this.setOutsideTouchable(true);
    update();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.other_arrival_text:
        // The alert is its own window, so it stays on screen after the popup is dismissed on the
        // next line.
        sendArrivalDialog();
        dismiss();
        break;
      case R.id.other_send_text:
        showSendDialog();
        dismiss();

        break;
    }
  }

  private void sendArrivalDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    // Cancelable, so back or an outside tap closes the alert without a request, just like the
    // empty negative handler.
    builder.setMessage("您确定已经到达发货位置了吗？")
      .setCancelable(true)
      .setTitle("提示")
      .setPositiveButton("确定", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          confirmArrival();

        }
      })
      .setNegativeButton("取消",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {

          }
        });
    AlertDialog alert = builder.create();
    alert.show();

  }

  /**
   * A new ProgressDialog is made on each call and captured by both listeners, so each request
   * closes only its own spinner.
   */
  protected void confirmArrival() {
    final ProgressDialog progressDialog = new ProgressDialog(context);
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String imei = tm.getDeviceId();
    // Fall back to the software version when no device id is available
    if (imei == null || imei.equals("")) {
      imei = tm.getDeviceSoftwareVersion();
    }
    JSONObject jsonRequest = new JSONObject();

    try {
      jsonRequest.put("token", SharedPreferencesUtils.getToken(context));
      jsonRequest.put("accountId", SharedPreferencesUtils.getUserId(context));
      // The order id goes out under the key "trackingBillId".
      jsonRequest.put("trackingBillId", orderListPageModel.getOrderId());
      jsonRequest.put("imei", imei);

    } catch (JSONException e) {
      e.printStackTrace();
    }

    Log.d("司机到达确认参数", jsonRequest.toString());
    RequestQueue requestQueue = VolleyUtil.getInstance(context);
    JsonObjectRequest req = new JsonObjectRequest("https://api.driver.example:9001/liip/rest/lightning/deliver/confirmArrival", jsonRequest,
      new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
          progressDialog.cancel();
          Log.i("司机到达确认", response.toString());
          try {
            boolean success = response.getBoolean("success");
            if (success) {
              Toast.makeText(context, "操作成功！", Toast.LENGTH_SHORT).show();
              // The broadcast is sent only on success; a false "success" shows the server's
              // errorMessages and leaves lists as they are.
              context.sendBroadcast(new Intent("update_dd_list"));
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
        Log.e("司机到达确认", error.toString());
        progressDialog.cancel();
        // Timeouts are told apart by matching the error's text; Volley's TimeoutError class name
        // appears in toString, and every other failure gets the generic retry message.
        if (error.toString().contains("TimeoutError")) {
          Toast.makeText(context, "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
        }
      }
    });
    // Offline, the request is dropped after the body is built and the spinner is never shown.
    if (Utils.isOnline(context)) {
      requestQueue.add(req);
      progressDialog.show();
    } else {
      Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Mirrors sendArrivalDialog, with confirmation leading to updateDeliveryConfirm instead.
   */
  public void showSendDialog() {

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setMessage("您确定要发送货物吗？")
      .setCancelable(true)
      .setTitle("提示")
      .setPositiveButton("确定", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          updateDeliveryConfirm();

        }
      })
      .setNegativeButton("取消",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {

          }
        });
    AlertDialog alert = builder.create();
    alert.show();
  }

  /**
   * Same flow as confirmArrival, with the same body fields, offline check and error handling; only
   * the endpoint, log tags and success text differ.
   */
  public void updateDeliveryConfirm() {

    final ProgressDialog progressDialog = new ProgressDialog(context);
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String imei = tm.getDeviceId();
    // Fall back to the software version when no device id is available
    if (imei == null || imei.equals("")) {
      imei = tm.getDeviceSoftwareVersion();
    }

    JSONObject jsonRequest = new JSONObject();
    try {
      jsonRequest.put("token", SharedPreferencesUtils.getToken(context));
      jsonRequest.put("accountId", SharedPreferencesUtils.getUserId(context));
      jsonRequest.put("trackingBillId", orderListPageModel.getOrderId());
      jsonRequest.put("imei", imei);

    } catch (JSONException e) {
      e.printStackTrace();
    }

    Log.d("发货参数", jsonRequest.toString());

    RequestQueue requestQueue = VolleyUtil.getInstance(context);
    JsonObjectRequest req = new JsonObjectRequest("https://api.driver.example:9001/liip/rest/lightning/deliver/confirmDelivery", jsonRequest,
      new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
          progressDialog.cancel();
          Log.i("确认收货接口", response.toString());
          try {
            boolean success = response.getBoolean("success");
            if (success) {
              Toast.makeText(context, "发货成功！", Toast.LENGTH_SHORT).show();
              // The same update_dd_list action as arrival confirmation, so one receiver covers
              // both actions.
              context.sendBroadcast(new Intent("update_dd_list"));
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
        Log.e("确认收货接口", error.toString());
        progressDialog.cancel();
        // Same text match on the error as in confirmArrival.
        if (error.toString().contains("TimeoutError")) {
          Toast.makeText(context, "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();

        } else {
          Toast.makeText(context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
        }
      }
    });
    if (Utils.isOnline(context)) {
      requestQueue.add(req);
      progressDialog.show();
    } else {
      Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
    }

  }
}
