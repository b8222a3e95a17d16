/*
 * Fixed feature switches: initialize returns false, isRedPacketFeatureShow always returns false
 * and isMessageReadShow always returns true, both ignoring the passed default.
 */
package com.milavan.wireless.im.module.monitor;

import java.util.Map;

public class SwitchModuleImpl implements SwitchModule {
    @Override
    public boolean initialize(Map<String, Object> vendorRequirement) {
        return false;
    }

    @Override
    public void recycle() {

    }

    @Override
    public boolean isRedPacketFeatureShow(boolean defaultValue) {
        return false;
    }

    @Override
    public boolean isMessageReadShow(boolean defaultValue) {
        return true;
    }
}
