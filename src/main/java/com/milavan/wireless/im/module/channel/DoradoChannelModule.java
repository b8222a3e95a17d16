/*
 * Push channel over the CDSS sync library. initialize hooks the receiver in as the downward-sync
 * callback and registers the message and conversation topics, and recycle unhooks it. Topics are
 * registered only when CDSS reports it is initialized.
 */
package com.milavan.wireless.im.module.channel;

import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.Topic;
import com.milavan.wireless.cdss.core.DownwardSync;
import com.milavan.wireless.im.support.L;

import java.util.Map;

/**
 * 基于Dorado(CDSS)数据同步的通道：订阅消息和会话两个topic，下行数据交给DoradoReceiverImpl
 */
public class DoradoChannelModule implements IChannelModule {

    private static final String TAG = "IM_CHANNEL";

    /**
     * Topic names that DoradoReceiverImpl compares against to route incoming rows.
     */
    public static final String TOPIC_MESSAGE = "im_message";
    public static final String TOPIC_CONVERSATION = "im_conversation";
    public static final String TOPIC_VERSION = "1.0";

    private final DoradoReceiverImpl receiver;
    private final L log;

    public DoradoChannelModule(DoradoReceiverImpl receiver, L log) {
        this.receiver = receiver;
        this.log = log;
    }

    @Override
    public boolean initialize(Map<String, Object> vendorRequirement) {
        // The callback is set before the init check, so it stays registered even when initialize
        // returns false.
        DownwardSync.setCallBack(receiver);
        if (!CDSS.isInit()) {
            log.e(TAG, "Dorado has not been initialized.");
            return false;
        }
        initTopics();
        return true;
    }

    @Override
    public void recycle() {
        // Passing null removes this module's receiver from the sync callback.
        DownwardSync.setCallBack(null);
    }

    @Override
    public void initTopics() {
        if (!CDSS.isInit()) {
            log.w(TAG, "Dorado has not been initialized, topics not registered.");
            return;
        }
        // Registers both topics with the same version string.
        CDSS.initTopics(new Topic(TOPIC_MESSAGE, TOPIC_VERSION, true),
                new Topic(TOPIC_CONVERSATION, TOPIC_VERSION, true));
    }
}
