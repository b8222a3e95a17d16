/*
 * Reflection accessors for entity fields: they read and write fields, making non-public ones
 * accessible first, and extract the key, UUID and element types used by the mapping code. Writes
 * go through DataUtil.convert so raw database values fit the field's type.
 */
package com.milavan.wireless.cdss.orm.util;

import com.milavan.wireless.cdss.orm.model.Property;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class FieldUtil {

    private FieldUtil() {
    }

    public static Object get(Field field, Object obj) throws IllegalAccessException {
        // setAccessible is needed for private entity fields; the check avoids repeating it.
        if (!field.isAccessible()) {
            field.setAccessible(true);
        }
        return field.get(obj);
    }

    /**
     * 赋值，按字段类型转换数字和字符串
     */
    public static void set(Field field, Object obj, Object value) throws IllegalAccessException {
        if (!field.isAccessible()) {
            field.setAccessible(true);
        }
        // Converting first lets a Long column value land in an int field; a null for a primitive
        // would make Field.set throw, which is why injectDataToObject skips such values.
        field.set(obj, DataUtil.convert(value, field.getType()));
    }

    /**
     * 实体的DORADO_UUID值
     */
    public static Object getUUIDKeyObject(Property uuidProperty, Object entity) throws IllegalAccessException {
        if (uuidProperty == null || entity == null) {
            return null;
        }
        Object value = get(uuidProperty.field, entity);
        // The UUID is returned in string form, so a numeric field holding 42 yields "42".
        return value == null ? null : String.valueOf(value);
    }

    /**
     * 已赋值的主键，未赋值(null或不大于0)时返回null
     */
    public static Object getAssignedKeyObject(Property key, Object entity) throws IllegalAccessException {
        if (key == null || entity == null) {
            return null;
        }
        Object value = get(key.field, entity);
        if (value == null) {
            return null;
        }
        // Numbers of zero or less count as unassigned, so a primitive long key left at 0 is
        // treated as missing, as is an empty string.
        if (value instanceof Number && ((Number) value).longValue() <= 0) {
            return null;
        }
        if (value instanceof String && ((String) value).length() == 0) {
            return null;
        }
        return value;
    }

    /**
     * 集合字段的元素类型
     */
    public static Class<?> getGenericType(Field field) {
        Type type = field.getGenericType();
        // Only the first type argument is used, and only when it is a plain class: List<Foo> gives
        // Foo, while a raw List, a wildcard or a type variable gives null.
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (args.length > 0 && args[0] instanceof Class) {
                return (Class<?>) args[0];
            }
        }
        return null;
    }

    /**
     * 数组字段的元素类型
     */
    public static Class<?> getComponentType(Field field) {
        // Null when the field's type is not an array.
        return field.getType().getComponentType();
    }
}
