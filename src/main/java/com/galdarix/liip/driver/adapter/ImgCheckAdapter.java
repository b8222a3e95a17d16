/*
 * Lists image-check entries, each showing its bill number and image count, with a button whose
 * taps are reported through the adapter's child-click listener.
 */
package com.galdarix.liip.driver.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.ImgCheckInfo;

public class ImgCheckAdapter extends BaseQuickAdapter<ImgCheckInfo, BaseViewHolder> {
    public ImgCheckAdapter() {
        super(R.layout.yls_item_imgcheck);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ImgCheckInfo item) {
        // addOnClickListener registers btn_img with BaseQuickAdapter, so the owner's
        // item-child-click listener receives the tap with the row position.
        helper.setText(R.id.tv_code,"提单号："+item.getBstkd())
                .setText(R.id.tv_count,"数量："+item.getImgCount())
                .addOnClickListener(R.id.btn_img);
    }


}
