/*
 * Binds each PeicheListBean to item_clock_in_by_pei through BaseQuickAdapter, filling in the
 * number, the waybill count, the clocked-in count and the date; null counts and dates show as
 * empty. A clock-in flag of "0" picks the weidaka image and shows the checkbox. Any other value,
 * null included, picks yidaka and hides the checkbox.
 */
package com.galdarix.liip.driver.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.ClockInByPeiBean;

/**
 * 按配车单打卡的列表：配车单号、运单数、已打卡数、配车时间，未打卡的可勾选
 */
public class ClockInByPeiAdapter extends BaseQuickAdapter<ClockInByPeiBean.PeicheListBean, BaseViewHolder> {

    public ClockInByPeiAdapter() {
        super(R.layout.item_clock_in_by_pei);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ClockInByPeiBean.PeicheListBean item) {
        helper.setText(R.id.tv_peiche, "配车单号：" + item.getPeiche())
                .setText(R.id.tv_count, "运单数：" + (item.getYdCount() == null ? "" : item.getYdCount()))
                .setText(R.id.tv_clock_in, "已打卡：" + (item.getDkCount() == null ? "" : item.getDkCount()))
                .setText(R.id.tv_time, mContext.getString(R.string.pei_time)
                        + (item.getPeicheDates() == null ? "" : item.getPeicheDates()))
                .setImageResource(R.id.state_img, "0".equals(item.getClockInFlag()) ?
                        R.mipmap.weidaka : R.mipmap.yidaka)
                .setVisible(R.id.cb, "0".equals(item.getClockInFlag()))
                .setChecked(R.id.cb, item.isCheck())
                .addOnClickListener(R.id.cb);
    }
}
