/*
 * Binds each stored offline order to one row of the off_line_list_item layout, filling the id,
 * name and address views from the order's tracking bill ids, its getShrxm value and its area.
 */
package com.galdarix.liip.driver.ui;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.OffLineOrder;

import java.util.List;

public class OffLineListAdapter extends BaseQuickAdapter<OffLineOrder,BaseViewHolder> {

    public OffLineListAdapter(List<OffLineOrder> data) {
        super(R.layout.off_line_list_item,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OffLineOrder item) {
        helper.setText(R.id.id, item.getTrackingBillIdsStr())
            .setText(R.id.name, item.getShrxm())
            .setText(R.id.address, item.getArea());
    }
}
