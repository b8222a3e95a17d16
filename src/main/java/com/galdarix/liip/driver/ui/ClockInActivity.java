/*
 * Hosts the clock-in screen with two tabs, one per way of clocking in, each showing its own
 * fragment in a ViewPager linked to a TabLayout. initView fills the title array and fragment list
 * in the same order, and the pager adapter reads both by position. An event with code 1021
 * switches to the second tab, and the right-hand title text opens the common address screen.
 */
package com.galdarix.liip.driver.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonUseActivity;
import com.galdarix.liip.driver.eventbus.Event;

import java.util.ArrayList;
import java.util.List;

public class ClockInActivity extends CommonUseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.top)
    LinearLayout top;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    /**
     * Tab titles, paired by index with mFragments. getCount uses this array's length, so both must
     * hold the same number of entries.
     */
    String[] titles;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.vp)
    ViewPager vp;
    /**
     * Built once in initView. FragmentPagerAdapter calls getItem only for pages the fragment
     * manager does not already hold.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void initView() {
        tvTitle.setText(R.string.clock_in);
        tvRight.setText(R.string.common_address);

        // Index 0 is the first fragment added below and index 1 the second, so the order here must
        // match the order of the adds.
        titles = new String[]{"按配车单","按运单"};
        mFragments.add(ClockInByPeiFragment.newInstance());
        mFragments.add(ClockInByTrackBillFragment.newInstance());

        // The adapter must be set before setupWithViewPager, because the tabs are built from its
        // page count and titles.
        vp.setAdapter(new tabAdapter(getSupportFragmentManager()));
        tab.setupWithViewPager(vp);//此方法就是让tablayout和ViewPager联动
        vp.setCurrentItem(0);

    }

    @Override
    protected int getLayout() {
        // Reuses the order-center layout, which must provide every view id bound to this class.
        return R.layout.activity_order_center;
    }

    @Override
    public void onEvent(Event event) {
        // Only code 1021 is handled, moving the pager to index 1, the second fragment. Every other
        // event is ignored.
        if (event.getEvent() == 1021) {
            vp.setCurrentItem(1);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                startActivity(ClockInCommonAddrActivity.class);
                break;
        }
    }

    private class tabAdapter extends FragmentPagerAdapter {

        public tabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Page count comes from the titles array, not the fragment list.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in initView rather than a new one.
            return mFragments.get(position);
        }
    }
}
