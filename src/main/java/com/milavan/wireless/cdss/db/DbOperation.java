/*
 * Immutable description of one database write, built through the static factories and the Builder
 * and executed later by DbResolver. The type decides which fields are used. INSERT uses values,
 * UPDATE uses values plus selection, and DELETE uses selection. INSERT_AFTER_DELETE deletes by
 * selection and then runs its subOperations in order.
 */
package com.milavan.wireless.cdss.db;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * 一次数据库操作(插入、更新、删除、先删后插)，由DbResolver执行
 */
public class DbOperation {

    /**
     * These codes are read by DbResolver's switch; any other value makes execution throw.
     */
    public static final int TYPE_INSERT = 1;
    public static final int TYPE_UPDATE = 2;
    public static final int TYPE_DELETE = 3;
    public static final int TYPE_INSERT_AFTER_DELETE = 4;

    public final int type;
    public final String table;
    public final ContentValues values;
    public final String selection;
    public final String[] selectionArgs;
    /**
     * Read only for TYPE_INSERT_AFTER_DELETE; if it is null, the operation only deletes.
     */
    public final ArrayList<DbOperation> subOperations;

    /**
     * Fields hold the builder's references, so later changes to the passed ContentValues, argument
     * array or list show up in the operation.
     */
    private DbOperation(Builder builder) {
        this.type = builder.type;
        this.table = builder.table;
        this.values = builder.values;
        this.selection = builder.selection;
        this.selectionArgs = builder.selectionArgs;
        this.subOperations = builder.subOperations;
    }

    public static Builder newInsert(String table) {
        return new Builder(TYPE_INSERT, table);
    }

    public static Builder newUpdate(String table) {
        return new Builder(TYPE_UPDATE, table);
    }

    public static Builder newDelete(String table) {
        return new Builder(TYPE_DELETE, table);
    }

    /**
     * 先按条件删除，再执行子操作(插入)
     */
    public static Builder newInsertAfterDelete(String table) {
        return new Builder(TYPE_INSERT_AFTER_DELETE, table);
    }

    @Override
    public String toString() {
        // Used in DbResolver's failure log; values and selection args are left out of the text.
        return "DbOperation{type=" + type + ", table=" + table + ", selection=" + selection + "}";
    }

    /**
     * Fields that are never set stay null. Each build call returns a new operation sharing the
     * same references.
     */
    public static class Builder {
        private final int type;
        private final String table;
        private ContentValues values;
        private String selection;
        private String[] selectionArgs;
        private ArrayList<DbOperation> subOperations;

        private Builder(int type, String table) {
            this.type = type;
            this.table = table;
        }

        public Builder withValues(ContentValues values) {
            this.values = values;
            return this;
        }

        public Builder withSelection(String selection, String[] selectionArgs) {
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            return this;
        }

        public Builder withSubOperations(ArrayList<DbOperation> subOperations) {
            this.subOperations = subOperations;
            return this;
        }

        public DbOperation build() {
            return new DbOperation(this);
        }
    }
}
