/*
 * Hosts two tabbed lists of pick-up details for one kqCode and jjzCode pair passed in the
 * launching intent. getIntentExtra copies the extras into fields. initView then puts both codes in
 * the title, builds one fragment per tab from the same three values, and links the pager to the
 * tab strip. isPickUpFlag picks the starting tab: 0 opens the first list and 1 opens the second.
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

public class PickUpDetailActivity extends CommonUseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tab)
    TabLayout layoutTab;
    @BindView(R.id.vp)
    ViewPager vp;

    private String peiche, kqCode, jjzCode;
    private int isPickUpFlag;
    String[] titles;
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void getIntentExtra() {
        // The activity must be started with extras, because if getExtras returned null every read
        // below would fail. initView relies on these fields being filled first.
        Bundle bundle = getIntent().getExtras();
        peiche = bundle.getString("peiche");
        kqCode = bundle.getString("kqCode");
        jjzCode = bundle.getString("jjzCode");
        isPickUpFlag = bundle.getInt("isPickUpFlag");
    }

    @Override
    protected void initView() {
        tvTitle.setText(getResources().getString(R.string.warehouse_num) + kqCode + " " +
                getResources().getString(R.string.transition_team) + jjzCode);
        // titles and mFragments are parallel by index, and getCount uses titles.length, so both
        // must stay the same size.
        titles = new String[]{"未提货", "已提货"};
        mFragments.add(UnPickUpDetailFragment.newInstance(peiche, kqCode, jjzCode));
        mFragments.add(PickUpDetailFragment.newInstance(peiche, kqCode, jjzCode));
        vp.setAdapter(new tabAdapter(getSupportFragmentManager()));
        layoutTab.setupWithViewPager(vp);
        // This is a page index into the two tabs. ViewPager clamps a flag outside 0..1 to the
        // nearest valid page.
        vp.setCurrentItem(isPickUpFlag);
    }

    private class tabAdapter extends FragmentPagerAdapter {

        public tabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance. FragmentPagerAdapter calls this only when no fragment
            // for that position is already attached.
            return mFragments.get(position);
        }
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_order_center;
    }
}
