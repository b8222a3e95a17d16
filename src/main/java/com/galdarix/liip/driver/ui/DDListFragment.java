/*
 * Hosts three order-list child fragments behind a TabHost whose tabs are switched by a RadioGroup,
 * with a cursor image that slides under the selected button. Selecting a radio button switches the
 * tab, moves the cursor and records the visible list in mFragment. mFragment is saved to and
 * restored from the instance state through the child fragment manager. The refresh button spins
 * until completeUpdate is called and asks the fragment for the current tab to reload its data. The
 * top-right button opens a drop-down popup anchored to itself, and page start and end are reported
 * to the analytics agent on resume and pause.
 */
package com.galdarix.liip.driver.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.view.DDListPop;
import com.umeng.analytics.MobclickAgent;

/**
 * 订单列表Fragment
 */
public class DDListFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Set in onAttach by casting the host activity, so any host other than HomeActivity fails
     * there with a ClassCastException.
     */
    private HomeActivity mHomeActivity;
    private View rootView;
    public TabHost tabHost;
    private Button top_right_btn;
    private ImageButton dd_list_refresh_btn;
    /**
     * Non-null only while the refresh spin runs; completeUpdate uses it as the flag that a spin is
     * active.
     */
    private AnimationSet animationSet;
    private RadioGroup radioGroup;
    private ImageView main_cursor;
    /**
     * Block the cursor currently rests on, from 0 to blockCount-1. setCursorToIndex reads it as
     * the animation start and then overwrites it.
     */
    private int currentBlockIndex = 0;
    private int blockCount = 3;
    public RadioButton dd_rb_one;
    public RadioButton dd_rb_two;
    public WeiwanchengDDFragment mWeiwanchengDDFragment;
    public DaiQiangDDFragment mDaiQiangDDFragment;
    public YiwanchengDDFragment mYiwanchengDDFragment;
    /**
     * Child fragment for the selected tab. It defaults to the first tab's list and is persisted in
     * onSaveInstanceState.
     */
    public Fragment mFragment;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mHomeActivity = (HomeActivity) getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dd_list_fragment,container,false);
        // Must run before the restore below, because it resets mFragment to the first tab's
        // fragment and the saved instance must then override it.
        getAllFragment();
        tabHost = (TabHost) rootView.findViewById(R.id.TabHost1);
        tabHost.setup();
        // The tab order 0, 1, 2 set here is what onCheckedChanged and the refresh switch in
        // onClick rely on.
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("one").setContent(R.id.dd_list_one));
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("two").setContent(R.id.dd_list_two));
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("three").setContent(R.id.dd_list_three));
        radioGroup = (RadioGroup) rootView.findViewById(R.id.dd_radiogroup);
        main_cursor = (ImageView) rootView.findViewById(R.id.main_cursor);
        dd_rb_one = (RadioButton) rootView.findViewById(R.id.dd_rb_one);
        dd_rb_two = (RadioButton) rootView.findViewById(R.id.dd_rb_two);
        top_right_btn = (Button) rootView.findViewById(R.id.dd_list_fragment_top_right_btn);
        dd_list_refresh_btn = (ImageButton) rootView.findViewById(R.id.dd_list_refresh_btn);
        radioGroup.setOnCheckedChangeListener(this);
        top_right_btn.setOnClickListener(this);
        dd_list_refresh_btn.setOnClickListener(this);
        // The cursor is made exactly one block wide, the same width setCursorToIndex uses as its
        // step, so it lines up under one radio button.
        main_cursor.getLayoutParams().width =  getCursorWidth(blockCount);

        if (savedInstanceState!=null){
            mFragment = getChildFragmentManager().getFragment(savedInstanceState, "mFragment");
        }
        return rootView;
    }

    private void getAllFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        mDaiQiangDDFragment = (DaiQiangDDFragment) fragmentManager.findFragmentById(R.id.mDaiQiangDDFragment);
        mWeiwanchengDDFragment = (WeiwanchengDDFragment) fragmentManager.findFragmentById(R.id.mWeiwanchengDDFragment);
        mYiwanchengDDFragment = (YiwanchengDDFragment) fragmentManager.findFragmentById(R.id.mYiwanchengDDFragment);
        mFragment = mDaiQiangDDFragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores a reference to mFragment through the child manager so that onCreateView can get
        // the same instance back after recreation.
        getChildFragmentManager().putFragment(outState, "mFragment", mFragment);
    }

    /**
     * Animates the cursor from currentBlockIndex to index in steps of one block width. With a
     * width of 361, moving from block 0 to block 2 translates from 0 to 722 pixels. fillAfter
     * keeps the cursor at the end position, because the view's layout position itself never
     * changes.
     */
    public void setCursorToIndex(int index){
        Animation animation = new TranslateAnimation(currentBlockIndex*getCursorWidth(blockCount) ,getCursorWidth(blockCount) *index,0,0);
        animation.setFillAfter(true);
        animation.setDuration(250);
        main_cursor.startAnimation(animation);
        // Updated after the animation starts, so the next call starts from where this one ends.
        currentBlockIndex = index;
    }

    /**
     * Integer-divides the screen width by blockCount and then adds one. A 1080-pixel screen with 3
     * blocks gives 360 + 1 = 361, and a blockCount of zero would throw.
     */
    private int getCursorWidth(int blockCount){
        return getResources().getDisplayMetrics().widthPixels/blockCount+1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name.
        MobclickAgent.onPageEnd("DDListFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DDListFragment");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dd_list_fragment_top_right_btn:
                // A new popup is built on each tap and is anchored below the button.
                DDListPop ddListPop = new DDListPop(mHomeActivity);
                ddListPop.showAsDropDown(top_right_btn);
                break;
            case R.id.dd_list_refresh_btn:
                RotateAnimation rotateAnimation = new RotateAnimation(
                        0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f);
                LinearInterpolator interpolator = new LinearInterpolator();

                // Kept in the field so that completeUpdate can tell a spin is running.
                animationSet = new AnimationSet(true);
                rotateAnimation.setDuration(1000);
                // Spins indefinitely; only the clearAnimation in completeUpdate stops it.
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setInterpolator(interpolator);
                animationSet.addAnimation(rotateAnimation);
                dd_list_refresh_btn.startAnimation(animationSet);
                // Blocks further taps until completeUpdate re-enables the button, so repeat taps
                // do not start more refreshes while it spins.
                dd_list_refresh_btn.setClickable(false);
                // Picks the list to reload from the current tab index, matching the tab order
                // added in onCreateView.
                switch (tabHost.getCurrentTab()) {
                    case 0:
                        mDaiQiangDDFragment.refreshData();
                        break;
                    case 1:
                        mWeiwanchengDDFragment.refreshData();
                        break;
                    case 2:
                        mYiwanchengDDFragment.refreshData();
                        break;
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case keeps the tab, the cursor and mFragment in step. An id other than the three
        // buttons changes nothing.
        switch (checkedId){
            case R.id.dd_rb_one:
                tabHost.setCurrentTab(0);
                setCursorToIndex(0);
                mFragment = mDaiQiangDDFragment;
                break;
            case R.id.dd_rb_two:
                tabHost.setCurrentTab(1);
                setCursorToIndex(1);
                mFragment = mWeiwanchengDDFragment;
                break;
            case R.id.dd_rb_three:
                tabHost.setCurrentTab(2);
                setCursorToIndex(2);
                mFragment = mYiwanchengDDFragment;
                break;
        }
    }

    /**
     * Does nothing unless a refresh spin is active, so a second call or a call with no prior
     * refresh leaves the button unchanged. Otherwise it stops the spin and re-enables clicks.
     */
    public void completeUpdate() {
        if (animationSet!=null){
            dd_list_refresh_btn.clearAnimation();
            dd_list_refresh_btn.setClickable(true);
            animationSet = null;
        }
    }
}
