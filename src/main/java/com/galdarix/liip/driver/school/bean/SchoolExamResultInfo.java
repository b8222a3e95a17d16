/*
 * Exam result for one plan: plan id and name, score, pass mark, best score, state, type name, a
 * record url and the list of attempts. recordList uses the same child type as the items of
 * SchoolExamResultGroupInfo, so it carries everything a group row needs plus the url.
 */
package com.galdarix.liip.driver.school.bean;

import java.util.List;

/**
 * 考试成绩
 */
public class SchoolExamResultInfo {

    private int planId;
    private String planName;
    private float planPoint;
    private float planPassPoint;
    private float maxPoint;
    /**
     * A raw int; no meaning is assigned to its values here.
     */
    private int state;
    private String typeName;
    /**
     * Kept as received and null if the reply omits it.
     */
    private String recordUrl;
    /**
     * Null rather than empty when the reply has no list, so check for null before iterating.
     */
    private List<SchoolExamResultChildInfo> recordList;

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

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public List<SchoolExamResultChildInfo> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<SchoolExamResultChildInfo> recordList) {
        this.recordList = recordList;
    }
}
