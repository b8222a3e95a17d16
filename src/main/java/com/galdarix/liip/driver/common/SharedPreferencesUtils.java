package com.galdarix.liip.driver.common;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import java.util.HashSet;

/**
 * 应用数据存储（登录信息、定位信息、设置开关），都保存在同一个SharedPreferences文件中
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "liip_driver";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_PHONE_NUM = "phoneNum";
    private static final String KEY_PWD = "pwd";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_VEHICLE_ID = "vehicleId";
    private static final String KEY_CARRIER_ID = "carrierId";
    private static final String KEY_CAR_NO = "carNo";
    private static final String KEY_CITY = "city";
    private static final String KEY_ACL_LIST = "aclList";
    private static final String KEY_SHARE_URL = "shareUrl";
    private static final String KEY_SERVICE_TEL = "serviceTel";
    private static final String KEY_BAOXIAN = "baoxian";
    private static final String KEY_LOADING = "loading";
    private static final String KEY_FACE_MATCH = "faceMatch";
    private static final String KEY_IDENTIFY_CODE = "identifyCode";
    private static final String KEY_LOGIN_CONTEXT = "loginContext";
    private static final String KEY_TRK_NO = "trkNo";
    private static final String KEY_AD = "ad";
    private static final String KEY_NO_ALERT = "no_alert_code";
    private static final String KEY_LAT = "lat";
    private static final String KEY_LNG = "lng";
    private static final String KEY_GPS_TIME = "gpsTime";
    private static final String KEY_GPS_LOCATION = "gpsLocation";
    private static final String KEY_GPS_SPEED = "gpsSpeed";
    private static final String KEY_GPS_BEARING = "gpsBearing";
    private static final String KEY_GPS_SIGNAL = "gpsSignal";
    private static final String KEY_GPS_ACCURACY = "gpsAccuracy";
    private static final String KEY_LAST_GPS_TIME = "lastGpsTime";
    private static final String KEY_COLLECT_INTERVAL = "collectInterval";
    private static final String KEY_UPLOAD_INTERVAL = "uploadInterval";
    private static final String KEY_COLLECT_PRECISION = "collectPrecision";
    private static final String KEY_BID_FLAG = "bidFlag";
    private static final String KEY_OPEN = "open";
    private static final String KEY_SOUND_FLAG = "soundFlag";
    private static final String KEY_HAOPING_COUNT = "haopingCount";
    private static final String KEY_ZONGPING_COUNT = "zongpingCount";
    private static final String KEY_PINGJIALV = "pingjialv";

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取登录token
     */
    public static String getToken(Context context) {
        return getSp(context).getString(KEY_TOKEN, "");
    }

    /**
     * 保存登录token
     */
    public static void setToken(Context context, String value) {
        getSp(context).edit().putString(KEY_TOKEN, value).apply();
    }

    /**
     * 获取账号id(accountId)
     */
    public static String getUserId(Context context) {
        return getSp(context).getString(KEY_USER_ID, "");
    }

    /**
     * 保存账号id(accountId)
     */
    public static void setUserId(Context context, String value) {
        getSp(context).edit().putString(KEY_USER_ID, value).apply();
    }

    /**
     * 获取用户名
     */
    public static String getUserName(Context context) {
        return getSp(context).getString(KEY_USER_NAME, "");
    }

    /**
     * 保存用户名
     */
    public static void setUserName(Context context, String value) {
        getSp(context).edit().putString(KEY_USER_NAME, value).apply();
    }

    /**
     * 获取登录手机号
     */
    public static String getPhoneNum(Context context) {
        return getSp(context).getString(KEY_PHONE_NUM, "");
    }

    /**
     * 保存登录手机号
     */
    public static void setPhoneNum(Context context, String value) {
        getSp(context).edit().putString(KEY_PHONE_NUM, value).apply();
    }

    /**
     * 获取登录密码
     */
    public static String getPwd(Context context) {
        return getSp(context).getString(KEY_PWD, "");
    }

    /**
     * 保存登录密码
     */
    public static void setPwd(Context context, String value) {
        getSp(context).edit().putString(KEY_PWD, value).apply();
    }

    /**
     * 获取设备号
     */
    public static String getIMEI(Context context) {
        return getSp(context).getString(KEY_IMEI, "");
    }

    /**
     * 保存设备号
     */
    public static void setIMEI(Context context, String value) {
        getSp(context).edit().putString(KEY_IMEI, value).apply();
    }

    /**
     * 获取车辆id
     */
    public static String getVehicleId(Context context) {
        return getSp(context).getString(KEY_VEHICLE_ID, "");
    }

    /**
     * 保存车辆id
     */
    public static void setVehicleId(Context context, String value) {
        getSp(context).edit().putString(KEY_VEHICLE_ID, value).apply();
    }

    /**
     * 保存承运商id
     */
    public static void setCarrierId(Context context, String value) {
        getSp(context).edit().putString(KEY_CARRIER_ID, value).apply();
    }

    /**
     * 获取车牌号
     */
    public static String getCarNo(Context context) {
        return getSp(context).getString(KEY_CAR_NO, "");
    }

    /**
     * 保存车牌号
     */
    public static void setCarNo(Context context, String value) {
        getSp(context).edit().putString(KEY_CAR_NO, value).apply();
    }

    /**
     * 获取当前城市
     */
    public static String getCity(Context context) {
        return getSp(context).getString(KEY_CITY, "");
    }

    /**
     * 保存当前城市
     */
    public static void setCity(Context context, String value) {
        getSp(context).edit().putString(KEY_CITY, value).apply();
    }

    /**
     * 获取中心列表(JSON)
     */
    public static String getAclList(Context context) {
        return getSp(context).getString(KEY_ACL_LIST, "");
    }

    /**
     * 保存中心列表(JSON)
     */
    public static void setAclList(Context context, String value) {
        getSp(context).edit().putString(KEY_ACL_LIST, value).apply();
    }

    /**
     * 获取分享链接
     */
    public static String getShareUrl(Context context) {
        return getSp(context).getString(KEY_SHARE_URL, "");
    }

    /**
     * 保存分享链接
     */
    public static void setShareUrl(Context context, String value) {
        getSp(context).edit().putString(KEY_SHARE_URL, value).apply();
    }

    /**
     * 获取客服电话
     */
    public static String getServiceTel(Context context) {
        return getSp(context).getString(KEY_SERVICE_TEL, "");
    }

    /**
     * 保存客服电话
     */
    public static void setServiceTel(Context context, String value) {
        getSp(context).edit().putString(KEY_SERVICE_TEL, value).apply();
    }

    /**
     * 获取保险信息
     */
    public static String getBaoxian(Context context) {
        return getSp(context).getString(KEY_BAOXIAN, "");
    }

    /**
     * 保存保险信息
     */
    public static void setBaoxian(Context context, String value) {
        getSp(context).edit().putString(KEY_BAOXIAN, value).apply();
    }

    /**
     * 获取是否已登录
     */
    public static boolean getLoading(Context context) {
        return getSp(context).getBoolean(KEY_LOADING, false);
    }

    /**
     * 保存是否已登录
     */
    public static void setLoading(Context context, boolean value) {
        getSp(context).edit().putBoolean(KEY_LOADING, value).apply();
    }

    /**
     * 获取人脸是否已匹配
     */
    public static boolean getFaceMatch(Context context) {
        return getSp(context).getBoolean(KEY_FACE_MATCH, false);
    }

    /**
     * 保存人脸是否已匹配
     */
    public static void setFaceMatch(Context context, boolean value) {
        getSp(context).edit().putBoolean(KEY_FACE_MATCH, value).apply();
    }

    /**
     * 获取验证码
     */
    public static String getIdentifyCode(Context context) {
        return getSp(context).getString(KEY_IDENTIFY_CODE, "");
    }

    /**
     * 保存验证码
     */
    public static void setIdentifyCode(Context context, String value) {
        getSp(context).edit().putString(KEY_IDENTIFY_CODE, value).apply();
    }

    /**
     * 获取登录上下文(JSON)
     */
    public static String getLoginContext(Context context) {
        return getSp(context).getString(KEY_LOGIN_CONTEXT, "");
    }

    /**
     * 获取司机认证编号
     */
    public static String getTrkNo(Context context) {
        return getSp(context).getString(KEY_TRK_NO, "");
    }

    /**
     * 获取首页广告(JSON)
     */
    public static String getAD(Context context) {
        return getSp(context).getString(KEY_AD, "");
    }

    /**
     * 获取不再提示
     */
    public static boolean getNoAlert(Context context) {
        return getSp(context).getBoolean(KEY_NO_ALERT, false);
    }

    /**
     * 保存不再提示
     */
    public static void setNoAlert(Context context, boolean value) {
        getSp(context).edit().putBoolean(KEY_NO_ALERT, value).apply();
    }

    /**
     * 获取纬度
     */
    public static String getLat(Context context) {
        return getSp(context).getString(KEY_LAT, "0");
    }

    /**
     * 保存纬度
     */
    public static void setLat(Context context, String value) {
        getSp(context).edit().putString(KEY_LAT, value).apply();
    }

    /**
     * 获取经度
     */
    public static String getLng(Context context) {
        return getSp(context).getString(KEY_LNG, "0");
    }

    /**
     * 保存经度
     */
    public static void setLng(Context context, String value) {
        getSp(context).edit().putString(KEY_LNG, value).apply();
    }

    /**
     * 获取定位时间
     */
    public static long getGpsTime(Context context) {
        return getSp(context).getLong(KEY_GPS_TIME, 0L);
    }

    /**
     * 保存定位时间
     */
    public static void setGpsTime(Context context, long value) {
        getSp(context).edit().putLong(KEY_GPS_TIME, value).apply();
    }

    /**
     * 获取定位地址
     */
    public static String getGpsLocation(Context context) {
        return getSp(context).getString(KEY_GPS_LOCATION, "");
    }

    /**
     * 保存定位地址
     */
    public static void setGpsLocation(Context context, String value) {
        getSp(context).edit().putString(KEY_GPS_LOCATION, value).apply();
    }

    /**
     * 获取速度
     */
    public static String getGpsSpeed(Context context) {
        return getSp(context).getString(KEY_GPS_SPEED, "0");
    }

    /**
     * 保存速度
     */
    public static void setGpsSpeed(Context context, String value) {
        getSp(context).edit().putString(KEY_GPS_SPEED, value).apply();
    }

    /**
     * 获取方向
     */
    public static String getGpsBearing(Context context) {
        return getSp(context).getString(KEY_GPS_BEARING, "0");
    }

    /**
     * 保存方向
     */
    public static void setGpsBearing(Context context, String value) {
        getSp(context).edit().putString(KEY_GPS_BEARING, value).apply();
    }

    /**
     * 获取定位来源
     */
    public static String getGpsSignal(Context context) {
        return getSp(context).getString(KEY_GPS_SIGNAL, "");
    }

    /**
     * 保存定位来源
     */
    public static void setGpsSignal(Context context, String value) {
        getSp(context).edit().putString(KEY_GPS_SIGNAL, value).apply();
    }

    /**
     * 获取定位精度
     */
    public static String getGpsAccuracy(Context context) {
        return getSp(context).getString(KEY_GPS_ACCURACY, "0");
    }

    /**
     * 保存定位精度
     */
    public static void setGpsAccuracy(Context context, String value) {
        getSp(context).edit().putString(KEY_GPS_ACCURACY, value).apply();
    }

    /**
     * 获取上次上传轨迹时间
     */
    public static long getLastGpsTime(Context context) {
        return getSp(context).getLong(KEY_LAST_GPS_TIME, 0L);
    }

    /**
     * 保存上次上传轨迹时间
     */
    public static void setLastGpsTime(Context context, long value) {
        getSp(context).edit().putLong(KEY_LAST_GPS_TIME, value).apply();
    }

    /**
     * 获取定位采集间隔(秒)
     */
    public static int getCollectInterval(Context context) {
        return getSp(context).getInt(KEY_COLLECT_INTERVAL, 10);
    }

    /**
     * 保存定位采集间隔(秒)
     */
    public static void setCollectInterval(Context context, int value) {
        getSp(context).edit().putInt(KEY_COLLECT_INTERVAL, value).apply();
    }

    /**
     * 获取轨迹上传间隔(秒)
     */
    public static int getUploadInterval(Context context) {
        return getSp(context).getInt(KEY_UPLOAD_INTERVAL, 30);
    }

    /**
     * 保存轨迹上传间隔(秒)
     */
    public static void setUploadInterval(Context context, int value) {
        getSp(context).edit().putInt(KEY_UPLOAD_INTERVAL, value).apply();
    }

    /**
     * 获取定位精度上限(米)
     */
    public static float getCollectPrecision(Context context) {
        return getSp(context).getFloat(KEY_COLLECT_PRECISION, 200f);
    }

    /**
     * 保存定位精度上限(米)
     */
    public static void setCollectPrecision(Context context, float value) {
        getSp(context).edit().putFloat(KEY_COLLECT_PRECISION, value).apply();
    }

    /**
     * 获取抢单开关
     */
    public static boolean getBidFlag(Context context) {
        return getSp(context).getBoolean(KEY_BID_FLAG, false);
    }

    /**
     * 保存抢单开关
     */
    public static void setBidFlag(Context context, boolean value) {
        getSp(context).edit().putBoolean(KEY_BID_FLAG, value).apply();
    }

    /**
     * 保存抢单开关（1：开，其他：关）
     */
    public static void setBidFlag(Context context, int flag) {
        setBidFlag(context, flag == 1);
    }

    /**
     * 获取抢单确认开关
     */
    public static boolean getOpen(Context context) {
        return getSp(context).getBoolean(KEY_OPEN, false);
    }

    /**
     * 保存抢单确认开关
     */
    public static void setOpen(Context context, boolean value) {
        getSp(context).edit().putBoolean(KEY_OPEN, value).apply();
    }

    /**
     * 获取语音提示开关
     */
    public static boolean getSoundFlag(Context context) {
        return getSp(context).getBoolean(KEY_SOUND_FLAG, true);
    }

    /**
     * 保存语音提示开关
     */
    public static void setSoundFlag(Context context, boolean value) {
        getSp(context).edit().putBoolean(KEY_SOUND_FLAG, value).apply();
    }

    /**
     * 保存好评数
     */
    public static void setHaopingCount(Context context, int value) {
        getSp(context).edit().putInt(KEY_HAOPING_COUNT, value).apply();
    }

    /**
     * 保存总评数
     */
    public static void setZongpingCount(Context context, int value) {
        getSp(context).edit().putInt(KEY_ZONGPING_COUNT, value).apply();
    }

    /**
     * 保存好评率
     */
    public static void setPingjialv(Context context, String value) {
        getSp(context).edit().putString(KEY_PINGJIALV, value).apply();
    }

    /**
     * 清除推送的别名和标签（退出登录时调用）
     */
    public static void clearPushTag(Context context) {
        JPushInterface.setAliasAndTags(context.getApplicationContext(), "", new HashSet<String>(), null);
    }
}
