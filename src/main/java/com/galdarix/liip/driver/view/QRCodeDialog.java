/*
 * Shows a QR code that the customer scans to sign for an order, built from the tracking bill id
 * and, when present, the sign code. onCreate does all the work: it sizes the image to the screen
 * width, asks DialogUi.qrCode for the bitmap and swaps the caption to a failure message when no
 * bitmap comes back. The close button only dismisses.
 */
package com.galdarix.liip.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 订单签收二维码dialog：用运单号和签收码生成二维码，请客户扫码签收
 */
public class QRCodeDialog extends Dialog {
    private Context context;
    private String trackingBillId;
    private String mima;

    public QRCodeDialog(@NonNull Context context, String trackingBillId, String mima, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.trackingBillId = trackingBillId;
        this.mima = mima;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogUi.root(context);
        DialogUi.title(context, root, "请客户扫码签收");

        // The square side is 60% of the screen width, so a 1080 px wide screen gives 648 px, and
        // the same value is both the bitmap size and the view size.
        int size = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.6);
        ImageView qrImage = new ImageView(context);
        // With id "A1" and code "77" the encoded text is "A1,77". A null or empty code encodes
        // just "A1", with no trailing comma.
        String content = TextUtils.isEmpty(mima) ? trackingBillId : trackingBillId + "," + mima;
        Bitmap bitmap = DialogUi.qrCode(content, size);
        // A null bitmap leaves an empty image view that still takes its full square space, and the
        // caption below turns into the failure text instead of the tracking number.
        if (bitmap != null) {
            qrImage.setImageBitmap(bitmap);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        int margin = DialogUi.dp(context, 16);
        // No bottom margin, so the caption sits directly under the code.
        lp.setMargins(margin, margin, margin, 0);
        root.addView(qrImage, lp);
        DialogUi.message(context, root, bitmap == null ? "二维码生成失败" : "运单号：" + trackingBillId);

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
