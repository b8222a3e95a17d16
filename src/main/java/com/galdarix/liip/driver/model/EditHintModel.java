/*
 * One input suggestion: toString returns str so a list adapter that shows toString displays the
 * text, while index keeps the item's position in the source list.
 */
package com.galdarix.liip.driver.model;

/**
 * 输入提示项（物料号及其在列表中的位置）
 */
public class EditHintModel {

    // 在列表中的位置
    private int index;
    // 提示文字
    private String str;

    @Override
    public String toString() {
        // Returns null when str has not been set.
        return str;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
