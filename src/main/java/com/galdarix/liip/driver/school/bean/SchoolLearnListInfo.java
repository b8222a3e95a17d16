/*
 * Data holder for one entry in the user's own study list: goods id, name, picture, required flag,
 * open period, progress, resource count and status. It has one getter and setter per field and no
 * logic, so every value is exactly what was set.
 */
package com.galdarix.liip.driver.school.bean;

/**
 * 我的学习列表项
 */
public class SchoolLearnListInfo {

    private int goodsId;
    private String goodsName;
    private String goodsPic;
    private boolean courseRequired;
    /**
     * The open period is two raw strings; no date parsing happens here.
     */
    private String goodsOpenBegin;
    private String goodsOpenEnd;
    /**
     * A double with no range or scale enforced here.
     */
    private double progress;
    private int resourceCount;
    /**
     * A free string, unlike the int state used by the exam-result classes.
     */
    private String status;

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

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public boolean isCourseRequired() {
        return courseRequired;
    }

    public void setCourseRequired(boolean courseRequired) {
        this.courseRequired = courseRequired;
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

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public int getResourceCount() {
        return resourceCount;
    }

    public void setResourceCount(int resourceCount) {
        this.resourceCount = resourceCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
