/* Stand-in for Alibaba SecurityGuard (com.alibaba.wireless.security.open): native, not served by any registry. */
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.initialize.IInitializeComponent;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 安全组件入口。
 * <ul>
 * <li>动态数据存储：SharedPreferences（文件 SecurityGuard_dynamic_store）；</li>
 * <li>静态数据存储：随应用发布，读取应用清单 application 的 meta-data：
 * {@value #META_APP_KEY}N 为第 N 个 AppKey，{@value #META_APP_SECRET}N 为其密钥，
 * {@value #META_EXTRA}KEY 为附加数据；清单中没有时返回 null（不造任何密钥）；</li>
 * <li>签名：TOP 的 MD5 签名，即 MD5(密钥 + INPUT + 密钥) 的大写十六进制，INPUT 为按参数名排序后拼接的待签名串；
 * AppKey 没有密钥时抛出 SecException。</li>
 * </ul>
 */
public class SecurityGuardManager {

    public static final String META_APP_KEY = "com.alibaba.wireless.security.APP_KEY_";
    public static final String META_APP_SECRET = "com.alibaba.wireless.security.APP_SECRET_";
    public static final String META_EXTRA = "com.alibaba.wireless.security.EXTRA_";

    private static final String DYNAMIC_STORE = "SecurityGuard_dynamic_store";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static volatile Context sContext;
    private static volatile SecurityGuardManager sInstance;

    private static final IInitializeComponent INITIALIZER = new IInitializeComponent() {
        @Override
        public int initialize(Context context) throws SecException {
            if (context == null) {
                throw new SecException("context 为空", SecException.ERROR_INVALID_PARAM);
            }
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return 0;
        }

        @Override
        public boolean isInitialized() {
            return sContext != null;
        }
    };

    private final Context context;

    private SecurityGuardManager(Context context) {
        this.context = context;
    }

    public static IInitializeComponent getInitializer() {
        return INITIALIZER;
    }

    public static SecurityGuardManager getInstance(Context context) throws SecException {
        if (sContext == null) {
            INITIALIZER.initialize(context);
        }
        if (sInstance == null) {
            synchronized (SecurityGuardManager.class) {
                if (sInstance == null) {
                    sInstance = new SecurityGuardManager(sContext);
                }
            }
        }
        return sInstance;
    }

    /**
     * Values are kept as plain text in this private preferences file, whereas the native component
     * stores them encrypted.
     */
    private SharedPreferences dynamicStore() {
        return context.getSharedPreferences(DYNAMIC_STORE, Context.MODE_PRIVATE);
    }

    private Bundle metaData() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private String meta(String name) {
        Bundle bundle = metaData();
        if (bundle == null || !bundle.containsKey(name)) {
            return null;
        }
        Object value = bundle.get(name);
        return value == null ? null : String.valueOf(value);
    }

    private String secretOf(String appKey) {
        if (appKey == null) {
            return null;
        }
        for (int i = 0; i < 16; i++) {
            String key = meta(META_APP_KEY + i);
            if (key == null) {
                continue;
            }
            if (key.equals(appKey)) {
                return meta(META_APP_SECRET + i);
            }
        }
        return null;
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return new IDynamicDataStoreComponent() {
            @Override
            public String getString(String key) throws SecException {
                if (key == null) {
                    throw new SecException("key 为空", SecException.ERROR_INVALID_PARAM);
                }
                return dynamicStore().getString(key, null);
            }

            @Override
            public int putString(String key, String value) throws SecException {
                if (key == null) {
                    throw new SecException("key 为空", SecException.ERROR_INVALID_PARAM);
                }
                SharedPreferences.Editor editor = dynamicStore().edit();
                if (value == null) {
                    editor.remove(key);
                } else {
                    editor.putString(key, value);
                }
                if (!editor.commit()) {
                    throw new SecException("写入失败", SecException.ERROR_STORE);
                }
                return 1;
            }

            @Override
            public void removeString(String key) throws SecException {
                if (key == null) {
                    throw new SecException("key 为空", SecException.ERROR_INVALID_PARAM);
                }
                dynamicStore().edit().remove(key).commit();
            }
        };
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getAppKeyByIndex(int index, String authCode) throws SecException {
                if (index < 0) {
                    throw new SecException("index 无效", SecException.ERROR_INVALID_PARAM);
                }
                return meta(META_APP_KEY + index);
            }

            @Override
            public String getExtraData(String key, String authCode) throws SecException {
                if (key == null) {
                    throw new SecException("key 为空", SecException.ERROR_INVALID_PARAM);
                }
                return meta(META_EXTRA + key);
            }
        };
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return new ISecureSignatureComponent() {
            @Override
            public String signRequest(SecurityGuardParamContext paramContext, String authCode) throws SecException {
                if (paramContext == null || paramContext.paramMap == null || paramContext.paramMap.get("INPUT") == null) {
                    throw new SecException("签名参数为空", SecException.ERROR_INVALID_PARAM);
                }
                String secret = secretOf(paramContext.appKey);
                if (secret == null || secret.length() == 0) {
                    throw new SecException("找不到 AppKey " + paramContext.appKey + " 的密钥", SecException.ERROR_NO_SECRET);
                }
                return md5Hex(secret + paramContext.paramMap.get("INPUT") + secret);
            }
        };
    }

    static String md5Hex(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
            StringBuilder sign = new StringBuilder();
            for (byte b : bytes) {
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    sign.append('0');
                }
                sign.append(hex.toUpperCase());
            }
            return sign.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
