/*
 * Describes how one sync table maps to JSON: its topic and table name, the property-to-column
 * names, and nested sub-table mappings, which may be attached to the parent as arrays.
 */
package com.milavan.wireless.cdss.orm.model;

import java.util.Map;

/**
 * 以JSON方式读写同步数据时，描述表与JSON之间的映射
 */
public interface DBMappingProtocol {

    /**
     * 数据所属的topic
     */
    String getTopicName();

    String getTableName();

    /**
     * JSON属性名 -> 表列名
     */
    Map<String, String> getPropertyColumnMap();

    /**
     * JSON属性名 -> 子表的映射
     */
    Map<String, DBMappingProtocol> getPropertySubDOMap();

    /**
     * 作为子表时，是否以数组形式挂在父对象上
     */
    boolean isArrayAsSubItem();
}
