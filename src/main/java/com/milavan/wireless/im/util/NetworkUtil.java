/*
 * Maps the active connection to a NetworkType. No connection, a missing service or any exception
 * gives NETWORK_CLASS_UNKNOWN, and Wi-Fi gives NETWORK_WIFI. Mobile connections are classed by
 * subtype.
 */
package com.milavan.wireless.im.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.milavan.wireless.im.data.NetworkType;

public class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * 当前网络类型
     */
    public static NetworkType getNetWorkStatus(Context context) {
        if (context == null) {
            return NetworkType.NETWORK_CLASS_UNKNOWN;
        }
        try {
            // Without the network-state permission this call throws SecurityException, which the
            // catch turns into NETWORK_CLASS_UNKNOWN.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NetworkType.NETWORK_CLASS_UNKNOWN;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.NETWORK_WIFI;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Only these five subtypes count as 2G and only LTE counts as 4G. Every other
                // mobile subtype, including unknown ones and newer ones such as 5G NR, falls to
                // 3G.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return NetworkType.NETWORK_CLASS_2_G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return NetworkType.NETWORK_CLASS_4_G;
                    default:
                        return NetworkType.NETWORK_CLASS_3_G;
                }
            }
        } catch (Exception e) {
            return NetworkType.NETWORK_CLASS_UNKNOWN;
        }
        // Reached for connected types that are neither Wi-Fi nor mobile, such as Ethernet.
        return NetworkType.NETWORK_CLASS_UNKNOWN;
    }
}
