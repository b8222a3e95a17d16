/*
 * Routes each downward frame by frame type, and data frames by response type, to handlers that
 * apply server pushes locally. Sequence pushes split topics in two: those carrying dbInfo get
 * their tables built asynchronously through the schema initializer, and the rest have their remote
 * sequence recorded directly. Data pushes write rows for DB-stored topics, advance each topic's
 * local sequence and notify the registered CallBack. Handlers release the SyncController locks of
 * the topics they finished, then call UpwardSync.syncData; a reinit command instead drops topics
 * and reruns UpwardSync.init. RPC replies reach their listener through the static map keyed by
 * listenerId.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.RpcListener;
import com.milavan.wireless.cdss.Topic;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.core.facade.UpwardCallback;
import com.milavan.wireless.cdss.core.facade.UpwardCallbackHandler;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestManager;
import com.milavan.wireless.cdss.db.SchemaContext;
import com.milavan.wireless.cdss.db.SchemaInitializer;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.sync.SyncMonitor;
import com.milavan.wireless.cdss.protocol.FrameType;
import com.milavan.wireless.cdss.protocol.ProtocolBuilder;
import com.milavan.wireless.cdss.protocol.ProtocolParser;
import com.milavan.wireless.cdss.protocol.model.SchemaConfigDO;
import com.milavan.wireless.cdss.protocol.model.SyncTopicDO;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.milavan.wireless.cdss.protocol.request.RequestContent;
import com.milavan.wireless.cdss.protocol.request.RrpcRequest;
import com.milavan.wireless.cdss.protocol.request.RrpcRequestParameter;
import com.milavan.wireless.cdss.protocol.response.Command;
import com.milavan.wireless.cdss.protocol.response.DataResponse;
import com.milavan.wireless.cdss.protocol.response.ReinitCommand;
import com.milavan.wireless.cdss.protocol.response.Response;
import com.milavan.wireless.cdss.protocol.response.RpcEntity;
import com.milavan.wireless.cdss.protocol.response.RpcResponse;
import com.milavan.wireless.cdss.protocol.response.RrpcResponse;
import com.milavan.wireless.cdss.protocol.response.SequenceResponse;
import com.milavan.wireless.cdss.protocol.response.UpwardRequestResponse;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.milavan.wireless.cdss.utils.TopicUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下行同步处理类
 *
 */
public class DownwardSync {

    //用于Rpc的listenerId和listener一一对应
    public static HashMap<String, RpcListener> sRpcListenerMap = new HashMap<>();

    private DownwardSync(){}

    /**
     * Passes only the topics with a non-empty dbInfo to the schema initializer, and the callback
     * decides what happens to each of them. An empty or null input returns before any
     * initialization; if no topic has dbInfo, an empty list is still handed on.
     */
    private static void handleDBTopic(List<SyncTopicDO> topicResults){
        if(topicResults == null || topicResults.isEmpty()){
            return;
        }

        List<SyncTopicDO> needInitDBTopics = new ArrayList<>();
        for(SyncTopicDO topicDO : topicResults){
            if(!TextUtils.isEmpty(topicDO.dbInfo)){
                //当需要初始化数据库时候
                CDSSLogger.i("INIT", "handle db init schema event! topic: {}, sequence: {}", topicDO.topic, topicDO.sequence);

                needInitDBTopics.add(topicDO);
            }
        }

        // On failure, each topic gets an alarm and is dropped from TopicManager and unlocked, so
        // it can be registered again. On success, the topic is only unlocked, and a new data pull
        // starts at once to fill the new tables.
        SchemaInitializer.InitDBCallback initDBCallback = new SchemaInitializer.InitDBCallback() {
            @Override
            public void initFail(List<SyncTopicDO> result) {
                if(result == null || result.isEmpty()){
                    return;
                }

                String[] topics = new String[result.size()];
                for(int i = 0; i < result.size(); i++){
                    SyncTopicDO syncTopic = result.get(i);
                    topics[i] = syncTopic.topic;
                    AlarmMonitor.addFailTrack("3002", syncTopic.topic, "DB_CREATE_TABLE_ERROR: {}", new Object[]{syncTopic.topic});
                    CDSSLogger.i("INIT","DB init fail, topic is " + syncTopic.topic);
                }

                //从TopicManager、SyncController中移除相关信息
                TopicManager.getInstance().removeTopics(topics);
                SyncController.removeTopics(topics);
            }

            @Override
            public void initSuccess(List<SyncTopicDO> result) {
                if(result == null || result.isEmpty()){
                    return;
                }
                String[] topics = new String[result.size()];
                for(int i = 0; i < result.size(); i++){
                    SyncTopicDO syncTopic = result.get(i);
                    topics[i] = syncTopic.topic;
                    CDSSLogger.i("INIT","DB init success, topic is " + syncTopic.topic);
                }

                //移除同步锁，立刻对初始化成功的topic进行数据同步
                SyncController.removeTopics(topics);
                // The unlock runs first, so these topics are out of SyncController's lock list by
                // the time the new pull is issued.
                UpwardSync.syncData();
            }
        };
        // 初始化db table
        SchemaContext.getInstance().schemaInitializer.initSchemaDB(needInitDBTopics, initDBCallback);
    }

