/*
 * Shows the rows of the rush-order (抢单) list and lets the driver claim one. getView binds each
 * BidBillModel to a recycled row and gives its button a listener that holds that row's position.
 * Depending on a stored preference, a click either opens a confirmation dialog or sends the claim
 * at once through updateBidBillForBidConfirm. That request posts the account id, bill id and
 * token, and shows the shared progress dialog while it runs. On a successful claim it removes the
 * row from the list passed to the constructor and redraws. The adapter keeps the caller's list
 * reference rather than a copy, so that removal is visible to the caller as well.
 */
package com.galdarix.liip.driver.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.galdarix.liip.driver.model.BidBillModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢单订单列表适配器
 */
public class RushOrderListAdapter extends BaseAdapter {
    private Context context;
    private List<BidBillModel> mBidBillModels; //抢单订单模型集合
    private ProgressDialog progressDialog; //进度条


    public RushOrderListAdapter(Context context, List<BidBillModel> mBidBillModels) {
        this.context = context;
        this.mBidBillModels = mBidBillModels;
        // One non-cancelable progress dialog serves every claim request. The user cannot dismiss
        // it, so it stays up until the response or error listener cancels it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
    }

    @Override
    public int getCount() {
        return mBidBillModels.size();
    }

    @Override
    public Object getItem(int position) {
        return mBidBillModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so a row's id shifts when a row above it is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row view is inflated only when no recycled view is supplied. A recycled view brings
        // its ViewHolder back from the tag, so findViewById runs once per row view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.rush_order_list_item, null);
            viewHolder.peiche_tv = (TextView) convertView.findViewById(R.id.peiche_tv); //派车单号
            viewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv); //取货时间
            viewHolder.volume_tv = (TextView) convertView.findViewById(R.id.volume_tv); //体积
            viewHolder.weight_tv = (TextView) convertView.findViewById(R.id.weight_tv); //重量
            viewHolder.price_tv = (TextView) convertView.findViewById(R.id.price_tv); //订单费用
            viewHolder.send_tv = (TextView) convertView.findViewById(R.id.send_tv); //取货城市
            viewHolder.receive_tv = (TextView) convertView.findViewById(R.id.receive_tv); //送货城市
            viewHolder.rush_order_btn = (ImageButton) convertView.findViewById(R.id.rush_order_btn); //抢单按钮
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.peiche_tv.setText(mBidBillModels.get(position).getPeicheNo());
        viewHolder.time_tv.setText(mBidBillModels.get(position).getQuhuoDate());
        // An empty volume, weight or amount string is shown as 0.0 instead of a blank field. Any
        // other text, for example 12.5, is shown unchanged.
        if ("".equals(mBidBillModels.get(position).getVolumn())) {
            viewHolder.volume_tv.setText("0.0");
        } else {
            viewHolder.volume_tv.setText(mBidBillModels.get(position).getVolumn());
        }
        if ("".equals(mBidBillModels.get(position).getWeight())) {
            viewHolder.weight_tv.setText("0.0");
        } else {
            viewHolder.weight_tv.setText(mBidBillModels.get(position).getWeight());
        }
        if ("".equals(mBidBillModels.get(position).getTotalCollectAmt())) {
            viewHolder.price_tv.setText("0.0");
        } else {
            viewHolder.price_tv.setText(mBidBillModels.get(position).getTotalCollectAmt());
        }
        viewHolder.send_tv.setText(mBidBillModels.get(position).getFromStation());
        viewHolder.receive_tv.setText(mBidBillModels.get(position).getToStation());
        // A new listener is set on every bind, so a recycled button claims the bill now at this
        // position, not the bill it showed before.
        viewHolder.rush_order_btn.setOnClickListener(new RushOrderOnClickListener(position));
        return convertView;
    }

    /**
     * @param pos 列表位置
     */
    private void updateBidBillForBidConfirm(final int pos) {
        // The request body holds the stored account id, the bill id of the row at pos, and the
        // session token.
        JSONObject sendData = new JSONObject();
        try {
            sendData.put("accountId", SharedPreferencesUtils.getUserId(context));
            sendData.put("bidBillId", mBidBillModels.get(pos).getBidBillId());
            sendData.put("token", SharedPreferencesUtils.getToken(context));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "数据解析失败，请重试", Toast.LENGTH_SHORT).show();
            notifyDataSetChanged();
        }
        // 日志中隐藏token
        String logData = sendData.toString();
        // The token is masked by plain text replacement. An empty token is skipped because
        // replacing an empty string would insert *** between every character of the log line.
        String token = sendData.optString("token");
        LogUtils.d("抢单确认", token.length() == 0 ? logData : logData.replace(token, "***"));
        RequestQueue mRequestQueue = VolleyUtil.getInstance(context);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest("https://service.example/liip/rest/secondary/order/updateBidBillForBidConfirm", sendData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        LogUtils.i("抢单确认", jsonObject.toString());
                        // The progress dialog is cancelled before parsing, so it closes even when
                        // the reply lacks the expected keys.
                        progressDialog.cancel();
                        try {
                            if (jsonObject.getBoolean("success")) { //访问返回成功，判断result结果
                                // Only result 1 counts as a claim: the success dialog is shown,
                                // the row at pos is removed and the list is redrawn. Any other
                                // result that comes with success true only closes the progress
                                // dialog.
                                if (jsonObject.getString("result").equals("1")) { //抢单成功
                                    showSuccessDialog();
                                    mBidBillModels.remove(pos);
                                    notifyDataSetChanged();
                                }
                            } else { //访问返回失败，弹出错误信息提示
                                showErrorDialog(jsonObject.getString("errorMessages"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e("抢单确认", volleyError.toString());
                progressDialog.cancel();
                // Timeouts are told apart by the error's text, which carries the Volley error
                // class name TimeoutError. Every other failure gets the generic connection
                // message.
                if (volleyError.toString().contains("TimeoutError")) {
                    Toast.makeText(context, "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 超时20秒，最多重试1次
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));

        // The request is queued and the progress dialog shown only when online; offline, only a
        // toast appears and nothing is sent. Under the retry policy above, Volley waits 20000 ms
        // on the first try, and with multiplier 1.0 it doubles that to 40000 ms for the single
        // retry.
        if (Utils.isOnline(context)) {
            mRequestQueue.add(jsObjRequest); // 将请求添加到请求队列
            progressDialog.show();
        } else {
            Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param position 列表位置
     */
    public void showConfirmDialig(final int position) {
        // The message reads the row's bill number, so a position no longer in the list throws
        // IndexOutOfBoundsException. That is caught: the list is redrawn and a parse-error toast
        // is shown instead of the dialog.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示")
                    .setMessage("抢单号：" + mBidBillModels.get(position).getPeicheNo() + "\n你确定抢单吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming sends the claim for the position captured when the row
                            // was bound.
                            updateBidBillForBidConfirm(position);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (IndexOutOfBoundsException e) {
            notifyDataSetChanged();
            Toast.makeText(context, "解析出错，请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A one-button notice shown after a claim returns result 1; it does not touch the list.
     */
    public void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示").setMessage("抢单成功！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows the server's errorMessages text as-is in a one-button dialog.
     */
    private void showErrorDialog(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示").setMessage(errorMessage).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Click handler that remembers the row position it was created for and picks confirm-first or
     * direct sending.
     */
    private class RushOrderOnClickListener implements View.OnClickListener {
        private int position;

        public RushOrderOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // When the stored open flag is true, the driver confirms in a dialog first; otherwise
            // the claim request goes out immediately.
            if (SharedPreferencesUtils.getOpen(context)) {
                showConfirmDialig(position);
            } else {
                updateBidBillForBidConfirm(position);
            }
        }
    }

    /**
     * Caches one row's views in that row's tag so rebinding needs no view lookups.
     */
    private class ViewHolder {
        private TextView peiche_tv;
        private TextView time_tv;
        private TextView volume_tv;
        private TextView weight_tv;
        private TextView price_tv;
        private TextView send_tv;
        private TextView receive_tv;
        private ImageButton rush_order_btn;
    }
}
