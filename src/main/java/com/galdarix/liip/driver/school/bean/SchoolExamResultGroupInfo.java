/*
 * One parent row of an expandable exam-results list. The ExpandableGroup base holds the title and
 * the child attempt records, and this class adds the plan id, name, scores, state and type. It
 * mirrors the scalar fields of SchoolExamResultInfo but has no record url. Having no no-arg
 * constructor, it must be built through the one below.
 */
package com.galdarix.liip.driver.school.bean;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * 考试成绩---父项（子项为每次考试记录）
 */
public class SchoolExamResultGroupInfo extends ExpandableGroup<SchoolExamResultChildInfo> {

    private int planId;
    private String planName;
    /**
     * Scores are floats, so fractional points such as 87.5 are kept.
     */
    private float planPoint;
    private float planPassPoint;
    private float maxPoint;
    private int state;
    private String typeName;

    /**
     * The title and items go to ExpandableGroup, which supplies the header text and children; the
     * other fields start at their defaults and are set afterwards.
     */
    public SchoolExamResultGroupInfo(String title, List<SchoolExamResultChildInfo> items) {
        super(title, items);
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public float getPlanPoint() {
        return planPoint;
    }

    public void setPlanPoint(float planPoint) {
        this.planPoint = planPoint;
    }

    public float getPlanPassPoint() {
        return planPassPoint;
    }

    public void setPlanPassPoint(float planPassPoint) {
        this.planPassPoint = planPassPoint;
    }

    public float getMaxPoint() {
        return maxPoint;
    }

    public void setMaxPoint(float maxPoint) {
        this.maxPoint = maxPoint;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
