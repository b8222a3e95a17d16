/*
 * Hands the given fragments to a ViewPager by position, reporting zero pages when the list is
 * null.
 */
package com.galdarix.liip.driver.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 订单页签的Fragment adapter
 */
public class OrdersFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public OrdersFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager has no fragment for that
        // page yet, and the list's instance is returned directly.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
