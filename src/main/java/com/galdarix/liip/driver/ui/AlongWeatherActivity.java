/*
 * Shows the current weather and a short forecast for the city stored in shared preferences, using
 * the AMap weather search service. onCreate binds the views, then starts two asynchronous
 * searches, forecast first and live second, each with its own WeatherSearch object that reports
 * back to this activity as listener. The live callback fills the temperature, location,
 * description, wind and first icon. The forecast callback fills the date line and four further day
 * rows with weekday, day/night temperatures and icons. Both callbacks map weather description
 * strings to icons through getWeatherResouce and weekday numbers to Chinese numerals through
 * getCnString.
 */
package com.galdarix.liip.driver.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;

import java.util.List;

public class AlongWeatherActivity extends MyBaseActivity implements View.OnClickListener,
        WeatherSearch.OnWeatherSearchListener {

    /**
     * Views for the top summary and five day rows: row one's temperature field and icon are filled
     * by the live search, and rows two to five by the forecast.
     */
    private TextView location_tv, date_tv, tmp_text,report_text,two_week_tv,three_week_tv,four_week_tv;
    private TextView  five_week_tv,one_day_night_tmp,two_day_night_tmp,three_day_night_tmp;
    private TextView four_day_night_tmp,five_day_night_tmp;
    private ImageView one_weather_img,two_weather_img,three_weather_img,four_weather_img,five_weather_img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_along_weather);
        initView();
        // Both searches run at once and may finish in either order; each callback writes a
        // disjoint set of views, so the order of arrival does not change the result.
        searchforcastsweather();
        searchliveweather();
    }

    /**
     * Shared by both search methods, so after onCreate they hold only the live search; the
     * forecast search object was given this listener before it was replaced.
     */
    private WeatherSearchQuery mquery;
    private WeatherSearch mweathersearch;

    /**
     * Builds a forecast query for the saved city and starts it; the result arrives in
     * onWeatherForecastSearched.
     */
    private void searchforcastsweather() {

        mquery = new WeatherSearchQuery(SharedPreferencesUtils.getCity(getApplicationContext()), WeatherSearchQuery.WEATHER_TYPE_FORECAST);//检索参数为城市和天气类型，实况天气为WEATHER_TYPE_LIVE、天气预报为WEATHER_TYPE_FORECAST
        mweathersearch = new WeatherSearch(this);
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索

    }

    /**
     * Same steps with the live type; the result arrives in onWeatherLiveSearched.
     */
    private void searchliveweather() {

        mquery = new WeatherSearchQuery(SharedPreferencesUtils.getCity(getApplicationContext()), WeatherSearchQuery.WEATHER_TYPE_LIVE);//检索参数为城市和天气类型，实况天气为WEATHER_TYPE_LIVE、天气预报为WEATHER_TYPE_FORECAST
        mweathersearch = new WeatherSearch(this);
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索

    }

    private void initView() {
        location_tv = (TextView) findViewById(R.id.location_text);
        date_tv = (TextView) findViewById(R.id.date);
        tmp_text = (TextView) findViewById(R.id.tmp_text);
        report_text = (TextView) findViewById(R.id.report_text);
        two_week_tv = (TextView) findViewById(R.id.two_week_text);
        three_week_tv = (TextView) findViewById(R.id.three_week_text);
        four_week_tv = (TextView) findViewById(R.id.four_week_text);
        five_week_tv = (TextView) findViewById(R.id.five_week_text);

        one_day_night_tmp = (TextView) findViewById(R.id.one_day_night_tmp_text);
        two_day_night_tmp = (TextView) findViewById(R.id.two_day_night_tmp_text);
        three_day_night_tmp = (TextView) findViewById(R.id.three_day_night_tmp_text);
        four_day_night_tmp = (TextView) findViewById(R.id.four_day_night_tmp_text);
        five_day_night_tmp = (TextView) findViewById(R.id.five_day_night_tmp_text);

        one_weather_img = (ImageView) findViewById(R.id.one_weather_img);
        two_weather_img = (ImageView) findViewById(R.id.two_weather_img);
        three_weather_img = (ImageView) findViewById(R.id.three_weather_img);
        four_weather_img = (ImageView) findViewById(R.id.four_weather_img);
        five_weather_img = (ImageView) findViewById(R.id.five_weather_img);
    }
    /**
     * Maps a weather description to a mipmap icon by an exact equals match against a fixed list,
     * which includes combined ranges written with a hyphen. Because the literal is the receiver of
     * equals, a null description matches nothing and reaches the fallback.
     */
    private int getWeatherResouce(String result){
        if("晴".equals(result)){
            return R.mipmap.qing;
        }else if("多云".equals(result)){
            return R.mipmap.duoyun;
        }else if("阴".equals(result)){
            return R.mipmap.yin;
        }else if("阵雨".equals(result)){
            return R.mipmap.zhenyu;
        }else if("雷阵雨".equals(result)){
            return R.mipmap.leizhenyu;
        }else if("雷阵雨并伴有冰雹".equals(result)){
            return R.mipmap.leizhenyubanyoubingbao;
        }else if("雨夹雪".equals(result)){
            return R.mipmap.yujiaxue;
        }else if("小雨".equals(result)){
            return R.mipmap.xiaoyu;
        }else if("中雨".equals(result)){
            return R.mipmap.zhongyu;
        }else if("大雨".equals(result)){
            return R.mipmap.dayu;
        }else if("暴雨".equals(result)){
            return R.mipmap.baoyu;
        }else if("大暴雨".equals(result)){
            return R.mipmap.dabaoyu;
        }else if("特大暴雨".equals(result)){
            return R.mipmap.tedabaoyu;
        }else if("阵雪".equals(result)){
            return R.mipmap.zhenxue;
        }else if("小雪".equals(result)){
            return R.mipmap.xiaoxue;
        }else if("中雪".equals(result)){
            return R.mipmap.zhongxue;
        }else if("大雪".equals(result)){
            return R.mipmap.daxue;
        }else if("暴雪".equals(result)){
            return R.mipmap.baoxue;
        }else if("雾".equals(result)){
            return R.mipmap.w_wu;
        }else if("冻雨".equals(result)){
            return R.mipmap.dongyu;
        }else if("沙尘暴".equals(result)){
            return R.mipmap.shachenbao;
        }else if("小雨-中雨".equals(result)){
            return R.mipmap.xiaoyuzhuanzhongy;
        }else if("中雨-大雨".equals(result)){
            return R.mipmap.zhongyzhuanday;
        }else if("大雨-暴雨".equals(result)){
            return R.mipmap.dayudaobaoy;
        }else if("暴雨-大暴雨".equals(result)){
            return R.mipmap.baoyuzhuantdby;
        }else if("大暴雨-特大暴雨".equals(result)){
            return R.mipmap.dabaopuzhuantedabaoy;
        }else if("小雪-中雪".equals(result)){
            return R.mipmap.xiaoxuezhuanzhongxue;
        }else if("中雪-大雪".equals(result)){
            return R.mipmap.zhongxuezhuandaxue;
        }else if("大雪-暴雪".equals(result)){
            return R.mipmap.daxuezhuanbaoxue;
        }else if("浮尘".equals(result)){
            return R.mipmap.fuchen;
        }else if("扬沙".equals(result)){
            return R.mipmap.yangsha;
        }else if("强沙尘暴".equals(result)){
            return R.mipmap.qiangshachebao;
        }else if("飑".equals(result)){
            return R.mipmap.biao;
        }else if("龙卷风".equals(result)){
            return R.mipmap.longjuanfeng;
        }else if("弱高吹雪".equals(result)){
            return R.mipmap.ruogaochuixue;
        }else if("轻霾".equals(result)){
            return R.mipmap.qingmai;
        }else if("霾".equals(result)){
            return R.mipmap.mai;
        }
        // The fallback is the same icon as the first case, so an unknown description looks the
        // same as that one.
        return R.mipmap.qing;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult result, int errorcode) { //实况天气数据
        // Only errorcode 1000 is handled as success; any other code shows a failure toast and
        // leaves the views untouched.
        if (errorcode == 1000) {
            if (result != null && result.getLiveResult() != null) {
                LocalWeatherLive liveresult = result.getLiveResult(); //实况天气的内容
                // Temperature gets a degree sign, location joins province and city with a dot, and
                // the first row's temperature field is reused for wind power.
                tmp_text.setText(liveresult.getTemperature()+"°");
                location_tv.setText(liveresult.getProvince()+"•"+liveresult.getCity());
                report_text.setText(liveresult.getWeather());
                one_day_night_tmp.setText("风力："+liveresult.getWindPower()+"级");
                // The icon is set as a background, chosen from the live description text.
                one_weather_img.setBackgroundResource(getWeatherResouce(liveresult.getWeather()));
            } else {
                Toast.makeText(getApplicationContext(), "无结果",  Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "获取失败",  Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult result, int errorcode) { //预报天气数据
        if (errorcode == 1000) {
            // Every level of the result must be non-null and the list non-empty; otherwise a
            // no-result toast is shown.
            if (result != null && result.getForecastResult() != null && result.getForecastResult().getWeatherForecast() != null && result.getForecastResult().getWeatherForecast().size() > 0) {
                List<LocalDayWeatherForecast> forecastResult = result.getForecastResult().getWeatherForecast();
                // The loop index picks the target row: 0 sets only the date line, 1 to 4 fill rows
                // two to five, and entries from index 5 on match no case and are ignored.
                for (int i = 0; i < forecastResult.size(); i++) {
                    switch (i){
                        case 0:
                            // getWeek is parsed as an int and turned into a numeral after the
                            // weekday prefix; for example, "7" reaches case 7 and yields the
                            // Sunday character.
                            date_tv.setText(forecastResult.get(i).getDate()+"   星期"+getCnString(Integer.parseInt(forecastResult.get(i).getWeek())));
                            break;
                        case 1:
                            two_week_tv.setText("星期"+getCnString(Integer.parseInt(forecastResult.get(i).getWeek())));
                            // The row shows day temperature, a slash, night temperature and the
                            // Celsius sign; the icon comes from the daytime description.
                            two_day_night_tmp.setText(forecastResult.get(i).getDayTemp()+"/"+forecastResult.get(i).getNightTemp()+"℃");
                            two_weather_img.setBackgroundResource(getWeatherResouce(forecastResult.get(i).getDayWeather()));
                            break;
                        case 2:
                            three_week_tv.setText("星期"+getCnString(Integer.parseInt(forecastResult.get(i).getWeek())));
                            three_day_night_tmp.setText(forecastResult.get(i).getDayTemp()+"/"+forecastResult.get(i).getNightTemp()+"℃");
                            three_weather_img.setBackgroundResource(getWeatherResouce(forecastResult.get(i).getDayWeather()));
                            break;
                        case 3:
                            four_week_tv.setText("星期"+getCnString(Integer.parseInt(forecastResult.get(i).getWeek())));
                            four_day_night_tmp.setText(forecastResult.get(i).getDayTemp()+"/"+forecastResult.get(i).getNightTemp()+"℃");
                            four_weather_img.setBackgroundResource(getWeatherResouce(forecastResult.get(i).getDayWeather()));
                            break;
                        case 4:
                            five_week_tv.setText("星期"+getCnString(Integer.parseInt(forecastResult.get(i).getWeek())));
                            five_day_night_tmp.setText(forecastResult.get(i).getDayTemp()+"/"+forecastResult.get(i).getNightTemp()+"℃");
                            five_weather_img.setBackgroundResource(getWeatherResouce(forecastResult.get(i).getDayWeather()));
                            break;
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), "无结果",  Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "获取失败",  Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Converts 1 to 6 to the matching Chinese numeral and 7 to the Sunday character; any other
     * value returns an empty string, so the label shows only the prefix.
     */
    private String getCnString(int response){
        String cn="";
        switch(response){
            case 1:
                cn = "一";
                break;
            case 2:
                cn = "二";
                break;
            case 3:
                cn = "三";
                break;
            case 4:
                cn = "四";
                break;
            case 5:
                cn = "五";
                break;
            case 6:
                cn = "六";
                break;
            case 7:
                cn = "日";
                break;
            default:
                cn ="";
                break;
        }
        return cn;
    }

}
