/*
 * Reads the device's own line number from TelephonyManager and returns it without the +86 prefix.
 */
package com.galdarix.liip.driver.common;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 本机SIM卡信息
 */
public class PhoneInfoUtils {

    private final TelephonyManager telephonyManager;

    public PhoneInfoUtils(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 本机号码，取不到（无权限或SIM卡未写入号码）时返回""
     */
    public String getNativePhoneNumber() {
        // Returns an empty string when the telephony service is unavailable, when no number is
        // stored, or when a SecurityException is thrown for a missing permission.
        if (telephonyManager == null) {
            return "";
        }
        try {
            String number = telephonyManager.getLine1Number();
            if (number == null) {
                return "";
            }
            // 去掉国家码
            if (number.startsWith("+86")) {
                // For example, +86XXXX becomes XXXX.
                number = number.substring(3);
            }
            return number;
        } catch (SecurityException e) {
            e.printStackTrace();
            return "";
        }
    }
}
