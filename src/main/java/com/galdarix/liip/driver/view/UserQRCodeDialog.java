/*
 * Turns a url from the server into a QR code for the customer to scan. onCreate sizes the image
 * from the screen width, asks DialogUi.qrCode for the bitmap and adds a failure line only when
 * none comes back. The close button only dismisses.
 */
package com.galdarix.liip.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 用户二维码dialog：把服务端返回的地址生成二维码，请客户扫码
 */
public class UserQRCodeDialog extends Dialog {
    private Context context;
    private String url;

    public UserQRCodeDialog(@NonNull Context context, String url, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogUi.root(context);
        DialogUi.title(context, root, "请客户扫描二维码");

        // The side of the square is 60% of the screen width, for example 432 px on a 720 px wide
        // screen.
        int size = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.6);
        ImageView qrImage = new ImageView(context);
        // The url is encoded exactly as given, with no extra fields added.
        Bitmap bitmap = DialogUi.qrCode(url, size);
        if (bitmap != null) {
            qrImage.setImageBitmap(bitmap);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        int margin = DialogUi.dp(context, 16);
        // Unlike the order QR dialog, this one also has a bottom margin, because no caption
        // follows the image when encoding succeeds.
        lp.setMargins(margin, margin, margin, margin);
        root.addView(qrImage, lp);
        // A null bitmap leaves the empty square in place and adds a single failure line under it.
        if (bitmap == null) {
            DialogUi.message(context, root, "二维码生成失败");
        }

        TextView closeBtn = DialogUi.buttons(context, root, "关闭")[0];
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        DialogUi.fitWidth(this, context, 0.8f);
    }
}
