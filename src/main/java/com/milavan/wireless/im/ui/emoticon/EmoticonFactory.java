/*
 * Singleton table of the sixteen built-in emoticons, built once when getInstance first runs. The
 * constructor fills an ordered list, a key-to-emoticon map, and the shortest and longest key
 * lengths in a single pass, then exposes the list read-only. Lookups by key tell whether a string
 * is an emoticon and which drawable to show. Null or unknown keys give false or 0.
 */
package com.milavan.wireless.im.ui.emoticon;

import com.milavan.wireless.im.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内置的基础表情
 */
public class EmoticonFactory {

    /**
     * Keeps the order in which the entries are added below; it is read-only after construction.
     */
    private final List<Emoticon> baseEmoticons;

    /**
     * Key-to-emoticon index used by both lookups; it stays private, so callers can only read it
     * through those methods.
     */
    private final Map<String, Emoticon> baseEmoticonMap = new HashMap<>();

    /**
     * Starts at Integer.MAX_VALUE so the first key always lowers it; with the keys below it ends
     * at 4, as for /:-( .
     */
    private int minBaseEmoticonKeyLength = Integer.MAX_VALUE;

    /**
     * With the keys below it ends at 5, as for /:^_^; the two bounds therefore span lengths 4 to
     * 5.
     */
    private int maxBaseEmoticonKeyLength = 0;

    private EmoticonFactory() {
        List<Emoticon> list = new ArrayList<>();
        list.add(new Emoticon("/:^_^", "微笑", R.drawable.im_emoticon_01));
        list.add(new Emoticon("/:^O^", "大笑", R.drawable.im_emoticon_02));
        list.add(new Emoticon("/:^$^", "害羞", R.drawable.im_emoticon_03));
        list.add(new Emoticon("/:-(", "难过", R.drawable.im_emoticon_04));
        list.add(new Emoticon("/:T_T", "流泪", R.drawable.im_emoticon_05));
        list.add(new Emoticon("/:-@", "生气", R.drawable.im_emoticon_06));
        list.add(new Emoticon("/:-O", "惊讶", R.drawable.im_emoticon_07));
        list.add(new Emoticon("/:;-)", "眨眼", R.drawable.im_emoticon_08));
        list.add(new Emoticon("/:-P", "调皮", R.drawable.im_emoticon_09));
        list.add(new Emoticon("/:8-)", "酷", R.drawable.im_emoticon_10));
        list.add(new Emoticon("/:-|", "无语", R.drawable.im_emoticon_11));
        list.add(new Emoticon("/:Zz", "睡觉", R.drawable.im_emoticon_12));
        list.add(new Emoticon("/:-*", "亲亲", R.drawable.im_emoticon_13));
        list.add(new Emoticon("/:x_x", "晕", R.drawable.im_emoticon_14));
        list.add(new Emoticon("/:-S", "尴尬", R.drawable.im_emoticon_15));
        list.add(new Emoticon("/:>_<", "抓狂", R.drawable.im_emoticon_16));

        for (Emoticon emoticon : list) {
            // A duplicate key would leave the later entry in the map while both entries stay in
            // the list.
            baseEmoticonMap.put(emoticon.getKey(), emoticon);
            minBaseEmoticonKeyLength = Math.min(minBaseEmoticonKeyLength, emoticon.getKey().length());
            maxBaseEmoticonKeyLength = Math.max(maxBaseEmoticonKeyLength, emoticon.getKey().length());
        }
        // Wrapped read-only, so callers of getBaseEmoticons cannot add, remove or reorder entries.
        baseEmoticons = Collections.unmodifiableList(list);
    }

    public static EmoticonFactory getInstance() {
        return Holder.instance;
    }

    public List<Emoticon> getBaseEmoticons() {
        return baseEmoticons;
    }

    public int getMinBaseEmoticonKeyLength() {
        return minBaseEmoticonKeyLength;
    }

    public int getMaxBaseEmoticonKeyLength() {
        return maxBaseEmoticonKeyLength;
    }

    public boolean isBaseEmoticon(String key) {
        // Null gives false. Only exact whole-key matches count, so /:-P matches but /:-Pxyz does
        // not.
        return key != null && baseEmoticonMap.containsKey(key);
    }

    /**
     * 表情转义串对应的图片资源，不是表情时返回 0
     */
    public int getBaseEmoticonResId(String key) {
        // Null and unknown keys both give 0; Android resource ids are never 0, so a real match
        // cannot be mistaken for a miss.
        Emoticon emoticon = key == null ? null : baseEmoticonMap.get(key);
        return emoticon == null ? 0 : emoticon.getResId();
    }

    /**
     * Holder idiom: the table is built once, when getInstance first touches Holder.
     */
    private static class Holder {
        private static final EmoticonFactory instance = new EmoticonFactory();
    }
}
