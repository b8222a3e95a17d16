/*
 * A mutable holder for one image: its path, the path of its watermarked copy, an integer state and
 * a string flag, with plain getters and setters and no validation.
 */
package com.galdarix.liip.driver.widget.imgshow;

/**
 * 图片信息
 */
public class ImageInfo {

    // 图片路径（本地或网络）
    private String path;
    // 加水印后的图片路径
    private String waterPath;
    // 图片状态，见 ImgStatus
    private int state;
    private String flag;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getWaterPath() {
        return waterPath;
    }

    public void setWaterPath(String waterPath) {
        this.waterPath = waterPath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
