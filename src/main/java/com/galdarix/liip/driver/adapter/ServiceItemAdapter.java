/*
 * Lists the service items of one order and sends the driver to the screen that handles each item.
 * getView numbers the rows and colours DS items red. Items whose state is "0" get an inert grey
 * 已完成 button; other states get a blue 待操作 button with a click listener. The click dispatches on
 * the item ID. Seven IDs open a screen with the order and a which value of 1. DS first asks the
 * server for the order's payment details, then opens either the QR payment screen or the trade
 * detail screen with the parsed PaymentModel. IDs outside these eight do nothing.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.model.PaymentModel;
import com.galdarix.liip.driver.model.ServiceItem;
import com.galdarix.liip.driver.parse.Gson2Json;
import com.galdarix.liip.driver.ui.B2CSpecialServiceActivity;
import com.galdarix.liip.driver.ui.BandCardActivity;
import com.galdarix.liip.driver.ui.BandingActivity;
import com.galdarix.liip.driver.ui.GuipinActivity;
import com.galdarix.liip.driver.ui.InstallActivity;
import com.galdarix.liip.driver.ui.QRCodePaymentActivity;
import com.galdarix.liip.driver.ui.TestMachineActivity;
import com.galdarix.liip.driver.ui.TradeDetailActivity;
import com.galdarix.liip.driver.ui.UploadImageActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务编码列表adapter
 */
public class ServiceItemAdapter extends BaseAdapter {
    private Context context;
    private List<ServiceItem> serviceItems; //服务编码模型集合
    /**
     * The single order behind every row; it is put into the intent of each screen this adapter
     * opens.
     */
    private OrderDetailsListModel order; //订单模型

    public ServiceItemAdapter(Context context, List<ServiceItem> serviceItems, OrderDetailsListModel order) {
        this.context = context;
        this.serviceItems = serviceItems;
        this.order = order;
    }

    @Override
    public int getCount() {
        return serviceItems.size();
    }

    @Override
    public Object getItem(int position) {
        return serviceItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A row view is inflated only when none is recycled; otherwise the cached ViewHolder is
        // taken from the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.service_item_list_item, null);
            vh.text = (TextView) convertView.findViewById(R.id.service_item_list_item_text);
            vh.btn = (Button) convertView.findViewById(R.id.service_item_list_item_btn);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Rows are numbered from 1. For example, position 0 with title X reads 1、X.
        vh.text.setText((position + 1) + "、" + serviceItems.get(position).getTitle());
        // DS rows are red and every other ID uses dark grey #343434. The else branch also resets
        // the colour on a recycled row that was red before.
        if (serviceItems.get(position).getiD().equals("DS")) {
            vh.text.setTextColor(Color.RED);
        } else {
            vh.text.setTextColor(Color.parseColor("#343434"));
        }
        // State 0 is the only completed state. Any other value leaves the row actionable with a
        // blue button.
        if (serviceItems.get(position).getState().equals("0")) {
            vh.btn.setText("已完成");
            vh.btn.setOnClickListener(null); //复用的按钮不保留其他行的监听
            vh.btn.setBackgroundColor(Color.parseColor("#666666"));
        } else {
            vh.btn.setText("待操作");
            // The listener keeps this row's position so the click reads the current item's ID.
            vh.btn.setOnClickListener(new ServiceItemOnClicklistener(position));
            vh.btn.setBackgroundColor(Color.parseColor("#36a2fc"));
        }
        return convertView;
    }

    /**
     * 设置监听器
     */
    private class ServiceItemOnClicklistener implements View.OnClickListener {
        /**
         * Index into serviceItems, read at click time.
         */
        private int position; //位置

