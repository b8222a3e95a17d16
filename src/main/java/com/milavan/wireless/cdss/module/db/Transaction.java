/*
 * Work run by TransactionExecutor; any exception it throws rolls everything back.
 */
package com.milavan.wireless.cdss.module.db;

import java.sql.SQLException;

/**
 * 在一个事务中执行的操作，抛出异常时回滚
 */
public interface Transaction {

    void execute(Database database) throws SQLException;
}
