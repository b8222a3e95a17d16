/*
 * Abstract ORM over the shared sync database. Subclasses implement entity-based and JSON-based
 * queries, saves and deletes, and saveAndSync and deleteAndSync also take a SyncCallback. It
 * extends SQLiteClosable so the shared open helper is closed once the last reference is released.
 */
package com.milavan.wireless.cdss.orm;

import android.database.sqlite.SQLiteClosable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.milavan.wireless.cdss.db.sqlite.SyncDataSQLiteOpenHelper;
import com.milavan.wireless.cdss.orm.assit.QueryBuilder;
import com.milavan.wireless.cdss.orm.assit.WhereBuilder;
import com.milavan.wireless.cdss.orm.db.TableManager;
import com.milavan.wireless.cdss.orm.model.DBMappingProtocol;

import java.util.ArrayList;

/**
 * 同步数据库上的ORM：按实体或JSON读写，并可把本地变更上行同步
 */
public abstract class CDSSOrm extends SQLiteClosable {

    protected final SyncDataSQLiteOpenHelper mHelper;
    protected final TableManager mTableManager;

    /**
     * Every instance takes the same SyncDataSQLiteOpenHelper singleton and builds its own
     * TableManager on top of it.
     */
    protected CDSSOrm() {
        mHelper = SyncDataSQLiteOpenHelper.getInstance();
        mTableManager = new TableManager(mHelper);
    }

    @Override
    protected void onAllReferencesReleased() {
        // Closes the shared singleton helper, which affects every other holder of that same
        // helper.
        mHelper.close();
    }

    public abstract <T> ArrayList<T> query(Class<T> clazz);

    public abstract <T> T queryByUUID(long id, Class<T> clazz);

    public abstract <T> T queryByUUID(String id, Class<T> clazz);

    public abstract <T> long queryCount(Class<T> clazz);

    public abstract <T> ArrayList<T> query(QueryBuilder<T> builder);

    public abstract long queryCount(QueryBuilder builder);

    public abstract void saveAndSync(Object o, SyncCallback callback);

    public abstract int deleteAndSync(Object o, SyncCallback callback);

    public abstract boolean save(DBMappingProtocol mappingProtocol, JSON dataObject);

    public abstract JSONArray query(DBMappingProtocol dbMappingProtocol, String whereclause);

    public abstract boolean delete(DBMappingProtocol mappingProtocol, JSON dataObject);

    /**
     * Deprecated; delete(String, Class) and delete(WhereBuilder) are the non-deprecated delete
     * forms that take no mapping protocol.
     */
    @Deprecated
    public abstract int deleteByUUID(Object o);

    @Deprecated
    public abstract int delete(Object o);

    public abstract int delete(String idValue, Class modelClass);

    public abstract int delete(WhereBuilder builder);
}
