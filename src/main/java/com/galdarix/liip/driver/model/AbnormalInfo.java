/*
 * Describes one exception category by code and name, together with the reasons a driver can choose
 * under it. Each reason is a DetailListBean with its own code, name and flag, where the flag value
 * PX marks reasons that need a scan. All values are plain bean properties set through setters.
 */
package com.galdarix.liip.driver.model;

import java.util.List;

/**
 * 异常类型（含异常原因列表）
 */
public class AbnormalInfo {

    // 异常类型编码
    private String code;
    // 异常类型名称
    private String name;
    // 异常原因列表
    private List<DetailListBean> detailList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, not a copy, and null until it is set.
     */
    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<DetailListBean> detailList) {
        this.detailList = detailList;
    }

    /**
     * Static nested class, so reasons can be created without an AbnormalInfo instance.
     */
    public static class DetailListBean {

        // 异常原因编码
        private String code;
        // 异常原因名称
        private String name;
        // PX：需扫码
        private String flag;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFlag() {
            // Compare the flag with "PX" as a string; any other value, including null, lacks that
            // marking.
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
