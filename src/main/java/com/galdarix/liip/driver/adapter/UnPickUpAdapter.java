/*
 * Feeds a RecyclerView list of UnPickUpBean items, where each item's getItemType value selects a
 * header, body or footer layout registered in the constructor. convert fills the chosen layout
 * from the bean. It registers the check boxes and the pick-up label as child-click targets, so
 * their clicks reach the adapter's item-child click listener and are not handled here.
 */
package com.galdarix.liip.driver.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.UnPickUpBean;

import java.util.List;

public class UnPickUpAdapter extends BaseMultiItemQuickAdapter<UnPickUpBean, BaseViewHolder> {

    /**
     * These values must match what UnPickUpBean.getItemType returns. For an item of any other
     * type, convert binds nothing, because its switch has no default.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_FOOTER = 3;

    public UnPickUpAdapter(List<UnPickUpBean> data) {
        super(data);
        addItemType(TYPE_HEADER, R.layout.item_unpickup_header);
        addItemType(TYPE_ITEM, R.layout.item_unpickup);
        addItemType(TYPE_FOOTER, R.layout.item_unpickup_footer);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UnPickUpBean item) {
        switch (item.getItemType()) {
            case TYPE_HEADER:
                // The header check box only shows the bean's own flag; checking the items under it
                // is left to whoever handles the cb_all child click.
                helper.setText(R.id.tv_ku, "库区" + item.getKqCode())
                        .setText(R.id.tv_connect, "交接组：" + item.getJjzCode())
                        .setChecked(R.id.cb_all, item.isCheck())
                        .addOnClickListener(R.id.cb_all);
                break;
            case TYPE_ITEM:
                // Each count goes through String.valueOf so setText gets text rather than a
                // number.
                helper.setText(R.id.tv_pei, item.getPeiche())
                        .setText(R.id.tv_bill_total, String.valueOf(item.getOrderCountInPeiche()))
                        .setText(R.id.tv_count_total, String.valueOf(item.getGoodsCountInPeiche()))
                        .setText(R.id.tv_bill_un, String.valueOf(item.getNotHandoverOrderCountInPeiche()))
                        .setText(R.id.tv_count_un, String.valueOf(item.getNotHandoverGoodsCountInPeiche()))
                        .setText(R.id.tv_bill_pick, String.valueOf(item.getCanPickUpOrderCountInPeiche()))
                        .setText(R.id.tv_count_pick, String.valueOf(item.getCanPickUpGoodsCountInPeiche()))
                        .setText(R.id.tv_bill_excep, String.valueOf(item.getErOrderCountInPeiche()))
                        .setText(R.id.tv_count_excep, String.valueOf(item.getErGoodsCountInPeiche()))
                        .setChecked(R.id.cb_item, item.isCheck())
                        .addOnClickListener(R.id.cb_item);
                break;
            case TYPE_FOOTER:
                helper.setText(R.id.tv_bill, "单数：" + item.getTotalBill())
                        .setText(R.id.tv_count, "件数：" + item.getTotalCount())
                        .addOnClickListener(R.id.tv_pickup);
                break;
        }
    }
}
