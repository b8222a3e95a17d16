/*
 * Null-safe emptiness checks: each overload treats null the same as an empty string, collection,
 * map or array, so callers need no separate null test.
 */
package com.milavan.wireless.cdss.orm.assit;

import java.util.Collection;
import java.util.Map;

public class Checker {

    private Checker() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] objects) {
        return objects == null || objects.length == 0;
    }
}
