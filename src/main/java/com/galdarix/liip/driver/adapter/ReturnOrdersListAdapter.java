/*
 * Binds each return order summary to one list row and labels every field with a localized prefix
 * from string resources. It also registers the return button so that its clicks reach the
 * adapter's item child click listener, where the host screen can tell which order was tapped.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.ReturnOrdersBean;

public class ReturnOrdersListAdapter extends BaseQuickAdapter<ReturnOrdersBean.ResultListBean, BaseViewHolder> {

    /**
     * Used only to read string resources for the row labels.
     */
    private Context context;

    public ReturnOrdersListAdapter(Context mContext) {
        super(R.layout.item_return_order);
        this.context = mContext;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final ReturnOrdersBean.ResultListBean item) {
        // Each row text is its label resource followed directly by the value, for example the
        // dispatch order label and then getPeiche. addOnClickListener registers btn_return_order
        // by id so that BaseQuickAdapter passes its clicks to the OnItemChildClickListener with
        // the row position.
        helper.setText(R.id.tv_assemble_num, context.getResources().getString(R.string.dispatch_order_ids) + item.getPeiche())
                .setText(R.id.tv_extract_num, context.getResources().getString(R.string.bstkd) + item.getBstkd())
                .setText(R.id.tv_product_info, context.getResources().getString(R.string.product_info) + item.getComtyp())
                .setText(R.id.tv_dispatch_add, context.getResources().getString(R.string.dispatch_add) + item.getDeliverStation())
                .setText(R.id.tv_delivery_add, context.getResources().getString(R.string.receiving_addr) + item.getReceiveStation())
                .setText(R.id.tv_delivery_name, context.getResources().getString(R.string.receiver) + item.getShrxm())
                .setText(R.id.tv_sign_time, context.getResources().getString(R.string.sign_time) + item.getCompleteDate())
                .addOnClickListener(R.id.btn_return_order);
    }
}
