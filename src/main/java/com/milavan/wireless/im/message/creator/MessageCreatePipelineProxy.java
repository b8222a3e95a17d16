/*
 * Runs the registered creation steps in order of registration, passing each step the result of the
 * one before. A step that fails or returns null does not break the chain.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.support.L;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 依次执行所有加工环节
 */
public class MessageCreatePipelineProxy implements MessageCreatePipeline {

    private static final String TAG = "IM_MESSAGE_PIPELINE";

    /**
     * The copy-on-write list lets steps be added or removed while apply is iterating; a running
     * apply keeps the snapshot it started with.
     */
    private final CopyOnWriteArrayList<MessageCreatePipeline> pipelines = new CopyOnWriteArrayList<>();
    private final L log;

    public MessageCreatePipelineProxy(L log) {
        this.log = log;
    }

    public void addMessageCreatePipeline(MessageCreatePipeline pipeline) {
        // Null steps and steps already registered are ignored, so each step runs at most once per
        // apply.
        if (pipeline != null && !pipelines.contains(pipeline)) {
            pipelines.add(pipeline);
        }
    }

    public void removeMessageCreatePipeline(MessageCreatePipeline pipeline) {
        pipelines.remove(pipeline);
    }

    public void clear() {
        pipelines.clear();
    }

    @Override
    public Message apply(Message message) {
        Message result = message;
        for (MessageCreatePipeline pipeline : pipelines) {
            try {
                Message applied = pipeline.apply(result);
                // A null result is ignored, so the chain carries on with the last non-null
                // message.
                if (applied != null) {
                    result = applied;
                }
            } catch (Throwable e) {
                if (log != null) {
                    log.e(TAG, "pipeline apply fail", e);
                }
            }
        }
        return result;
    }
}
