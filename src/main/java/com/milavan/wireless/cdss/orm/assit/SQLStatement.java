/*
 * Holds SQL text together with its arguments already converted to strings, and can run itself as a
 * query that maps each row into a new instance of an entity class. Rows are read through Querier
 * and written into fields by DataUtil using the class's reflected table mapping.
 */
package com.milavan.wireless.cdss.orm.assit;

import com.milavan.wireless.cdss.module.db.DataSet;
import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.orm.db.TableManager;
import com.milavan.wireless.cdss.orm.model.EntityTable;
import com.milavan.wireless.cdss.orm.util.ClassUtil;
import com.milavan.wireless.cdss.orm.util.DataUtil;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;

/**
 * 一条带参数的SQL
 */
public class SQLStatement {

    public String sql;
    public String[] bindArgs;

    public SQLStatement(String sql, Object[] args) {
        this.sql = sql;
        // Each argument goes through toColumnValue before String.valueOf, so true binds as "1" and
        // a Date as its millisecond count; null elements stay null, and a null array leaves
        // bindArgs null.
        if (args != null) {
            bindArgs = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                bindArgs[i] = args[i] == null ? null : String.valueOf(DataUtil.toColumnValue(args[i]));
            }
        }
    }

    /**
     * 查询并把每一行转换为实体
     */
    public <T> ArrayList<T> query(Database database, final Class<T> claxx) {
        final ArrayList<T> list = new ArrayList<T>();
        // false: a query only reads columns into fields, so the class needs no primary key
        // mapping.
        final EntityTable table = TableManager.getTable(claxx, false);
        try {
            Querier.doQuery(database, this, new Querier.CursorParser() {
                @Override
                public void parseEachCursor(Database db, DataSet cursor) throws Exception {
                    // Each row gets a fresh instance from the class's no-arg constructor, which
                    // may be private.
                    T entity = ClassUtil.newInstance(claxx);
                    DataUtil.injectDataToObject(cursor, entity, table);
                    list.add(entity);
                }
            });
        } catch (Exception e) {
            CDSSLogger.e("ORM", "query " + sql + " fail", e);
        }
        return list;
    }

    @Override
    public String toString() {
        return "SQLStatement{" + sql + "}";
    }
}