        public ServiceItemOnClicklistener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // IDs are compared in order. An ID matching none of the eight branches makes the click
            // do nothing.
            if (serviceItems.get(position).getiD().equals("SZ")) { //ID=SZ，表示服务编码为安装业务
                gotoInstall(); //跳转安装界面
            } else if (serviceItems.get(position).getiD().equals("BD")) { //ID=BD，表示服务编码为捆绑复核
                gotoBand(); //跳转捆绑复核界面
            } else if (serviceItems.get(position).getiD().equals("FD")) { //ID=FD
                gotoFD(); //跳转上传图片界面
            } else if (serviceItems.get(position).getiD().equals("SK")) { //ID=SK，表示服务编码为刷卡
                gotoBandCard(); //跳转刷卡业务界面
            } else if (serviceItems.get(position).getiD().equals("TD")) { //ID=TD，表示服务编码为测机
                gotoTestMachine(); //跳转测机界面
            } else if (serviceItems.get(position).getiD().equals("GP")) { //ID=GP，表示服务编码为规品
                gotoGuipin(); //跳转规品界面
            } else if (serviceItems.get(position).getiD().equals("TS")) { //ID=TS，表示服务编码为B2C特殊服务
                gotoTs(); //跳转特殊服务界面
            } else if (serviceItems.get(position).getiD().equals("DS")) { //ID=DS，表示服务编码为收款
                getTradeInfoDetails(); //获取交易收款返回码
            }
        }
    }

    /**
     * 获取交易收款返回码
     */
    private void getTradeInfoDetails() {
        // The request body holds the token, the account id and the order's tracking bill id.
        JSONObject sendData = new JSONObject();
        try {
            sendData.put("token", SharedPreferencesUtils.getToken(context));
            sendData.put("accountId", SharedPreferencesUtils.getUserId(context));
            sendData.put("trackingBillId", order.getTrackingBillId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 日志中隐藏token
        String logData = sendData.toString();
        // The token is masked by text replacement. An empty token is skipped, since replacing an
        // empty string would put *** between every character.
        String token = sendData.optString("token");
        LogUtils.d("交易收款明细接口", token.length() == 0 ? logData : logData.replace(token, "***"));
        RequestQueue mRequestQueue = VolleyUtil.getInstance(context);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest("https://service.example/liip/rest/secondary/kjt/getTradeInfoDetails",
                sendData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.i("交易收款明细接口", jsonObject.toString());
                try {
                    if (jsonObject.getBoolean("success")) { //访问返回成功，判断result结果
                        // result must be an object holding returnUrl. If either is missing,
                        // getString throws; the exception is only printed and no screen opens.
                        String returnUrl = jsonObject.getJSONObject("result").getString("returnUrl"); //返回码
                        PaymentModel payment = Gson2Json.getBean(jsonObject.getJSONObject("result").toString(), PaymentModel.class); //订单收款成功后返回实体
                        // getString turns a JSON null into the text null, which is why that string
                        // counts as having no code. For example, returnUrl "" opens the trade
                        // detail screen, while any non-empty text other than null opens the QR
                        // screen.
                        if (returnUrl.equals("null") || returnUrl.length() == 0) { //返回码为null或长度为0，表示无二维码返回，跳转到收款流水Activity
                            gotoTradeDetail(payment); //跳转收款流水界面
                        } else { //有二维码返回，跳转到收款码Activity
                            gotoPayCode(payment); //跳转收款码界面
                        }
                    } else { //访问返回失败，弹出错误信息提示
                        // Server-side failures appear here as a short toast, not a dialog.
                        Toast.makeText(context, jsonObject.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures are only logged: the driver sees no message. No retry policy is
                // set on this request, so Volley's default policy applies.
                LogUtils.e("交易收款明细接口", volleyError.toString());
            }
        });
        // The request is sent only when online, and no progress indicator is shown while it runs.
        if (Utils.isOnline(context)) {
            mRequestQueue.add(jsObjRequest); // 将请求添加到请求队列
        } else {
            Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 跳转收款流水界面
     *
     * @param payment 返回的订单收款成功后返回 模型
     */
    private void gotoTradeDetail(PaymentModel payment) {
        // Both payment screens receive the same two extras, order and payment; only the target
        // activity differs.
        Intent intent = new Intent();
        intent.setClass(context, TradeDetailActivity.class);
        intent.putExtra("order", order); //订单模型
        intent.putExtra("payment", payment); //订单收款成功后返回实体
        context.startActivity(intent);
    }

    /**
     * 跳转收款码界面
     *
     * @param payment 返回的订单收款成功后返回 模型
     */
    private void gotoPayCode(PaymentModel payment) {
        Intent intent = new Intent();
        intent.setClass(context, QRCodePaymentActivity.class);
        intent.putExtra("order", order); //订单模型
        intent.putExtra("payment", payment); //订单收款成功后返回实体
        context.startActivity(intent);

    }

    /**
     * The GP screen gets the order plus which 1, the same two extras the other six item screens
     * receive.
     */
    private void gotoGuipin() {
        Intent intent = new Intent(context, GuipinActivity.class);
        intent.putExtra("order", order); //订单模型
        intent.putExtra("which", 1);
        context.startActivity(intent);
    }

    /**
     * 跳转测机界面
     */
    private void gotoTestMachine() {
        Intent intent = new Intent();
        intent.setClass(context, TestMachineActivity.class);
        intent.putExtra("order", order); //订单模型
        intent.putExtra("which", 1);
        context.startActivity(intent);
    }

    /**
     * FD items open the image upload screen with the order and which 1.
     */
    private void gotoFD() {
        Intent intent = new Intent();
        intent.setClass(context, UploadImageActivity.class);
        intent.putExtra("order", order); //订单模型
        intent.putExtra("which", 1);
        context.startActivity(intent);
    }

    /**
     * 跳转刷卡业务界面
     */
    private void gotoBandCard() {
        Intent intent = new Intent();
        intent.setClass(context, BandCardActivity.class);
        intent.putExtra("order", order); //订单模型
        intent.putExtra("which", 1);
        context.startActivity(intent);
    }

    /**
     * 跳转特殊服务界面
     */
    private void gotoTs() {
        Intent intent = new Intent();
        intent.setClass(context, B2CSpecialServiceActivity.class);
        intent.putExtra("order", order); //订单模型
        intent.putExtra("which", 1);
        context.startActivity(intent);
    }

    /**
     * 跳转捆绑复核界面
     */
    private void gotoBand() {
        Intent intent = new Intent();
        intent.setClass(context, BandingActivity.class);
        intent.putExtra("order", order); //订单模型
        intent.putExtra("which", 1);
        context.startActivity(intent);
    }

    /**
     * 跳转安装界面
     */
    private void gotoInstall() { //跳转安装界面
        Intent intent = new Intent(context, InstallActivity.class);
        intent.putExtra("order", order); //订单模型
        intent.putExtra("which", 1);
        context.startActivity(intent);
    }


    /**
     * Caches a row's text and button in its tag so recycled rows skip view lookups.
     */
    private class ViewHolder {
        private TextView text;
        private Button btn;
    }
}
