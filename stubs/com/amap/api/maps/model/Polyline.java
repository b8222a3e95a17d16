/* Stand-in for the AMap 3D map SDK (com.amap.api.maps): native renderer and key, not reachable here. */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的折线。
 */
public class Polyline {

    private final AMap map;
    private final String id;
    private List<LatLng> points;
    /**
     * Width is fixed once the polyline is built in this stub, whereas AMap's Polyline also offers
     * setWidth to change it later.
     */
    private final float width;
    private int color;
    private boolean visible;

    public Polyline(AMap map, String id, PolylineOptions options) {
        this.map = map;
        this.id = id;
        this.points = new ArrayList<LatLng>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
        this.visible = options.isVisible();
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 折线总长度，单位：米。
     */
    public float getLength() {
        float length = 0;
        for (int i = 1; i < points.size(); i++) {
            length += AMapUtils.calculateLineDistance(points.get(i - 1), points.get(i));
        }
        return length;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
