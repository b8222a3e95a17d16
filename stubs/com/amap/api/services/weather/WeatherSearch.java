/* Stand-in for the AMap search SDK (com.amap.api.services): the web service is not reachable here; answers are computed from the local data file amap-data.json. */
package com.amap.api.services.weather;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceData;

import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 天气查询：从本地数据文件取城市的实况天气和从今天起的 4 天预报，结果在主线程回调。
 * 城市不在数据中时返回 1000 且结果为空（与高德服务“无结果”一致）；未给城市时返回参数错误。
 */
public class WeatherSearch {

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    private final Context context;
    private WeatherSearchQuery query;
    private OnWeatherSearchListener listener;

    public WeatherSearch(Context context) {
        this.context = context;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public WeatherSearchQuery getQuery() {
        return query;
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void searchWeatherAsyn() {
        final WeatherSearchQuery q = query == null ? null : query.clone();
        final OnWeatherSearchListener l = listener;
        ServiceData.runInBackground(new Runnable() {
            @Override
            public void run() {
                int code = AMapException.CODE_AMAP_SUCCESS;
                Object result = null;
                try {
                    if (q == null || q.getCity() == null || q.getCity().trim().length() == 0) {
                        code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
                    } else if (q.getType() == WeatherSearchQuery.WEATHER_TYPE_FORECAST) {
                        result = searchForecast(q);
                    } else {
                        result = searchLive(q);
                    }
                } catch (IOException e) {
                    code = AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION;
                } catch (RuntimeException e) {
                    code = AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR;
                }
                final int rCode = code;
                final Object r = result;
                ServiceData.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (l == null) {
                            return;
                        }
                        if (q != null && q.getType() == WeatherSearchQuery.WEATHER_TYPE_FORECAST) {
                            l.onWeatherForecastSearched((LocalWeatherForecastResult) r, rCode);
                        } else {
                            l.onWeatherLiveSearched((LocalWeatherLiveResult) r, rCode);
                        }
                    }
                });
            }
        });
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(Calendar.getInstance().getTime());
    }

    static LocalWeatherLiveResult searchLive(WeatherSearchQuery q) throws IOException {
        ServiceData.City city = ServiceData.findCity(q.getCity());
        if (city == null || city.live == null) {
            return new LocalWeatherLiveResult(q, null);
        }
        JSONObject o = city.live;
        LocalWeatherLive live = new LocalWeatherLive();
        live.province = city.province;
        live.city = city.name;
        live.adCode = city.adcode;
        live.weather = o.optString("weather");
        live.temperature = o.optString("temperature");
        live.windDirection = o.optString("windDirection");
        live.windPower = o.optString("windPower");
        live.humidity = o.optString("humidity");
        // The report time is the current hour on the device clock. In the library, it is the
        // publish time sent by the service.
        live.reportTime = now("yyyy-MM-dd HH:00:00");
        return new LocalWeatherLiveResult(q, live);
    }

    static LocalWeatherForecastResult searchForecast(WeatherSearchQuery q) throws IOException {
        ServiceData.City city = ServiceData.findCity(q.getCity());
        if (city == null || city.forecast == null) {
            return new LocalWeatherForecastResult(q, null);
        }
        LocalWeatherForecast forecast = new LocalWeatherForecast();
        forecast.province = city.province;
        forecast.city = city.name;
        forecast.adCode = city.adcode;
        forecast.reportTime = now("yyyy-MM-dd HH:00:00");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < city.forecast.length(); i++) {
            JSONObject o = city.forecast.optJSONObject(i);
            if (o == null) {
                continue;
            }
            LocalDayWeatherForecast f = new LocalDayWeatherForecast();
            // Forecast dates always start today on the device and advance one day per entry,
            // whatever day the data file describes. The week field is 1 for Monday through 7 for
            // Sunday, as in the library.
            f.date = format.format(day.getTime());
            int dow = day.get(Calendar.DAY_OF_WEEK);
            f.week = String.valueOf(dow == Calendar.SUNDAY ? 7 : dow - 1);
            f.dayWeather = o.optString("dayWeather");
            f.nightWeather = o.optString("nightWeather");
            f.dayTemp = o.optString("dayTemp");
            f.nightTemp = o.optString("nightTemp");
            f.dayWindDirection = o.optString("dayWindDirection");
            f.nightWindDirection = o.optString("nightWindDirection");
            f.dayWindPower = o.optString("dayWindPower");
            f.nightWindPower = o.optString("nightWindPower");
            forecast.weatherForecast.add(f);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return new LocalWeatherForecastResult(q, forecast);
    }
}
