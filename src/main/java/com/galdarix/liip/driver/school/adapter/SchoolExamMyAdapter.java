/*
 * Feeds a two-level list of the user's exams to the expandable RecyclerView library. Groups are
 * SchoolExamMyGroupInfo objects, and their children are SchoolExamInfo items. The library calls
 * the create methods to inflate group and child rows, and the bind methods with each row's group
 * and index, which are passed on to the holders.
 */
package com.galdarix.liip.driver.school.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.school.bean.SchoolExamInfo;
import com.galdarix.liip.driver.school.bean.SchoolExamMyGroupInfo;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * @describe :我的考试Adapter
 */

public class SchoolExamMyAdapter extends ExpandableRecyclerViewAdapter<SchoolExamMyGroupHolder, SchoolExamMyChildHolder> {

    public SchoolExamMyAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    @Override
    public SchoolExamMyGroupHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot set to false, because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_item_exam_group, parent, false);
        return new SchoolExamMyGroupHolder(view);
    }

    @Override
    public SchoolExamMyChildHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_item_exam_child, parent, false);
        return new SchoolExamMyChildHolder(view);
    }

    @Override
    public void onBindChildViewHolder(SchoolExamMyChildHolder child, int flatPosition,
                                      ExpandableGroup group, int childIndex) {
        // The cast assumes every group given to the constructor is a SchoolExamMyGroupInfo.
        // childIndex is forwarded so the holder can number rows within their group.
        final SchoolExamMyGroupInfo  expGroup = (SchoolExamMyGroupInfo) group;

        final SchoolExamInfo examInfo = expGroup.getItems().get(childIndex);
        child.setChildText(examInfo ,childIndex);
    }

    @Override
    public void onBindGroupViewHolder(SchoolExamMyGroupHolder holder, int flatPosition,
                                      ExpandableGroup group) {
        holder.setGroupText(group);
    }
}
