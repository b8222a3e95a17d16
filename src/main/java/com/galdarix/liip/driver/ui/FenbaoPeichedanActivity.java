/*
 * Shows one dispatch schedule passed in the launching Intent under "schedule": a header with its
 * vehicle id, volume, weight, income and item count, plus a list of its items converted to order
 * models. Tapping any row opens DriverListActivity with request code 1001, passing a one-element
 * list that holds only the schedule's dispatch bill id. When that screen returns result code 1001,
 * this screen hands the same code back to its own caller and closes. The schedule must be read in
 * onCreate before initView, because initView dereferences it.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.FenbaoPeichedanListAdapter;
import com.galdarix.liip.driver.model.DispatchBill;
import com.galdarix.liip.driver.model.OrderListPageModel;
import com.galdarix.liip.driver.model.Schedule;
import com.galdarix.liip.driver.parse.PaichengItem2Order;

import java.util.ArrayList;
import java.util.List;

public class FenbaoPeichedanActivity extends MyBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Button back_btn;
	private ImageView img;
	private TextView orderno_tv, volume_tv, weight_tv, price_tv, count_tv;
	private ListView listView;
	private FenbaoPeichedanListAdapter adapter;
	/**
	 * Set once in onCreate from the Intent extra; initView and onItemClick both read it.
	 */
	private Schedule schedule;
	/**
	 * Built once from the schedule's items and handed to the adapter; nothing refreshes it
	 * afterwards.
	 */
	private List<OrderListPageModel> orders;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before initView, which fills every header field from this object.
		schedule = (Schedule) getIntent().getSerializableExtra("schedule");
		setContentView(R.layout.yundanfenfa_detail_activity);
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {

		back_btn = (Button) findViewById(R.id.yundanfenfa_detail_back_btn);
		img = (ImageView) findViewById(R.id.yundanfenfa_detail_type_img);
		orderno_tv = (TextView) findViewById(R.id.yundanfenfa_detail_orderno_text);
		volume_tv = (TextView) findViewById(R.id.yundanfenfa_detail_volume_text);
		weight_tv = (TextView) findViewById(R.id.yundanfenfa_detail_weight_text);
		price_tv = (TextView) findViewById(R.id.yundanfenfa_detail_price_text);
		count_tv = (TextView) findViewById(R.id.yundanfenfa_detail_addr_count_text);
		listView = (ListView) findViewById(R.id.yundanfenfa_detail_list);

		back_btn.setOnClickListener(this);

		// The external system id only selects the header icon; an id matching none of the four
		// branches leaves the image without a background.
		if (schedule.getExtSysId().equals("1")) {
			img.setBackgroundResource(R.drawable.sysicon1);
		} else if (schedule.getExtSysId().equals("1001")) {
			img.setBackgroundResource(R.drawable.sysicon1001);
		} else if (schedule.getExtSysId().equals("4")) {
			img.setBackgroundResource(R.drawable.sysicon4);

		} else if (schedule.getExtSysId().equals("3")) {
			img.setBackgroundResource(R.drawable.sysicon3);
		}

		orderno_tv.setText(schedule.getVehicleId());
		volume_tv.setText(schedule.getPeicheSize() + "方");
		weight_tv.setText(schedule.getPeicheWeight() + "公斤");
		price_tv.setText(schedule.getAllIncome() + "元");
		// The count comes from the raw item list, not from the converted orders list.
		count_tv.setText("总共" + schedule.getItems().size() + "个运单");

		// The adapter is given this converted list, so the rows show order models rather than the
		// schedule's raw items.
		orders = PaichengItem2Order.paichengItem2Order(schedule.getItems());
		adapter = new FenbaoPeichedanListAdapter(this, orders, new Handler());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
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
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.yundanfenfa_detail_back_btn:
			this.finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The tapped position is not used: every row sends the same dispatch bill id taken from
		// the schedule.
		Intent intent = new Intent(this, DriverListActivity.class);
		ArrayList<DispatchBill> dispatchBills = new ArrayList<DispatchBill>();
		DispatchBill dispatchBill = new DispatchBill();
		dispatchBill.setDispatchBillId(schedule.getDispatchBillId());
		dispatchBills.add(dispatchBill);
		// The ArrayList is passed as a Serializable extra under the key "dispatchBill".
		intent.putExtra("dispatchBill", dispatchBills);
		startActivityForResult(intent, 1001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code. For example, if
		// DriverListActivity finishes after setResult(1001), this screen also sets 1001 and
		// finishes, so the result passes on to whoever opened it.
		switch (resultCode) {
		case 1001:
			setResult(1001);
			this.finish();
			break;

		default:
			break;
		}
	}

}