    /**
     * 处理data pull上来的数据
     */
    private static void handleDataUpdate(String data){
        List<UpdateInfoDO> updateInfoResultList = null;
        // If parsing fails or the data list is empty, the method returns here without unlocking
        // any topic or starting a new pull.
        DataResponse frame = DataResponse.parse(data);
        if(frame == null){
            CDSSLogger.w("DATA", "Parse failed, DataResponse is null");
            return;
        }
        updateInfoResultList = frame.data;
        if(updateInfoResultList == null || updateInfoResultList.size() <= 0){
            CDSSLogger.w("DATA", "There is no data in DataResponse");
            return;
        }
        // Collects the topics this batch handled so that their locks can be released together
        // after the loop. A DB-mode topic whose config says it needs no data sync is not added.
        List<String> topics = new ArrayList<String>();
        for(int i = 0; i < updateInfoResultList.size(); i++){
            UpdateInfoDO updateInfoResult = updateInfoResultList.get(i);
            final String topic = updateInfoResult.topic;
            CDSSLogger.i("DATA", "<3> {} handle data update push!", topic);

            // DB-store topics go through the schema-aware processor; every other topic only has
            // its sequence advanced.
            if(TopicUtil.isDbStoreMode(topic)){
                SchemaConfigDO configDO = TopicManager.getInstance().findConfigByTopic(topic);
                // Only topics whose schema is ready are synced into tables. The others fall to the
                // branch below, which acts only when the config reports a failed init.
                if(configDO.isNeedSyncData()){
                    topics.add(topic);
                    //数据不为空，对比schema更新本地数据库
                    boolean handleSuccess = SchemaContext.getInstance().dbSyncProcessor.handleDataSync(updateInfoResult);

                    //更新topic数据, dataVersion
                    if(handleSuccess) {
                        // The local sequence moves to the pushed sequence only after a successful
                        // DB write, so a failed write leaves the stored sequence unchanged.
                        TopicModel topicModel = TopicManager.getInstance().getTopic(topic);
                        if (topicModel == null) {
                            CDSSLogger.reportLog("topic_null_downward");
                            // Skipping here also skips the finish notification, but the topic is
                            // already in the list and is still unlocked after the loop.
                            continue;
                        }
                        if (topicModel.topicDO == null) {
                            CDSSLogger.reportLog("topicdo_null_downward");
                            continue;
                        }
                        // For example, a page pushed with sequence "120" stores localSequence
                        // "120" before the finish check runs.
                        topicModel.topicDO.localSequence = updateInfoResult.sequence;
                        TopicManager.getInstance().updateTopic(topicModel);
                        CDSSLogger.i("DATA", "<3> Topic {} DB operation success and save sequence {}", topic, updateInfoResult.sequence);
                        //如果是最后一页数据的话则通知数据刷新完毕
                        if (TopicManager.getInstance().isDataSyncFinish(topic)) {
                            if (mCallBack != null) {
                                mCallBack.onDataSyncFinish(topic);
                            }
                            // 触发业务侧刷新UI
                            CDSS.onImmediatelyRefreshEvent(topic);
                        }
                    }
                }else{
                    // A topic whose schema init failed is reported to SyncMonitor, removed,
                    // unlocked and then registered again through CDSS.initTopics with its
                    // configured version.
                    if(!configDO.isSuccess()){
                        CDSSLogger.w("DB", "<3> Topic {} DB init failed and re-init", topic);
                        SyncMonitor.getInstance().setTopicDataActResult(updateInfoResult, false, SyncMonitor.MSGCODE.DBERROR);
                        // The model is read before removeTopic so its needLogin flag is still
                        // there for the re-registration below.
                        TopicModel topicModel = TopicManager.getInstance().getTopic(topic);

                        //更新db失败，需要删除topic，然后topic重新上行注册
                        TopicManager.getInstance().removeTopic(topic);
                        SyncController.removeTopics(configDO.getTopic());
                        CDSS.initTopics(new Topic(configDO.getTopic(), configDO.getVersion(), topicModel.topicDO.needLogin));
                    }
                }
            }else{
                // Non-DB topics are queued for unlock before the model lookup, so even a topic
                // with no TopicModel gets released.
                topics.add(topic);
                TopicModel topicModel = TopicManager.getInstance().getTopic(topic);
                if (topicModel == null) {
                    continue;
                }
                topicModel.topicDO.localSequence = updateInfoResult.sequence;
                TopicManager.getInstance().updateTopic(topicModel);
                CDSSLogger.i("DATA", "<3> Topic {} not store by Dorado, remote sequence is {}", topic, updateInfoResult.sequence);
                //如果是最后一页数据的话则通知数据刷新完毕
                if (TopicManager.getInstance().isDataSyncFinish(topic)) {
                    if (mCallBack != null) {
                        mCallBack.onDataSyncFinish(topic);
                    }
                    // 触发业务侧刷新UI
                    CDSS.onImmediatelyRefreshEvent(topic);
                }
            }
        }

        // The host receives the whole parsed list once per frame, after the per-topic finish
        // notifications. After that, every collected topic is unlocked and a new pull starts.
        if(mCallBack != null){
            mCallBack.onDataUpdate(updateInfoResultList);
        }
        //解锁topics
        SyncController.removeTopics(topics.toArray(new String[0]));

        //解锁以后，发起新的数据同步
        UpwardSync.syncData();
    }

