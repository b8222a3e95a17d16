/*
 * Shows a list of Meaterial records in an expandable list, where every record is one group with
 * exactly one child. The group row shows the 1-based position, the name and the quantity. The
 * child row repeats the name and adds the quantity with its unit and the amount. Both views reuse
 * recycled rows through holder objects kept in the view tag, and both read the record from the
 * list by group position.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.Meaterial;

import java.util.List;

public class DDDetailAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<Meaterial> meaterials;
	
	public DDDetailAdapter(Context context,List<Meaterial> meaterials){
		this.context=context;
		this.meaterials=meaterials;
	}
	
	@Override
	public int getGroupCount() {
		
		return meaterials.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		// Every group has exactly one detail row, whatever its position.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return meaterials.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
	
		// The child is the group's own record, because the detail row only shows more of its
		// fields.
		return meaterials.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
	
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		// Always 0 here, since the only child has childPosition 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if(convertView==null){
			holder=new GroupViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.dd_detail_group_item, null);
			holder.pos_tv=(TextView)convertView.findViewById(R.id.dd_detail_group_pos_text);
			holder.name_tv=(TextView)convertView.findViewById(R.id.dd_detail_group_name_text);
			holder.count_tv=(TextView)convertView.findViewById(R.id.dd_detail_group_count_text);
			convertView.setTag(holder);
		}else{
			holder=(GroupViewHolder) convertView.getTag();
		}
		
		// Positions start at zero, so the first group shows "1".
		holder.pos_tv.setText(String.valueOf(groupPosition+1));
		holder.name_tv.setText(meaterials.get(groupPosition).getMatnrName());
		holder.count_tv.setText(meaterials.get(groupPosition).getKwmeng()+"件");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if(convertView==null){
			holder=new ChildViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.dd_detail_child_item, null);
			holder.name=(TextView)convertView.findViewById(R.id.dd_detail_child_name_text);
			holder.model=(TextView)convertView.findViewById(R.id.dd_detail_child_model_text);
			holder.no=(TextView)convertView.findViewById(R.id.dd_detail_child_no_text);
			holder.unit_count=(TextView)convertView.findViewById(R.id.dd_detail_child_unit_count_text);
			holder.money=(TextView)convertView.findViewById(R.id.dd_detail_child_money_text);
			convertView.setTag(holder);
		}else{
			holder=(ChildViewHolder) convertView.getTag();
		}
		
		holder.name.setText(meaterials.get(groupPosition).getMatnrName());
		// Quantity and unit are joined with no space between them; for example quantity 5 and unit
		// PC give "5PC".
		holder.unit_count.setText(String.valueOf(meaterials.get(groupPosition).getKwmeng())+meaterials.get(groupPosition).getMeins());
		holder.money.setText(meaterials.get(groupPosition).getKwert()+"元");
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
	
		// Detail rows only display data and do not react to selection.
		return false;
	}

	private class GroupViewHolder{
		private TextView pos_tv,name_tv,count_tv;
	}
	
	private class ChildViewHolder{
		private TextView name,model,no,unit_count,money;
	}
}
