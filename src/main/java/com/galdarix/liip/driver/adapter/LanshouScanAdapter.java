/*
 * Binds scan sign-off records to rows of the item_lanshou_scan layout through BaseQuickAdapter,
 * which creates the holders and calls convert for each item shown.
 */
package com.galdarix.liip.driver.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.LanshouScanInfo;

import java.util.List;

/**
 * <pre>
 *     desc   : 扫描签收
 * </pre>
 */
public class LanshouScanAdapter extends BaseQuickAdapter<LanshouScanInfo, BaseViewHolder> {
    public LanshouScanAdapter(@Nullable List<LanshouScanInfo> data) {
        super(R.layout.item_lanshou_scan, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LanshouScanInfo item) {
        // The check mark is only read from item.isCheck(). Checkbox clicks are forwarded to the
        // adapter's child-click listener, so the code handling that click must change the model
        // and refresh the row.
        helper.setText(R.id.tv_peche, item.getPeiche()).
                setText(R.id.tv_express, item.getHflag()).
                setText(R.id.tv_to, item.getShrxm()).
                setText(R.id.tv_ware, item.getDeliveryName()).
                setText(R.id.tv_num, String.valueOf(item.getKwmeng())).
                setChecked(R.id.cb, item.isCheck()).
                addOnClickListener(R.id.cb);

    }
}
