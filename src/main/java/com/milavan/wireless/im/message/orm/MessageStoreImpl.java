/*
 * Keeps messages as MessageDO rows in the MESSAGE_DO table of the SQLite database reached through
 * store(). Incoming Message objects are first turned into MessageDO by parse. Single writes go
 * through the base store's insert and update, while the batch delete and batch replace compile one
 * statement and run it for each message inside one transaction. msgId is the lookup key for load,
 * replace and delete, and history queries turn stale SENDING states into failures and return rows
 * in ascending time.
 */
package com.milavan.wireless.im.message.orm;

import android.content.ContentValues;

import com.alibaba.sqlcrypto.sqlite.SQLiteStatement;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.send.SendingMessages;
import com.milavan.wireless.im.module.db.BaseDataStore;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.Queryable;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * MessageStore的具体实现
 *
 */
public class MessageStoreImpl extends BaseDataStore implements MessageStore {
    private static final String TAG = "IM_MESSAGE_DB";

    /**
     * 将message转换为和数据库存储对齐的对象
     */
    private MessageDO parse(Message msg) {
        MessageDO msgDO;
        if (msg instanceof MessageDO) {
            msgDO = (MessageDO) msg;
        } else {
            msgDO = MessageDO.create(msg);
        }
        return msgDO;
    }

    /**
     * Returns the first row whose msgId equals mId, or null. Looking up 0 finds nothing, because a
     * zero msgId is stored as NULL.
     */
    private MessageDO queryMessageById(long mId) {
        StringBuilder query=new StringBuilder();
                query.append("where msgId=?");
        List<MessageDO> messageList=store().queryRecords(MessageDO.class,query.toString(),String.valueOf(mId));
        if(messageList!=null && messageList.size()>0){
            return messageList.get(0);
        }
        return null;
    }


    /**
     * Builds the placeholder list, e.g. 3 gives (?,?,?).
     */
    private String valuesStatement(int numColumns) {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        for (int i = 0; i < numColumns; i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append("?");
        }
        builder.append(")");
        return builder.toString();
    }

    @Override
    public void delete(final Message msg) {
        StringBuilder deleteSQL=new StringBuilder("DELETE FROM ");
        deleteSQL.append(MessageDAO.TABLENAME).append(" WHERE ").append(MessageDAO.Properties.MsgId.columnName).append("=?");
        SQLiteStatement stmt=store().compileStatement(deleteSQL.toString());
        stmt.bindLong(1,msg.getMsgId());
        stmt.execute();
    }

    @Override
    public int delete(final List<Message> messageList) {
        StringBuilder deleteSQL=new StringBuilder("DELETE FROM ");
        deleteSQL.append(MessageDAO.TABLENAME).append(" WHERE ").append(MessageDAO.Properties.MsgId.columnName).append("=?");
        // Compiled once and reused for every message; clearBindings after each run keeps the next
        // bind clean.
        final SQLiteStatement stmt=store().compileStatement(deleteSQL.toString());
        try {
            // All deletes run in one transaction, and an exception is logged, not rethrown.
            store().executeInTransaction(new Runnable() {
                @Override
                public void run() {
                    Queryable.each(messageList, new Action<Message>() {
                        @Override
                        public void done(Message arg) {
                            stmt.bindLong(1,arg.getMsgId());
                            stmt.execute();
                            stmt.clearBindings();
                        }
                    });
                }
            });
        }catch (Throwable e){
            log().e(TAG,"delete msg is fail ",e);
        }
        return 0;
    }

    @Override
    public long replace(final List<Message> messageList) {

        // getColumns has 16 names, so the statement becomes INSERT OR REPLACE INTO MESSAGE_DO
        // (id,...,extend) VALUES with 16 placeholders.
        String columns = MessageDAO.getColumns();
        int numColumns = columns.split(",").length;

        StringBuilder replaceSQL = new StringBuilder("INSERT OR REPLACE INTO ");
        replaceSQL.append(MessageDAO.TABLENAME).append(" (").append(columns).append(") VALUES ")
                .append(valuesStatement(numColumns));

        final SQLiteStatement stmt = store().compileStatement(replaceSQL.toString());
        // The array lets the Runnable hand the sum of executeInsert results back as the return
        // value.
        final Long[] total = new Long[1];

        store().executeInTransaction(new Runnable() {
            @Override
            public void run() {
                long count = 0;
                for (Message msg : messageList) {
                    MessageDO messageDO = parse(msg);
                    MessageDAO.bindSQLiteStatementValues(stmt, messageDO);
                    count += stmt.executeInsert();
                    stmt.clearBindings();
                }
                total[0] = count;
            }
        });
        return total[0];
    }

