/*
 * Hosts one live or replay fragment, built from the string "id" extra, in the shared fragment
 * container.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonActivity;

/**
 * 直播/回放：承载 LearnLiveFragment（"id" 为直播 id）
 */
public class LearnLiveActivity extends CommonActivity {

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fragment);
        if (bundle == null) {
            // The id is read as a String, so an int put under "id" arrives here as null.
            loadRootFragment(R.id.container, LearnLiveFragment.newInstance(getIntent().getStringExtra("id")));
        }
    }

}
