/*
 * Builds QR code bitmaps with QRCodeWriter by copying each BitMatrix cell into an array of black
 * or white ARGB pixels. The screen shows an 800 by 800 code for a fixed text through the instance
 * method. The static overload encodes with high error correction, can draw a logo over the centre
 * through addLogo, and writes the result as a JPEG file, returning whether that worked.
 */
package com.galdarix.liip.driver.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.galdarix.liip.driver.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 生成二维码界面
 */
public class MakeQrcodeActivity extends Activity {

    //图片的宽高
    private static int QR_WIDTH = 800;
    /**
     * Both sizes go to encode and to createBitmap, so each matrix cell maps to exactly one pixel;
     * 800 by 800 gives a pixel array of 640,000 entries.
     */
    private static int QR_HEIGHT = 800;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_qrcode);

        imageView = (ImageView) findViewById(R.id.img);

        initQRImage();
    }

    private void initQRImage() {
        Bitmap bitmap = createQRImage("123456789");
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Returns null for null or empty text or on a WriterException; otherwise an 800 by 800 bitmap,
     * with MARGIN 1 narrowing the quiet zone from the writer's default of 4 modules.
     */
    public Bitmap createQRImage(String url) {
        try {
            //判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }

            Hashtable<EncodeHintType, Object> hashMap = new Hashtable<>();
            hashMap.put(EncodeHintType.CHARACTER_SET,"utf-8");
            hashMap.put(EncodeHintType.MARGIN,1);

            //图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hashMap);
            // Row-major layout: index y * width + x, so x=3, y=2 gives 2*800+3 = 1603, which
            // matches the stride passed to setPixels.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];

            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {

                    if (bitMatrix.get(x,y)) {
                        // 0xff000000 is opaque black for a set cell; 0xffffffff is opaque white
                        // otherwise.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }

                }
            }

            //生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    //生成自定义二维码
    public static boolean createQRImage(String content, int widthPix,
                                        int heightPix, Bitmap logoBm, String filePath) {
        // Returns false for null or empty content, on encode or file errors, or when compression
        // fails; it returns true only after the JPEG was written.
        try {
            if (content == null || "".equals(content)) {
                return false;
            }

            //配置参数
            Map map = new HashMap<>();
            // No margin hint is given here, so the writer's default quiet zone applies. Level H
            // recovers about 30% of damaged modules, which leaves room for a centred logo.
            map.put(EncodeHintType.CHARACTER_SET,"utf-8");

            //容错级别
            map.put(EncodeHintType.ERROR_CORRECTION,ErrorCorrectionLevel.H);

            //生成矩阵
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
                    widthPix, heightPix, map);
            int[] pixels = new int[widthPix * heightPix];

            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {

                    if (bitMatrix.get(x,y)) {
                        pixels[widthPix * y + x] = 0xff000000;
                    } else {
                        pixels[widthPix * y + x] = 0xffffffff;
                    }
                }
            }

            //生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            // addLogo can return null, and the return expression then yields false.
            if (logoBm != null) {
                bitmap = addLogo(bitmap,logoBm);
            }

            //将bitmap以JPEG格式保存到文件
            return bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG,100,new FileOutputStream(filePath));

        } catch (WriterException | IOException e) {
            // Any WriterException or IOException, including a file that cannot be opened, ends in
            // false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null or zero-sized QR bitmap gives null; a null or zero-sized logo returns the QR bitmap
     * unchanged.
     */
    private static Bitmap addLogo(Bitmap qrBitmap, Bitmap temp) {
        if (qrBitmap == null) {
            return null;
        }
        if (temp == null) {
            return qrBitmap;
        }
        int qrWidth = qrBitmap.getWidth();
        int qrHeight = qrBitmap.getHeight();

        int tempWidth = temp.getWidth();
        int tempHeight = temp.getHeight();

        if (qrWidth == 0 || qrHeight == 0) {
            return null;
        }

        if (tempWidth == 0 || tempHeight == 0) {
            return qrBitmap;
        }

        //计算图像缩放比例，宽高使用同一比例
        float widthScale = 1.0f * qrWidth / 5 / tempWidth;

        // The scale makes the logo one fifth of the QR width: an 800-wide code and a 400-wide logo
        // give 800/5/400 = 0.4, so the logo is 160 pixels wide. Height uses the same factor to
        // keep its shape.
        Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
        try {

            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrBitmap,0,0,null);
            // Scaling about the centre and then drawing the logo at the centred offset of its
            // unscaled size keeps the logo's centre on the code's centre.
            canvas.scale(widthScale,widthScale,qrWidth / 2, qrHeight / 2);

            canvas.drawBitmap(temp, (qrWidth - tempWidth) / 2, (qrHeight - tempHeight) /2, null);

            canvas.save();
            canvas.restore();

        } catch (Exception e) {
            // Any drawing failure yields null, which the static createQRImage turns into false.
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }
}
