/*
 * Converts message content to and from JSON with fastjson. A failed parse returns null and logs a
 * warning instead of throwing.
 */
package com.milavan.wireless.im.message.creator;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * 消息内容与JSON的转换
 */
public class Converter {

    private static final String TAG = "IM_CONVERTER";

    private Converter() {
    }

    /**
     * @return 解析失败或内容为空时返回null
     */
    public static <T extends MessageContent> T toMessageContent(String content, Class<T> type) {
        // Empty or null text, or a missing target type, returns null without parsing.
        if (TextUtils.isEmpty(content) || type == null) {
            return null;
        }
        try {
            return JSON.parseObject(content, type);
        } catch (Exception e) {
            Log.w(TAG, "parse message content fail: " + content, e);
            return null;
        }
    }

    public static String toJsonMessage(MessageContent content) {
        // Null content gives null instead of a JSON string.
        return content == null ? null : JSON.toJSONString(content);
    }
}
