/*
 * One row in a multi-type list for viewing images. type decides the row's kind, and the fields
 * used depend on it: title for headers, imgList for image rows, fileName and fileUrl for file
 * rows.
 */
package com.galdarix.liip.driver.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * 图片查看列表项 1：标题 2：图片列表 3：文件
 */
public class ImgCheckDetailRVInfo implements MultiItemEntity {

    // 1：标题 2：图片列表 3：文件
    private int type;
    // 标题
    private String title;
    // 图片地址
    private List<String> imgList;
    // 文件名
    private String fileName;
    // 文件地址
    private String fileUrl;

    /**
     * The multi-type adapter reads this to pick a layout, so type has to be set before the item is
     * added; an unset type is 0, which matches none of 1 to 3.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list of image addresses itself, and null until it is set.
     */
    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
