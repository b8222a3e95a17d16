/*
 * A dialog that collects a non-empty reason typed by the user, built in onCreate with DialogUi: a
 * title, a multi-line field, then cancel and confirm buttons. Confirm checks the trimmed text and
 * hands it to doConfirm. The dialog does not dismiss itself on confirm, so the listener must.
 * Cancel calls doCancel, or dismisses directly when no listener is set.
 */
package com.galdarix.liip.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 揽收异常dialog：填写异常原因后确认
 */
public class LanshouYichangDialog extends Dialog {
    private Context context;
    private EditText reasonEdit;
    /**
     * Read at click time, so it may be set any time before the user taps a button.
     */
    private ClickListenerInterface clickListenerInterface;

    public LanshouYichangDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogUi.root(context);
        DialogUi.title(context, root, "揽收异常");

        reasonEdit = new EditText(context);
        reasonEdit.setHint("请输入揽收异常原因");
        // Text starts at the top-left of a box at least three lines tall.
        reasonEdit.setGravity(Gravity.TOP | Gravity.LEFT);
        reasonEdit.setMinLines(3);
        // A plain setTextSize value is in sp.
        reasonEdit.setTextSize(15);
        int padding = DialogUi.dp(context, 8);
        reasonEdit.setPadding(padding, padding, padding, padding);
        GradientDrawable border = new GradientDrawable();
        // The stroke width is 1 pixel, not 1dp.
        border.setStroke(1, Color.LTGRAY);
        border.setCornerRadius(DialogUi.dp(context, 4));
        reasonEdit.setBackground(border);
        LinearLayout.LayoutParams lp = DialogUi.matchWrap();
        int margin = DialogUi.dp(context, 16);
        lp.setMargins(margin, margin, margin, margin);
        root.addView(reasonEdit, lp);

        TextView[] buttons = DialogUi.buttons(context, root, "取消", "确定");
        buttons[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, closing the dialog on cancel is left to doCancel.
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                } else {
                    dismiss();
                }
            }
        });
        buttons[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = reasonEdit.getText().toString().trim();
                // Blank or whitespace-only input shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(reason)) {
                    Toast.makeText(context, "请输入揽收异常原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without a listener, confirm does nothing after the check and the dialog stays
                // open.
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm(reason);
                }
            }
        });
        setContentView(root);
        // Applied after setContentView, so the dialog takes 80% of the screen width.
        DialogUi.fitWidth(this, context, 0.8f);
    }

    public void setClicklistener(ClickListenerInterface clicklistener) {
        this.clickListenerInterface = clicklistener;
    }

    public interface ClickListenerInterface {
        void doConfirm(String reason);

        void doCancel();
    }
}
