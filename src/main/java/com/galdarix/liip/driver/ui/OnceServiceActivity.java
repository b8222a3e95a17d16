/*
 * Shows a menu of driver services with a live weather panel for the city saved in shared
 * preferences. onCreate sets the layout, creates the AMap WeatherSearch with this activity as
 * listener, looks up and wires the views, then starts an asynchronous live-weather query whose
 * result arrives in onWeatherLiveSearched. That callback writes the city, a
 * weather-plus-temperature line and an icon chosen by getWeatherResouce. Every button and the
 * weather panel go through one onClick that opens a separate activity, except back, which closes
 * this one.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;

public class OnceServiceActivity extends MyBaseActivity implements View.OnClickListener, WeatherSearch.OnWeatherSearchListener {
    /**
     * Tapping this panel opens AlongWeatherActivity.
     */
    private FrameLayout weather_layout;
    private ImageButton back_btn;
    private TextView gas_staticon_btn, bank_btn, illegal_inquiry_btn, nearby_speed_btn, mileage_calculation_btn,
            along_weather_btn, _btn, locaiton_tv, report_tv;
    private ImageView weather_img;
    /**
     * Created in init and used for the single live query started from onCreate.
     */
    private WeatherSearch mweathersearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_once_service);
        // init must run before searchliveweather because the query goes through mweathersearch,
        // and initView must run first so the callback finds the text and image views already
        // looked up.
        init();
        initView();
        searchliveweather();
    }

    private void init() {
        // Passing this as listener routes both live and forecast results back to this activity.
        mweathersearch = new WeatherSearch(this);
        mweathersearch.setOnWeatherSearchListener(this);
    }

    private void initView() {
        back_btn = (ImageButton) this.findViewById(R.id.back_btn);
        gas_staticon_btn = (TextView) this.findViewById(R.id.gas_staticon_btn);
        bank_btn = (TextView) this.findViewById(R.id.bank_btn);
        illegal_inquiry_btn = (TextView) this.findViewById(R.id.illegal_inquiry_btn);
        nearby_speed_btn = (TextView) this.findViewById(R.id.nearby_speed_btn);
        mileage_calculation_btn = (TextView) this.findViewById(R.id.mileage_calculation_btn);
        weather_img = (ImageView) this.findViewById(R.id.weather_img);
        locaiton_tv = (TextView) this.findViewById(R.id.weather_location_text);
        report_tv = (TextView) this.findViewById(R.id.weather_report_text);
        _btn = (TextView) this.findViewById(R.id._btn);
        weather_layout = (FrameLayout) this.findViewById(R.id.weather_layout);
        back_btn.setOnClickListener(this);
        gas_staticon_btn.setOnClickListener(this);
        bank_btn.setOnClickListener(this);
        illegal_inquiry_btn.setOnClickListener(this);
        nearby_speed_btn.setOnClickListener(this);
        mileage_calculation_btn.setOnClickListener(this);
        // The _btn view leads to CarsActivity.
        _btn.setOnClickListener(this);
        weather_layout.setOnClickListener(this);
    }

    private void searchliveweather() {
        // WEATHER_TYPE_LIVE asks for current conditions only, so this query feeds
        // onWeatherLiveSearched and not the forecast callback.
        WeatherSearchQuery mquery = new WeatherSearchQuery(SharedPreferencesUtils.getCity(getApplicationContext()), WeatherSearchQuery.WEATHER_TYPE_LIVE);
        mweathersearch.setQuery(mquery);
        // Returns at once; the result or error code is delivered later to onWeatherLiveSearched.
        mweathersearch.searchWeatherAsyn();

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // VdsAgent.onClick receives every click before the intent is routed.
        VdsAgent.onClick(this, view);
        // One empty intent is prepared up front and given a target class per branch; ids not
        // listed fall to default and start nothing.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.gas_staticon_btn:
                intent.setClass(OnceServiceActivity.this, GasStationAndGarageActivity.class);
                startActivity(intent);
                break;
            case R.id.bank_btn:
                intent.setClass(OnceServiceActivity.this, BankActivity.class);
                startActivity(intent);
                break;
            case R.id.illegal_inquiry_btn:
                intent.setClass(OnceServiceActivity.this, NearbyEntertainmentActivity.class);
                startActivity(intent);
                break;
            case R.id.nearby_speed_btn:
                intent.setClass(OnceServiceActivity.this, NearbySpeedActivity.class);
                startActivity(intent);
                break;
            case R.id.mileage_calculation_btn:
                intent.setClass(OnceServiceActivity.this, MileageCalculationActivity.class);
                startActivity(intent);
                break;
            case R.id._btn:
                intent.setClass(OnceServiceActivity.this, CarsActivity.class);
                startActivity(intent);
                break;
            case R.id.weather_layout:
                intent.setClass(OnceServiceActivity.this, AlongWeatherActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Maps the exact weather text from the live query to an icon; matching uses equals, so a range
     * such as "小雨-中雨" matches only with its hyphen and no spaces, and the order of the checks does
     * not change the result.
     */
    private int getWeatherResouce(String Weather) {
        if ("晴".equals(Weather)) {
            return R.mipmap.qing;
        } else if ("多云".equals(Weather)) {
            return R.mipmap.duoyun;
        } else if ("阴".equals(Weather)) {
            return R.mipmap.yin;
        } else if ("阵雨".equals(Weather)) {
            return R.mipmap.zhenyu;
        } else if ("雷阵雨".equals(Weather)) {
            return R.mipmap.leizhenyu;
        } else if ("雷阵雨并伴有冰雹".equals(Weather)) {
            return R.mipmap.leizhenyubanyoubingbao;
        } else if ("雨夹雪".equals(Weather)) {
            return R.mipmap.yujiaxue;
        } else if ("小雨".equals(Weather)) {
            return R.mipmap.xiaoyu;
        } else if ("中雨".equals(Weather)) {
            return R.mipmap.zhongyu;
        } else if ("大雨".equals(Weather)) {
            return R.mipmap.dayu;
        } else if ("暴雨".equals(Weather)) {
            return R.mipmap.baoyu;
        } else if ("大暴雨".equals(Weather)) {
            return R.mipmap.dabaoyu;
        } else if ("特大暴雨".equals(Weather)) {
            return R.mipmap.tedabaoyu;
        } else if ("阵雪".equals(Weather)) {
            return R.mipmap.zhenxue;
        } else if ("小雪".equals(Weather)) {
            return R.mipmap.xiaoxue;
        } else if ("中雪".equals(Weather)) {
            return R.mipmap.zhongxue;
        } else if ("大雪".equals(Weather)) {
            return R.mipmap.daxue;
        } else if ("暴雪".equals(Weather)) {
            return R.mipmap.baoxue;
        } else if ("雾".equals(Weather)) {
            return R.mipmap.w_wu;
        } else if ("冻雨".equals(Weather)) {
            return R.mipmap.dongyu;
        } else if ("沙尘暴".equals(Weather)) {
            return R.mipmap.shachenbao;
        } else if ("小雨-中雨".equals(Weather)) {
            return R.mipmap.xiaoyuzhuanzhongy;
        } else if ("中雨-大雨".equals(Weather)) {
            return R.mipmap.zhongyzhuanday;
        } else if ("大雨-暴雨".equals(Weather)) {
            return R.mipmap.dayudaobaoy;
        } else if ("暴雨-大暴雨".equals(Weather)) {
            return R.mipmap.baoyuzhuantdby;
        } else if ("大暴雨-特大暴雨".equals(Weather)) {
            return R.mipmap.dabaopuzhuantedabaoy;
        } else if ("小雪-中雪".equals(Weather)) {
            return R.mipmap.xiaoxuezhuanzhongxue;
        } else if ("中雪-大雪".equals(Weather)) {
            return R.mipmap.zhongxuezhuandaxue;
        } else if ("大雪-暴雪".equals(Weather)) {
            return R.mipmap.daxuezhuanbaoxue;
        } else if ("浮尘".equals(Weather)) {
            return R.mipmap.fuchen;
        } else if ("扬沙".equals(Weather)) {
            return R.mipmap.yangsha;
        } else if ("强沙尘暴".equals(Weather)) {
            return R.mipmap.qiangshachebao;
        } else if ("飑".equals(Weather)) {
            return R.mipmap.biao;
        } else if ("龙卷风".equals(Weather)) {
            return R.mipmap.longjuanfeng;
        } else if ("弱高吹雪".equals(Weather)) {
            return R.mipmap.ruogaochuixue;
        } else if ("轻霾".equals(Weather)) {
            return R.mipmap.qingmai;
        } else if ("霾".equals(Weather)) {
            return R.mipmap.mai;
        } else {
            return R.mipmap.qing;
        }
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int i) {
        // Only a success code with a non-null live result updates the panel; a success without
        // data shows a no-result toast and any other code shows a failure toast.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (localWeatherLiveResult != null && localWeatherLiveResult.getLiveResult() != null) {
                LocalWeatherLive weatherlive = localWeatherLiveResult.getLiveResult();
                locaiton_tv.setText(weatherlive.getCity());
                // Weather text, temperature and the degree sign are joined with no space, e.g.
                // weather "多云" and temperature "25" give "多云25℃".
                report_tv.setText(weatherlive.getWeather() + weatherlive.getTemperature() + "℃");
                // The icon is set as the view's background, not its image source.
                weather_img.setBackgroundResource(getWeatherResouce(weatherlive.getWeather()));
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), "无结果", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    // The toast is shown through VdsAgent.showToast.
                    VdsAgent.showToast(toast);
                }
            }
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "获取失败", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }
    }

    /**
     * Left empty; this activity only issues live queries.
     */
    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

    }
}
