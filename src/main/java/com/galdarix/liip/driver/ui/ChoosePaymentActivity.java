/*
 * Shows the payment screen for one order and turns the driver's choice of Alipay or WeChat into a
 * KJT pay request. onCreate reads the order, the szzt reason, the list of price reasons, the
 * amount and a "which" value from the launching intent. initView shows the amount, the szzt reason
 * and one list row per price reason. A pay button opens a warning dialog, and its confirm runs
 * requestKJTPayInfo with the payment type. On a success reply the code either shows the server's
 * message or opens QRCodePayActivity with the returned URL and closes this screen.
 */
package com.galdarix.liip.driver.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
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
import com.galdarix.liip.driver.model.Reason;
import com.galdarix.liip.driver.view.CommonDialog;
import com.galdarix.liip.driver.view.PaymentWarningDialog;
import com.galdarix.liip.driver.widget.ListViewForScrollView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付方式界面
 */
public class ChoosePaymentActivity extends MyBaseActivity implements View.OnClickListener {


    private TextView price_tv;
    private TextView szzt_tv;
    /**
     * Read from the intent with a default of 0 and only passed on to QRCodePayActivity unchanged.
     */
    private int which;
    /**
     * Amount as a string from the intent, used three ways: shown after the "￥" sign, sent as
     * "amount" and forwarded to the QR screen.
     */
    private String amount;
    private OrderDetailsListModel order;
    /**
     * Must be present in the intent, because initView reads its reason text and the request sends
     * its id as "szzt".
     */
    private Reason szztReason;
    private List<Reason> priceReasons;
    private ListViewForScrollView listView;
    private ImageButton alipay_btn;
    private ImageButton wechat_btn;
    private ImageButton back_btn;
    /**
     * One dialog shared by every request: shown once a request is queued and cancelled by either
     * callback.
     */
    private ProgressDialog mProgressDialog;


