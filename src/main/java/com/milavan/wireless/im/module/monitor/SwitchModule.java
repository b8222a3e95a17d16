package com.milavan.wireless.im.module.monitor;

import java.util.Map;

/**
 * 功能开关
 */
public interface SwitchModule {

    boolean initialize(Map<String, Object> vendorRequirement);

    void recycle();

    boolean isRedPacketFeatureShow(boolean defaultValue);

    boolean isMessageReadShow(boolean defaultValue);
}
