/* Stand-in for the AMap search SDK (com.amap.api.services): the web service is not reachable here; answers are computed from the local data file amap-data.json. */
package com.amap.api.services.route;

/**
 * 公交路径规划结果（本替身只计算驾车路线）。
 */
public class BusRouteResult extends RouteResult {
}
