/*
 * Data holder for a class's detail: course id, name, picture, type, description, creation date,
 * resource count and a path flag. It is Serializable, so a whole instance can be passed in a
 * Bundle or Intent.
 */
package com.galdarix.liip.driver.school.bean;

import java.io.Serializable;

/**
 * 班级详情
 */
public class SchoolSelectClassInfo implements Serializable {

    /**
     * The only id held here; this class has no goods id field.
     */
    private int courseId;
    private String goodsName;
    private String goodsPic;
    private String typeName;
    private String courseDescript;
    private String createDate;
    /**
     * Zero when the reply leaves it out.
     */
    private int resourceCount;
    /**
     * False unless the reply sets it.
     */
    private boolean enablePath;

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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCourseDescript() {
        return courseDescript;
    }

    public void setCourseDescript(String courseDescript) {
        this.courseDescript = courseDescript;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getResourceCount() {
        return resourceCount;
    }

    public void setResourceCount(int resourceCount) {
        this.resourceCount = resourceCount;
    }

    public boolean isEnablePath() {
        return enablePath;
    }

    public void setEnablePath(boolean enablePath) {
        this.enablePath = enablePath;
    }
}
