/* Stand-in for the JPush SDK (cn.jpush.android.api): push service, not reachable here. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * 极光推送接口的替身：推送服务在这里连不上，不会收到任何推送。
 * 停止/恢复状态、别名、标签和设备注册 id 都保存在应用的 SharedPreferences 中。
 */
public class JPushInterface {

    private static final String PREFS = "jpush_interface";
    private static final String KEY_STOPPED = "push_stopped";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static boolean debugMode;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        // 第一次初始化时生成设备注册 id
        getRegistrationID(context);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }

    /**
     * 设备注册 id：第一次调用时生成，之后保持不变。
     */
    public static String getRegistrationID(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            // The id is made locally at random. The JPush SDK instead gets it from its push
            // server, and it can return an empty string until that registration has finished.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        setAliasAndTags(context, alias, null, callback);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        saveAlias(context, alias);
    }

    /**
     * alias 或 tags 为 null 时表示不改动该项。
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (alias != null) {
            saveAlias(context, alias);
        }
        if (tags != null) {
            prefs(context).edit().putStringSet(KEY_TAGS, new HashSet<String>(tags)).apply();
        }
        if (callback != null) {
            // Here the callback runs at once on the caller's thread with code 0. The JPush SDK
            // reports the result later, after its server has answered, and can report a non-zero
            // failure code.
            callback.gotResult(0, alias, tags);
        }
    }

    private static void saveAlias(Context context, String alias) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
    }
}
