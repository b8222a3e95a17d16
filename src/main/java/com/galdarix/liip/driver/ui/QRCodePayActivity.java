/*
 * Shows a payment amount and a QR code image of the payment link passed in the intent. onCreate
 * reads "url" and "amount". createQRImage encodes the link with ZXing into a 600 by 600 matrix and
 * copies it pixel by pixel into a bitmap. An empty link or any encoding error returns null, so the
 * image view keeps its layout default.
 */
package com.galdarix.liip.driver.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.ToastUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 扫码支付：把支付链接（"url"）生成二维码供客户扫码付款，显示金额（"amount"）
 */
public class QRCodePayActivity extends MyBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_pay);
        String url = getIntent().getStringExtra("url");
        // A missing amount shows only the currency sign.
        String amount = getIntent().getStringExtra("amount");
        ((TextView) findViewById(R.id.tv_title)).setText("扫码支付");
        ((TextView) findViewById(R.id.tv_content)).setText("￥" + (amount == null ? "" : amount));
        findViewById(R.id.iv_back).setOnClickListener(this);
        Bitmap bitmap = createQRImage(url);
        if (bitmap != null) {
            ((ImageView) findViewById(R.id.iv_qrcode)).setImageBitmap(bitmap);
        }
    }

    private Bitmap createQRImage(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("生成二维码错误");
            return null;
        }
        try {
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            // UTF-8 lets non-ASCII characters in the link encode, and margin 1 keeps the blank
            // border one module wide.
            hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hst.put(EncodeHintType.MARGIN, 1);
            final int size = 600;
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size, hst);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Pixels are stored in row-major order: pixel (x=5, y=2) lands at 2*600+5 =
                    // 1205. Set modules become opaque black and the rest opaque white.
                    pixels[y * size + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
