/*
 * IChannelModule wrapper that forwards setup, topic registration and recycling to a push channel,
 * which may be null. Alongside that, it pulls the user's conversations from the server. refresh
 * asks ConversationMap for the list and builds a new Conversation per entry, merging server fields
 * with display fields from the local copy. It passes the whole batch to the conversation receiver
 * at once. Then, for every entry with unread messages, it loads the latest page of messages and
 * hands them to the message receive handler. refresh runs from initialize when a user id is set,
 * and from initTopics once the engine reports a successful init.
 */
package com.milavan.wireless.im.sdk.chat.conversation;

import android.net.Uri;
import android.text.TextUtils;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.conversation.ConversationType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.rpc.LoadRPCListener;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;
import com.milavan.wireless.im.module.channel.IChannelModule;
import com.milavan.wireless.im.sdk.support.log.CNLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 会话通道：推送通道（Dorado/ACCS）照常初始化、注册 topic；此外在用户登录（初始化通道）和每次注册 topic
 * （进入消息中心、会话页）时按 TOP 查询当前用户的全部会话（im.session.query），与本地会话合并后交给
 * 会话接收处理器保存并通知会话列表；有未读消息的会话再加载最近的消息，新消息由加载得到。
 */
public class TopConversationChannel implements IChannelModule {

    private static final String TAG = "TopConversationChannel";

    /**
     * Page size passed to the message loader for each conversation that has unread messages.
     */
    private static final int PAGE_SIZE = 20;

    private final IChannelModule pushChannel;

    public TopConversationChannel(IChannelModule pushChannel) {
        this.pushChannel = pushChannel;
    }

    @Override
    public boolean initialize(Map<String, Object> vendorRequirement) {
        // 登录（绑定用户）时同步一次，如同推送通道绑定用户后的同步
        if (IMServiceEngine.getInstance().currentUserId() != 0) {
            refresh();
        }
        // Counts as success when there is no wrapped channel; otherwise the push channel's result
        // is returned. The refresh above is started regardless of that result.
        return pushChannel == null || pushChannel.initialize(vendorRequirement);
    }

    @Override
    public void recycle() {
        if (pushChannel != null) {
            pushChannel.recycle();
        }
    }

    @Override
    public void initTopics() {
        if (pushChannel != null) {
            pushChannel.initTopics();
        }
        // refresh reads the conversation service and RPC module from the engine, so it only runs
        // after a successful init.
        if (IMServiceEngine.isInitSuccess()) {
            refresh();
        }
    }

    /**
     * 查询服务端的会话并写入本地
     */
    public static void refresh() {
        List<String> allMailNos = Collections.emptyList();
        ConversationMap.getInstance().listConversation(allMailNos, new QueryConversationCallback() {
            @Override
            public void onSuccess(List<ConversationInfoDto> list) {
                // A null or empty answer changes nothing locally. The engine state is checked
                // again here because the answer arrives later through this callback.
                if (list == null || list.isEmpty() || !IMServiceEngine.isInitSuccess()) {
                    return;
                }
                ConversationService service = IMServiceEngine.getInstance().getConversationService();
                List<Conversation> conversations = new ArrayList<>();
                for (ConversationInfoDto info : list) {
                    // Each server entry is paired with the local conversation that has the same id
                    // as a string. That local conversation may be null, which toConversation
                    // handles.
                    conversations.add(toConversation(info, service.createLoader().queryConversation(String.valueOf(info.getConversationId()))));
                }
                // The receiver gets the full batch before any message load is started.
                service.createConversationReceiver().receive(conversations);
                for (ConversationInfoDto info : list) {
                    // Only counts above 0 trigger a load; for example, entries with counts 3, 0
                    // and 12 start two loads.
                    if (info.getUnreadCount() > 0) {
                        loadLatest(info.getConversationId());
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                CNLog.w("query conversations failed: " + msg);
            }
        });
    }

    /**
     * 有未读消息的会话：加载最近的消息（im.msg.load），交给消息接收处理器保存并通知打开的会话
     */
    private static void loadLatest(final long sessionId) {
        // Takes a new loader from the RPC module's supplier on every call.
        MessageLoaderRPC rpc = IMServiceEngine.getInstance().getRpcModule().buildMessageLoader().get();
        rpc.load(sessionId, 0, PAGE_SIZE, new LoadRPCListener() {
            @Override
            public void onSuccess(List<Message> messages) {
                // An empty or null result is ignored. The engine check repeats for the same reason
                // as in refresh.
                if (messages != null && !messages.isEmpty() && IMServiceEngine.isInitSuccess()) {
                    IMServiceEngine.getInstance().getMessageService().createMessageReceiveHandler().receive(messages);
                }
            }

            @Override
            public void onError(String code, String msg) {
                CNLog.w("load messages of session " + sessionId + " failed: " + msg);
            }
        });
    }

    /**
     * 服务端的会话信息加上本地已有的展示信息（本地对象由数据库缓存共用，不在上面改）
     */
    private static Conversation toConversation(ConversationInfoDto info, Conversation local) {
        // Builds a new object rather than editing local. Summary, icon, top, mute and show time
        // come from local when it exists; everything else starts from Conversation's defaults.
        Conversation conversation = new Conversation();
        if (local != null) {
            conversation.setSummary(local.getSummary());
            conversation.setSessionIcon(local.getSessionIcon());
            conversation.setIsTop(local.isTop());
            conversation.setIsMute(local.isMute());
            conversation.setShowTime(local.getShowTime());
        }
        conversation.setConversationId(String.valueOf(info.getConversationId()));
        // Every synced conversation is typed P2P, whatever its local type was; the id and unread
        // count always come from the server entry.
        conversation.setConversationType(ConversationType.P2P.getText());
        conversation.setUnReadCount(info.getUnreadCount());
        // Link and title are set only when the server sends a link. The title is the link's title
        // query parameter, or the mail number when that parameter is missing or empty; for
        // example, a link ending in ?title=Parcel gives the title Parcel.
        if (!TextUtils.isEmpty(info.getLink())) {
            conversation.setLink(info.getLink());
            String title = Uri.parse(info.getLink()).getQueryParameter("title");
            conversation.setTitle(TextUtils.isEmpty(title) ? info.getMailNo() : title);
        }
        // A conversation with no local show time gets the current time, so this field is never
        // null on the result.
        if (conversation.getShowTime() == null) {
            conversation.setShowTime(new Date());
        }
        // The modified time is always set to now, even when no other value changed.
        conversation.setGmtModified(new Date());
        return conversation;
    }
}
