/*
 * Hosts a three-page ViewPager whose pages are ScanLanshouFragment, LanshouByOrderFragment and
 * LanshouByMaterielFragment, with a TabPageIndicator as the tab strip. onCreateView looks up the
 * pager and indicator, and onActivityCreated later builds the pages and binds them, so it relies
 * on those views already existing. The selected page position is kept in the public index field.
 * Lifecycle and visibility callbacks are also forwarded to the GrowingIO VdsAgent.
 */
package com.galdarix.liip.driver.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinaztt.fda.viewpagerindicator.TabPageIndicator;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.FixedPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class LanshouUnfinishedOrderFragment extends Fragment implements ViewPager.OnPageChangeListener{
    private View rootView;
    private Context mContext;
    private TabPageIndicator id_indicator;
    private ViewPager viewpager;
    private FixedPagerAdapter mPagerAdater;
    private List<Fragment> fragments;
    public LanshouByOrderFragment mLanshouByOrderFragment;
    public LanshouByMaterielFragment mLanshouByMaterielFragment;
    /**
     * Position of the selected page, starting at 0 to match the indicator's initial page; only
     * onPageSelected changes it.
     */
    public int index = 0;
    public LanshouUnfinishedOrderFragment() {
    }

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        this.mContext = mContext;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lanshou_unfinished, container, false);

        id_indicator = (TabPageIndicator) rootView.findViewById(R.id.id_indicator);
        viewpager = (ViewPager) rootView.findViewById(R.id.lanshow_unfinished_viewpager);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fresh instances are created first so both fields are non-null even when the child
        // FragmentManager has restored nothing; the loop below replaces them if restored copies
        // exist.
        mLanshouByOrderFragment=new LanshouByOrderFragment();
        mLanshouByMaterielFragment =new LanshouByMaterielFragment();
        // 界面重建时沿用FragmentManager恢复的页签
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof LanshouByOrderFragment) {
                mLanshouByOrderFragment = (LanshouByOrderFragment) f;
            } else if (f instanceof LanshouByMaterielFragment) {
                mLanshouByMaterielFragment = (LanshouByMaterielFragment) f;
            }
        }
        fragments = new ArrayList<>();
        // The scan page is not looked up among restored fragments, so a new instance is always
        // created here.
        fragments.add(ScanLanshouFragment.newInstance());
        fragments.add(mLanshouByOrderFragment);
        fragments.add(mLanshouByMaterielFragment);
        // Titles pair with the fragments list by position: 0 scan, 1 order view, 2 material view.
        mPagerAdater = new FixedPagerAdapter(getChildFragmentManager(), new String[]{"扫描揽收","订单展示","物料展示"});
        mPagerAdater.setFragments(fragments);
        viewpager.setAdapter(mPagerAdater);
        id_indicator.setViewPager(viewpager, 0);
        // The listener is registered on the indicator, which itself listens to the pager, so page
        // events still reach onPageSelected.
        id_indicator.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Selecting the third tab, for example, sets index to 2.
        index=i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each override calls super first, then passes the same event to the analytics SDK.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
