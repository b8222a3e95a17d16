/*
 * The driver's home screen. On creation it registers a receiver for update-progress and logout
 * broadcasts, binds every tile, builds an image carousel from cached ads, and loads the driver's
 * profile from the server. It also asks whether to show a popup ad and starts the GPS and sound
 * services. Once the permissions are granted, it checks for a newer version, fetches a package
 * blacklist to compare with installed apps, and registers the push alias. Scanning a barcode looks
 * up the order and leads through the refuse and intercept dialogs to a sign screen. Push retries,
 * download progress and shutdown all go through mHandler.
 */
package com.galdarix.liip.driver.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.ImagePagerAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.ApkUtils;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.Formatter;
import com.galdarix.liip.driver.common.ListUtils;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.PermissionUtil;
import com.galdarix.liip.driver.common.ServiceItemManager;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.SharedPrefsUtil;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.db.MessageDao;
import com.galdarix.liip.driver.home.ErrorCenterActivity;
import com.galdarix.liip.driver.home.EvaluateActivity;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.http.NormalCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.AD;
import com.galdarix.liip.driver.model.AdvBean;
import com.galdarix.liip.driver.model.IllegalLocationApp;
import com.galdarix.liip.driver.model.Msg;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.model.OrderNewListModel;
import com.galdarix.liip.driver.model.VehicleDriverModel;
import com.galdarix.liip.driver.model.VersionInfo;
import com.galdarix.liip.driver.parse.Gson2Json;
import com.galdarix.liip.driver.pickup.PickUpActivity;
import com.galdarix.liip.driver.school.SchoolActivity;
import com.galdarix.liip.driver.service.GpsService;
import com.galdarix.liip.driver.service.PlaySoundService;
import com.galdarix.liip.driver.view.BadgeView;
import com.galdarix.liip.driver.view.InterceptedDialog;
import com.galdarix.liip.driver.view.RefuseSignDialog;
import com.galdarix.liip.driver.view.VersionDialog;
import com.galdarix.liip.driver.view.ad.AdDialog;
import com.galdarix.liip.driver.widget.AutoScrollViewPager;
import com.galdarix.liip.driver.widget.PageControlView;
import com.orhanobut.logger.Logger;
import com.tt.haiersign.HaierSignaturesService;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.permission.runtime.Permission;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so initView can register this activity on every tile, and
 * onClick can dispatch by view id.
 */
public class HomeNActivity extends MyBaseActivity implements View.OnClickListener {

    private TextView home_n_driver_name_tv, home_n_v_tv;
    private RatingBar home_n_rating;
    private ImageButton home_n_setting_btn, home_n_mid_pic_btn;
    /**
     * Feature tiles. Each one is bound in initView and opens its screen from a case in onClick.
     */
    private TextView home_n_qd_tv, home_n_dd_tv, home_n_gp_tv, home_n_ls_tv, home_n_jj_tv, home_n_kq_tv, home_n_pj_tv, home_n_dk_tv, home_n_wx_tv, home_n_jh_tv, home_n_xx_tv, home_n_yc_tv, home_n_zy_tv, home_n_yz_tv, home_n_tq_tv, home_n_gs_tv, home_n_gd_tv, home_n_zxp_tv;
    /**
     * Badges are created unattached in initView. getStatisticsInfo attaches them to the rush-order
     * and order-center tiles once counts arrive.
     */
    private BadgeView qiangdan, daiban;
    private AutoScrollViewPager viewPager;
    private ImagePagerAdapter adapter;
    private PageControlView mPageControlView;
    private ImageView ivHead;
    TextView tvHealth;

    private LinearLayout layoutStar;
    /**
     * Both are filled from the driver-info response. "1" or "2" opens identity authentication, "3"
     * opens the permission error screen, and erMessage is passed to either screen.
     */
    private String isShowAuthentPage, erMessage;
    /**
     * Parsed from the authentInfo part of the driver-info response and handed to identity
     * authentication.
     */
    private VehicleDriverModel vehicleDriverModel;
    private ImageView home_n_unread_img;

    /**
     * Kept as a field so mHandler can push download progress into it. It stays null until an
     * update is offered.
     */
    private VersionDialog versionDialog;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private Receiver receiver;

