/* Stand-in for the AMap search SDK (com.amap.api.services): the web service is not reachable here; answers are computed from the local data file amap-data.json. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * 地理编码得到的地址与坐标。级别为“兴趣点”“区县”或“市”。
 */
public class GeocodeAddress {

    String formatAddress = "";
    String province = "";
    String city = "";
    String district = "";
    String township = "";
    String neighborhood = "";
    String building = "";
    String adcode = "";
    String level = "";
    LatLonPoint latLonPoint;

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getBuilding() {
        return building;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getLevel() {
        return level;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
