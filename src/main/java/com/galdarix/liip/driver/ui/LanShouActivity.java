/*
 * Hosts the collection screen as a two-page ViewPager tied to a TabLayout: page 0 is the
 * unfinished-collection fragment and page 1 the finished list. The bottom bar with the success and
 * abnormal buttons is shown only while page 0 is selected. Both buttons go through lanshou(),
 * which reads the unfinished fragment's index and passes the flag (1 success, 2 abnormal) to its
 * order-view or material-view fragment's showLanshouDialog. The adapter's instantiateItem keeps
 * mUnfinished pointing at the live page-0 fragment, so the buttons still work after the screen is
 * rebuilt.
 */
package com.galdarix.liip.driver.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.liip.driver.R;

/**
 * 揽收：未完成（扫描揽收/订单展示/物料展示）与已完成两个页签
 */
public class LanShouActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Its length is the adapter's page count, so an added title adds a page that getItem fills
     * with a finished fragment.
     */
    private final String[] mTitles = new String[]{"未揽收", "已揽收"};
    /**
     * Set in instantiateItem rather than getItem, so it also points at a fragment the
     * FragmentManager restored; it stays null until page 0 is instantiated, which lanshou()
     * checks.
     */
    private LanshouUnfinishedOrderFragment mUnfinished;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply every id that initView looks up: back, title, tab, vp, and the
        // bottom layout with its two buttons.
        setContentView(R.layout.activity_tab_host);
        initView();
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TabLayout tab = (TabLayout) findViewById(R.id.tab);
        ViewPager vp = (ViewPager) findViewById(R.id.vp);
        tvTitle.setText("揽收");
        vp.setAdapter(new tabAdapter(getSupportFragmentManager()));
        // Called after setAdapter so the tabs take their titles from getPageTitle.
        tab.setupWithViewPager(vp);
        ivBack.setOnClickListener(this);
        // Final so the page-change listener can capture it; its starting visibility comes from the
        // layout, because onPageSelected fires only on a change of page.
        final View bottom = findViewById(R.id.lanshou_bottom_layout);
        findViewById(R.id.lanshou_success_btn).setOnClickListener(this);
        findViewById(R.id.lanshou_yichang_btn).setOnClickListener(this);
        // 揽收成功/揽收异常 只作用于未揽收页签
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bottom.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 揽收成功(1)/揽收异常(2)：交给未揽收页签里当前显示的订单展示或物料展示（扫描揽收有自己的揽收按钮）
     */
    private void lanshou(int LSFlag) {
        // A button can be pressed before the pager has instantiated page 0; the press then does
        // nothing.
        if (mUnfinished == null) {
            return;
        }
        // Any index other than 1 or 2 leaves the press unhandled.
        if (mUnfinished.index == 1) {
            mUnfinished.mLanshouByOrderFragment.showLanshouDialog(LSFlag);
        } else if (mUnfinished.index == 2) {
            mUnfinished.mLanshouByMaterielFragment.showLanshouDialog(LSFlag);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.lanshou_success_btn) {
            lanshou(1);
        } else if (v.getId() == R.id.lanshou_yichang_btn) {
            lanshou(2);
        }
    }

    private class tabAdapter extends FragmentPagerAdapter {

        public tabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new LanshouUnfinishedOrderFragment();
            }
            return new LanshouFinishedOrderFragment();
        }

        // 新建与界面重建（FragmentManager恢复页签，不调用getItem）都经过这里
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the already attached fragment when one exists for this position, so
            // the cast below gets the same instance that is on screen.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                mUnfinished = (LanshouUnfinishedOrderFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
