/*
 * Lazily created singleton around one private SharedPreferences file, offering string reads and
 * writes.
 */
package com.galdarix.liip.driver.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdarix.liip.driver.app.OurApplication;

/**
 * 通用键值存储（base_url、schoolid、search_history、司机信息等）
 */
public class SharedPrefsUtil {

    private static final String FILE_NAME = "liip_driver_prefs";

    private static SharedPrefsUtil instance;

    private final SharedPreferences sp;

    private SharedPrefsUtil(Context context) {
        // The application context is used, so the singleton never keeps an Activity alive.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefsUtil getInstance() {
        if (instance == null) {
            instance = new SharedPrefsUtil(OurApplication.getContext());
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read made right
        // after returns the new value.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return sp.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
