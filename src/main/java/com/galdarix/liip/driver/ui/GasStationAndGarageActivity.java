/*
 * Shows nearby points of interest of one category on an AMap map, and a radio group with a sliding
 * cursor switches between two categories. onCreate sets up the map and views through init and
 * setUpMap, then starts an asynchronous search around the coordinates stored in
 * SharedPreferencesUtils. onPoiSearched replaces poiItems, redraws the markers through PoiOverlay,
 * and draws the search circle and the user's own marker. Tapping a marker stores its index in
 * currIndex and fills the info panel. The go button's startURI reads that same index to hand the
 * point to the external map app, or to a browser page when the app is absent. search needs aMap,
 * so init must run before it.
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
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
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.overlay.PoiOverlay;

import java.util.ArrayList;
import java.util.List;

public class GasStationAndGarageActivity extends MyBaseActivity implements View.OnClickListener, AMap.OnMarkerClickListener, RadioGroup.OnCheckedChangeListener, PoiSearch.OnPoiSearchListener {


	private ImageButton back_btn;
	private MapView mapView;
	private RadioGroup mRadioGroup;
	private ImageView cursor_img;
	private RelativeLayout bottom_layout;
	private TextView title;
	private TextView addr;
	private TextView phone;
	private ImageButton go_to_btn;
	/**
	 * Index of the tab the cursor sits over; the next slide animation starts from this slot.
	 */
	private int currentBlockIndex = 0;
	/**
	 * Number of tabs; the screen width is split into this many equal cursor slots.
	 */
	private int blockCount = 2;
	private AMap aMap;
	/**
	 * The last query sent; onPoiSearched ignores any result whose query does not equal it.
	 */
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索
	private PoiResult poiResult; // poi返回的结果
	private PoiOverlay poiOverlay;// poi图层
	private ProgressDialog progDialog = null;// 搜索时进度条
	private int currentPage = 0;// 当前页面，从0开始计数
	/**
	 * Each accepted search replaces the whole list, and marker indexes from poiOverlay point into
	 * it, so both must come from the same result.
	 */
	private List<PoiItem> poiItems = new ArrayList<>();// poi数据


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gas_station_and_garage);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must get onCreate before init calls getMap; the other lifecycle calls are
		// forwarded further down.
		mapView.onCreate(savedInstanceState);

		init();
		// Uses the same type code as the first radio button's case, so the first list matches the
		// cursor's starting slot 0.
		search("", "010100");
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Guard so the map, views and listeners are set up only once.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		mRadioGroup = (RadioGroup) findViewById(R.id.gas_station_and_garage_radiogroup);
		cursor_img = (ImageView) findViewById(R.id.gas_station_and_garage_cursor_img);
		bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
		title = (TextView) findViewById(R.id.location_title_tv);
		addr = (TextView) findViewById(R.id.location_addr_tv);
		phone = (TextView) findViewById(R.id.location_phone_tv);
		go_to_btn = (ImageButton) findViewById(R.id.go_to_img);

		back_btn.setOnClickListener(this);
		go_to_btn.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);

		aMap.setOnMarkerClickListener(this);// 添加点击marker监听事件
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

		// 设置cursor_img的宽度
		cursor_img.getLayoutParams().width = getCursorWidth(blockCount);
	}

	/**
	 * 根据位置动态设置cursor_img动画
	 *
	 */
	public void setCursorToIndex(int index) {
		// Slides from the current slot's x offset to the target's. With a 1080 px screen each slot
		// is 541 px, so moving from tab 0 to tab 1 animates from 0 to 541. setFillAfter keeps the
		// end position, not the layout, so currentBlockIndex must follow each move.
		Animation animation = new TranslateAnimation(currentBlockIndex
				* getCursorWidth(blockCount), getCursorWidth(blockCount)
				* index, 0, 0);
		animation.setFillAfter(true);// 图片停在动画结束位置
		animation.setDuration(250);
		cursor_img.startAnimation(animation);
		// Recorded here so the next call starts where this animation ended.
		currentBlockIndex = index;
	}

	private int getCursorWidth(int widthChunks) {
		// Integer division plus one pixel: 1080 / 2 + 1 = 541, so the slots together cover at
		// least the full width when the division rounds down.
		return getResources().getDisplayMetrics().widthPixels / widthChunks + 1;
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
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

	/**
	 * 使用地图导航
	 *
	 */

	public void startURI() {

		// Both branches read poiItems at currIndex, so a marker from the current result must have
		// been tapped first.
		if (getAppIn()){//检测APP是否安装
			// Builds a view URI from the tapped point's title and coordinates, with this app's
			// label as the calling source.
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("androidamap://viewMap?"
							+ "sourceApplication=" + getApplicationName() + "&"//第三方调用应用名称
							+ "poiname=" + poiItems.get(currIndex).getTitle() + "&"//POI 名称
							+ "lat=" + poiItems.get(currIndex).getLatLonPoint().getLatitude()  + "&"//POI对应的纬度
							+ "lon=" + poiItems.get(currIndex).getLatLonPoint().getLongitude() + "&"//POI 对应的经度
							+ "dev=" + "0"));//dev=1-》表示POI 使用的是高德地图 GPS 点
			// Limiting the intent to that package keeps it from resolving to any other app.
			intent.setPackage("com.autonavi.minimap");
			startActivity(intent);
		}
		else{//APP不存在时，使用浏览器跳转到快速导航
			// Fallback web link built from the same coordinates and title, opened by whatever
			// handles a VIEW of that URL.
			String rul = "http://mo.amap.com/?"
					+ "dev=" + "0" + "&"//dev=1-》表示POI 使用的是高德地图 GPS 点
					+ "q=" + poiItems.get(currIndex).getLatLonPoint().getLatitude() + "," + poiItems.get(currIndex).getLatLonPoint().getLongitude() + "&"//经纬度
					+ "name=" + poiItems.get(currIndex).getTitle();//地址或poi信息
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(rul);
			intent.setData(content_url);
			startActivity(intent);
		}
	}
	/**
	 * 检测高德地图是否安装
	 * boolean类型
	 */
	public boolean getAppIn (){
		PackageInfo packageInfo = null;
		try {
			// A NameNotFoundException leaves packageInfo null, which is reported below as not
			// installed.
			packageInfo = getPackageManager().getPackageInfo("com.autonavi.minimap", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null){
			return false;
		}else{
			return true;
		}
	}
	public String getApplicationName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = getApplicationContext().getPackageManager();
			// The label found here is sent as the source application name in startURI.
			applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName =(String) packageManager.getApplicationLabel(applicationInfo);
		return applicationName;
	}

	// 对RadioGroup进行监听
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab moves the cursor, starts a fresh search for its category and hides the info
		// panel, because the previously tapped marker no longer belongs to the new result.
		switch (checkedId) {
			case R.id.gas_station_rb:
				setCursorToIndex(0);
				search("", "010100");
				bottom_layout.setVisibility(View.GONE);
				break;

			case R.id.garage_rb:
				setCursorToIndex(1);
				search("", "030000");
				bottom_layout.setVisibility(View.GONE);
				break;

			default:
				break;

		}

	}

	/**
	 * 开始进行poi搜索
	 */
	private void search(String keyWord, String typeCode) {
		showProgressDialog();// 显示进度框

		// Map clicks are detached while a search runs.
		aMap.setOnMapClickListener(null);// 进行poi搜索时清除掉地图点击事件
		// Each search starts again from the first page; only this one page of up to 100 items is
		// requested.
		currentPage = 0;
		query = new PoiSearch.Query(keyWord, typeCode, SharedPreferencesUtils.getCity(this));
		query.setPageSize(100);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页

		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		// Searches within 5000 of the stored latitude and longitude, parsed as float here. The
		// circle drawn in onPoiSearched uses the same centre, parsed as double, and the same 5000
		// radius. Stored values that are not numbers make the parse throw before the search
		// starts.
		poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(Float.parseFloat(SharedPreferencesUtils.getLat(this)), Float.parseFloat(SharedPreferencesUtils.getLng(getApplicationContext()))), 5000, true));// 设置周边搜索的中心点以及区域
		poiSearch.searchPOIAsyn();// 异步poi查询
	}


	/**
	 * 显示进度条对话框
	 */
	private void showProgressDialog() {
		// One dialog is reused across searches. It can't be cancelled, so the user waits for
		// onPoiSearched, which dismisses it on every path.
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}

	/**
	 * 隐藏进度条对话框
	 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.go_to_img:
				startURI();
				break;
		}

	}

	/**
	 * 点击marker时显示对应POI的信息
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// The lookup works only because poiOverlay was built from the current poiItems list;
		// startURI reads the stored currIndex later.
		currIndex = poiOverlay.getPoiIndex(marker);
		title.setText(poiItems.get(currIndex).getTitle());
		addr.setText(poiItems.get(currIndex).getSnippet());
		phone.setText(poiItems.get(currIndex).getTel());
		bottom_layout.setVisibility(View.VISIBLE);

		// Returning true marks the marker click as handled here.
		return true;
	}

	private int currIndex;


	/**
	 * POI搜索接口返回结果回调
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Dismissed first so every outcome below, errors included, closes the spinner.
		dissmissProgressDialog();// 隐藏对话框
		// Only code 1000 is treated as success; any other code is appended to the error toast.
		if (rCode == 1000) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Compared with the latest query so a late result from the previously selected tab
				// can't overwrite the current one.
				if (result.getQuery().equals(query)) {// 是否是同一条

					poiResult = result;
					poiItems = poiResult.getPois();// 取得poiitem数据
					List<SuggestionCity> suggestionCities = poiResult
							.getSearchSuggestionCitys();// 返回搜索建议城市信息


					if (poiItems != null && poiItems.size() > 0) {
						// Clears every overlay, including the old circle and location marker,
						// which are drawn again below.
						aMap.clear();// 清理之前的图标
						poiOverlay = new PoiOverlay(aMap, poiItems);
						poiOverlay.removeFromMap();
						poiOverlay.addToMap();
						poiOverlay.zoomToSpan();

						// Translucent circle around the stored position showing the 5000 search
						// radius.
						aMap.addCircle(new CircleOptions()
								.center(new LatLng(Double.parseDouble(SharedPreferencesUtils.getLat(this)), Double.parseDouble(SharedPreferencesUtils.getLng(this))))
								.radius(5000).strokeColor(Color.argb(50, 1, 1, 1))
								.fillColor(Color.argb(50, 1, 1, 1)).strokeWidth(8));//绘制圆形区域，半径单位为米。
						
						// Marks the stored position with the your_location icon.
						aMap.addMarker(new MarkerOptions()
								.position(new LatLng(Double.parseDouble(SharedPreferencesUtils.getLat(this)), Double.parseDouble(SharedPreferencesUtils.getLng(this)))))
								.setIcon(BitmapDescriptorFactory
										.fromBitmap(BitmapFactory.decodeResource(
												getResources(), R.mipmap.your_location)
										));
						
					} else if (suggestionCities != null
							&& suggestionCities.size() > 0) {
						// An empty result that comes with suggested cities is reported as nothing
						// nearby; the map overlays are left as they were.
						Toast toast =Toast.makeText(getApplicationContext(), "附近无结果",Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast((Toast) toast);
						}

					} else {
						Toast toast =Toast.makeText(getApplicationContext(), "无结果",Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast((Toast) toast);
						}
					}
				}
			} else {
				Toast toast =Toast.makeText(getApplicationContext(), "无结果",Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast((Toast) toast);
				}
			}
		} else {
			Toast toast =Toast.makeText(getApplicationContext(), "其他错误" +rCode,Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast((Toast) toast);
			}
		}
	}


	/**
	 * Lookup of a single item is never requested here, so this callback does nothing.
	 */
	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {

	}

}
