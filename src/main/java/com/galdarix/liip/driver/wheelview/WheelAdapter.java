/*
 * The data source a WheelView reads for its item count and the text of each item.
 */
package com.galdarix.liip.driver.wheelview;

/**
 * 滚轮的数据源
 */
public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);
}
