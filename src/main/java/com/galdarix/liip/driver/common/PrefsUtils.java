/*
 * Gives older callers renamed accessors over SharedPreferencesUtils; every method forwards
 * directly, so both APIs see the same values.
 */
package com.galdarix.liip.driver.common;

import android.content.Context;

/**
 * 旧版首页使用的存储接口，与SharedPreferencesUtils读写同一份登录、定位数据
 */
public class PrefsUtils {

    public static String getToken(Context context) {
        return SharedPreferencesUtils.getToken(context);
    }

    public static void setToken(Context context, String token) {
        SharedPreferencesUtils.setToken(context, token);
    }

    /**
     * The account id here is the user id in SharedPreferencesUtils.
     */
    public static String getAccountId(Context context) {
        return SharedPreferencesUtils.getUserId(context);
    }

    public static void setAccountId(Context context, String accountId) {
        SharedPreferencesUtils.setUserId(context, accountId);
    }

    /**
     * The logged-in state is stored as SharedPreferencesUtils' loading flag.
     */
    public static boolean isLoggedIn(Context context) {
        return SharedPreferencesUtils.getLoading(context);
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        SharedPreferencesUtils.setLoading(context, loggedIn);
    }

    /**
     * This class exposes no getter for the password or the car number.
     */
    public static void setPassword(Context context, String password) {
        SharedPreferencesUtils.setPwd(context, password);
    }

    public static void setCarNo(Context context, String carNo) {
        SharedPreferencesUtils.setCarNo(context, carNo);
    }

    /**
     * 首页广告(JSON)
     */
    public static String getAdListJson(Context context) {
        // Returns the stored JSON text as is; the caller does the parsing.
        return SharedPreferencesUtils.getAD(context);
    }

    /**
     * 所属中心列表(JSON数组)
     */
    public static String getCenterListJson(Context context) {
        return SharedPreferencesUtils.getAclList(context);
    }

    /**
     * Coordinates are stored and returned as strings.
     */
    public static String getLatitude(Context context) {
        return SharedPreferencesUtils.getLat(context);
    }

    public static String getLongitude(Context context) {
        return SharedPreferencesUtils.getLng(context);
    }
}
