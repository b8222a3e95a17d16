/*
 * Immutable record of an emoticon's escape key, display name and drawable resource id. toString
 * puts the name before the key; for example, the /:-P entry prints as 调皮/:-P.
 */
package com.milavan.wireless.im.ui.emoticon;

/**
 * 表情：文本中的转义串（以 "/:" 开头）与对应的图片资源
 */
public class Emoticon {

    private final String key;

    private final String name;

    private final int resId;

    public Emoticon(String key, String name, int resId) {
        this.key = key;
        this.name = name;
        this.resId = resId;
    }

    public String getKey() {
        return key;
    }

    public int getResId() {
        return resId;
    }

    @Override
    public String toString() {
        return name + key;
    }
}
