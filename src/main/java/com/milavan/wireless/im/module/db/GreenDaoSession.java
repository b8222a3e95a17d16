/*
 * Binds the message and conversation DAOs to one database connection within a single session. Each
 * DAO gets its own copy of the registered config, with the requested identity scope, and is
 * registered under its entity class. Generic session calls such as insert or load can then find
 * it.
 */
package com.milavan.wireless.im.module.db;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.milavan.wireless.greendao.AbstractDao;
import com.milavan.wireless.greendao.AbstractDaoSession;
import com.milavan.wireless.greendao.identityscope.IdentityScopeType;
import com.milavan.wireless.greendao.internal.DaoConfig;
import com.milavan.wireless.im.conversation.orm.ConversationDAO;
import com.milavan.wireless.im.message.orm.MessageDAO;

import java.util.Map;

public class GreenDaoSession extends AbstractDaoSession {

    private final DaoConfig mMessageDAOConfig;
    private final DaoConfig mMsgSessionDAOConfig;

    private final MessageDAO mMessageDao;
    private final ConversationDAO mConversationDao;

    public GreenDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope is not shared with the master's
        // map or with other sessions.
        mMessageDAOConfig = daoConfigMap.get(MessageDAO.class).clone();
        mMessageDAOConfig.initIdentityScope(type);

        mMessageDao = new MessageDAO(mMessageDAOConfig, this);

        // Registering under TARGET_DO maps that entity class to this DAO for generic session
        // operations.
        registerDao(MessageDAO.TARGET_DO, mMessageDao);

        mMsgSessionDAOConfig = daoConfigMap.get(ConversationDAO.class).clone();
        mMsgSessionDAOConfig.initIdentityScope(type);

        mConversationDao = new ConversationDAO(mMsgSessionDAOConfig, this);

        registerDao(ConversationDAO.TARGET_DO, mConversationDao);
    }

    /**
     * Clears only the cached entities in both identity scopes, and leaves database rows untouched.
     */
    public void clear() {
        mMessageDAOConfig.getIdentityScope().clear();
        mMsgSessionDAOConfig.getIdentityScope().clear();
    }

    public MessageDAO getMessageDao() {
        return mMessageDao;
    }

    public ConversationDAO getMsgHistoryDao() {
        return mConversationDao;
    }

}
