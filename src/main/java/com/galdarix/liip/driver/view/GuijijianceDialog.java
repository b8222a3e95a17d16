/*
 * A dialog that takes a typed value, posts it with the stored token to a server endpoint through
 * the shared Volley queue, and reports the reply in a toast. onCreate binds the layout and buttons
 * and also creates the progress dialog, so onClick and getIsGpsByPeiche depend on onCreate having
 * run first. The progress dialog is shown when the request is queued and is cancelled by either
 * the response listener or the error listener.
 */
package com.galdarix.liip.driver.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GuijijianceDialog extends Dialog implements View.OnClickListener {
  /**
   * Kept from the constructor and used for toasts, the preferences lookup, the request queue and
   * the network check.
   */
  private Context context;
  private ProgressDialog progressDialog;

  private Button ok_btn, cancel_btn;
  private EditText editText;

  public GuijijianceDialog(Context context, int theme) {
    super(context, theme);
    this.context = context;

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.guiji_dialog);

    editText = (EditText) findViewById(R.id.peiche_input_edit);
    ok_btn = (Button) findViewById(R.id.guiji_ok_btn);
    cancel_btn = (Button) findViewById(R.id.guiji_cancel_btn);
    ok_btn.setOnClickListener(this);
    cancel_btn.setOnClickListener(this);

    // One ProgressDialog is built here and reused for every request from this dialog, so the field
    // stays null until the dialog is first shown.
    progressDialog = new ProgressDialog(context);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.guiji_ok_btn:
        // Only emptiness is checked, so whitespace passes: a single space has length 1 and is
        // sent.
        if (editText.getText().toString().length() > 0) {
          getIsGpsByPeiche();
        } else {
          Toast.makeText(context, "请输入配车单号！", Toast.LENGTH_SHORT).show();
        }

        break;
      case R.id.guiji_cancel_btn:
        this.dismiss();
        break;
    }

  }

  /**
   * Builds a body holding the entered text under "peiche" and the saved token, then queues a POST
   * whose listeners turn the reply into a toast.
   */
  private void getIsGpsByPeiche() {
    JSONObject jsonRequest = new JSONObject();
    try {
      jsonRequest.put("peiche", editText.getText().toString());
      jsonRequest.put("token", SharedPreferencesUtils.getToken(context));

    } catch (JSONException e) {
      // A failed put is only logged, and the request is still sent with whichever keys were added.
      e.printStackTrace();
    }
    RequestQueue requestQueue = VolleyUtil.getInstance(context);
    JsonObjectRequest req = new JsonObjectRequest("https://api.driver.example:9001/liip/rest/order/getIsGpsByPeiche", jsonRequest,
      new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
          progressDialog.cancel();
          Log.i("轨迹检测", response.toString());
          try {
            // A reply without "success" throws here and lands in the catch below, so the user sees
            // no message, although the progress dialog is already closed.
            boolean success = response.getBoolean("success");
            if (success) {
              // Only the string "1" gives the positive toast; any other value, such as "0", shows
              // the server's errorMessages instead.
              if (response.getString("result").equals("1")) {
                Toast.makeText(context, "有轨迹", Toast.LENGTH_SHORT).show();
              }  else {
                Toast.makeText(context, response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
              }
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
        Log.e("轨迹检测", error.toString());
        // Network failures only log and hide the progress dialog, with no toast.
        progressDialog.cancel();


      }
    });

    // When offline nothing is queued and the progress dialog is never shown, so no listener runs.
    if (Utils.isOnline(context)) {
      requestQueue.add(req);
      progressDialog.show();
    } else {
      Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
    }
  }
}
