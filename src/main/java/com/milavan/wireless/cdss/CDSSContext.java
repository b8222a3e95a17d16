/*
 * Process-wide static state shared by the sync code: host parameters, the current user, the
 * foreground flag, business key-values, and generation of request IDs. bindUser and unbindUser
 * reset topic sync state through SyncController whenever the user changes.
 */
package com.milavan.wireless.cdss;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.wireless.cdss.core.SyncController;
import com.milavan.wireless.cdss.core.UpwardSync;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * CDSS运行时上下文
 */
public class CDSSContext {

    private static final String TAG = "CDSSContext";

    public static Context appContext;
    public static String userId;
    public static String group;
    public static String utdid;
    public static String ttid;
    public static String appVersion;
    public static boolean sIsDebugMode;
    /**
     * volatile so a change made by the lifecycle hooks is seen by other threads without locking.
     */
    public static volatile boolean sAppOnForeground;
    /**
     * putKV swaps in a new copy instead of changing this map, so a reader holding the old
     * reference keeps a stable view.
     */
    public static Map<String, String> kvParams = new HashMap<>();

    private static final AtomicLong sRequestCounter = new AtomicLong();

    private CDSSContext() {
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    /**
     * 业务参数，数据同步请求时作为feature上行
     */
    public static synchronized void putKV(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Copy-on-write: a null value removes the key, and the finished copy is published with a
        // single assignment.
        Map<String, String> params = new HashMap<>(kvParams);
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        kvParams = params;
    }

    /**
     * 绑定用户，绑定后初始化需要登录的topic并补发未完成的上行
     */
    public static void bindUser(String user) {
        // An empty id, or the id already bound, is a no-op, so rebinding the same user does not
        // clear topics.
        if (TextUtils.isEmpty(user) || user.equals(userId)) {
            return;
        }
        CDSSLogger.i(TAG, "bind user {}", user);
        userId = user;
        // Before init, only userId is recorded; the resend of pending upward requests is left to
        // init itself.
        if (CDSS.isInit()) {
            SyncController.clearTopics();
            UpwardSync.init();
            UpwardSync.sendWaitUpwardRequestFromDB();
        }
    }

    public static void unbindUser() {
        CDSSLogger.i(TAG, "unbind user {}", userId);
        userId = null;
        // Topics are cleared even when CDSS is not initialised, and nothing is resent.
        SyncController.clearTopics();
    }

    /**
     * 为一次请求生成唯一的请求ID
     */
    public static String getRequestId(String data) {
        // A per-process counter separates calls made in the same millisecond. For example, two
        // calls with identical data in one millisecond get counters 1 and 2, so their hashes
        // differ.
        String source = utdid + "_" + System.currentTimeMillis() + "_" + sRequestCounter.incrementAndGet() + "_" + data;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The 16-byte digest is written as 32 lowercase hex characters, two per byte.
            byte[] bytes = digest.digest(source.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the ID is the decimal hash code followed by
            // nanoTime, so its format differs from the hex form.
            return String.valueOf(source.hashCode()) + System.nanoTime();
        }
    }
}
