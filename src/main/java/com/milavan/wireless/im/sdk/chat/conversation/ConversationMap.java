/*
 * Caches conversation entries fetched from the server, keyed by mail number. listConversation
 * sends the mail numbers through TopConversationQueryRPC, stores each returned entry, then
 * forwards the list to the caller's callback. getConversation and getMailNos read from that cache.
 * One shared instance lives in a holder class, and the ConcurrentHashMap lets the query callback
 * write while other threads read.
 */
package com.milavan.wireless.im.sdk.chat.conversation;

import android.text.TextUtils;

import com.milavan.wireless.im.sdk.chat.conversation.query.QueryCallback;
import com.milavan.wireless.im.sdk.chat.conversation.query.TopConversationQueryRPC;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.Predicate;
import com.milavan.wireless.im.support.Queryable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 会话缓存，目前主要是存储会话与运单的映射
 */
public class ConversationMap {

    /**
     * Keyed by each entry's mail number; ConcurrentHashMap rejects null keys, so a returned entry
     * without a mail number makes put throw NullPointerException.
     */
    private Map<String, ConversationInfoDto> conversationMap = new ConcurrentHashMap<>();

    private ConversationMap() {
    }

    public static ConversationMap getInstance() {
        return ConversationMap.Holder.instance;
    }

    /**
     * JVM class initialisation creates the instance once, on the first getInstance call, without
     * explicit locking.
     */
    private static class Holder {
        static ConversationMap instance = new ConversationMap();
    }


    /**
     * 获取会话信息
     */
    public ConversationInfoDto getConversation(String conversationId) {
        // A null or empty id returns null without a map lookup.
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }

        return conversationMap.get(conversationId);
    }

    /**
     * 获取会话对应的运单
     */
    public List<String> getMailNos(final String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }
        // Scans every cached entry and compares ids as strings: an entry with id 42 matches "42"
        // but not "042". Several entries can share one id, so the result may hold several mail
        // numbers or none.
        Queryable<ConversationInfoDto> queryable =
                Queryable.select(conversationMap.values(), new Predicate<ConversationInfoDto>() {
                            @Override
                            public boolean is(ConversationInfoDto item) {
                                return conversationId.equals(String.valueOf(item.getConversationId()));
                            }
                        }
                );

        return queryable.each(new Func<ConversationInfoDto, String>() {
            @Override
            public String map(ConversationInfoDto input) {
                return input.getMailNo();
            }
        });
    }


    /**
     * On failure nothing is cached and the callback gets code "-1" with the message; the callback
     * may be null.
     */
    public void listConversation(List<String> mailNos, final QueryConversationCallback callback) {
        TopConversationQueryRPC queryRPC = new TopConversationQueryRPC();
        queryRPC.query(mailNos, new QueryCallback() {
            @Override
            public void onFail(String msg) {
                if (null != callback) {
                    callback.onError("-1", msg);
                }
            }

            @Override
            public void onSuccess(List<ConversationInfoDto> list) {
                // Entries are cached before the callback runs, so a callback can already read them
                // back. A later entry with the same mail number replaces the earlier one.
                Queryable.each(list, new Action<ConversationInfoDto>() {
                    @Override
                    public void done(ConversationInfoDto item) {
                        conversationMap.put(item.getMailNo(), item);
                    }
                });

                if (null != callback) {
                    callback.onSuccess(list);
                }
            }
        });
    }

}
