/*
 * Accumulates a WHERE clause as text plus its positional arguments, which are appended in the same
 * order as the ? placeholders in the clauses. QueryBuilder reads both through getWhere and
 * getWhereArgs.
 */
package com.milavan.wireless.cdss.orm.assit;

import com.milavan.wireless.cdss.orm.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * where条件
 */
public class WhereBuilder {

    private final Class tableClass;
    private final StringBuilder where = new StringBuilder();
    private final List<String> whereArgs = new ArrayList<>();

    public WhereBuilder(Class tableClass) {
        this.tableClass = tableClass;
    }

    public static WhereBuilder create(Class tableClass) {
        return new WhereBuilder(tableClass);
    }

    /**
     * The connector is skipped for the first clause, so where("a=?", 1).or("b=?", 2) builds "a=?
     * OR b=?" with args ["1", "2"]. Clauses are not parenthesised, so SQL's precedence of AND over
     * OR applies to the joined text.
     */
    private WhereBuilder append(String connector, String clause, Object... args) {
        if (where.length() > 0 && connector != null) {
            where.append(connector);
        }
        where.append(clause);
        if (args != null) {
            for (Object arg : args) {
                // Arguments are converted like column values, so booleans become "1" or "0" and
                // dates their milliseconds.
                whereArgs.add(arg == null ? null : String.valueOf(DataUtil.toColumnValue(arg)));
            }
        }
        return this;
    }

    /**
     * 条件语句，参数用?占位
     */
    public WhereBuilder where(String clause, Object... args) {
        // Behaves like and(): on a non-empty builder it adds the clause with AND rather than
        // replacing the condition.
        return append(" AND ", clause, args);
    }

    public WhereBuilder and(String clause, Object... args) {
        return append(" AND ", clause, args);
    }

    public WhereBuilder or(String clause, Object... args) {
        return append(" OR ", clause, args);
    }

    public WhereBuilder equals(String column, Object value) {
        return append(" AND ", column + "=?", value);
    }

    public Class getTableClass() {
        return tableClass;
    }

    public String getWhere() {
        // Null rather than an empty string tells QueryBuilder to omit the WHERE clause.
        return where.length() == 0 ? null : where.toString();
    }

    public String[] getWhereArgs() {
        // Null when there are no arguments, which QueryBuilder passes through as the bind
        // arguments.
        return whereArgs.isEmpty() ? null : whereArgs.toArray(new String[whereArgs.size()]);
    }
}
