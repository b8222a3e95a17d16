/* Stand-in for Alibaba SecurityGuard (com.alibaba.wireless.security.open): native, not served by any registry. */
package com.alibaba.wireless.security.open;

import java.util.HashMap;
import java.util.Map;

/**
 * 签名参数：AppKey、参数表（待签名串放在 "INPUT"）、请求类型。
 */
public class SecurityGuardParamContext {

    public String appKey;
    public Map<String, String> paramMap = new HashMap<String, String>();
    public int requestType;
}
