/*
 * Shows an order center screen with four order-list fragments in a ViewPager, with a TabLayout
 * linked to it. onCreate registers a broadcast receiver for two actions and then builds the pager.
 * The receiver calls into the four fragment fields, so those fields must point at the fragments
 * the pager actually shows; after a restore, the existing instances are reused. The receiver stays
 * registered from onCreate until onDestroy.
 */
package com.galdarix.liip.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.galdarix.liip.driver.common.ServiceItemManager;
import com.galdarix.liip.driver.model.OrderDetailsListModel;

import java.util.ArrayList;
import java.util.List;

public class OrderCenterActivity extends CommonUseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tab)
    TabLayout layoutTab;
    @BindView(R.id.vp)
    ViewPager vp;


    /**
     * Tab labels; their count sets the page count, so the array must keep the same length and
     * order as mFragments.
     */
    String[] titles;
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * The fragment for the selected page; it starts as the unfinished-orders fragment.
     */
    public Fragment mFragment;

    private UnfinishedOrdersFragment mUnfinishedOrdersFragment;
    private FinishedOrdersFragment mFinishedOrdersFragment;
    private OffLineOrdersFragment mOffLineOrdersFragment;
    private ReturnOrdersFragment mReturnOrdersFragment;

    private OrdersReceiver receiver;

    @Override
    protected int getLayout() {
        return R.layout.activity_order_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the views are built, so a broadcast that arrives during
        // setup still finds the fragment fields assigned.
        receiver = new OrdersReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galdarix.rrs.liip.driver.refresh");
        intentFilter.addAction("com.galdarix.rrs.liip.driver.show.b2b.sign");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 刷新广播由本应用发出
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }

        titles = new String[]{"未完成", "已完成", "离线", "回单"};
        initView(savedInstanceState);
    }

    /**
     * Called from onCreate after super.onCreate, so vp must already be bound here: pagerFragment
     * reads its id.
     */
    private void initView(Bundle savedInstanceState) {
        tvTitle.setText("订单中心");
        mUnfinishedOrdersFragment = pagerFragment(0, new UnfinishedOrdersFragment());
        mFinishedOrdersFragment = pagerFragment(1, new FinishedOrdersFragment());
        mOffLineOrdersFragment = pagerFragment(2, new OffLineOrdersFragment());
        mReturnOrdersFragment = pagerFragment(3, new ReturnOrdersFragment());

        // The list order (0 to 3) must match titles and the cases in onPageSelected.
        mFragment = mUnfinishedOrdersFragment;
        mFragments.add(mUnfinishedOrdersFragment);
        mFragments.add(mFinishedOrdersFragment);
        mFragments.add(mOffLineOrdersFragment);
        mFragments.add(mReturnOrdersFragment);

        // With saved state, the current fragment is looked up in the bundle under the key
        // "mFragment" and replaces the default.
        if (savedInstanceState != null) {
            //恢复fragment
            mFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mFragment");
        }

        vp.setAdapter(new tabAdapter(getSupportFragmentManager()));
        layoutTab.setupWithViewPager(vp);
        vp.setCurrentItem(0);

    }

    /**
     * After a restore, FragmentPagerAdapter finds fragments again by the tag "android:switcher:" +
     * pager id + ":" + position, for example "android:switcher:<id>:2" for the offline tab. If a
     * tagged fragment exists, it is returned instead of the new instance. The receiver then calls
     * the fragment that is really attached, not a detached copy.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T pagerFragment(int position, T fallback) {
        Fragment restored = getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + vp.getId() + ":" + position);
        return restored != null ? (T) restored : fallback;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //nothing to do
    }

    @Override
    public void onPageSelected(int position) {
        // Positions map to fragments in the same order as mFragments; any other value leaves
        // mFragment unchanged.
        switch (position) {
            case 0:
                mFragment = mUnfinishedOrdersFragment;
                break;
            case 1:
                mFragment = mFinishedOrdersFragment;
                break;
            case 2:
                mFragment = mOffLineOrdersFragment;
                break;
            case 3:
                mFragment = mReturnOrdersFragment;
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //nothing to do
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
            // Returns the prebuilt instance; the adapter calls this only when no fragment with the
            // matching tag is already attached.
            return mFragments.get(position);
        }
    }


    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver stops referring to this
        // activity's fragments after it is destroyed.
        unregisterReceiver(receiver);
    }

    private class OrdersReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A refresh broadcast reloads both the unfinished and the finished lists.
            if ("com.galdarix.rrs.liip.driver.refresh".equals(intent.getAction())) {
                mUnfinishedOrdersFragment.refreshData();
                mFinishedOrdersFragment.initData();
            } else if ("com.galdarix.rrs.liip.driver.show.b2b.sign".equals(intent.getAction())) {
                mUnfinishedOrdersFragment.refreshData();
                OrderDetailsListModel orderDetailsListModel = (OrderDetailsListModel) intent.getSerializableExtra("order");
                String fwCompleteFlag = orderDetailsListModel.getFwCompleteFlag();
                // Sets the fourth character of the flag (index 3) to "0" before parsing it. For
                // example, "1111" becomes "1101".
                orderDetailsListModel.setFwCompleteFlag(new StringBuilder(fwCompleteFlag).replace(3, 4, "0").toString());
                new ServiceItemManager(OrderCenterActivity.this, orderDetailsListModel)
                        .parseFwCompleteFlag();
            }
        }
    }

}
