/*
 * Shows one image full screen on black, loaded by Glide from the string in the KEY_IMAGE_URL
 * extra. Tapping the image closes the activity, and a missing or empty extra finishes it at once.
 */
package com.milavan.wireless.im.ui.support;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 全屏查看图片（extra show_image_url：网络地址、file:// 或本地路径），点击关闭。
 */
public class ImageZoomInActivity extends Activity {

    public static final String KEY_IMAGE_URL = "show_image_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);

        String url = getIntent().getStringExtra(KEY_IMAGE_URL);
        // The content view is already set at this point, so the user sees no error before the
        // activity closes.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        Glide.with(this).load(url).into(imageView);
    }
}
