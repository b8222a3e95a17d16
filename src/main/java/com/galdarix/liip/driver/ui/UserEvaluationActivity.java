/*
 * Shows three evaluation lists as pages of a ViewPager, switched either by swiping or by a
 * three-button RadioGroup, with an image cursor that slides under the selected tab. The activity
 * listens to both the group and the pager. A checked button moves the pager, and a selected page
 * checks the matching button, and each path also calls setCursorToIndex. mFragment follows the
 * current tab's fragment and is restored from saved state when present. onPause and onResume are
 * forwarded to the analytics and push libraries.
 */
package com.galdarix.liip.driver.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class UserEvaluationActivity extends MyBaseActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {

	private ImageButton back_btn;
	private ViewPager mViewPager;
	private RadioGroup radioGroup;
	private ImageView cursor_img;
	public Fragment mFragment;
	private OrdersFragmentPagerAdapter mAdapter;

	private BadEvaluationFragment mBadEvaluationFragment;
	private UnEvaluationFragment mUnEvaluationFragment;
	private AlEvaluationFragment mAlEvaluationFragment;
	/**
	 * List order sets the page indexes: 0 bad, 1 un, 2 al, matching the radio and page cases
	 * below.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	/**
	 * Tab the cursor currently sits on; setCursorToIndex uses it as the start of the slide.
	 */
	private int currentBlockIndex = 0;
	private int blockCount = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_evaluation);
		initView(savedInstanceState);
	}

	private void initView(Bundle savedInstanceState) {
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		mViewPager = (ViewPager) findViewById(R.id.user_evaluation_viewpager);
		radioGroup = (RadioGroup) findViewById(R.id.user_evaluation_radiogroup);
		cursor_img = (ImageView) findViewById(R.id.user_evaluation_cursor_img);
		radioGroup.setOnCheckedChangeListener(this);
		back_btn.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(this);

		mBadEvaluationFragment = new BadEvaluationFragment();
		mUnEvaluationFragment = new UnEvaluationFragment();
		mAlEvaluationFragment = new AlEvaluationFragment();
		mFragment = mBadEvaluationFragment;
		mFragments.add(mBadEvaluationFragment);
		mFragments.add(mUnEvaluationFragment);
		mFragments.add(mAlEvaluationFragment);

		LayoutParams lp = cursor_img.getLayoutParams();
		// Sizes the cursor to one tab's width through getCursorWidth.
		lp.width = getCursorWidth(blockCount);

		// When the activity is recreated, mFragment is read from the fragment manager under the
		// key "mFragment" instead of staying on the bad-evaluation page.
		if (savedInstanceState != null) {
			mFragment = getSupportFragmentManager().getFragment(
					savedInstanceState, "mFragment");
		}

		mAdapter = new OrdersFragmentPagerAdapter(
				getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(mAdapter);
		// A limit of 2 with three pages keeps every page alive whichever one is shown.
		mViewPager.setOffscreenPageLimit(2);
	}

	public void setCursorToIndex(int index) {

		// Slides horizontally from the current tab's offset to the target's; with a width of 361,
		// moving from tab 0 to tab 2 goes from 0 to 722 px, and fill-after keeps the cursor at the
		// end.
		TranslateAnimation anim = new TranslateAnimation(currentBlockIndex
				* getCursorWidth(blockCount), index
				* getCursorWidth(blockCount), 0, 0);
		anim.setFillAfter(true);
		anim.setDuration(250);
		cursor_img.startAnimation(anim);
		currentBlockIndex = index;
	}

	private int getCursorWidth(int blockCount) {
		// The division happens before the +1, e.g. 1080 px over 3 blocks gives 360 + 1 = 361 px.
		return getResources().getDisplayMetrics().widthPixels / blockCount + 1;
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}


	@Override
	@Instrumented
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		VdsAgent.onCheckedChanged(this, group, checkedId);
		switch (checkedId) {
		case R.id.un_rb:
			mViewPager.setCurrentItem(1);
			mFragment = mUnEvaluationFragment;
			setCursorToIndex(1);
			break;
		case R.id.bad_rb:
			mViewPager.setCurrentItem(0);
			mFragment = mBadEvaluationFragment;
			setCursorToIndex(0);
			break;
		case R.id.al_rb:
			mViewPager.setCurrentItem(2);
			mFragment = mAlEvaluationFragment;
			setCursorToIndex(2);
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
		// Checking the button also fires onCheckedChanged when the check changes, and that calls
		// setCursorToIndex again; because currentBlockIndex is already updated, the second slide
		// starts and ends at the same place.
		setCursorToIndex(position);
		switch (position) {
		case 0:
			radioGroup.check(R.id.bad_rb);
			mFragment = mBadEvaluationFragment;
			break;
		case 1:
			radioGroup.check(R.id.un_rb);
			mFragment = mUnEvaluationFragment;
			break;
		case 2:
			radioGroup.check(R.id.al_rb);
			mFragment = mAlEvaluationFragment;
			break;

		default:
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
	}
}
