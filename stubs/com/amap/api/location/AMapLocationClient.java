/* Stand-in for the AMap location SDK (com.amap.api.location): its positioning service and key are not reachable here; positions come from Android's LocationManager (the GPS device). */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;

/**
 * 定位客户端。startLocation 向系统 LocationManager 注册 GPS 定位（间隔取自参数），
 * 有最近一次已知位置时立即回调一次；每个系统位置转成 AMapLocation 在主线程交给监听器。
 * 需要地址时，用本地数据做逆地理编码（最近的兴趣点的地址、城市）；找不到时地址为空。
 * 缺少定位权限时回调错误码 12。stopLocation/onDestroy 注销。
 */
public class AMapLocationClient {

    /** 逆地理编码时兴趣点的搜索半径（米） */
    private static final float ADDRESS_RADIUS = 1000;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private AMapLocation lastLocation;
    private boolean started;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context参数不能为null");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option.clone();
        if (started) {
            stopLocation();
            startLocation();
        }
    }

    public synchronized void startLocation() {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            deliverError(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位服务不可用");
            return;
        }
        try {
            // Only the GPS provider is asked, with the option's interval and no distance filter.
            // The option's location mode is not read. The AMap SDK can also fix positions from
            // network and Wi-Fi data, so where GPS has no signal, such as indoors, this stub may
            // deliver nothing.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0,
                    systemListener, Looper.getMainLooper());
            started = true;
            final Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(last);
                    }
                });
            }
        } catch (SecurityException e) {
            deliverError(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        } catch (IllegalArgumentException e) {
            deliverError(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "GPS 定位不可用");
        }
    }

    public synchronized void stopLocation() {
        if (!started) {
            return;
        }
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(systemListener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public AMapLocation getLastKnownLocation() {
        return lastLocation;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        AMapLocation result = new AMapLocation(location);
        result.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        result.setErrorInfo("success");
        result.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        if (option.isNeedAddress()) {
            fillAddress(result);
        }
        lastLocation = result;
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(result);
        }
    }

    private void fillAddress(AMapLocation location) {
        try {
            RegeocodeAddress address = new GeocodeSearch(context).getFromLocation(new RegeocodeQuery(
                    new LatLonPoint(location.getLatitude(), location.getLongitude()), ADDRESS_RADIUS, GeocodeSearch.GPS));
            location.setAddress(address.getFormatAddress());
            location.setProvince(address.getProvince());
            location.setCity(address.getCity());
            location.setCityCode(address.getCityCode());
            location.setDistrict(address.getDistrict());
            location.setAdCode(address.getAdCode());
            if (address.getProvince().length() > 0) {
                location.setCountry("中国");
            }
            if (!address.getPois().isEmpty()) {
                PoiItem nearest = address.getPois().get(0);
                location.setPoiName(nearest.getTitle());
                location.setStreet(nearest.getSnippet());
            }
        } catch (Exception e) {
            location.setAddress("");
        }
    }

    private void deliverError(final int code, final String info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocation result = new AMapLocation(LocationManager.GPS_PROVIDER);
                result.setErrorCode(code);
                result.setErrorInfo(info);
                if (listener != null) {
                    listener.onLocationChanged(result);
                }
            }
        });
    }
}
