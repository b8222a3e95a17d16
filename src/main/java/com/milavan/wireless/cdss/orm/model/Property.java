/*
 * Pairs a column name with the reflected field that holds its value, keeping the field's declared
 * type for later conversion checks.
 */
package com.milavan.wireless.cdss.orm.model;

import java.lang.reflect.Field;

/**
 * 实体字段与表列的对应
 */
public class Property {

    public final String column;
    public final Field field;
    public final Class<?> classType;

    public Property(String column, Field field) {
        this.column = column;
        this.field = field;
        // classType lets DataUtil skip a SQL NULL for a primitive field without asking the field
        // again.
        this.classType = field.getType();
    }

    @Override
    public String toString() {
        return "Property{" + column + " <- " + field.getName() + "}";
    }
}
