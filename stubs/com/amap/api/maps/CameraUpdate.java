/* Stand-in for the AMap 3D map SDK (com.amap.api.maps): native renderer and key, not reachable here. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * 视角变化：由 CameraUpdateFactory 生成，应用到当前视角上得到新视角。
 */
public final class CameraUpdate {

    private final CameraPosition position;
    private final LatLng target;
    private final Float zoom;
    private final float zoomBy;
    private final LatLngBounds bounds;

    CameraUpdate(CameraPosition position, LatLng target, Float zoom, float zoomBy, LatLngBounds bounds) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
    }

    CameraPosition applyTo(CameraPosition current) {
        if (position != null) {
            return position;
        }
        LatLng newTarget = current.target;
        float newZoom = current.zoom;
        if (bounds != null) {
            newTarget = bounds.getCenter();
        }
        if (target != null) {
            newTarget = target;
        }
        if (zoom != null) {
            newZoom = zoom;
        }
        newZoom = Math.max(3, Math.min(20, newZoom + zoomBy));
        return new CameraPosition(newTarget, newZoom, current.tilt, current.bearing);
    }
}
