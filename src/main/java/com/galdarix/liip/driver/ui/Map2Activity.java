/*
 * Shows a map centred on the driver's last saved location, which is read from shared preferences
 * as latitude and longitude strings. onCreate wires the back button, binds the MapView, then
 * places one marker and zooms the camera to that point. If no usable coordinates are stored, the
 * map is left at its default view. Each activity lifecycle callback is passed on to the MapView,
 * which needs them to start, pause, save its state and release its resources.
 */
package com.galdarix.liip.driver.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;

/**
 * 地图：显示司机当前位置
 */
public class Map2Activity extends MyBaseActivity implements View.OnClickListener {

    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map2);
        ((TextView) findViewById(R.id.tv_title)).setText("地图");
        findViewById(R.id.iv_back).setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.map_view);
        // The MapView must receive onCreate with the saved state before showMyLocation calls
        // getMap on it below.
        mapView.onCreate(savedInstanceState);
        showMyLocation();
    }

    private void showMyLocation() {
        String lat = SharedPreferencesUtils.getLat(this);
        String lng = SharedPreferencesUtils.getLng(this);
        // An empty string and the literal "0" both count as no stored location fix, so nothing is
        // drawn.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng) || "0".equals(lat) || "0".equals(lng)) {
            return;
        }
        try {
            LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            AMap aMap = mapView.getMap();
            aMap.addMarker(new MarkerOptions().position(latLng).title("当前位置"));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        } catch (NumberFormatException e) {
            // A stored value that cannot be parsed is only logged, and the map stays without a
            // marker.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
