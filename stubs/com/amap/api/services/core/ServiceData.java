/* Stand-in for the AMap search SDK (com.amap.api.services): the web service is not reachable here; answers are computed from the local data file amap-data.json. */
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 本地数据：城市（区县中心、天气）与兴趣点，取代高德 Web 服务。
 * 数据文件的位置：系统属性 amap.data 指定的文件；否则工作目录下的
 * stubs/com/amap/api/services/amap-data.json；否则类路径上的 /com/amap/api/services/amap-data.json。
 */
public final class ServiceData {

    public static final String PROPERTY = "amap.data";
    public static final String DEFAULT_PATH = "stubs/com/amap/api/services/amap-data.json";
    private static final String RESOURCE = "/com/amap/api/services/amap-data.json";

    /** 地球平均半径（米） */
    private static final double EARTH_RADIUS = 6371000.0;

    private static List<City> sCities;
    private static List<Place> sPlaces;
    private static String sLoadedFrom;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "amap-search");
            thread.setDaemon(true);
            return thread;
        }
    });

    private ServiceData() {
    }

    public static final class City {
        public String name;
        public String province;
        public String adcode;
        public String citycode;
        public double lat;
        public double lon;
        public final List<District> districts = new ArrayList<District>();
        public JSONObject live;
        public JSONArray forecast;
    }

    public static final class District {
        public String name;
        public String adcode;
        public double lat;
        public double lon;
        public City city;
    }

    public static final class Place {
        public String id;
        public String name;
        public String type;
        public String typeCode;
        public double lat;
        public double lon;
        public String address;
        public String tel;
        public City city;
        public District district;

        public String districtName() {
            return district == null ? "" : district.name;
        }

        public String adcode() {
            return district == null ? city.adcode : district.adcode;
        }

        /**
         * 完整地址：省 + 市 + 区 + 街道地址。
         */
        public String formatAddress() {
            return city.province + city.name + districtName() + (address == null ? "" : address);
        }

        public LatLonPoint point() {
            return new LatLonPoint(lat, lon);
        }

        public PoiItem toPoiItem() {
            PoiItem item = new PoiItem(id, point(), name, address);
            item.setTel(tel);
            item.setTypeDes(type);
            item.setTypeCode(typeCode);
            item.setProvinceName(city.province);
            item.setCityName(city.name);
            item.setCityCode(city.citycode);
            item.setAdName(districtName());
            item.setAdCode(adcode());
            return item;
        }
    }

    public static synchronized List<City> cities() throws IOException {
        load();
        return sCities;
    }

    public static synchronized List<Place> places() throws IOException {
        load();
        return sPlaces;
    }

    /**
     * 数据文件的来源（文件路径或类路径资源），未加载时为 null。
     */
    public static synchronized String loadedFrom() {
        return sLoadedFrom;
    }

    /**
     * Parsing happens once, on the first successful call, and the lists are then kept for the life
     * of the process. Later edits to the data file are not seen. A failed load leaves sCities
     * null, so the next call tries again.
     */
    private static void load() throws IOException {
        if (sCities != null) {
            return;
        }
        String text = readDataFile();
        List<City> cities = new ArrayList<City>();
        List<Place> places = new ArrayList<Place>();
        try {
            JSONObject root = new JSONObject(text);
            JSONArray cityArray = root.getJSONArray("cities");
            for (int i = 0; i < cityArray.length(); i++) {
                JSONObject o = cityArray.getJSONObject(i);
                City city = new City();
                city.name = o.getString("name");
                city.province = o.optString("province");
                city.adcode = o.optString("adcode");
                city.citycode = o.optString("citycode");
                city.lat = o.getDouble("lat");
                city.lon = o.getDouble("lon");
                JSONArray districts = o.optJSONArray("districts");
                if (districts != null) {
                    for (int j = 0; j < districts.length(); j++) {
                        JSONObject d = districts.getJSONObject(j);
                        District district = new District();
                        district.name = d.getString("name");
                        district.adcode = d.optString("adcode");
                        district.lat = d.getDouble("lat");
                        district.lon = d.getDouble("lon");
                        district.city = city;
                        city.districts.add(district);
                    }
                }
                JSONObject weather = o.optJSONObject("weather");
                if (weather != null) {
                    city.live = weather.optJSONObject("live");
                    city.forecast = weather.optJSONArray("forecast");
                }
                cities.add(city);
            }
            JSONArray poiArray = root.getJSONArray("pois");
            for (int i = 0; i < poiArray.length(); i++) {
                JSONObject o = poiArray.getJSONObject(i);
                Place place = new Place();
                place.id = o.getString("id");
                place.name = o.getString("name");
                place.type = o.optString("type");
                place.typeCode = o.optString("typecode");
                place.lat = o.getDouble("lat");
                place.lon = o.getDouble("lon");
                place.address = o.optString("address");
                place.tel = o.optString("tel");
                // The whole load fails with IOException if a place's city key matches no loaded
                // city. A district name that matches none leaves the district null, and adcode()
                // then falls back to the city's adcode.
                place.city = findCity(cities, o.getString("city"));
                if (place.city == null) {
                    throw new IOException("兴趣点 " + place.id + " 的城市不存在: " + o.getString("city"));
                }
                String districtName = o.optString("district");
                for (District district : place.city.districts) {
                    if (district.name.equals(districtName)) {
                        place.district = district;
                    }
                }
                places.add(place);
            }
        } catch (JSONException e) {
            throw new IOException("数据文件格式错误: " + e.getMessage(), e);
        }
        sCities = Collections.unmodifiableList(cities);
        sPlaces = Collections.unmodifiableList(places);
    }

    private static String readDataFile() throws IOException {
        String path = System.getProperty(PROPERTY);
        File file = path != null && path.length() > 0 ? new File(path) : new File(DEFAULT_PATH);
        InputStream in;
        if (file.isFile()) {
            in = new FileInputStream(file);
            sLoadedFrom = file.getAbsolutePath();
        } else {
            in = ServiceData.class.getResourceAsStream(RESOURCE);
            if (in == null) {
                throw new IOException("找不到搜索数据文件: " + file.getAbsolutePath());
            }
            sLoadedFrom = "classpath:" + RESOURCE;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    private static String normalize(String name) {
        String s = name == null ? "" : name.trim();
        if (s.endsWith("市") && s.length() > 1) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    private static City findCity(List<City> cities, String key) {
        if (key == null || key.trim().length() == 0) {
            return null;
        }
        String k = normalize(key);
        for (City city : cities) {
            if (normalize(city.name).equals(k) || city.adcode.equals(k) || city.citycode.equals(k)) {
                return city;
            }
            for (District district : city.districts) {
                if (district.adcode.equals(k)) {
                    return city;
                }
            }
        }
        return null;
    }

    /**
     * 按城市名（带或不带“市”）、城市编码（adcode）或区号找城市，找不到返回 null。
     */
    public static City findCity(String key) throws IOException {
        return findCity(cities(), key);
    }

    /**
     * 两点间的大圆距离，单位：米。
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dPhi = phi2 - phi1;
        double dLambda = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    public static double distance(LatLonPoint a, LatLonPoint b) {
        return distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    /**
     * 距离给定点最近、且不超过 maxMeters 的兴趣点，没有则返回 null。
     */
    public static Place nearestPlace(double lat, double lon, double maxMeters) throws IOException {
        Place best = null;
        // The search starts at maxMeters and compares with <=, so a place exactly maxMeters away
        // still counts. Among places at equal distance, the later one in file order wins.
        double bestDistance = maxMeters;
        for (Place place : places()) {
            double d = distance(lat, lon, place.lat, place.lon);
            if (d <= bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /**
     * 距离给定点最近、且不超过 maxMeters 的区县中心，没有则返回 null。
     */
    public static District nearestDistrict(double lat, double lon, double maxMeters) throws IOException {
        District best = null;
        double bestDistance = maxMeters;
        for (City city : cities()) {
            for (District district : city.districts) {
                double d = distance(lat, lon, district.lat, district.lon);
                if (d <= bestDistance) {
                    best = district;
                    bestDistance = d;
                }
            }
        }
        return best;
    }

    /**
     * 在搜索线程上执行（异步搜索接口用）。
     */
    public static void runInBackground(Runnable task) {
        // Tasks run one at a time, in the order they were submitted, on a single daemon thread. A
        // slow task delays every task queued after it, and the thread never keeps the JVM alive.
        EXECUTOR.execute(task);
    }

    /**
     * 在主线程上执行（回调用）。
     */
    public static void postToMain(Runnable task) {
        // A new Handler on the main looper is created for each post, so this needs an Android main
        // looper to exist.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
