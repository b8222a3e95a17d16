/*
 * Bundles one handover submission: vehicle and area, receiver name and phone, remark, the
 * paperless main id, sourceSn, and a list of MultiCaModel entries, each holding one CA's
 * materials. It forms the top of a three-level tree, MyCaModel to MultiCaModel to CAMaterial, and
 * the two outer levels implement Serializable, so the tree can be serialized as a whole when its
 * elements are serializable too.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;
import java.util.List;

public class MyCaModel implements Serializable {
    // 区域代码
    private String area;
    // 车牌号
    private String carno;
    // 多次CA信息
    private List<MultiCaModel> materials;
    // 无纸化交接主单ID
    private String paperLessMainId;
    // 交接备注
    private String remark;
    // 接收人手机
    private String shrmob;
    // 接收人姓名
    private String shrxm;
    /**
     * Every field except materials is a String, and no setter checks or trims its value.
     */
    private String sourceSn;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    /**
     * Null until set; the name matches MultiCaModel's own materials field, but this list holds
     * MultiCaModel entries, not single materials.
     */
    public List<MultiCaModel> getMaterials() {
        return materials;
    }

    public void setMaterials(List<MultiCaModel> materials) {
        this.materials = materials;
    }

    public String getPaperLessMainId() {
        return paperLessMainId;
    }

    public void setPaperLessMainId(String paperLessMainId) {
        this.paperLessMainId = paperLessMainId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShrmob() {
        return shrmob;
    }

    public void setShrmob(String shrmob) {
        this.shrmob = shrmob;
    }

    public String getShrxm() {
        return shrxm;
    }

    public void setShrxm(String shrxm) {
        this.shrxm = shrxm;
    }

    public String getSourceSn() {
        return sourceSn;
    }

    public void setSourceSn(String sourceSn) {
        this.sourceSn = sourceSn;
    }
}
