package com.galdarix.liip.driver.widget.imgshow;

/**
 * 监听器
 */
public interface ImageShowListener {
    //添加图片
    void AddListener();

    //删除图片
    void DeleteListener(int pos);
}
