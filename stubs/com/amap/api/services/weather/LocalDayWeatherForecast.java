/* Stand-in for the AMap search SDK (com.amap.api.services): the web service is not reachable here; answers are computed from the local data file amap-data.json. */
package com.amap.api.services.weather;

/**
 * 一天的天气预报。星期为 "1"（周一）到 "7"（周日）。
 */
public class LocalDayWeatherForecast {

    String date;
    String week;
    String dayWeather;
    String nightWeather;
    String dayTemp;
    String nightTemp;
    String dayWindDirection;
    String nightWindDirection;
    String dayWindPower;
    String nightWindPower;

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getDayWeather() {
        return dayWeather;
    }

    public String getNightWeather() {
        return nightWeather;
    }

    public String getDayTemp() {
        return dayTemp;
    }

    public String getNightTemp() {
        return nightTemp;
    }

    public String getDayWindDirection() {
        return dayWindDirection;
    }

    public String getNightWindDirection() {
        return nightWindDirection;
    }

    public String getDayWindPower() {
        return dayWindPower;
    }

    public String getNightWindPower() {
        return nightWindPower;
    }
}
