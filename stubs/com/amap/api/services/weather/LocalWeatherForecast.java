/* Stand-in for the AMap search SDK (com.amap.api.services): the web service is not reachable here; answers are computed from the local data file amap-data.json. */
package com.amap.api.services.weather;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市的多日天气预报。
 */
public class LocalWeatherForecast {

    String province;
    String city;
    String adCode;
    String reportTime;
    final List<LocalDayWeatherForecast> weatherForecast = new ArrayList<LocalDayWeatherForecast>();

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getReportTime() {
        return reportTime;
    }

    public List<LocalDayWeatherForecast> getWeatherForecast() {
        return weatherForecast;
    }
}
