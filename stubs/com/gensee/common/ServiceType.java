/* Stand-in for the Gensee live/VOD SDK (com.gensee): the live and VOD service is not reachable here. */
package com.gensee.common;

/**
 * 站点服务类型。
 */
public enum ServiceType {
    WEBCAST,
    TRAINING
}
