/*
 * Maps MessageDO objects to the MESSAGE_DO table: it builds the schema, binds an object's fields
 * to the parameters of a write statement, and reads cursor rows back into objects. The Properties
 * ordinals fix one column order that createTable, getColumns, the bind indexes (ordinal plus one)
 * and the cursor offsets all follow, so a column must be added or moved in all of them together.
 * Zero ids and null or empty values are left unbound and stored as NULL, and reading turns NULL
 * back into 0, null or false.
 */
package com.milavan.wireless.im.message.orm;

import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteStatement;
import com.milavan.wireless.greendao.AbstractDao;
import com.milavan.wireless.greendao.AbstractDaoSession;
import com.milavan.wireless.greendao.Property;
import com.milavan.wireless.greendao.internal.DaoConfig;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;

import java.util.Date;
import java.util.List;

/**
 * MessageDO的具体定义
 *
 */
public class MessageDAO extends AbstractDao<MessageDO, Long> {

    /**
     * Table name shared by the schema, the drop statement and the SQL that MessageStoreImpl
     * builds.
     */
    public static final String TABLENAME = "MESSAGE_DO";

    public static final Class TARGET_DO = MessageDO.class;

    /**
     * Each Property gives an ordinal, a Java type, a field name, a key flag and a column name; the
     * flag is true only for Id, the primary key column in createTable.
     */
    public static class Properties {
        public final static Property Id=new Property(0,Long.class,"id",true,"id");
        public final static Property MsgId=new Property(1,Long.class,"msgId",false,"msgId");
        /**
         * Stored as epoch milliseconds in an INTEGER column, which is the number the store's time
         * queries compare against.
         */
        public final static Property GmtCreate=new Property(2,Date.class,"gmtCreate",false,"gmtCreate");
        public final static Property ReceiverId=new Property(3,Long.class,"receiverId",false,"receiverId");
        public final static Property SenderId=new Property(4,Long.class,"senderId",false,"senderId");
        public final static Property SenderNick=new Property(5,String.class,"senderNick",false,"senderNick");
        public final static Property SessionId=new Property(6,Long.class,"sessionId",false,"sessionId");
        public final static Property MsgContent=new Property(7, String.class,"msgContent",false,"msgContent");
        public final static Property MsgUniqueKey=new Property(8,String.class,"msgUniqueKey",false,"msgUniqueKey");
        public final static Property MsgType=new Property(9,String.class,"msgType",false,"msgType");
        public final static Property MsgDisplayType=new Property(10,String.class,"msgDisplayType",false,"msgDisplayType");
        public final static Property MsgStatus=new Property(11,Integer.class,"msgStatus",false,"msgStatus");
        public final static Property ReadCount=new Property(12,Integer.class,"readCount",false,"readCount");
        public final static Property SendStrategy=new Property(13,Integer.class,"sendStrategy",false,"sendStrategy");
        public final static Property MsgSender=new Property(14,Boolean.class,"msgSender",false,"msgSender");
        public final static Property Extend=new Property(15,String.class,"extend",false,"extend");
    }

    public MessageDAO(DaoConfig config, AbstractDaoSession session) {
        super(config, session);
    }

    public MessageDAO(DaoConfig config){
        super(config);
    }

