/* Stand-in for the AMap navigation SDK (com.amap.api.navi): the navigator is a device (native engine, voice, key), not reachable here. */
package com.amap.api.navi;

/**
 * 导航组件的起始页面。
 */
public enum AmapPageType {
    ROUTE, NAVI
}
