/*
 * Opens a detail screen by picking one fragment from the intent's "tab" extra and loading it into
 * the container. It passes along the "id" extra, and for tabs 2 and 3 also the "type" extra.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonActivity;

/**
 * 学习详情：tab 0 网络课程、1 面授、2 班级、3 直播
 */
public class LearnDetailActivity extends CommonActivity {

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fragment);
        // Load only on a fresh start; after recreation the fragment manager has already restored
        // the fragment, and loading again would add a second one.
        if (bundle == null) {
            int id = getIntent().getIntExtra("id", 0);
            int tab = getIntent().getIntExtra("tab", 0);
            // Defaults to 1 and is read only by tabs 2 and 3.
            int type = getIntent().getIntExtra("type", 1);
            // A tab outside 0–3 loads nothing and leaves the container empty.
            switch (tab) {
                case 0:
                    loadRootFragment(R.id.container, LearnNetDetailFragment.newInstance(id));
                    break;
                case 1:
                    loadRootFragment(R.id.container, SelectFaceDetailFragment.newInstance(id));
                    break;
                case 2:
                    loadRootFragment(R.id.container, SelectClassDetailFragment.newInstance(id, type));
                    break;
                case 3:
                    loadRootFragment(R.id.container, SelectLiveDetailFragment.newInstance(id, type));
                    break;
            }
        }
    }

}
