/*
 * Runs one SQL statement and hands each result row, in order, to a caller-supplied parser, then
 * closes the result set.
 */
package com.milavan.wireless.cdss.orm.assit;

import com.milavan.wireless.cdss.module.db.DataSet;
import com.milavan.wireless.cdss.module.db.Database;

/**
 * 执行查询，逐行交给解析器
 */
public class Querier {

    private Querier() {
    }

    public interface CursorParser {
        void parseEachCursor(Database database, DataSet cursor) throws Exception;
    }

    public static void doQuery(Database database, SQLStatement statement, CursorParser parser) throws Exception {
        DataSet cursor = database.executeQuery(statement.sql, statement.bindArgs);
        // A null result set means there are no rows, so the parser is never called.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.next()) {
                parser.parseEachCursor(database, cursor);
            }
        } finally {
            // Closing in finally releases the cursor even when the parser throws; the exception
            // still propagates to the caller of doQuery.
            cursor.close();
        }
    }
}
