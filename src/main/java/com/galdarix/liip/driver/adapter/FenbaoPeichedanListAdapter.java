/*
 * Turns a list of orders into checkable rows that show an icon chosen by external system id, the
 * order number, address, customer name, a time line and the status. The tick state of each row
 * lives in the static list mChecked, indexed by row position, so every instance of this adapter
 * and any other class share one list. init rebuilds that list from the orders, nextInit extends it
 * after more orders are appended to the same list, and getView reads it. Each checkbox click
 * writes the new state back and sends empty message 0 to the Handler given to the constructor, so
 * the owner can react. The inner listener classes open a sign-off popup, the route map screen or a
 * call popup for one order.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.OrderListPageModel;
import com.galdarix.liip.driver.ui.RouteMapActivity;
import com.galdarix.liip.driver.view.CallPhonePop;
import com.galdarix.liip.driver.view.QianshouPop;

import java.util.ArrayList;
import java.util.List;

public class FenbaoPeichedanListAdapter extends BaseAdapter {
	private Context context;
	private List<OrderListPageModel> orders;
	/**
	 * Static, so creating a second adapter overwrites the first one's state. It must hold at least
	 * orders.size() entries before getView runs, or get(position) throws
	 * IndexOutOfBoundsException.
	 */
	public static List<Boolean> mChecked = new ArrayList<Boolean>();
	/**
	 * Receives what = 0 after every checkbox click; the message carries no position or state, so
	 * the receiver reads mChecked itself.
	 */
	private Handler mHandler;

	public FenbaoPeichedanListAdapter(Context context,
			List<OrderListPageModel> orders, Handler mHandler) {
		this.context = context;
		this.orders = orders;
		this.mHandler = mHandler;
		// Sizing mChecked here keeps the first getView from reading past its end, and it also
		// discards ticks left over from any earlier adapter.
		init();
	}

	/** 初始化勾选 */
	public void init() {
		// Clearing first makes the list exactly orders.size() entries long. For example, 5 orders
		// give five false values whatever was there before.
		mChecked.clear();
		for (int i = 0; i < orders.size(); i++) {
			mChecked.add(false);
		}
	}

	/** 初始化勾选 */
	public void nextInit(int index) {
		// index should be the number of entries mChecked already holds, so existing ticks are
		// kept. For example, with 10 entries and 5 orders appended, nextInit(10) adds five false
		// values, giving 15 entries to match 15 orders.
		for (int i = index; i < orders.size(); i++) {
			mChecked.add(false);
		}
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it changes whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row arrives with its ViewHolder in the tag, so findViewById runs only once
		// per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.fenbao_peichedan_list_item2, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.wei_list_item_order_img);
			holder.orderId = (TextView) convertView
					.findViewById(R.id.wei_dd_list_item_orderId_text);
			holder.customeraddr = (TextView) convertView
					.findViewById(R.id.wei_dd_list_item_customeraddr_text);
			holder.customername = (TextView) convertView
					.findViewById(R.id.wei_dd_list_item_customername_text);
			holder.predt = (TextView) convertView
					.findViewById(R.id.wei_dd_list_item_order_predt_text);
			holder.qianshou = (ImageButton) convertView
					.findViewById(R.id.wei_list_item_qianshou_btn);
			holder.map_btn = (ImageButton) convertView
					.findViewById(R.id.wei_list_item_addr_btn);
			holder.phone_btn = (ImageButton) convertView
					.findViewById(R.id.wei_list_item_phone_btn);
			holder.order_states = (TextView) convertView
					.findViewById(R.id.wei_dd_list_item_order_states_text);
			holder.checkBox=(CheckBox) convertView.findViewById(R.id.yundanfenfa_item_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the exact strings "1", "1001", "4" and "3" set a background. For any other id
		// nothing is set, so a recycled row keeps the icon of the order it showed before.
		if (orders.get(position).getExternalSystemId().equals("1")) {
			holder.img.setBackgroundResource(R.drawable.sysicon1);
		} else if (orders.get(position).getExternalSystemId().equals("1001")) {
			holder.img.setBackgroundResource(R.drawable.sysicon1001);
		} else if (orders.get(position).getExternalSystemId().equals("4")) {
			holder.img.setBackgroundResource(R.drawable.sysicon4);
		} else if (orders.get(position).getExternalSystemId().equals("3")) {
			holder.img.setBackgroundResource(R.drawable.sysicon3);
		}
		holder.orderId
				.setText(orders.get(position).getOrderNo());
		holder.customeraddr.setText(orders.get(position)
				.getCustomerAddr());
		// The four-character text "null" counts as no name and is shown as empty.
		if (!orders.get(position).getCustomerName()
				.equals("null"))
			holder.customername.setText(orders.get(position)
					.getCustomerName());
		else
			holder.customername.setText("");
		// The label prefix is always shown; the time is appended only when it is not the text
		// "null".
		if (!orders.get(position).getOrderPreDt()
				.equals("null"))
			holder.predt.setText("配车时间："
					+ orders.get(position).getOrderPreDt());
		else
			holder.predt.setText("配车时间：");
		holder.order_states.setText(orders.get(position).getOrderStatus());

		holder.checkBox.setVisibility(View.VISIBLE);
		// This has to run on every bind because recycled rows carry the previous row's tick. It
		// runs before the listener is set, and an OnClickListener does not fire on setChecked, so
		// restoring the state sends no message.
		holder.checkBox.setChecked(mChecked.get(position));
		// A new listener is attached on every bind, replacing the one from the row's earlier use,
		// so it captures the current final position.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				// When onClick runs, the box has already toggled, so isChecked() is the state
				// after the tap.
				mChecked.set(position, cb.isChecked());
				mHandler.sendEmptyMessage(0);			}
		});

		return convertView;
	}

	/**
	 * Shows a QianshouPop for one order, dropped down under the given button.
	 */
	private class OnQianshouCilickListener implements View.OnClickListener {
		private OrderListPageModel order;
		private ImageButton btn;

		public OnQianshouCilickListener(OrderListPageModel order,
				ImageButton btn) {
			this.order = order;
			this.btn = btn;
		}

		@Override
		public void onClick(View v) {
			QianshouPop pop = new QianshouPop(context, order);
			pop.showAsDropDown(btn);
		}

	}

	/**
	 * Opens RouteMapActivity for one order, passed under the extra key "order".
	 */
	private class OnMapClickListener implements View.OnClickListener {
		private OrderListPageModel orderListPageModel;

		public OnMapClickListener(OrderListPageModel orderListPageModel) {
			this.orderListPageModel = orderListPageModel;

		}

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(context, RouteMapActivity.class);
			intent.putExtra("order", orderListPageModel);
			context.startActivity(intent);

		}

	}

	/**
	 * Shows a CallPhonePop for one order, anchored to the given button.
	 */
	private class onPhoneClickListener implements View.OnClickListener {
		private OrderListPageModel orderListPageModel;
		private ImageButton btn;

		public onPhoneClickListener(OrderListPageModel orderListPageModel,
				ImageButton btn) {
			this.orderListPageModel = orderListPageModel;
			this.btn = btn;
		}

		@Override
		public void onClick(View v) {
			CallPhonePop pop = new CallPhonePop(context, orderListPageModel);
			pop.showPop(btn);
		}

	}

	/**
	 * Caches the row's views so rebinding a recycled row needs no lookups.
	 */
	private class ViewHolder {
		private ImageView img;
		private TextView orderId;
		private TextView customeraddr;
		private TextView customername;
		private TextView predt;
		private ImageButton qianshou;
		private ImageButton map_btn;
		private ImageButton phone_btn;
		private TextView order_states;
		private CheckBox checkBox;
	}

}