    /**
     * 处理Rpc返回
     * @param data 数据
     */
    private static void handleRpcResponse(String data, String listenerId){
        // A reply with no listener registered under listenerId is dropped before parsing.
        // update(String) forwards a null id, so such replies find a listener only under the null
        // key of the HashMap.
        RpcListener rpcListener = sRpcListenerMap.get(listenerId);
        if(rpcListener == null){
            return;
        }
        RpcResponse rpcRes = JSON.parseObject(data, RpcResponse.class);
        if(rpcRes == null){
            CDSSLogger.w("JSON_PARSE", "RpcResponse parse failed, data is: {}", data);
            return;
        }
        // The payload is cast to RpcEntity. is_success decides between onSuccess with the data and
        // onFailed with the server's error code and message.
        RpcEntity rpcEntity = (RpcEntity) rpcRes.content.response_content;
        if(rpcEntity.is_success){
            rpcListener.onSuccess(rpcEntity.data);
        }else{
            rpcListener.onFailed(rpcEntity.error_code, rpcEntity.error_msg);
        }
    }

    /**
     * 处理服务端主动下发的sequence
     */
    private static void handleSequenceUpdate(String data){
        SequenceResponse sequenceResponse = SequenceResponse.parse(data);
        if(sequenceResponse != null) {
            // Both handlers receive the full list and each picks its own topics by whether dbInfo
            // is empty, so every topic is handled by exactly one of them.
            List<SyncTopicDO> topicResults = sequenceResponse.data;
            CDSSLogger.i("INIT","handle sequence update push!");
            if (topicResults != null && topicResults.size() > 0) {
                //处理初始化DB的topic
                handleDBTopic(topicResults);

                //处理不需要初始化DB的topic的sequence
                boolean isFromLogin = sequenceResponse.source == 1;
                // A source of 1 marks a login-related push, which makes handleNoDBTopic skip
                // topics that are not yet initialized.
                handleNoDBTopic(topicResults, isFromLogin);
            }
        }
    }

