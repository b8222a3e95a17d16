/*
 * Holds one course record as mutable fields with plain getters and setters. It implements
 * Serializable, so instances can go through Java object serialization. Every field is an int,
 * boolean or String, and all of these serialize by default, so the whole object serializes with no
 * extra code. Values are stored and returned unchanged, and unset fields read as 0, false or null.
 */
package com.galdarix.liip.driver.school.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a member changes that value. A stream written before such a change then
 * fails to read, with InvalidClassException.
 */
public class SchoolSelectNetInfo implements Serializable{

    private int goodsId;
    private int courseId;
    private String goodsName;
    private String goodsPic;
    private boolean courseRequired;
    private String goodsOpenBegin;
    private String goodsOpenEnd;
    private int coursePoint;
    private int courseLength;
    private String standardMode;
    /**
     * A single string, where SchoolLearnFaceInfo keeps a whole CourseExamBean object.
     */
    private String examName;
    private String courseDescript;
    private String courseTarget;
    private String courseBenefit;
    private String courseProgram;
    private String typeName;
    /**
     * Free text. No allowed set of values is checked.
     */
    private String status;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    /**
     * Defaults to false. The is-prefix keeps the bean property name courseRequired.
     */
    public boolean isCourseRequired() {
        return courseRequired;
    }

    public void setCourseRequired(boolean courseRequired) {
        this.courseRequired = courseRequired;
    }

    public String getGoodsOpenBegin() {
        return goodsOpenBegin;
    }

    /**
     * Stored as a raw string. Nothing compares it with goodsOpenEnd.
     */
    public void setGoodsOpenBegin(String goodsOpenBegin) {
        this.goodsOpenBegin = goodsOpenBegin;
    }

    public String getGoodsOpenEnd() {
        return goodsOpenEnd;
    }

    public void setGoodsOpenEnd(String goodsOpenEnd) {
        this.goodsOpenEnd = goodsOpenEnd;
    }

    public int getCoursePoint() {
        return coursePoint;
    }

    public void setCoursePoint(int coursePoint) {
        this.coursePoint = coursePoint;
    }

    public int getCourseLength() {
        return courseLength;
    }

    /**
     * Any int is accepted, including 0 or a negative value.
     */
    public void setCourseLength(int courseLength) {
        this.courseLength = courseLength;
    }

    public String getStandardMode() {
        return standardMode;
    }

    public void setStandardMode(String standardMode) {
        this.standardMode = standardMode;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getCourseDescript() {
        return courseDescript;
    }

    public void setCourseDescript(String courseDescript) {
        this.courseDescript = courseDescript;
    }

    public String getCourseTarget() {
        return courseTarget;
    }

    public void setCourseTarget(String courseTarget) {
        this.courseTarget = courseTarget;
    }

    public String getCourseBenefit() {
        return courseBenefit;
    }

    public void setCourseBenefit(String courseBenefit) {
        this.courseBenefit = courseBenefit;
    }

    public String getCourseProgram() {
        return courseProgram;
    }

    public void setCourseProgram(String courseProgram) {
        this.courseProgram = courseProgram;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
