/*
 * Shows a code-entry dialog, 80% of the screen wide, with a text field, an OK button and a scan
 * button, and reports presses through a ClickListenerInterface set by setClicklistener. On OK the
 * dialog is dismissed, the field text is copied into the public code field, and then doConfirm is
 * called, so the listener can read code. The scan button only calls goScan and leaves the dialog
 * open. setText fills the field, but only after onCreate has found the views.
 */
package com.galdarix.liip.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.galdarix.liip.driver.R;

public class EditDialog extends Dialog {

    private ClickListenerInterface clickListenerInterface;
    private Button scan_btn, ok_btn;
    private EditText editText;
    private Context context;

    public String code = "";

    public EditDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        initView();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // For example, on a display 1080 pixels wide the window becomes (int)(1080 * 0.8) = 864
        // pixels wide.
        lp.width = (int) (d.widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        editText = (EditText) findViewById(R.id.edit);
        ok_btn = (Button) findViewById(R.id.ok_btn);
        scan_btn = (Button) findViewById(R.id.scan_btn);
        ok_btn.setOnClickListener(new clickListener());
        scan_btn.setOnClickListener(new clickListener());
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public void setText(String text){
        // Needs onCreate to have run first, since editText is only found in initView.
        editText.setText(text);
    }

    public interface ClickListenerInterface {
        void doConfirm();

        void goScan();
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ok_btn:
                    dismiss();
                    // code is assigned after dismiss() but before doConfirm, so the listener
                    // already sees the new value.
                    code = editText.getText().toString();
                    // Requires setClicklistener to have been called before OK is pressed.
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.scan_btn:
                    clickListenerInterface.goScan();
                    break;
            }
        }
    }
}
