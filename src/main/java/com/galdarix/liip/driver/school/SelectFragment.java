/*
 * Shows a search box above a tab strip whose pages are list fragments, one for each entry of the
 * school_type string array. initView loads the titles, attaches a pager adapter and links the tabs
 * to the pager. The adapter builds each page from its position and the current keyword. Tapping
 * the search box opens a search activity, and a main-thread event with code 1008 brings a keyword
 * back, which is stored and written into the box.
 */
package com.galdarix.liip.driver.school;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.eventbus.Event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectFragment extends CommonFragment {

    /**
     * Takes no arguments, so a new instance starts with a null keyword and tab index 0.
     */
    public static SelectFragment newInstance() {
        return new SelectFragment();
    }

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.vp)
    ViewPager vp;

    /**
     * Filled in initView and read by the adapter for the page count and the tab labels.
     */
    String[] mTitles;
    /**
     * Stays null until an event with code 1008 arrives, so pages built before that get a null
     * keyword.
     */
    String keyWord;
    int mTab;

    @Override
    protected int getLayout() {
        return R.layout.school_fragment_select;
    }

    @Override
    protected void initView() {
        // The titles must be loaded before setAdapter, because getCount and getPageTitle read
        // mTitles as soon as the pager queries the adapter.
        mTitles = getResources().getStringArray(R.array.school_type);
        vp.setAdapter(new tabAdapter(getChildFragmentManager()));
        // Runs after the adapter is set, so the tab strip takes one tab per page, labelled by
        // getPageTitle.
        tab.setupWithViewPager(vp);
        // With the cursor hidden and touch focus disabled, a tap does not open the keyboard for
        // editing. It reaches the click handler instead.
        etSearch.setCursorVisible(false);
        etSearch.setFocusableInTouchMode(false);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Records the index of the page the user lands on, starting from 0.
                mTab = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @OnClick(R.id.et_search)
    void click() {
        startActivity(new Intent(getMActivity(), SelectSearchActivity.class));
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
            // Each page gets its position and the keyword held at the moment the adapter builds
            // it.
            return SelectTabFragment.newInstance(position, keyWord);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Only code 1008 is handled here. obj1 is cast to String, so a value of any other type
        // throws ClassCastException.
        if (event.getEvent() == 1008) {//选课：搜索
            keyWord = (String) event.getObj1();
            etSearch.setText(keyWord);
        }
    }

}
