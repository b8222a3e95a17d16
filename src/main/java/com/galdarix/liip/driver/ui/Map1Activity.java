/*
 * Shows a driving route for one order on a map and lets the driver act on that order. On creation
 * the screen posts the order's tracking id to a server, takes the first result's coordinates as
 * the destination, and asks the map SDK for driving routes from the stored location (or a picked
 * start) to that point. The returned paths are listed side by side: the selected one is drawn on
 * the map, and its index later feeds turn-by-turn navigation. The order object passed in the
 * intent drives every server call and every branch of the sign-in/pick-up flow. The shared
 * isFinish flag ties those flows to the activity's own lifetime.
 */
package com.galdarix.liip.driver.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.overlay.DrivingRouteOverlay;
import com.galdarix.liip.driver.view.CommonDialog;
import com.galdarix.liip.driver.view.PickUpDialog;
import com.galdarix.liip.driver.view.SignDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图模块
 */
public class Map1Activity extends MyBaseActivity implements INaviInfoCallback, View.OnClickListener {
    /**
     * Used as the drawing surface for all route overlays; setView clears it before drawing.
     */
    private MapView mapView;
    private ProgressDialog mProgressDialog;

    LinearLayout content;
    /**
     * Start point picked by the user; while null, route queries start from the location stored in
     * preferences.
     */
    Tip startTip;
    /**
     * Destination: set from the server coordinates in getDate or from the end-address picker. A
     * null value makes queryPath() stop with a prompt.
     */
    Tip endTip;

    /**
     * Order received through the intent extra "data"; read in onCreate before any listener or
     * request uses it.
     */
    OrderDetailsListModel orderDetailsListModel;

    TextView text_start;
    TextView text_end;

    /**
     * Index of the highlighted path in driveRouteResult, and therefore of the list item coloured
     * as selected. setView resets it to 0 and stratDrive navigates along this path.
     */
    int searchPos;
    /**
     * Last successful drive-route result; stays null until the first asynchronous route search
     * returns at least one path.
     */
    DriveRouteResult driveRouteResult;
    Button sign_btn;

    /**
     * When true, onPause finishes this activity, so the sign flow does not return here. The
     * navigation and address-picking actions set it to false before leaving, so those screens come
     * back to this map.
     */
    boolean isFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        /**
         * 获取传递过来的订单对象
         */
        orderDetailsListModel = (OrderDetailsListModel)getIntent().getExtras().get("data");
        // Non-cancelable, so the user cannot dismiss it while a request is pending; only the
        // Volley response or error callbacks close it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mapView = (MapView) findViewById(R.id.map);
        // The map view must receive onCreate with the saved state before its map is used for
        // overlays.
        mapView.onCreate(savedInstanceState);

        /**
         * 根据不同的订单执行不同的功能
         */
        sign_btn = (Button)findViewById(R.id.map_sign_btn);

