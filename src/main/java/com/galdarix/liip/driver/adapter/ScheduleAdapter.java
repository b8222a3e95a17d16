/*
 * Shows dispatch schedules as checkable rows with the bill id, income, load size and weight,
 * customer and order counts, and an assigned car number. The ticks are held per instance in the
 * public list mChecked, sized once in the constructor to one false per schedule. Each checkbox
 * click stores the new state at that row's position and sends empty message 0 to the Handler
 * passed in.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.Schedule;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends BaseAdapter {
	private Context context;
	private List<Schedule> schedules;
	/**
	 * Public so the owner can read which rows are ticked. Its size is fixed at construction, so if
	 * schedules grows later, get(position) throws for the new rows.
	 */
	public List<Boolean> mChecked;
	private Handler mHandler;

	public ScheduleAdapter(Context context, List<Schedule> schedules,Handler mHandler) {
		this.context = context;
		this.schedules = schedules;
		this.mHandler=mHandler;
		mChecked = new ArrayList<Boolean>();
		// For example, 4 schedules give [false, false, false, false], so no row starts ticked.
		for (int i = 0; i < schedules.size(); i++) {
			mChecked.add(false);
		}
	}

	@Override
	public int getCount() {
		return schedules.size();
	}

	@Override
	public Object getItem(int position) {
		return schedules.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.yundanfenfa_list_item, null);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.yundanfenfa_item_checkbox);
			holder.id = (TextView) convertView
					.findViewById(R.id.yundanfenfa_item_id_text);
			holder.income = (TextView) convertView
					.findViewById(R.id.yundanfenfa_income_text);
			holder.volume = (TextView) convertView
					.findViewById(R.id.yundanfenfa_item_volume_text);
			holder.weight = (TextView) convertView
					.findViewById(R.id.yundanfenfa_item_weight_text);
			holder.name = (TextView) convertView
					.findViewById(R.id.yundanfenfa_item_name_text);
			holder.order = (TextView) convertView
					.findViewById(R.id.yundanfenfa_item_order_text);
			holder.state = (TextView) convertView
					.findViewById(R.id.yundanfenfa_item_state_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This runs on every bind to overwrite the recycled row's old tick. An OnClickListener
		// does not fire on setChecked, so it sends no message.
		holder.checkBox.setChecked(mChecked.get(position));
		holder.id.setText(schedules.get(position).getDispatchBillId());
		holder.income.setText(schedules.get(position).getAllIncome());
		holder.volume.setText(schedules.get(position).getPeicheSize());
		holder.weight.setText(schedules.get(position).getPeicheWeight());
		holder.name.setText(schedules.get(position).getCustomerNum());
		holder.order.setText(schedules.get(position).getOrderNum());
		// The text "null" means no car is assigned yet, and a fixed placeholder label is shown
		// instead.
		if(!schedules.get(position).getFirstActualCarno().equals("null"))
		holder.state.setText(schedules.get(position).getFirstActualCarno());
		else
		holder.state.setText("暂未分配");
		// Rebinding replaces the listener, so a recycled row always writes to its current
		// position. isChecked() already reflects the toggle when onClick runs.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				mChecked.set(position, cb.isChecked());
				mHandler.sendEmptyMessage(0);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private CheckBox checkBox;
		private TextView id;
		private TextView income;
		private TextView volume;
		private TextView weight;
		private TextView name;
		private TextView order;
		private TextView state;
	}

}
