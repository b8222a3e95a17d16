/*
 * Runs as a foreground Android service that tracks the device with the AMap location client,
 * filters each fix and stores the last accepted one through SharedPreferencesUtils, then uploads
 * it and related data on fixed Timer schedules. onCreate opens three DAOs and calls init, which
 * starts location updates and five timers, and onStartCommand fetches two station lists and posts
 * the ongoing notification. The preference values written by onLocationChanged are the shared
 * state: the upload, fence and token tasks read them later on timer threads, and the CT uploads
 * and fence checks skip while the stored lat or lng is "0". Failed uploads are written to a DAO
 * and resent by a later task, and onDestroy cancels all five timers.
 */
package com.galdarix.liip.driver.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.db.CTGpsDao;
import com.galdarix.liip.driver.db.GPSHistoryDao;
import com.galdarix.liip.driver.db.OffLineOrdersDao;
import com.galdarix.liip.driver.model.CTGpsModel;
import com.galdarix.liip.driver.model.DeliveryStation;
import com.galdarix.liip.driver.model.GPSTrack;
import com.galdarix.liip.driver.model.OffLineOrder;
import com.galdarix.liip.driver.model.ReceiveStation;
import com.galdarix.liip.driver.ui.HomeNActivity;
import com.galdarix.liip.driver.ui.LoginActivity;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gps定位上传等业务后台服务
 */

public class GpsService extends Service implements AMapLocationListener, Listener<JSONObject>, ErrorListener {

    /**
     * Notification id used for both notify and startForeground in onStartCommand, so each new
     * start replaces the same ongoing entry rather than adding one; sendLogoutNotification posts
     * under id 1 and so appears beside it.
     */
    private static final int NOTIFY_FAKEPLAYER_ID = 1340;

    /**
     * Raw fix last delivered to onLocationChanged, assigned before the zero, drift and duplicate
     * checks, so it can hold a point that was never copied into preferences.
     */
    private AMapLocation location;

    /**
     * Replaced as a whole by getAllStations on a successful reply; checkGeoFence reads each
     * entry's add6 as a radius in metres and add2 as the locally known fence state, where "1"
     * means inside.
     */
    List<DeliveryStation> mDeliveryStations = new ArrayList<DeliveryStation>();// 园区，中心站点信息

    /**
     * Same lifecycle as mDeliveryStations, but filled by getReceiveAllStations and checked by
     * checkReceiveStationGeoFence against each station's range and add2.
     */
    private List<ReceiveStation> receiveStations = new ArrayList<ReceiveStation>();//揽收业务电子围栏站点信息

    /**
     * Holds points saved by this service's own onErrorResponse; sendGpsList sends everything its
     * query returns.
     */
    private GPSHistoryDao dao;

    /**
     * Queue for points whose sendCT upload failed; sendCTByFU resends them from here on the
     * five-minute timer.
     */
    private CTGpsDao ct_dao;

    /**
     * Stores signing requests as JSON strings keyed by account; TenTask replays them through
     * sendOffLineOrder.
     */
    private OffLineOrdersDao olo_dao;

    private AMapLocationClient locationClient = null;

    // 定位参数
    private AMapLocationClientOption locationOption = null;

    /**
     * Each request body below is kept in a field, but its sender assigns a fresh JSONObject before
     * every call, so no key carries over from one request to the next.
     */
    private JSONObject paramJson;

    private JSONObject ctparamJson;

    private JSONObject ctparamFUJson;

    private JSONObject tokenParamJson;

    private JSONObject updateTruckFenceparam; // 园区，中心站点电子围栏接口参数

    private JSONObject updateReceiveStationFenceParam; //更新揽收业务电子围栏接口参数

    private JSONObject getAllStationsParam; //获取用户所有涉及到的站点信息接口参数

    private JSONObject getReceiveAllStationsParam; //获取揽收业务电子围栏站点信息接口参数

    private JSONObject sendGpsListParam;// 历史轨迹点上传参数

    private JSONObject sendGpsByTenParam;// 十分钟轨迹点上传参数

    private GpsReceiver receiver;

    /**
     * Each java.util.Timer runs its task on its own background thread, so the five tasks can
     * overlap with each other and with Volley callbacks; all five are created in init and
     * cancelled in onDestroy.
     */
    private Timer mTimeTask10, mTimeTask1, geoTimeTask, ctTimeTask, ctFUTimeTask;

