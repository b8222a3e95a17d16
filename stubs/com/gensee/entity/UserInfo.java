/* Stand-in for the Gensee live/VOD SDK (com.gensee): the live and VOD service is not reachable here. */
package com.gensee.entity;

/**
 * 直播间用户（服务端下发，这里不会产生）。
 */
public class UserInfo {
}
