/*
 * Static hooks the host calls to flip the shared foreground flag in CDSSContext; entering the
 * foreground can also trigger a sequence sync.
 */
package com.milavan.wireless.cdss;

import com.milavan.wireless.cdss.core.UpwardSync;

/**
 * 应用前后台状态，后台时不发送数据
 */
public class AppLifecycle {

    private AppLifecycle() {
    }

    public static void enterForeground() {
        boolean wasForeground = CDSSContext.sAppOnForeground;
        CDSSContext.sAppOnForeground = true;
        // The sync runs only on a background-to-foreground transition after CDSS.init, so repeated
        // enterForeground calls do nothing more.
        if (!wasForeground && CDSS.isInit()) {
            // 回到前台后，同步期间可能错过的sequence
            UpwardSync.syncSequence();
        }
    }

    public static void enterBackground() {
        CDSSContext.sAppOnForeground = false;
    }
}
