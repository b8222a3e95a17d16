/*
 * Binds UnPickUpDetailBean orders to a single RecyclerView row layout. Each row shows counts,
 * receiver, address and a newline-joined list of material names, plus a check box and an
 * abnormal-note button whose clicks go to the adapter's item-child click listener.
 */
package com.galdarix.liip.driver.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.UnPickUpDetailBean;

public class UnPickUpDetailAdapter extends BaseQuickAdapter<UnPickUpDetailBean, BaseViewHolder> {

    private int isPickUpFlag;

    public UnPickUpDetailAdapter() {
        super(R.layout.item_unpickup_detail);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UnPickUpDetailBean item) {
        //拼接产品名
        StringBuilder stringBuilder = new StringBuilder();
        // A newline follows each description, and the last one is cut off below. Two materials A
        // and B give "A\nB\n", then "A\nB"; no materials give an empty string.
        for (UnPickUpDetailBean.MaterialListBean bean : item.getMaterialList()) {
            stringBuilder.append(bean.getMaterialDesc());
            stringBuilder.append("\n");
        }

        helper.setText(R.id.tv_bstkd, item.getBstkd())
                .setText(R.id.tv_total_num, String.valueOf(item.getGoodsCountInBstkd()))
                .setText(R.id.tv_unpickup_num, String.valueOf(item.getCanPickUpGoodsCountInBstkd()))
                .setText(R.id.tv_deliver, item.getReceiver())
                .setText(R.id.tv_address, item.getAddr())
                .setText(R.id.tv_product_name, stringBuilder.length() > 0
                        ? stringBuilder.substring(0, stringBuilder.length() - 1) : "")
                .setChecked(R.id.cb_item, item.isCheck())
                .addOnClickListener(R.id.cb_item)
                .addOnClickListener(R.id.btn_abnormal_note);

        // Only an erFlag of exactly "1" shows the status image with the abnormal picture. With
        // this library, setGone with false hides the image.
        if ("1".equals(item.getErFlag())) {
            helper.setGone(R.id.state_img, true)
                    .setBackgroundRes(R.id.state_img, R.mipmap.abnormal);
        } else {
            helper.setGone(R.id.state_img, false);
        }
    }
}
