/*
 * Shows either the privacy policy or the user agreement, chosen by the "key" extra, and loads the
 * matching text from a bundled asset into a TextView.
 */
package com.galdarix.liip.driver.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonUseActivity;

import java.io.IOException;
import java.io.InputStream;

public class TxtActivity extends CommonUseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv)
    TextView tv;

    @Override
    protected void initView() {
        // A missing extra defaults to 1; only 2 selects the privacy policy, and every other value
        // selects the user agreement.
        int key = getIntent().getIntExtra("key", 1);
        if (key == 2){
            tvTitle.setText("隐私政策");
        }else {
            tvTitle.setText("用户协议");
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        InputStream in_s = null;
        try {
            if (key==2){
                in_s = getAssets().open("yinsishengming.txt");
            }else {
                in_s = getAssets().open("yonghuxieyi.txt");
            }

            // The buffer is sized from available() and filled by a single read, then decoded with
            // the platform default charset.
            byte[] buffer = new byte[in_s.available()];
            in_s.read(buffer);
            in_s.close();
            String body = new String(buffer);
            tv.setText(body);
            Log.d("aa",body);
        } catch (IOException e) {
            // On an IOException the text view is left empty.
            e.printStackTrace();
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_txt;
    }
}
