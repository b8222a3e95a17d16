/*
 * Binds one UnPickUpDetailBean per row of a single layout, showing its bstkd, picked and total
 * goods counts, receiver, address and material descriptions one per line. The layout's checkbox
 * and abnormal-note button are hidden for this list, and the status image shows only when erFlag
 * is "1".
 */
package com.galdarix.liip.driver.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.UnPickUpDetailBean;

public class PickUpDetailAdapter extends BaseQuickAdapter<UnPickUpDetailBean, BaseViewHolder> {

    public PickUpDetailAdapter() {
        super(R.layout.item_unpickup_detail);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, UnPickUpDetailBean unPickUpDetailBean) {

        // Each description is followed by a newline, and the last one is cut off below; "A" and
        // "B" give "A\nB\n", shown as "A\nB", and an empty material list shows an empty string.
        StringBuilder materialDesc = new StringBuilder();
        for (UnPickUpDetailBean.MaterialListBean listBean : unPickUpDetailBean.getMaterialList()) {
            materialDesc.append(listBean.getMaterialDesc()).append("\n");
        }

        // setGone with false makes a view GONE, while setVisible with false makes state_img
        // INVISIBLE until the erFlag check below decides.
        baseViewHolder.setGone(R.id.cb_item, false)
                      .setGone(R.id.btn_abnormal_note, false)
                      .setVisible(R.id.state_img, false)
                      .setText(R.id.tv_6, "已提货：")
                      .setText(R.id.tv_unpickup_num, String.valueOf(unPickUpDetailBean.getHavePickedUpGoodsCountInBstkd()))
                      .setText(R.id.tv_bstkd, unPickUpDetailBean.getBstkd())
                      .setText(R.id.tv_total_num, String.valueOf(unPickUpDetailBean.getGoodsCountInBstkd()))
                      .setText(R.id.tv_deliver, unPickUpDetailBean.getReceiver())
                      .setText(R.id.tv_address, unPickUpDetailBean.getAddr())
                      .setText(R.id.tv_product_name, materialDesc.length() > 0
                              ? materialDesc.substring(0, materialDesc.length() - 1) : "");

        // Both branches set state_img, so a recycled row never keeps the icon from an earlier
        // bean.
        if ("1".equals(unPickUpDetailBean.getErFlag())) {
            baseViewHolder.setVisible(R.id.state_img, true)
                          .setBackgroundRes(R.id.state_img, R.mipmap.abnormal);
        }else{
            baseViewHolder.setGone(R.id.state_img,false);
        }
    }
}
