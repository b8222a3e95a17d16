/*
 * Draws one driving route on an AMap map and can take it off again. The constructor stores the
 * path and converts start and end to map coordinates. addToMap walks the path's steps to collect
 * route points, step markers and traffic segments, then draws either one plain line or
 * traffic-coloured segments and adds start, end and through-point markers. Every marker and line
 * it creates is kept in the fields below so removeFromMap can remove exactly those, and zoomToSpan
 * fits the camera to the same points. The colouring switch is read only inside addToMap, so it
 * must be set before that call.
 */
package com.galdarix.liip.driver.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：在地图上画出起点、终点、途经点、各路段节点和路线（可按路况分色）
 */
public class DrivingRouteOverlay {

    /**
     * Line width used for every polyline this overlay draws, plain or traffic-coloured.
     */
    private static final float ROUTE_WIDTH = 18f;
    /**
     * Colour of the plain route, of null or unknown traffic states, and of the last leg from the
     * final traffic segment to the end point.
     */
    private static final int COLOR_DEFAULT = Color.parseColor("#537edc");

    private Context mContext;
    private AMap mAMap;
    private DrivePath drivePath;
    private LatLng startPoint;
    private LatLng endPoint;
    private List<LatLonPoint> throughPointList;

    /**
     * Read when step and through-point markers are created; setNodeIconVisibility updates it and
     * re-applies it to step markers only.
     */
    private boolean nodeIconVisible = true;
    /**
     * Read only in addToMap; the default false draws one plain polyline.
     */
    private boolean isColorfulline = false;

    private Marker startMarker;
    private Marker endMarker;
    /**
     * Every map object added is tracked in these lists so removeFromMap can take it off; markers
     * or lines that the map returns as null are not kept.
     */
    private final List<Marker> stationMarkers = new ArrayList<>();
    private final List<Marker> throughPointMarkers = new ArrayList<>();
    private final List<Polyline> allPolyLines = new ArrayList<>();

