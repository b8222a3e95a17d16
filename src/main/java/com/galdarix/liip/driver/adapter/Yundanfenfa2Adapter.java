/*
 * Binds a list of Schedule objects to a two-level expandable list. Each Schedule is a group row
 * with a check box and summary figures, and its items, cast to PaichengItem, are the child rows. A
 * parallel mChecked list holds one flag per group: the group check box writes it, and getGroupView
 * reads it back on every bind, so the checked state survives view recycling. After each toggle the
 * adapter sends an empty message with what = 0 to the Handler passed in, and the owner reads
 * mChecked to see the result. Both row kinds reuse inflated views through holder objects stored as
 * view tags.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.PaichengItem;
import com.galdarix.liip.driver.model.Schedule;

import java.util.ArrayList;
import java.util.List;

public class Yundanfenfa2Adapter extends BaseExpandableListAdapter {

	private Context context;
	private List<Schedule> schedules;
	/**
	 * Public so the owner can read which groups are checked; index i matches schedules index i.
	 */
	public List<Boolean> mChecked;
	private Handler mHandler;


	public Yundanfenfa2Adapter(Context context, List<Schedule> schedules,Handler mHandler) {
		this.context = context;
		this.schedules = schedules;
		this.mHandler = mHandler;
		// Filled once with one false per schedule, so lookups by group position assume schedules
		// keeps the size it had at construction.
		mChecked = new ArrayList<Boolean>();
		for (int i = 0; i < schedules.size(); i++) {
			mChecked.add(false);
		}
	}

	@Override
	public int getGroupCount() {
		return schedules.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return schedules.get(groupPosition).getItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return schedules.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return schedules.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions serve as ids, which fits hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only childPosition is used, so child ids repeat across groups.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the layout root's own layout parameters are not
			// applied. The holder caches the view lookups so a reused row skips findViewById.
			convertView = LayoutInflater.from(context).inflate(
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
		// Set from mChecked on every bind, because a reused row still shows the state of whichever
		// group it displayed before.
		holder.checkBox.setChecked(mChecked.get(groupPosition));
		holder.id.setText(schedules.get(groupPosition).getDispatchBillId());
		holder.income.setText(schedules.get(groupPosition).getAllIncome());
		holder.volume.setText(schedules.get(groupPosition).getPeicheSize());
		holder.weight.setText(schedules.get(groupPosition).getPeicheWeight());
		holder.name.setText(schedules.get(groupPosition).getCustomerNum());
		holder.order.setText(schedules.get(groupPosition).getOrderNum());
		// Compares with the four-character text "null", which marks a missing car number; in that
		// case a fixed not-yet-assigned label is shown instead.
		if(!schedules.get(groupPosition).getFirstActualCarno().equals("null")){
			holder.state.setText(schedules.get(groupPosition).getFirstActualCarno());
		}else{
			holder.state.setText("暂未分配");
		}
		
		final int pos = groupPosition;
		// A new listener is set on every bind so it captures this call's group position; a reused
		// row would otherwise write into its previous group's flag. By the time onClick runs the
		// box has already toggled, so isChecked() is the new value.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				mChecked.set(pos, cb.isChecked());
				mHandler.sendEmptyMessage(0);
			}
		});

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if(convertView == null){
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fenbao_peichedan_list_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.wei_list_item_order_img);
			holder.orderId = (TextView) convertView.findViewById(R.id.wei_dd_list_item_orderId_text);
			holder.customeraddr = (TextView) convertView.findViewById(R.id.wei_dd_list_item_customeraddr_text);
			holder.customername = (TextView) convertView.findViewById(R.id.wei_dd_list_item_customername_text);
			holder.predt = (TextView) convertView.findViewById(R.id.wei_dd_list_item_order_predt_text);
			holder.order_states = (TextView) convertView.findViewById(R.id.wei_dd_list_item_order_states_text);
			convertView.setTag(holder);
		}else{
			holder = (ChildViewHolder) convertView.getTag();
		}
		
		// Ids "1", "1001", "4" and "3" each pick their own drawable; any other id sets nothing, so
		// the image keeps its earlier background.
		if (((PaichengItem)schedules.get(groupPosition).getItems().get(childPosition)).getExternalSystemId()
				.equals("1")) {
			holder.img.setBackgroundResource(R.drawable.sysicon1);
		} else if (((PaichengItem)schedules.get(groupPosition).getItems().get(childPosition)).getExternalSystemId()
				.equals("1001")) {
			holder.img.setBackgroundResource(R.drawable.sysicon1001);
		} else if (((PaichengItem)schedules.get(groupPosition).getItems().get(childPosition)).getExternalSystemId()
				.equals("4")) {
			holder.img.setBackgroundResource(R.drawable.sysicon4);
		} else if (((PaichengItem)schedules.get(groupPosition).getItems().get(childPosition)).getExternalSystemId()
				.equals("3")) {
			holder.img.setBackgroundResource(R.drawable.sysicon3);
		}
		
		holder.orderId.setText(((PaichengItem)schedules.get(groupPosition).getItems().get(childPosition)).getTrackBillId());
		holder.customeraddr.setText(((PaichengItem)schedules.get(groupPosition).getItems().get(childPosition)).getCustomerAddr());
		// As in the group row, the text "null" means the field is absent: the assignee is shown
		// empty and the time label is shown with nothing after it.
		if(!((PaichengItem)schedules.get(groupPosition).getItems().get(childPosition)).getAssignPeople().equals("null")){
			holder.customername.setText(((PaichengItem)schedules.get(groupPosition).getItems().get(childPosition)).getAssignPeople());
		}else{
			holder.customername.setText("");
		}
		if(!((PaichengItem)schedules.get(groupPosition).getItems().get(childPosition)).getOrderPreDt().equals("null")){
			holder.predt.setText("配车时间："+((PaichengItem)schedules.get(groupPosition).getItems().get(childPosition)).getOrderPreDt());
		}else{
			holder.predt.setText("配车时间：");
		}
		// Status codes are mapped to display labels; for example "TBST.LOAD.0000" becomes the
		// loaded label, and a code not listed is shown as received.
		String string = ((PaichengItem)schedules.get(groupPosition).getItems().get(childPosition)).getOrderStatus();
		if(string.equals("TBST.EMPTY.0000")){
			string = "未配车";
		}else if(string.equals("TBST.RETURN.0000")){
			string = "退回";
		}else if(string.equals("TBST.LOAD.0000")){
			string = "已配车";
		}else if(string.equals("TBST.DELIVER.0000")){
			string = "在途";
		}else if(string.equals("TBST.SIGN.0000")){
			string = "已签收";
		}else if(string.equals("TBST.DELAY.0000")){
			string = "已送达未签收";
		}
		holder.order_states.setText(string);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false makes child rows unselectable, so the list does not deliver child click
		// events.
		return false;
	}

	/**
	 * Group row views, stored with setTag at inflation and read back with getTag when the row is
	 * reused.
	 */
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

	
	/**
	 * Same role for child rows, which use their own layout.
	 */
	private class ChildViewHolder {
		private ImageView img;
		private TextView orderId;
		private TextView customername;
		private TextView predt;
		private TextView customeraddr;
		private TextView order_states;
	}
}
