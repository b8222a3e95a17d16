/*
 * Defines the schema for the message and conversation tables and opens sessions over them. The
 * open helper builds both tables on first creation. On any version change it drops both tables and
 * recreates them rather than migrating them. Constructing the master registers both DAO classes,
 * which fills the config map that each new session copies.
 */
package com.milavan.wireless.im.module.db;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteOpenHelper;
import com.milavan.wireless.greendao.AbstractDaoMaster;
import com.milavan.wireless.greendao.identityscope.IdentityScopeType;
import com.milavan.wireless.im.conversation.orm.ConversationDAO;
import com.milavan.wireless.im.message.orm.MessageDAO;

public class GreenDaoMaster extends AbstractDaoMaster {
    /**
     * The open helper passes this value on, and a stored database with a different version goes
     * through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Message table first, then conversation table, with the same order used when dropping.
        MessageDAO.createTable(db, ifNotExists);
        ConversationDAO.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        MessageDAO.dropTable(db, ifExists);
        ConversationDAO.dropTable(db, ifExists);
    }

    public static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onConfigure(SQLiteDatabase sqLiteDatabase) {

        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // ifNotExists is true, so re-running creation on a database that already has the
            // tables does not fail.
            createAllTables(sqLiteDatabase, true);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
            // Upgrading drops both tables, so any stored messages and conversations are lost
            // before the empty tables are recreated.
            dropAllTables(sqLiteDatabase, true);
            onCreate(sqLiteDatabase);
        }

    }

    public GreenDaoMaster(SQLiteDatabase db) {
        this(db, SCHEMA_VERSION);
    }

    public GreenDaoMaster(SQLiteDatabase db, int schemaVersion) {
        super(db, schemaVersion);
        // Registration adds a DaoConfig for each DAO to daoConfigMap, and GreenDaoSession looks up
        // both entries by class.
        registerDaoClass(MessageDAO.class);
        registerDaoClass(ConversationDAO.class);
    }

    @Override
    public GreenDaoSession newSession() {
        // The default session uses a session-scoped identity cache.
        return new GreenDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public GreenDaoSession newSession(IdentityScopeType type) {
        return new GreenDaoSession(db, type, daoConfigMap);
    }

}
