/*
 * Wraps fastjson for the app. toJson serializes with a private config that embeds org.json objects
 * as raw JSON. The keyed read helpers parse the text as one JSON object through parse and pull a
 * single field. Empty text or a missing field gives null, false, 0 or an empty list, depending on
 * the helper. toBean and toList without a key convert the whole text instead.
 */
package com.galdarix.liip.driver.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * FastJson解析工具：json为JSON文本，key为其中的字段名
 */
public class FastJsonUtil {

    /**
     * org.json的JSONObject/JSONArray按原样输出（RrsHttp的参数中会放入这两种对象）
     */
    private static final ObjectSerializer ORG_JSON_SERIALIZER = new ObjectSerializer() {
        @Override
        public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
            if (object == null) {
                serializer.out.writeNull();
            } else {
                // The object's toString is its JSON text, so it is written unquoted as nested
                // JSON: a map holding an org.json.JSONObject with x=1 under key a serializes as
                // {"a":{"x":1}}.
                serializer.out.write(object.toString());
            }
        }
    };

    /**
     * A private config, so registering these serializers changes only calls made through this
     * class.
     */
    private static final SerializeConfig SERIALIZE_CONFIG = new SerializeConfig();

    static {
        SERIALIZE_CONFIG.put(org.json.JSONObject.class, ORG_JSON_SERIALIZER);
        SERIALIZE_CONFIG.put(org.json.JSONArray.class, ORG_JSON_SERIALIZER);
    }

    /**
     * 对象转JSON文本
     */
    public static String toJson(Object object) {
        return JSON.toJSONString(object, SERIALIZE_CONFIG);
    }

    public static String toJSONString(Object object) {
        return toJson(object);
    }

    private static JSONObject parse(String json) {
        // Only null or empty text is short-circuited; other text goes straight to the parser.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json);
    }

    /**
     * 取字段并转换为指定类型
     */
    public static <T> T fromJson(String json, String key, Type type) {
        JSONObject object = parse(json);
        if (object == null) {
            return null;
        }
        // getObject converts the field to the requested type, generic types included; a missing
        // field gives null.
        return object.getObject(key, type);
    }

    public static <T> T toBean(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }

    public static <T> T toBean(String json, String key, Class<T> clazz) {
        JSONObject object = parse(json);
        if (object == null) {
            return null;
        }
        return object.getObject(key, clazz);
    }

    public static boolean toBoolean(String json, String key) {
        JSONObject object = parse(json);
        // getBooleanValue turns a missing field into false, so absent and false look the same.
        return object != null && object.getBooleanValue(key);
    }

    /**
     * 取字段的文本，对象/数组字段返回其JSON文本，没有该字段时返回null
     */
    public static String toString(String json, String key) {
        JSONObject object = parse(json);
        if (object == null) {
            return null;
        }
        return object.getString(key);
    }

    public static int toInt(String json, String key) {
        JSONObject object = parse(json);
        // A missing field, like empty text, reads as 0.
        return object == null ? 0 : object.getIntValue(key);
    }

    /**
     * 取数组字段并转换为列表，没有该字段时返回空列表
     */
    public static <T> List<T> toList(String json, String key, Class<T> clazz) {
        JSONObject object = parse(json);
        if (object == null) {
            return new ArrayList<T>();
        }
        JSONArray array = object.getJSONArray(key);
        if (array == null) {
            return new ArrayList<T>();
        }
        // Each array element is converted to clazz.
        return array.toJavaList(clazz);
    }

    /**
     * JSON数组文本转换为列表
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<T>();
        }
        List<T> list = JSON.parseArray(json, clazz);
        // A null result from the parser is replaced, so callers always get a list.
        return list == null ? new ArrayList<T>() : list;
    }
}
