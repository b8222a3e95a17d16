/*
 * Shows two order-list fragments, ZHNFragment and XHNFragment, in a ViewPager that is kept in step
 * with a two-button RadioGroup and with an underline image that slides under the selected tab. A
 * page swipe and a radio check each update the other control, and both move the underline through
 * setCursorToIndex, which remembers the tab index in currentBlockIndex. A broadcast receiver lives
 * from onCreate to onDestroy and makes both fragments reload when the refresh action arrives.
 */
package com.galdarix.liip.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.ZXPFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ZXPActivity extends MyBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private ImageButton back_btn;// 返回
    private RadioGroup radioGroup;// 界面切换
    private ViewPager mViewPager;// 切换布局
    private List<Fragment> mFragments = new ArrayList<>();// Fragment集合
    private ZXPFragmentPagerAdapter mAdapter;// 适配器
    private ZHNFragment mZHFragment;// 装货
    private XHNFragment mXHFragment;// 卸货
    private ImageView cursor_img;// 下划线
    /**
     * Tab index the underline currently sits under; it is the start offset of the next slide
     * animation.
     */
    private int currentBlockIndex = 0;
    /**
     * Number of tabs; the screen width is divided by it to size and place the underline.
     */
    private int blockCount = 2;
    /**
     * Fragment of the selected page, reassigned on every page selection and radio check.
     */
    public Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxp);
        // Registered here and unregistered in onDestroy, so refresh broadcasts are received for
        // the whole life of the activity, even while it is in the background.
        receiver = new ZXPReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galdarix.rrs.liip.driver.zxp.refresh");

        registerReceiver(receiver, intentFilter);
        initView(savedInstanceState);

    }

    private void initView(Bundle savedInstanceState) {
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        mViewPager = (ViewPager) findViewById(R.id.zxp_viewpager);
        radioGroup = (RadioGroup) findViewById(R.id.zxp_rg);
        cursor_img = (ImageView) findViewById(R.id.zxp_cursor_img);

        radioGroup.setOnCheckedChangeListener(this);
        back_btn.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(this);
        mZHFragment = new ZHNFragment();
        mXHFragment = new XHNFragment();
        // After a recreation the FragmentManager has already rebuilt the fragments, so the live
        // instances replace the fresh ones and later refreshData calls reach the fragments
        // actually on screen.
        if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof ZHNFragment) {
                    mZHFragment = (ZHNFragment) f;
                } else if (f instanceof XHNFragment) {
                    mXHFragment = (XHNFragment) f;
                }
            }
        }
        mFragment = mZHFragment;
        // List order fixes the page indexes: 0 is ZHNFragment and 1 is XHNFragment, which the
        // switch cases in onPageSelected and onCheckedChanged rely on.
        mFragments.add(mZHFragment);
        mFragments.add(mXHFragment);
        // 初始化下划线
        cursor_img.getLayoutParams().width = getCursorWidth(blockCount);
        if (savedInstanceState!=null){
            // Overrides the default with the fragment stored in the saved state under the key
            // "mFragment".
            mFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mFragment");
        }
        mAdapter = new ZXPFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * 下划线动画
     */
    public void setCursorToIndex(int index) {
        // Slides horizontally from the old tab's offset to the new one; going from tab 0 to tab 1
        // on a 1080 px screen moves from 0 to 541 px.
        Animation animation = new TranslateAnimation(currentBlockIndex * getCursorWidth(blockCount), getCursorWidth(blockCount) * index, 0, 0);
        // Keeps the image at the end position, since the animation does not change its layout
        // position.
        animation.setFillAfter(true);
        animation.setDuration(250);
        cursor_img.startAnimation(animation);
        // Stored after the animation starts so the next call begins where this one ends.
        currentBlockIndex = index;
    }

    /**
     * 返回下划线的宽度，size 为 Item 的个数
     */
    private int getCursorWidth(int size) {
        // Integer division happens before the +1, so 1080 px and size 2 give 541, not 540.
        return getResources().getDisplayMetrics().widthPixels / size + 1;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.back_btn:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 将下划线滚动到当前位置
        setCursorToIndex(position);
        // When check changes the selected button it fires onCheckedChanged, which sets the same
        // page again and reruns the animation; because currentBlockIndex is already updated, that
        // second run starts and ends at the same offset.
        switch (position) {
            case 0:
                radioGroup.check(R.id.zh_rb);
                mFragment = mZHFragment;
                break;
            case 1:
                radioGroup.check(R.id.xh_rb);
                mFragment = mXHFragment;
                break;
        }

    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        // Radio ids map to page indexes 1 and 0; setCurrentItem in turn fires onPageSelected when
        // the page actually changes.
        switch (checkedId) {
            case R.id.xh_rb:
                mViewPager.setCurrentItem(1);
                mFragment = mXHFragment;
                setCursorToIndex(1);
                break;
            case R.id.zh_rb:
                mViewPager.setCurrentItem(0);
                mFragment = mZHFragment;
                setCursorToIndex(0);
                break;
            default:
                break;
        }


    }
/*************       注册广播接收刷新      **************/

    private ZXPReceiver receiver;

    private class ZXPReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Sent by ZXPUploadActivity after a successful upload, so both lists reload the new
            // state.
            if ("com.galdarix.rrs.liip.driver.zxp.refresh".equals(intent.getAction())) {
                mZHFragment.refreshData();
                mXHFragment.refreshData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; it must run exactly once per registration.
        unregisterReceiver(receiver);
    }
}
