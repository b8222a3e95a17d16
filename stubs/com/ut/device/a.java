/* Stand-in for the UTDID SDK (com.ut.device, obfuscated UTDevice): device id service, not reachable here. */
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备唯一标识（UTDID）：第一次取时生成，保存在应用的 SharedPreferences 中，之后保持不变。
 */
public class a {

    private static final String PREFS = "ut_device";
    private static final String KEY_UTDID = "utdid";

    public static synchronized String a(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_UTDID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UTDID, id).apply();
        }
        return id;
    }
}
