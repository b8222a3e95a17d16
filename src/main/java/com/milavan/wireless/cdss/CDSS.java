/*
 * Static entry point for data sync. init wires the context, host parameters, keep-alive channel
 * and topic manager, then starts upward sync and resends pending upward requests stored in the
 * database. initTopics registers business topics afterwards and ignores its input before init.
 * onImmediatelyRefreshEvent broadcasts a topic refresh to receivers inside the app.
 */
package com.milavan.wireless.cdss;

import android.content.Context;
import android.content.Intent;

import com.milavan.wireless.cdss.core.SyncController;
import com.milavan.wireless.cdss.core.TopicManager;
import com.milavan.wireless.cdss.core.UpwardSync;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.utils.CDSSLogger;

/**
 * CDSS(Dorado)数据同步入口
 */
public class CDSS {

    private static final String TAG = "CDSS";

    /**
     * 某个topic数据同步完成时发出的广播
     */
    public static final String ACTION_REFRESH = "com.milavan.wireless.cdss.ACTION_REFRESH";
    /**
     * Extra key under which the refresh broadcast carries the topic name.
     */
    public static final String EXTRA_TOPIC = "topic";

    /**
     * 处理服务端主动发起的RPC(RRPC)
     */
    public interface RrpcProcessor {
        String process(String data);
    }

    /**
     * volatile so threads calling isInit see the flag once init has set it.
     */
    private static volatile boolean sInit;
    private static RrpcProcessor sRrpcProcessor;

    private CDSS() {
    }

    public static boolean isInit() {
        return sInit;
    }

    /**
     * synchronized together with the sInit check turns repeated calls into no-ops; a later call
     * with a different setter is ignored.
     */
    public static synchronized void init(Context context, CDSSContextSetter setter) {
        if (sInit) {
            CDSSLogger.i(TAG, "CDSS has been init");
            return;
        }
        // The application context is preferred, so a passed-in Activity is not held in a static
        // field.
        CDSSContext.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (setter != null) {
            CDSSContext.group = setter.getGroup();
            CDSSContext.utdid = setter.getUtdid();
            CDSSContext.ttid = setter.getTtid();
            CDSSContext.sIsDebugMode = setter.openDebugMode();
        }

        // DoradoBuilder must be configured before this call. If no channel was set,
        // ChannelContainer falls back to a channel that drops sends.
        ChannelContainer.init(DoradoBuilder.getInstance().getKeepAliveChannel(),
                DoradoBuilder.getInstance().getKeepAliveChannelReceiver());
        TopicManager.getInstance().init();
        sInit = true;
        CDSSLogger.i(TAG, "CDSS init, group {}", CDSSContext.group);

        UpwardSync.init();
        UpwardSync.sendWaitUpwardRequestFromDB();
    }

    /**
     * 注册topic并发起初始化
     */
    public static void initTopics(Topic... topics) {
        if (!sInit || topics == null || topics.length == 0) {
            return;
        }
        // Topics are filtered first, then each is saved, and upward sync is restarted so the new
        // topics are picked up.
        for (Topic topic : SyncController.filterTopics(topics)) {
            TopicManager.getInstance().saveTopic(topic);
        }
        UpwardSync.init();
    }

    public static RrpcProcessor getRrpcProcessor() {
        return sRrpcProcessor;
    }

    public static void setRrpcProcessor(RrpcProcessor processor) {
        sRrpcProcessor = processor;
    }

    /**
     * topic数据已同步到最新，通知业务方刷新
     */
    public static void onImmediatelyRefreshEvent(String topic) {
        Context context = CDSSContext.appContext;
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_REFRESH);
        // setPackage limits the broadcast to receivers in this app's package.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TOPIC, topic);
        context.sendBroadcast(intent);
    }
}
