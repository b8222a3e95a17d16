/*
 * Wraps a title and a list of SchoolExamInfo children as an ExpandableGroup for the expandable
 * RecyclerView library.
 */
package com.galdarix.liip.driver.school.bean;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class SchoolExamMyGroupInfo extends ExpandableGroup<SchoolExamInfo> {
    public SchoolExamMyGroupInfo(String title, List<SchoolExamInfo> children) {
        super(title, children);
    }
}
