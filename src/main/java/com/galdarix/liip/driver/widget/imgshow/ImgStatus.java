package com.galdarix.liip.driver.widget.imgshow;

/**
 * 描述：图片状态<br>
 */

public class ImgStatus {
    /**
     * 添加图片
     */
    public static final int IMG_ADD = 0;
    /**
     * 本地图片
     */
    public static final int IMG_LOCAL = 1;

    /**
     * 上传成功图片
     */
    public static final int IMG_SUC = 3;


}
