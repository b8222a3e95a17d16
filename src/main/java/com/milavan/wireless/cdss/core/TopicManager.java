/*
 * Keeps the in-memory list of topic models loaded from TopicDAO and decides, per topic, which sync
 * step is due next. init() must run first: it loads the stored topics, repairs inconsistent
 * sequence state through cleanTopics, and sets mIsInit so later calls do nothing. The
 * getTopicsNeed* queries classify unlocked topics by their local and remote sequences. saveTopic,
 * removeTopic and clear change the list and storage together. The list is guarded by
 * mTopicModelsLock, and several methods are also synchronized on the singleton instance.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.milavan.wireless.cdss.Topic;
import com.milavan.wireless.cdss.core.persistence.TopicDAO;
import com.milavan.wireless.cdss.protocol.model.DBInfoDO;
import com.milavan.wireless.cdss.protocol.model.SchemaConfigDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.milavan.wireless.cdss.utils.TopicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Maintain topic's status.
 * <p/>
 * 1. Init；
 * 2. Receive Data；
 * 3. Receive Sequence.
 */
public class TopicManager {

    private static final String TAG = "TopicManager";

    /**
     * Lazily created singleton; getInstance is synchronized on the class so only one instance is
     * built.
     */
    private static TopicManager sInstance;

    private final TopicDAO mTopicDAO;
    /**
     * Guards mTopicModels: every change to the list holds it, and DAO writes that must match the
     * list happen inside it too.
     */
    private final Object mTopicModelsLock;

    /**
     * Set once init() has loaded the list; clear() does not reset it, so a later init() returns
     * early without reloading from storage.
     */
    private boolean mIsInit;
    /**
     * Stays null until init() assigns the DAO result. getTopic, getTopicsNeedInit and
     * getTopicsNeedSyncSequence check for that, while the other readers expect init() to have run.
     */
    private List<TopicModel> mTopicModels;

    private TopicManager() {
        mTopicDAO = new TopicDAO();
        mTopicModelsLock = new Object();
    }

    /**
     * Repairs topics whose stored state is inconsistent so they re-enter the init path, and
     * persists each changed model.
     */
    private void cleanTopics(List<TopicModel> topicModels) {
        for (final TopicModel topicModel : topicModels) {
            // Example: a topic with localSequence "12", DB_STORE and no schema is reset to no
            // sequences, STORE_TYPE_NOT_INIT and initStatus 0; since its localSequence is now
            // null, the second check below skips it.
            if (!TextUtils.isEmpty(topicModel.topicDO.localSequence)
                    && topicModel.topicDO.storeType == SchemaConfigDO.DB_STORE && topicModel.dbSchemaConfig == null) {
                // If topic use db store fail in last run, clean local sequence and re-init
                CDSSLogger.i(TAG, "Clean topic store by dorado, but no schema" + topicModel);
                resetTopicDO(topicModel);
                mTopicDAO.update(topicModel);
            }
            // 检查是否使用db性能存储，如果使用并且db信息存在，将initStatus修改为1
            // 如果是db的，但是db表初始化没有成功
            if (!TextUtils.isEmpty(topicModel.topicDO.localSequence) && topicModel.topicDO.initStatus == 0) {
                // A sequence with initStatus 0 is kept only when a schema exists, and the topic is
                // promoted to initStatus 1 with DB store; otherwise the sequence is cleared.
                if (topicModel.dbSchemaConfig != null) {
                    CDSSLogger.i(TAG, "Clean topic, add field." + topicModel);
                    topicModel.topicDO.initStatus = 1;
                    topicModel.topicDO.storeType = SchemaConfigDO.DB_STORE;
                } else {
                    // 毫无道理有 Local sequence
                    CDSSLogger.i(TAG, "Clean topic." + topicModel);
                    resetTopicDO(topicModel);
                }
                // Persisted in both branches so the repaired state is what getTopicList returns
                // next time.
                mTopicDAO.update(topicModel);
            }
        }
    }

