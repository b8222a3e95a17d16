/*
 * Exam screen with two tabs, my exams and exam results. Each tab is backed by its own page
 * fragment in a ViewPager that the TabLayout mirrors.
 */
package com.galdarix.liip.driver.school;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;

/**
 * 考试：我的考试、考试成绩两个页签
 */
public class ExamFragment extends CommonFragment {

    private final String[] mTitles = new String[]{"我的考试", "考试成绩"};

    public static ExamFragment newInstance() {
        return new ExamFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.school_fragment_tab;
    }

    @Override
    protected void initView() {
        // getView() is non-null only after the layout is inflated, so this must run after view
        // creation; pages use the child fragment manager because they live inside this fragment.
        TabLayout tab = (TabLayout) getView().findViewById(R.id.tab);
        ViewPager vp = (ViewPager) getView().findViewById(R.id.vp);
        vp.setAdapter(new tabAdapter(getChildFragmentManager()));
        tab.setupWithViewPager(vp);
    }

    private class tabAdapter extends FragmentPagerAdapter {

        public tabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a page only when none exists for that position;
            // position 0 gives the my-exam page and any other position gives the results page.
            if (position == 0) {
                return new ExamMyFragment();
            }
            return new ExamResultFragment();
        }
    }
}
