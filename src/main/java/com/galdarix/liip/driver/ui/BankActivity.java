/*
 * Shows a map centred on the latitude and longitude stored in SharedPreferencesUtils and searches
 * asynchronously for points of interest of one type code within 5000 m of that point. Results
 * arrive in onPoiSearched, which redraws the map with a PoiOverlay, a 5000 m circle and a marker
 * at the stored point. Tapping a result marker stores it in currentMarker and fills the bottom
 * panel from poiItems. The go-to button then hands that marker to startURI, which opens either the
 * installed map app or a web map page. MapView lifecycle calls are forwarded from the matching
 * activity callbacks.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.overlay.PoiOverlay;

import java.util.ArrayList;
import java.util.List;

public class BankActivity extends MyBaseActivity implements View.OnClickListener,
        AMap.OnMarkerClickListener,PoiSearch.OnPoiSearchListener {
    private MapView mapView;
    private AMap aMap;
    /**
     * Kept so onPoiSearched can drop any result whose query is not this one.
     */
    private PoiSearch.Query query;
    private ProgressDialog progDialog = null;
    private PoiSearch poiSearch;
    private PoiResult poiResult;
    /**
     * Rebuilt on each successful search; onMarkerClick uses it to map a tapped marker back to its
     * index in poiItems.
     */
    private PoiOverlay poiOverlay;
    private int currentPage = 0;
    /**
     * Starts empty and is replaced by the result list of each successful search, so marker indices
     * stay in step with the overlay built from the same list.
     */
    private List<PoiItem> poiItems;

    private ImageButton back_btn;
    private RelativeLayout bottom_layout;
    private TextView title,addr,phone;
    private int currIndex = 0;
    private ImageButton go_to_btn;
    /**
     * Set only by onMarkerClick and read by the go-to button, so navigation uses the last tapped
     * result.
     */
    private Marker currentMarker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        poiItems = new ArrayList<PoiItem>();
        mapView = findViewById(R.id.map);
        // MapView needs its own onCreate before init calls getMap on it.
        mapView.onCreate(savedInstanceState);
        init();
        searchBank();
    }

    private void init() {
        // The null check makes setup run once per activity instance, even if init is called again.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    private void setUpMap() {
        back_btn = findViewById(R.id.back_btn);
        bottom_layout = findViewById(R.id.bottom_layout);
        title = findViewById(R.id.location_title_tv);
        addr =  findViewById(R.id.location_addr_tv);
        phone = findViewById(R.id.location_phone_tv);
        go_to_btn = findViewById(R.id.go_to_img);
        back_btn.setOnClickListener(this);
        go_to_btn.setOnClickListener(this);
        aMap.setOnMarkerClickListener(this);
        // Starts the camera at the stored coordinates, parsed from strings as floats, at zoom
        // level 12.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(Float.parseFloat(SharedPreferencesUtils.getLat(this)),
                        Float.parseFloat(SharedPreferencesUtils.getLng(getApplicationContext()))),
                12f,0,30f)));
    }

    private void searchBank() {
        showProgressDialog();
        aMap.setOnMapClickListener(null);
        // Each new search restarts at page 0, and setPageNum below reads this value.
        currentPage = 0;
        // The keyword is empty, so the type code and the stored city alone select the results.
        query = new PoiSearch.Query("","160100",SharedPreferencesUtils.getCity(this));
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页
        poiSearch = new PoiSearch(this,query);
        poiSearch.setOnPoiSearchListener(this);
        // The 5000 m bound around the stored point matches the radius of the circle drawn in
        // onPoiSearched.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(Float.parseFloat(SharedPreferencesUtils.getLat(this)),
                Float.parseFloat(SharedPreferencesUtils.getLng(getApplicationContext()))),5000,true));
        // Returns at once; the result, or a non-1000 code, is delivered to onPoiSearched, which
        // also dismisses the dialog.
        poiSearch.searchPOIAsyn();
    }

    private void showProgressDialog() {
        // The dialog is created once and reused on later searches.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setMessage("正在搜索");
        VdsAgent.showDialog(progDialog);
    }

    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.go_to_img:
                // Passes the marker from the last onMarkerClick to build the navigation intent.
                startURI(currentMarker);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        dissmissProgressDialog();
        // Only code 1000 is handled as a completed search; any other code is shown in a toast with
        // the code appended, e.g. "其他错误" followed by the number.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {
                // A result for a query other than the current one is ignored without any message.
                if (result.getQuery().equals(query)) {
                    poiResult = result;
                    poiItems = poiResult.getPois();
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();
                    if (poiItems != null && poiItems.size() > 0) {
                        // Clearing first removes the previous overlay, circle and location marker,
                        // so repeated searches do not stack drawings.
                        aMap.clear();
                        poiOverlay = new PoiOverlay(aMap, poiItems);
                        poiOverlay.removeFromMap();
                        poiOverlay.addToMap();
                        // Fits the camera to the bounds of the drawn result markers.
                        poiOverlay.zoomToSpan();

                        // Outlines the searched area; alpha 50 out of 255 keeps the near-black
                        // stroke and fill mostly transparent.
                        aMap.addCircle(new CircleOptions()
                                .center(new LatLng(Double.parseDouble(SharedPreferencesUtils.getLat(this)),
                                        Double.parseDouble(SharedPreferencesUtils.getLng(this))))
                                .radius(5000)
                                .strokeColor(Color.argb(50, 1, 1, 1))
                                .fillColor(Color.argb(50, 1, 1, 1))
                                .strokeWidth(8));
                        // Marks the stored point itself with the your_location icon.
                        aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(SharedPreferencesUtils.getLat(this)),
                                Double.parseDouble(SharedPreferencesUtils.getLng(this))))).setIcon(BitmapDescriptorFactory.fromBitmap(
                                        BitmapFactory.decodeResource(getResources(),R.mipmap.your_location)));
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        VdsAgent.showToast(Toast.makeText(getApplicationContext(), "附近无结果",
                                Toast.LENGTH_SHORT));
                    } else {
                        VdsAgent.showToast(Toast.makeText(getApplicationContext(), "无结果",
                                Toast.LENGTH_SHORT));
                    }
                }
            } else {
                VdsAgent.showToast(Toast.makeText(getApplicationContext(), "无结果",
                        Toast.LENGTH_SHORT));
            }
        } else {
            VdsAgent.showToast(Toast.makeText(getApplicationContext(), "其他错误"
                    + rCode, Toast.LENGTH_SHORT));
        }
    }

    /**
     * Builds one line per city with its name, city code and ad code under a heading, then shows
     * all lines in a single short toast.
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        VdsAgent.showToast(Toast.makeText(getApplicationContext(), infomation, Toast.LENGTH_SHORT));
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        currentMarker = marker;
        // The index is valid for poiItems because the overlay was built from that same list.
        currIndex = poiOverlay.getPoiIndex(marker);
        title.setText(poiItems.get(currIndex).getTitle());
        addr.setText(poiItems.get(currIndex).getSnippet());
        phone.setText(poiItems.get(currIndex).getTel());
        bottom_layout.setVisibility(View.VISIBLE);
        // Returning true marks the click as handled by this listener.
        return true;
    }

    /**
     * If the map app is installed, sends an explicit intent to its package with a viewMap URI
     * built from this app's label and the marker's title, latitude and longitude. Otherwise opens
     * a web map URL with the same position and title, e.g. q=31.2,121.4&name=title.
     */
    public void startURI(Marker marker) {
        if (getAppIn()) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("androidamap://viewMap?sourceApplication="
                            +  getApplicationName() + "&poiname="+ marker.getTitle()
                            +"&lat="+ marker.getPosition().latitude +
                            "&lon="+ marker.getPosition().longitude +
                            "&dev=0"));
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        } else {
            String url = "http://mo.amap.com/?dev=0&q="
                    + marker.getPosition().latitude + ","
                    + marker.getPosition().longitude + "&name="
                    + marker.getTitle();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }



    /**
     * 判断是否安装目标应用
     * @return 是否已安装目标应用
     */
    public boolean getAppIn() {
        PackageInfo packageInfo;
        try {
            // A NameNotFoundException means the package is not installed, so packageInfo stays
            // null and the method returns false.
            packageInfo = getPackageManager().getPackageInfo(
                    "com.autonavi.minimap", 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /*
     *  当前应用名称
     */
    public String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        // Reads the display label that appears as sourceApplication in the navigation URI.
        String applicationName = (String) packageManager
                .getApplicationLabel(applicationInfo);
        return applicationName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView must receive the activity's resume, pause, save and destroy calls to manage its
        // own rendering and state.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