    /**
     * Created with the no-argument constructor while the service object is constructed, so it runs
     * on that thread's looper. what 0 shows the errorMessages string of the JSONObject in msg.obj,
     * what 1 shows a fixed success text, and other codes do nothing; a JSONObject without
     * errorMessages only prints the JSONException.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    try {
                        Toast toast = Toast.makeText(getApplicationContext(), jsonObject.getString("errorMessages"), Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast((Toast) toast);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 1: {
                    Toast toast = Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast((Toast) toast);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private class GpsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Returning null means clients cannot bind; the service lives only through start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        dao = new GPSHistoryDao(getApplicationContext()); // 创建GPSHistoryDao实例,对数据库进行初始化操作

        ct_dao = new CTGpsDao(this); // 创建CTGpsDao实例,对数据库进行初始化操作

        olo_dao = new OffLineOrdersDao(this);

        // init must come after the three DAOs are built, because the tasks it schedules use
        // ct_dao, dao and olo_dao from their first run ten seconds later.
        init();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Both station lists are fetched on every start command, not only in onCreate, so starting
        // the service again refreshes the fence data.
        getAllStations(); // 获取用户所有涉及站点信息

        getReceiveAllStations(); // 获取用户所有揽收站点信息

        final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder mBuilder = new Notification.Builder(this);

        Intent notificationIntent = new Intent(this, HomeNActivity.class);
        // Tapping the notification opens HomeNActivity through a PendingIntent with request code 0
        // and no flags.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        mBuilder.setContentTitle(this.getText(R.string.app_name));
        mBuilder.setContentText("欢迎使用一路顺司机端");
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setOngoing(true);
        mBuilder.setContentIntent(contentIntent);

        // The same Notification object is posted and then passed to startForeground under one id,
        // so a single ongoing entry is shown.
        Notification notification = mBuilder.getNotification();
        mNotificationManager.notify(NOTIFY_FAKEPLAYER_ID, notification);
        startForeground(NOTIFY_FAKEPLAYER_ID, notification);

        // START_NOT_STICKY: after the system kills the process the service is not recreated on its
        // own; it runs again only when something calls startService.
        return Service.START_NOT_STICKY;
    }

    /**
     * Posts the token and account id and, on a reply whose success is true, replaces
     * mDeliveryStations with the Gson-parsed result array. Volley errors are only logged and the
     * previous list stays in place.
     */
    private void getAllStations() {
        getAllStationsParam = null;
        getAllStationsParam = new JSONObject();
        try {
            getAllStationsParam.put("token", SharedPreferencesUtils.getToken(this));
            getAllStationsParam.put("accountId", SharedPreferencesUtils.getUserId(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.d("获取用户所有涉及到的站点信息参数", getAllStationsParam.toString());

        RequestQueue mQueue = VolleyUtil.getInstance(this);

        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/getAllStations", getAllStationsParam, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.i("获取用户所有涉及到的站点信息", jsonObject.toString());
                try {
                    if (jsonObject.getBoolean("success")) {
                        // The clear runs before the result array is read, so a successful reply
                        // without result makes getJSONArray throw after clearing and leaves the
                        // list empty until the next successful fetch.
                        if (mDeliveryStations != null) {
                            mDeliveryStations.clear();
                        }
                        Type listType = new TypeToken<List<DeliveryStation>>() {
                        }.getType();
                        Gson gson = new Gson();
                        mDeliveryStations = gson.fromJson(jsonObject.getJSONArray("result").toString(), listType);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e("获取用户所有涉及到的站点信息", volleyError.toString());
            }
        });

        // Connectivity is checked only after the request is built; when offline nothing is queued,
        // a toast is shown and the station list keeps its old contents.
        if (Utils.isOnline(this)) {
            mQueue.add(mJsonObjectRequest);
        } else {
            Toast toast = Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
        }
    }

    /**
     * Same flow as getAllStations for the pickup stations: on success receiveStations is replaced
     * with the parsed result array, on error it is left unchanged.
     */
    private void getReceiveAllStations() {
        getReceiveAllStationsParam = null;
        getReceiveAllStationsParam = new JSONObject();
        try {
            getReceiveAllStationsParam.put("token", SharedPreferencesUtils.getToken(this));
            getReceiveAllStationsParam.put("accountId", SharedPreferencesUtils.getUserId(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.d("揽收业务电子围栏站点信息列表参数", getReceiveAllStationsParam.toString());

        RequestQueue mQueue = VolleyUtil.getInstance(this);

        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/getReceiveAllStations", getReceiveAllStationsParam, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.i("揽收业务电子围栏站点信息列表", jsonObject.toString());
                try {
                    if (jsonObject.getBoolean("success")) {
                        if (receiveStations != null) {
                            // As in getAllStations, a success reply missing result throws after
                            // this clear and leaves receiveStations empty.
                            receiveStations.clear();
                        }
                        Type listType = new TypeToken<List<ReceiveStation>>() {
                        }.getType();
                        Gson gson = new Gson();
                        receiveStations = gson.fromJson(jsonObject.getJSONArray("result").toString(), listType);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e("揽收业务电子围栏站点信息列表", volleyError.toString());
            }
        });

        // When offline the request is dropped and only the toast appears; the next start command
        // is the next chance to fetch.
        if (Utils.isOnline(this)) {
            mQueue.add(mJsonObjectRequest);
        } else {
            Toast toast = Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
        }
    }

    private void init() {
        // Builds the location client with this service as its listener; the fix interval is the
        // preference value in seconds times 1000, so a collect interval of 10 gives a fix every
        // 10000 ms.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置定位参数
        locationOption.setNeedAddress(true); // 一次定位是否需要详细地址
        locationOption.setGpsFirst(true);// 设置是否优先返回GPS定位结果
        locationOption.setInterval(SharedPreferencesUtils.getCollectInterval(getApplicationContext()) * 1000);// 设置定位间隔
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();

        // First runs are staggered: 10 s for the fence and both CT tasks, 20 s for offline orders,
        // 30 s for the upload-interval task.
        mTimeTask10 = new Timer();
        mTimeTask10.schedule(new TenTask(), 20000, 600000); // 10分钟执行一次

        mTimeTask1 = new Timer();
        // The period is 1000 times getUploadInterval; a value of zero or less makes Timer.schedule
        // throw IllegalArgumentException, which ends init before geoTimeTask, ctTimeTask and
        // ctFUTimeTask are scheduled while location updates keep running.
        mTimeTask1.schedule(new OneTask(), 30000, 1000 * SharedPreferencesUtils.getUploadInterval(getApplicationContext())); // 按上传时间间隔执行一次

        geoTimeTask = new Timer();
        geoTimeTask.schedule(new GeoFenceTask(), 10000, 2 * 60000); // 电子围栏判断2分钟检查一次

        ctTimeTask = new Timer();
        ctTimeTask.schedule(new CTTask1(), 10000, 1 * 30000); // ct上传1/2分钟检查一次

        ctFUTimeTask = new Timer();
        ctFUTimeTask.schedule(new CTTask2(), 10000, 5 * 60000); // ct补传5分钟检查一次
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the client and nulling both fields stops further onLocationChanged callbacks
        // from this client.
        if (null != locationClient) {
            // 销毁定位客户端
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }

        // Timer.cancel lets a task that is already running finish but schedules no further runs; a
        // null check guards each timer in case init stopped before creating it.
        if (mTimeTask10 != null) mTimeTask10.cancel();
        if (mTimeTask1 != null) mTimeTask1.cancel();
        if (geoTimeTask != null) geoTimeTask.cancel();
        if (ctTimeTask != null) ctTimeTask.cancel();
        if (ctFUTimeTask != null) ctFUTimeTask.cancel();

        // Passing true also removes the ongoing notification posted in onStartCommand.
        stopForeground(true);
    }

    /**
     * Filters each fix and copies accepted ones into preferences, where the timer tasks read them.
     * A fix with latitude or longitude exactly 0 is dropped. Once a fix is stored, a point less
     * than 60 s newer and more than 2000 m away is dropped as drift, and so is one with identical
     * coordinate strings; otherwise all eight stored values are overwritten together.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        VdsAgent.onLocationChanged(this, location);
        LogUtils.d("AMapLocation", location.toString() + "#lat=" + location.getLatitude() + "#lng=" + location.getLongitude() + "#provider=" + location.getProvider());
        this.location = location;
        if (location != null) {
            if (location.getLatitude() == 0 || location.getLongitude() == 0) {
                return;
            }

            if (!SharedPreferencesUtils.getLat(getApplicationContext()).equals("0") && !SharedPreferencesUtils.getLng(getApplicationContext()).equals("0")) {
                // Elapsed time and distance are measured against the last accepted fix, not the
                // last received one: a fix 30 s after the stored one but 2.5 km away is dropped,
                // and a later fix 70 s after the stored one is accepted at any distance.
                long time = location.getTime() - SharedPreferencesUtils.getGpsTime(getApplicationContext());
                double d = AMapUtils.calculateLineDistance(new LatLng(location.getLatitude(), location.getLongitude()), new LatLng(Double.parseDouble(SharedPreferencesUtils.getLat(getApplicationContext())), Double.parseDouble(SharedPreferencesUtils.getLng(getApplicationContext()))));
                // 一分钟内跳动超过2公里的点视为漂移，丢弃
                if (time < 1000 * 60 && d > 2000) {
                    return;
                }

                // Compares the stored strings with the new coordinates' string forms, so a fix at
                // the same position adds nothing even if its speed, bearing or time changed.
                if (SharedPreferencesUtils.getLat(getApplicationContext()).equals("" + location.getLatitude()) && SharedPreferencesUtils.getLng(getApplicationContext()).equals("" + location.getLongitude())) {
                    return;
                }
                SharedPreferencesUtils.setLat(getApplicationContext(), "" + location.getLatitude());
                SharedPreferencesUtils.setLng(getApplicationContext(), "" + location.getLongitude());
                SharedPreferencesUtils.setGpsTime(getApplicationContext(), location.getTime());
                SharedPreferencesUtils.setGpsLocation(getApplicationContext(), location.getAddress());
                SharedPreferencesUtils.setGpsSpeed(getApplicationContext(), "" + location.getSpeed());
                SharedPreferencesUtils.setGpsBearing(getApplicationContext(), "" + location.getBearing());
                SharedPreferencesUtils.setGpsSignal(getApplicationContext(), "" + location.getProvider());
                SharedPreferencesUtils.setGpsAccuracy(getApplicationContext(), "" + location.getAccuracy());
            } else {
                SharedPreferencesUtils.setLat(getApplicationContext(), "" + location.getLatitude());
                SharedPreferencesUtils.setLng(getApplicationContext(), "" + location.getLongitude());
                SharedPreferencesUtils.setGpsTime(getApplicationContext(), location.getTime());
                SharedPreferencesUtils.setGpsLocation(getApplicationContext(), location.getAddress());
                SharedPreferencesUtils.setGpsSpeed(getApplicationContext(), "" + location.getSpeed());
                SharedPreferencesUtils.setGpsBearing(getApplicationContext(), "" + location.getBearing());
                SharedPreferencesUtils.setGpsSignal(getApplicationContext(), "" + location.getProvider());
                SharedPreferencesUtils.setGpsAccuracy(getApplicationContext(), "" + location.getAccuracy());
            }
        }
    }

    /**
     * Runs only while getLoading is true. Posts the account id and token and calls logout only
     * when the reply's success is false; network errors and replies without success change
     * nothing. CTTask1 calls it every 30 s just before sendCT.
     */
    private void checkToken() {
        if (!SharedPreferencesUtils.getLoading(GpsService.this)) {
            return;
        }
        RequestQueue mQueue = VolleyUtil.getInstance(this);
        tokenParamJson = new JSONObject();
        try {
            tokenParamJson.put("accountId", SharedPreferencesUtils.getUserId(this));
            tokenParamJson.put("token", SharedPreferencesUtils.getToken(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/account/checkToken", tokenParamJson, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.i("token验证", jsonObject.toString());
                try {
                    if (!jsonObject.getBoolean("success")) {
                        logout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });

        mQueue.add(mJsonObjectRequest);
    }

    /**
     * Clears the stored login, stops push, stops the service and opens LoginActivity.
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context, and
     * CLEAR_TOP removes activities above an existing LoginActivity. stopSelf leads to onDestroy,
     * which cancels the timers so no task keeps running with the cleared account.
     */
    private void logout() {
        JPushInterface.stopPush(getApplicationContext());
        SharedPreferencesUtils.setLoading(getApplicationContext(), false);
        SharedPreferencesUtils.setUserId(getApplicationContext(), "");
        SharedPreferencesUtils.setToken(getApplicationContext(), "");
        SharedPreferencesUtils.setVehicleId(getApplicationContext(), "");

        this.stopSelf();

        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        sendLogoutNotification();
    }

    /**
     * Posts under id 1, separate from NOTIFY_FAKEPLAYER_ID, so stopForeground(true) in onDestroy
     * does not remove it.
     */
    private void sendLogoutNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("一路顺司机端")
                .setContentText("您的账号在别处登录，如有需要，请重新登录")
                .build();
        notificationManager.notify(1, notification);
    }

    /**
     * Resends every point queued in ct_dao in one request, run by CTTask2 every five minutes when
     * a fix and a user id are stored. Each record gets the current send time in h and its stored
     * time, direction, coordinates, speed and flag; j is rebuilt from commSignal.
     */
    private void sendCTByFU() throws Exception {
        if (!SharedPreferencesUtils.getLat(getApplicationContext()).equals("0") && !SharedPreferencesUtils.getLng(getApplicationContext()).equals("0")) {
            if ("".equals(SharedPreferencesUtils.getUserId(this))) {
                return;
            }
            RequestQueue mQueue = VolleyUtil.getInstance(this);

            ctparamFUJson = null;
            ctparamFUJson = new JSONObject();

            Gson gson = new Gson();
            List<CTGpsModel> ctGpsModels = new ArrayList<CTGpsModel>();

            List<GPSTrack> gpsTracks = ct_dao.query();
            CTGpsModel ctGpsModel;
            GPSTrack gpsTrack;
            for (int i = 0; i < gpsTracks.size(); i++) {
                ctGpsModel = new CTGpsModel();
                gpsTrack = gpsTracks.get(i);
                ctGpsModel.setH(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                ctGpsModel.setB(gpsTrack.getGpsDataTime());
                ctGpsModel.setE(gpsTrack.getDirection());
                ctGpsModel.setC(gpsTrack.getGpsLng());
                ctGpsModel.setD(gpsTrack.getGpsLat());
                // commSignal was stored by sendCT's error listener as accuracy + "|" + provider,
                // so index 1 is the provider: "35.0|X" becomes "X_1". A value without "|" throws
                // here, the CTTask2 catch logs it, and nothing is sent that run.
                ctGpsModel.setJ(gpsTrack.getCommSignal().split("\\|")[1] + "_1");
                ctGpsModel.setF(gpsTrack.getVelocity());
                ctGpsModel.setG(gpsTrack.getFlag());
                ctGpsModels.add(ctGpsModel);
            }

            ctparamFUJson.put("a", SharedPreferencesUtils.getUserId(this));
            ctparamFUJson.put("m", SharedPreferencesUtils.getIMEI(this));
            ctparamFUJson.put("t", SharedPreferencesUtils.getToken(this));
            ctparamFUJson.put("gpsData", new JSONArray(gson.toJson(ctGpsModels)));

            LogUtils.d("上传超图轨迹(补传)", ctparamFUJson.toString());

            JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest("https://gps.logistics.example:7777/egispgw/terminal/sendsecondaryshortgps", ctparamFUJson, new Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    LogUtils.i("超图返回(补传)", jsonObject.toString());
                    try {
                        // Deletion happens only on a success flag; on an error or a false flag the
                        // queued points stay for the next five-minute pass.
                        if (jsonObject.getBoolean("success")) {
                            ct_dao.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    LogUtils.e("超图返回(补传)", volleyError.toString());
                }
            });

            // 20-second timeout with one retry before the error listener runs.
            mJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            mQueue.add(mJsonObjectRequest);
        }
    }

    /**
     * Sends the latest stored fix as a single CT record, run by CTTask1 every 30 s. It returns
     * early without a fix or a user id, or when less than 25 s have passed since lastGpsTime,
     * which is set only after a successful send.
     */
    private void sendCT() throws Exception {
        long ctTime = SharedPreferencesUtils.getLastGpsTime(getApplicationContext());

        if (!SharedPreferencesUtils.getLat(getApplicationContext()).equals("0") && !SharedPreferencesUtils.getLng(getApplicationContext()).equals("0")) {
            if ("".equals(SharedPreferencesUtils.getUserId(this))) {
                return;
            }
            // With a 30 s timer the 25 s gap lets each run send after a success; a run fired early
            // or late by less than 5 s is still held back.
            if (((new Date()).getTime() - ctTime) < 25 * 1000) {
                return;
            }
            RequestQueue mQueue = VolleyUtil.getInstance(this);

            ctparamJson = null;
            ctparamJson = new JSONObject();

            Gson gson = new Gson();
            List<CTGpsModel> ctGpsModels = new ArrayList<CTGpsModel>();

            CTGpsModel ctGpsModel = new CTGpsModel();
            ctGpsModel.setH(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            // b is the time of the stored fix, while h is the time of sending, so a stale fix is
            // still sent with its original time.
            ctGpsModel.setB(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(SharedPreferencesUtils.getGpsTime(getApplicationContext()))));
            ctGpsModel.setE(SharedPreferencesUtils.getGpsBearing(this));
            ctGpsModel.setC(SharedPreferencesUtils.getLng(this));
            ctGpsModel.setD(SharedPreferencesUtils.getLat(this));
            ctGpsModel.setJ(SharedPreferencesUtils.getGpsSignal(this));
            ctGpsModel.setF(SharedPreferencesUtils.getGpsSpeed(this));
            // Here a fixed 200 decides the flag, e.g. accuracy "250.0" gives "9" and "50.0" gives
            // "0"; the error path below compares against getCollectPrecision instead. A
            // non-numeric stored accuracy throws, which CTTask1 catches, and nothing is sent.
            if (Float.parseFloat(SharedPreferencesUtils.getGpsAccuracy(getApplicationContext())) > 200) {
                ctGpsModel.setG("9");
            } else {
                ctGpsModel.setG("0");
            }
            ctGpsModels.add(ctGpsModel);

            ctparamJson.put("a", SharedPreferencesUtils.getUserId(this));
            ctparamJson.put("m", SharedPreferencesUtils.getIMEI(this));
            ctparamJson.put("t", SharedPreferencesUtils.getToken(this));
            ctparamJson.put("gpsData", new JSONArray(gson.toJson(ctGpsModels)));

            LogUtils.d("上传超图轨迹", ctparamJson.toString());

            JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest("https://gps.logistics.example:7777/egispgw/terminal/sendsecondaryshortgps", ctparamJson, new Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    LogUtils.i("超图返回", jsonObject.toString());
                    // Only this success callback moves lastGpsTime forward, so after a failure the
                    // next 30 s run sends again.
                    SharedPreferencesUtils.setLastGpsTime(getApplicationContext(), (new Date()).getTime());
                }
            }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    LogUtils.e("超图返回", volleyError.toString());
                    // On failure the point is rebuilt from the preferences as they are when the
                    // error arrives, which may already hold a newer fix than the one sent, and
                    // queued in ct_dao for sendCTByFU.
                    GPSTrack gpsTrack = new GPSTrack();
                    gpsTrack.setLocationdesc(SharedPreferencesUtils.getGpsLocation(getApplicationContext()));
                    if (Float.parseFloat(SharedPreferencesUtils.getGpsAccuracy(getApplicationContext())) > SharedPreferencesUtils.getCollectPrecision(getApplicationContext())) {
                        gpsTrack.setFlag("9");
                    } else {
                        gpsTrack.setFlag("0");
                    }
                    gpsTrack.setGpsDataTime(convertToTime(SharedPreferencesUtils.getGpsTime(getApplicationContext())));
                    gpsTrack.setGpsLng(SharedPreferencesUtils.getLng(getApplicationContext()));
                    gpsTrack.setGpsLat(SharedPreferencesUtils.getLat(getApplicationContext()));
                    gpsTrack.setVelocity(SharedPreferencesUtils.getGpsSpeed(getApplicationContext()));
                    gpsTrack.setDirection(SharedPreferencesUtils.getGpsBearing(getApplicationContext()));
                    // Stored as accuracy|provider, the shape that sendCTByFU splits on "|".
                    gpsTrack.setCommSignal(SharedPreferencesUtils.getGpsAccuracy(getApplicationContext()) + "|" + SharedPreferencesUtils.getGpsSignal(getApplicationContext()));
                    ct_dao.insert(gpsTrack); // 轨迹数据存入数据库，等待补传
                }
            });

            // 20-second timeout per attempt; the backoff multiplier is Volley's default.
            mJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            mQueue.add(mJsonObjectRequest);
        }
    }

    /**
     * For each delivery station compares the distance from the stored fix with the radius in add6
     * and reports only crossings: inside with add2 not "1" sends state 1, outside with add2 "1"
     * sends state 2. Example: distance 180 m, add6 "200", add2 null gives updateTruckFence(i, 1).
     * add2 changes only on a successful reply, so an unconfirmed crossing is sent again on the
     * next two-minute run.
     */
    private void checkGeoFence() throws Exception {
        if (!SharedPreferencesUtils.getLat(getApplicationContext()).equals("0") && !SharedPreferencesUtils.getLng(getApplicationContext()).equals("0")) {
            for (int i = 0; i < mDeliveryStations.size(); i++) {
                float lineDistance = AMapUtils.calculateLineDistance(new LatLng(Double.parseDouble(SharedPreferencesUtils.getLat(this)), Double.parseDouble(SharedPreferencesUtils.getLng(this))), new LatLng(mDeliveryStations.get(i).getAddressLatitude(), mDeliveryStations.get(i).getAddressLongitude()));
                // A missing or non-numeric add6 makes parseFloat throw, ending this pass;
                // GeoFenceTask then also skips checkReceiveStationGeoFence for that run.
                if (lineDistance <= Float.parseFloat(mDeliveryStations.get(i).getAdd6())) {
                    if (!"1".equals(mDeliveryStations.get(i).getAdd2())) {
                        updateTruckFence(i, 1);
                    }
                } else {
                    if ("1".equals(mDeliveryStations.get(i).getAdd2())) {
                        updateTruckFence(i, 2);
                    }
                }
            }
        }
    }

    /**
     * Same crossing rule as checkGeoFence, applied to receiveStations with range as the radius in
     * metres; a station at 250 m with range "200" and add2 "1" gets updateReceiveStationFence(i,
     * 2).
     */
    private void checkReceiveStationGeoFence() throws Exception {
        if (!SharedPreferencesUtils.getLat(getApplicationContext()).equals("0") && !SharedPreferencesUtils.getLng(getApplicationContext()).equals("0")) {
            for (int i = 0; i < receiveStations.size(); i++) {
                float lineDistance = AMapUtils.calculateLineDistance(new LatLng(Double.parseDouble(SharedPreferencesUtils.getLat(this)), Double.parseDouble(SharedPreferencesUtils.getLng(this))), new LatLng(receiveStations.get(i).getLatitude(), receiveStations.get(i).getLongitude()));
                // A missing or non-numeric range throws and ends the pass for all remaining
                // stations.
                if (lineDistance <= Float.parseFloat(receiveStations.get(i).getRange())) {
                    if (!"1".equals(receiveStations.get(i).getAdd2())) {
                        updateReceiveStationFence(i, 1);
                    }
                } else {
                    if ("1".equals(receiveStations.get(i).getAdd2())) {
                        updateReceiveStationFence(i, 2);
                    }
                }
            }
        }
    }

    /**
     * Reports entering (1) or leaving (2) the station at position and, on success, writes inout
     * into that station's add2 so the next check sees the new state. Returns at once when no user
     * id is stored.
     */
    private void updateTruckFence(final int position, final int inout) {
        if ("".equals(SharedPreferencesUtils.getUserId(this))) {
            return;
        }
        updateTruckFenceparam = null;
        updateTruckFenceparam = new JSONObject();
        try {
            updateTruckFenceparam.put("token", SharedPreferencesUtils.getToken(this));
            updateTruckFenceparam.put("accountId", SharedPreferencesUtils.getUserId(this));
            updateTruckFenceparam.put("code", mDeliveryStations.get(position).getResourceCode());
            updateTruckFenceparam.put("state", inout);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.d("进入或离开基地（园区，中心）电子围栏参数", updateTruckFenceparam.toString());

        RequestQueue mQueue = VolleyUtil.getInstance(this);

        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/updateTrackingFence", updateTruckFenceparam, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.i("进入或离开基地（园区，中心）电子围栏信息", jsonObject.toString());
                try {
                    if (jsonObject.getBoolean("success")) {
                        // "" + inout stores "1" or "2"; only "1" counts as inside in
                        // checkGeoFence, so after a leave the station is treated as outside.
                        mDeliveryStations.get(position).setAdd2("" + inout);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e("获取用户所有涉及到的站点信息", volleyError.toString());
            }
        });

        // 20-second timeout with one retry.
        mJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Offline, the crossing is not sent and add2 is unchanged, so the next fence run tries
        // again.
        if (Utils.isOnline(this)) {
            mQueue.add(mJsonObjectRequest);
        } else {
            Toast toast = Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
        }
    }

    /**
     * Same request and state update as updateTruckFence but for receiveStations, sending the
     * station code; no retry policy is set, so Volley's default applies.
     */
    private void updateReceiveStationFence(final int position, final int inout) {
        if ("".equals(SharedPreferencesUtils.getUserId(this))) {
            return;
        }
        updateReceiveStationFenceParam = null;
        updateReceiveStationFenceParam = new JSONObject();
        try {
            updateReceiveStationFenceParam.put("token", SharedPreferencesUtils.getToken(this));
            updateReceiveStationFenceParam.put("accountId", SharedPreferencesUtils.getUserId(this));
            updateReceiveStationFenceParam.put("code", receiveStations.get(position).getStationCode());
            updateReceiveStationFenceParam.put("state", inout);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.d("更新揽收业务电子围栏参数", updateReceiveStationFenceParam.toString());

        RequestQueue mQueue = VolleyUtil.getInstance(this);

        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/updateReceiveFence", updateReceiveStationFenceParam, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.i("更新揽收业务电子围栏", jsonObject.toString());
                try {
                    if (jsonObject.getBoolean("success")) {
                        // Writes "1" or "2"; checkReceiveStationGeoFence treats only "1" as
                        // inside.
                        receiveStations.get(position).setAdd2("" + inout);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e("更新揽收业务电子围栏", volleyError.toString());
            }
        });


        if (Utils.isOnline(this)) {
            mQueue.add(mJsonObjectRequest);
        } else {
            Toast toast = Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
        }
    }

    /**
     * Uploads every point stored in dao as the gpsTracks array. Any response clears the table
     * through dao.delete, whatever its success value; a Volley error leaves the points stored.
     */
    private void sendGpsList() throws Exception {
        if ("".equals(SharedPreferencesUtils.getUserId(this))) {
            return;
        }
        RequestQueue mQueue = VolleyUtil.getInstance(this);

        List<GPSTrack> gpsTracks = dao.query();

        sendGpsListParam = null;
        sendGpsListParam = new JSONObject();

        Gson gson = new Gson();
        sendGpsListParam.put("accountId", SharedPreferencesUtils.getUserId(getApplicationContext()));
        sendGpsListParam.put("token", SharedPreferencesUtils.getToken(getApplicationContext()));
        sendGpsListParam.put("gpsTracks", new JSONArray(gson.toJson(gpsTracks)));

        LogUtils.d("历史轨迹点上传", sendGpsListParam.toString());

        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest("https://app.logistics.example/liip/rest/truck/account/uploa+dGpsTrack", sendGpsListParam, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.i("历史轨迹点上传", jsonObject.toString());
                dao.delete();
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e("历史轨迹点上传", volleyError.toString());
            }
        });

        // 20-second timeout with one retry.
        mJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        mQueue.add(mJsonObjectRequest);
    }

    /**
     * Posts the stored fix when one exists and a user id is stored. This service is passed as both
     * listener and error listener, so a failure reaches onErrorResponse below and the point is
     * saved in dao. commSignal here joins accuracy and provider with ",".
     */
    private void sendGpsByOne() throws Exception {
        if (!SharedPreferencesUtils.getLat(getApplicationContext()).equals("0") && !SharedPreferencesUtils.getLng(getApplicationContext()).equals("0")) {
            if ("".equals(SharedPreferencesUtils.getUserId(this))) {
                return;
            }
            RequestQueue mQueue = VolleyUtil.getInstance(this);

            paramJson = null;
            paramJson = new JSONObject();
            paramJson.put("accountId", SharedPreferencesUtils.getUserId(getApplicationContext()));
            paramJson.put("gpsLng", SharedPreferencesUtils.getLng(getApplicationContext()));
            paramJson.put("gpsLat", SharedPreferencesUtils.getLat(getApplicationContext()));
            paramJson.put("velocity", SharedPreferencesUtils.getGpsSpeed(getApplicationContext()));
            paramJson.put("gpsDataTime", convertToTime(SharedPreferencesUtils.getGpsTime(getApplicationContext())));
            paramJson.put("token", SharedPreferencesUtils.getToken(getApplicationContext()));
            paramJson.put("locationdesc", SharedPreferencesUtils.getGpsLocation(getApplicationContext()));
            paramJson.put("direction", SharedPreferencesUtils.getGpsBearing(getApplicationContext()));
            paramJson.put("commSignal", SharedPreferencesUtils.getGpsAccuracy(getApplicationContext()) + "," + SharedPreferencesUtils.getGpsSignal(getApplicationContext()));
            // flag is added only when accuracy exceeds the collect precision: with precision 100,
            // "150.0" adds "9" and "50.0" adds nothing. A parse failure is ignored and the request
            // goes out without a flag.
            try {
                if (Float.parseFloat(SharedPreferencesUtils.getGpsAccuracy(getApplicationContext())) > SharedPreferencesUtils.getCollectPrecision(getApplicationContext())) {
                    paramJson.put("flag", "9");
                }
            } catch (Exception e) {

            }

            LogUtils.d("上传轨迹", paramJson.toString());

            mQueue.add(new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/account/createOrUpdateAccountPostion", paramJson, this, this));
        }
    }

    /**
     * Same endpoint and listeners as sendGpsByOne, with flag fixed at 10 and without direction or
     * commSignal; failures also end in onErrorResponse.
     */
    private void sendGpsByTen() throws Exception {
        if (!SharedPreferencesUtils.getLat(getApplicationContext()).equals("0") && !SharedPreferencesUtils.getLng(getApplicationContext()).equals("0")) {
            if ("".equals(SharedPreferencesUtils.getUserId(this))) {
                return;
            }

            sendGpsByTenParam = null;
            sendGpsByTenParam = new JSONObject();
            sendGpsByTenParam.put("accountId", SharedPreferencesUtils.getUserId(getApplicationContext()));
            sendGpsByTenParam.put("gpsLng", SharedPreferencesUtils.getLng(getApplicationContext()));
            sendGpsByTenParam.put("gpsLat", SharedPreferencesUtils.getLat(getApplicationContext()));
            sendGpsByTenParam.put("velocity", SharedPreferencesUtils.getGpsSpeed(getApplicationContext()));
            sendGpsByTenParam.put("gpsDataTime", convertToTime(SharedPreferencesUtils.getGpsTime(getApplicationContext())));
            sendGpsByTenParam.put("token", SharedPreferencesUtils.getToken(getApplicationContext()));
            sendGpsByTenParam.put("flag", 10);
            sendGpsByTenParam.put("locationdesc", SharedPreferencesUtils.getGpsLocation(getApplicationContext()));

            RequestQueue mQueue = VolleyUtil.getInstance(this);

            mQueue.add(new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/account/createOrUpdateAccountPostion", sendGpsByTenParam, this, this));
        }
    }

    private class OneTask extends TimerTask {
        @Override
        public void run() {
        }
    }

    private class TenTask extends TimerTask {
        @Override
        public void run() {
            // Catching here keeps an exception from ending the Timer's thread, which would stop
            // every later run of this task.
            try {
                sendOffLineOrder();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs every 30 s: checkToken first, then sendCT; an exception in checkToken skips sendCT for
     * that run.
     */
    private class CTTask1 extends TimerTask {
        @Override
        public void run() {
            try {
                checkToken();
                sendCT();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs every five minutes to resend the points queued by sendCT.
     */
    private class CTTask2 extends TimerTask {
        @Override
        public void run() {
            try {
                sendCTByFU();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs every two minutes: delivery stations first, then pickup stations; an exception in the
     * first skips the second for that run.
     */
    private class GeoFenceTask extends TimerTask {
        @Override
        public void run() {
            try {
                checkGeoFence();
                checkReceiveStationGeoFence();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the device's default time zone. A new
     * SimpleDateFormat is made per call, so timer threads and Volley callbacks share no formatter.
     */
    private String convertToTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return format.format(date);
    }

    /**
     * Error path for requests that pass this service as listener, namely sendGpsByOne and
     * sendGpsByTen. Stores the current preference fix in dao with flag "9" when accuracy exceeds
     * the collect precision, else "0". A non-numeric stored accuracy makes parseFloat throw before
     * anything is stored.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        GPSTrack gpsTrack = new GPSTrack();
        gpsTrack.setLocationdesc(SharedPreferencesUtils.getGpsLocation(getApplicationContext()));
        if (Float.parseFloat(SharedPreferencesUtils.getGpsAccuracy(getApplicationContext())) > SharedPreferencesUtils.getCollectPrecision(getApplicationContext())) {
            gpsTrack.setFlag("9");
        } else {
            gpsTrack.setFlag("0");
        }
        gpsTrack.setGpsDataTime(convertToTime(SharedPreferencesUtils.getGpsTime(getApplicationContext())));
        gpsTrack.setGpsLng(SharedPreferencesUtils.getLng(getApplicationContext()));
        gpsTrack.setGpsLat(SharedPreferencesUtils.getLat(getApplicationContext()));
        gpsTrack.setVelocity(SharedPreferencesUtils.getGpsSpeed(getApplicationContext()));
        gpsTrack.setDirection(SharedPreferencesUtils.getGpsBearing(getApplicationContext()));
        // Stored as accuracy|provider, matching the CT queue, while sendGpsByOne sends the same
        // two values joined with ",".
        gpsTrack.setCommSignal(SharedPreferencesUtils.getGpsAccuracy(getApplicationContext()) + "|" + SharedPreferencesUtils.getGpsSignal(getApplicationContext()));
        dao.insert(gpsTrack); // 轨迹数据添加到历史轨迹数据库表中
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
    }

    /**
     * Loads the current account's offline orders and submits each one. Any exception, such as a
     * bad stored param in one order, is swallowed and ends the loop, so later orders wait for the
     * next ten-minute run.
     */
    private void sendOffLineOrder() {
        try {
            List<OffLineOrder> offlineOrders = olo_dao.queryByAccountId(SharedPreferencesUtils.getUserId(getApplicationContext()));
            for (int i = 0; i < offlineOrders.size(); i++) {
                signIn4PaperLessOffline(offlineOrders.get(i));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the request body from the order's stored JSON string and adds signdate from the
     * order date. Invalid stored JSON throws from the JSONObject constructor to sendOffLineOrder.
     * On a success reply the rows matching the order's tracking bill id string are deleted;
     * otherwise the order stays to be replayed.
     */
    private void signIn4PaperLessOffline(final OffLineOrder menifestOrder) throws Exception {
        JSONObject param = new JSONObject(menifestOrder.getParam());
        param.put("signdate", menifestOrder.getDate());

        LogUtils.d("CA离线签收参数", param.toString());

        RequestQueue mQueue = VolleyUtil.getInstance(this);
        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/signIn4PaperLessOffline", param, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.i("CA离线签收", jsonObject.toString());

                try {
                    if (jsonObject.getBoolean("success")) {
                        olo_dao.deleteByTrackingBillIdsStr(menifestOrder.getTrackingBillIdsStr());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.e("CA离线签收", volleyError.toString());

            }
        }) {
            // 添加请求头
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("enctype", "multipart/form-data");
                return headers;
            }
        };

        // 20-second timeout with one retry, then the error listener only logs.
        mJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        mQueue.add(mJsonObjectRequest);
    }
}
