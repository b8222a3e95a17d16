/*
 * Shows the name, type and city extras from the starting Intent as labelled text, and sends the
 * user back to LoginActivity from either the button or the back key.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdarix.liip.driver.R;

public class GreatSuccessActivity extends MyBaseActivity implements View.OnClickListener{
	private Button go_to_login;
	private TextView success_name_text,success_type_text,success_place_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.great_success_activity);
		initView();
	}
	private void initView() {
		go_to_login = (Button)findViewById(R.id.go_to_login_btn);
		success_name_text = (TextView)findViewById(R.id.success_name_text);
		success_type_text = (TextView)findViewById(R.id.success_type_text);
		success_place_text = (TextView)findViewById(R.id.success_place_text);
		go_to_login.setOnClickListener(this);
		// A missing extra makes getStringExtra return null, which string concatenation shows as
		// the text null.
		success_name_text.setText("姓名："+getIntent().getStringExtra("name"));
		success_type_text.setText("所属平台："+getIntent().getStringExtra("type"));
		success_place_text.setText("所属区域："+getIntent().getStringExtra("city"));
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_to_login_btn:
			Intent intent = new Intent(GreatSuccessActivity.this, LoginActivity.class);
			// CLEAR_TOP removes any activities above an existing LoginActivity in the task, and
			// finish() closes this screen as well.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back starts LoginActivity the same way as the button, after the default handling has
		// already begun finishing this activity.
		Intent intent = new Intent(GreatSuccessActivity.this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
