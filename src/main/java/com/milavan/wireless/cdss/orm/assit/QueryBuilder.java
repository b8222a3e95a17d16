/*
 * Fluent builder that collects columns, a where condition, ordering and a limit for one entity
 * class, then assembles them into a SELECT statement with its bound arguments. The table name
 * comes from the reflected table mapping, looked up without requiring a primary key. Setters
 * replace earlier values, while whereEquals adds to the existing condition, including one passed
 * to where().
 */
package com.milavan.wireless.cdss.orm.assit;

import android.text.TextUtils;

import com.milavan.wireless.cdss.orm.db.TableManager;

/**
 * 查询语句构造
 */
public class QueryBuilder<T> {

    private final Class<T> queryClass;
    private String[] columns;
    private WhereBuilder whereBuilder;
    private String orderBy;
    private String limit;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
    }

    public static <T> QueryBuilder<T> create(Class<T> queryClass) {
        return new QueryBuilder<T>(queryClass);
    }

    public QueryBuilder<T> columns(String[] columns) {
        this.columns = columns;
        return this;
    }

    public QueryBuilder<T> where(WhereBuilder builder) {
        this.whereBuilder = builder;
        return this;
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        // The WhereBuilder is created lazily, and each equality is joined with AND onto whatever
        // condition is already there.
        if (whereBuilder == null) {
            whereBuilder = new WhereBuilder(queryClass);
        }
        whereBuilder.equals(column, value);
        return this;
    }

    public QueryBuilder<T> orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public QueryBuilder<T> limit(int start, int length) {
        // Stored in SQLite's "offset,count" form: limit(20, 10) yields "LIMIT 20,10", which skips
        // 20 rows and returns at most 10.
        this.limit = start + "," + length;
        return this;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public String getTableName() {
        return TableManager.getTable(queryClass, false).name;
    }

    public WhereBuilder getwhereBuilder() {
        return whereBuilder;
    }

    public SQLStatement createStatement() {
        StringBuilder sql = new StringBuilder("SELECT ");
        // Null or empty columns select every column with "*".
        sql.append(columns == null || columns.length == 0 ? "*" : TextUtils.join(",", columns));
        sql.append(" FROM ").append(getTableName());
        String[] args = null;
        // An empty WhereBuilder returns null from getWhere, so neither a WHERE clause nor
        // arguments are emitted.
        if (whereBuilder != null && whereBuilder.getWhere() != null) {
            sql.append(" WHERE ").append(whereBuilder.getWhere());
            args = whereBuilder.getWhereArgs();
        }
        if (!TextUtils.isEmpty(orderBy)) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (!TextUtils.isEmpty(limit)) {
            sql.append(" LIMIT ").append(limit);
        }
        return new SQLStatement(sql.toString(), args);
    }
}
