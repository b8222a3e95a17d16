/*
 * Lists the three conversation kinds, each paired with the lowercase string that getText returns.
 */
package com.milavan.wireless.im.conversation;

/**
 * 会话类型
 */
public enum ConversationType {
    P2P("p2p"),
    PublicAccount("public_account"),
    WorkNotify("work_notify");

    private final String text;

    ConversationType(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
