/*
 * Hosts the handover screen as a ViewPager of fragments under a TabPageIndicator, with a single
 * reassignment tab holding HandoverReassignmentFragment. initView wires the pager, adapter and
 * indicator, and the back button closes the screen. Resume and pause are reported to
 * MobclickAgent.
 */
package com.galdarix.liip.driver.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.chinaztt.fda.viewpagerindicator.TabPageIndicator;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.FixedPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 交接单Activity
 */
public class HandOverActivity extends MyBaseActivity implements View.OnClickListener{
	private TabPageIndicator id_indicator;
	private ViewPager viewpager;
	private ImageButton back_btn;
	private FixedPagerAdapter mPagerAdater;
	private HandoverReassignmentFragment mHandoverReassignmentFragment;
	private List<Fragment> fragments;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_handover);

		initView();
	}

	private void initView() {
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		id_indicator = (TabPageIndicator) findViewById(R.id.id_indicator);
		viewpager = (ViewPager) findViewById(R.id.handover_viewpager);

		mHandoverReassignmentFragment = new HandoverReassignmentFragment();

		fragments = new ArrayList<>();
		fragments.add(mHandoverReassignmentFragment);
		// One title for the one fragment, so the indicator shows a single tab.
		mPagerAdater = new FixedPagerAdapter(this.getSupportFragmentManager(), new String[] {"改派" });
		mPagerAdater.setFragments(fragments);
		viewpager.setAdapter(mPagerAdater);
		// Called after the adapter is set and starts on page 0, the only page.
		id_indicator.setViewPager(viewpager, 0);

		back_btn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so analytics sees when this screen is in front.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
