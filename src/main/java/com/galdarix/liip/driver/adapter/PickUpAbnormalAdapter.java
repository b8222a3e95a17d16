/*
 * Binds UnPickUpDetailBean.MaterialListBean entries to item_pickup_abnormal rows through
 * BaseQuickAdapter. The adapter starts empty and shows only data handed to it later.
 */
package com.galdarix.liip.driver.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.UnPickUpDetailBean;

/**
 * <pre>
 *     desc ：待取货 - 未完成，异常物料列表adapter
 * </pre>
 */
public class PickUpAbnormalAdapter extends BaseQuickAdapter<UnPickUpDetailBean.MaterialListBean, BaseViewHolder> {

    /**
     * Only the layout is given, so the adapter holds no data until some is set on it.
     */
    public PickUpAbnormalAdapter() {
        super(R.layout.item_pickup_abnormal);
    }

    /**
     * The two counts go through String.valueOf so they are shown as text. The delete, add and
     * reduce buttons and the reason text are only registered for child clicks, so any change to a
     * count or reason is made by the listener set on this adapter, not here.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, UnPickUpDetailBean.MaterialListBean item) {
        //物料名称，可取件数量，实际取货数量，异常原因
        helper.setText(R.id.tv_material_name, item.getMaterialDesc()).
                setText(R.id.tv_rdy_pickup_num, String.valueOf(item.getCanPickUpGoodsCount())).
                setText(R.id.tv_num, String.valueOf(item.getRdyPickUpGoodsCount())).
                setText(R.id.tv_abnormal_reason, item.getErReason()).
                addOnClickListener(R.id.ib_delete).
                addOnClickListener(R.id.ib_add).
                addOnClickListener(R.id.ib_reduce).
                addOnClickListener(R.id.tv_abnormal_reason);

    }
}
