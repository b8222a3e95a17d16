/*
 * Derives, by reflection, the mapping from an entity class to its table, caching one EntityTable
 * per class in a static map shared by all instances; an instance also checks whether a table
 * exists in the sync database. buildTable walks the class and its superclasses, sorting fields
 * into the primary key, the UUID and user-id columns, plain columns and relation fields. Lookups
 * are synchronized, so each class is reflected once; the primary-key requirement is checked on
 * every lookup, not when the mapping is cached.
 */
package com.milavan.wireless.cdss.orm.db;

import com.milavan.wireless.cdss.db.constants.SchemaFieldConstants;
import com.milavan.wireless.cdss.db.sqlite.SyncDataSQLiteOpenHelper;
import com.milavan.wireless.cdss.module.db.DataSet;
import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.orm.model.EntityTable;
import com.milavan.wireless.cdss.orm.model.MapProperty;
import com.milavan.wireless.cdss.orm.model.Property;
import com.milavan.wireless.cdss.orm.util.ClassUtil;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 实体类与表的对应(按约定反射得到)，以及表是否已建立
 * <p>
 * 约定：表名取静态字段TABLE_NAME，没有时取类名；字段名即列名；
 * 主键字段为_id/id(列_ID)，dorado_uuid/doradoUuid为DORADO_UUID列，dorado_user_id/doradoUserId为DORADO_USER_ID列；
 * 实体类型的字段为一对一关联，集合或数组字段为一对多关联。
 */
public class TableManager {

    /**
     * Entries are never removed, so a class's mapping stays fixed after its first lookup.
     */
    private static final Map<Class<?>, EntityTable> sEntityTables = new HashMap<>();

    private final SyncDataSQLiteOpenHelper mHelper;

    public TableManager(SyncDataSQLiteOpenHelper helper) {
        mHelper = helper;
    }

    /**
     * 表是否已经在同步数据库中建立
     */
    public boolean isSQLTableCreated(String tableName) {
        Database db = mHelper.getWritableDatabase();
        // A missing database or a null name reports the table as absent.
        if (db == null || tableName == null) {
            return false;
        }
        DataSet dataSet = null;
        try {
            // Queries SQLite's sqlite_master catalog with the name bound as an argument; any
            // failure is logged and treated as not created.
            dataSet = db.executeQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                    new String[]{tableName});
            return dataSet != null && dataSet.next() && dataSet.getLong(0) > 0;
        } catch (Exception e) {
            CDSSLogger.e("ORM", "isSQLTableCreated fail", e);
            return false;
        } finally {
            if (dataSet != null) {
                dataSet.close();
            }
        }
    }

    public static EntityTable getTable(Object entity) {
        return getTable(entity.getClass(), true);
    }

    public static EntityTable getTable(Class<?> claxx) {
        return getTable(claxx, true);
    }

    /**
     * needPK affects only the check, not the cache: the same cached table serves both kinds of
     * callers, and a keyless class throws only when needPK is true.
     */
    public static synchronized EntityTable getTable(Class<?> claxx, boolean needPK) {
        EntityTable table = sEntityTables.get(claxx);
        if (table == null) {
            table = buildTable(claxx);
            sEntityTables.put(claxx, table);
        }
        if (needPK && table.key == null) {
            throw new RuntimeException("You must set a primary key (_id) for entity " + claxx.getName());
        }
        return table;
    }

    private static boolean isSimpleType(Class<?> type) {
        // Primitives, text, boxed numbers, Boolean, Character, Date and byte[] become columns; any
        // other object, collection or array type is treated as a relation.
        return type.isPrimitive() || CharSequence.class.isAssignableFrom(type) || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type == Character.class || type == Date.class || type == byte[].class;
    }

    private static String getTableName(Class<?> claxx) {
        try {
            // getDeclaredField looks only at the class itself, so a TABLE_NAME declared on a
            // superclass is not used.
            Field field = claxx.getDeclaredField("TABLE_NAME");
            if (Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                // The field is static, so get is called with null as the instance.
                Object value = field.get(null);
                if (value != null) {
                    return value.toString();
                }
            }
        } catch (Exception ignored) {
            // 没有TABLE_NAME时使用类名
        }
        return claxx.getSimpleName();
    }

    private static EntityTable buildTable(Class<?> claxx) {
        EntityTable table = new EntityTable();
        table.claxx = claxx;
        table.name = getTableName(claxx);
        // The walk starts at the class itself, so subclass fields are seen first and, by the
        // first-wins rules below, take precedence over same-named superclass fields.
        for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static, transient and synthetic fields are never mapped.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                String name = field.getName();
                Class<?> type = field.getType();
                if (!isSimpleType(type)) {
                    // Collections and arrays become to-many relations, any other non-simple type a
                    // to-one relation; neither gets a column in pmap.
                    if (ClassUtil.isCollection(type) || ClassUtil.isArray(type)) {
                        table.addMapping(new MapProperty(field, MapProperty.TO_MANY));
                    } else {
                        table.addMapping(new MapProperty(field, MapProperty.TO_ONE));
                    }
                    continue;
                }
                // "_id" matches in any case, "id" only in lowercase; only the first key field
                // found is kept, and later ones are dropped rather than becoming columns.
                if ("_id".equalsIgnoreCase(name) || "id".equals(name)) {
                    if (table.key == null) {
                        table.key = new Property(SchemaFieldConstants._ID, field);
                    }
                    continue;
                }
                Property property;
                // setUUIDProperty and setUserIdProperty run for every matching field, so the last
                // match found wins there, while pmap below keeps the first.
                if (SchemaFieldConstants.UUID_FIELD_ALIAS.equalsIgnoreCase(name) || "doradoUuid".equals(name)) {
                    property = new Property(SchemaFieldConstants.UUID_COLOUM_NAME, field);
                    table.setUUIDProperty(property);
                } else if (SchemaFieldConstants.USER_ID_FIELD_ALIAS.equalsIgnoreCase(name) || "doradoUserId".equals(name)) {
                    property = new Property(SchemaFieldConstants.USER_ID_COLOUM_NAME, field);
                    table.setUserIdProperty(property);
                } else {
                    property = new Property(name, field);
                }
                // The first field to claim a column wins; later fields with the same column name
                // are ignored.
                if (!table.pmap.containsKey(property.column)) {
                    table.pmap.put(property.column, property);
                }
            }
        }
        return table;
    }
}
