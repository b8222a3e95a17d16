/*
 * Hosts two list fragments in a ViewPager, with a RadioGroup and an animated cursor image kept in
 * step with the current page. Page 0 is an AsPeidanFragment and page 1 an AsBstkdFragment, and the
 * scan button calls showScanDialog on whichever one currentBlockIndex selects. A receiver
 * registered in onCreate and unregistered in onDestroy maps each of its two actions to refreshList
 * on the matching fragment. MobclickAgent and JPushInterface are told about pause and resume.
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

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.OrdersFragmentPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 配单转派、补舍条款单
 */

public class AssignmentActivity extends MyBaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private ImageButton back_btn;
    private ImageButton scan_btn;

    private ViewPager mViewPager;
    private RadioGroup radioGroup;
    private ImageView cursor_img;

    private AsPeidanFragment mAsPeidanFragment;
    private AsBstkdFragment mBSTKDOrdersFragment;
    /**
     * The fragment for the page in view, switched by both page swipes and radio changes.
     */
    public Fragment mFragment;


    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private OrdersFragmentPagerAdapter mAdapter;
    private AssignmentReceiver receiver;

    /**
     * Index of the page the cursor now sits under; setCursorToIndex updates it, and showScan reads
     * it to choose a fragment.
     */
    private int currentBlockIndex = 0;

    /**
     * Number of tabs, used to size the cursor image.
     */
    private int blockCount = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment);
        receiver = new AssignmentReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galdarix.rrs.liip.driver.as.peiche");
        filter.addAction("com.galdarix.rrs.liip.driver.as.bstkd");

        // Registered here and unregistered in onDestroy, so refresh broadcasts reach the fragments
        // for the whole life of the activity.
        registerReceiver(receiver, filter);// 注册
        initView(savedInstanceState);
    }

    //初始化view
    private void initView(Bundle savedInstanceState) {
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        mViewPager = (ViewPager) findViewById(R.id.assignment_viewpager);
        radioGroup = (RadioGroup) findViewById(R.id.assignment_rg);
        cursor_img = (ImageView) findViewById(R.id.assignment_cursor_img);
        scan_btn = (ImageButton) findViewById(R.id.scan_btn);
        radioGroup.setOnCheckedChangeListener(this);
        back_btn.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(this);
        scan_btn.setOnClickListener(this);

        mAsPeidanFragment = new AsPeidanFragment();
        mBSTKDOrdersFragment = new AsBstkdFragment();
        mFragment = mAsPeidanFragment;
        mFragments.add(mAsPeidanFragment);
        mFragments.add(mBSTKDOrdersFragment);

        // The cursor is as wide as one tab's share of the screen width.
        cursor_img.getLayoutParams().width = getCursorWidth(blockCount);

        mAdapter = new OrdersFragmentPagerAdapter(getSupportFragmentManager(),
                mFragments);
        mViewPager.setAdapter(mAdapter);

        // After a restore, the adapter is asked again for pages 0 and 1, and the fields and list
        // are replaced with what it returns. refreshList and showScanDialog then reach those
        // instances instead of the ones created just above.
        if (savedInstanceState != null) {
            mAdapter.startUpdate(mViewPager);
            mAsPeidanFragment = (AsPeidanFragment) mAdapter.instantiateItem(mViewPager, 0);
            mBSTKDOrdersFragment = (AsBstkdFragment) mAdapter.instantiateItem(mViewPager, 1);
            mAdapter.finishUpdate(mViewPager);
            mFragments.set(0, mAsPeidanFragment);
            mFragments.set(1, mBSTKDOrdersFragment);
            mFragment = mAsPeidanFragment;
            // A fragment stored in the bundle under "mFragment" replaces the default first page.
            Fragment savedFragment = getSupportFragmentManager().getFragment(
                    savedInstanceState, "mFragment");
            if (savedFragment != null) {
                mFragment = savedFragment;
            }
        }


    }

    public void setCursorToIndex(int index) {
        // Slides from the old block to the new one; with a width of 541, going from 0 to 1 moves x
        // from 0 to 541. currentBlockIndex is changed only afterwards because the start offset is
        // computed from its old value.
        Animation anim = new TranslateAnimation(currentBlockIndex
                * getCursorWidth(blockCount), getCursorWidth(blockCount)
                * index, 0, 0);
        anim.setFillAfter(true);// True:图片停在动画结束位置
        anim.setDuration(250);
        cursor_img.startAnimation(anim);
        currentBlockIndex = index;
    }

    private int getCursorWidth(int blockCount) {

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Integer division plus one: 1080 px over 2 tabs gives 540 + 1 = 541.
        int result = screenWidth / blockCount + 1;

        return result;

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.scan_btn:
                showScan(view);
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
    public void onPageSelected(int index) {
        // A swipe moves the cursor and checks the matching radio button; that check can fire
        // onCheckedChanged, which repeats the same index, so the cursor does not move again.
        setCursorToIndex(index);
        switch (index) {
            case 0:
                radioGroup.check(R.id.as_peiche_rb);
                mFragment = mAsPeidanFragment;
                break;
            case 1:
                radioGroup.check(R.id.as_bstkd_rb);
                mFragment = mBSTKDOrdersFragment;
                break;
        }
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        switch (checkedId) {
            // 配车单
            case R.id.as_peiche_rb:
                mViewPager.setCurrentItem(0);
                mFragment = mAsPeidanFragment;
                setCursorToIndex(0);
                break;
            // 补舍条款单
            case R.id.as_bstkd_rb:
                mViewPager.setCurrentItem(1);
                mFragment = mBSTKDOrdersFragment;
                setCursorToIndex(1);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);

    }

    //显示扫描dialog
    private void showScan(View view) {
        // Index 0 sends the scan to the peidan fragment, and any other index sends it to the other
        // fragment.
        if (currentBlockIndex == 0) {
            mAsPeidanFragment.showScanDialog();
        } else {
            mBSTKDOrdersFragment.showScanDialog();
        }

    }


    //广播更新数据
    private class AssignmentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action decides which fragment reloads; any other action is ignored.
            if ("com.galdarix.rrs.liip.driver.as.bstkd".equals(intent.getAction())) {
                mBSTKDOrdersFragment.refreshList();
            } else if ("com.galdarix.rrs.liip.driver.as.peiche".equals(intent.getAction())) {
                mAsPeidanFragment.refreshList();
            }
        }

    }

}