    public static synchronized TopicManager getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        sInstance = new TopicManager();
        return sInstance;
    }

    /**
     * Linear scan comparing tableName to each entry's tbl_name; tableName must be non-null, and an
     * empty list yields false.
     */
    private boolean matchDBConfigByTableName(List<DBInfoDO> dbInfoDOList, String tableName) {
        for (DBInfoDO dbInfoDO : dbInfoDOList) {
            if (tableName.equals(dbInfoDO.tbl_name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reset topic's seq info. Such as {@link TopicDO#localSequence}, the seq should be clean if fail init.
     */
    private void resetTopicDO(TopicModel topicModel) {
        topicModel.topicDO.localSequence = null;
        topicModel.topicDO.remoteSequence = null;
        topicModel.topicDO.storeType = SchemaConfigDO.STORE_TYPE_NOT_INIT;
        topicModel.topicDO.initStatus = 0;
    }

    /**
     * Clean topic manager.
     */
    public void clear() {
        // Clears the in-memory list in place and the stored topics under the same lock.
        synchronized (mTopicModelsLock) {
            if (mTopicModels != null) {
                mTopicModels.clear();
            }
            mTopicDAO.clear();
        }
    }

    /**
     * Returns the first schema that reported success, has a DB info list and names tableName;
     * topics without a schema or with a failed one are skipped. Returns null when none match.
     */
    public SchemaConfigDO findConfigByTable(String tableName) {
        synchronized (mTopicModelsLock) {
            for (TopicModel topicModel : mTopicModels) {
                SchemaConfigDO config = topicModel.dbSchemaConfig;
                if (config == null || !config.isSuccess() || config.getDbInfoList() == null) {
                    continue;
                }
                if (matchDBConfigByTableName(config.getDbInfoList(), tableName)) {
                    return config;
                }
            }
        }
        CDSSLogger.i(TAG, "Cannot find config by table name");
        return null;
    }

    public SchemaConfigDO findConfigByTopic(String topic) {
        // Goes through the singleton, which is this same object; returns null for unknown topics,
        // otherwise the schema, which may itself be null.
        TopicModel topicModel = TopicManager.getInstance().getTopic(topic);
        if (topicModel == null) {
            CDSSLogger.i(TAG, "Cannot find config by topic name");
            return null;
        }

        return topicModel.dbSchemaConfig;
    }

    /**
     * Returns a new list holding the same TopicModel objects, so callers can change the list
     * freely, but edits to the models themselves are shared.
     */
    public List<TopicModel> getAllTopics() {
        List<TopicModel> topicModels = new ArrayList<>(mTopicModels.size());
        topicModels.addAll(mTopicModels);
        return topicModels;
    }

    /**
     * Synchronized on the instance, like saveAppVersion, rather than on mTopicModelsLock; the app
     * version lives only in the DAO.
     */
    public synchronized String getAppVersion() {
        return mTopicDAO.getAppVersion();
    }

    /**
     * Linear search by exact topic name, first match wins; topic must be non-null because equals
     * is called on it.
     */
    public TopicModel getTopic(String topic) {
        // The empty check runs before the lock is taken, so an uninitialised manager returns null
        // without locking.
        if (mTopicModels == null || mTopicModels.size() <= 0) {
            CDSSLogger.i(TAG, "Cannot find topic, TopicModels is empty.");
            return null;
        }

        synchronized (mTopicModelsLock) {
            for (TopicModel topicModel : mTopicModels) {
                if (topic.equals(topicModel.topicDO.topic)) {
                    return topicModel;
                }
            }
        }

        CDSSLogger.i(TAG, "Cannot find topic " + topic + " in TopicModels");
        return null;
    }

    /**
     * Topics will init in initRequest when app start.
     *
     * @return Topics need init.
     */
    public List<TopicModel> getTopicsNeedInit() {
        // Returns null when no topics are loaded, but an empty list when topics exist and none
        // qualify; callers must handle both.
        if (mTopicModels == null || mTopicModels.size() <= 0) {
            return null;
        }

        List<TopicModel> topicsNeedInit = new ArrayList<>();

        synchronized (mTopicModelsLock) {
            for (TopicModel topicModel : mTopicModels) {
                // A model starts locked and saveTopic unlocks it, so unsaved models are never
                // offered for init.
                if (topicModel.locked) {
                    CDSSLogger.i(TAG, "Topic " + topicModel.topicDO.topic + " is locked, cannot init yet");
                    continue;
                }
                // A missing local sequence means the topic was never initialised or was reset by
                // cleanTopics.
                if (TextUtils.isEmpty(topicModel.topicDO.localSequence)) {
                    topicsNeedInit.add(topicModel);
                }
            }
        }

        CDSSLogger.i(TAG, "Get topics need init");

        if (topicsNeedInit.isEmpty()) {
            CDSSLogger.i(TAG, "There is no topic need init");
            return topicsNeedInit;
        }

        for (TopicModel topicModel : topicsNeedInit) {
            CDSSLogger.i(TAG, "Need init: " + topicModel.toString());
        }
        return topicsNeedInit;
    }

    /**
     * Selects unlocked topics whose local sequence is behind the remote one. It iterates
     * mTopicModels without a null check, so init() must have run.
     */
    public List<TopicModel> getTopicsNeedSyncData() {
        List<TopicModel> topicsNeedSyncData = new ArrayList<>();

        synchronized (mTopicModelsLock) {
            for (TopicModel topicModel : mTopicModels) {
                if (topicModel.locked) {
                    CDSSLogger.i(TAG, "Topic " + topicModel.topicDO.topic + " is locked, cannot sync data yet");
                    continue;
                }

                // Both sequences are parsed as longs: local "5" and remote "8" give -3, so the
                // topic is selected, while equal values or a missing side leave it out. A
                // non-numeric sequence throws NumberFormatException to the caller.
                if (!TextUtils.isEmpty(topicModel.topicDO.remoteSequence) && !TextUtils.isEmpty(topicModel.topicDO.localSequence)
                        && Long.parseLong(topicModel.topicDO.localSequence) - Long.parseLong(topicModel.topicDO.remoteSequence) < 0) {
                    topicsNeedSyncData.add(topicModel);
                }
            }
        }

        CDSSLogger.i(TAG, "Get topics need syncData data");

        if (topicsNeedSyncData.isEmpty()) {
            CDSSLogger.i(TAG, "There is no topic need syncData data");
        } else {
            for (TopicModel topicModel : topicsNeedSyncData) {
                CDSSLogger.i(TAG, "Need syncData data: " + topicModel.toString());
            }
        }
        return topicsNeedSyncData;
    }

    /**
     * Every unlocked topic that already has a local sequence is due for a sequence check, so
     * topics awaiting init are excluded. Returns null when nothing is loaded.
     */
    public List<TopicModel> getTopicsNeedSyncSequence() {
        if (mTopicModels == null || mTopicModels.size() <= 0) {
            return null;
        }

        List<TopicModel> topicsNeedSyncSequence = new ArrayList<>();

        synchronized (mTopicModelsLock) {
            for (TopicModel topicModel : mTopicModels) {
                if (topicModel.locked) {
                    CDSSLogger.i(TAG, "Topic " + topicModel.topicDO.topic + " is locked, cannot sync seq yet");
                    continue;
                }

                if (!TextUtils.isEmpty(topicModel.topicDO.localSequence)) {
                    topicsNeedSyncSequence.add(topicModel);
                }
            }
        }

        CDSSLogger.i(TAG, "Get topics need syncData sequence");

        if (topicsNeedSyncSequence.isEmpty()) {
            CDSSLogger.i(TAG, "There is no topic need syncData sequence");
        } else {
            for (TopicModel topicModel : topicsNeedSyncSequence) {
                CDSSLogger.i(TAG, "Need syncData sequence: " + topicModel.toString());
            }
        }
        return topicsNeedSyncSequence;
    }

    /**
     * Synchronized on the instance so concurrent callers cannot both load; the list itself is
     * assigned and cleaned under mTopicModelsLock.
     */
    public synchronized void init() {
        if (mIsInit) {
            CDSSLogger.i(TAG, "TopicManager has been init");
            return;
        }

        synchronized (mTopicModelsLock) {
            mTopicModels = mTopicDAO.getTopicList();

            // 这个逻辑是应对那些没有同步成功的topic可以重新同步
            cleanTopics(mTopicModels);

            mIsInit = true;
        }

        CDSSLogger.i(TAG, "TopicManager init success");

        // This check only affects logging, because init has already completed; the logging loop
        // runs outside the lock.
        if (mTopicModels == null || mTopicModels.isEmpty()) {
            CDSSLogger.i(TAG, "There is no topic in storage");
            return;
        }

        for (TopicModel topicModel : mTopicModels) {
            CDSSLogger.i(TAG, "Load: " + topicModel.toString());
        }
    }

    /**
     * Judge whether topic to sync is equal to sync seq info.
     *
     * @return Whether topic's sync data is completed.
     */
    public boolean isDataSyncFinish(String topic) {
        boolean isFinish = false;

        TopicModel topicModel = getTopic(topic);
        if (topicModel != null) {
            // Finished means the remote sequence is non-empty and equals the local one as strings.
            // Remote "8" with local "8" is finished; remote "8" with local "5" or null is not.
            // Unknown topics stay false.
            isFinish = !TextUtils.isEmpty(topicModel.topicDO.remoteSequence) && topicModel.topicDO.remoteSequence.equals(topicModel.topicDO.localSequence);

            if (isFinish) {
                CDSSLogger.i("DATA", "<3.1> Topic {} is syncData finish. Sequence is {}", topic, topicModel.topicDO.localSequence);
            } else {
                CDSSLogger.i("DATA", "<3.1> Topic {} is not syncData finish. Remote sequence is {}, local sequence is {}",
                        topic, topicModel.topicDO.remoteSequence, topicModel.topicDO.localSequence);
            }
        }

        return isFinish;
    }

    /**
     * Boolean counterpart of findConfigByTable with the same skipping rules: true once any
     * successful schema lists tableName.
     */
    public boolean isTableHadCreate(String tableName) {
        synchronized (mTopicModelsLock) {
            for (TopicModel topicModel : mTopicModels) {
                SchemaConfigDO config = topicModel.dbSchemaConfig;
                if (config == null || !config.isSuccess() || config.getDbInfoList() == null) {
                    continue;
                }

                boolean isHave = matchDBConfigByTableName(config.getDbInfoList(), tableName);
                if (isHave) {
                    return true;
                }
            }
        }

        return false;
    }

    public void removeTopic(String topic) {
        // The lookup happens before the lock, then the model is dropped from memory and storage
        // together; unknown names are ignored.
        TopicModel topicModel = getTopic(topic);
        if (topicModel == null) {
            return;
        }

        synchronized (mTopicModelsLock) {
            mTopicModels.remove(topicModel);
            mTopicDAO.remove(topicModel);
        }
    }

    public void removeTopics(String[] topics) {
        // Removes each name in turn; the array must be non-null.
        for (String topic : topics) {
            removeTopic(topic);
        }
    }

    public synchronized void saveAppVersion(String appVersion) {
        mTopicDAO.saveAppVersion(appVersion);
    }

    /**
     * Save topic info.
     */
    public synchronized void saveTopic(Topic topic) {
        // The lookup runs outside mTopicModelsLock, but the method is synchronized on the
        // instance, so concurrent saveTopic calls do not interleave.
        TopicModel exist = getTopic(topic.name);

        // Carries only name, version and needLogin, so any model built from it has no sequences or
        // schema and is picked up by getTopicsNeedInit.
        TopicDO remoteTopicDO = new TopicDO();
        remoteTopicDO.topic = topic.name;
        remoteTopicDO.version = topic.version;
        remoteTopicDO.needLogin = topic.needLogin;

        synchronized (mTopicModelsLock) {
            if (exist == null) {
                TopicModel topicModel = new TopicModel();
                topicModel.topicDO = remoteTopicDO;
                // The model joins the in-memory list only if storage accepted it, but it is
                // unlocked either way.
                if (mTopicDAO.save(topicModel)) {
                    mTopicModels.add(topicModel);
                }
                exist = topicModel;
                exist.locked = false;
                CDSSLogger.i(TAG, "Save base topic " + topic);
            } else {
                // 本地格式 不一样 以远程的为准
                if (TopicUtil.versionCompare(topic.version, exist.topicDO.version) > 0) {
                    // When versionCompare returns a positive value for the incoming version
                    // against the stored one, the stored topic is replaced outright, discarding
                    // its sequences and schema so it is initialised again.
                    mTopicDAO.remove(exist);
                    mTopicModels.remove(exist);

                    exist = new TopicModel();
                    exist.topicDO = remoteTopicDO;
                    exist.dbSchemaConfig = null;
                    if (mTopicDAO.save(exist)) {
                        mTopicModels.add(exist);
                    }

                    CDSSLogger.i(TAG, "Replace base topic " + topic);
                } else if (topic.needLogin != exist.topicDO.needLogin) {
                    // For a same or lower version, only a changed needLogin flag is written back,
                    // and every other field is kept.
                    exist.topicDO.needLogin = topic.needLogin;
                    mTopicDAO.update(exist);
                    CDSSLogger.i(TAG, "Update base topic needLogin" + topic);
                }
                // Unlocking here lets the getTopicsNeed* queries start returning this topic.
                exist.locked = false;
            }
        }
    }

    public void updateTopic(TopicModel topicModel) {
        // Persists the model only; this call does not change the in-memory list.
        mTopicDAO.update(topicModel);
    }

}
