/* Stand-in for the milavan cipher library (com.milavan.wireless.cipher): private, not served by any registry. */
package com.milavan.wireless.cipher;

import android.content.Context;

import com.milavan.wireless.cipher.crypt.CBCReinforce;
import com.milavan.wireless.cipher.crypt.IReinforce;

/**
 * 加解密组件入口。
 */
public class CipherManager {

    private static volatile CipherManager sInstance;

    private final Context context;

    private CipherManager(Context context) {
        this.context = context;
    }

    public static CipherManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CipherManager.class) {
                if (sInstance == null) {
                    sInstance = new CipherManager(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * 新的动态加固服务（每个调用方用自己的 appCode/tag 初始化）。
     */
    public IReinforce getDynReinforceService() {
        return new CBCReinforce();
    }
}
