/*
 * Renders saved driver addresses into item_clock_in_common_addr rows, with the delete icon wired
 * as a child click so the hosting screen decides what removal does.
 */
package com.galdarix.liip.driver.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.CommonDriverAddressBean;

public class ClockInCommonAddrAdapter
        extends BaseQuickAdapter<CommonDriverAddressBean.DriverAddressListBean, BaseViewHolder> {

    public ClockInCommonAddrAdapter(){
        super(R.layout.item_clock_in_common_addr);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommonDriverAddressBean.DriverAddressListBean item) {
        // Address, lat, lon and creation time are shown exactly as the bean returns them, with no
        // formatting, and they are set again on every bind.
        helper.setText(R.id.tv_address, item.getAddress())
              .setText(R.id.tv_lat, item.getLat())
              .setText(R.id.tv_lon, item.getLon())
              .setText(R.id.tv_collect_time, item.getCreateDates())
              .addOnClickListener(R.id.iv_delete);
    }
}