    /**
     * 处理不需要初始化DB的topic
     */
    private static void handleNoDBTopic(List<SyncTopicDO> topicResults, boolean isFromLogin){
        if(topicResults == null || topicResults.isEmpty()){
            return;
        }

        // The array is sized for every topic but filled only for no-DB topics. Slots for DB topics
        // stay null and match nothing in removeTopics, so the schema callback handles their locks.
        String[] topics = new String[topicResults.size()];
        for(int i = 0; i < topicResults.size(); i++){
            SyncTopicDO topicDO = topicResults.get(i);
            if(TextUtils.isEmpty(topicDO.dbInfo)){
                topics[i] = topicDO.topic;
                CDSSLogger.i("INIT", "handle no db do nothing topic:{}, sequence:{}",
                        topics[i], topicDO.sequence);

                // The name is already in the array, so a topic skipped below is still unlocked
                // after the loop.
                TopicModel topicModel = TopicManager.getInstance().getTopic(topicDO.topic);
                // Skips topics with no local model. During a login push it also skips topics still
                // marked not initialized.
                if(topicModel == null || topicModel.topicDO == null ||
                        (isFromLogin && topicModel.topicDO.initStatus == TopicDO.INIT_STATUS_NOT_SUCCESS)){
                    CDSSLogger.i("INIT","Because topic has not init, ignore push data. " + topicDO.topic);
                    continue;
                }
                // A topic reaches this point with NOT_SUCCESS only when the push is not from
                // login, because the check above skips that case; such a topic is promoted to
                // SUCCESS.
                if(topicModel.topicDO.initStatus == TopicDO.INIT_STATUS_SUCCESS){
                    //不管是否登陆，都是成功状态
                }else if(topicModel.topicDO.initStatus == TopicDO.INIT_STATUS_NOT_SUCCESS){
                    //登陆成功以后，可以修改未登陆的key
                    topicModel.topicDO.initStatus = TopicDO.INIT_STATUS_SUCCESS;
                }
                // An unset store type becomes NO_STORE, since this topic arrived without dbInfo.
                if(topicModel.topicDO.storeType == SchemaConfigDO.STORE_TYPE_NOT_INIT){
                    topicModel.topicDO.storeType = SchemaConfigDO.NO_STORE;
                }
                // For example, a push with sequence "57" for a topic never pulled sets
                // remoteSequence to "57" and localSequence to "0".
                topicModel.topicDO.remoteSequence = topicDO.sequence;
                if(TextUtils.isEmpty(topicModel.topicDO.localSequence)){
                    topicModel.topicDO.localSequence = "0";
                }
                TopicManager.getInstance().updateTopic(topicModel);
            }
        }
        //移除topics同步锁
        SyncController.removeTopics(topics);

        //解锁以后，发起新的数据同步
        UpwardSync.syncData();
    }

    /**
     * 处理清除table指令
     */
    private static void handleReinitCommand(String data){
        ReinitCommand command = ProtocolParser.parseReinitCommand(data);
        if(command != null){
            //处理数据
            List<String> topics = command.topics;
            // A missing or empty topic list in the command resets every topic TopicManager
            // currently holds.
            if(topics == null || topics.isEmpty()){
                topics = new ArrayList<>();
                for(TopicModel topicModel : TopicManager.getInstance().getAllTopics()){
                    topics.add(topicModel.topicDO.topic);
                }
            }

            //通知用户清除数据
            if(mCallBack != null){
                // The host is asked to clear each affected topic before the topics are removed
                // from TopicManager.
                for(String topic : topics){
                    if(!mCallBack.onClearDataCommand(topic)){
                        mCallBack.onClearDataCommand(topic);
                    }
                }
            }

            //清楚topic表格存储的基线数据，然后重新同步数据及其sequence基线值
            TopicManager.getInstance().removeTopics(topics.toArray(new String[topics.size()]));
            // UpwardSync.init runs only after the topics' stored records are removed.
            UpwardSync.init();
        }
    }

    private static void handleUpwardRequestResonse(String data){
        // The registered upward callbacks see the response before UpwardRequestManager marks the
        // request done; if parsing fails, neither happens.
        UpwardRequestResponse upwardRequestResponse = ProtocolParser.parseUpwardRequestResponse(data);
        if(upwardRequestResponse != null) {
            if(upwardCallbackHandler != null){
                upwardCallbackHandler.handlerUpwardCallback(upwardRequestResponse);
            }
            //更新该requestId的状态为已经完成
            UpwardRequestManager.getInstance().upwardRequestSuccess(upwardRequestResponse);
        }
    }

    /**
     * 处理数据更新指令
     * @param data 指令
     */
    private static void handleUpdateCommand(Command data){
        // The command's content is not read; it only triggers a fresh sequence pull.
        CDSSLogger.i("DB_SYNC_DATA", "Handle data update command");
        UpwardSync.syncSequence();
    }

