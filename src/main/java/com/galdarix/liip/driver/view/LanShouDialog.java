/*
 * Shows an 80%-wide confirmation dialog whose message text is passed to the constructor. Its yes
 * and no buttons call doConfirm and doCancel on the listener set by setClicklistener. The dialog
 * never dismisses itself, so closing is up to the listener.
 */
package com.galdarix.liip.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galdarix.liip.driver.R;

public class LanShouDialog extends Dialog {

    private ClickListenerInterface clickListenerInterface;
    private Context context;
    /**
     * Copied into the content view only in onCreate, so the text is fixed once the dialog has been
     * created.
     */
    private String content;

    public LanShouDialog(Context context, String content, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lanshou_dialog);
        TextView content_text = (TextView) findViewById(R.id.content);
        Button yes_btn = (Button) findViewById(R.id.yes_btn);
        Button no_btn = (Button) findViewById(R.id.no_btn);
        yes_btn.setOnClickListener(new clickListener());
        no_btn.setOnClickListener(new clickListener());
        content_text.setText(content);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = (int) (d.widthPixels * 0.8);
        // For example, a screen 1080 pixels wide gives a window 864 pixels wide.
        dialogWindow.setAttributes(lp);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void doCancel();

        void doConfirm();
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yes_btn:
                    // Requires setClicklistener to have been called before either button is
                    // pressed.
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.no_btn:
                    clickListenerInterface.doCancel();
                    break;
            }
        }
    }
}
