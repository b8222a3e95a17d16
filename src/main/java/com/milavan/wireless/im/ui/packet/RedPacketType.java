package com.milavan.wireless.im.ui.packet;

/**
 * 红包类型，original() 为服务端的类型值
 */
public enum RedPacketType {
    /**
     * 个体红包：发给单个人
     */
    INDIVIDUAL(1);

    private final int original;

    RedPacketType(int original) {
        this.original = original;
    }

    public int original() {
        return original;
    }
}
