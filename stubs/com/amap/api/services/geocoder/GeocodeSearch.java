/* Stand-in for the AMap search SDK (com.amap.api.services): the web service is not reachable here; answers are computed from the local data file amap-data.json. */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 地理编码（地址/名称 -> 坐标）与逆地理编码（坐标 -> 最近兴趣点的地址、城市），结果在主线程回调。
 * 地理编码依次匹配：兴趣点名称或街道地址、区县、城市；都不匹配时返回空列表。
 */
public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    /** 逆地理编码未给半径时使用的半径（米） */
    private static final float DEFAULT_RADIUS = 1000;
    /** 逆地理编码给出区县的最大距离（米） */
    private static final double DISTRICT_RANGE = 50000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public List<GeocodeAddress> getFromLocationName(GeocodeQuery query) throws AMapException {
        try {
            return geocode(query);
        } catch (IOException e) {
            throw new AMapException(AMapException.AMAP_CLIENT_IO_EXCEPTION, AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION);
        }
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        try {
            return regeocode(query);
        } catch (IOException e) {
            throw new AMapException(AMapException.AMAP_CLIENT_IO_EXCEPTION, AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION);
        }
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        ServiceData.runInBackground(new Runnable() {
            @Override
            public void run() {
                GeocodeResult result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    result = new GeocodeResult(query, getFromLocationName(query));
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                final GeocodeResult r = result;
                final int rCode = code;
                ServiceData.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onGeocodeSearched(r, rCode);
                        }
                    }
                });
            }
        });
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        ServiceData.runInBackground(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    result = new RegeocodeResult(query, getFromLocation(query));
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                final RegeocodeResult r = result;
                final int rCode = code;
                ServiceData.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onRegeocodeSearched(r, rCode);
                        }
                    }
                });
            }
        });
    }

    private static String stripCity(String s) {
        return s.endsWith("市") && s.length() > 1 ? s.substring(0, s.length() - 1) : s;
    }

    private static String stripProvince(String s) {
        return s.endsWith("省") && s.length() > 1 ? s.substring(0, s.length() - 1) : s;
    }

    /**
     * 两个字符串的最长公共子串长度。
     */
    private static int commonLength(String a, String b) {
        if (a == null || b == null || a.length() == 0 || b.length() == 0) {
            return 0;
        }
        int[] prev = new int[b.length() + 1];
        int best = 0;
        for (int i = 1; i <= a.length(); i++) {
            int[] cur = new int[b.length() + 1];
            for (int j = 1; j <= b.length(); j++) {
                if (a.charAt(i - 1) == b.charAt(j - 1)) {
                    cur[j] = prev[j - 1] + 1;
                    best = Math.max(best, cur[j]);
                }
            }
            prev = cur;
        }
        return best;
    }

    /**
     * This stub gives at most one address: the best-scoring place, or else the matched district,
     * or else the matched city. AMap's geocoding can return several matches. Township,
     * neighborhood and building always stay empty here, while AMap fills them when it knows them.
     */
    static List<GeocodeAddress> geocode(GeocodeQuery query) throws AMapException, IOException {
        if (query == null || query.getLocationName() == null || query.getLocationName().trim().length() == 0) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER,
                    AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        String rest = query.getLocationName().replaceAll("\\s+", "");
        ServiceData.City city = null;
        if (query.getCity() != null && query.getCity().trim().length() > 0) {
            city = ServiceData.findCity(query.getCity());
        }
        ServiceData.District district = null;
        for (ServiceData.City c : ServiceData.cities()) {
            String province = stripProvince(c.province);
            if (c.province.length() > 0 && rest.startsWith(c.province)) {
                rest = rest.substring(c.province.length());
            } else if (province.length() > 0 && rest.startsWith(province)) {
                rest = rest.substring(province.length());
            }
        }
        for (ServiceData.City c : ServiceData.cities()) {
            String name = stripCity(c.name);
            int at = rest.indexOf(name);
            if (at >= 0) {
                city = c;
                int end = at + name.length();
                if (rest.startsWith("市", end)) {
                    end++;
                }
                rest = rest.substring(0, at) + rest.substring(end);
                break;
            }
        }
        for (ServiceData.City c : ServiceData.cities()) {
            if (city != null && c != city) {
                continue;
            }
            for (ServiceData.District d : c.districts) {
                int at = rest.indexOf(d.name);
                if (at >= 0) {
                    district = d;
                    city = c;
                    rest = rest.substring(0, at) + rest.substring(at + d.name.length());
                    break;
                }
            }
            if (district != null) {
                break;
            }
        }

        List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();
        ServiceData.Place best = null;
        int bestScore = 1;
        for (ServiceData.Place place : ServiceData.places()) {
            if (city != null && place.city != city) {
                continue;
            }
            if (district != null && place.district != district) {
                continue;
            }
            int score;
            if (rest.equals(place.name)) {
                score = 3000;
            } else if (rest.contains(place.name)) {
                score = 2000 + place.name.length();
            } else if (rest.length() >= 2 && place.name.contains(rest)) {
                score = 1000 + Math.max(0, 100 - place.name.length());
            } else {
                score = Math.max(commonLength(rest, place.name), commonLength(rest, place.address));
            }
            if (score > bestScore) {
                best = place;
                bestScore = score;
            }
        }
        if (best != null) {
            GeocodeAddress a = new GeocodeAddress();
            a.formatAddress = best.formatAddress();
            a.province = best.city.province;
            a.city = best.city.name;
            a.district = best.districtName();
            a.adcode = best.adcode();
            a.level = "兴趣点";
            a.latLonPoint = best.point();
            addresses.add(a);
        } else if (district != null) {
            GeocodeAddress a = new GeocodeAddress();
            a.formatAddress = district.city.province + district.city.name + district.name;
            a.province = district.city.province;
            a.city = district.city.name;
            a.district = district.name;
            a.adcode = district.adcode;
            a.level = "区县";
            a.latLonPoint = new LatLonPoint(district.lat, district.lon);
            addresses.add(a);
        } else if (city != null && rest.length() == 0) {
            GeocodeAddress a = new GeocodeAddress();
            a.formatAddress = city.province + city.name;
            a.province = city.province;
            a.city = city.name;
            a.adcode = city.adcode;
            a.level = "市";
            a.latLonPoint = new LatLonPoint(city.lat, city.lon);
            addresses.add(a);
        }
        return addresses;
    }

    static RegeocodeAddress regeocode(RegeocodeQuery query) throws AMapException, IOException {
        if (query == null || query.getPoint() == null) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER,
                    AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        // No coordinate type is read from the query, so a GPS point is searched as given. AMap
        // converts a GPS point to its own coordinate system first.
        final LatLonPoint p = query.getPoint();
        float radius = query.getRadius() > 0 ? query.getRadius() : DEFAULT_RADIUS;
        RegeocodeAddress address = new RegeocodeAddress();

        List<ServiceData.Place> near = new ArrayList<ServiceData.Place>();
        for (ServiceData.Place place : ServiceData.places()) {
            if (ServiceData.distance(p.getLatitude(), p.getLongitude(), place.lat, place.lon) <= radius) {
                near.add(place);
            }
        }
        Collections.sort(near, new Comparator<ServiceData.Place>() {
            @Override
            public int compare(ServiceData.Place a, ServiceData.Place b) {
                return Double.compare(ServiceData.distance(p.getLatitude(), p.getLongitude(), a.lat, a.lon),
                        ServiceData.distance(p.getLatitude(), p.getLongitude(), b.lat, b.lon));
            }
        });
        for (ServiceData.Place place : near) {
            PoiItem item = place.toPoiItem();
            item.setDistance((int) Math.round(ServiceData.distance(p.getLatitude(), p.getLongitude(), place.lat, place.lon)));
            address.pois.add(item);
        }

        // The whole address is copied from the nearest place within the radius. If no place is
        // that close, it comes from the nearest district within 50 km. AMap describes the queried
        // point itself from its own address data. Township is never set here, so it stays empty.
        if (!near.isEmpty()) {
            ServiceData.Place nearest = near.get(0);
            address.formatAddress = nearest.formatAddress();
            address.province = nearest.city.province;
            address.city = nearest.city.name;
            address.cityCode = nearest.city.citycode;
            address.district = nearest.districtName();
            address.adCode = nearest.adcode();
        } else {
            ServiceData.District district = ServiceData.nearestDistrict(p.getLatitude(), p.getLongitude(), DISTRICT_RANGE);
            if (district != null) {
                address.formatAddress = district.city.province + district.city.name + district.name;
                address.province = district.city.province;
                address.city = district.city.name;
                address.cityCode = district.city.citycode;
                address.district = district.name;
                address.adCode = district.adcode;
            }
        }
        return address;
    }
}
