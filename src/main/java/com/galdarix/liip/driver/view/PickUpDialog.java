/*
 * Shows the pick-up actions for one order, headed by the two identifiers the model returns from
 * getPeiche and getBstkd, and sends the driver to the right screen. Every click lands in onClick,
 * which dismisses the dialog first and then starts the matching activity with the whole order
 * under the "order" extra. Sign-off picks between ServiceItemActivity and CheckCodeSignActivity
 * from the order's getFwAdd1 flag, and the abnormal action goes to PickUpAbnormalActivity.
 */
package com.galdarix.liip.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.ui.CheckCodeSignActivity;
import com.galdarix.liip.driver.ui.PickUpAbnormalActivity;
import com.galdarix.liip.driver.ui.ServiceItemActivity;

/**
 * 取件订单的操作dialog：取件签收（验证码签收，有服务项时先录服务项）、取件异常（改约/异常备注）
 */
public class PickUpDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private OrderDetailsListModel orderDetailsListModel;
    private TextView pickUpSignTv, pickUpAbnormalTv, cancelTv;

    /**
     * The model must not be null, because onCreate reads both identifiers from it as soon as the
     * dialog is first shown.
     */
    public PickUpDialog(@NonNull Context context, @StyleRes int themeResId, OrderDetailsListModel orderDetailsListModel) {
        super(context, themeResId);
        this.context = context;
        this.orderDetailsListModel = orderDetailsListModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogUi.root(context);
        DialogUi.title(context, root, "取件");
        DialogUi.message(context, root, "配车单号：" + orderDetailsListModel.getPeiche()
                + "\n订单号：" + orderDetailsListModel.getBstkd());
        pickUpSignTv = DialogUi.item(context, root, "取件签收");
        pickUpAbnormalTv = DialogUi.item(context, root, "取件异常");
        cancelTv = DialogUi.buttons(context, root, "取消")[0];
        pickUpSignTv.setOnClickListener(this);
        pickUpAbnormalTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        setContentView(root);
        DialogUi.fitWidth(this, context, 0.8f);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the branch is what makes the cancel button work: for the cancel view
        // the intent is built but never started.
        dismiss();
        Intent intent = new Intent();
        intent.putExtra("order", orderDetailsListModel);
        if (v == pickUpSignTv) {
            // Only the exact string "1" routes sign-off through ServiceItemActivity first. Null,
            // "0" or any other value goes straight to CheckCodeSignActivity, and comparing from
            // the literal lets a null fall to the else branch without throwing.
            if ("1".equals(orderDetailsListModel.getFwAdd1())) {
                // 有服务项的订单先录入服务项
                intent.setClass(context, ServiceItemActivity.class);
            } else {
                intent.setClass(context, CheckCodeSignActivity.class);
            }
            // Started from the context given to the constructor, so the new screen opens on top of
            // whatever created the dialog.
            context.startActivity(intent);
        } else if (v == pickUpAbnormalTv) {
            intent.setClass(context, PickUpAbnormalActivity.class);
            context.startActivity(intent);
        }
    }
}
