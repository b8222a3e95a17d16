/*
 * Provides the database module the engine uses, with one greenDAO session per database tag. The
 * constructor picks the encryption path from the app code, then opens the database for the given
 * tag. switchDatabase builds the file name, opens a writable database through the open helper,
 * wraps it in a master and session, and makes that tag current. Every other method forwards to the
 * session stored under the current tag or to its raw database.
 */
package com.milavan.wireless.im.module.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteOpenHelper;
import com.alibaba.sqlcrypto.sqlite.SQLiteStatement;
import com.milavan.wireless.cipher.CipherManager;
import com.milavan.wireless.cipher.crypt.IReinforce;
import com.milavan.wireless.im.IMServiceEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GreenDaoModule implements IDatabaseModule {
    private static final String TAG = GreenDaoModule.class.getSimpleName();
    /**
     * File names are prefix + VERSION + tag, so tag "u42" opens "guoguo-im-db_v1_u42".
     */
    private final String DATABASE_NAME_PREFIX = "guoguo-im-db_";
    private final String VERSION = "v1_";

    //Context Obj
    private Context mContext;
    //当前数据库名称
    private String mDatabaseName;
    //当前数据库标识
    private String mCurrentTag;

    /**
     * Sessions keyed by tag. Earlier tags stay in the map after a switch, but only the entry under
     * mCurrentTag is read.
     */
    private Map<String, GreenDaoSession> mSessionMap = new HashMap<String, GreenDaoSession>();

    //业务方
    private String mBizCode;
    private final String BIZ_CODE_GUOGUO = "guoguo_android";

    //加解密组件
    private final String mPassword = "000000";
    private IReinforce mReinforce = null;

    public GreenDaoModule(Context context, String tag) {
        mContext = context;
        mBizCode = IMServiceEngine.getInstance().getAppCode();
        // mReinforce is set up only for app codes other than BIZ_CODE_GUOGUO, and it stays null
        // otherwise. getSqliteOpenHelper checks the same condition before using it.
        if (!BIZ_CODE_GUOGUO.equals(mBizCode)) {
            mReinforce = CipherManager.getInstance(context).getDynReinforceService();
            mReinforce.initialize(IMServiceEngine.getInstance().getAppCode(), tag);
        }

        //set the database name
        switchDatabase(tag);
    }

    private SQLiteOpenHelper getSqliteOpenHelper() {
        // A new helper is built for every switch, and it takes the engine's global context rather
        // than mContext.
        SQLiteOpenHelper helper = new GreenDaoMaster.OpenHelper(IMServiceEngine.getInstance().getGlobalContext(), mDatabaseName, null);
        if (!BIZ_CODE_GUOGUO.equals(mBizCode)) {
            // The database password is the output of encryptByCBC on mPassword, so the database
            // opens only if the reinforce service produces the same output on each run.
            String pwdAtDb = mReinforce.encryptByCBC(mPassword);
            helper.setPassword(pwdAtDb);
        }
        return helper;
    }

    @Override
    public SQLiteStatement compileStatement(String sql) {
        // The constructor runs switchDatabase, so a session exists for mCurrentTag before any of
        // these forwarding methods is reached.
        return mSessionMap.get(mCurrentTag).getDatabase().compileStatement(sql);
    }

    @Override
    public <T> void delete(T object) {
        mSessionMap.get(mCurrentTag).delete(object);
    }

    @Override
    public <T> void deleteAll(Class<T> type) {
        mSessionMap.get(mCurrentTag).deleteAll(type);
    }

    @Override
    public void executeInTransaction(Runnable task) {
        mSessionMap.get(mCurrentTag).runInTx(task);
    }

    @Override
    public void executeSQL(String sql) {
        mSessionMap.get(mCurrentTag).getDatabase().execSQL(sql);
    }

    @Override
    public <T> long insert(T object) {
        return mSessionMap.get(mCurrentTag).insert(object);
    }

    @Override
    public <T> long insertOrReplace(T object) {
        return mSessionMap.get(mCurrentTag).insertOrReplace(object);
    }

    @Override
    public <T, K> T load(Class<T> type, K key) {
        return mSessionMap.get(mCurrentTag).load(type, key);
    }

    @Override
    public <T> List<T> loadAll(Class<T> type) {
        return mSessionMap.get(mCurrentTag).loadAll(type);
    }

    @Override
    public <T> T loadByConditions(Class<T> type, String[] conditionCols, String[] values) {
        return mSessionMap.get(mCurrentTag).loadByConditions(type, conditionCols, values);
    }

    @Override
    public <T> List<T> query(Class<T> clazz, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        // The query runs directly on the database. loadAllAndCloseCursor then turns each row into
        // an entity of clazz and closes the cursor itself.
        Cursor cursor = mSessionMap.get(mCurrentTag).getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        List list = mSessionMap.get(mCurrentTag).getDao(clazz).loadAllAndCloseCursor(cursor);
        Log.d(TAG, "Result size: " + list.size());
        return list;
    }

    @Override
    public <T> List<T> queryRecords(Class<T> clazz, String where, String... params) {
        return mSessionMap.get(mCurrentTag).queryRaw(clazz, where, params);
    }

    @Override
    public Cursor rawSQL(String sql, String... params) {
        // The returned cursor is not closed here, so the caller must close it.
        return mSessionMap.get(mCurrentTag).getDatabase().rawQuery(sql, params);
    }

    @Override
    public synchronized void switchDatabase(String tag) {
        mCurrentTag = tag;
        mDatabaseName = DATABASE_NAME_PREFIX + VERSION + mCurrentTag;
        SQLiteDatabase db = getSqliteOpenHelper().getWritableDatabase();
        GreenDaoMaster mDaoMaster = new GreenDaoMaster(db);
        GreenDaoSession mGreenDaoSession = mDaoMaster.newSession();
        mSessionMap.put(mCurrentTag, mGreenDaoSession);
    }

    @Override
    public <T> void update(Class<T> type, ContentValues values, String whereClause, String[] whereArgs) {
        // Only the table name comes from the DAO of type. The update itself goes straight to the
        // database with the given where clause, not through the session's entity update.
        String tableName = mSessionMap.get(mCurrentTag).getDao(type).getTablename();
        mSessionMap.get(mCurrentTag).getDatabase().update(tableName, values, whereClause, whereArgs);
    }

    @Override
    public <T> void update(T entity) {
        mSessionMap.get(mCurrentTag).update(entity);
    }

}