    private static void processControlFrame(String data){
        Command command = ProtocolParser.parseCommand(data);
        if(command != null){
            if(!"csp".equals(command.protocol)){
                //不匹配，不解析
                return;
            }
            // Frames that do not use the csp protocol never reach this switch. Type 1 triggers a
            // sequence re-pull, type 2 resets topics, and any other type is only logged.
            switch (command.commandType){
                case 1:
                    handleUpdateCommand(command);
                    break;
                case 2:
                    handleReinitCommand(data);
                    break;
                default:
                    CDSSLogger.w("DownwardSync", "DownwardSync.processControlFrame e, commandType cannot match, commandType="+command.commandType);
            }
        }
    }

    private static void processDataFrame(String data, String listenerId){
        Response response =  Response.parse(data);
        if(response == null){
            return;
        }
        if(!"csp".equals(response.protocol)){
            //不匹配，不解析
            return;
        }
        //匹配userid, 否则直接丢弃, 避免登陆效果出问题
        if(response.isLoginResponse() && !response.userId.equals(CDSSContext.userId)) {
            return;
        }
        // The response type picks the handler: 1 is a sequence push, 2 a data page, 3 an upward
        // request result, 4 an RPC reply; other types are ignored. Each handler re-parses the raw
        // string into its own response class.
        switch (response.responseType){
            case 1:
                handleSequenceUpdate(data);
                break;
            case 2:
                handleDataUpdate(data);
                break;
            case 3:
                handleUpwardRequestResonse(data);
                break;
            case 4:
                handleRpcResponse(data, listenerId);
                break;
            default:
                break;
        }
    }

    private static void processRrpcFrame(String data){
        // When an RRPC processor is set, the request's parameter data goes to it, and the returned
        // string is wrapped in a response sent back over the keep-alive channel under the
        // request's id. Without a processor the frame gets no answer.
        if(CDSS.getRrpcProcessor() != null){
            RrpcRequest rrpcRequest = ProtocolParser.parserRrpcRequest(data);
            String invocation = CDSS.getRrpcProcessor()
                    .process(((RrpcRequestParameter)((RequestContent) rrpcRequest.content).request_parameter).data);
            RrpcResponse rrpcResponse = ProtocolBuilder
                    .buildRrpcResponse(((RequestContent) rrpcRequest.content).request_id, invocation);
            ChannelContainer.getKeepAliveChannel().rrpcResponse(rrpcResponse.content.requestId, JSON.toJSONString(rrpcResponse));
        }
    }

    /**
     * A single static listener: a later setCallBack replaces the earlier one, and null turns the
     * notifications off.
     */
    private static CallBack mCallBack;
    public static void setCallBack(CallBack callBack){
        mCallBack = callBack;
    }

    /**
     * Created eagerly, and each setUpwardCallback call passes its callback to addUpwardCallback on
     * this one shared handler.
     */
    private static UpwardCallbackHandler upwardCallbackHandler = new UpwardCallbackHandler();
    public static void setUpwardCallback(UpwardCallback callback){
        if(upwardCallbackHandler != null){
            upwardCallbackHandler.addUpwardCallback(callback);
        }
    }

    /**
     * 直行同步动作入口
     * @param data 报文
     */
    public static void update(String data){
        update(data, null);
    }

    /**
     * 直行同步动作入口
     * @param data 报文
     * @param listenerId 监听器id
     */
    public static void update(String data, String listenerId){
        // Null or empty input is ignored, and a frame type other than data, control or RRPC falls
        // through with no handling.
        if(TextUtils.isEmpty(data)){
            return;
        }

        FrameType frameType = ProtocolParser.parseFrameType(data);
        if(frameType == FrameType.DATA_FRAME){
            processDataFrame(data, listenerId);
        }else if(frameType == FrameType.CONTROL_FRAME){
            processControlFrame(data);
        }else if(frameType == FrameType.RRPC_FRAME){
            processRrpcFrame(data);
        }
    }

    /**
     * The host is notified through onDataUpdate once per data frame, onDataSyncFinish when a
     * topic's last page is applied, and onClearDataCommand per topic on reinit.
     */
    public interface CallBack{
        void onDataUpdate(List<UpdateInfoDO> results);

        void onDataSyncFinish(String topic);

        boolean onClearDataCommand(String topic);
    }
}
