/* Stand-in for the AMap search SDK (com.amap.api.services): the web service is not reachable here; answers are computed from the local data file amap-data.json. */
package com.amap.api.services.weather;

/**
 * 天气查询条件：城市（名称或 adcode）与类型（实况/预报）。
 */
public class WeatherSearchQuery implements Cloneable {

    public static final int WEATHER_TYPE_LIVE = 1;
    public static final int WEATHER_TYPE_FORECAST = 2;

    private String city;
    private int type = WEATHER_TYPE_LIVE;

    public WeatherSearchQuery() {
    }

    public WeatherSearchQuery(String city, int type) {
        this.city = city;
        this.type = type;
    }

    public String getCity() {
        return city;
    }

    public int getType() {
        return type;
    }

    @Override
    public WeatherSearchQuery clone() {
        return new WeatherSearchQuery(city, type);
    }
}
