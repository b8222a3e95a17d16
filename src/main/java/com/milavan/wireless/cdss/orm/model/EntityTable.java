/*
 * Reflected description of an entity's table, filled in by TableManager: the key, the ordinary
 * columns in the order they were found, relation fields, and the UUID and user-id properties,
 * which are normally also entries in pmap. Readers use findProperty to match result columns to
 * fields.
 */
package com.milavan.wireless.cdss.orm.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 实体类对应的表结构
 */
public class EntityTable {

    /**
     * 表名
     */
    public String name;

    /**
     * The entity class this mapping was built from.
     */
    public Class<?> claxx;

    /**
     * 自增主键 _ID
     */
    public Property key;

    /**
     * 列名 -> 属性(不含主键和关联字段)
     */
    public LinkedHashMap<String, Property> pmap = new LinkedHashMap<>();

    /**
     * 关联字段
     */
    public ArrayList<MapProperty> mappingList;

    /**
     * Null when the class has no UUID field; SQLBuilder's delete and relation queries read its
     * column.
     */
    private Property uuidProperty;
    private Property userIdProperty;

    public Property getUUIDProperty() {
        return uuidProperty;
    }

    public void setUUIDProperty(Property uuidProperty) {
        this.uuidProperty = uuidProperty;
    }

    public Property getUserIdProperty() {
        return userIdProperty;
    }

    public void setUserIdProperty(Property userIdProperty) {
        this.userIdProperty = userIdProperty;
    }

    public void addMapping(MapProperty mapProperty) {
        // The list stays null for classes without relation fields, so readers must handle a null
        // mappingList.
        if (mappingList == null) {
            mappingList = new ArrayList<>();
        }
        mappingList.add(mapProperty);
    }

    /**
     * 按列名找属性(包括主键)，忽略大小写
     */
    public Property findProperty(String column) {
        if (column == null) {
            return null;
        }
        // The key is checked first, then columns in insertion order, ignoring case, so a result
        // column "_ID" or "TITLE" still finds its property; relation fields never match.
        if (key != null && column.equalsIgnoreCase(key.column)) {
            return key;
        }
        for (Property property : pmap.values()) {
            if (column.equalsIgnoreCase(property.column)) {
                return property;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "EntityTable{" + name + ", " + claxx + "}";
    }
}
