/*
 * Maps ConversationDO to the CONVERSATION_DO table through the greendao-style AbstractDao base
 * class. Each Properties entry's ordinal is a column position. bindValues writes to ordinal plus
 * one, readEntity reads from offset plus ordinal, and createTable builds the schema from the same
 * column names. Booleans are stored as integer 1 or 0, and dates as integer epoch milliseconds.
 * The long row id is the key, and after an insert it is copied back into the entity.
 */
package com.milavan.wireless.im.conversation.orm;

import android.database.Cursor;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteStatement;
import com.milavan.wireless.greendao.AbstractDao;
import com.milavan.wireless.greendao.AbstractDaoSession;
import com.milavan.wireless.greendao.Property;
import com.milavan.wireless.greendao.internal.DaoConfig;

import java.util.Date;
import java.util.List;

/**
 * ConversationDO的具体定义
 */
public class ConversationDAO extends AbstractDao<ConversationDO, Long> {

    public static final String TABLENAME = "CONVERSATION_DO";

    public static final Class TARGET_DO = ConversationDO.class;

    /**
     * The ordinals must stay in step with the bind indexes in bindValues and the cursor offsets in
     * readEntity; reordering an entry here means changing both methods and createTable.
     */
    public static class Properties {
        /**
         * Only Id is marked as the primary key; its column becomes the INTEGER PRIMARY KEY
         * AUTOINCREMENT rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property ConversationId = new Property(1, String.class, "conversationId", false, "conversationId");
        public final static Property ConversationType = new Property(2, String.class, "conversationType", false, "conversationType");
        public final static Property Title = new Property(3, String.class, "title", false, "title");
        public final static Property Summary = new Property(4, String.class, "summary", false, "summary");
        public final static Property SessionIcon = new Property(5, String.class, "sessionIcon", false, "sessionIcon");
        public final static Property Link = new Property(6, String.class, "link", false, "link");
        public final static Property UnReadCount = new Property(7, Integer.class, "unReadCount", false, "unReadCount");
        public final static Property IsTop = new Property(8, Boolean.class, "isTop", false, "isTop");
        public final static Property IsMute = new Property(9, Boolean.class, "isMute", false, "isMute");
        public final static Property GmtModified = new Property(10, Date.class, "gmtModified", false, "gmtModified");
        public final static Property ShowTime = new Property(11, Date.class, "showTime", false, "showTime");
    }

    public ConversationDAO(DaoConfig config, AbstractDaoSession session) {
        super(config, session);
    }

    public ConversationDAO(DaoConfig config) {
        super(config);
    }

    /**
     * 数据库结构创建
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // conversationId is UNIQUE, so SQLite rejects a second row with the same id;
        // ConversationStoreImpl.replace avoids this by updating when a row already exists.
        db.execSQL("CREATE TABLE " + constraint + TABLENAME + " ("
                + Properties.Id.columnName + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + Properties.ConversationId.columnName + " TEXT UNIQUE,"
                + Properties.ConversationType.columnName + " TEXT,"
                + Properties.Title.columnName + " TEXT,"
                + Properties.Summary.columnName + " TEXT,"
                + Properties.SessionIcon.columnName + " TEXT,"
                + Properties.Link.columnName + " TEXT,"
                + Properties.UnReadCount.columnName + " INTEGER,"
                + Properties.IsTop.columnName + " INTEGER,"
                + Properties.IsMute.columnName + " INTEGER,"
                + Properties.GmtModified.columnName + " INTEGER,"
                + Properties.ShowTime.columnName + " INTEGER" + ");");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME;
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ConversationDO entity) {
        // Clearing first matters because null fields below are skipped rather than bound, and a
        // skipped slot must read as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite assigns the next autoincrement key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bindString(stmt, 2, entity.getConversationId());
        bindString(stmt, 3, entity.getConversationType());
        bindString(stmt, 4, entity.getTitle());
        bindString(stmt, 5, entity.getSummary());
        bindString(stmt, 6, entity.getSessionIcon());
        bindString(stmt, 7, entity.getLink());
        stmt.bindLong(8, entity.getUnReadCount());
        // Booleans become 1 or 0; readEntity treats any stored value above 0 as true.
        stmt.bindLong(9, entity.isTop() ? 1 : 0);
        stmt.bindLong(10, entity.isMute() ? 1 : 0);
        Date gmtModified = entity.getGmtModified();
        if (gmtModified != null) {
            // Dates are stored as milliseconds since the epoch, for example a Date 1000 ms after
            // the epoch binds 1000.
            stmt.bindLong(11, gmtModified.getTime());
        }
        Date showTime = entity.getShowTime();
        if (showTime != null) {
            stmt.bindLong(12, showTime.getTime());
        }
    }

    /**
     * Shared by all string columns: a null value leaves the slot unbound, which after
     * clearBindings means SQL NULL.
     */
    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected Long updateKeyAfterInsert(ConversationDO entity, long rowId) {
        // Copying the SQLite rowid into the entity lets a later update or delete find the same
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected void readEntity(Cursor cursor, ConversationDO entity, int offset) {
        // Columns are read relative to offset, so the entity can be read from a cursor whose
        // conversation columns do not start at index 0.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setConversationId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConversationType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSummary(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSessionIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLink(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // A NULL unread count reads back as 0, not null.
        entity.setUnReadCount(cursor.isNull(offset + 7) ? 0 : cursor.getInt(offset + 7));
        // NULL and 0 both read as false; only a positive stored value gives true.
        entity.setIsTop(!cursor.isNull(offset + 8) && cursor.getLong(offset + 8) > 0);
        entity.setIsMute(!cursor.isNull(offset + 9) && cursor.getLong(offset + 9) > 0);
        // A NULL timestamp stays null; otherwise the stored milliseconds are turned back into a
        // Date.
        entity.setGmtModified(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
        entity.setShowTime(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
    }

    @Override
    protected ConversationDO readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity and fills it through the overload above.
        ConversationDO entity = new ConversationDO();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected Long getKey(ConversationDO entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to update rows through entities.
        return true;
    }

    @Override
    public List<ConversationDO> loadAllAndCloseCursor(Cursor cursor) {
        // Only widens the base method to public, with no change in behaviour.
        return super.loadAllAndCloseCursor(cursor);
    }
}
