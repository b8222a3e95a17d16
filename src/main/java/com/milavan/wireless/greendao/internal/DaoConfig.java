/*
 * Reads a DAO class's public static TABLENAME field and the public static Property fields of its
 * nested Properties class, orders the properties by ordinal, and derives the full, key and non-key
 * column lists. The master builds one config per DAO class, and DAOs read everything through it,
 * including the identity scope set by initIdentityScope.
 */
package com.milavan.wireless.greendao.internal;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.milavan.wireless.greendao.AbstractDao;
import com.milavan.wireless.greendao.Property;
import com.milavan.wireless.greendao.identityscope.IdentityScope;
import com.milavan.wireless.greendao.identityscope.IdentityScopeObject;
import com.milavan.wireless.greendao.identityscope.IdentityScopeType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO的内部配置：表名、列、主键，由DAO类的TABLENAME和Properties反射得到
 */
public final class DaoConfig implements Cloneable {

    public final SQLiteDatabase db;
    public final String tablename;
    public final Property[] properties;
    public final String[] allColumns;
    public final String[] pkColumns;
    public final String[] nonPkColumns;
    public final Property pkProperty;

    /**
     * Null until initIdentityScope is called with Session.
     */
    private IdentityScope<?, ?> identityScope;

    public DaoConfig(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        this.db = db;
        try {
            // Any reflection failure, including the ordinal check in reflectProperties, is wrapped
            // in a single IllegalStateException naming the DAO class.
            this.tablename = (String) daoClass.getField("TABLENAME").get(null);
            properties = reflectProperties(daoClass);
        } catch (Exception e) {
            throw new IllegalStateException("Could not init DAOConfig of " + daoClass, e);
        }
        allColumns = new String[properties.length];
        List<String> pkList = new ArrayList<String>();
        List<String> nonPkList = new ArrayList<String>();
        Property lastPk = null;
        // The column lists keep ordinal order. With ordinals 0 id (key), 1 title and 2 summary,
        // allColumns is id,title,summary, pkColumns is id, and nonPkColumns is title,summary.
        for (int i = 0; i < properties.length; i++) {
            Property property = properties[i];
            allColumns[i] = property.columnName;
            if (property.primaryKey) {
                pkList.add(property.columnName);
                lastPk = property;
            } else {
                nonPkList.add(property.columnName);
            }
        }
        nonPkColumns = nonPkList.toArray(new String[nonPkList.size()]);
        pkColumns = pkList.toArray(new String[pkList.size()]);
        // Set only when there is exactly one key column; none or several give null, and
        // AbstractDao then uses a pkOrdinal of -1.
        pkProperty = pkColumns.length == 1 ? lastPk : null;
    }

    /**
     * Shares the arrays with the source rather than copying them. identityScope is not carried
     * over, so a clone starts with none.
     */
    private DaoConfig(DaoConfig source) {
        db = source.db;
        tablename = source.tablename;
        properties = source.properties;
        allColumns = source.allColumns;
        pkColumns = source.pkColumns;
        nonPkColumns = source.nonPkColumns;
        pkProperty = source.pkProperty;
    }

    private static Property[] reflectProperties(Class<? extends AbstractDao<?, ?>> daoClass)
            throws ClassNotFoundException, IllegalAccessException {
        Class<?> propertiesClass = Class.forName(daoClass.getName() + "$Properties");
        Field[] fields = propertiesClass.getDeclaredFields();
        List<Property> list = new ArrayList<Property>();
        for (Field field : fields) {
            // Both the STATIC and PUBLIC bits must be set; other fields are skipped.
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.PUBLIC)) == (Modifier.STATIC | Modifier.PUBLIC)) {
                Object fieldValue = field.get(null);
                if (fieldValue instanceof Property) {
                    list.add((Property) fieldValue);
                }
            }
        }
        // Ordinals must be exactly 0..n-1 with no gaps or repeats. Three properties with ordinals
        // 0,1,3 fail because 3 is not below 3, and 0,1,1 fail on the repeat.
        Property[] properties = new Property[list.size()];
        for (Property property : list) {
            if (property.ordinal < 0 || property.ordinal >= properties.length || properties[property.ordinal] != null) {
                throw new IllegalStateException("Duplicate or invalid property ordinal " + property.ordinal);
            }
            properties[property.ordinal] = property;
        }
        return properties;
    }

    @Override
    public DaoConfig clone() {
        return new DaoConfig(this);
    }

    public IdentityScope<?, ?> getIdentityScope() {
        return identityScope;
    }

    /**
     * Each Session call installs a new empty cache, dropping any entities held by the previous
     * one.
     */
    public void initIdentityScope(IdentityScopeType type) {
        if (type == IdentityScopeType.None) {
            identityScope = null;
        } else if (type == IdentityScopeType.Session) {
            identityScope = new IdentityScopeObject<Object, Object>();
        } else {
            throw new IllegalArgumentException("Unsupported type: " + type);
        }
    }
}
