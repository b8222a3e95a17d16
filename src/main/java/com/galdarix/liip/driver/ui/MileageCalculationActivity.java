/*
 * Computes the driving distance and time between a start and a destination typed by the user.
 * calculate resets both points, then takes the start either from the stored location or by
 * geocoding the start text, and always geocodes the destination text within the stored city. The
 * two asynchronous geocode callbacks fill startPoint and endPoint in whichever order they return.
 * Once both are set, a driving route query is sent, and onDriveRouteSearched writes the first
 * path's distance and duration into the result text. Only the geocode and driving callbacks do any
 * work.
 */
package com.galdarix.liip.driver.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;

/**
 * 里程计算：出发地（默认当前位置）到目的地的驾车里程
 */
public class MileageCalculationActivity extends MyBaseActivity implements View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener {

    private EditText etStart, etEnd;
    private TextView tvResult;
    private GeocodeSearch geocodeSearch;
    private RouteSearch routeSearch;
    /**
     * Both points are filled anew for each calculation, and both must be non-null before a route
     * query is sent.
     */
    private LatLonPoint startPoint, endPoint;
    /**
     * Kept from the last calculate call so the geocode callback can tell which query a result
     * answers.
     */
    private String startName, endName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mileage_calculation);
        ((TextView) findViewById(R.id.tv_title)).setText("里程计算");
        etStart = (EditText) findViewById(R.id.et_start);
        etEnd = (EditText) findViewById(R.id.et_end);
        tvResult = (TextView) findViewById(R.id.tv_result);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_calculate).setOnClickListener(this);
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_calculate:
                calculate();
                break;
        }
    }

    private void calculate() {
        startName = etStart.getText().toString().trim();
        endName = etEnd.getText().toString().trim();
        if (TextUtils.isEmpty(endName)) {
            ToastUtil.show("请输入目的地");
            return;
        }
        // Points from the previous calculation are cleared so a stale point can never complete a
        // new route.
        startPoint = null;
        endPoint = null;
        tvResult.setText("正在计算…");
        // With no start text, the stored location becomes the start. A missing, unparsable or zero
        // coordinate ends the calculation with a prompt.
        if (TextUtils.isEmpty(startName)) {
            try {
                double lat = Double.parseDouble(SharedPreferencesUtils.getLat(this));
                double lng = Double.parseDouble(SharedPreferencesUtils.getLng(this));
                if (lat != 0 && lng != 0) {
                    startPoint = new LatLonPoint(lat, lng);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (startPoint == null) {
                tvResult.setText("");
                ToastUtil.show("没有定位到当前经纬坐标，请输入出发地");
                return;
            }
        } else {
            geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(startName, SharedPreferencesUtils.getCity(this)));
        }
        geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(endName, SharedPreferencesUtils.getCity(this)));
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getGeocodeAddressList() == null
                || result.getGeocodeAddressList().isEmpty()) {
            tvResult.setText("没有找到该地址");
            return;
        }
        LatLonPoint point = result.getGeocodeAddressList().get(0).getLatLonPoint();
        String name = result.getGeocodeQuery().getLocationName();
        // The first result whose query name equals the destination fills endPoint; any other
        // result, or a second result with that name, becomes the start. E.g. if start and
        // destination are both "A", the first answer sets endPoint, the second sets startPoint,
        // and then the route is requested.
        if (name.equals(endName) && endPoint == null) {
            endPoint = point;
        } else {
            startPoint = point;
        }
        if (startPoint != null && endPoint != null) {
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
            // Uses the default driving strategy, with no pass points, avoid areas or avoided road.
            routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, ""));
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPaths() == null
                || result.getPaths().isEmpty()) {
            tvResult.setText("未能规划出路线");
            return;
        }
        DrivePath path = result.getPaths().get(0);
        // Distance in metres is shown as kilometres with one decimal, and duration in seconds as
        // whole minutes by integer division. E.g. 12345 m and 1000 s show as 12.3 km and 16
        // minutes.
        tvResult.setText(String.format("驾车里程：%.1f公里\n预计用时：%d分钟", path.getDistance() / 1000f, path.getDuration() / 60));
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
    }
}
