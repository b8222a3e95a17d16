/*
 * Shows a payment receipt and, when flag is 1, a next-step button that either closes the screen or
 * opens the signing screen that suits the order. onCreate reads flag, the serialized order and
 * which from the intent. initData then fills the price, order number, subject and date strings,
 * and initView writes them into the text views, so initData must run first.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.OrderDetailsListModel;

import org.json.JSONObject;

public class PaySuccessActivity extends MyBaseActivity implements View.OnClickListener{
	private ImageButton back_btn;
	private TextView price_rv, bstkd_tv, type_tv, date_tv, next_step_tv;
	private String price, bstkd, type, date;
	private int which, flag;
	private OrderDetailsListModel order;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		// Only flag 1 shows next_step_tv. A missing extra gives 0, which hides it.
		flag = getIntent().getIntExtra("flag", 0);
		
		order = (OrderDetailsListModel) getIntent().getSerializableExtra("order");
		
		which = getIntent().getIntExtra("which", 0);
		
		initData();
		initView();
	}

	private void initData() {
		// Prefer the "json" extra; fall back to the individual extras when it is absent or malformed
		try {
			String json = getIntent().getStringExtra("json");
			JSONObject jo = new JSONObject(json);
			// All four values come from the nested object under key "15". If any one is missing,
			// the whole block falls back to the extras.
			price = jo.getJSONObject("15").getString("amount");
			bstkd = jo.getJSONObject("15").getString("bstkd");
			type = jo.getJSONObject("15").getString("subject");
			date = jo.getJSONObject("15").getString("paymentDate");
		} catch (Exception e) {
			// The fallback overwrites all four fields, so values parsed before the exception never
			// mix with values from the extras.
			price = getIntent().getStringExtra("amount");
			bstkd = getIntent().getStringExtra("bstkd");
			type = getIntent().getStringExtra("subject");
			date = getIntent().getStringExtra("paymentDate");
		}
	}
	private void initView() {
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		price_rv = (TextView) findViewById(R.id.pay_success_price_tv);
		bstkd_tv = (TextView) findViewById(R.id.pay_success_id_tv);
		type_tv = (TextView) findViewById(R.id.pay_success_type_tv);
		date_tv = (TextView) findViewById(R.id.pay_success_date_tv);
		next_step_tv = (TextView) findViewById(R.id.next_step_tv);
		
		// Example: amount "12.50" shows as ￥12.50. A missing amount shows ￥null, because string
		// concatenation prints null as text.
		price_rv.setText("￥" + price);
		bstkd_tv.setText(bstkd);
		type_tv.setText(type);
		date_tv.setText(date);
		back_btn.setOnClickListener(this);
		if(flag == 1){
			next_step_tv.setVisibility(View.VISIBLE);
			next_step_tv.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.next_step_tv:
			// which 1 just closes the screen. Any other value, including the default 0, opens the
			// signing flow.
			if(which == 1)
				finish();
			else 
				gotoSign();
			break;

		default:
			break;
		}
	}

	/**
	 * Order types 16 or 17 open CASingleDetailActivity. Type 15 opens JSHScanListActivity for jsh
	 * flag ESBC, CheckCodeSignActivity for ESFN, and nothing for any other flag. Every other type
	 * opens CheckCodeSignActivity. order has to be non-null here.
	 */
	private void gotoSign() {
		if("16".equals(order.getOrderType())||"17".equals(order.getOrderType())) {
			
			Intent intent = new Intent();
			intent.setClass(PaySuccessActivity.this,CASingleDetailActivity.class);
			intent.putExtra("order", order);
			startActivity(intent);
			
		} else if ("15".equals(order.getOrderType())) {
			if("ESBC".equals(order.getJshFlag())){
				Intent intent = new Intent();
				intent.setClass(PaySuccessActivity.this,JSHScanListActivity.class);
				intent.putExtra("order", order);
				startActivity(intent);
			}else if("ESFN".equals(order.getJshFlag())){
				Intent intent = new Intent();
				intent.setClass(PaySuccessActivity.this,CheckCodeSignActivity.class);
				intent.putExtra("order", order);
				startActivity(intent);
			}
		}else {
			
			Intent intent = new Intent();
			intent.setClass(PaySuccessActivity.this,CheckCodeSignActivity.class);
			intent.putExtra("order", order);
			startActivity(intent);
			
		}
	}
}
