/* Stand-in for the milavan cipher library (com.milavan.wireless.cipher): private, not served by any registry. */
package com.milavan.wireless.cipher.crypt;

/**
 * 动态加固（加解密）服务。
 */
public interface IReinforce {

    /**
     * 由业务编码与标识派生密钥。
     */
    void initialize(String appCode, String tag);

    /**
     * AES/CBC 加密，返回 Base64 文本。
     */
    String encryptByCBC(String plainText);

    /**
     * 解密 encryptByCBC 的结果。
     */
    String decryptByCBC(String cipherText);
}
