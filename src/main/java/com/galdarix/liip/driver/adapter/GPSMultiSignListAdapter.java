/*
 * Shows orders as an expandable list: each GPSMultiSignListData is a group row with a checkbox and
 * its getBstkd text, and each entry of its getMaterials list is a child row showing getAdd1 and
 * getKwmeng. The adapter keeps a reference to the caller's list rather than a copy, so the
 * caller's changes appear after notifyDataSetChanged. Ticking a group's checkbox toggles that
 * item's checked state, redraws the list and sends message 1 to the supplied Handler, so the owner
 * can react to the new selection.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.GPSMultiSignListData;

import java.util.List;

public class GPSMultiSignListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<GPSMultiSignListData> gpsMultiSignListDatas;
    /**
     * Must be non-null, since every group checkbox click sends message 1 to it.
     */
    private Handler mHandler;

    public GPSMultiSignListAdapter(Context context, List<GPSMultiSignListData> gpsMultiSignListDatas,Handler handler) {
        this.context = context;
        this.gpsMultiSignListDatas = gpsMultiSignListDatas;
        this.mHandler = handler;
    }

    @Override
    public int getGroupCount() {
        return gpsMultiSignListDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return gpsMultiSignListDatas.get(groupPosition).getMaterials().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return gpsMultiSignListDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return gpsMultiSignListDatas.get(groupPosition).getMaterials().get(childPosition);
    }

    /**
     * Ids are bare positions, so they shift when the list changes; hasStableIds returning false
     * matches that.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids repeat across groups (the first child of every group is 0), so only the pair with
     * the group position identifies a row.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A row is inflated only when there is none to recycle; a recycled row reuses the holder
        // stored in its tag and skips the findViewById lookups.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from( context ).inflate( R.layout.gps_multi_sign_list_group_item, null );
            holder.checkBox=(CheckBox)convertView.findViewById( R.id.gps_multi_sign_list_group_item_cb );
            holder.textView=(TextView)convertView.findViewById( R.id.gps_multi_sign_list_group_item_tv );
            convertView.setTag( holder );
        }else {
             holder=(GroupViewHolder) convertView.getTag();
        }

        holder.textView.setText( gpsMultiSignListDatas.get( groupPosition ).getBstkd() );
        // The tick comes from the model on every bind, so a recycled row never keeps the tick of
        // the group it showed before.
        holder.checkBox.setChecked( gpsMultiSignListDatas.get( groupPosition ).isChecked() );
        // A new listener replaces the old one on every bind, so a clicked checkbox always acts on
        // the group this row now shows.
        holder.checkBox.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage( 1 );
                // The model is toggled rather than read from the CheckBox, so it stays the source
                // of the tick; notifyDataSetChanged then rebinds every visible row from it.
                gpsMultiSignListDatas.get( groupPosition ).toggle();
                notifyDataSetChanged();
            }
        } );
        return convertView;
    }


    private class GroupViewHolder{
        private CheckBox checkBox;
        private TextView textView;
    }
    private class ChildViewHolder{
        private TextView name;
        private TextView count;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from( context ).inflate( R.layout.gps_multi_sign_list_child_item, null );
            holder.name=(TextView)convertView.findViewById( R.id.name );
            holder.count=(TextView)convertView.findViewById( R.id.count );
            convertView.setTag( holder );
        }else {
            holder=(ChildViewHolder)convertView.getTag();
        }
        // Both texts are looked up by group and child position on each bind, so recycled child
        // rows always show the current material.
        holder.name.setText( gpsMultiSignListDatas.get( groupPosition ).getMaterials().get( childPosition ).getAdd1() );
        holder.count.setText( gpsMultiSignListDatas.get( groupPosition ).getMaterials().get( childPosition ).getKwmeng() );
        return convertView;
    }

    /**
     * Returning false means the list does not treat material rows as selectable children.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
