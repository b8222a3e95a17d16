/*
 * Shows a QR code for a plate number passed in the launching intent, with the number printed
 * underneath. getIntentExtra stores the "plateNum" extra, and initView renders it through
 * createQRImage and hands the resulting Bitmap to Glide for ivScanCode. The back button closes the
 * screen. A missing or empty plate number yields a null bitmap, so the image shows the error
 * picture and the text shows the error string.
 */
package com.galdarix.liip.driver.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonUseActivity;
import com.galdarix.liip.driver.common.ToastUtil;

import java.util.Hashtable;

/**
 * 车牌号二维码
 */
public class PlateNumScanCodeActivity extends CommonUseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_scan_code)
    ImageView ivScanCode;
    @BindView(R.id.tv_plate_num)
    TextView tvPlateNum;
    private String plateNum;

    @Override
    protected void getIntentExtra() {
        Bundle extras = getIntent().getExtras();
        plateNum = extras.getString("plateNum");
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.plate_num_scan_code);

        // A null bitmap from createQRImage reaches Glide as a null model, which makes it show the
        // error drawable.
        Glide.with(this)
                .load(createQRImage(plateNum))
                .error(R.mipmap.imgshow_no_pic)
                .into(ivScanCode);
        tvPlateNum.setText(TextUtils.isEmpty(plateNum) ? getString(R.string.plate_num_get_error) : plateNum);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_plate_num_scan_code;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * 生成二维码图片
     *
     * @param url 需要生成二维码的文字、网址等
     * @return bitmap
     */
    public Bitmap createQRImage(String url) {
        try {
            //判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                ToastUtil.show("生成二维码错误");
                return null;
            }
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Margin 1 keeps a one-module quiet zone around the code. The matrix is requested at
            // 600 by 600 pixels.
            hst.put(EncodeHintType.MARGIN, 1);
            //图像数据转换，使用了矩阵转换
            final int qrcodeSize = 600;
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE,
                    qrcodeSize, qrcodeSize, hst);
            // Pixels are stored row by row: module (x=5, y=2) lands at index 2*600+5 = 1205. Set
            // modules become opaque black and the rest opaque white.
            int[] pixels = new int[qrcodeSize * qrcodeSize];
            for (int y = 0; y < qrcodeSize; y++) {
                for (int x = 0; x < qrcodeSize; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * qrcodeSize + x] = 0xff000000;
                    } else {
                        pixels[y * qrcodeSize + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(qrcodeSize, qrcodeSize, Bitmap.Config.ARGB_8888);
            // The ARGB_8888 bitmap takes 600*600*4 = 1,440,000 bytes. setPixels copies the whole
            // array with stride 600 starting at offset 0.
            bitmap.setPixels(pixels, 0, qrcodeSize, 0, 0, qrcodeSize, qrcodeSize);
            return bitmap;
        } catch (Exception e) {
            // Any encoding or bitmap failure is printed, and the method falls through to return
            // null, the same result as empty input.
            e.printStackTrace();
        }
        return null;
    }
}
