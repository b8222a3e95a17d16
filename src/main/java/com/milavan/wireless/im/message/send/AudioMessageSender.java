/*
 * Sends audio messages by uploading the local audio file first and letting the base sender deliver
 * the message only after that. preSend reads the AudioMessageContent, packs its path, format and
 * duration into an UploadFileInfo and starts the upload. On finish it rebuilds the content with
 * the returned URL and calls action.done, which the base class turns into a database update and
 * sendToServer. On upload error it goes through sendFailed instead, so the message is marked
 * failed and is never sent to the server.
 */
package com.milavan.wireless.im.message.send;

import android.text.TextUtils;

import com.milavan.wireless.im.conversation.orm.ConversationStore;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.AudioMessageContent;
import com.milavan.wireless.im.message.creator.Converter;
import com.milavan.wireless.im.message.orm.MessageStore;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.module.upload.IFileUploadListener;
import com.milavan.wireless.im.module.upload.IFileUploadModule;
import com.milavan.wireless.im.module.upload.UploadFileInfo;
import com.milavan.wireless.im.module.upload.UploadResult;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;

import java.util.HashMap;
import java.util.Map;

public class AudioMessageSender extends BaseMessageSender {

    private final static String TAG = "IM_MESSAGE_SEND_AUDIO";
    /**
     * Injected upload module, used only by preSend to move the audio file before the message is
     * sent.
     */
    private IFileUploadModule uploader;

    public AudioMessageSender(Supplier<MessageSendRPC> sendRPCSupplier, MessageStore messageStore, ConversationStore conversationStore, IFileUploadModule uploader, L log) {
        super(sendRPCSupplier, messageStore, conversationStore, log);
        this.uploader = uploader;
    }

    /**
     * Replaces the message content with newly serialized audio content, keeping the local path
     * alongside the uploaded URL.
     */
    private void updateContent(Message message, String path, String url, String format, long duration) {
        AudioMessageContent content = new AudioMessageContent(path, url, format, duration);
        message.setContent(Converter.toJsonMessage(content));
    }

    @Override
    protected boolean isAsync() {
        // Returning true makes BaseMessageSender.send call the two-argument preSend and wait for
        // action.done instead of sending at once.
        return true;
    }

    @Override
    protected void postSendResult(boolean success, Message message) {
        super.postSendResult(success, message);
    }

    @Override
    protected void preSend(final Message message, final Action<Message> action) {
        AudioMessageContent content = message.getMessageContent(AudioMessageContent.class);
        // A message without audio content stops here: the listener gets onError, but status,
        // database row and the sending set are not touched the way sendFailed would touch them.
        if (content == null) {
            log.w(TAG, "preSend error not a audio message");
            messageSendListener.onError(message, "can not found AudioMessage", "please set AudioMessage to Message#content");
            return;
        }
        String localPath = content.getLocalPath();
        String format = content.getFormat();
        long duration = content.getDuration();
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(localPath);
        info.setFileType(format);
        Map<String, String> extraInfo = new HashMap<String, String>();
        // Duration rides through the upload as a string so onFinish can read it back from the
        // UploadFileInfo it receives rather than from the outer content.
        extraInfo.put("duration", String.valueOf(duration));
        info.setExtraInfo(extraInfo);
        uploader.upload(info, new IFileUploadListener() {

            @Override
            public void onCancel(UploadFileInfo file) {

            }

            @Override
            public void onError(String code, Throwable error) {
                log.e(TAG, "upload audio error local unique key:" + message.getLocalUniqueKey() + " error code:" + code, error);
                // When the uploader passes no Throwable, the error code is reused as the failure
                // text.
                sendFailed(message, code, error != null ? error.getMessage() : code);
            }

            @Override
            public void onFinish(UploadFileInfo file, UploadResult result) {
                // Stays 0 when extraInfo is empty or has no duration entry; an entry of "3500"
                // becomes 3500.
                long duration = 0;
                Map<String, String> extraInfo = file.getExtraInfo();
                if (extraInfo.size() > 0) {
                    String durationStr = extraInfo.get("duration");
                    if (!TextUtils.isEmpty(durationStr)) {
                        duration = Long.parseLong(durationStr);
                    }
                }
                String url = result.getUrl();
                String format = file.getFileType();
                String localPath = file.getFilePath();
                // Content must be rewritten before action.done, because done persists the message
                // and sends it with whatever content it holds at that moment.
                updateContent(message, localPath, url, format, duration);
                action.done(message);
                log.i(TAG, "upload audio success  local unique key:" + message.getLocalUniqueKey());
            }

            @Override
            public void onPaused(UploadFileInfo file) {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onResume(UploadFileInfo file) {

            }

            @Override
            public void onStart(UploadFileInfo file) {

            }
        });
    }
}
