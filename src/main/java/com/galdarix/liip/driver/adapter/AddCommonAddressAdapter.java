/*
 * Binds each PoiBean to an item_add_common_addr row in a BaseQuickAdapter list. The row shows the
 * title, a line built from distance and snippet, and a check mark that is visible only while the
 * item reports itself checked.
 */
package com.galdarix.liip.driver.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.PoiBean;

public class AddCommonAddressAdapter extends BaseQuickAdapter<PoiBean, BaseViewHolder> {

    public AddCommonAddressAdapter() {
        super(R.layout.item_add_common_addr);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PoiBean item) {
        helper.setText(R.id.tv_address, item.getTitle());
        // A distance of exactly 0 shows the fixed current-location label in place of the distance.
        // For example, a distance of 120 gives "120m | " followed by the snippet.
        helper.setText(R.id.tv_content, item.getDistance() == 0 ? "当前位置" : item.getDistance() + "m | " + item.getSnippet());
        helper.setVisible(R.id.iv_check, item.isCheck());
    }
}
