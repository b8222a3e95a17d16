/*
 * Hosts the exam-taking fragment, passing on the plan ids, pass score and key from the launching
 * intent.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonActivity;

/**
 * 参加考试：承载 ExamJoinFragment（pid、planid、通过分数 score、wkey）
 */
public class ExamJoinActivity extends CommonActivity {

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fragment);
        // Runs only on a first start; after recreation the fragment manager restores the fragment
        // with its arguments.
        if (bundle == null) {
            int pid = getIntent().getIntExtra("pid", 0);
            int planId = getIntent().getIntExtra("planid", 0);
            // Read as a plain Object so any numeric extra type works; a missing or non-numeric
            // score becomes 0.
            Object score = getIntent().getExtras() == null ? null : getIntent().getExtras().get("score");
            float passScore = score instanceof Number ? ((Number) score).floatValue() : 0f;
            String wkey = getIntent().getStringExtra("wkey");
            loadRootFragment(R.id.container, ExamJoinFragment.newInstance(pid, planId, passScore, wkey));
        }
    }

}
