/*
 * Serves a fixed set of fragments to a ViewPager, looking up each title by the same position.
 */
package com.galdarix.liip.driver.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 固定标签页的Fragment adapter：标签标题与Fragment一一对应
 */
public class FixedPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    /**
     * Starts empty, so the pager shows no pages until setFragments supplies the list.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public FixedPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position without a title, for example position 2 when only two titles exist, gets an
        // empty title instead of an exception.
        return titles != null && position < titles.length ? titles[position] : "";
    }
}
