/*
 * Binds an expandable two-level list of exam results on top of the thoughtbot
 * ExpandableRecyclerViewAdapter. Each group row is one exam entry drawn by
 * SchoolExamResultGroupHolder, and its children are single attempts drawn by
 * SchoolExamResultChildHolder. The library calls the create methods to inflate rows and the bind
 * methods with the owning group. This adapter only casts the data and forwards it, and the holders
 * do all the formatting.
 */
package com.galdarix.liip.driver.school.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.school.bean.SchoolExamResultChildInfo;
import com.galdarix.liip.driver.school.bean.SchoolExamResultGroupInfo;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class SchoolExamResultAdapter extends ExpandableRecyclerViewAdapter<SchoolExamResultGroupHolder, SchoolExamResultChildHolder> {

    /**
     * The library keeps the groups list, tracks which groups are expanded and maps flat positions
     * to group and child indexes. The casts in the bind methods expect SchoolExamResultGroupInfo
     * elements whose items are SchoolExamResultChildInfo.
     */
    public SchoolExamResultAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    @Override
    public SchoolExamResultGroupHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_item_result_group, parent, false);
        SchoolExamResultGroupHolder holder = new SchoolExamResultGroupHolder(view);
        return holder;
    }

    @Override
    public SchoolExamResultChildHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_item_result_child, parent, false);
        SchoolExamResultChildHolder holder = new SchoolExamResultChildHolder(view);
        return holder;
    }

    @Override
    public void onBindChildViewHolder(SchoolExamResultChildHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // childIndex counts within this group, so it indexes straight into the group's item list;
        // the third attempt under a group arrives as childIndex 2.
        SchoolExamResultGroupInfo groupInfo = (SchoolExamResultGroupInfo) group;
        SchoolExamResultChildInfo childInfo = (SchoolExamResultChildInfo) groupInfo.getItems().get(childIndex);
        holder.setChildText(childInfo);
    }

    @Override
    public void onBindGroupViewHolder(SchoolExamResultGroupHolder holder, int flatPosition, ExpandableGroup group) {
        // The holder checks the group type itself, so an ExpandableGroup of any other type leaves
        // the row's texts as they were.
        holder.setGroupText(group);
    }
}
