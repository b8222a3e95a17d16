/*
 * Sends image messages after uploading the picture. preSend skips the upload when the content URL
 * already starts with "http". Otherwise it compresses the local image through ImageStrategy,
 * falling back to the original file when compression returns null, and uploads the result with
 * width and height carried in extraInfo. On finish it rebuilds the content with the uploaded URL,
 * or the uploaded file path when the URL is empty, and hands control back through action.done. On
 * error sendFailed marks the message failed and no server send happens.
 */
package com.milavan.wireless.im.message.send;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.wireless.im.conversation.orm.ConversationStore;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.creator.Converter;
import com.milavan.wireless.im.message.creator.ImageMessageContent;
import com.milavan.wireless.im.message.orm.MessageStore;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.module.upload.IFileUploadListener;
import com.milavan.wireless.im.module.upload.IFileUploadModule;
import com.milavan.wireless.im.module.upload.UploadFileInfo;
import com.milavan.wireless.im.module.upload.UploadResult;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;
import com.milavan.wireless.im.support.strategy.ImageStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * 先进行图片上传在进行消息发送
 */
public class ImageMessageSender extends BaseMessageSender {

    private final static String TAG = "IM_MESSAGE_SEND_IMAGE";
    private IFileUploadModule uploader;

    public ImageMessageSender(Supplier<MessageSendRPC> sendRPCSupplier, MessageStore messageStore, ConversationStore conversationStore, IFileUploadModule uploader, L log) {
        super(sendRPCSupplier, messageStore, conversationStore, log);
        this.uploader = uploader;
    }

    /**
     * Serializes new image content into the message, using MessageType.IMAGE's text as the second
     * constructor argument.
     */
    private void updateContent(Message message, String path, int width, int height) {
        ImageMessageContent content = new ImageMessageContent(path, MessageType.IMAGE.getText(), width, height);
        message.setContent(Converter.toJsonMessage(content));
    }

    @Override
    protected boolean isAsync() {
        // Returning true makes the base class wait for action.done before sending.
        return true;
    }

    //TODO 消息在发送时isAsync为true才会回调preSend(message, action)，否则就走preSend(message)。这里是为了先上传图片，上传成功后再发消息。
    //TODO preSend内增加需要发送消息第三方上传，如果上传失败，要做错误处理，不会调用sendToServer发送远场消息
    //TODO 上传成功后，action.done(message)会触发BaseMessageSend内的sendToServer(message);对消息进行远场发送
    @Override
    protected void preSend(final Message message, final Action<Message> action) {
        ImageMessageContent content = message.getMessageContent(ImageMessageContent.class);
        if (content == null) {
            log.w(TAG, "preSend error not a image message");
            messageSendListener.onError(message, "cant not found image", "please set ImageMessage to the Message#content");
            return;
        }
        // Before upload this field holds the local path; a value starting with "http" counts as
        // already uploaded and goes straight to action.done, so the upload is not repeated.
        String localPath = content.getUrl();
        if (!TextUtils.isEmpty(localPath) && localPath.startsWith("http")) {
            log.i(TAG, "preSend Image had uploaded");
            action.done(message);
            return;
        }
        // Dimensions come from the original content and are what the rebuilt content reports, even
        // when the uploaded file is the compressed copy.
        int width = content.getWidth();
        int height = content.getHeight();
        Bitmap compressBmp = ImageStrategy.getInstance().compressImage(localPath, 480f, 800f, 1024);
        String compressPath;
        // When compression returns null, the original path is uploaded unchanged.
        if (compressBmp != null) {
            compressPath = ImageStrategy.getInstance().saveBitmap(compressBmp);
        } else {
            compressPath = localPath;
        }
        String format = content.getFormat();
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(compressPath);
        info.setFileType(format);
        Map<String, String> extraInfo = new HashMap<String, String>();
        // Stringified here and parsed back with Integer.valueOf in onFinish; width 720 travels as
        // "720".
        extraInfo.put("width", "" + width);
        extraInfo.put("height", "" + height);
        info.setExtraInfo(extraInfo);
        uploader.upload(info, new IFileUploadListener() {

            @Override
            public void onCancel(UploadFileInfo file) {

            }

            @Override
            public void onError(String code, Throwable error) {
                log.e(TAG, "upload image error local unique key:" + message.getLocalUniqueKey() + " error code:" + code, error);
                // Without a Throwable, the error code doubles as the failure text.
                sendFailed(message, code, error != null ? error.getMessage() : code);
            }

            @Override
            public void onFinish(UploadFileInfo file, UploadResult result) {
                String url = result.getUrl();
                Map<String, String> extraInfo = file.getExtraInfo();
                int width = Integer.valueOf(extraInfo.get("width"));
                int height = Integer.valueOf(extraInfo.get("height"));

                String localPath = file.getFilePath();
                // An empty URL falls back to the uploaded file's path, which may be the compressed
                // copy, so the message still gets content before sending.
                String targetPath = TextUtils.isEmpty(url) ? localPath : url;
                updateContent(message, targetPath, width, height);
                // Content is rewritten first because done persists and sends the message as it
                // stands.
                action.done(message);
                log.i(TAG, "upload image success  local unique key:" + message.getLocalUniqueKey());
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
