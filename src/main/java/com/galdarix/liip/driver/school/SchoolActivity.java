/*
 * Hosts three fixed pages, a select, a learn and an exam fragment, in a NoSlideViewPager. Page
 * changes come only from the SegmentTabLayout, whose titles come from R.array.school.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonActivity;
import com.galdarix.liip.driver.view.NoSlideViewPager;
import com.galdarix.liip.driver.view.SegmentTabLayout;

public class SchoolActivity extends CommonActivity
{
    @BindView(R.id.tab_seg)
    SegmentTabLayout tabSeg;
    @BindView(R.id.vp)
    NoSlideViewPager vpTab;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_activity_school);
        ButterKnife.bind(this);
        String[] mTitles = getResources().getStringArray(R.array.school);
        tabSeg.setTabData(mTitles);
        // The adapter is set before the tab listener is added, so a tab selection always has pages
        // to move to.
        vpTab.setAdapter(new tabAdapter(getSupportFragmentManager()));
        tabSeg.setOnTabSelectListener(new SegmentTabLayout.OnTabSelectListener()
        {
            @Override
            public void onTabSelect(int position)
            {
                // A tab index becomes the pager page directly, so tab order must match the
                // adapter's switch order.
                vpTab.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position)
            {

            }
        });
    }

    @Override
    public void onBackPressedSupport()
    {
        // Back finishes the activity directly instead of using the fragment back stack.
        finish();
    }

    @OnClick(R.id.iv_back)
    void backClick()
    {
        onBackPressedSupport();
    }

    class tabAdapter extends FragmentPagerAdapter
    {

        public tabAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            switch (position)
            {
                case 0:
                {
                    return SelectFragment.newInstance();
                }
                case 1:
                {
                    return LearnFragment.newInstance();
                }
                case 2:
                {
                    return ExamFragment.newInstance();
                }
                default:
                {
                    return SelectFragment.newInstance();
                }
            }

        }

        @Override
        public int getCount()
        {
            // Fixed at three pages whatever the number of tab titles.
            return 3;
        }
    }
}