    /**
     * Log tag shared by the push alias and tag callbacks and by mHandler.
     */
    private static final String TAG = "JPUSH";
    /**
     * What codes for mHandler. 1001 and 1002 carry push alias and tag calls (including 60-second
     * retries), and 1003 and 1004 come from Receiver for update progress and the end of an update.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    private static final int MSG_UPDATE_ON = 1003;
    private static final int MSG_UPDATE_OFF = 1004;
    private TextView tvSchool;
    /**
     * Plate number from the last driver-info response, sent to the plate scan screen. It is null
     * until that response arrives.
     */
    private String plateNum;
    /**
     * Raw star string from driver info. It feeds the rating bar and is passed on to the evaluation
     * screen.
     */
    private String strStar;
    private FrameLayout flRating;
    TextView tvImg;
    TextView tvReview;
    private TextView tvPact;
    private TextView tvYst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_n);

        // The receiver listens for three custom actions: update_on carries download progress,
        // update_off ends the update, and the logout action closes this screen.
        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_on");
        filter.addAction("update_off");
        filter.addAction("com.liip.driver.logout");
        registerReceiver(receiver, filter);

        // initView must run before setViewPagerAdapter, because the adapter setup uses viewPager
        // and mPageControlView that initView binds.
        initView();
        setViewPagerAdapter();

        ShareSDK.initSDK(this);

        // Runs asynchronously, so the name, plate and rating views are filled later in its
        // callback, not here.
        getHomeData();

        // Asks the server whether a popup ad should be shown. It does not wait for permissions.
        switchAd();

        // 开启GPS服务
        startService(new Intent(this, GpsService.class));
        // 开启语音播放服务
        startService(new Intent(this, PlaySoundService.class));

        // checkVersion and getAppBlacklist are called only from this callback, so they run only
        // after camera, location, phone and storage are all granted. initJPush is also reached
        // through onNewIntent.
        new PermissionUtil(this).setCallBack(new PermissionUtil.CallBack() {
                    @Override
                    public void onGranted() {
                        checkVersion();
                        getAppBlacklist();
                        initJPush();
                    }
                })
                .showPermission(Permission.Group.CAMERA, Permission.Group.LOCATION, PermissionUtil.PHONE, Permission.Group.STORAGE);
    }

    /**
     * 获取非法应用列表
     */
    private void getAppBlacklist() {
        // Fetches the blacklist of package names with an empty JSON body. Volley sends a non-null
        // body as POST, and no token is included.
        String url = "https://app.driver-platform.example/liip/rest/truck/meta/getAppBlacklist";

        // 参数
        JSONObject params = new JSONObject();

        RequestQueue mRequestQueue = VolleyUtil.getInstance(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        LogUtils.i("获取非法应用列表", response.toString());


                        try {
                            // Only a response with success true is parsed. Gson needs a TypeToken
                            // here because the element type of a generic List is lost at runtime.
                            if (response.getBoolean("success")) {
                                List<IllegalLocationApp> list = new ArrayList<>();
                                Type type = new TypeToken<List<IllegalLocationApp>>() {
                                }.getType();
                                Gson gson = new Gson();
                                // The empty list created above is replaced by Gson's output from
                                // the result array.
                                list = gson.fromJson(response.getJSONArray("result").toString(), type);


                                // Compares the fetched blacklist against the installed packages
                                // and may log the driver out.
                                checkLocationApp(list);

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server failures are only logged; no blacklist check happens.
                        LogUtils.w("获取非法应用列表", error.toString());

                    }
                });

        // Queued only when online. Offline, a toast is shown and the blacklist check is skipped
        // until the next launch.
        if (Utils.isOnline(this))
            mRequestQueue.add(jsonObjectRequest);
        else
            Toast.makeText(getApplicationContext(), "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断是否安装非法应用程序
     *
     * @param list
     */
    private void checkLocationApp(List<IllegalLocationApp> list) {
        // Flag 0 returns basic PackageInfo for every installed package the app can see; only
        // packageName is used.
        List<PackageInfo> packages = this.getPackageManager()
                .getInstalledPackages(0);

        List<String> listPackage = new ArrayList<>();
        // A null package list leaves listPackage empty, so no match is found.
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {

                listPackage.add(packages.get(i).packageName);
            }
        }

        // 非法应用集合
        String blackApps = "";

        // Nested scan of installed names against blacklist entries. Each match is appended with a
        // trailing comma. Example: installed [a.b, c.d] and blacklist [c.d, x.y] give "c.d,". A
        // name listed twice in the blacklist appears twice.
        for (int m = 0; m < listPackage.size(); m++) {
            for (int n = 0; n < list.size(); n++) {
                if (list.get(n).getMetaValue().equals(listPackage.get(m))) {
                    blackApps += list.get(n).getMetaValue() + ",";
                }
            }
        }

        // A non-empty string means at least one blacklisted package is installed. The server is
        // told which ones, the driver is logged out, and a long toast asks them to uninstall.
        if (!blackApps.equals("")) {
            isUsedBlacklistApp(blackApps);

            // Reporting is queued before logout. The request is independent of this activity, so
            // finishing does not stop it.
            logout();

            Toast.makeText(getApplicationContext(), "发现使用疑似虚拟定位类软件，请卸载以后再登录！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 向服务器返回非法App
     *
     * @param blackApps
     */
    private void isUsedBlacklistApp(String blackApps) {
        // url
        String url = "https://app.driver-platform.example/liip/rest/truck/meta/isUsedBlacklistApp";

        // Sends the token, the account id and the comma-joined package names built by
        // checkLocationApp.
        JSONObject params = new JSONObject();
        try {
            params.put("token", SharedPreferencesUtils.getToken(this));
            params.put("accountId", SharedPreferencesUtils.getUserId(this));
            params.put("blacklistApp", blackApps);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogUtils.d("向服务器返回使用的非法App信息参数", params.toString());

        // Fire-and-forget: the response and any error are only logged.
        RequestQueue mRequestQueue = VolleyUtil.getInstance(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        LogUtils.i("向服务器返回使用的非法App信息", response.toString());
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.w("向服务器返回使用的非法App信息", error.toString());

                    }
                });

        // Offline, nothing is reported, but checkLocationApp still logs the driver out.
        if (Utils.isOnline(this))
            mRequestQueue.add(jsonObjectRequest);
        else
            Toast.makeText(getApplicationContext(), "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
    }

    /**
     * 退出登录
     */
    private void logout() {
        // finish only schedules the destroy, so the clean-up and the login launch below still run.
        finish();
        // Stops push delivery. initJPush resumes it only when push is stopped and the logged-in
        // flag is true, which this method clears next.
        JPushInterface.stopPush(this);

        // Clearing the logged-in flag keeps initJPush from resuming push until a new login sets it
        // again.
        SharedPreferencesUtils.setLoading(this, false);// 用户退出登录
        SharedPreferencesUtils.setCity(this, "");
        SharedPreferencesUtils.setUserName(this, "");
        SharedPreferencesUtils.setUserId(this, "");
        SharedPreferencesUtils.setCarrierId(this, "");
        SharedPreferencesUtils.setToken(this, "");
        SharedPreferencesUtils.setCarNo(this, "");
        SharedPreferencesUtils.setVehicleId(this, "");

        // NEW_TASK is used because this activity is already finishing when the login screen
        // starts.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is treated as location and 2 as storage. Only the first grant result is
        // checked, and a denial just shows a toast.
        switch (requestCode) {
            case 1:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "获取不到定位权限，无法上传轨迹以及结算", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "获取不到SD卡权限，无法使用相关功能", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds every view from activity_home_n and registers this activity as the click listener.
     * onClick then dispatches by id, and an id with no case there does nothing.
     */
    private void initView() {

        home_n_driver_name_tv = (TextView) findViewById(R.id.home_n_driver_name_tv);

        home_n_rating = (RatingBar) findViewById(R.id.home_n_rating);

        home_n_v_tv = (TextView) findViewById(R.id.home_n_v_tv);
        home_n_setting_btn = (ImageButton) findViewById(R.id.home_n_setting_btn);

        home_n_qd_tv = (TextView) findViewById(R.id.home_n_qd_tv);
        home_n_dd_tv = (TextView) findViewById(R.id.home_n_dd_tv);
        home_n_gp_tv = (TextView) findViewById(R.id.home_n_gp_tv);
        home_n_ls_tv = (TextView) findViewById(R.id.home_n_ls_tv);
        home_n_jj_tv = (TextView) findViewById(R.id.home_n_jj_tv);
        home_n_kq_tv = (TextView) findViewById(R.id.home_n_kq_tv);
        home_n_pj_tv = (TextView) findViewById(R.id.home_n_pj_tv);
        home_n_dk_tv = (TextView) findViewById(R.id.home_n_dk_tv);
        home_n_wx_tv = (TextView) findViewById(R.id.home_n_wx_tv);
        home_n_jh_tv = (TextView) findViewById(R.id.home_n_jh_tv);
        home_n_xx_tv = (TextView) findViewById(R.id.home_n_xx_tv);
        home_n_yc_tv = (TextView) findViewById(R.id.home_n_yc_tv);
        home_n_zy_tv = (TextView) findViewById(R.id.home_n_zy_tv);
        home_n_yz_tv = (TextView) findViewById(R.id.home_n_yz_tv);
        home_n_tq_tv = (TextView) findViewById(R.id.home_n_tq_tv);
        home_n_gs_tv = (TextView) findViewById(R.id.home_n_gs_tv);
        home_n_gd_tv = (TextView) findViewById(R.id.home_n_gd_tv);

        // The rating frame is the click target that opens the evaluation screen with strStar.
        flRating = (FrameLayout) findViewById(R.id.fl_rating);

        tvHealth = (TextView) findViewById(R.id.home_health);
        tvPact = (TextView) findViewById(R.id.home_pact);
        tvYst = (TextView) findViewById(R.id.yst);
        tvImg = (TextView) findViewById(R.id.home_img);
        tvReview = (TextView) findViewById(R.id.tv_review);
        home_n_zxp_tv = (TextView) findViewById(R.id.home_n_zxp_tv);
        home_n_mid_pic_btn = (ImageButton) findViewById(R.id.home_n_mid_pic_btn);
        viewPager = (AutoScrollViewPager) findViewById(R.id.viewPager);
        mPageControlView = (PageControlView) findViewById(R.id.mPageControlView);

        // Unread-message dot. onResume shows or hides it from the local message table.
        home_n_unread_img = (ImageView) findViewById(R.id.home_n_unread_img);

        tvSchool = (TextView) findViewById(R.id.home_school);
        layoutStar = (LinearLayout) findViewById(R.id.layout_star);
        ivHead = (ImageView) findViewById(R.id.home_n_head_iv);

        home_n_setting_btn.setOnClickListener(this);
        home_n_qd_tv.setOnClickListener(this);
        home_n_dd_tv.setOnClickListener(this);
        home_n_gp_tv.setOnClickListener(this);
        home_n_ls_tv.setOnClickListener(this);
        home_n_jj_tv.setOnClickListener(this);
        home_n_kq_tv.setOnClickListener(this);
        home_n_pj_tv.setOnClickListener(this);
        home_n_dk_tv.setOnClickListener(this);
        home_n_wx_tv.setOnClickListener(this);
        home_n_jh_tv.setOnClickListener(this);
        home_n_yz_tv.setOnClickListener(this);
        home_n_tq_tv.setOnClickListener(this);
        home_n_gs_tv.setOnClickListener(this);
        home_n_gd_tv.setOnClickListener(this);

        home_n_zxp_tv.setOnClickListener(this);
        home_n_mid_pic_btn.setOnClickListener(this);

        home_n_xx_tv.setOnClickListener(this);
        home_n_yc_tv.setOnClickListener(this);
        home_n_zy_tv.setOnClickListener(this);
        tvSchool.setOnClickListener(this);
        layoutStar.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        tvPact.setOnClickListener(this);

        tvHealth.setOnClickListener(this);
        tvYst.setOnClickListener(this);
        tvImg.setOnClickListener(this);
        tvReview.setOnClickListener(this);
        flRating.setOnClickListener(this);

        // 红点消息
        qiangdan = new BadgeView(this);
        daiban = new BadgeView(this);
    }

    /**
     * Kept as a field because the page-change listener needs its size for the indicator.
     */
    private List<AD> ads;

    /**
     * Builds the carousel from the ad list cached as JSON. Gson yields null for a missing cache,
     * and then a single default asset image is used, so the adapter never gets a null list.
     */
    private void setViewPagerAdapter() {
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<List<AD>>() {
        }.getType();
        ads = gson.fromJson(SharedPreferencesUtils.getAD(getApplicationContext()), type);

        if (ads == null) {
            ads = new ArrayList<AD>();
            AD def = new AD();
            def.setMetaValue("assets://loaderr.png");
            ads.add(def);
        }

        adapter = new ImagePagerAdapter(this, ads);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Pages advance every 5 seconds, that is 5 * 1000 milliseconds.
        viewPager.setInterval(5 * 1000L);
        viewPager.startAutoScroll();
        viewPager.setCurrentItem(0);
        // With one page or none the indicator is hidden, but setIndication is still called so its
        // count stays in step.
        if (ListUtils.getSize(ads) <= 1)
            mPageControlView.setVisibility(View.GONE);
        mPageControlView.setIndication(ListUtils.getSize(ads), 0);
    }

    /**
     * Only onPageSelected acts: it moves the indicator to the selected index out of the total ad
     * count.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mPageControlView.setIndication(ListUtils.getSize(ads), position);
        }
    }

    @Override
    public void onClick(View v) {
        // One intent is shared across cases. Cases that build their own intent ignore it.
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.home_n_setting_btn:
                intent.setClass(this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.home_n_qd_tv:
                // 抢单界面
                intent.setClass(this, RushOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.home_n_dd_tv:
                // 订单中心
                intent.setClass(this, OrderCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.home_n_gp_tv:
                // 分单
                intent.setClass(this, AssignmentActivity.class);
                startActivity(intent);
                break;
            case R.id.home_n_ls_tv:
                // 揽收
                intent.setClass(this, LanShouActivity.class);
                startActivity(intent);
                break;
            case R.id.home_n_jj_tv:
                // 交接：选择距离最近的中心
                try {
                    // The stored centre list is a JSON array whose objects carry addressLatitude
                    // and addressLongitude as strings. An empty string means no centres were saved
                    // at login, so the handover screen is not opened.
                    String number = SharedPreferencesUtils.getAclList(this);
                    if ("".equals(number)) {
                        Toast.makeText(this, "没有获取到相关中心，请重新登录再试", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Finds the nearest centre. The driver's stored lat and lng are parsed as
                    // doubles, and the first centre is the starting best.
                    JSONArray arrays = new JSONArray(number);
                    JSONObject obj = (JSONObject) arrays.opt(0);
                    LatLng orignial = new LatLng(Double.parseDouble(SharedPreferencesUtils.getLat(this)), Double.parseDouble(SharedPreferencesUtils.getLng(this)));
                    LatLng destination = new LatLng(Double.parseDouble(obj.getString("addressLatitude")), Double.parseDouble(obj.getString("addressLongitude")));
                    // AMapUtils returns the straight-line distance between the two points, with no
                    // road routing.
                    float distance = AMapUtils.calculateLineDistance(
                            orignial,
                            destination);

                    // The scan starts at index 1 because index 0 is already the best. A strict
                    // less-than keeps the earlier index on ties: distances [1200, 800, 800] give
                    // pos 1.
                    int pos = 0;
                    for (int i = 1; i < arrays.length(); i++) {
                        obj = (JSONObject) arrays.opt(i);
                        destination = new LatLng(Double.parseDouble(obj.getString("addressLatitude")), Double.parseDouble(obj.getString("addressLongitude")));
                        float dis = AMapUtils.calculateLineDistance(
                                orignial,
                                destination);
                        if (dis < distance) {
                            distance = dis;
                            pos = i;
                        }
                    }

                    // Only the index of the nearest centre is passed, so the handover screen must
                    // read the same stored list for it to point at the right entry.
                    intent.setClass(this, HandOverActivity.class);
                    intent.putExtra("position", pos);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.home_n_kq_tv:
                // 扫码
                intent.setClass(this, ScanActivity.class);
                // Request code 1000 is the one onActivityResult treats as a barcode scan result.
                startActivityForResult(intent, 1000);
                break;
            case R.id.home_n_pj_tv:
                // 提派
                intent.setClass(this, PickUpActivity.class);
                startActivity(intent);
                break;
            case R.id.home_n_dk_tv:
                // 打卡
                intent.setClass(this, ClockInActivity.class);
                startActivity(intent);
                break;
            case R.id.home_n_wx_tv:
                // 五星
                intent.setClass(this, FiveStarDistributionNActivity.class);
                startActivity(intent);
                break;
            case R.id.home_n_jh_tv:
                // 接货
                intent.setClass(this, PickingActivity.class);
                startActivity(intent);
                break;
            case R.id.home_n_xx_tv:
                // 消息
                intent.setClass(this, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.home_n_yc_tv:
                // 异常中心
                intent.setClass(this, ErrorCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.home_n_zy_tv:
                // 找油
                intent.setClass(this, ZhaoYouActivity.class);
                startActivity(intent);
                break;
            case R.id.home_n_yz_tv:
                // 油站、修配
                intent.setClass(this, GasStationAndGarageActivity.class);
                startActivity(intent);
                break;
            case R.id.home_n_tq_tv:
                // 沿途天气
                intent.setClass(this, AlongWeatherActivity.class);
                startActivity(intent);
                break;
            case R.id.home_n_gs_tv:
                // 附近速配
                intent.setClass(this, NearbySpeedActivity.class);
                startActivity(intent);
                break;
            case R.id.home_n_gd_tv:
                // 一次性服务
                intent.setClass(this, OnceServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.home_n_zxp_tv:
                // 找修配
                intent.setClass(this, ZXPActivity.class);
                startActivity(intent);
                break;
            // The head image and the star layout share one case. Both open the plate scan screen
            // with plateNum, which is null until driver info has loaded.
            case R.id.home_n_head_iv:
            case R.id.layout_star:
                intent.putExtra("plateNum", plateNum);
                intent.setClass(this, PlateNumScanCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.fl_rating:
                intent.putExtra("star", strStar);
                intent.setClass(this, EvaluateActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_review:
                intent.setClass(this, UserEvaluationActivity.class);
                startActivity(intent);
                break;
            case R.id.home_school:
                // The school screen opens only after getSchoolId has fetched and stored the
                // training account id.
                getSchoolId();
                break;
            case R.id.home_health:

                // The health page address carries the driver's stored phone number as a query
                // parameter and is opened in the in-app web view.
                String url = "http://203.0.113.10:9988/#/?driverTel=" + SharedPreferencesUtils.getPhoneNum(this);

                intent.setClass(getMActivity(), WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);

                break;
            case R.id.home_img:

                startActivity(new Intent(getMActivity(), ImgCheckActivity.class));

                break;
            case R.id.home_pact:
                pact();
                break;
            case R.id.yst:
                // Opens another app by package name when it is installed. Otherwise a toast asks
                // the driver to install it first.
                String packageName = "com.ys.logisticsdriverys";
                if (HomeNActivity.checkApkExist(this, packageName)) {
                    startActivity(HomeNActivity.getAppOpenIntentByPackageName(this, packageName));
                } else {
                    ToastUtil.show("请先安装云顺通App");
                }
                break;
        }
    }

    /**
     * Builds the contract signing request from the driver-info JSON that getHomeData cached under
     * the user id. Without that cache it returns silently, so signing works only after a
     * driver-info response has been stored.
     */
    private void pact() {
        String userInfo = SharedPrefsUtil.getInstance().getString(SharedPreferencesUtils.getUserId(getMActivity()));
        if (TextUtils.isEmpty(userInfo)) {
            return;
        }

        try {

            String ownerName = FastJsonUtil.toString(userInfo, "ownerName");
            String identityCard = FastJsonUtil.toString(userInfo, "identityCard");
            String ownerLink = FastJsonUtil.toString(userInfo, "ownerLink");
            String carno = FastJsonUtil.toString(userInfo, "carno");
            String vehicleModelCode = FastJsonUtil.toString(userInfo, "vehicleModelCode");
            String vehicleSize = FastJsonUtil.toString(userInfo, "vehicleSize");
            String normCapacity = FastJsonUtil.toString(userInfo, "normCapacity");
            String engineNo = FastJsonUtil.toString(userInfo, "engineNo");
            String carFrameNo = FastJsonUtil.toString(userInfo, "carFrameNo");
            String linkOrga = FastJsonUtil.toString(userInfo, "linkOrga");
            String skrxm = FastJsonUtil.toString(userInfo, "skrxm");
            String skrTel = FastJsonUtil.toString(userInfo, "skrTel");
            String skrIdentityCard = FastJsonUtil.toString(userInfo, "skrIdentityCard");
            String skBank = FastJsonUtil.toString(userInfo, "skBank");
            String bankCardNum = FastJsonUtil.toString(userInfo, "bankCardNum");


            // Timestamp pattern yyyyMMddHHmmssSSS, 17 digits at millisecond precision. It is used
            // both as the first positional value and as agreement_file_name, so both arrays carry
            // the same file name.
            Date date = new Date(System.currentTimeMillis());
            System.out.println(System.currentTimeMillis());
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            String fileName = simpleDate.format(date);

            // Only the owner's phone is trimmed. Every other field is sent exactly as cached.
            if (!TextUtils.isEmpty(ownerLink)) {
                ownerLink = ownerLink.trim();
            }

            // A keyless array, so values are identified only by position. It holds 25 entries, and
            // inserting, removing or reordering one shifts every later one.
            JSONArray otherParams = new JSONArray();

            otherParams.put(fileName);
            otherParams.put(ownerName);
            otherParams.put(identityCard);
            otherParams.put(ownerLink);

            otherParams.put(vehicleModelCode);
            otherParams.put(carno);
            otherParams.put(vehicleSize);
            otherParams.put(normCapacity);

            otherParams.put(engineNo);
            otherParams.put(carFrameNo);
            otherParams.put(linkOrga);

            otherParams.put(skrxm);
            otherParams.put(skrTel);
            otherParams.put(skrIdentityCard);
            otherParams.put(skBank);
            otherParams.put(bankCardNum);

            // The start date is today from Formatter, and the end date is the last day of the
            // current year, made by appending -12-31 to Formatter.getYear().
            otherParams.put(Formatter.getCurrentYearMonthDay());
            otherParams.put(Formatter.getYear() + "-12-31");

            // The company, owner name and ID card are repeated here as separate positional slots,
            // apart from the earlier copies.
            otherParams.put(linkOrga);
            otherParams.put(ownerName);
            otherParams.put(identityCard);

            otherParams.put(carno);
            // This empty string fills a slot so that the two entries after it keep their
            // positions.
            otherParams.put("");

            otherParams.put(ownerName);
            otherParams.put(Formatter.getCurrentYearMonthDay());

            // Key/value pairs for the contract, 18 objects in all, each a JSON object with key and
            // value. Unlike otherParams, their order does not identify them.
            JSONArray contractParams = new JSONArray();
            JSONObject object1 = new JSONObject();
            object1.put("key", "center_code");
            // center_code comes from belongToCenter, a field not read anywhere else in this
            // method.
            object1.put("value", FastJsonUtil.toString(userInfo, "belongToCenter"));
            contractParams.put(object1);

            JSONObject object3 = new JSONObject();
            object3.put("key", "car_no");
            object3.put("value", carno);
            contractParams.put(object3);

            JSONObject object6 = new JSONObject();
            object6.put("key", "car_phone");
            object6.put("value", ownerLink);
            contractParams.put(object6);

            JSONObject object9 = new JSONObject();
            object9.put("key", "car_name");
            object9.put("value", ownerName);
            contractParams.put(object9);

            JSONObject object12 = new JSONObject();
            object12.put("key", "car_type");
            object12.put("value", vehicleModelCode);
            contractParams.put(object12);

            JSONObject object15 = new JSONObject();
            object15.put("key", "car_width");
            // car_width takes the cached length field, not vehicleSize, which goes to car_size.
            object15.put("value", FastJsonUtil.toString(userInfo, "length"));
            contractParams.put(object15);

            JSONObject object18 = new JSONObject();
            object18.put("key", "car_load");
            object18.put("value", normCapacity);
            contractParams.put(object18);

            JSONObject object21 = new JSONObject();
            object21.put("key", "user_name");
            object21.put("value", skrxm);
            contractParams.put(object21);

            JSONObject object24 = new JSONObject();
            object24.put("key", "user_card");
            object24.put("value", skrIdentityCard);
            contractParams.put(object24);

            JSONObject object27 = new JSONObject();
            object27.put("key", "bank_car_no");
            object27.put("value", bankCardNum);
            contractParams.put(object27);

            JSONObject object30 = new JSONObject();
            object30.put("key", "back_name");
            object30.put("value", skBank);
            contractParams.put(object30);

            JSONObject object33 = new JSONObject();
            object33.put("key", "user_bank_phone");
            object33.put("value", skrTel);
            contractParams.put(object33);

            JSONObject object36 = new JSONObject();
            object36.put("key", "car_user_card");
            // Reads identityCard from the cache again; it is the same value as the identityCard
            // variable above.
            object36.put("value", FastJsonUtil.toString(userInfo, "identityCard"));
            contractParams.put(object36);

            JSONObject object39 = new JSONObject();
            object39.put("key", "car_size");
            object39.put("value", vehicleSize);
            contractParams.put(object39);

            JSONObject object42 = new JSONObject();
            object42.put("key", "car_engine_no");
            object42.put("value", engineNo);
            contractParams.put(object42);

            JSONObject object45 = new JSONObject();
            object45.put("key", "vin_no");
            object45.put("value", carFrameNo);
            contractParams.put(object45);

            JSONObject object48 = new JSONObject();
            object48.put("key", "comp");
            object48.put("value", linkOrga);
            contractParams.put(object48);

            JSONObject object51 = new JSONObject();
            object51.put("key", "agreement_file_name");
            object51.put("value", fileName);
            contractParams.put(object51);

            // Joins the same eight arguments passed to doSign with pipe characters, in the same
            // order. The result is only logged and sent to signLog, not to doSign.
            StringBuffer buffer = new StringBuffer();
            //甲方组织机构代码证
            buffer.append("BBCCDD20200116140000" + "|");
            //乙方组织机构代码证
            buffer.append("AABBCC20200116135900" + "|");
            //甲方名称
            buffer.append(ownerName + "|");
            //代表
            buffer.append(identityCard + "|");
            //联系电话
            buffer.append(ownerLink + "|");
            //乙方名称
            buffer.append(ownerName + "|");
            buffer.append(otherParams.toString() + "|");
            buffer.append(contractParams.toString());
            Logger.d(buffer.toString());
            // The log request is queued before doSign, and its response is ignored, so it is sent
            // whatever happens during signing.
            signLog(buffer.toString());
            // Hands the two fixed codes, owner fields and both JSON arrays to the signing service,
            // in the order the buffer above records.
            HaierSignaturesService.doSign(getMActivity(),
                    "BBCCDD20200116140000", "AABBCC20200116135900", ownerName, identityCard, ownerLink, ownerName,
                    otherParams.toString(), contractParams.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the barcode scan. For 2222, identity authentication returning 2222 closes home,
        // and returning 1111 reloads driver info. Other combinations do nothing.
        if (requestCode == 1000) {
            if (null != data) {
                String barcode = data.getStringExtra("barCode");
                // An empty or missing barCode extra skips the order lookup.
                if (!TextUtils.isEmpty(barcode))
                    getOrder(barcode);
            }
        } else if (requestCode == 2222 && resultCode == 2222) {
            finish();
        } else if (requestCode == 2222 && resultCode == 1111) {
            getHomeData();
        }
    }

    /**
     * Looks up uncompleted orders (completeFlag 0) matching the scanned barcode, first page of 20.
     * Exactly one match is needed for a quick sign, and the other filters are sent empty.
     */
    private void getOrder(final String code) {
        JSONObject params = new JSONObject();
        try {
            params.put("token", SharedPreferencesUtils.getToken(this));
            params.put("accountId", SharedPreferencesUtils
                    .getUserId(this));
            params.put("completeFlag", 0);
            params.put("pageSize", 20);
            params.put("currPage", 1);
            params.put("bstkd", "");
            params.put("tknum", "");
            params.put("peiche", "");
            params.put("checkCode", "");
            params.put("qxNo", "");
            params.put("barCode", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("未完成订单列表参数", params.toString());

        String string = "https://app.driver-platform.example/liip/rest/secondary/order/getSecondaryOrderList";

        RequestQueue requestQueue = VolleyUtil.getInstance(this);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(string,
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        LogUtils.i("未完成订单列表", response.toString());
                        try {
                            if (response.getBoolean("success")) {

                                // The order list is read from result through the project's Gson
                                // helper.
                                OrderNewListModel model = Gson2Json.getBean(response.getJSONObject("result").toString(), OrderNewListModel.class);
                                List<OrderDetailsListModel> si = new ArrayList<OrderDetailsListModel>();
                                si = model.getList();

                                // More than one match cannot be quick-signed, and none means no
                                // order. One match goes through these checks in order: jsFlag "1"
                                // opens the refuse dialog, ljFlag "1" opens the intercept dialog,
                                // fwAdd1 "1" starts the service-item check, and otherwise gotoSign
                                // runs.
                                if (si.size() > 1) {
                                    Toast.makeText(HomeNActivity.this
                                                    .getApplicationContext(), "该订单无法快签，请到订单列表中签收！", Toast.LENGTH_LONG).show();
                                } else if (si.size() == 0) {
                                    Toast.makeText(HomeNActivity.this, "无此订单", Toast.LENGTH_SHORT).show();
                                } else {
                                    if ("1".equals(si.get(0).getJsFlag())) {
                                        showRefuseDialog(si.get(0), 1);
                                    } else {
                                        if ("1".equals(si.get(0).getLjFlag())) {
                                            showHoldUpDialog(si.get(0), 1);
                                        } else {
                                            // 验证服务规范

                                            if ("1".equals(si.get(0).getFwAdd1())) {
                                                ServiceItemManager manager = new ServiceItemManager(HomeNActivity.this, si.get(0));
                                                manager.parseFwCompleteFlag();
                                            } else {
                                                gotoSign(si.get(0));
                                            }
                                        }
                                    }
                                }
                            } else
                                Toast.makeText(HomeNActivity.this, response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("司机为完成订单列表", error.toString());
                // Timeouts are recognised by the class name appearing in the error's string. Every
                // other error gets the generic server failure toast.
                if (error.toString().contains("TimeoutError")) {
                    Toast.makeText(HomeNActivity.this, "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HomeNActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Offline, no request is made and the driver sees a toast.
        if (Utils.isOnline(this))
            requestQueue.add(jsonRequest);
        else
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shown when the order has jsFlag "1". Confirming continues with the remaining checks
     * (intercept, then service items, then sign) without checking jsFlag again. Cancelling just
     * closes the dialog. tag is only passed on to showHoldUpDialog.
     */
    private void showRefuseDialog(OrderDetailsListModel model, int tag) {
        RefuseSignDialog refuseSignDialog = new RefuseSignDialog(
                HomeNActivity.this, R.style.dialog, model, this);
        refuseSignDialog.show();
        // The listener is set after show, which relies on the dialog calling it only on a later
        // button press.
        refuseSignDialog
                .setClicklistener(new RefuseSignDialog.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        refuseSignDialog.dismiss();
                        if ("1".equals(model.getLjFlag())) {
                            showHoldUpDialog(model, tag);
                        } else {
                            if ("1".equals(model.getFwAdd1())) {
                                ServiceItemManager manager = new ServiceItemManager(HomeNActivity.this, model);
                                manager.parseFwCompleteFlag();
                            } else {
                                gotoSign(model);
                            }
                        }
                    }

                    @Override
                    public void doCancel() {
                        refuseSignDialog.dismiss();
                    }
                });
    }

    /**
     * Shown when ljFlag is "1". Confirming goes on to the service-item check or straight to
     * signing, and cancelling ends the flow.
     */
    private void showHoldUpDialog(OrderDetailsListModel model, int tag) {
        InterceptedDialog interceptedDialog = new InterceptedDialog(HomeNActivity.this, R.style.dialog, model, this);
        interceptedDialog.show();
        interceptedDialog.setClicklistener(new InterceptedDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                interceptedDialog.dismiss();
                // 验证服务规范

                if ("1".equals(model.getFwAdd1())) {
                    ServiceItemManager manager = new ServiceItemManager(HomeNActivity.this, model);
                    manager.parseFwCompleteFlag();
                } else {
                    gotoSign(model);
                }
            }

            @Override
            public void doCancel() {
                interceptedDialog.dismiss();
            }
        });
    }

    /**
     * Picks the sign screen by order type. 16 or 17 opens the single-detail screen. 15 depends on
     * jshFlag: ESBC opens the scan list and ESFN the check-code screen. Any other type opens the
     * check-code screen. Example: type "15" with jshFlag "XX" opens nothing.
     */
    private void gotoSign(OrderDetailsListModel model) {
        if ("16".equals(model.getOrderType()) || "17".equals(model.getOrderType())) {
            Intent jumpIntent = new Intent();
            jumpIntent.setClass(HomeNActivity.this, CASingleDetailActivity.class);
            // putExtra here only compiles if the order model is Serializable or Parcelable.
            jumpIntent.putExtra("order", model);
            startActivity(jumpIntent);
        } else if ("15".equals(model.getOrderType())) {
            if ("ESBC".equals(model.getJshFlag())) {
                Intent jumpIntent = new Intent();
                jumpIntent.setClass(HomeNActivity.this, JSHScanListActivity.class);
                jumpIntent.putExtra("order", model);
                startActivity(jumpIntent);
            } else if ("ESFN".equals(model.getJshFlag())) {
                Intent jumpIntent = new Intent();
                jumpIntent.setClass(HomeNActivity.this, CheckCodeSignActivity.class);
                jumpIntent.putExtra("order", model);
                startActivity(jumpIntent);
            }

        } else {
            Intent jumpIntent = new Intent();
            jumpIntent.setClass(HomeNActivity.this, CheckCodeSignActivity.class);
            jumpIntent.putExtra("order", model);
            startActivity(jumpIntent);
        }
    }

    /**
     * Stores the server's app URL under base_url on success. On failure it stores an empty string,
     * so an older value does not linger. onResume runs it on every return to this screen.
     */
    private void getHomeUrl() {
        new RrsHttp("https://app.driver-platform.example/liip/rest/secondary/account/getLiipAppUrl")
                .setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .body()
                .perform(new NormalCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            String appUrl = FastJsonUtil.toString(response.succeed(), "url");
                            SharedPrefsUtil.getInstance().putString("base_url", appUrl);
                        } else {
                            SharedPrefsUtil.getInstance().putString("base_url", "");
                        }
                    }
                });
    }

    /**
     * Loads the driver's profile. The raw JSON is cached under the user id for pact, the header
     * fields and rating are filled, plate, service phone and insurance info are stored, and the
     * JSON decides whether authentication or face screens open.
     */
    private void getHomeData() {

        new RrsHttp("https://app.driver-platform.example/liip/rest/secondary/account/getDriverInfo")
                .setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(this))
                .addParam("accountId", SharedPreferencesUtils.getUserId(this))
                .body()
                .perform(new NormalCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        Logger.d("...............  return  ==  " + response.succeed());
                        // The cache key is the user id itself, which pact reads back with the same
                        // id.
                        SharedPrefsUtil.getInstance().putString(SharedPreferencesUtils.getUserId(getMActivity()), response.succeed());
                        String name = FastJsonUtil.toString(response.succeed(), "userName");
                        home_n_driver_name_tv.setText(name);
                        String carNo = FastJsonUtil.toString(response.succeed(), "carno");
                        home_n_v_tv.setText(carNo);
                        // plateNum is kept for the plate scan screen opened from the head image or
                        // star layout.
                        plateNum = carNo;
                        strStar = FastJsonUtil.toString(response.succeed(), "star");
                        // An empty star value shows 0, and "4.5" shows 4.5 stars.
                        home_n_rating.setRating(TextUtils.isEmpty(strStar) ? 0 : Float.parseFloat(strStar));
                        SharedPreferencesUtils.setCarNo(getApplicationContext(), carNo);
                        SharedPreferencesUtils.setServiceTel(getApplicationContext(), FastJsonUtil.toString(response.succeed(), "serviceTel"));
                        SharedPreferencesUtils.setBaoxian(getApplicationContext(), FastJsonUtil.toString(response.succeed(), "insurInfo"));
                        isShowAuthentPage = FastJsonUtil.toString(response.succeed(), "isShowAuthentPage");
                        erMessage = FastJsonUtil.toString(response.succeed(), "erMessage");
                        // "3" opens the permission error screen with NEW_TASK and CLEAR_TASK,
                        // which clears the existing task, this home screen included.
                        if ("3".equals(isShowAuthentPage)) {
                            Intent faceIntent = new Intent(HomeNActivity.this, PermissionErrorActivity.class);
                            faceIntent.putExtra("erMessage", erMessage);
                            faceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivityForResult(faceIntent, 3333);
                        }
                        vehicleDriverModel = (VehicleDriverModel) FastJsonUtil.toBean(response.succeed(), "authentInfo",
                                VehicleDriverModel.class);
                        // "1" or "2" opens identity authentication with request code 2222.
                        // onActivityResult then finishes home or reloads this data, depending on
                        // the result code.
                        if ("1".equals(isShowAuthentPage) || "2".equals(isShowAuthentPage)) {
                            Intent Inten = new Intent(HomeNActivity.this, IdentityAuthenticationActivity.class);
                            Inten.putExtra("vehicleDriverModel", vehicleDriverModel);
                            Inten.putExtra("isShowAuthentPage", isShowAuthentPage);
                            Inten.putExtra("erMessage", erMessage);
                            startActivityForResult(Inten, 2222);
                        }

                        // Face checks run whatever the authentication branch did. A match flag of
                        // 1 with a collect flag of 0 opens face capture. Both at 1, and no local
                        // face-match record yet, opens liveness. The SDK is configured first each
                        // time.
                        String faceMatchFlag = FastJsonUtil.toString(response.succeed(), "faceMatchFlag");
                        String faceCollectFlag = FastJsonUtil.toString(response.succeed(), "faceCollectFlag");
                        if ("1".equals(faceMatchFlag) && "0".equals(faceCollectFlag)) {
                            setFaceConfig();
                            Intent faceIntent = new Intent(HomeNActivity.this, HomeFaceDetectActivity.class);
                            startActivity(faceIntent);
                        }
                        if (!SharedPreferencesUtils.getFaceMatch(HomeNActivity.this) && "1".equals(faceMatchFlag)
                                && "1".equals(faceCollectFlag)) {
                            setFaceConfig();
                            Intent faceIntent = new Intent(HomeNActivity.this, HomeFaceLivenessActivity.class);
                            startActivity(faceIntent);
                        }

                    }
                });
    }

    /**
     * Reads a static version JSON. The body is null, so Volley sends GET. When the server's
     * version code is higher than the installed one, the update dialog is built.
     */
    private void checkVersion() {

        String url = "https://static.driver-platform.example:9001/rrs_static/package/liip/android/liip_driver_version.json";

        RequestQueue mRequestQueue = VolleyUtil.getInstance(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                LogUtils.i("版本更新", response.toString());
                try {

                    int localVerion = ApkUtils.getVersionCode(getApplicationContext());

                    // Integer comparison: a server version of 57 against a local 56 shows the
                    // dialog, and equal or lower does nothing.
                    if (response.getInt("version") > localVerion) {
                        VersionInfo data = new VersionInfo();
                        data.setDownloadUrl(response.getString("url"));
                        data.setEnforce(response.getInt("enforce"));
                        data.setVersionDesc(response.getString("content"));
                        data.setVersionName(response.getString("name"));
                        data.setVersionSize(response.getString("size"));

                        showVersionDialog(data);

                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("版本更新", error.toString());
            }
        });
        // Offline, the version check is skipped for this launch and a toast is shown.
        if (Utils.isOnline(getApplicationContext()))
            mRequestQueue.add(jsonObjectRequest);
        else
            Toast.makeText(getApplicationContext(), "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancel follows the enforce flag. 1 finishes the home screen, which forces the update, and 0
     * just closes the dialog. Any other value leaves the dialog open. Download progress reaches
     * the dialog through MSG_UPDATE_ON.
     */
    private void showVersionDialog(final VersionInfo versionInfo) {
        versionDialog = new VersionDialog(this, R.style.dialog, versionInfo);
        versionDialog.show();
        versionDialog
                .setClicklistener(new VersionDialog.ClickListenerInterface() {

                    @Override
                    public void doCancel() {
                        switch (versionInfo.getEnforce()) {
                            case 1:
                                finish();
                                break;
                            case 0:
                                versionDialog.dismiss();
                                break;
                        }
                    }
                });
    }

    /**
     * 查询待抢订单数、未完成订单数
     */
    private void getStatisticsInfo() {
        JSONObject params = new JSONObject();
        try {
            params.put("token", SharedPreferencesUtils.getToken(this));
            params.put("accountId", SharedPreferencesUtils.getUserId(this));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        String url = "https://app.driver-platform.example/liip/rest/secondary/order/getStatisticsInfo";

        RequestQueue mRequestQueue = VolleyUtil.getInstance(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        LogUtils.i("待抢订单数，未完成订单数，差评数", response.toString());
                        try {
                            if (response.getBoolean("success")) {
                                JSONObject result = response.getJSONObject("result");
                                String qds = result.getString("value1");
                                String dds = result.getString("value2");
                                // org.json returns the string "null" for a JSON null, so that text
                                // is tested to skip the badge. An earlier badge then keeps its
                                // last count.
                                if (!"null".equals(qds)) {
                                    qiangdan.setBadgeGravity(Gravity.RIGHT
                                            | Gravity.TOP);
                                    // The badge is placed at the top right of its tile, with a
                                    // 20-pixel right margin and a red background.
                                    qiangdan.setBadgeMargin(0, 0, 20, 0);
                                    qiangdan.setTargetView(home_n_qd_tv);
                                    qiangdan.setBadgeCount(Integer.parseInt(qds));
                                    qiangdan.setBackground(12, Color.parseColor("#f52b2b"));
                                }
                                if (!"null".equals(dds)) {
                                    daiban.setBadgeGravity(Gravity.RIGHT
                                            | Gravity.TOP);
                                    daiban.setBadgeMargin(0, 0, 20, 0);
                                    daiban.setTargetView(home_n_dd_tv);
                                    daiban.setBadgeCount(Integer.parseInt(dds));
                                    daiban.setBackground(12, Color.parseColor("#f52b2b"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.e("待抢订单数，未完成订单数，差评数", error.toString());
                    }
                });

        // Queued without the online check used elsewhere. A failure is only logged, and the badges
        // keep their old counts.
        mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches the training system's account id using the stored phone number. A non-empty value is
     * saved under schoolid and the school screen opens. An empty value shows the server's message,
     * and a failed call shows the failure text.
     */
    private void getSchoolId() {
        new RrsHttp("https://app.driver-platform.example/liip/rest/secondary/account/getPXSystemAccountId")
                .setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(this))
                .addParam("telNo", SharedPreferencesUtils.getPhoneNum(this))
                .body()
                .perform(new LoadingCallback<String>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            String appUrl = FastJsonUtil.toString(response.succeed(), "value");
                            if (TextUtils.isEmpty(appUrl)) {
                                ToastUtil.show(FastJsonUtil.toString(response.succeed(), "message"));
                            } else {
                                SharedPrefsUtil.getInstance().putString("schoolid", appUrl);
                                startActivity(new Intent(getMActivity(), SchoolActivity.class));
                            }
                        } else {
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        // onResume refreshes every time home comes back to the front: badges, base URL and the
        // unread dot.
        super.onResume();

        getStatisticsInfo();
        getHomeUrl();

        // Any stored message for this user with add1 "1" counts as unread. The scan stops at the
        // first one, and an empty list hides the dot.
        MessageDao dao = new MessageDao(this);
        List<Msg> msgs = dao
                .queryMsg(SharedPreferencesUtils.getUserId(this));
        boolean isHasUnread = false;
        for (int i = 0; i < msgs.size(); i++) {
            if ("1"
                    .equals(msgs.get(i).getAdd1())) {
                isHasUnread = true;
                break;
            }
        }
        if (isHasUnread)
            home_n_unread_img.setVisibility(View.VISIBLE);
        else
            home_n_unread_img.setVisibility(View.GONE);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver never outlives this activity.
        unregisterReceiver(receiver);
    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A second back press within 2000 ms exits. Pressing at t and again at t+1500 finishes;
        // pressing again at t+2500 shows the toast again and resets the time. The key is consumed
        // either way.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ActivityCompat.finishAfterTransition(this);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The login action re-registers push, reloads the profile and restarts the GPS service
        // only if it is not already running. Other intents are ignored.
        if (intent != null) {
            String action = intent.getAction();
            if ("login".equals(action)) {
                initJPush();

                getHomeData();
                // 开启GPS服务
                if (!Utils.isServiceRunning(this,
                        "com.galdarix.liip.driver.service.GpsService")) {
                    startService(new Intent(this, GpsService.class));
                }
            }
        }
    }

    /**
     * Push is resumed only if it was stopped and the logged-in flag is set. The alias is then set
     * to the user id through mHandler, so retries use the same path.
     */
    private void initJPush() {
        if (JPushInterface.isPushStopped(getApplicationContext()) && SharedPreferencesUtils.getLoading(getApplicationContext()))
            JPushInterface.resumePush(getApplicationContext());

        LogUtils.i("JPush设备id", JPushInterface.getRegistrationID(this));
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS,
                SharedPreferencesUtils.getUserId(getApplicationContext())));
    }

    /**
     * Alias result handler. 0 logs success. 6002 is a timeout and, when online, re-sends
     * MSG_SET_ALIAS with the same alias after 60 seconds, repeating until success or the device
     * goes offline. Other codes are only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    // 延迟 60 秒来调用 Handler 设置别名
                    if (Utils.isOnline(getApplicationContext()))
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(
                                HomeNActivity.MSG_SET_ALIAS, alias), 1000 * 60);
                    else
                        Log.i(TAG, "No network");
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }

        }

    };

    /**
     * Same retry pattern as the alias callback, but the 60-second retry re-sends MSG_SET_TAGS
     * carrying the tag set.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);

                    if (Utils.isOnline(getApplicationContext()))
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(
                                HomeNActivity.MSG_SET_TAGS, tags), 1000 * 60);
                    else
                        Log.i(TAG, "No network");
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }

        }

    };

    /**
     * Created as a field, so it binds to the main thread's looper. Push calls, retries and dialog
     * updates therefore all run on the UI thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    // 调用 JPush 接口来设置别名,或者调用 JPush 接口来设置标签
                    JPushInterface.setAlias(getApplicationContext(),
                            (String) msg.obj, mAliasCallback);

                    break;
                case MSG_SET_TAGS:
                    Log.d(TAG, "Set tags in handler.");
                    // The tag set arrives as msg.obj from the tags callback's retry, so the cast
                    // is to Set<String>.
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            null, (Set<String>) msg.obj, mTagsCallback);

                    break;
                case MSG_UPDATE_ON:
                    // The null check covers progress broadcasts that arrive when no update dialog
                    // has been created.
                    if (versionDialog != null) {
                        versionDialog.isLoading = true;
                        versionDialog.mProgressBar.setProgress((Integer) msg.obj);
                    }
                    break;
                case MSG_UPDATE_OFF:
                    finish();
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Turns the update broadcasts into mHandler messages. Progress defaults to 0 when the extra is
     * missing. The logout action finishes this screen directly.
     */
    private class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("update_on".equals(intent.getAction())) {
                Message msg = new Message();
                msg.obj = intent.getIntExtra("progress", 0);
                msg.what = MSG_UPDATE_ON;
                mHandler.sendMessage(msg);

            } else if ("update_off".equals(intent.getAction())) {
                Message msg = new Message();
                msg.what = MSG_UPDATE_OFF;
                mHandler.sendMessage(msg);
            } else if ("com.liip.driver.logout".equals(intent.getAction())) {
                finish();
            }
        }

    }

    /**
     * Asks whether to show the popup ad. Only a successful response with a bean and a non-empty
     * result opens the dialog; anything else shows nothing.
     */
    private void switchAd() {
        new RrsHttp("https://app.driver-platform.example/liip/rest/secondary/meta/getPopupADSwitch")
                .setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .body()
                .perform(new NormalCallback<AdvBean>() {
                    @Override
                    public void onResponse(SimpleResponse<AdvBean, String> response) {
                        if (response.isSucceed()) {
                            AdvBean advBean = response.succeed();
                            if (advBean == null)
                                return;
                            if (TextUtils.isEmpty(advBean.getResult()))
                                return;
                            setAdDialog(advBean);
                        }
                    }
                });
    }

    /**
     * Reports what the driver did with the popup: "2" from the close button, "1" from the timer
     * button. The response is ignored.
     */
    private void adSet(String adId, String operateType) {
        new RrsHttp("https://app.driver-platform.example/liip/rest/secondary/meta/savePopupADOperate")
                .setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("adId", adId)
                .addParam("operateType", operateType)
                .body()
                .perform(new NormalCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {

                    }
                });
    }

    /**
     * Builds the ad dialog from a one-item list. The result sets the type and countdown sets the
     * timer. Tapping the image opens imgUrl in the web view only when it is non-empty.
     */
    public void setAdDialog(final AdvBean advBean) {
        List<AdvBean> imgUrls = new ArrayList<>();
        imgUrls.add(advBean);
        AdDialog.getInstance(getMActivity())
                .setType(advBean.getResult())
                .setTime(advBean.getCountdown())
                .setOnImageClickListener(new AdDialog.OnImageClickListener() {
                    @Override
                    public void onImageClick(int currentItem) {
                        String url = advBean.getImgUrl();
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(getMActivity(), WebViewActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    }
                })
                .setOnCloseClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//点击不再显示
                        adSet(advBean.getAdId(), "2");

                    }
                })
                .setOnTimeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//1.点击看一眼  2.关闭弹窗
                        adSet(advBean.getAdId(), "1");

                    }
                })
                .initView(imgUrls);
    }

    /**
     * Sends the pipe-joined signing parameters with an empty returnInfo. The response is ignored.
     */
    public void signLog(String params) {
        new RrsHttp("https://app.driver-platform.example/liip/rest/secondary/order/saveJMCContractSignLog")
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("params", params)
                .addParam("returnInfo", "")
                .body()
                .perform(new NormalCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {

                    }
                });
    }

    /**
     * Queries every launcher activity and takes the first whose package matches. The returned
     * intent targets that activity with NEW_TASK and RESET_TASK_IF_NEEDED, and it is null when the
     * package has no launcher entry.
     */
    private static Intent getAppOpenIntentByPackageName(Context context, String packageName) {
        //Activity完整名
        String mainAct = null;
        //根据包名寻找
        PackageManager pkgMag = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> list = pkgMag.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = list.get(i);
            if (info.activityInfo.packageName.equals(packageName)) {
                mainAct = info.activityInfo.name;
                break;
            }
        }
        if (TextUtils.isEmpty(mainAct)) {
            return null;
        }
        intent.setComponent(new ComponentName(packageName, mainAct));
        return intent;
    }

    /**
     * An empty name returns false. getApplicationInfo throws NameNotFoundException for an absent
     * package. GET_UNINSTALLED_PACKAGES also finds apps that were uninstalled but kept their data
     * directory.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Initializes the face SDK and sets its detection thresholds before a face screen starts. Both
     * face branches of getHomeData call it each time.
     */
    private void setFaceConfig() {
        // 获取支持的活体动作

        List<LivenessTypeEnum> livenessList = new ArrayList<>();

        livenessList.clear();
        // The liveness list holds exactly one action, taken from LivenessTypeEnum.randomEnum() on
        // each call.
        livenessList.add(LivenessTypeEnum.randomEnum());

        String FACE_LICENSE_NAME = "idl-license.face-android";

        //请改成自己的appId
        String FACE_APP_ID = "YOUR_FACE_LICENSE_ID";
        FaceSDKManager.getInstance().initialize(this, FACE_APP_ID, FACE_LICENSE_NAME);

        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(livenessList);
        config.setLivenessRandom(false);
        config.setBlurnessValue(0.5f);
        config.setBrightnessValue(40.0f);
        config.setCropFaceValue(400);
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6f);
        config.setOcclusionValue(0.5f);
        config.setCheckFaceQuality(true);
        config.setFaceDecodeNumberOfThreads(2);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

}
