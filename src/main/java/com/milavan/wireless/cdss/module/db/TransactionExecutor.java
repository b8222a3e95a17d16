/*
 * Runs a Transaction between begin and end on the given Database and reports whether it committed.
 * setTransactionSuccessful is reached only when execute returns normally; otherwise endTransaction
 * rolls back and the exception is logged, not rethrown.
 */
package com.milavan.wireless.cdss.module.db;

import com.milavan.wireless.cdss.utils.CDSSLogger;

/**
 * 事务执行器
 */
public class TransactionExecutor {

    /**
     * @return 事务是否提交成功
     */
    public boolean execute(Database database, Transaction transaction) {
        if (database == null || transaction == null) {
            return false;
        }
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            CDSSLogger.e("DB", "Transaction rollback", e);
            return false;
        } finally {
            database.endTransaction();
        }
    }
}
