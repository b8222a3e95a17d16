package com.milavan.wireless.im.module.monitor;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点统计
 */
public interface StatisticsModule {

    boolean initialize(Map<String, Object> vendorRequirement);

    void recycle();

    void ctrlClick(String componet);

    void ctrlClick(String control, String arg1);

    void ctrlClick(String control, String arg1, String arg2);

    void ctrlClick(String control, String arg1, String arg2, String arg3);

    void ctrlClick(String control, String arg1, HashMap<String, String> params);

    void ctrlClick(String control, HashMap<String, String> params);
}
