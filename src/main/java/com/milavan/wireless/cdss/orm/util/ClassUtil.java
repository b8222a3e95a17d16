/*
 * Reflection helpers that create entity instances and empty collections and classify field types
 * as collections or arrays, as used when building table mappings and filling relation fields.
 */
package com.milavan.wireless.cdss.orm.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ClassUtil {

    private ClassUtil() {
    }

    /**
     * 用无参构造函数(可以是私有的)创建实例
     */
    public static <T> T newInstance(Class<T> claxx)
            throws IllegalAccessException, InvocationTargetException, InstantiationException {
        try {
            // getDeclaredConstructor finds a no-arg constructor of any visibility, and
            // setAccessible lets a private one be called.
            Constructor<T> constructor = claxx.getDeclaredConstructor();
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            // A missing no-arg constructor is reported as InstantiationException, one of the
            // checked exceptions already declared.
            throw new InstantiationException(claxx.getName() + " has no default constructor");
        }
    }

    public static boolean isCollection(Class<?> claxx) {
        return Collection.class.isAssignableFrom(claxx);
    }

    public static boolean isArray(Class<?> claxx) {
        return claxx.isArray();
    }

    /**
     * 为集合类型的字段创建一个空集合
     */
    public static Object newCollectionForField(Field field) throws IllegalAccessException, InstantiationException {
        Class<?> type = field.getType();
        // A concrete field type such as LinkedList is instantiated directly through its no-arg
        // constructor.
        if (!type.isInterface() && !java.lang.reflect.Modifier.isAbstract(type.getModifiers())) {
            return type.newInstance();
        }
        // An interface or abstract Set type gets a HashSet.
        if (Set.class.isAssignableFrom(type)) {
            return new HashSet<Object>();
        }
        if (List.class.isAssignableFrom(type) || type == Collection.class) {
            // ArrayList is used when the field can hold it; otherwise a LinkedList, e.g. a field
            // typed AbstractSequentialList.
            return type.isAssignableFrom(ArrayList.class) ? new ArrayList<Object>() : new LinkedList<Object>();
        }
        // Other abstract types, such as Queue, are rejected.
        throw new InstantiationException("Unsupported collection type " + type);
    }
}
