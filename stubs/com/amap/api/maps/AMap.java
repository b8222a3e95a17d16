/* Stand-in for the AMap 3D map SDK (com.amap.api.maps): native renderer and key, not reachable here. */
package com.amap.api.maps;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图控制器。地图不做渲染：覆盖物（标记、圆、折线）与视角作为对象保存，界面可读回；
 * 点击由 clickMarker/clickMap 交给已设置的监听器。
 */
public class AMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;

    /** 未设置视角时的中心点（北京天安门），与高德 SDK 默认值一致 */
    private static final LatLng DEFAULT_TARGET = new LatLng(39.90923, 116.397428);

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(DEFAULT_TARGET, 10, 0, 0);
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private boolean myLocationEnabled;
    private int mapType = MAP_TYPE_NORMAL;
    private int nextId;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public synchronized Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "Marker" + (nextId++), options);
        markers.add(marker);
        return marker;
    }

    /**
     * moveToCenter is ignored here. In the AMap SDK, passing true moves the camera so that all the
     * new markers are in view.
     */
    public synchronized ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<Marker>();
        for (MarkerOptions option : options) {
            added.add(addMarker(option));
        }
        return added;
    }

    public synchronized Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, "Circle" + (nextId++), options);
        circles.add(circle);
        return circle;
    }

    public synchronized Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, "Polyline" + (nextId++), options);
        polylines.add(polyline);
        return polyline;
    }

    /**
     * 地图上当前的全部标记。
     */
    public synchronized List<Marker> getMapScreenMarkers() {
        // The camera is not considered here, whereas the AMap SDK returns only the markers inside
        // the visible screen area.
        return new ArrayList<Marker>(markers);
    }

    public synchronized List<Circle> getCircles() {
        return new ArrayList<Circle>(circles);
    }

    public synchronized List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(polylines);
    }

    /**
     * 清除地图上的全部覆盖物。
     */
    public synchronized void clear() {
        markers.clear();
        circles.clear();
        polylines.clear();
    }

    public synchronized void removeOverlay(Object overlay) {
        markers.remove(overlay);
        circles.remove(overlay);
        polylines.remove(overlay);
    }

    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        cameraPosition = update.applyTo(cameraPosition);
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
            onCameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }

    public void animateCamera(CameraUpdate update) {
        // No animation runs: the camera jumps straight to the new position, and the listener gets
        // one onCameraChange and one onCameraChangeFinish at once. The AMap SDK animates over time
        // and may report several changes before the finish.
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    /**
     * 点击一个标记：交给标记点击监听器；监听器未消费时显示信息窗。
     */
    public boolean clickMarker(Marker marker) {
        boolean consumed = false;
        if (onMarkerClickListener != null) {
            consumed = onMarkerClickListener.onMarkerClick(marker);
        }
        if (!consumed) {
            marker.showInfoWindow();
        }
        return consumed;
    }

    /**
     * 点击地图上的一点：交给地图点击监听器。
     */
    public void clickMap(LatLng latLng) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMapType(int type) {
        this.mapType = type;
    }

    public int getMapType() {
        return mapType;
    }
}