    /**
     * Binds one object to a statement whose parameters follow the Properties order, with parameter
     * n taking ordinal n-1. clearBindings runs first so no value from the previous row of a batch
     * carries over, and every field left unbound below is therefore NULL.
     */
    public static void bindSQLiteStatementValues(SQLiteStatement stmt, MessageDO messageDO) {
        stmt.clearBindings();

        Long id = messageDO.getId();
        // A null id leaves the key NULL, and because the column is INTEGER PRIMARY KEY
        // AUTOINCREMENT, SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        long msgId = messageDO.getMsgId();
        // A msgId of 0 is left NULL; the UNIQUE constraint allows many NULL msgIds, but two rows
        // with the same non-zero msgId collide.
        if(msgId!=0){
            stmt.bindLong(2,msgId);
        }
        Date gmtCreate = messageDO.getGmtCreate();
        if (gmtCreate != null) {
            stmt.bindLong(3, gmtCreate.getTime());
        }

        long receiverId = messageDO.getReceiverUserId();
        if(receiverId != 0){
            stmt.bindLong(4, receiverId);
        }

        long senderId = messageDO.getAuthorUserId();
        if(senderId != 0){
            stmt.bindLong(5, senderId);
        }

        // Only the nickname is stored here, and an empty one becomes NULL; the author's id goes
        // into senderId from getAuthorUserId.
        Contact author = messageDO.getAuthor();
        if (author != null && !TextUtils.isEmpty(author.getUserNick())) {
            stmt.bindString(6, author.getUserNick());
        }

        long sessionId = messageDO.getSessionId();
        if(sessionId != 0){
            stmt.bindLong(7, sessionId);
        }

        String content = messageDO.getContent();
            if(content!=null){
                stmt.bindString(8, content);
            }

        String localUniqueKey = messageDO.getLocalUniqueKey();
            if(localUniqueKey!=null){
                stmt.bindString(9, localUniqueKey);
            }

        // A null type is written as an empty string rather than NULL, so readEntity sees a
        // non-null column and passes it to MessageType.construct.
        String msgType = messageDO.getMsgType() == null ? "" : messageDO.getMsgType().toString();
        if (msgType != null) {
            stmt.bindString(10, msgType);
        }

        // Same rule as msgType: null becomes an empty string.
        String msgDisplayType = messageDO.getMsgDisplayType() == null ? "" : messageDO.getMsgDisplayType().toString();
        if (msgDisplayType != null) {
            stmt.bindString(11, msgDisplayType);
        }

        // A null status leaves the column NULL, which readEntity turns back into a null status.
        MessageStatus status = messageDO.getStatus();
        if (status != null) {
            stmt.bindLong(12, status.getValue());
        }

        // Read count, send strategy and the sender flag are always bound, so these three columns
        // are never NULL for rows written here.
        stmt.bindLong(13, messageDO.getReadCount());

        stmt.bindLong(14, messageDO.getSendStrategy());

        // true becomes 1 and false becomes 0; readEntity treats any value above 0 as true.
        stmt.bindLong(15, messageDO.isMsgSender() ? 1 : 0);

        // A null or empty extend string is stored as NULL and read back as null.
        if (!TextUtils.isEmpty(messageDO.getExtend())) {
            stmt.bindString(16, messageDO.getExtend());
        }
    }

    /**
     * 数据库结构创建
     */
    public static void createTable(SQLiteDatabase db,boolean ifNotExists){
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS MESSAGE_DO (...),
        // so it can run on a database that already has the table.
        String constraint=ifNotExists? "IF NOT EXISTS ":"";
        // Column order must match the Properties ordinals. Because msgId is UNIQUE, an INSERT OR
        // REPLACE that carries an existing msgId removes the old row and writes the new one.
        db.execSQL("CREATE TABLE "+constraint+TABLENAME+" "+
                "("+ Properties.Id.columnName + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + Properties.MsgId.columnName + "  INTEGER UNIQUE,"
                + Properties.GmtCreate.columnName+" INTEGER,"
                + Properties.ReceiverId.columnName+" INTEGER,"
                + Properties.SenderId.columnName+"  INTEGER,"
                + Properties.SenderNick.columnName+" TEXT,"
                + Properties.SessionId.columnName+" INTEGER,"
                + Properties.MsgContent.columnName +" TEXT,"
                + Properties.MsgUniqueKey.columnName +" TEXT,"
                + Properties.MsgType.columnName+" TEXT,"
                + Properties.MsgDisplayType.columnName+" TEXT,"
                + Properties.MsgStatus.columnName+" INTEGER,"
                + Properties.ReadCount.columnName+" INTEGER,"
                + Properties.SendStrategy.columnName+" INTEGER,"
                + Properties.MsgSender.columnName+" INTEGER,"
                + Properties.Extend.columnName+" TEXT"+");");
    }

    public static void dropTable(SQLiteDatabase db,boolean ifExists){
        // ifExists adds IF EXISTS, so dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME;
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageDO entity) {
        // Delegates to the static binder so the DAO's own writes and the store's batch replace
        // bind the same way.
        bindSQLiteStatementValues(stmt, entity);
    }

