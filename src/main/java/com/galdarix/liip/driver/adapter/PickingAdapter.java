/*
 * Shows one card per PickInfoModel with area name, address, pick status, order progress and two
 * nested lists: the vehicle orders, which collapse to the first entry when there is more than one,
 * and the handover details. Each bind builds fresh nested adapters plus hide and open lists over
 * the same PickDetailModel objects, and wires the collapse callback to swap between them. When
 * yyFlag is "1", tapping the reservation label opens a date-time picker. The chosen value is
 * posted with the user id, token, joined order numbers and region code, and a successful reply
 * shows the server message and sends a broadcast.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.PickDetailModel;
import com.galdarix.liip.driver.model.PickInfoModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PickingAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflation, colors, toasts, the Volley queue, stored credentials and the broadcast
     * after a successful save.
     */
    private Context context;
    /**
     * Held by reference; saveYYPickDate reads it again at click time using the bound position.
     */
    private List<PickInfoModel> pickInfoModels;

    public PickingAdapter(Context context, List<PickInfoModel> pickInfoModels) {
        this.context = context;
        this.pickInfoModels = pickInfoModels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.picking_one_recylcerview, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Built anew on each bind so each card's collapse callback works on its own pair of lists.
        final List<PickDetailModel> hideList = new ArrayList<>();
        final List<PickDetailModel> openList = new ArrayList<>();
        final ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        itemViewHolder.ck_name_tv.setText(pickInfoModels.get(position).getAreaName());
        itemViewHolder.ck_address_tv.setText(pickInfoModels.get(position).getAreaAddress());
        itemViewHolder.sign_count_tv.setText(pickInfoModels.get(position).getPickPerNum());
        if ("0".equals(pickInfoModels.get(position).getPickStatus())) {//待拣货
            itemViewHolder.type_tv.setText("待拣货");
            itemViewHolder.type_tv.setTextColor(context.getResources().getColor(R.color.djh));
        } else if ("1".equals(pickInfoModels.get(position).getPickStatus())) {//拣货中
            itemViewHolder.type_tv.setText("拣货中");
            itemViewHolder.type_tv.setTextColor(context.getResources().getColor(R.color.jhz));
        } else if ("2".equals(pickInfoModels.get(position).getPickStatus())) {//拣货完成
            itemViewHolder.type_tv.setText("拣货完成");
            itemViewHolder.type_tv.setTextColor(context.getResources().getColor(R.color.jhwc));
        }
        // Progress reads picked over total; with 3 of 8 orders picked the label ends in "3/8".
        itemViewHolder.total_pc_count_tv.setText("总配车单数：" + pickInfoModels.get(position).getTotalNumber());
        itemViewHolder.pc_schedule_tv.setText("拣货进度：" + pickInfoModels.get(position).getPickedNumber() +
                "/" + pickInfoModels.get(position).getTotalNumber());

        itemViewHolder.two_recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with the full list, but the branch below replaces it with either the
        // one-item hide list or the same full list.
        final PickingTwoRecyclerviewAdapter twoAdapter =
                new PickingTwoRecyclerviewAdapter(context, pickInfoModels.get(position).getNumberOfVehicleDetailList());
        itemViewHolder.two_recyclerview.setAdapter(twoAdapter);
        // Views are recycled, so the listener is cleared first; otherwise a card that once had
        // yyFlag "1" would keep a listener for an earlier position.
        itemViewHolder.yyth_tv.setOnClickListener(null);
        if ("1".equals(pickInfoModels.get(position).getYyFlag())) {//可以操作预约提货时间
            itemViewHolder.yyth_tv.setTextColor(Color.parseColor("#e79718"));
            itemViewHolder.yyth_tv.setBackgroundResource(R.drawable.yyth_true_bg);
            // The listener captures this bind's position, which saveYYPickDate later uses to index
            // pickInfoModels.
            itemViewHolder.yyth_tv.setOnClickListener(new THOnClickListener(position));
        } else if ("0".equals(pickInfoModels.get(position).getYyFlag())) {//不可以操作预约提货时间
            itemViewHolder.yyth_tv.setTextColor(Color.parseColor("#9f9f9f"));
            itemViewHolder.yyth_tv.setBackgroundResource(R.drawable.yyth_false_bg);
        }
        //判断recyclerview是否需要加入查看更多或收起
        if (pickInfoModels.get(position).getNumberOfVehicleDetailList().size() > 1) {
            // openList holds every vehicle order and hideList only the first, both pointing at the
            // same model objects. With three orders the card first shows one row with the expand
            // label, and expanding shows all three with the collapse label on the last.
            for (int k = 0; k < pickInfoModels.get(position).getNumberOfVehicleDetailList().size(); k++) {
                openList.add(pickInfoModels.get(position).getNumberOfVehicleDetailList().get(k));
            }
            for (int k = 0; k < 1; k++) {
                hideList.add(pickInfoModels.get(position).getNumberOfVehicleDetailList().get(k));
            }
            twoAdapter.setHideList(hideList);
        } else {
            // With zero or one order there is nothing to collapse; setRealList clears both mode
            // flags, so taps on the label do nothing.
            twoAdapter.setRealList(pickInfoModels.get(position).getNumberOfVehicleDetailList());
        }
        // The callback swaps the child adapter's list in place rather than rebinding the whole
        // card.
        twoAdapter.setHideOrShowCallBack(new PickingTwoRecyclerviewAdapter.HideOrShowCallBack() {
            @Override
            public void hide() {
                twoAdapter.setHideList(hideList);
            }

            @Override
            public void open() {
                twoAdapter.setOpenList(openList);
            }
        });

        itemViewHolder.three_recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The handover list is shown in full, with no collapse logic.
        PickingThreeRecyclerviewAdapter adapter3 = new PickingThreeRecyclerviewAdapter(context, pickInfoModels.get(position).getHandoverDetailList());
        itemViewHolder.three_recyclerview.setAdapter(adapter3);

    }

    @Override
    public int getItemCount() {
        return pickInfoModels.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView ck_name_tv, ck_address_tv, sign_count_tv, type_tv, total_pc_count_tv,
                pc_schedule_tv, yyth_tv;
        private RecyclerView two_recyclerview, three_recyclerview;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ck_name_tv = itemView.findViewById(R.id.ck_name_tv);
            ck_address_tv = itemView.findViewById(R.id.ck_address_tv);
            sign_count_tv = itemView.findViewById(R.id.sign_count_tv);
            two_recyclerview = itemView.findViewById(R.id.two_recyclerview);
            three_recyclerview = itemView.findViewById(R.id.three_recyclerview);
            type_tv = itemView.findViewById(R.id.type_tv);
            total_pc_count_tv = itemView.findViewById(R.id.total_pc_count_tv);
            pc_schedule_tv = itemView.findViewById(R.id.pc_schedule_tv);
            yyth_tv = itemView.findViewById(R.id.yyth_tv);
        }
    }


    /**
     * Keeps the card position fixed at bind time so the picker's confirm handler knows which
     * model's orders and region to save.
     */
    private class THOnClickListener implements View.OnClickListener {
        private int position;

        public THOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The dialog's display format leaves out seconds, while onSure formats the chosen Date
            // with seconds for the request.
            DatePickDialog dialog = new DatePickDialog(context);
            //设置上下年分限制
            dialog.setYearLimt(5);
            //设置标题
            dialog.setTitle("选择时间");
            //设置类型
            dialog.setType(DateType.TYPE_ALL);
            //设置消息体的显示格式，日期格式
            dialog.setMessageFormat("yyyy-MM-dd HH:mm");
            //设置选择回调
            dialog.setOnChangeLisener(null);
            //设置点击确定按钮回调
            dialog.setOnSureLisener(new OnSureLisener() {
                @Override
                public void onSure(Date date) {
                    // A new formatter per confirm avoids sharing a SimpleDateFormat; the device's
                    // default time zone applies.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String yyPickDate = sdf.format(date);

                    saveYYPickDate(yyPickDate, position);
                }
            });
            dialog.show();
        }
    }

    /**
     * Builds the request body from the model at position and posts it through the shared Volley
     * queue, but queues it only when Utils.isOnline reports a connection; otherwise it only shows
     * a toast.
     */
    private void saveYYPickDate(final String yyPickDate, int position) {
        String peiches = "";
        // Each order number gets a trailing comma, removed below: orders "A1" and "B2" give
        // "A1,B2," then "A1,B2"; an empty list stays empty, and the isEmpty check keeps substring
        // from getting an end index of -1.
        for (int a = 0; a < pickInfoModels.get(position).getNumberOfVehicleDetailList().size(); a++) {
            peiches += pickInfoModels.get(position).getNumberOfVehicleDetailList().get(a).getOrderNo() + ",";
        }
        final JSONObject jb = new JSONObject();
        try {
            // A JSONException here is only printed, so the request still goes out with the keys
            // put before the failure.
            jb.put("accountId", SharedPreferencesUtils.getUserId(context));
            jb.put("token", SharedPreferencesUtils.getToken(context));
            jb.put("peiches", peiches.isEmpty() ? peiches : peiches.substring(0, peiches.length() - 1));
            jb.put("area", pickInfoModels.get(position).getRegionCode());//保存预约提货日期时，根据区域编码保存
            jb.put("yyPickDate", yyPickDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("保存预约提货时间", "peiches=" + jb.optString("peiches") + ", area=" + jb.optString("area")
                + ", yyPickDate=" + jb.optString("yyPickDate"));
        RequestQueue requestQueue = VolleyUtil.getInstance(context);
        JsonObjectRequest yyths = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/saveYYPickDate",
                jb,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.i("保存预约提货时间", response.toString());
                        try {
                            // A true success flag requires result.message; if that key is missing
                            // a JSONException is thrown and printed, and neither the toast nor the
                            // broadcast happens.
                            if (response.getBoolean("success")) {
                                String message = response.getJSONObject("result").getString("message");
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                // The broadcast carries only an action string with no extras, and
                                // it is sent only after a successful save.
                                context.sendBroadcast(new Intent("com.picking.action"));
                            } else {
                                Toast.makeText(context, response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.e("保存预约提货时间", error.toString());
                        // Timeouts are detected by the error class name appearing in the error's
                        // string form; every other Volley failure gets the generic retry message.
                        if (error.toString().contains("TimeoutError")) {
                            Toast.makeText(context, "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        // The request object is built even when offline; it is just never queued in that case.
        if (Utils.isOnline(context)) {
            requestQueue.add(yyths);
        } else {
            Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }


}
