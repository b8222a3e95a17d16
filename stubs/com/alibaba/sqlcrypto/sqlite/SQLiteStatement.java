/* Stand-in for Alibaba sqlcrypto (com.alibaba.sqlcrypto.sqlite, a SQLCipher fork with native code): not served; thin wrappers handing on to android.database.sqlite (real storage, no encryption). */
package com.alibaba.sqlcrypto.sqlite;

/**
 * 预编译语句，交给 android.database.sqlite.SQLiteStatement。
 */
public class SQLiteStatement {

    /**
     * Every call goes straight to Android's own SQLite statement, so unlike the SQLCipher-based
     * library nothing is encrypted.
     */
    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        statement.bindBlob(index, value);
    }

    public void bindAllArgsAsStrings(String[] bindArgs) {
        statement.bindAllArgsAsStrings(bindArgs);
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    public void execute() {
        statement.execute();
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    public String simpleQueryForString() {
        return statement.simpleQueryForString();
    }

    public void close() {
        statement.close();
    }

    @Override
    public String toString() {
        return statement.toString();
    }
}
