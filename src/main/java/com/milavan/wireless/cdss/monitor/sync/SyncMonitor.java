/*
 * Reports the result of applying one downstream topic update. A success is logged at info level
 * with its topic and sequence. A failure goes to AlarmMonitor with the MSGCODE string as the error
 * code. Each handleDataSync path in DBSyncProcessor calls it exactly once.
 */
package com.milavan.wireless.cdss.monitor.sync;

import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

/**
 * 数据同步结果监控
 */
public class SyncMonitor {

    /**
     * Each code reaches AlarmMonitor as its string; SUCCESS never does, because successes are only
     * logged.
     */
    public enum MSGCODE {
        SUCCESS("0000"),
        DBERROR("3001"),
        PARSEERROR("2001");

        private final String code;

        MSGCODE(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    private static final SyncMonitor sInstance = new SyncMonitor();

    private SyncMonitor() {
    }

    public static SyncMonitor getInstance() {
        return sInstance;
    }

    /**
     * 记录topic一次数据下行的处理结果
     */
    public void setTopicDataActResult(UpdateInfoDO updateInfo, boolean success, MSGCODE code) {
        if (updateInfo == null) {
            return;
        }
        // The code is ignored on success; a null code with success false throws
        // NullPointerException.
        if (success) {
            CDSSLogger.i("SYNC_MONITOR", "Topic {} data act success, sequence {}", updateInfo.topic, updateInfo.sequence);
        } else {
            AlarmMonitor.addFailTrack(code.getCode(), updateInfo.topic, "data act fail, sequence: {}",
                    new Object[]{updateInfo.sequence});
        }
    }
}
