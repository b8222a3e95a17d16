/*
 * Callback surface the host channel calls. Pushed data and successful responses are decoded as
 * UTF-8 and passed to DownwardSync.update with their dataId. Failed sends, and responses that
 * failed or came back empty, release the topics recovered from the dataId.
 */
package com.milavan.wireless.cdss.core.channel.keepalive;

import com.milavan.wireless.cdss.core.DownwardSync;
import com.milavan.wireless.cdss.core.SyncController;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 长连接回调给CDSS的处理器：下行数据交给DownwardSync，发送失败时解锁topic
 */
public class KeepAliveChannelProcessor {

    private static final String TAG = "KeepAliveChannel";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 通道已经把数据发出
     */
    public void sendData(String data, String[] topics, String tag) {
        // Only logs; no topic state is changed here.
        CDSSLogger.i(TAG, "send {} data for topics {}", tag, topics == null ? "[]" : Arrays.toString(topics));
    }

    /**
     * 服务端推送的数据
     */
    public void onData(String userId, String dataId, byte[] bytes) {
        // Empty payloads are ignored before decoding.
        if (bytes == null || bytes.length == 0) {
            return;
        }
        DownwardSync.update(new String(bytes, UTF_8), dataId);
    }

    /**
     * 数据发送结果
     */
    public void onSendData(boolean success, String dataId, int resultCode, String extra) {
        // A successful send does nothing here; the data arrives later through onResponse or
        // onData.
        if (!success) {
            CDSSLogger.w(TAG, "send data {} fail, code {}, {}", dataId, resultCode, extra);
            SyncController.removeTopics(KeepAliveChannel.parseTopics(dataId));
        }
    }

    /**
     * 请求的应答
     */
    public void onResponse(boolean success, String dataId, int resultCode, byte[] bytes, String extra) {
        // Success with an empty body is treated like a failure, so its topics are released too.
        if (success && bytes != null && bytes.length > 0) {
            DownwardSync.update(new String(bytes, UTF_8), dataId);
        } else {
            CDSSLogger.w(TAG, "response {} fail, code {}, {}", dataId, resultCode, extra);
            SyncController.removeTopics(KeepAliveChannel.parseTopics(dataId));
        }
    }
}
