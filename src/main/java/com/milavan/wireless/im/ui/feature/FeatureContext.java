package com.milavan.wireless.im.ui.feature;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.milavan.wireless.im.ui.MessageSendProxy;

/**
 * 扩展功能执行时的上下文：所在页面、发送消息的入口和当前会话
 */
public interface FeatureContext {

    Context getContext();

    Fragment getFragment();

    MessageSendProxy getMessageSender();

    String getReceiverIdList();

    Long getSessionId();
}
