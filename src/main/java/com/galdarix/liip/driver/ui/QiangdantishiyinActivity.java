/*
 * Switch screen for the stored sound flag. It reads the flag through
 * `SharedPreferencesUtils.getSoundFlag` when the view is built and writes each change back with
 * `setSoundFlag`. No network request is involved.
 */
package com.galdarix.liip.driver.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.view.SwitchButton;

/**
 * 抢单提示音
 *
 */
public class QiangdantishiyinActivity extends MyBaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private Button back_btn;
	private SwitchButton switch_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiangdantishiyin_activity);
		initView();
	}

	private void initView() {
		back_btn = (Button) findViewById(R.id.kaiguan_back_btn);
		switch_btn = (SwitchButton) findViewById(R.id.kaiguan_switch_btn);
		back_btn.setOnClickListener(this);
		switch_btn.setOnCheckedChangeListener(this);

		// Initial state comes from storage after the listener is set, so any callback from
		// `setChecked` stores the same value again.
		switch_btn.setChecked(SharedPreferencesUtils
				.getSoundFlag(getApplicationContext()));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.kaiguan_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Uses the application context and writes immediately, so the flag survives this activity
		// closing.
		SharedPreferencesUtils.setSoundFlag(getApplicationContext(), isChecked);
	}

}
