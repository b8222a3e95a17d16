/*
 * Shows the driving route from the device's stored location to an order's destination on an AMap
 * map, together with the order number, address and estimated time. onCreate reads the stored
 * coordinates as the start point and takes the order from the intent. initView then either uses
 * stored customer GPS directly or geocodes an address asynchronously; both paths end in
 * searchDriveRoute. Its result arrives in onDriveRouteSearched, which draws the first path and
 * prints its duration. The overridden lifecycle methods forward each activity lifecycle call to
 * the MapView, which needs them.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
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
import com.galdarix.liip.driver.common.ListUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.overlay.DrivingRouteOverlay;

import java.util.List;
import java.util.Map;

/**
 * 驾车路线
 *
 */
public class RouteMapActivity extends MyBaseActivity implements View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener {

    private ProgressDialog progDialog = null;// 搜索时进度条
    private TextView route_map_addr_text;
    private TextView route_map_orderid_text;
    private TextView route_map_time_text;
    private MapView mapView;
    private ImageButton back_btn;
    /**
     * Holds the last successful route result and is set only in onDriveRouteSearched.
     */
    private DriveRouteResult driveRouteResult;
    /**
     * startPoint comes from the stored coordinates in onCreate. endPoint is filled from customer
     * GPS or by the geocode callback. Both must be set before searchDriveRoute runs.
     */
    private LatLonPoint startPoint = null;
    private LatLonPoint endPoint = null;
    /**
     * Passed as the route strategy in every drive query; nothing in this class changes it.
     */
    private int drivingMode = 0;
    private OrderDetailsListModel order;
    private GeocodeSearch geocoderSearch;
    private AMap aMap;
    private RouteSearch routeSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_route_map);
        mapView = findViewById(R.id.map);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        mapView.onCreate(savedInstanceState);
        // The order is read from the intent extra "order". The camera is then centred on the
        // stored coordinates at zoom 12, tilt 0 and bearing 30.
        order = (OrderDetailsListModel) getIntent().getSerializableExtra("order");
        // 移动到指定位置
        aMap.moveCamera(CameraUpdateFactory
                .newCameraPosition(new CameraPosition(new LatLng(
                        Double.parseDouble(SharedPreferencesUtils.getLat(this)), Double.parseDouble(SharedPreferencesUtils.getLng(this))), 12, 0, 30)));

        // A stored value of "0" for either coordinate means no location is known. The activity
        // then closes before initView, so no search starts. The toast uses the application context
        // because this activity is already finishing.
        if (SharedPreferencesUtils.getLat(this).equals("0") || SharedPreferencesUtils.getLng(this).equals("0")) {
            finish();
            Toast.makeText(getApplicationContext(), "没有定位到当前位置", Toast.LENGTH_SHORT).show();
            return;
        }
        startPoint = new LatLonPoint(Double.parseDouble(SharedPreferencesUtils.getLat(this)), Double.parseDouble(SharedPreferencesUtils.getLng(this)));
        initView();
    }

    private void initView() {
        back_btn = findViewById(R.id.back_btn);
        route_map_orderid_text = findViewById(R.id.route_map_orderid_text);
        route_map_addr_text = findViewById(R.id.route_map_addr_text);
        route_map_time_text = findViewById(R.id.route_map_time_text);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        back_btn.setOnClickListener(this);
        progDialog = new ProgressDialog(this);
        progDialog.setCancelable(false);

        route_map_orderid_text.setText(order.getBstkd());
        route_map_addr_text.setText(order.getCustomerAddr());
        // Orders in this status are routed to the customer. The first stored GPS entry is used
        // when there is one, which avoids a geocode call; otherwise the customer address is
        // geocoded. Any other status routes to the address from getFhrAdd.
        if ("TBST.DELIVER.0000".equals(order.getOrderstatus())) {
            List<Map<String, String>> gpsList = order.getCustomerGPS();
            if (ListUtils.getSize(gpsList) == 0) {
                getLatlon(order.getCustomerAddr());
            } else {
                // Both coordinates are parsed from strings and passed latitude first, the order
                // LatLonPoint expects.
                endPoint = new LatLonPoint(Double.parseDouble(gpsList.get(0).get("latitude")), Double.parseDouble(gpsList.get(0).get("longitude")));
                searchDriveRoute();
            }
        } else {
            getLatlon(order.getFhrAdd());
        }
    }

    public void showDialog() {
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        // This overrides the non-cancelable setting from initView, so a shown dialog can be
        // dismissed with back.
        progDialog.setCancelable(true);
        progDialog.setMessage("正在获取地址");
        progDialog.show();
    }

    public void dismissDialog() {
        // Does nothing if the dialog was never created.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * 开始进行地址解析
     */
    public void getLatlon(String name) {
        // A null or empty address shows a toast and starts no search, so no route is drawn.
        if (name == null || "".equals(name)) {
            Toast.makeText(RouteMapActivity.this, "无地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // The query carries no city. The answer arrives in onGeocodeSearched.
        GeocodeQuery query = new GeocodeQuery(name, null);
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    /**
     * 开始搜索路径规划方案
     */
    private void searchDriveRoute() {
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);

        // No passing points, avoid areas or avoided road are given, so the route runs straight
        // from start to end with the fixed strategy.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode, null, null, "");// 第一个参数表示路径规划的起点和终点，
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle call forwarded to keep its rendering in step with
        // the activity.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarding onDestroy lets the map release its resources when the activity goes away.
        mapView.onDestroy();
    }

    /**
     * 点击事件回调方法
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    /**
     * 地理编码查询回调
     *
     * @param result
     * @param rCode
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                // Only the first geocode match is used as the destination.
                GeocodeAddress geocodeAddress = result.getGeocodeAddressList().get(0);
                endPoint = geocodeAddress.getLatLonPoint();
                searchDriveRoute();
            } else {
                Toast.makeText(getApplicationContext(), "解析地址无效", Toast.LENGTH_SHORT).show();
                dismissDialog();
            }
        }
    }

    /**
     * 逆地理编码查询回调
     *
     * @param regeocodeResult
     * @param rCode
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

    }

    /**
     * Only drive queries are sent from this screen, so this callback has nothing to handle.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    /**
     * 驾车路径查询回调方法
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // The dialog is dismissed first so it closes on every outcome of the search.
        dismissDialog();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                driveRouteResult = result;
                DrivePath drivePath = driveRouteResult.getPaths()
                        .get(0);
                // Clearing every overlay keeps only this route on the map. removeFromMap then
                // addToMap redraws the overlay, and zoomToSpan fits the camera to it.
                aMap.clear();// 清理地图上的所有覆盖物
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                        this, aMap, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos(), null);
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
                drivingRouteOverlay.setNodeIconVisibility(false);
                // The duration is treated as seconds. For 5400, 5400 / 3600 = 1 hour and 5400 %
                // 3600 / 60 = 30 minutes. For 1800 the hour part is 0, so only 1800 / 60 = 30
                // minutes is shown. Leftover seconds are dropped.
                if (drivePath.getDuration() / 3600 > 0) {
                    route_map_time_text.setText(drivePath.getDuration() / 3600
                            + "小时" + drivePath.getDuration() % 3600 / 60
                            + "分钟");
                } else {
                    route_map_time_text.setText(drivePath.getDuration() / 60 + "分钟");
                }
            } else {
                Toast.makeText(getApplicationContext(), "没结果", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "暂无有效路径", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Left empty because no ride or walk queries are sent from this screen.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

    }
}
