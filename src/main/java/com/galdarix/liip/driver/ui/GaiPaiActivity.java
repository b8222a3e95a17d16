/*
 * Hosts a two-tab reassignment screen in which a radio group, a ViewPager and a sliding cursor
 * image are kept in step. A checked radio button animates the cursor and moves the pager. A page
 * selected by swiping checks the matching button, which loops back through onCheckedChanged, or
 * moves the cursor directly when the button is already checked. The two fragments sit in one list
 * shared with the pager adapter. The fragment held in mFragment is saved and restored through the
 * support FragmentManager under "mFragment".
 */
package com.galdarix.liip.driver.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galdarix.liip.driver.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 改派页面
 */
public class GaiPaiActivity extends FragmentActivity implements View.OnClickListener,
	RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private Button back_btn;
    private ImageView main_cursor;
    private RadioGroup radioGroup;

    public RadioButton dd_rb_one, dd_rb_two;

    private ViewPager mViewPager;
    private GaiPayWeiFragment mGaiPayWeiFragment;
    private GaiPayYiFragment mGaiPayYiFragment;
    public Fragment mFragment;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private GaipaiFragmentPagerAdapter mAdapter;
    /**
     * Holds the block the cursor currently sits on; setCursorToIndex uses it as the start of the
     * next slide.
     */
    private int currentBlockIndex = 0; // 当前游标索引
    /**
     * Number of tabs; it sets the cursor width, so one block is half the screen.
     */
    private int blockCount = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_gaipai);
	initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {

	back_btn = (Button) findViewById(R.id.gaipai_back_btn);
	mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
	radioGroup = (RadioGroup) findViewById(R.id.gaipai_radiogroup);
	main_cursor = (ImageView) findViewById(R.id.gaipai_cursor);
	dd_rb_one = (RadioButton) findViewById(R.id.gaipai_rb_wei);
	dd_rb_two = (RadioButton) findViewById(R.id.gaipai_rb_yi);

	radioGroup.setOnCheckedChangeListener(this);
	back_btn.setOnClickListener(this);
	mViewPager.setOnPageChangeListener(this);

	// The cursor is made one block wide before layout, so it covers exactly one tab.
	main_cursor.getLayoutParams().width = getCursorWidth(blockCount); // 设置游标长度
	mGaiPayWeiFragment = new GaiPayWeiFragment();
	mGaiPayYiFragment = new GaiPayYiFragment();
	mFragment = mGaiPayWeiFragment;
	mFragments.add(mGaiPayWeiFragment);
	mFragments.add(mGaiPayYiFragment);

	if (savedInstanceState != null) {
	    // On recreation, mFragment is replaced by the instance saved under "mFragment". mFragments
	    // still holds the two fragments created above.
	    mFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mFragment");
	}

	mAdapter = new GaipaiFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
	mViewPager.setAdapter(mAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

	super.onSaveInstanceState(outState);
	getSupportFragmentManager().putFragment(outState, "mFragment", mFragment);
    }

    @Override
    protected void onPause() {

	super.onPause();
	MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {

	super.onResume();
	MobclickAgent.onResume(this);
    }

    /**
     * 游标效果
     * 
     * @param index
     */
    public void setCursorToIndex(int index) {

	// Slides from the current block's left edge to the target block's. With a 1080-pixel screen
	// the block is 541 pixels, so moving from 0 to 1 animates x from 0 to 541.
	TranslateAnimation oa = new TranslateAnimation(currentBlockIndex * getCursorWidth(blockCount),
		getCursorWidth(blockCount) * index, 0, 0);
	// A TranslateAnimation does not move the view itself, so fillAfter keeps the cursor drawn at
	// the end position.
	oa.setFillAfter(true);
	oa.setDuration(250);
	main_cursor.startAnimation(oa);
	// Updated after starting, so the next slide starts where this one ends.
	currentBlockIndex = index;
    }

    /**
     * @param blockCount
     *            要切分的块数
     * @return 按当前屏幕的宽度计算的游标宽度
     */
    private int getCursorWidth(int blockCount) {

	// Division binds first, giving (width / blockCount) + 1 in integer arithmetic. For example,
	// 1081 pixels over 2 blocks gives 540 + 1 = 541.
	int cursorWidth = (getResources().getDisplayMetrics().widthPixels / blockCount + 1);
	return cursorWidth;
    }

    @Override
    public void onClick(View v) {

	switch (v.getId()) {
	case R.id.gaipai_back_btn:
	    finish();
	    break;

	default:
	    break;
	}
    }

    /**
     * 任务的按钮监听
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

	// Each button moves both the cursor and the pager to its page.
	switch (checkedId) {
	case R.id.gaipai_rb_wei:
	    setCursorToIndex(0);
	    mViewPager.setCurrentItem(0);
	    break;
	case R.id.gaipai_rb_yi:
	    setCursorToIndex(1);
	    mViewPager.setCurrentItem(1);
	    break;

	default:
	    break;
	}

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

	// Any page other than 0 maps to the second button. RadioGroup.check does not fire the listener
	// for the id already checked, so that case moves the cursor directly.
	int checkId = arg0 == 0 ? R.id.gaipai_rb_wei : R.id.gaipai_rb_yi;
	if (radioGroup.getCheckedRadioButtonId() == checkId) {
	    setCursorToIndex(arg0);
	} else {
	    // Checking a different button fires onCheckedChanged, which animates the cursor and sets
	    // the pager to the page already shown.
	    radioGroup.check(checkId);
	}
    }

    /**
     * Fragment的适配器
     */
    private class GaipaiFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments;

	public GaipaiFragmentPagerAdapter(FragmentManager fm, List<Fragment> mFragments) {

	    super(fm);
	    this.mFragments = mFragments;
	}

	@Override
	public Fragment getItem(int arg0) {

	    // Returns the shared instances from the activity's list; FragmentPagerAdapter asks for an
	    // item only when it has no fragment yet for that position.
	    return mFragments.get(arg0);
	}

	@Override
	public int getCount() {

	    return mFragments.size();
	}
    }
}
