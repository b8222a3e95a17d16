/*
 * Images grouped under one type name for viewing, where each ImgListBean pairs a file name with
 * its address.
 */
package com.galdarix.liip.driver.model;

import java.util.List;

/**
 * 图片查看：按类型分组的图片
 */
public class ImgCheckDetailInfo {

    // 类型名称
    private String type;
    // 图片列表
    private List<ImgListBean> imgList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, and null until it is set.
     */
    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }

    /**
     * Static nested class, so entries can be created on their own without an outer instance.
     */
    public static class ImgListBean {

        // 文件名
        private String name;
        // 地址
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
