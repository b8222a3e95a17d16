/*
 * Lets the driver pick a rebooking time slot and reports it as a flag: 0 for the morning slot and
 * 1 for the afternoon slot. Each slot's ChooseListener dismisses the dialog and then passes its
 * flag to doConfirm when a listener is set. Cancel only dismisses and reports nothing.
 */
package com.galdarix.liip.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 改约时间段选择dialog：0 上午9:00-14:00，1 下午14:00-18:00
 */
public class YTLPDialog extends Dialog {
    private Context context;
    private ClickListenerInterface clickListenerInterface;

    public YTLPDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogUi.root(context);
        DialogUi.title(context, root, "请选择改约时间段");
        // Empty 1 px wide view used only as a 12 dp vertical gap between the title and the first
        // slot.
        root.addView(new View(context), new LinearLayout.LayoutParams(1, DialogUi.dp(context, 12)));
        TextView morning = DialogUi.item(context, root, "上午9:00-14:00");
        TextView afternoon = DialogUi.item(context, root, "下午14:00-18:00");
        TextView cancel = DialogUi.buttons(context, root, "取消")[0];
        // Each slot gets its own listener instance that holds its fixed flag, so the caller
        // receives a number rather than the slot text.
        morning.setOnClickListener(new ChooseListener(0));
        afternoon.setOnClickListener(new ChooseListener(1));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        DialogUi.fitWidth(this, context, 0.8f);
    }

    public void setClicklistener(ClickListenerInterface clicklistener) {
        this.clickListenerInterface = clicklistener;
    }

    public interface ClickListenerInterface {
        void doConfirm(int flag);
    }

    private class ChooseListener implements View.OnClickListener {
        private int flag;

        ChooseListener(int flag) {
            this.flag = flag;
        }

        @Override
        public void onClick(View v) {
            // The dialog closes even when no listener is set, and in that case the choice is
            // simply dropped.
            dismiss();
            if (clickListenerInterface != null) {
                clickListenerInterface.doConfirm(flag);
            }
        }
    }
}
