/*
 * Binds each material line of a return order detail to one item row, showing its number,
 * description, quantity and unit.
 */
package com.galdarix.liip.driver.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.ReturnOrderDetailBean;

public class ReturnOrderDetailAdapter extends BaseQuickAdapter<ReturnOrderDetailBean.MaterialListBean, BaseViewHolder> {

    public ReturnOrderDetailAdapter() {
        super(R.layout.item_return_order_detail);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ReturnOrderDetailBean.MaterialListBean item) {
        // getNtgew is turned into text with String.valueOf because setText here is given strings;
        // each label's text is set from one field of the item.
        helper.setText(R.id.tv_material_num, item.getMatnr())
                .setText(R.id.tv_material_describe, item.getMatkx())
                .setText(R.id.tv_number, String.valueOf(item.getNtgew()))
                .setText(R.id.tv_unit, item.getMeins());
    }
}
