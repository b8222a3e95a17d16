/*
 * Message lifecycle states with integer codes, plus a static lookup from code back to state.
 */
package com.milavan.wireless.im.message;

import android.util.SparseArray;

public enum MessageStatus {
    SEND_FAILED(-1),
    SENDING(0),
    SEND_SUCCESS(1),
    UNREAD(10),
    READ(20),
    REVOKE(30),
    DELETE(40);

    private int value;

    private static SparseArray<MessageStatus> INT_TO_ENUM = new SparseArray<>();

    static {
        // Runs after the constants and the empty map exist, adding one entry per constant.
        for (int i = 0; i < values().length; i++) {
            MessageStatus status = values()[i];
            INT_TO_ENUM.append(status.getValue(), status);
        }
    }

    MessageStatus(int value) {
        this.value = value;
    }

    public static MessageStatus construct(int value) {
        // Unknown codes fall back to DELETE: construct(20) gives READ, while construct(5) gives
        // DELETE.
        return INT_TO_ENUM.get(value, DELETE);
    }

    public int getValue() {
        return value;
    }

}
