/* Stand-in for the AMap search SDK (com.amap.api.services): the web service is not reachable here; answers are computed from the local data file amap-data.json. */
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceData;

import java.util.ArrayList;
import java.util.List;

/**
 * 路径规划。道路网不在此：驾车路线是起点、途经点、终点之间的直线段，距离为实际大圆距离，
 * 耗时按平均车速估算；结果在主线程回调。规划点不在中国范围内时返回 3000。
 */
public class RouteSearch {

    public static final int DrivingDefault = 0;
    public static final int DrivingSaveMoney = 1;
    public static final int DrivingShortDistance = 2;
    public static final int DrivingNoExpressways = 3;
    public static final int DrivingAvoidCongestion = 4;
    public static final int DrivingMultiStrategy = 5;

    /** 估算耗时所用的平均车速（米/秒，约 40 公里/小时） */
    private static final double AVERAGE_SPEED = 40000.0 / 3600.0;
    /** 驾车规划的最大直线距离（米） */
    private static final double MAX_DISTANCE = 5000000;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    /**
     * 起点与终点。
     */
    public static class FromAndTo implements Cloneable {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }

        @Override
        public FromAndTo clone() {
            return new FromAndTo(from, to);
        }
    }

    /**
     * 驾车规划条件：起终点、策略、途经点、避让区域、避让道路。
     */
    public static class DriveRouteQuery implements Cloneable {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidpolygons;
        private final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidpolygons = avoidpolygons;
            this.avoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }

        public List<List<LatLonPoint>> getAvoidpolygons() {
            return avoidpolygons;
        }

        public String getAvoidRoad() {
            return avoidRoad;
        }

        @Override
        public DriveRouteQuery clone() {
            return new DriveRouteQuery(fromAndTo, mode, passedByPoints, avoidpolygons, avoidRoad);
        }
    }

    private final Context context;
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
        this.context = context;
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        final OnRouteSearchListener l = listener;
        ServiceData.runInBackground(new Runnable() {
            @Override
            public void run() {
                DriveRouteResult result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    result = calculateDriveRoute(query);
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                final DriveRouteResult r = result;
                final int rCode = code;
                ServiceData.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onDriveRouteSearched(r, rCode);
                        }
                    }
                });
            }
        });
    }

    private static boolean inChina(LatLonPoint p) {
        return p.getLatitude() >= 3.86 && p.getLatitude() <= 53.55
                && p.getLongitude() >= 73.66 && p.getLongitude() <= 135.05;
    }

    private static String strategyName(int mode) {
        switch (mode) {
            case DrivingDefault:
                return "速度最快";
            case DrivingSaveMoney:
                return "费用最少";
            case DrivingShortDistance:
                return "距离最短";
            case DrivingNoExpressways:
                return "不走快速路";
            case DrivingAvoidCongestion:
                return "躲避拥堵";
            default:
                return "推荐";
        }
    }

    private static String orientation(LatLonPoint a, LatLonPoint b) {
        double phi1 = Math.toRadians(a.getLatitude());
        double phi2 = Math.toRadians(b.getLatitude());
        double dLambda = Math.toRadians(b.getLongitude() - a.getLongitude());
        double y = Math.sin(dLambda) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLambda);
        double bearing = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
        String[] names = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
        return names[(int) Math.round(bearing / 45) % 8];
    }

    /**
     * 同步驾车规划。
     */
    public DriveRouteResult calculateDriveRoute(DriveRouteQuery query) throws AMapException {
        if (query == null || query.getFromAndTo() == null || query.getFromAndTo().getFrom() == null
                || query.getFromAndTo().getTo() == null) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER,
                    AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        List<LatLonPoint> points = new ArrayList<LatLonPoint>();
        points.add(query.getFromAndTo().getFrom());
        if (query.getPassedByPoints() != null) {
            points.addAll(query.getPassedByPoints());
        }
        points.add(query.getFromAndTo().getTo());
        for (LatLonPoint p : points) {
            if (p == null || !inChina(p)) {
                throw new AMapException(AMapException.AMAP_ROUTE_OUT_OF_SERVICE,
                        AMapException.CODE_AMAP_ROUTE_OUT_OF_SERVICE);
            }
        }

        DrivePath path = new DrivePath();
        // The mode only picks the strategy label here. Every mode, including DrivingMultiStrategy,
        // yields the same single straight-line path, and the query's avoid polygons and avoid road
        // are ignored. In the library, the service plans a route for each strategy and can return
        // several paths.
        path.setStrategy(strategyName(query.getMode()));
        List<DriveStep> steps = new ArrayList<DriveStep>();
        float total = 0;
        for (int i = 1; i < points.size(); i++) {
            LatLonPoint a = points.get(i - 1);
            LatLonPoint b = points.get(i);
            float distance = (float) ServiceData.distance(a, b);
            List<LatLonPoint> polyline = new ArrayList<LatLonPoint>();
            polyline.add(a.copy());
            polyline.add(b.copy());
            DriveStep step = new DriveStep();
            step.setOrientation(orientation(a, b));
            step.setDistance(distance);
            // Duration is distance divided by the fixed 40 km/h average, so a 1000 m segment gives
            // about 90 s. The library takes durations from the service.
            step.setDuration((float) (distance / AVERAGE_SPEED));
            step.setPolyline(polyline);
            boolean last = i == points.size() - 1;
            step.setAction("直行");
            step.setAssistantAction(last ? "到达目的地" : "到达途经地");
            step.setInstruction("向" + step.getOrientation() + "行驶" + Math.round(distance) + "米"
                    + (last ? "到达目的地" : "到达途经地"));
            // Each step gets one TMC that spans the whole segment and has no congestion status
            // set. In the library, the service splits steps into TMC pieces by real traffic
            // conditions.
            TMC tmc = new TMC();
            tmc.setDistance(Math.round(distance));
            tmc.setPolyline(polyline);
            List<TMC> tmcs = new ArrayList<TMC>();
            tmcs.add(tmc);
            step.setTMCs(tmcs);
            steps.add(step);
            total += distance;
        }
        if (total > MAX_DISTANCE) {
            throw new AMapException(AMapException.AMAP_OVER_DIRECTION_RANGE,
                    AMapException.CODE_AMAP_OVER_DIRECTION_RANGE);
        }
        path.setSteps(steps);
        path.setDistance(total);
        path.setDuration(Math.round(total / AVERAGE_SPEED));

        DriveRouteResult result = new DriveRouteResult();
        result.setDriveQuery(query);
        result.setStartPos(query.getFromAndTo().getFrom());
        result.setTargetPos(query.getFromAndTo().getTo());
        List<DrivePath> paths = new ArrayList<DrivePath>();
        paths.add(path);
        result.setPaths(paths);
        return result;
    }
}