    @Override
    public void replace(Message msg) {
        log().i(TAG,"replace message id:" + msg.getMsgId() + " local unique key:" + msg.getLocalUniqueKey());
        // Locking on the MessageStore class makes the lookup and the insert or update one step
        // against other holders of that lock, so two replaces of one msgId cannot both insert.
        synchronized (MessageStore.class) {
            MessageDO messageDO = queryMessageById(msg.getMsgId());
            if (messageDO == null) {
                insert(msg);
            } else {
                MessageDO newMessageDO = parse(msg);
                // Keeps the existing row's id so the update targets that row rather than whatever
                // id the incoming message carries.
                newMessageDO.setId(messageDO.getId());
                store().update(newMessageDO);
            }
        }
    }

    @Override
    public void update(final Message msg) {
        MessageDO messageDO = parse(msg);
        store().update(messageDO);
        log().i(TAG,"update message id:" + messageDO.getMsgId() + " local unique key:" + messageDO.getLocalUniqueKey());
    }

    @Override
    public Message insert(Message message) {
        MessageDO messageDO = parse(message);
        // Returns the MessageDO actually stored, which is a new object when the argument was not a
        // MessageDO.
        store().insert(messageDO);
        log().i(TAG,"insert message " + messageDO.getLocalUniqueKey());
        return messageDO;
    }

    @Override
    public Message queryByLocalKey(String localUniqueKey) {
        String selectColumn=MessageDAO.Properties.MsgUniqueKey.columnName;

        StringBuilder query=new StringBuilder();
        query.append("where ").append(selectColumn).append("=? ");

        List<MessageDO> messageDOList=store().queryRecords(MessageDO.class,query.toString(),String.valueOf(localUniqueKey));
        if(messageDOList!=null && messageDOList.size()>0){
            return messageDOList.get(0);
        }
        return null;
    }

    @Override
    public void markMessageStatus(long[] msgIds, MessageStatus status) {
        // A null or empty id array does nothing.
        if(msgIds!=null && msgIds.length>0){
            //update data
            ContentValues values=new ContentValues();
            values.put(MessageDAO.Properties.MsgStatus.columnName,status.getValue());
            //define where statement
            StringBuilder whereClause=new StringBuilder();
            whereClause.append(MessageDAO.Properties.MsgId.columnName).append(" in ");

            //loop for all msgIds
            whereClause.append("(");
            for(int i=0;i<msgIds.length;i++){
                if(i!=0){
                    whereClause.append(",");
                }
                // Ids go into the SQL as numbers, e.g. {5, 9} gives msgId in (5,9), so no bind
                // arguments are passed.
                whereClause.append(msgIds[i]);
            }
            whereClause.append(")");
            store().update(MessageDO.class,values,whereClause.toString(),new String[0]);
        }
    }

    @Override
    public Message load(long msgId) {
        return queryMessageById(msgId);
    }

    /**
     * 批量查询
     */
    @Override
    public List<Message> query(long sessionId, long beforeTime, int limit) {
        // A beforeTime of 0 or less means now, e.g. -1 is replaced by System.currentTimeMillis().
        long queryTime=beforeTime<=0? System.currentTimeMillis():beforeTime;

        // Selects the session's newest limit rows created strictly before queryTime.
        String where="where  sessionId=?"+" AND GmtCreate < ?";
        //append orderBy
        where+=" order by GmtCreate DESC limit ?";

        Queryable<Message> messages=Queryable.each(store().queryRecords(MessageDO.class,
                where,
                String.valueOf(sessionId),String.valueOf(queryTime),String.valueOf(limit)),
                new Func<MessageDO, Message>() {
            @Override
            public Message map(MessageDO messageDO) {
                // 标记为发送中但实际已不在发送的消息，视为发送失败
                if (messageDO.getStatus() == MessageStatus.SENDING) {
                    // SendingMessages tracks sends in flight by local unique key; only the
                    // returned object changes, not the stored row.
                    if (!SendingMessages.getInstance().isMsgSending(messageDO.getLocalUniqueKey())) {
                        messageDO.setStatus(MessageStatus.SEND_FAILED);
                    }
                }
                return messageDO;
            }
        });

        //sorted the messages
        Collections.sort(messages, new Comparator<Message>() {
            // Re-sorts the newest-first rows into ascending time, e.g. 30, 20, 10 ms become 10,
            // 20, 30, so the limit keeps the newest rows while the list reads oldest first.
            public int compare(final Message lhs,
                               final Message rhs) {
                return lhs.getGmtCreate().getTime() == rhs.getGmtCreate().getTime() ? 0
                        : ((lhs.getGmtCreate().getTime() - rhs.getGmtCreate().getTime()) > 0 ? 1
                        : -1);
            }
        });
        return messages;
    }
}
