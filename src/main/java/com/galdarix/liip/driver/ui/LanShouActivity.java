package com.galdarix.liip.driver.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.liip.driver.R;

/**
 * 揽收：未完成（扫描揽收/订单展示/物料展示）与已完成两个页签
 */
public class LanShouActivity extends MyBaseActivity implements View.OnClickListener {

    private final String[] mTitles = new String[]{"未揽收", "已揽收"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        tab.setupWithViewPager(vp);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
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
