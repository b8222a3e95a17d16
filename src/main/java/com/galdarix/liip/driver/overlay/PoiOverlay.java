/*
 * Puts one default marker on an AMap map for each POI that has coordinates and tags each marker
 * with its POI's list index. It can later remove those markers or fit the camera to the POIs.
 * getPoiIndex maps a tapped marker back to its index in the original POI list.
 */
package com.galdarix.liip.driver.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * POI图层：把搜索到的POI逐个标在地图上，点击标记时可查到对应的POI序号
 */
public class PoiOverlay {

    private AMap mAMap;
    private List<PoiItem> mPois;
    /**
     * Markers added by addToMap, kept for removal and lookup; their positions differ from POI
     * positions when POIs without coordinates are skipped.
     */
    private final ArrayList<Marker> mPoiMarks = new ArrayList<>();

    public PoiOverlay(AMap amap, List<PoiItem> pois) {
        mAMap = amap;
        mPois = pois;
    }

    /**
     * 添加全部POI标记
     */
    public void addToMap() {
        if (mAMap == null || mPois == null) {
            return;
        }
        for (int i = 0; i < mPois.size(); i++) {
            PoiItem poi = mPois.get(i);
            LatLonPoint point = poi.getLatLonPoint();
            // POIs without coordinates get no marker.
            if (point == null) {
                continue;
            }
            Marker marker = mAMap.addMarker(new MarkerOptions()
                    .position(new LatLng(point.getLatitude(), point.getLongitude()))
                    .title(poi.getTitle())
                    .snippet(poi.getSnippet())
                    .icon(BitmapDescriptorFactory.defaultMarker()));
            if (marker != null) {
                // Stores the POI's own index. Example: POIs [a without a point, b] give one marker
                // at list position 0 whose object is 1.
                marker.setObject(i);
                mPoiMarks.add(marker);
            }
        }
    }

    /**
     * 移除全部POI标记
     */
    public void removeFromMap() {
        for (Marker marker : mPoiMarks) {
            marker.remove();
        }
        mPoiMarks.clear();
    }

    /**
     * 移动镜头到能看到全部POI
     */
    public void zoomToSpan() {
        if (mAMap == null || mPois == null || mPois.isEmpty()) {
            return;
        }
        LatLngBounds.Builder b = LatLngBounds.builder();
        boolean hasPoint = false;
        for (PoiItem poi : mPois) {
            LatLonPoint point = poi.getLatLonPoint();
            if (point != null) {
                b.include(new LatLng(point.getLatitude(), point.getLongitude()));
                hasPoint = true;
            }
        }
        // The camera moves only if at least one POI had a point, keeping 100 px of padding.
        if (hasPoint) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 100));
        }
    }

    /**
     * 标记对应的POI序号，不是本图层的标记返回-1
     */
    public int getPoiIndex(Marker marker) {
        for (int i = 0; i < mPoiMarks.size(); i++) {
            if (mPoiMarks.get(i).equals(marker)) {
                // Returns the stored POI index when it is an Integer, else the marker's position
                // in the marker list; markers not added here give -1.
                Object index = marker.getObject();
                return index instanceof Integer ? (Integer) index : i;
            }
        }
        return -1;
    }
}
