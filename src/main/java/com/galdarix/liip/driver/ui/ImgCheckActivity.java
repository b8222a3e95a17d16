/*
 * Hosts the image search screen by loading ImgCheckFragment into the container layout.
 */
package com.galdarix.liip.driver.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonActivity;

/**
 * @function: 图片查看
 */
public class ImgCheckActivity extends CommonActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment);
        // Loaded only on first creation; after re-creation the fragment manager restores the
        // fragment already there.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.container, ImgCheckFragment.newInstance());
        }
    }
}
