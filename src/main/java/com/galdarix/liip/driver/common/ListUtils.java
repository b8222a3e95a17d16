/*
 * Null-safe list length: getSize gives 0 for a null list, and size simply forwards to getSize.
 */
package com.galdarix.liip.driver.common;

import java.util.List;

/**
 * 列表工具
 */
public class ListUtils {

    /**
     * 列表长度，列表为null时返回0
     */
    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static int size(List<?> list) {
        return getSize(list);
    }
}
