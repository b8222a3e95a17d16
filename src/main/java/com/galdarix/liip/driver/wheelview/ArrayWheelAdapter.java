/*
 * Adapts an array to WheelAdapter, turning each element into text with String.valueOf. A null
 * array counts as empty, and an out-of-range index returns null.
 */
package com.galdarix.liip.driver.wheelview;

/**
 * 数组数据源
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    @Override
    public String getItem(int index) {
        if (items != null && index >= 0 && index < items.length) {
            return String.valueOf(items[index]);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }
}
