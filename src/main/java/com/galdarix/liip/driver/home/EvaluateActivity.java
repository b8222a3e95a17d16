package com.galdarix.liip.driver.home;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonActivity;

/**
 * 综合评价：承载 EvaluateFragment（星级由首页传入 "star"）
 */
public class EvaluateActivity extends CommonActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // Load only on first creation; after a restore the fragment manager brings back the
        // existing EvaluateFragment, and loading again would stack a second one.
        if (savedInstanceState == null) {
            String star = getIntent().getStringExtra("star");
            loadRootFragment(R.id.container, EvaluateFragment.newInstance(star));
        }
    }
}
