/*
 * Shows a completed collection from the serialized PaymentModel extra: the amount, order number,
 * trade and request numbers, date, type, and the per-item list from getJbList through
 * TradeDetailAdapter. When flag is 1, destroying this screen opens ServiceItemActivity with the
 * same order.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.TradeDetailAdapter;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.model.PaymentModel;

public class PaymentSuccessActivity extends MyBaseActivity implements
		View.OnClickListener {

	private ImageButton back_btn;
	private TextView payment_tv;
	private TextView bstkd_tv;
	private TextView tradeNo_tv;
	private TextView requestNo_tv;
	private TextView paymentDate_tv;
	private TextView paymentType_tv;

	private ListView mid_list;

	private PaymentModel paymentModel;
	private OrderDetailsListModel order;
	private int flag;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before the layout is set. paymentModel has to be present, because
		// initView uses it with no null check.
		paymentModel = (PaymentModel) getIntent().getSerializableExtra(
				"paymentModel");
		order = (OrderDetailsListModel) getIntent().getSerializableExtra(
				"order");
		flag = getIntent().getIntExtra("flag", 0);
		setContentView(R.layout.activity_payment_success);
		initView();
	}

	private void initView() {
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		payment_tv = (TextView) findViewById(R.id.payment_tv);
		bstkd_tv = (TextView) findViewById(R.id.bstkd_tv);
		tradeNo_tv = (TextView) findViewById(R.id.tradeNo_tv);
		requestNo_tv = (TextView) findViewById(R.id.requestNo_tv);
		paymentDate_tv = (TextView) findViewById(R.id.paymentDate_tv);
		paymentType_tv = (TextView) findViewById(R.id.paymentType_tv);

		mid_list = (ListView) findViewById(R.id.mid_list);

		back_btn.setOnClickListener(this);

		// Example: an amount of 30 shows as 成功收款：￥30.
		payment_tv.setText("成功收款：￥" + paymentModel.getAmount());
		bstkd_tv.setText(paymentModel.getBstkd());
		tradeNo_tv.setText(paymentModel.getTradeNo());
		requestNo_tv.setText(paymentModel.getRequestNo());
		paymentDate_tv.setText(paymentModel.getPaymentDate());
		paymentType_tv.setText(paymentModel.getPaymentType());

		// The list shows whatever getJbList returns, one row per element as laid out by
		// TradeDetailAdapter.
		TradeDetailAdapter adapter = new TradeDetailAdapter(this,
				paymentModel.getJbList());
		mid_list.setAdapter(adapter);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// This check runs on every destruction of this activity, not only through back_btn. With
		// flag 1, it hands the order on to ServiceItemActivity.
		if (flag == 1) {
			Intent intent = new Intent(this, ServiceItemActivity.class);
			intent.putExtra("order", order);
			// CLEAR_TOP closes any activities above an existing ServiceItemActivity in the task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
	};

}