    /**
     * @param context          上下文
     * @param amap             地图
     * @param path             驾车路线
     * @param start            起点
     * @param end              终点
     * @param throughPointList 途经点，可为null
     */
    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPointList) {
        this.mContext = context;
        this.mAMap = amap;
        this.drivePath = path;
        // toLatLng passes null through, so a null start or end is allowed: it is skipped when
        // drawing, and zoomToSpan does nothing without a start.
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
        this.throughPointList = throughPointList;
    }

    /**
     * 是否按路况分段着色
     */
    public void setIsColorfulline(boolean iscolorfulline) {
        this.isColorfulline = iscolorfulline;
    }

    /**
     * 路段节点图标是否显示
     */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
        // Through-point markers are not in this list, so they keep the visibility they were
        // created with.
        for (Marker marker : stationMarkers) {
            marker.setVisible(visible);
        }
    }

    /**
     * 把路线添加到地图上
     */
    public void addToMap() {
        // Without a map or a path, nothing is drawn and no markers are added.
        if (mAMap == null || drivePath == null) {
            return;
        }
        List<DriveStep> steps = drivePath.getSteps();
        // Points are ordered start, then every point of each step in order, then end; e.g. a
        // start, two steps of three points each and an end give eight points.
        List<LatLng> routePoints = new ArrayList<>();
        if (startPoint != null) {
            routePoints.add(startPoint);
        }
        List<TMC> tmcs = new ArrayList<>();
        if (steps != null) {
            for (DriveStep step : steps) {
                List<LatLonPoint> polyline = step.getPolyline();
                // Steps with no geometry add no marker, no points and no traffic data.
                if (polyline == null || polyline.isEmpty()) {
                    continue;
                }
                // Each step gets one marker at its first point, carrying its action, road and
                // instruction.
                addStationMarker(step, toLatLng(polyline.get(0)));
                for (LatLonPoint point : polyline) {
                    routePoints.add(toLatLng(point));
                }
                if (step.getTMCs() != null) {
                    // Traffic segments from all steps are joined in step order into one list for
                    // the coloured drawing.
                    tmcs.addAll(step.getTMCs());
                }
            }
        }
        if (endPoint != null) {
            routePoints.add(endPoint);
        }

        // Coloured drawing is used only when it was asked for and traffic data exists; otherwise
        // one plain line is drawn, and only if it has at least two points to join.
        if (isColorfulline && !tmcs.isEmpty()) {
            addColorfulPolyLines(tmcs);
        } else if (routePoints.size() > 1) {
            addPolyLine(new PolylineOptions().addAll(routePoints).color(COLOR_DEFAULT).width(ROUTE_WIDTH));
        }
        // Start, end and through-point markers are added after the lines.
        addStartAndEndMarker();
        addThroughPointMarker();
    }

    /**
     * 按路况把路线分段画成不同颜色
     */
    private void addColorfulPolyLines(List<TMC> tmcs) {
        // Draws a connector from the start to the first point of the first traffic segment, in
        // that segment's colour, only if that first segment has points.
        if (startPoint != null && !tmcs.isEmpty() && tmcs.get(0).getPolyline() != null
                && !tmcs.get(0).getPolyline().isEmpty()) {
            addPolyLine(new PolylineOptions().add(startPoint, toLatLng(tmcs.get(0).getPolyline().get(0)))
                    .color(getTrafficColor(tmcs.get(0).getStatus())).width(ROUTE_WIDTH));
        }
        // last holds the end of the previous segment and is put in front of the next one, so
        // adjacent coloured lines meet without a gap. Example: segments A=[p1,p2] and B=[p3,p4]
        // give start-p1 and p1-p2 in A's colour, p2-p3-p4 in B's colour, then p4-end in the
        // default colour.
        LatLng last = null;
        for (TMC tmc : tmcs) {
            List<LatLonPoint> polyline = tmc.getPolyline();
            if (polyline == null || polyline.isEmpty()) {
                continue;
            }
            PolylineOptions options = new PolylineOptions().color(getTrafficColor(tmc.getStatus())).width(ROUTE_WIDTH);
            if (last != null) {
                options.add(last);
            }
            for (LatLonPoint point : polyline) {
                options.add(toLatLng(point));
            }
            last = toLatLng(polyline.get(polyline.size() - 1));
            addPolyLine(options);
        }
        // The closing leg to the end point uses the default colour, since no traffic state covers
        // it.
        if (last != null && endPoint != null) {
            addPolyLine(new PolylineOptions().add(last, endPoint).color(COLOR_DEFAULT).width(ROUTE_WIDTH));
        }
    }

    private int getTrafficColor(String status) {
        // Statuses are compared exactly: smooth (畅通) is green, slow (缓行) yellow, congested (拥堵)
        // red and severe congestion (严重拥堵) a dark red; null or any other text falls back to the
        // default route colour.
        if (status == null) {
            return COLOR_DEFAULT;
        }
        if (status.equals("畅通")) {
            return Color.GREEN;
        } else if (status.equals("缓行")) {
            return Color.YELLOW;
        } else if (status.equals("拥堵")) {
            return Color.RED;
        } else if (status.equals("严重拥堵")) {
            return Color.parseColor("#990033");
        }
        return COLOR_DEFAULT;
    }

    private void addStationMarker(DriveStep step, LatLng position) {
        // Centred on the point with anchor 0.5, 0.5; the title puts action and road on two lines,
        // and visibility follows the current node-icon setting.
        Marker marker = mAMap.addMarker(new MarkerOptions()
                .position(position)
                .title("方向：" + step.getAction() + "\n道路：" + step.getRoad())
                .snippet(step.getInstruction())
                .visible(nodeIconVisible)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
        if (marker != null) {
            stationMarkers.add(marker);
        }
    }

    private void addStartAndEndMarker() {
        // Only non-null endpoints get a marker; each is kept in its own field, and removeFromMap
        // clears both.
        if (startPoint != null) {
            startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint).title("起点")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        }
        if (endPoint != null) {
            endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint).title("终点")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        }
    }

    private void addThroughPointMarker() {
        // No through-point list means no orange markers; null entries in the list are skipped.
        if (throughPointList == null) {
            return;
        }
        for (LatLonPoint point : throughPointList) {
            if (point == null) {
                continue;
            }
            Marker marker = mAMap.addMarker(new MarkerOptions().position(toLatLng(point)).title("途经点")
                    .visible(nodeIconVisible)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)));
            if (marker != null) {
                throughPointMarkers.add(marker);
            }
        }
    }

    private void addPolyLine(PolylineOptions options) {
        // Every line goes through here so that it is recorded for removal.
        Polyline polyline = mAMap.addPolyline(options);
        if (polyline != null) {
            allPolyLines.add(polyline);
        }
    }

    /**
     * 从地图上移除路线
     */
    public void removeFromMap() {
        // Removes every tracked marker and line and empties the lists, so the overlay can be drawn
        // again with addToMap without leaving the old objects on the map.
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        stationMarkers.clear();
        for (Marker marker : throughPointMarkers) {
            marker.remove();
        }
        throughPointMarkers.clear();
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        allPolyLines.clear();
    }

    /**
     * 移动镜头到能看到整条路线
     */
    public void zoomToSpan() {
        // Needs a map and a start point; the bounds then cover the start, the end, all non-null
        // through points and every step point.
        if (mAMap == null || startPoint == null) {
            return;
        }
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(startPoint);
        if (endPoint != null) {
            b.include(endPoint);
        }
        if (throughPointList != null) {
            for (LatLonPoint point : throughPointList) {
                if (point != null) {
                    b.include(toLatLng(point));
                }
            }
        }
        if (drivePath != null && drivePath.getSteps() != null) {
            for (DriveStep step : drivePath.getSteps()) {
                if (step.getPolyline() != null) {
                    for (LatLonPoint point : step.getPolyline()) {
                        b.include(toLatLng(point));
                    }
                }
            }
        }
        // 100 is the padding in pixels kept around the bounds.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 100));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        // Null in gives null out, which lets callers pass optional points.
        return point == null ? null : new LatLng(point.getLatitude(), point.getLongitude());
    }
}
