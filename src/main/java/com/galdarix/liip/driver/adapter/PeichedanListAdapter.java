/*
 * Drives a two-level expandable list. Each BidBillDetail is a group row showing its address, count
 * and date, and its Meaterial list supplies the child rows, each with a name and quantity. Group
 * and child ids are plain positions and are declared unstable, and children are reported as not
 * selectable. Group and child rows use separate layouts and separate holder classes.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.BidBillDetail;
import com.galdarix.liip.driver.model.Meaterial;

import java.util.List;

public class PeichedanListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<BidBillDetail> bidBillDetails;

	public PeichedanListAdapter(Context context,
			List<BidBillDetail> bidBillDetails) {
		this.context = context;
		this.bidBillDetails = bidBillDetails;

	}

	@Override
	public int getGroupCount() {
		return bidBillDetails.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// getMeaterials() must not be null for any group. An empty list gives a group that expands
		// to nothing.
		return bidBillDetails.get(groupPosition).getMeaterials().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return bidBillDetails.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return bidBillDetails.get(groupPosition).getMeaterials()
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child id is unique only within its group; child 0 of every group has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Because ids are positions, they cannot follow an item across data changes, so they are
		// declared unstable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.peichedan_group_list_item, null);
			holder.addr = (TextView) convertView
					.findViewById(R.id.peichedan_group_item_addr_text);
			holder.typeandcount = (TextView) convertView
					.findViewById(R.id.peichedan_group_item_type_and_count_text);
			holder.date = (TextView) convertView
					.findViewById(R.id.peichedan_group_item_date_text);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		holder.addr.setText(bidBillDetails.get(groupPosition).getAddress());

		// The count is suffixed with a unit character, so 3 shows as "3件".
		holder.typeandcount.setText(bidBillDetails.get(groupPosition)
				.getCount() + "件");
		holder.date.setText(bidBillDetails.get(groupPosition).getPreDate());

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.peichedan_child_list_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.peichedan_child_item_name_text);
			holder.count = (TextView) convertView
					.findViewById(R.id.peichedan_child_item_count_text);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		// The cast assumes every element is a Meaterial; any other element throws
		// ClassCastException here.
		holder.name
				.setText(((Meaterial) bidBillDetails.get(groupPosition).getMeaterials()
						.get(childPosition)).getMatnrName());

		holder.count.setText(((Meaterial) bidBillDetails.get(groupPosition).getMeaterials()
				.get(childPosition)).getKwmeng()
				+ "件");

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children count as disabled items, so taps on them are not delivered as item clicks.
		return false;
	}

	private class GroupViewHolder {
		private TextView addr;
		private TextView typeandcount;
		private TextView date;
	}

	private class ChildViewHolder {
		private TextView name;

		private TextView count;

	}

}
