/* Stand-in for the milavan cipher library (com.milavan.wireless.cipher): private, not served by any registry. */
package com.milavan.wireless.cipher.crypt;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5Padding。密钥与 IV 由 SHA-256(appCode + "|" + tag) 派生（前 16 字节为密钥，后 16 字节为 IV），
 * 同一 appCode/tag 的同一明文总得到同一密文（用作数据库口令）。
 */
public class CBCReinforce implements IReinforce {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private volatile SecretKeySpec key;
    private volatile IvParameterSpec iv;

    @Override
    public synchronized void initialize(String appCode, String tag) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(((appCode == null ? "" : appCode) + "|" + (tag == null ? "" : tag)).getBytes(UTF_8));
            key = new SecretKeySpec(Arrays.copyOfRange(hash, 0, 16), "AES");
            iv = new IvParameterSpec(Arrays.copyOfRange(hash, 16, 32));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private void checkInitialized() {
        if (key == null) {
            throw new IllegalStateException("IReinforce 未初始化");
        }
    }

    @Override
    public String encryptByCBC(String plainText) {
        if (plainText == null) {
            return null;
        }
        checkInitialized();
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return Base64.encodeToString(cipher.doFinal(plainText.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String decryptByCBC(String cipherText) {
        if (cipherText == null) {
            return null;
        }
        checkInitialized();
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
