/*
 * Shows a dialog with one number field, an OK button and a cancel button, where the entered count
 * must not exceed a limit held as a string in num. The limit comes from the three-argument
 * constructor or from setYnum, and it must be set before OK is pressed because onClick parses it.
 * On OK an empty field counts as 0. A count above the limit shows a toast and keeps the dialog
 * open. Otherwise isOk becomes true and the dialog closes, leaving the result in the public fields
 * count and isOk.
 */
package com.galdarix.liip.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdarix.liip.driver.R;

public class CountDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String num;
    private Button cancel_btn, ok_btn;
    private EditText editText;
    /**
     * Looked up in onCreate, so it is null until the dialog has first been created; the delayed
     * handler message is what uses it.
     */
    InputMethodManager inputManager;
    public String count = "0";
    /**
     * Set to false on cancel, and set to true only when the count passes the limit check.
     */
    public boolean isOk = false;

    public CountDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }
    public CountDialog(Context context, int themeResId,String num) {
        super(context, themeResId);
        this.context = context;
        this.num = num;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_count);
        initView();
        inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initView() {
        editText = (EditText) findViewById(R.id.edit);
        ok_btn = (Button) findViewById(R.id.ok_btn);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        ok_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_btn:
                // An empty field is treated as 0, so pressing OK with no input passes the check
                // whenever num is 0 or more.
                if(editText.getText().toString().equals("")){
                    count = "0";
                }else {
                    count = editText.getText().toString();
                }
                // Both strings are parsed as int. For example, num "5" and count "7" gives 5 < 7,
                // so the toast is shown and return keeps the dialog open, with count already
                // holding "7".
                if(Integer.parseInt(num) < Integer.parseInt(count)){
                    Toast.makeText(context,"\u5b9e\u6570\u4e0d\u80fd\u5927\u4e8e\u5e94\u6570", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    isOk=true;
                    dismiss();
                }
                break;
            case R.id.cancel_btn:
                isOk=false;
                dismiss();
                break;
        }
    }

    public void setYnum(String num){
        this.num=num;
    }

    @Override
    public void show() {
        super.show();
        // The 100 ms delay asks for the keyboard after super.show() has run onCreate on the first
        // show, which is where inputManager is assigned.
        Message message = new Message();
        message.what = 1;
        mHandler.sendMessageDelayed(message, 100);
    }

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that builds
     * the dialog; it acts only on messages whose what is 1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                inputManager.showSoftInput(editText, 0);// 显示输入法
            }
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
