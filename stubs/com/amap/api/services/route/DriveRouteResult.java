/* Stand-in for the AMap search SDK (com.amap.api.services): the web service is not reachable here; answers are computed from the local data file amap-data.json. */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路径规划结果。
 */
public class DriveRouteResult extends RouteResult {

    private RouteSearch.DriveRouteQuery driveQuery;
    private float taxiCost;
    private List<DrivePath> paths = new ArrayList<DrivePath>();

    public RouteSearch.DriveRouteQuery getDriveQuery() {
        return driveQuery;
    }

    public void setDriveQuery(RouteSearch.DriveRouteQuery driveQuery) {
        this.driveQuery = driveQuery;
    }

    public float getTaxiCost() {
        return taxiCost;
    }

    public void setTaxiCost(float taxiCost) {
        this.taxiCost = taxiCost;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }

    public void setPaths(List<DrivePath> paths) {
        this.paths = paths;
    }
}
