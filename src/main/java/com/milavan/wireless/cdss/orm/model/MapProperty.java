/*
 * Marks an entity field as a relation to another table, either to one object or to many, and gives
 * it no column of its own.
 */
package com.milavan.wireless.cdss.orm.model;

import java.lang.reflect.Field;

/**
 * 关联字段：一对一(实体)或一对多(集合、数组)，关联表以DORADO_UUID与主表对应
 */
public class MapProperty extends Property {

    public static final int TO_ONE = 1;
    public static final int TO_MANY = 2;

    private final int relation;

    public MapProperty(Field field, int relation) {
        // Null column: relation fields are kept out of pmap, so they are never written as values
        // or matched by findProperty.
        super(null, field);
        this.relation = relation;
    }

    public boolean isToOne() {
        return relation == TO_ONE;
    }

    public boolean isToMany() {
        return relation == TO_MANY;
    }
}
