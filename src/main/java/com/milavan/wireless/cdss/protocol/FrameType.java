/*
 * Enumerates the three kinds of received frame, each keyed by an integer code; get returns null
 * when no kind matches the code.
 */
package com.milavan.wireless.cdss.protocol;

public enum FrameType {

    DATA_FRAME(1),
    CONTROL_FRAME(2),
    RRPC_FRAME(3),
    ;

    private int type;

    FrameType(int type) {
        this.type = type;
    }

    public static FrameType get(int type) {
        for (FrameType item : values()) {
            if (item.type == type) {
                return item;
            }
        }
        return null;
    }

    public int getType() {
        return type;
    }
}
