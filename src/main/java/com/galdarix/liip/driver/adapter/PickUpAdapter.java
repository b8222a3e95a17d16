/*
 * Binds a grouped list of UnPickUpBean rows, where each bean's item type selects one of three
 * layouts: a header with the Kq code, the Jjz code and a select-all checkbox, a body row with
 * per-peiche order and goods counts and its own checkbox, and a footer that binds nothing. The
 * type constants registered in the constructor must match the values getItemType returns on each
 * bean. Checkbox taps are not handled here; they go to whoever registers the adapter's item-child
 * click listener.
 */
package com.galdarix.liip.driver.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.UnPickUpBean;

import java.util.List;

public class PickUpAdapter extends BaseMultiItemQuickAdapter<UnPickUpBean, BaseViewHolder> {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_FOOTER = 3;

    public PickUpAdapter(List<UnPickUpBean> data) {
        super(data);
        // Registration ties each type constant to its layout, so each case in convert finds the
        // view ids of the matching layout.
        addItemType(TYPE_HEADER, R.layout.item_pickup_header);
        addItemType(TYPE_ITEM, R.layout.item_pickup);
        addItemType(TYPE_FOOTER, R.layout.item_pickup_footer);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, UnPickUpBean unPickUpBean) {
        switch (unPickUpBean.getItemType()) {
            case TYPE_HEADER:
                // The checkbox state is read from the bean on every bind, so the host must change
                // isCheck on the bean and refresh before a tap shows; addOnClickListener sends
                // taps on cb_all to the item-child click listener.
                baseViewHolder.setText(R.id.tv_ku, "库区" + unPickUpBean.getKqCode())
                              .setText(R.id.tv_connect, "交接组：" + unPickUpBean.getJjzCode())
                              .setChecked(R.id.cb_all, unPickUpBean.isCheck())
                              .addOnClickListener(R.id.cb_all);
                break;
            case TYPE_ITEM:
                // Counts are wrapped in String.valueOf; if a getter returns an int, passing it
                // bare would choose the string-resource-id overload of setText.
                baseViewHolder.setText(R.id.tv_pei, unPickUpBean.getPeiche())
                              .setText(R.id.tv_bill_total, String.valueOf(unPickUpBean.getOrderCountInPeiche()))
                              .setText(R.id.tv_count_total, String.valueOf(unPickUpBean.getGoodsCountInPeiche()))
                              .setText(R.id.tv_bill_un, String.valueOf(unPickUpBean.getNotHandoverOrderCountInPeiche()))
                              .setText(R.id.tv_count_un, String.valueOf(unPickUpBean.getNotHandoverGoodsCountInPeiche()))
                              .setText(R.id.tv_bill_pick, String.valueOf(unPickUpBean.getHavePickedUpOrderCountInPeiche()))
                              .setText(R.id.tv_count_pick, String.valueOf(unPickUpBean.getHavePickedUpGoodsCountInPeiche()))

                              .setText(R.id.tv_bill_excep, String.valueOf(unPickUpBean.getErOrderCountInPeiche()))
                              .setText(R.id.tv_count_excep, String.valueOf(unPickUpBean.getErGoodsCountInPeiche()))

                              .setChecked(R.id.cb_item, unPickUpBean.isCheck())
                              .addOnClickListener(R.id.cb_item);
                break;
            // Footer rows keep their layout as inflated, and no bean data is shown.
            case TYPE_FOOTER:
                break;
            default:
                break;
        }
    }
}
