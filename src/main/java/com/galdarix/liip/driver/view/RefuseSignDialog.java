/*
 * Shows a two-button dialog sized to 80% of the screen width and passes each button press to a
 * caller-supplied ClickListenerInterface. Both buttons share one clickListener, which tells them
 * apart by view id. The dialog never dismisses itself, so closing it is left to the doCancel and
 * doConfirm handlers.
 */
package com.galdarix.liip.driver.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.OrderDetailsListModel;

public class RefuseSignDialog extends Dialog {

    private Context context;
    private Button keep_sign_btn;
    private ImageButton cancel_btn;
    private OrderDetailsListModel order;
    /**
     * Must be set through setClicklistener before either button is pressed, because onClick calls
     * it without a null check.
     */
    private ClickListenerInterface clickListenerInterface;
    private Activity activity;

    public RefuseSignDialog(Context context, int themeResId, OrderDetailsListModel order, Activity activity) {
        super(context, themeResId);
        this.context=context;
        this.order=order;
        this.activity=activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_resuse_sign);
        keep_sign_btn=(Button)findViewById(R.id.keep_sign_btn);
        cancel_btn=(ImageButton)findViewById(R.id.cancel_btn);

        keep_sign_btn.setOnClickListener(new clickListener());
        cancel_btn.setOnClickListener(new clickListener());

        //重新设置dialog 宽度
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 0.8 of the screen width in pixels, truncated to an int: a 1080-pixel-wide
        // display gives 864.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    private class clickListener implements View.OnClickListener{

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // Any id other than the two buttons matches no case and does nothing.
            switch (view.getId()){
                case R.id.cancel_btn:
                    clickListenerInterface.doCancel();
                    break;
                case R.id.keep_sign_btn:
                    clickListenerInterface.doConfirm();
                    break;
            }

        }
    }
    public interface ClickListenerInterface {
        void doCancel();

        void doConfirm();
    }

    /**
     * Replaces any earlier listener; only the latest one receives clicks.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

}
