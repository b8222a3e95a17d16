/*
 * Wraps SharedPreferences for SDK settings. Instances read and write typed values in one named
 * preferences file, MILAVAN_IM_SDK_CONFIG by default, using apply(). The static
 * getObject/saveObject pair instead stores Java-serialized objects as Base64 strings in the app's
 * default preferences, not in that named file, and saves with a synchronous commit(). Objects
 * saved with saveObject are read back only through getObject.
 */
package com.milavan.wireless.im.sdk.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 将配置文件封装，基于SharedPreferences读写配置
 */
@SuppressWarnings("unused")
public class DataConfig {

    /**
     * 默认的 SharedPreferences Name
     */
    public static final String MILAVAN_IM_SDK_CONFIG = "milavan_im_sdk_config";

    private static final String TAG = DataConfig.class.getSimpleName();

    private SharedPreferences mSharedPref;

    public DataConfig(Context context) {
        mSharedPref = context.getSharedPreferences(MILAVAN_IM_SDK_CONFIG, Context.MODE_PRIVATE);
    }

    public DataConfig(Context context, String name) {
        mSharedPref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Reverses saveObject by reading the Base64 string under key, decoding it and deserializing
     * it. A missing or empty value returns null. Any decode or deserialization failure is printed
     * and also returns null, so callers cannot tell absence from corruption.
     */
    public static Object getObject(Context context, String key) {
        Object object = null;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            String productBase64 = sp.getString(key, "");
            if (!TextUtils.isEmpty(productBase64)) {
                // 读取字节
                byte[] base64 = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);
                // 封装到字节流
                ByteArrayInputStream bis = new ByteArrayInputStream(base64);
                // 再次封装
                ObjectInputStream bis2 = new ObjectInputStream(bis);
                // 读取对象
                object = bis2.readObject();

                bis.close();
                bis2.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }

    /**
     * A null object removes the key instead of storing anything. Otherwise the object is
     * serialized, Base64-encoded and committed synchronously, and commit's result is returned. If
     * serialization throws, for example NotSerializableException for a class that is not
     * Serializable, false is returned and nothing is written.
     */
    public static boolean saveObject(Context mContext, String key, Object object) {
        boolean result = false;
        String productBase64 = null;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        if(object == null){
            result = sp.edit().remove(key).commit();
            return result;
        }

        // 创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        ObjectOutputStream oos = null;
        try {
            // 创建对象输出流，并封装字节流
            oos = new ObjectOutputStream(baos);
            // 将对象放入输出流
            oos.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
            return result;
        }
        // 将字节流编码为Base64的字符串
        productBase64 = new String(
                Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        try {
            baos.close();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        SharedPreferences.Editor pre = sp.edit();
        pre.putString(key, productBase64);
        result = pre.commit();
        return result;
    }


    /**
     * 获取float 类型数据
     */
    public float get(String key, float defaultValue) {
        // The stored type must match; reading a key that was written with another type makes
        // SharedPreferences throw ClassCastException.
        return mSharedPref.getFloat(key, defaultValue);
    }

    /**
     * 获取long类型数据
     */
    public long get(String key, long defaultValue) {
        return mSharedPref.getLong(key, defaultValue);
    }

    /**
     * 获取 string类型的数据返回值
     */
    public String get(String key, String defaultValue) {
        return mSharedPref.getString(key, defaultValue);
    }

    /**
     * 获取 boolean 类型的数据，在值为空的情况下，返回默认的值
     */
    public boolean get(String key, boolean defaultValue) {
        return mSharedPref.getBoolean(key, defaultValue);
    }

    /**
     * 获取int类型的数据
     */
    public int getInt(String key, int defaultValue) {
        return mSharedPref.getInt(key, defaultValue);
    }

    /**
     * 写入float类型的数据
     */
    public void put(String key, float newFloat) {
        // apply() writes asynchronously and reports no success result, unlike the commit() used in
        // saveObject.
        mSharedPref.edit().putFloat(key, newFloat).apply();
    }

    /**
     * 写入long类型的数据
     */
    public void put(String key, long newLong) {
        mSharedPref.edit().putLong(key, newLong).apply();
    }

    /**
     * 写入String 类型的数据，如果字符串为null,则删除该键
     */
    public void put(String key, String newStr) {
        if(newStr == null){
            mSharedPref.edit().remove(key).apply();
            return;
        }
        mSharedPref.edit().putString(key, newStr).apply();
    }

    /**
     * 写入boolean 类型的数据
     */
    public void put(String key, boolean value) {
        mSharedPref.edit().putBoolean(key, value).apply();
    }

    /**
     * 写入int类型的数据
     */
    public void putInt(String key, int value) {
        // Kept separate from the put overloads because put(key, 5) resolves to the long overload,
        // since int widens to long first. A value written with putInt must be read with getInt,
        // and one written with put(key, long) with get(key, long).
        mSharedPref.edit().putInt(key, value).apply();
    }
}
