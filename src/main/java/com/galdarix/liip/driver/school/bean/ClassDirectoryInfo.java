/*
 * Mutable data holder for one course listed in a class directory: goods id, name, picture, type,
 * required flag, date range, and link sort and type. Each field has a plain getter and setter, and
 * nothing is validated or derived.
 */
package com.galdarix.liip.driver.school.bean;

/**
 * 班级目录（课程）
 */
public class ClassDirectoryInfo {

    private int goodsid;
    private String goodsName;
    private String goodsPic;
    private String typeName;
    /**
     * False by default when the reply leaves it out.
     */
    private boolean courseRequired;
    /**
     * beginDate and endDate are kept as the strings received; nothing here parses or orders them.
     */
    private String beginDate;
    private String endDate;
    /**
     * linkSort and linkType are carried exactly as received; this class gives them no meaning and
     * never compares them.
     */
    private long linkSort;
    private String linkType;

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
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

    public boolean isCourseRequired() {
        return courseRequired;
    }

    public void setCourseRequired(boolean courseRequired) {
        this.courseRequired = courseRequired;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public long getLinkSort() {
        return linkSort;
    }

    public void setLinkSort(long linkSort) {
        this.linkSort = linkSort;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }
}
