/* Stand-in for lite-http (com.litesuits.http, obfuscated build): not served by any registry.
 * b = request.query.AbstractQueryBuilder. */
package com.litesuits.http.request.b;

import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.NonHttpParam;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 由模型对象中带 @HttpParam 的字段生成请求参数（AbstractQueryBuilder）。
 */
public abstract class b {

    /**
     * 把一个非简单类型的字段值转成参数文本。
     */
    protected abstract String buildValue(Object value);

    /**
     * 模型（含父类）中带 @HttpParam、值不为空的字段，按参数名 -> 文本。
     */
    public LinkedHashMap<String, String> buildPrimaryPairSafely(Object model) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<>();
        if (model == null) return pairs;
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> clazz = model.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            classes.add(clazz);
        }
        Collections.reverse(classes);
        for (Class<?> clazz : classes) {
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                if (field.getAnnotation(NonHttpParam.class) != null) continue;
                HttpParam param = field.getAnnotation(HttpParam.class);
                if (param == null) continue;
                try {
                    field.setAccessible(true);
                    Object value = field.get(model);
                    if (value == null) continue;
                    pairs.put(param.value(), isPrimitive(value) ? String.valueOf(value) : buildValue(value));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return pairs;
    }

    /**
     * 编码成 a=1&b=2 的查询串。
     */
    public String buildQuery(Object model) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : buildPrimaryPairSafely(model).entrySet()) {
                if (builder.length() > 0) builder.append('&');
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    protected static boolean isPrimitive(Object value) {
        return value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum;
    }
}
