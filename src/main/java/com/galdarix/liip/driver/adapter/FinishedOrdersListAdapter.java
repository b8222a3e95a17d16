/*
 * Renders finished orders in activity_finish_list_n_item rows. The string order-type code decides
 * both the type icon and whether qr_ib shows. The row texts come straight from the model, and the
 * env_ib and qr_ib buttons go to the adapter's child-click listener for the hosting screen to
 * handle.
 */
package com.galdarix.liip.driver.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.OrderDetailsListModel;

public class FinishedOrdersListAdapter extends BaseQuickAdapter<OrderDetailsListModel, BaseViewHolder> {

    public FinishedOrdersListAdapter() {
        super(R.layout.activity_finish_list_n_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OrderDetailsListModel item) {


        // Maps the order type to an icon: 1, 2, 3 and 9 use wu; 4 and 8 use qu; 6 uses bang; 5, 7,
        // 12 and 13 use lan; 10 and 11 use an; 14 uses lanshou; 15 uses jsh; 16 and 17 use qian.
        // Any other code, or null, leaves type_img unchanged.
        if ("1".equals(item.getOrderType()) || "2".equals(item.getOrderType()) || "3".equals(item.getOrderType()) || "9".equals(item.getOrderType())) {
            helper.setBackgroundRes(R.id.type_img, R.mipmap.wu);
        } else if ("4".equals(item.getOrderType()) || "8".equals(item.getOrderType())) {
            helper.setBackgroundRes(R.id.type_img, R.mipmap.qu);
        } else if ("6".equals(item.getOrderType())) {
            helper.setBackgroundRes(R.id.type_img, R.mipmap.bang);
        } else if ("7".equals(item.getOrderType()) || "5".equals(item.getOrderType()) || "12".equals(item.getOrderType()) || "13".equals(item.getOrderType())) {
            helper.setBackgroundRes(R.id.type_img, R.mipmap.lan);
        } else if ("10".equals(item.getOrderType()) || "11".equals(item.getOrderType())) {
            helper.setBackgroundRes(R.id.type_img, R.mipmap.an);
        } else if ("14".equals(item.getOrderType())) {
            helper.setBackgroundRes(R.id.type_img, R.mipmap.lanshou);
        } else if ("15".equals(item.getOrderType())) {
            helper.setBackgroundRes(R.id.type_img, R.mipmap.jsh);
        } else if ("16".equals(item.getOrderType()) || "17".equals(item.getOrderType())) {
            helper.setBackgroundRes(R.id.type_img, R.mipmap.qian);
        }

        //按订单类型决定是否显示 qr_ib
        if ("2".equals(item.getOrderType())
                || "16".equals(item.getOrderType())
                || "17".equals(item.getOrderType())) {
            // setGone with true hides the button for types 2, 16 and 17, and every other type
            // shows it; this is set on every bind, so reused rows are reset.
            helper.setGone(R.id.qr_ib, true);
        } else {
            helper.setGone(R.id.qr_ib, false);
        }

        //界面展示
        helper.setText(R.id.dispatch_order_id_tv, item.getPeiche())
                .setText(R.id.bstkd_tv, item.getBstkd())
                .setText(R.id.send_tv, item.getFhrAdd())
                .setText(R.id.receive_tv, item.getCustomerAddr())
                .setText(R.id.tv_info, item.getTrackInfo())
                .addOnClickListener(R.id.env_ib)
                .addOnClickListener(R.id.qr_ib);

        // Both branches show getOrderPreDt and only the label differs: type 4 presents the time as
        // a pickup time and every other type as a sign-off time.
        if ("4".equals(item.getOrderType())) {
            helper.setText(R.id.time_type_tv, "取件时间：")
                    .setText(R.id.time_tv, item.getOrderPreDt());
        } else {
            helper.setText(R.id.time_type_tv, "签收时间：")
                    .setText(R.id.time_tv, item.getOrderPreDt());
        }
    }
}
