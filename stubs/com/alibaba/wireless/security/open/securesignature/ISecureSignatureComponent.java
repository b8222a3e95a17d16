/* Stand-in for Alibaba SecurityGuard (com.alibaba.wireless.security.open): native, not served by any registry. */
package com.alibaba.wireless.security.open.securesignature;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;

/**
 * 请求签名组件。
 */
public interface ISecureSignatureComponent {

    String signRequest(SecurityGuardParamContext context, String authCode) throws SecException;
}
