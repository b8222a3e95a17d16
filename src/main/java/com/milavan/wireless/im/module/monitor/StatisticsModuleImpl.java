/*
 * Statistics module whose methods do nothing. initialize reports failure by returning false and
 * recycle is empty. Each ctrlClick overload takes a control name plus up to three string arguments
 * or a parameter map, and ignores all of its input.
 */
package com.milavan.wireless.im.module.monitor;

import java.util.HashMap;
import java.util.Map;

public class StatisticsModuleImpl implements StatisticsModule {
    @Override
    public boolean initialize(Map<String, Object> vendorRequirement) {
        return false;
    }

    @Override
    public void recycle() {

    }

    @Override
    public void ctrlClick(String componet) {

    }

    @Override
    public void ctrlClick(String control, String arg1) {

    }

    @Override
    public void ctrlClick(String control, String arg1, String arg2) {

    }

    @Override
    public void ctrlClick(String control, String arg1, String arg2, String arg3) {

    }

    @Override
    public void ctrlClick(String control, String arg1, HashMap<String, String> params) {

    }

    @Override
    public void ctrlClick(String control, HashMap<String, String> params) {

    }
}
