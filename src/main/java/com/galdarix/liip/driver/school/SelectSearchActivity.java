/*
 * Hosts the course search fragment in the shared container.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonActivity;

/**
 * 选课搜索：承载 SelectSearchFragment
 */
public class SelectSearchActivity extends CommonActivity {

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fragment);
        // Load only on first creation; on recreation the fragment manager has already restored the
        // fragment.
        if (bundle == null) {
            loadRootFragment(R.id.container, SelectSearchFragment.newInstance());
        }
    }

}
