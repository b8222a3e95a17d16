/*
 * Binds each dispatch-order entry of a clock-in list into an item_clock_in_by_track row.
 * BaseQuickAdapter holds the data and calls convert once per shown row, and a tap on the row's
 * checkbox goes to the adapter's child-click listener.
 */
package com.galdarix.liip.driver.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.ClockInByTrackBean;

public class ClockInByTrackAdapter extends BaseQuickAdapter<ClockInByTrackBean.PeicheListBean, BaseViewHolder> {

    public ClockInByTrackAdapter(){
        super(R.layout.item_clock_in_by_track);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ClockInByTrackBean.PeicheListBean item) {

        // An empty getYdDates makes the row show the pei_time label with getPeicheDates; otherwise
        // it shows should_be_up_time with getYdDates. A clock-in flag of "0" selects the weidaka
        // image and shows the checkbox, and any other value, null included, selects yidaka and
        // hides it. setChecked mirrors isCheck, so the caller must update the bean for a tick to
        // survive a rebind.
        helper.setText(R.id.tv_peiche, String.valueOf(item.getPeiche()))
                .setText(R.id.tv_bstkd, item.getBstkd())
                .setText(R.id.tv_receiver_addr, item.getShrAddress())
                .setText(R.id.tv_receiver, item.getShrxm())
                .setText(R.id.tv_5, TextUtils.isEmpty(item.getYdDates()) ?
                                            R.string.pei_time : R.string.should_be_up_time)
                .setText(R.id.tv_time, TextUtils.isEmpty(item.getYdDates()) ?
                                             item.getPeicheDates() : item.getYdDates())
                .setImageResource(R.id.state_img, "0".equals(item.getClockInFlag()) ?
                        R.mipmap.weidaka : R.mipmap.yidaka)
                .setVisible(R.id.cb, "0".equals(item.getClockInFlag()))
                .setChecked(R.id.cb, item.isCheck())
                .addOnClickListener(R.id.cb);
    }
}
