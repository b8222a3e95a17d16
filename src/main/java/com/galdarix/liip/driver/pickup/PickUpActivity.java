/*
 * Pickup screen with two tabs, unpicked and picked, each shown as a fragment in a ViewPager tied
 * to a TabLayout. The adapter takes its page count and tab labels from titles and its pages from
 * mFragments by index. Both must therefore have the same length and order, and both are filled in
 * onCreate before the adapter is attached.
 */
package com.galdarix.liip.driver.pickup;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonUseActivity;

import java.util.ArrayList;
import java.util.List;

public class PickUpActivity extends CommonUseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tab)
    TabLayout layoutTab;
    @BindView(R.id.vp)
    ViewPager vp;
    String[] titles;
    /**
     * Index 0 is the unpicked fragment and index 1 the picked fragment, matching titles.
     */
    private List<Fragment> mFragments=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles=new String[]{"未提货", "已提货"};
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        tvTitle.setText("提货");
        mFragments.add(UnPickUpFragment.newInstance());
        mFragments.add(PickUpFragment.newInstance());
        // Both fragments are created before the adapter is attached, so getItem returns existing
        // instances.
        vp.setAdapter(new tabAdapter(getSupportFragmentManager()));
        layoutTab.setupWithViewPager(vp);
        vp.setCurrentItem(0);//初始化显示tab0
    }
    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }
    /**
     * getCount reads titles and getItem reads mFragments; a position past mFragments would throw.
     */
    private class tabAdapter extends FragmentPagerAdapter{

        public tabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }
        //ViewPager与TabLayout绑定后，这里获取到PageTitle就是Tab的Text
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
    @Override
    protected int getLayout() {
        return R.layout.activity_order_center;
    }
}
