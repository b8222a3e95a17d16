/*
 * Data holder for one row of the course selection list: goods id, name, picture, type and required
 * flag, with plain getters and setters.
 */
package com.galdarix.liip.driver.school.bean;

/**
 * 选课列表项
 */
public class SchoolSelectListInfo {

    /**
     * Spelled goodsId, while ClassDirectoryInfo uses goodsid, so a name-based mapper fills each
     * from a different key.
     */
    private int goodsId;
    private String goodsName;
    private String goodsPic;
    private String typeName;
    private boolean courseRequired;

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
}
