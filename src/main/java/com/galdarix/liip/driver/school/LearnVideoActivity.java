/*
 * Unpacks the video-study extras (id, courseware list, position, now, order) and hands them to one
 * fragment. The fragment is loaded into the container only on first creation.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galdarix.liip.driver.school.bean.SchoolLearnDirectoryInfo;

import java.util.ArrayList;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonActivity;

/**
 * 课件视频学习：承载 LearnVideoFragment
 */
public class LearnVideoActivity extends CommonActivity {

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fragment);
        if (bundle == null) {
            int id = getIntent().getIntExtra("id", 0);
            // The Serializable extra is cast unchecked; a list of another element type only fails
            // once an element is read as a courseware bean.
            ArrayList<SchoolLearnDirectoryInfo.CoursewareListBean> list =
                    (ArrayList<SchoolLearnDirectoryInfo.CoursewareListBean>) getIntent().getSerializableExtra("list");
            // A missing list becomes an empty one, so the fragment never receives null.
            if (list == null) list = new ArrayList<>();
            int position = getIntent().getIntExtra("position", 0);
            // "now" defaults to -1 when absent, while position defaults to 0 and order to false.
            int now = getIntent().getIntExtra("now", -1);
            boolean order = getIntent().getBooleanExtra("order", false);
            loadRootFragment(R.id.container, LearnVideoFragment.newInstance(id, list, position, now, order));
        }
    }

}