    @Override
    protected Long updateKeyAfterInsert(MessageDO entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Fills an existing object from the row at offset, mirroring bindSQLiteStatementValues: NULL
     * gives null for objects and 0 or false for primitives, e.g. a NULL msgId column gives msgId
     * 0.
     */
    @Override
    protected void readEntity(Cursor cursor, MessageDO entity, int offset) {
        entity.setId(cursor.isNull(offset+0)?null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? 0 : cursor.getLong(offset + 1));
        entity.setGmtCreate(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setReceiverUserId(cursor.isNull(offset + 3) ? 0 : cursor.getLong(offset + 3));
        entity.setAuthorUserId(cursor.isNull(offset + 4) ? 0 : cursor.getLong(offset + 4));
        String userNick = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        // A Contact is always built, even when the nickname is NULL, with the user id taken from
        // the author id just read, so a loaded entity always has an author object.
        Contact contact = new Contact();
        contact.setUserId(entity.getAuthorUserId());
        contact.setUserNick(userNick);
        entity.setAuthor(contact);
        entity.setSessionId(cursor.isNull(offset + 6) ? 0 : cursor.getLong(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalUniqueKey(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMsgType(cursor.isNull(offset + 9) ? null : MessageType.construct(cursor.getString(offset + 9)));
        entity.setMsgDisplayType(cursor.isNull(offset + 10) ? null : MsgDisplayType.construct(cursor.getString(offset + 10)));
        entity.setStatus(cursor.isNull(offset + 11) ? null : MessageStatus.construct((int) cursor.getLong(offset + 11)));
        entity.setReadCount(cursor.isNull(offset + 12) ? 0 : (int) cursor.getLong(offset + 12));
        entity.setSendStrategy(cursor.isNull(offset + 13) ? 0 : (int) cursor.getLong(offset + 13));
        // NULL or 0 gives false; any positive value gives true.
        entity.setMsgSender(!cursor.isNull(offset + 14) && cursor.getLong(offset + 14) > 0 ? true : false);
        entity.setExtend(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected MessageDO readEntity(Cursor cursor, int offset) {
        MessageDO messageDO = new MessageDO();
        messageDO.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        messageDO.setMsgId(cursor.isNull(offset + 1) ? 0 : cursor.getLong(offset + 1));
        messageDO.setGmtCreate(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        messageDO.setReceiverUserId(cursor.isNull(offset + 3) ? 0 : cursor.getLong(offset + 3));
        messageDO.setAuthorUserId(cursor.isNull(offset + 4) ? 0 : cursor.getLong(offset + 4));
        String userNick = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        Contact contact = new Contact();
        contact.setUserId(messageDO.getAuthorUserId());
        contact.setUserNick(userNick);
        messageDO.setAuthor(contact);
        messageDO.setSessionId(cursor.isNull(offset + 6) ? 0 : cursor.getLong(offset + 6));
        messageDO.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        messageDO.setLocalUniqueKey(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        messageDO.setMsgType(cursor.isNull(offset + 9) ? null : MessageType.construct(cursor.getString(offset + 9)));
        messageDO.setMsgDisplayType(cursor.isNull(offset + 10) ? null : MsgDisplayType.construct(cursor.getString(offset + 10)));
        messageDO.setStatus(cursor.isNull(offset + 11) ? null : MessageStatus.construct((int) cursor.getLong(offset + 11)));
        messageDO.setReadCount(cursor.isNull(offset + 12) ? 0 : (int) cursor.getLong(offset + 12));
        messageDO.setSendStrategy(cursor.isNull(offset + 13) ? 0 : (int) cursor.getLong(offset + 13));
        messageDO.setMsgSender(!cursor.isNull(offset + 14) && cursor.getLong(offset + 14) > 0 ? true : false);
        messageDO.setExtend(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        return messageDO;
    }

    @Override
    protected Long getKey(MessageDO entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row at offset, matching Id's ordinal 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public List<MessageDO> loadAllAndCloseCursor(Cursor cursor) {
        return super.loadAllAndCloseCursor(cursor);
    }

    /**
     * Returns the 16 column names in ordinal order joined by commas, as id,msgId,...,extend with
     * no trailing comma. MessageStoreImpl splits this on commas to size its parameter list, so the
     * order must match the bind indexes.
     */
    public static String getColumns(){
        StringBuilder sql=new StringBuilder();
        sql.append(Properties.Id.columnName).append(",");
        sql.append(Properties.MsgId.columnName).append(",");
        sql.append(Properties.GmtCreate.columnName).append(",");
        sql.append(Properties.ReceiverId.columnName).append(",");
        sql.append(Properties.SenderId.columnName).append(",");
        sql.append(Properties.SenderNick.columnName).append(",");
        sql.append(Properties.SessionId.columnName).append(",");
        sql.append(Properties.MsgContent.columnName).append(",");
        sql.append(Properties.MsgUniqueKey.columnName).append(",");
        sql.append(Properties.MsgType.columnName).append(",");
        sql.append(Properties.MsgDisplayType.columnName).append(",");
        sql.append(Properties.MsgStatus.columnName).append(",");
        sql.append(Properties.ReadCount.columnName).append(",");
        sql.append(Properties.SendStrategy.columnName).append(",");
        sql.append(Properties.MsgSender.columnName).append(",");
        sql.append(Properties.Extend.columnName);
        return sql.toString();
    }
}
