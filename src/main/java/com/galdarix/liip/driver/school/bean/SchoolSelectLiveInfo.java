/*
 * Holds one course record as mutable fields with plain getters and setters. Values go in and come
 * out unchanged, with 0, false or null until set. Compared with SchoolSelectFaceInfo, it adds
 * courseIntro, createDate and webcastID. It lacks applyCount, courseSponsor, coursePlace,
 * coursePoint, courseTarget, courseBenefit and standardMode.
 */
package com.galdarix.liip.driver.school.bean;

public class SchoolSelectLiveInfo {

    private String courseDescript;
    private int courseId;
    /**
     * Kept apart from courseDescript. Setting one never fills the other.
     */
    private String courseIntro;
    private int courseLength;
    private String courseProgram;
    private boolean courseRequired;
    private String courseTeacher;
    private String courseTime;
    /**
     * A string like the open dates. No date format is enforced.
     */
    private String createDate;
    private int goodsId;
    private String goodsName;
    private String goodsOpenBegin;
    private String goodsOpenEnd;
    private String goodsPic;
    private String typeName;
    /**
     * The accessors spell the capital suffix the same way. Because the first letter is lower case,
     * bean introspection names the property webcastID.
     */
    private String webcastID;

    public String getCourseDescript() {
        return courseDescript;
    }

    public void setCourseDescript(String courseDescript) {
        this.courseDescript = courseDescript;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getCourseLength() {
        return courseLength;
    }

    /**
     * Stored as given, so 0 or a negative value passes through unchecked.
     */
    public void setCourseLength(int courseLength) {
        this.courseLength = courseLength;
    }

    public String getCourseProgram() {
        return courseProgram;
    }

    public void setCourseProgram(String courseProgram) {
        this.courseProgram = courseProgram;
    }

    public boolean isCourseRequired() {
        return courseRequired;
    }

    public void setCourseRequired(boolean courseRequired) {
        this.courseRequired = courseRequired;
    }

    public String getCourseTeacher() {
        return courseTeacher;
    }

    public void setCourseTeacher(String courseTeacher) {
        this.courseTeacher = courseTeacher;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsOpenBegin() {
        return goodsOpenBegin;
    }

    public void setGoodsOpenBegin(String goodsOpenBegin) {
        this.goodsOpenBegin = goodsOpenBegin;
    }

    public String getGoodsOpenEnd() {
        return goodsOpenEnd;
    }

    public void setGoodsOpenEnd(String goodsOpenEnd) {
        this.goodsOpenEnd = goodsOpenEnd;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    /**
     * Returns null until setCourseIntro runs.
     */
    public String getCourseIntro() {
        return courseIntro;
    }

    public void setCourseIntro(String courseIntro) {
        this.courseIntro = courseIntro;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getWebcastID() {
        return webcastID;
    }

    public void setWebcastID(String webcastID) {
        this.webcastID = webcastID;
    }
}
