/*
 * Picks the avatar URI string for a message in three steps. First, the author's own avatar if
 * present. Next, for incoming messages in public-account or work-notify conversations, the
 * conversation's session icon. Otherwise, a bundled default picture for either the sender or the
 * other side. Session icons come from the conversation loader and are cached per session id in a
 * concurrent map; this class never removes entries from it.
 */
package com.milavan.wireless.im.ui.support;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.conversation.ConversationType;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.ui.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按会话类型决定消息作者的头像：
 * 作者自带头像时用自带的；公众号、工作通知的来信用会话图标；否则用本方/对方的默认头像。
 */
public class AvatarSupport {

    /**
     * Only non-empty icons are stored, so a session without an icon is queried again on each call.
     */
    private static final Map<Long, String> sessionIcons = new ConcurrentHashMap<>();

    public static String adaptAvatar(ConversationType conversationType, Message message) {
        Contact author = message.getAuthor();
        if (author != null && !TextUtils.isEmpty(author.getUserAvatar())) {
            return author.getUserAvatar();
        }

        // The user's own messages skip the session icon and go straight to the sender's default
        // picture.
        if (!message.isMsgSender() && isOfficialConversation(conversationType)) {
            String icon = sessionIcon(message.getSessionId());
            if (!TextUtils.isEmpty(icon)) {
                return icon;
            }
        }

        return defaultAvatar(message.isMsgSender());
    }

    private static boolean isOfficialConversation(ConversationType conversationType) {
        return ConversationType.PublicAccount.equals(conversationType)
                || ConversationType.WorkNotify.equals(conversationType);
    }

    private static String sessionIcon(long sessionId) {
        // Session id 0 is treated as no session and is never looked up.
        if (sessionId == 0) {
            return null;
        }
        String icon = sessionIcons.get(sessionId);
        if (icon == null) {
            // Any failure while querying is logged and leaves the icon null, so adaptAvatar falls
            // back to the default picture.
            try {
                ConversationService service = IMServiceEngine.getInstance().getConversationService();
                Conversation conversation = service.createLoader().queryConversation(String.valueOf(sessionId));
                if (conversation != null && !TextUtils.isEmpty(conversation.getSessionIcon())) {
                    icon = conversation.getSessionIcon();
                    sessionIcons.put(sessionId, icon);
                }
            } catch (Throwable t) {
                IMServiceEngine.getInstance().getLog().e("AvatarSupport", "query session icon error", t);
            }
        }
        return icon;
    }

    private static String defaultAvatar(boolean isSender) {
        Context context = IMServiceEngine.getInstance().getGlobalContext();
        if (context == null) {
            return null;
        }
        int resId = isSender ? R.drawable.im_default_photo_right : R.drawable.im_default_photo;
        return "android.resource://" + context.getPackageName() + "/" + resId;
    }
}
