/* Stand-in for the AMap search SDK (com.amap.api.services): the web service is not reachable here; answers are computed from the local data file amap-data.json. */
package com.amap.api.services.geocoder;

/**
 * 逆地理编码结果。
 */
public class RegeocodeResult {

    private final RegeocodeQuery query;
    private final RegeocodeAddress address;

    public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return query;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
