/* Stand-in for the AMap 3D map SDK (com.amap.api.maps): native renderer and key, not reachable here. */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/**
 * 地图上的圆形覆盖物。
 */
public final class Circle {

    private final AMap map;
    private final String id;
    private LatLng center;
    private double radius;
    /**
     * Stroke width and both colours are fixed when the circle is built in this stub, whereas
     * AMap's Circle has setters to change them after it is added.
     */
    private final float strokeWidth;
    private final int strokeColor;
    private final int fillColor;
    private boolean visible;

    public Circle(AMap map, String id, CircleOptions options) {
        this.map = map;
        this.id = id;
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.strokeWidth = options.getStrokeWidth();
        this.strokeColor = options.getStrokeColor();
        this.fillColor = options.getFillColor();
        this.visible = options.isVisible();
    }

    public String getId() {
        return id;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 点是否落在圆内（大圆距离不超过半径）。
     */
    public boolean contains(LatLng point) {
        return center != null && point != null
                && com.amap.api.maps.AMapUtils.calculateLineDistance(center, point) <= radius;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