    /**
     * Built with the activity, so its posted runnables run on the looper of the thread that
     * created the activity.
     */
    private Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_payment);
        //获取从上个界面传来的数据
        order = (OrderDetailsListModel) getIntent().getSerializableExtra("order");
        szztReason = (Reason) getIntent().getSerializableExtra("szzt");
        // Unchecked cast of the serialized extra, and initView hands this list to the adapter. A
        // missing "priceSta" extra leaves it null, and getCount then fails on the first layout
        // pass.
        priceReasons = (List<Reason>) getIntent().getSerializableExtra("priceSta");
        amount = getIntent().getStringExtra("amount");
        which = getIntent().getIntExtra("which", 0);
        initView();
    }


    @SuppressLint("SetTextI18n")
    private void initView() {

        price_tv = (TextView) findViewById(R.id.choose_payment_price_tv);
        szzt_tv = (TextView) findViewById(R.id.choose_payment_szzt_tv);
        alipay_btn = (ImageButton) findViewById(R.id.choose_payment_alipay_btn);
        wechat_btn = (ImageButton) findViewById(R.id.choose_payment_wechat_btn);
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        listView = (ListViewForScrollView) findViewById(R.id.choose_payment_list);

        // Prefixes the yuan sign to the raw string. An amount of "35.50" displays as "￥35.50".
        price_tv.setText("￥" + amount);
        szzt_tv.setText(szztReason.getReason());

        back_btn.setOnClickListener(this);
        alipay_btn.setOnClickListener(this);
        wechat_btn.setOnClickListener(this);

        // Made non-cancelable so the back key cannot hide it while a request is in flight. Only
        // the response callbacks close it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);

        // The adapter keeps this same list reference, so a change to priceReasons shows only after
        // the adapter is told the data changed.
        ChoosePaymentAdapter choosePaymentAdapter = new ChoosePaymentAdapter(this, priceReasons);
        listView.setAdapter(choosePaymentAdapter);
    }

    /**
     * 监听点击事件
     */
    @Override
    public void onClick(View v) {
        // Both pay buttons go through the same warning dialog and differ only in the type string,
        // which later becomes "paymentType" in the request body.
        switch (v.getId()) {
            //阿里支付
            case R.id.choose_payment_alipay_btn:
                showWarningDialog("ALIPAY");
                break;
            //微信支付
            case R.id.choose_payment_wechat_btn:
                showWarningDialog("WECHAT");
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }


    //适配器
    private class ChoosePaymentAdapter extends BaseAdapter {

        /**
         * Holds the list the adapter was built with. Each entry becomes one row and position N
         * maps to list index N.
         */
        private List<Reason> priceReasons;
        private Context context;

        public ChoosePaymentAdapter(Context context, List<Reason> priceReasons) {
            this.context = context;
            this.priceReasons = priceReasons;
        }

        @Override
        public int getCount() {
            return priceReasons.size();
        }

        @Override
        public Object getItem(int position) {
            return priceReasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the id, so ids are not stable if the list order changes.
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is offered. Otherwise it reuses the
            // TextViews cached in the view's tag, which saves a findViewById on every scroll.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.choose_payment_list_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.choose_payment_name_tv);
                holder.price = (TextView) convertView.findViewById(R.id.choose_payment_price_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The name column is filled from the entry's id, not its reason text.
            holder.name.setText(priceReasons.get(position).getId());
            // The price column is the entry's reason text with "￥" in front: reason "12" shows as
            // "￥12".
            holder.price.setText("￥" + priceReasons.get(position).getReason());

            return convertView;
        }

        private class ViewHolder {
            private TextView name;
            private TextView price;
        }
    }

    /**
     * 弹出警告对话框
     */
    private void showWarningDialog(final String type) {
        // Shows the dialog and then attaches the listener. Cancel dismisses the dialog it is
        // given, and confirm starts the request for the chosen type.
        final PaymentWarningDialog paymentWarningDialog = new PaymentWarningDialog(ChoosePaymentActivity.this, R.style.dialog);
        paymentWarningDialog.show();
        paymentWarningDialog.setClicklistener(new PaymentWarningDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Posting defers the network call until doConfirm has returned. The payer IP is
                // read from Utils.getNetIp() when the runnable runs.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestKJTPayInfo(type, Utils.getNetIp());
                    }
                });

            }

            @Override
            public void doCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 快捷通请求二维码支付
     *
     * @param payerIp 实际支付Ip
     */
    private void requestKJTPayInfo(final String type, final String payerIp) {
        // Builds the request body from stored session values (token, device id, account id, phone
        // number) plus the order, szzt and payment fields.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", SharedPreferencesUtils.getToken(this));
            jsonObject.put("system", "Android");
            jsonObject.put("deviceUUId", SharedPreferencesUtils.getIMEI(this));
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(this));
            jsonObject.put("telNo", SharedPreferencesUtils.getPhoneNum(this));
            jsonObject.put("payerIP", payerIp);
            // Concatenating with "" sends the tracking bill id as a JSON string, whatever its type
            // in the model.
            jsonObject.put("trackingBillId", order.getTrackingBillId() + "");
            jsonObject.put("bstkd", order.getBstkd());
            jsonObject.put("szzt", szztReason.getId());
            jsonObject.put("paymentType", type);
            jsonObject.put("amount", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // the session token is kept out of the log
        try {
            // Copies the body by reparsing its JSON text, so removing "token" from the copy leaves
            // the sent body intact.
            JSONObject loggedObject = new JSONObject(jsonObject.toString());
            loggedObject.remove("token");
            LogUtils.d("快捷通支付请求", loggedObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue queue = VolleyUtil.getInstance(this);
        // Volley posts the non-null JSON body and calls one of the two listeners below on the main
        // thread.
        JsonObjectRequest request = new JsonObjectRequest("https://app.driverapp.example/liip_wx/rest/secondary/kjt/requestKJTPayInfo", jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // The dialog is only shown when the request was queued, so the check guards
                // against cancelling a dialog that is not showing.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                LogUtils.i("快捷通支付请求", response.toString());
                try {
                    if (response.getBoolean("success")) {
                        // An sFlag of "0" means the server declined. Its message is shown in a
                        // dialog, and the screen stays open so the driver can try again.
                        if ("0".equals(response.getJSONObject("result").getString("sFlag"))) {
                            String message = response.getJSONObject("result").getString("message");
                            CommonDialog commonDialog = new CommonDialog(ChoosePaymentActivity.this, R.style.dialog, message);
                            commonDialog.show();
                        } else {
                            // Any other sFlag value requires a "returnUrl" in the result. If it is
                            // absent, getString throws and the catch below only prints the stack
                            // trace.
                            String returnUrl = response.getJSONObject("result").getString("returnUrl");
                            Intent intent = new Intent(ChoosePaymentActivity.this, QRCodePayActivity.class);
                            intent.putExtra("url", returnUrl);
                            intent.putExtra("paymentType", type);
                            intent.putExtra("amount", ChoosePaymentActivity.this.amount);
                            intent.putExtra("order", order);
                            intent.putExtra("which", which);
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so pressing back
                            // on the QR screen skips it.
                            finish();
                        }

                    } else {
                        // success=false: the server's "errorMessages" text is shown as a short
                        // toast.
                        Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                LogUtils.e("快捷通支付请求", error.toString());
                // A timeout is told apart from other failures by the error's text. Volley's
                // timeout class name appears in its toString, and it gets its own message.
                if (error.toString().contains("TimeoutError")) {
                    Toast.makeText(getApplicationContext(), "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // When offline, the request is built but never queued and no progress dialog appears.
        if (Utils.isOnline(this)) {
            // 20 s timeout, one retry, multiplier 1.0. Volley adds timeout×multiplier on retry, so
            // the second attempt waits 40 s before the error callback fires.
            request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
            queue.add(request);
            mProgressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

}
