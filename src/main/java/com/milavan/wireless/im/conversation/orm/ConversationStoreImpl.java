/*
 * Stores conversations through the record store from BaseDataStore and finds rows by the
 * conversationId column. An upsert looks up the existing row and reuses its row id, so the UNIQUE
 * conversationId is never inserted twice. A batch upsert runs all of its items inside one
 * transaction. Paging puts pinned conversations first, then the newest show time. The unread and
 * pinned changes each rewrite one column directly, without loading the entity.
 */
package com.milavan.wireless.im.conversation.orm;

import android.content.ContentValues;

import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.module.db.BaseDataStore;

import java.util.ArrayList;
import java.util.List;

/**
 * ConversationStore的具体实现
 */
public class ConversationStoreImpl extends BaseDataStore implements ConversationStore {

    private static final String TAG = "IM_CONVERSATION_DB";

    /**
     * Single-column condition that queryById matches against the conversationId column.
     */
    private static final String[] ID_COLUMN = {ConversationDAO.Properties.ConversationId.columnName};

    private ConversationDO queryById(String conversationId) {
        return store().loadByConditions(ConversationDO.class, ID_COLUMN, new String[]{conversationId});
    }

    @Override
    public void replace(Conversation conversation) {
        // A conversation without an id could never be matched later, so it is ignored instead of
        // stored.
        if (conversation == null || conversation.getConversationId() == null) {
            return;
        }
        // The lock on the interface class covers both the lookup and the write, so two threads
        // upserting the same id cannot both see no row and both insert; every
        // ConversationStoreImpl instance shares this lock.
        synchronized (ConversationStore.class) {
            ConversationDO exist = queryById(conversation.getConversationId());
            // The fresh copy always has a null id, which on its own would mean insert.
            ConversationDO conversationDO = ConversationDO.create(conversation);
            if (exist == null) {
                store().insert(conversationDO);
            } else {
                // Reusing the existing row id makes the update overwrite that row; for example,
                // row 5 holding "abc" stays row 5 and takes the new field values.
                conversationDO.setId(exist.getId());
                store().update(conversationDO);
            }
        }
        log().i(TAG, "replace conversation " + conversation.getConversationId());
    }

    @Override
    public void replace(final List<Conversation> conversations) {
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        // All upserts run inside one transaction; an item without an id is still skipped by the
        // single replace.
        store().executeInTransaction(new Runnable() {
            @Override
            public void run() {
                for (Conversation conversation : conversations) {
                    replace(conversation);
                }
            }
        });
    }

    @Override
    public Conversation load(String conversationId) {
        if (conversationId == null) {
            return null;
        }
        return queryById(conversationId);
    }

    @Override
    public List<Conversation> query(long beforeTime, int size) {
        // A beforeTime of zero or less removes the upper bound, so query(0, 20) returns the first
        // 20 rows of the whole ordering; rows with a NULL showTime never match the < condition.
        long queryTime = beforeTime <= 0 ? Long.MAX_VALUE : beforeTime;
        // Pinned rows (isTop 1) sort before unpinned ones, then each group runs from the newest
        // show time down; the limit applies after this ordering.
        String where = "where " + ConversationDAO.Properties.ShowTime.columnName + " < ?"
                + " order by " + ConversationDAO.Properties.IsTop.columnName + " DESC, "
                + ConversationDAO.Properties.ShowTime.columnName + " DESC limit ?";
        // The two placeholders are bound as strings in order: time first, then limit.
        List<ConversationDO> list = store().queryRecords(ConversationDO.class, where,
                String.valueOf(queryTime), String.valueOf(size));
        List<Conversation> result = new ArrayList<>();
        // The result is never null; when nothing matches, an empty list is returned.
        if (list != null) {
            result.addAll(list);
        }
        return result;
    }

    @Override
    public void delete(String conversationId) {
        // The entity is loaded first because deletion goes through it; a null or unknown id does
        // nothing and logs nothing.
        ConversationDO exist = conversationId == null ? null : queryById(conversationId);
        if (exist != null) {
            store().delete(exist);
            log().i(TAG, "delete conversation " + conversationId);
        }
    }

    /**
     * Updates only the columns in values, on rows whose conversationId equals the given id.
     */
    private void updateColumn(String conversationId, ContentValues values) {
        store().update(ConversationDO.class, values,
                ConversationDAO.Properties.ConversationId.columnName + "=?", new String[]{conversationId});
    }

    @Override
    public void markRead(String conversationId) {
        if (conversationId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // Sets the unread count to 0 and leaves every other column as it is.
        values.put(ConversationDAO.Properties.UnReadCount.columnName, 0);
        updateColumn(conversationId, values);
    }

    @Override
    public void updateTop(String conversationId, boolean isTop) {
        if (conversationId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // Stored as 1 or 0 to match the DAO's boolean encoding.
        values.put(ConversationDAO.Properties.IsTop.columnName, isTop ? 1 : 0);
        updateColumn(conversationId, values);
    }
}