        text_start = (TextView)findViewById(R.id.text_start);
        text_end = (TextView)findViewById(R.id.text_end);

        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.map_map_btn).setOnClickListener(this);
        findViewById(R.id.map_msc_btn).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        text_start.setOnClickListener(this);
        text_end.setOnClickListener(this);
        // The listener builds both order dialogs in its constructor from orderDetailsListModel, so
        // it must be created after the intent extra has been read.
        sign_btn.setOnClickListener(new SignOnClickListener());

        content = (LinearLayout)findViewById(R.id.content);

        // Starts the chain: server coordinates, then route search, then setView.
        getDate();
    }

    /**
     * Sets the action button label from the order's flags. lxFlag "3" gives 取件, the other listed
     * values "1", "2" and "4" to "8" give 签收, and any other value keeps the layout text. The
     * second check runs last, so an empty or null zyFlag with orderType "3" overrides the label
     * with 签到 whatever lxFlag is.
     */
    public void initView(){

        /**
         * 显示签收
         */
        if("1".equals(orderDetailsListModel.getLxFlag())){
            sign_btn.setText("签收");
        }else if("2".equals(orderDetailsListModel.getLxFlag())){
            sign_btn.setText("签收");
        }else if("3".equals(orderDetailsListModel.getLxFlag())){
            /**
             * 取件页面显示取件
             */
            sign_btn.setText("取件");
        }else if("4".equals(orderDetailsListModel.getLxFlag())){
            sign_btn.setText("签收");
        }else if("5".equals(orderDetailsListModel.getLxFlag())){
            sign_btn.setText("签收");
        }else if("6".equals(orderDetailsListModel.getLxFlag())){
            sign_btn.setText("签收");
        }else if("7".equals(orderDetailsListModel.getLxFlag())){
            sign_btn.setText("签收");
        }else if("8".equals(orderDetailsListModel.getLxFlag())){
            sign_btn.setText("签收");
        }

        /**
         * 入户签到
         */
        if((null==orderDetailsListModel.getZyFlag()||orderDetailsListModel.getZyFlag().equals(""))&& "3".equals(orderDetailsListModel.getOrderType())){
            sign_btn.setText("签到");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinish is set true only by the sign button, so leaving through any other action keeps
        // this activity alive.
        if(isFinish){finish();}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 返回
             */
            case R.id.back_btn:
                finish();
                break;
            /**
             * 语音通知
             */
            case R.id.map_msc_btn:
                // The voice notice is only sent after the user confirms. Cancelling dismisses the
                // dialog without any request.
                final CommonDialog  dialog = new CommonDialog(this,R.style.dialog,"确定发送语音通知");
                dialog.show();
                dialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        dialog.dismiss();
                        reqSpeechPlatByApp();
                    }
                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }
                });
                break;
            /**
             * 导航
             */
            case R.id.map_map_btn:
               // Navigation returns to this screen, so the flag must be cleared in case a sign
               // click set it earlier.
               isFinish = false;
                // Uses driveRouteResult and searchPos. Before a route has arrived, the exception
                // is caught inside stratDrive and nothing opens.
                stratDrive();
                break;
            /**
             * 结束地址选择
             */
            case R.id.text_end:
                isFinish = false;
                Intent intent = new Intent(Map1Activity.this, InputtipsActivity.class);
                // Request code 101 marks the picked address as the destination in
                // onActivityResult; 100 below marks the start.
                startActivityForResult(intent, 101);
                break;
            /**
             * 出发地址选择
             */
            case R.id.text_start:
                isFinish = false;
                Intent intent1 = new Intent(Map1Activity.this, InputtipsActivity.class);
                startActivityForResult(intent1, 100);
                break;
            case R.id.btn_search:
                // Recomputes routes with the current startTip/endTip; the picked addresses do not
                // trigger this on their own.
                queryPath();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only result code 103 from the picker carries a Tip under the extra "data". Other
            // result codes, such as a back press, leave the current points unchanged. A null
            // intent throws here and is caught, with no change.
            if (requestCode == 100 && resultCode == 103){
                startTip = (Tip) data.getExtras().get("data");
                text_start.setText(startTip.getName());
            }else if (requestCode == 101 && resultCode == 103){
                endTip = (Tip) data.getExtras().get("data");
                text_end.setText(endTip.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 语音平台通知接口
     */
    private void reqSpeechPlatByApp() {
        // If building the JSON fails, the request is still sent with whatever fields were added
        // before the failure.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trackingBillId", orderDetailsListModel.getTrackingBillId());
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(getApplication()));
            jsonObject.put("token", SharedPreferencesUtils.getToken(getApplication()));
            jsonObject.put("deviceUUId", SharedPreferencesUtils.getIMEI(getApplication()));
            jsonObject.put("system", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("请求语音平台接口", "trackingBillId=" + orderDetailsListModel.getTrackingBillId());
        RequestQueue queue = VolleyUtil.getInstance(getApplication());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest("https://app.driver.example/liip/rest/secondary/order/reqSpeechPlatByApp", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Volley delivers callbacks on the main thread, so the dialog and toasts
                        // can be touched here directly.
                        mProgressDialog.cancel();
                        LogUtils.i("请求语音平台接口", response.toString());
                        try {
                            boolean success = response.getBoolean("success");
                            if(success){
                                // On success other screens are told to refresh through this
                                // broadcast action, then the server's result.message is shown as a
                                // toast.
                                sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                                JSONObject object = response.getJSONObject("result");
                                String code = object.getString("message");
                                Toast.makeText(getApplicationContext(), code, Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("请求语音平台接口", error.toString());
                mProgressDialog.cancel();
            }
        });
        // The request is queued and the progress dialog shown only when online; offline, nothing
        // is sent and no dialog appears.
        if (Utils.isOnline(getApplication())) {
            queue.add(jsonObjReq);
            // Showing after adding is fine because the response can only be delivered on this same
            // thread after this method returns.
            mProgressDialog.show();
        } else {
            Toast.makeText(getApplication(), "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 获取经纬度接口
     */
    public void getDate(){
        // Posts the tracking bill id with the stored credentials and expects a result array whose
        // first element holds fhLatitude and fhLongitude.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountId",SharedPreferencesUtils.getUserId(getApplication()));
            jsonObject.put("token",SharedPreferencesUtils.getToken(getApplication()));
            jsonObject.put("trackingBillId",""+orderDetailsListModel.getTrackingBillId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("请求经纬度接口", "trackingBillId=" + orderDetailsListModel.getTrackingBillId());
        RequestQueue queue = VolleyUtil.getInstance(getApplication());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest("https://app.driver.example/liip/rest/secondary/order/getMapNavigationInfoList", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mProgressDialog.cancel();
                        LogUtils.i("请求经纬度接口", response.toString());
                        try {
                            boolean success = response.getBoolean("success");
                            if(success){
                                JSONArray array = response.getJSONArray("result");
                                // An empty result array or missing coordinate fields throw
                                // JSONException, which the catch below reports as no order data.
                                JSONObject object=  array.getJSONObject(0);
                                double fhLatitude = object.getDouble("fhLatitude");
                                double fhLongitude = object.getDouble("fhLongitude");
                                // The server coordinates replace any destination chosen earlier
                                // and immediately start a route search from the current start
                                // point.
                                endTip = new Tip();
                                endTip.setPostion(new LatLonPoint(fhLatitude,fhLongitude));
                                queryPath();
                            }else{
                                Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "无订单数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("请求经纬度接口", error.toString());
                mProgressDialog.cancel();
            }
        });
        if (Utils.isOnline(getApplication())) {
            queue.add(jsonObjReq);
            mProgressDialog.show();
        } else {
            Toast.makeText(getApplication(), "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /** 获取路线
     * @param latitude 终点纬度
     * @param longitude 终点经度
     *
     */
    public void queryPath(double latitude,double longitude){

        // Variant that draws the first returned path straight onto the map without building the
        // selectable route list or storing the result.
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int i) {
                // Failed searches and null results are ignored silently, leaving the map as it
                // was.
                if (i != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPaths() == null) {
                    return;
                }
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                        getApplicationContext(), mapView.getMap(), result.getPaths().get(0),
                        result.getStartPos(),
                        result.getTargetPos(), null);
                drivingRouteOverlay.setIsColorfulline(true);
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
        // The stored latitude and longitude are kept as strings and must parse as doubles here.
        LatLonPoint latLng = new LatLonPoint(Double.parseDouble(SharedPreferencesUtils.getLat(this)),Double.parseDouble(SharedPreferencesUtils.getLng(this)));
        LatLonPoint latLng1 = new LatLonPoint(latitude,longitude);

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(latLng, latLng1);
        // The query uses drive mode 5 with no waypoints or avoid areas; the result arrives later
        // in onDriveRouteSearched.
        routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, 5, null, null, ""));// 第一个参数表示路径规划的起点和终点

    }

    /** 获取路线通过终点
     *
     */
    public void queryPath(){
        // Without a destination no search is started; the user is prompted to enter one.
        if(endTip==null){
            Toast.makeText(getApplication(), "请输入目的地", Toast.LENGTH_LONG).show();
            return;
        }
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int i) {
                if (i != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPaths() == null) {
                    return;
                }
                // Kept for setView and stratDrive. A result with an empty path list is stored but
                // leaves the list and map as they were.
                driveRouteResult = result;
                if(driveRouteResult.getPaths().size()>0){
                    setView();
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
        LatLonPoint latLng = new LatLonPoint(Double.parseDouble(SharedPreferencesUtils.getLat(this)),Double.parseDouble(SharedPreferencesUtils.getLng(this)));
        LatLonPoint startPoint = null;
        // A picked start point wins; otherwise the last stored location is used. The end point
        // always comes from endTip.
        if (startTip!=null) { startPoint = startTip.getPoint();  } else { startPoint = latLng; }
        LatLonPoint endPoint = endTip.getPoint();
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, 5, null, null, ""));// 第一个参数表示路径规划的起点和终点

    }

    /**
     * Rebuilds the route list from driveRouteResult, one item per path in path order, so a child's
     * index in content equals its tag and its path index. The first path is selected and drawn;
     * tapping an item moves the highlight and draws that path.
     */
    public void setView(){
        content.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // Each item gets an equal share of the screen width, and weight 1 also spreads them
        // evenly. For example, 1080 px with 3 paths gives 360 px per item.
        int width1 = width/ driveRouteResult.getPaths().size();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width1, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight=1;
        for(int i=0;i<driveRouteResult.getPaths().size();i++){
            View view =inflater.inflate(R.layout.item_map, null);
            view.setTag(i);
            view.setLayoutParams(params);
            TextView text_1 = (TextView) view.findViewById(R.id.text_1);
            TextView text_2 = (TextView) view.findViewById(R.id.text_2);
            TextView text_3 = (TextView) view.findViewById(R.id.text_3);
            text_1.setText(driveRouteResult.getPaths().get(i).getStrategy());
            // Values above 1000 m are shown in kilometres with one decimal: 12345 / 100.0 =
            // 123.45, rounded to 123, / 10.0 = 12.3, so 12.3公里. Exactly 1000 stays in the metre
            // branch as 1000米.
            if (driveRouteResult.getPaths().get(i).getTollDistance() > 1000){
                double tempCost = Math.round( driveRouteResult.getPaths().get(i).getTollDistance()/100.0)/10.0;
                text_2.setText( tempCost+"公里" );
            }
            else {
                text_2.setText( driveRouteResult.getPaths().get(i).getTollDistance()+"米" );
            }
            text_3.setText( "费用:"+driveRouteResult.getPaths().get(i).getTolls());

            // The first item always starts highlighted and searchPos is reset, so a selection from
            // an earlier list cannot point past the new path count.
            if(i==0){
                searchPos = 0;
                text_1.setTextColor(getResources().getColor(R.color.rrs_color));
                text_2.setTextColor(getResources().getColor(R.color.rrs_color));
                text_3.setTextColor(getResources().getColor(R.color.rrs_color));
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                        getApplicationContext(), mapView.getMap(), driveRouteResult.getPaths().get(0),
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos(), null);
                drivingRouteOverlay.setIsColorfulline(true);
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The tag set when inflating is the path index, and it equals the child
                        // position because content was emptied before the items were added.
                        int index= (int) v.getTag();
                        LinearLayout parent= (LinearLayout) v.getParent();
                        // The previous item is found by searchPos and reset to the normal colour
                        // before the tapped one is highlighted.
                        TextView text_1_old = (TextView) parent.getChildAt(searchPos).findViewById(R.id.text_1);
                        TextView text_2_old = (TextView) parent.getChildAt(searchPos).findViewById(R.id.text_2);
                        TextView text_3_old = (TextView) parent.getChildAt(searchPos).findViewById(R.id.text_3);
                        text_1_old.setTextColor(getResources().getColor(R.color.deep_font_color));
                        text_2_old.setTextColor(getResources().getColor(R.color.deep_font_color));
                        text_3_old.setTextColor(getResources().getColor(R.color.deep_font_color));
                        TextView text_1_new = (TextView) parent.getChildAt(index).findViewById(R.id.text_1);
                        TextView text_2_new = (TextView) parent.getChildAt(index).findViewById(R.id.text_2);
                        TextView text_3_new = (TextView) parent.getChildAt(index).findViewById(R.id.text_3);
                        text_1_new.setTextColor(getResources().getColor(R.color.rrs_color));
                        text_2_new.setTextColor(getResources().getColor(R.color.rrs_color));
                        text_3_new.setTextColor(getResources().getColor(R.color.rrs_color));
                        // 记住当前选中的路线
                        searchPos = index;
                        // The tapped path is drawn on top of the existing map contents; the map is
                        // not cleared here.
                        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                                getApplicationContext(), mapView.getMap(), driveRouteResult.getPaths().get(index),
                                driveRouteResult.getStartPos(),
                                driveRouteResult.getTargetPos(), null);
                        drivingRouteOverlay.setIsColorfulline(true);
                        drivingRouteOverlay.addToMap();
                        drivingRouteOverlay.zoomToSpan();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            content.addView(view);
        }
        // Clears the map before drawing path 0, removing overlays from earlier searches or
        // selections.
        mapView.getMap().clear();
        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                getApplicationContext(), mapView.getMap(), driveRouteResult.getPaths().get(0),
                driveRouteResult.getStartPos(),
                driveRouteResult.getTargetPos(), null);
        drivingRouteOverlay.setIsColorfulline(true);
        drivingRouteOverlay.addToMap();
        drivingRouteOverlay.zoomToSpan();
    }

    /**
     * Starts the SDK's driving navigation page. The route's start and target are the endpoints,
     * and the first polyline point of each step of the selected path is a waypoint. For a path
     * with 4 steps, navigation receives start, 4 waypoints and end.
     */
    public void stratDrive(){
        try {
            Poi s = new Poi("", new LatLng(driveRouteResult.getStartPos().getLatitude(), driveRouteResult.getStartPos().getLongitude()),"");
            List<Poi> l = new ArrayList<Poi>();
            // searchPos selects the path the user highlighted in setView, or path 0 if none was
            // tapped.
            for(DriveStep driveStep:driveRouteResult.getPaths().get(searchPos).getSteps()){
                Poi poi = new Poi("", new LatLng(driveStep.getPolyline().get(0).getLatitude(), driveStep.getPolyline().get(0).getLongitude()),"");
                l.add(poi);
            }
            Poi e = new Poi("", new LatLng(driveRouteResult.getTargetPos().getLatitude(), driveRouteResult.getTargetPos().getLongitude()),"");
            AmapNaviParams p = new AmapNaviParams(s, l, e, AmapNaviType.DRIVER, AmapPageType.NAVI);
            p.setUseInnerVoice(true);
            // This activity is registered as the navigation callback, which is why it implements
            // INaviInfoCallback.
            AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), p, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断当前时间之前还是之后
     */
    public  boolean isToday(String orderTime) {
        // Returns true when the time is empty or unparsable, or when it falls on today's date and
        // the current time is not later than it to the second. For an order time of 09:30:00
        // today: at 09:29:59 the minutes compare 29 < 30, so true. At 09:30:05 the minutes match
        // and 5 > 0 seconds, so false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        if(orderTime == null || "".equals(orderTime)){
            return true;
        }
        /**
         * 把订单时间转换成date
         */
        Date date = null;
        try {
            date = sdf.parse(orderTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
        /**
         * 订单截取时分秒
         */
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(cal.YEAR);
        int month = cal.get(cal.MONTH) + 1;
        int day = cal.get(cal.DATE);
        int hour = cal.get(cal.HOUR_OF_DAY);
        int min = cal.get(cal.MINUTE);
        int seconds = cal.get(cal.SECOND);

        /**
         * 现在的时间截取时分秒
         */
        int Nyear ;
        int Nmonth ;
        int Nday ;
        int Nhour ;
        int Nmin ;
        int Nseconds ;

        Calendar cals = Calendar.getInstance();
        cals.setTime(new Date());
        Nyear = cals.get(cals.YEAR);
        Nmonth = cals.get(cal.MONTH)+1;
        Nday = cals.get(cals.DATE);
        Nhour = cals.get(cals.HOUR_OF_DAY);
        Nmin = cals.get(cals.MINUTE);
        Nseconds = cals.get(cals.SECOND);
        // Any other date, earlier or later than today, returns false and so leads to the warning
        // dialog in the sign flow.
        if(year==Nyear&&month==Nmonth&&day==Nday){
            if(Nhour>=0&&Nhour<hour){
                return true;
            }else if(hour==Nhour){
                if(Nmin>=0&&Nmin<min){
                    return true;
                }else if(min==Nmin){
                    if(Nseconds>seconds){
                        return false;
                    }else{
                        return true;
                    }
                }else{
                    return false;
                }
            }
            else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * The navigation callbacks here take no action, and the two view getters return null, so the
     * navigation page shows no custom views.
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onPointerCaptureChanged(boolean b) {

    }



    /**
     * 签收点击监听
     */
    private class SignOnClickListener implements View.OnClickListener {

        /**
         * Both dialogs are created once per listener, holding the order object that was current
         * when onCreate ran.
         */
        private PickUpDialog mPickUpDialog = null;
        private SignDialog mSignDialog = null;

        public SignOnClickListener() {
            mSignDialog = new SignDialog(Map1Activity.this, R.style.dialog, orderDetailsListModel);
            mPickUpDialog = new PickUpDialog(Map1Activity.this, R.style.dialog, orderDetailsListModel);
        }

        @Override
        public void onClick(View v) {
            // Set before any branch, so even the cancelled-order toast path makes a later onPause
            // close this activity.
            isFinish = true;
            /**
             * 取消订单不可签收
             */
            if("TBST.LOSE.0000".equals(orderDetailsListModel.getOrderstatus())){
                // Orders with this status are rejected before any date or type check.
                Toast.makeText(Map1Activity.this, "此为取消订单，不能做签收操作！", Toast.LENGTH_SHORT).show();
                return;
            }else /**
             * 取件订单
             */
            if("3".equals(orderDetailsListModel.getLxFlag())){
                /**
                 * 判断取件日期是否过期
                 */
                if(orderDetailsListModel.getGyDates() != null && Utils.isBeforeDate(orderDetailsListModel.getGyDates())){
                    // Dates that are before the current date, by Utils.isBeforeDate, ask whether
                    // to reschedule. A null date goes straight to the pick-up dialog.
                    showPickupWarning();
                }else{
                    /**
                     * 取件日期未过期
                     */
                    mPickUpDialog.show();
                }
            }else /** 配送订单 */{

                 // Delivery branch: isToday true means the due time has not passed today, or no
                 // usable time was given.
                 if(isToday(orderDetailsListModel.getGyDates())){

                     if("7".equals(orderDetailsListModel.getLxFlag())){

                         // lxFlag "7" hands over to TakeOverActivity with the peiche and sender
                         // address and closes this screen instead of opening the sign dialog.
                         Intent intent = new Intent(Map1Activity.this,TakeOverActivity.class);
                         intent.putExtra("peiche",orderDetailsListModel.getPeiche());
                         intent.putExtra("addr",orderDetailsListModel.getFhrAdd());
                         startActivity(intent);
                         finish();
                     }else{
                         mSignDialog.show();
                     }
                 }else{
                     /**
                      * 应达日期已过，提示是否继续签收
                      */
                     showWarningDialog();
                 }
            }
        }

        /**
         * 提示取件日期过期提示窗口
         */
        private void showPickupWarning() {
            // Confirming opens PickUpAbnormalActivity with the whole order and closes this map.
            // Declining only dismisses the dialog and leaves the order as it was.
            AlertDialog.Builder builder = new   AlertDialog.Builder(Map1Activity.this);
            builder.setMessage("应取日期为："+orderDetailsListModel.getGyDates()+"，是否改约到当前日期后继续取件？")
                    .setCancelable(true)
                    .setTitle("提示")
                    .setPositiveButton("改约后取件", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Map1Activity.this,PickUpAbnormalActivity.class);
                            intent.putExtra("order", orderDetailsListModel);
                            startActivity(intent);
                            Map1Activity.this.finish();
                        }
                    }).setNegativeButton("不取件", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            Dialog dialog = builder.create();
            dialog.show();
        }


        /**
         * 提示应达日期过期提示窗口
         */
        private void showWarningDialog() {
            // Confirming continues despite the passed date, choosing the next step by orderType
            // rather than lxFlag. Declining only dismisses the dialog.
            AlertDialog.Builder builder = new   AlertDialog.Builder(Map1Activity.this);
            builder.setMessage("应达日期为："+orderDetailsListModel.getGyDates()+"，是否继续签收？")
                    .setCancelable(true)
                    .setTitle("提示")
                    .setPositiveButton("继续签收", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // orderType "4" or "8" uses the pick-up dialog, "14" goes to the
                            // take-over screen, and all others use the sign dialog.
                            if("4".equals(orderDetailsListModel.getOrderType())||"8".equals(orderDetailsListModel.getOrderType())){
                                mPickUpDialog.show();
                            }else
                            	if("14".equals(orderDetailsListModel.getOrderType())){
                            		 Intent intent = new Intent(Map1Activity.this,TakeOverActivity.class);
                                     intent.putExtra("peiche",orderDetailsListModel.getPeiche());
                                     intent.putExtra("addr",orderDetailsListModel.getFhrAdd());
                                     startActivity(intent);
                                     finish();
                            	}else{
                                mSignDialog.show();
                            }
                        }
                    }).setNegativeButton("不签收", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            Dialog dialog = builder.create();
            dialog.show();
        }
    }
}
