/*
 * Builds client-to-server requests for topic sync and upload and hands them to a channel. init,
 * syncData and syncSequence share one flow: ask TopicManager for due topics, drop those
 * SyncController filters out, split them by needLogin, then register the names with SyncController
 * and send one combined request per group. The login group is sent only when a user id is set. Row
 * uploads are first stored through UpwardRequestManager, and sendWaitUpwardRequestFromDB sends
 * pending ones from there. Every send goes through sendData, which refuses to send while the app
 * is in the background.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestManager;
import com.milavan.wireless.cdss.protocol.ProtocolBuilder;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.UpwardRequestDO;
import com.milavan.wireless.cdss.protocol.request.BaseRequest;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Upward sync in steady status.
 */
public class UpwardSync {

    /**
     * Valid only when both topic and payload are non-empty strings.
     */
    private static boolean checkParams(String topic, String upwardData) {
        return !(topic == null || topic.length() == 0 ||
                upwardData == null || upwardData.length() == 0);
    }

    /**
     * Rejects the whole batch if any row is null, has null data, or has a method that
     * DataSyncMethod.get does not recognise; an empty list also fails.
     */
    private static boolean checkParams(String topic, List<DataRowDO> data) {
        if (topic == null || topic.length() == 0) {
            return false;
        }

        if (data == null || data.isEmpty()) {
            return false;
        }

        for (DataRowDO dataRow: data) {
            if (dataRow == null) {
                return false;
            }
            if (dataRow.data == null) {
                return false;
            }
            if (DataSyncMethod.get(dataRow.method) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requires at least one topic name and a non-empty CDSSContext.group.
     */
    private static boolean checkParams(String[] topics) {
        return !(topics == null || topics.length == 0
                || TextUtils.isEmpty(CDSSContext.group));
    }

    /**
     * Names come out in the same order as the models.
     */
    private static String[] getTopicNames(List<TopicModel> topicModels) {
        String[] topicNames = new String[topicModels.size()];

        int index = 0;
        for (TopicModel topicModel : topicModels) {
            topicNames[index++] = topicModel.topicDO.topic;
        }

        return topicNames;
    }

    public static void init() {
        try {
            CDSSLogger.i("INIT", "Start init topics");

            // These are topics with no local sequence, or null when nothing is loaded; the check
            // after filtering treats null and empty alike.
            List<TopicModel> topics = TopicManager.getInstance().getTopicsNeedInit();
            topics = SyncController.filterTopics(topics);
            if (topics == null || topics.isEmpty()) {
                CDSSLogger.i("INIT", "After filter, there is no topic need init");
            } else {
                List<TopicModel> loginTopics = new ArrayList<>();
                List<TopicModel> notLoginTopics = new ArrayList<>();

                for (TopicModel topic : topics) {
                    if (topic.topicDO.needLogin) {
                        loginTopics.add(topic);
                    } else {
                        notLoginTopics.add(topic);
                    }
                    CDSSLogger.i("INIT", "After filter, Need init: " + topic.toString());
                }

                // Without a user id, login-only topics are skipped this round and are not
                // registered with SyncController.
                if (loginTopics.size() > 0 && !TextUtils.isEmpty(CDSSContext.userId)) {
                    // 需要登录的所有topic合并为一个请求
                    String[] topicNames = getTopicNames(loginTopics);
                    // Names are registered before sending, and sendData removes them again if the
                    // app is in the background.
                    SyncController.addTopics(topicNames);
                    String initRequest = ProtocolBuilder.buildInitRequest(loginTopics, true);
                    sendData(initRequest, "init", topicNames);
                }

                if (notLoginTopics.size() > 0) {
                    String[] topicNames = getTopicNames(notLoginTopics);
                    SyncController.addTopics(topicNames);
                    String initRequest = ProtocolBuilder.buildInitRequest(notLoginTopics, false);
                    sendData(initRequest, "init", topicNames);
                }
            }

            // Runs even when nothing needed init; topics just sent for init have no local
            // sequence, so getTopicsNeedSyncSequence does not select them.
            syncSequence();
        } catch (Exception e) {
            // Exceptions are logged, not rethrown, so callers never see a failed init.
            CDSSLogger.e("INIT", "First init failed", e);
        }
    }

    public static void request(BaseRequest baseRequest, String tag, String... topicNames) {
        // Serialises the request object to JSON with fastjson and sends it unchanged.
        sendData(JSON.toJSONString(baseRequest), tag, topicNames);
    }

    /**
     * Upload raw data for a topic.
     */
    public static void request(String topic, String upwardData, String tag) {
        // Unlike the row-based overload, this path does not require a logged-in user.
        if (!checkParams(topic, upwardData)) {
            return;
        }

        try {
            String upwardRequest = ProtocolBuilder.buildUploadRequest(topic, upwardData);
            sendData(upwardRequest, tag, topic);
        } catch (Exception e) {
            CDSSLogger.e("UpwardSync", "request fail ", e);
        }
    }

    public static void request(String topic, List<DataRowDO> data, String tag) {
        if (!checkParams(topic, data)) {
            CDSSLogger.w("UpwardSync", "UpwardSync.request checkParams fail, topic=" + topic + ", data=" + data);
            return;
        }

        if (TextUtils.isEmpty(CDSSContext.userId)) {
            CDSSLogger.w("UpwardSync", "Upward need login");
            return;
        }

        try {
            // Rows are saved through UpwardRequestManager before the request is built from what
            // that call returns; an empty built request sends nothing.
            String upwardRequest = ProtocolBuilder.buildUpwardRequest(topic,
                    UpwardRequestManager.getInstance().saveUpwardRequest(topic, data));
            if (!TextUtils.isEmpty(upwardRequest)) {
                sendData(upwardRequest, tag, topic);
            }
        } catch (Exception e) {
            CDSSLogger.e("UpwardSync", "UpwardSync.request fail ", e);
        }
    }

    public static void sendData(String request, String tag, String... topics) {
        // In the background the request is dropped and the topics are removed from SyncController,
        // undoing the addTopics done by the sync callers.
        if (!CDSSContext.sAppOnForeground) {
            CDSSLogger.w("UPWARD", "Send data on background is not support");
            SyncController.removeTopics(topics);
            return;
        }

        // The channel is looked up using the request string itself.
        ChannelContainer.getChannel(request).sendData(request, tag, topics);
    }

    /**
     * Sends pending upward requests read from UpwardRequestManager, one request per topic, with
     * each stored request mapped to its localId for the builder. A user id is required, and a
     * failure for one topic is logged before the loop moves on.
     */
    public static void sendWaitUpwardRequestFromDB() {
        if (TextUtils.isEmpty(CDSSContext.userId)) {
            CDSSLogger.w("UpwardSync", "Upward need login");
            return;
        }

        Map<String, List<UpwardRequestDO>> waitUpwardMap = UpwardRequestManager.getInstance().getWaitUpwardRequest();
        Iterator<Map.Entry<String, List<UpwardRequestDO>>> iterator = waitUpwardMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<UpwardRequestDO>> next = iterator.next();
            String topic = next.getKey();
            List<UpwardRequestDO> value = next.getValue();
            Map<UpwardRequestDO, String> map = new HashMap<>();
            for (UpwardRequestDO upwardRequestDO : value) {
                map.put(upwardRequestDO, upwardRequestDO.localId);
            }
            try {
                final String upwardRequest = ProtocolBuilder.buildUpwardRequest(topic, map);
                if (!TextUtils.isEmpty(upwardRequest)) {
                    sendData(upwardRequest, "upward", topic);
                } else {
                    continue;
                }
            } catch (Exception e) {
                CDSSLogger.e("UpwardSync", "sendWaitUpwardRequestFromDB fail ", e);
            }
        }
    }

    static void syncData() {
        try {
            // Topics whose local sequence is behind the remote one; a NumberFormatException from
            // that comparison is caught below and logged.
            List<TopicModel> topics = TopicManager.getInstance().getTopicsNeedSyncData();
            topics = SyncController.filterTopics(topics);
            if (topics == null || topics.size() == 0) {
                CDSSLogger.i("DATA", "After filter, there is no topic need sync data");
                return;
            }

            List<TopicModel> loginTopics = new ArrayList<>();
            List<TopicModel> notLoginTopics = new ArrayList<>();

            for (TopicModel topic : topics) {
                if (topic.topicDO.needLogin) {
                    loginTopics.add(topic);
                } else {
                    notLoginTopics.add(topic);
                }
                CDSSLogger.i("INIT", "After filter, Need sync data: " + topic.toString());
            }

            // Same split as init: with topics A (needLogin) and B (not) and no user id, only B's
            // request is sent.
            if (loginTopics.size() > 0 && !TextUtils.isEmpty(CDSSContext.userId)) {
                // 需要登录的所有topic合并为一个请求
                String[] topicNames = getTopicNames(loginTopics);
                SyncController.addTopics(topicNames);
                String initRequest = ProtocolBuilder.buildSyncDataRequest(loginTopics, true);
                sendData(initRequest, "data", topicNames);
            }

            if (notLoginTopics.size() > 0) {
                String[] topicNames = getTopicNames(notLoginTopics);
                SyncController.addTopics(topicNames);
                String initRequest = ProtocolBuilder.buildSyncDataRequest(notLoginTopics, false);
                sendData(initRequest, "data", topicNames);
            }
        } catch (Exception e) {
            CDSSLogger.e("DATA", "Sync data failed", e);
        }
    }

    /**
     * Sync topic sequence info.
     */
    public static void syncSequence() {
        try {
            // Topics that already have a local sequence; null when nothing is loaded.
            List<TopicModel> topics = TopicManager.getInstance().getTopicsNeedSyncSequence();

            // 过滤掉同步队列中的
            topics = SyncController.filterTopics(topics);
            if (topics == null || topics.size() == 0) {
                CDSSLogger.i("SYNC_SEQUENCE", "After filter, there is no topic need sync sequence");
                return;
            }

            List<TopicModel> loginTopics = new ArrayList<>();
            List<TopicModel> notLoginTopics = new ArrayList<>();

            for (TopicModel topic : topics) {
                if (topic.topicDO.needLogin) {
                    loginTopics.add(topic);
                } else {
                    notLoginTopics.add(topic);
                }
                CDSSLogger.i("INIT", "After filter, Need sync sequence: " + topic.toString());
            }

            if (loginTopics.size() > 0 && !TextUtils.isEmpty(CDSSContext.userId)) {
                // 需要登录的所有topic合并为一个请求
                String[] topicNames = getTopicNames(loginTopics);
                SyncController.addTopics(topicNames);
                String initRequest = ProtocolBuilder.buildSyncSequenceRequest(loginTopics, true);
                sendData(initRequest, "sequence", topicNames);
            }

            if (notLoginTopics.size() > 0) {
                String[] topicNames = getTopicNames(notLoginTopics);
                SyncController.addTopics(topicNames);
                String initRequest = ProtocolBuilder.buildSyncSequenceRequest(notLoginTopics, false);
                sendData(initRequest, "sequence", topicNames);
            }
        } catch (Exception e) {
            CDSSLogger.e("SYNC_SEQUENCE", "Sync sequence failed", e);
        }
    }

    public static void uninit(String... topics) {
        // Requires topic names, a group and a user id; otherwise returns silently.
        if (!checkParams(topics)) {
            return;
        }

        if (TextUtils.isEmpty(CDSSContext.userId)) {
            return;
        }

        try {
            String uninitRequest = ProtocolBuilder.buildUninitRequest(topics);
            if (!TextUtils.isEmpty(uninitRequest)) {
                // Local state is removed right after sending, without waiting for a reply: topics
                // leave SyncController and are deleted from TopicManager's memory and storage. An
                // empty built request leaves everything in place.
                sendData(uninitRequest, "uninit", topics);
                SyncController.removeTopics(topics);

                TopicManager.getInstance().removeTopics(topics);
            }
        } catch (Exception e) {
            CDSSLogger.e("UpwardSync", "UpwardSync.init fail", e);
        }
    }

}
