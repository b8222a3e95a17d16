/*
 * Runs the driver's home screen: a left sliding menu over the main content, an auto-scrolling ad
 * banner read from a cached JSON list, and driver profile, income and order-count badges loaded
 * from the server with Volley. onCreate sets this up in order, registers a receiver for download
 * broadcasts, starts the GPS and sound services, asks for location and storage permissions and
 * checks for a newer app version. onResume refreshes the order counts each time the screen
 * returns. One Handler, messageHandler, carries push alias/tag calls (including delayed retries
 * from the JPush callbacks) and download progress for versionDialog, which checkVersion creates
 * and the receiver updates. A "login" intent delivered to the running activity restarts push,
 * reloads driver info and starts the GPS service if it is not running.
 */
package com.galdarix.liip.driver.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.AdPagerAdapter;
import com.galdarix.liip.driver.app.AppManager;
import com.galdarix.liip.driver.app.OurApplication;
import com.galdarix.liip.driver.app.RequestQueueManager;
import com.galdarix.liip.driver.milavan.IMHelper;
import com.galdarix.liip.driver.common.AppUtils;
import com.galdarix.liip.driver.common.ListUtils;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.PrefsUtils;
import com.galdarix.liip.driver.common.NetworkUtils;
import com.galdarix.liip.driver.model.AD;
import com.galdarix.liip.driver.model.VersionInfo;
import com.galdarix.liip.driver.service.GpsService;
import com.galdarix.liip.driver.service.PlaySoundService;
import com.galdarix.liip.driver.view.BadgeView;
import com.galdarix.liip.driver.view.VersionDialog;
import com.galdarix.liip.driver.widget.AutoScrollViewPager;
import com.galdarix.liip.driver.widget.PageControlView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen activity; every clickable view shares this one OnClickListener, and onClick
 * dispatches on the view id.
 */
public class HomeActivity extends MyBaseActivity implements View.OnClickListener {
	private SlidingMenu slidingMenu;
	private Button menuButton;
	private TextView todayIncomeView, monthIncomeView, logoutView;
	private PageControlView pageControl;
	private AutoScrollViewPager bannerPager;
	private List<AD> adList;
	private AdPagerAdapter adPagerAdapter;
	private LinearLayout aboutLayout, userShareLayout, fiveStarLayout,
			historyMessageLayout, userGuideLayout, serviceLayout,
			settingLayout, feedbackLayout, userEvaluationLayout;
	private TextView userNameView, carNoView, serviceOrderQuantityView,
			receiptSuccessRateView, customerRateView;
	private RatingBar starRatingBar;
	private ImageView rushOrderButton, orderButton, lanShouButton,
			assignmentButton;
	private ImageButton handoverButton;// 交接班按钮
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * is always more than 2000 ms later and only shows the toast.
	 */
	private long lastBackPressTime = 0L;
	private BadgeView rushOrderBadge, orderBadge, spareBadge;// 抢单，订单的铃铛消息提醒
	/**
	 * Filled from the driver-info response, with the same values shown in the income views.
	 */
	private String todayIncome, monthIncome, yesterdayIncome;// 今天,本月,昨日的收益

	/**
	 * Stays null until checkVersion finds a newer version; the handler checks for null before it
	 * posts download progress.
	 */
	private VersionDialog versionDialog;// 版本提示对话框

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives as long as the activity.
	 */
	private Receiver updateReceiver;

	/**
	 * Init slidingmenu
	 */
	private void initSlidingMenu() {
		// Must run before initViews, because several views live in the leftmenu layout that
		// setMenu inflates and are found through slidingMenu.
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.leftmenu);
	}

	private void showVersionDialog(final VersionInfo versionInfo) {
		versionDialog = new VersionDialog(this, R.style.dialog, versionInfo);
		versionDialog.show();
		versionDialog
				.setClickListener(new com.galdarix.liip.driver.view.VersionDialog.ClickListenerInterface() {
					@Override
					public void doCancel() {
						// enforce 0 lets the driver close the prompt and go on; enforce 1 closes
						// the home screen instead, so the old version cannot be used. Any other
						// value leaves the dialog open.
						switch (versionInfo.getEnforce()) {
						case 0:// 0不强制，1强制
							versionDialog.dismiss();
							break;
						case 1:
							finish();
							break;
						}
					}
				});
	}

	/**
	 * Init views
	 */
	private void initViews() {
		// Views come from two layouts: activity_home through findViewById, and the menu layout
		// through slidingMenu.findViewById.
		bannerPager = (AutoScrollViewPager) findViewById(R.id.viewPager);
		pageControl = (PageControlView) findViewById(R.id.mPageControlView);
		menuButton = (Button) findViewById(R.id.home_slidingmenu_btn);
		rushOrderButton = (ImageView) findViewById(R.id.qd_btn);
		orderButton = (ImageView) findViewById(R.id.dd_btn);
		lanShouButton = (ImageView) findViewById(R.id.ls_btn);
		assignmentButton = (ImageView) findViewById(R.id.gp_btn);
		fiveStarLayout = (LinearLayout) findViewById(R.id.five_star_distribution_layout);
		historyMessageLayout = (LinearLayout) findViewById(R.id.history_message_layout);
		userGuideLayout = (LinearLayout) findViewById(R.id.user_guide_layout);
		serviceLayout = (LinearLayout) findViewById(R.id.service_layout);
		settingLayout = (LinearLayout) findViewById(R.id.setting_layout);
		feedbackLayout = (LinearLayout) findViewById(R.id.feedback_layout);
		// These ids belong to the menu layout, so they are looked up on slidingMenu rather than on
		// the activity.
		userNameView = (TextView) slidingMenu.findViewById(R.id.user_name_tv);
		carNoView = (TextView) slidingMenu.findViewById(R.id.carno_tv);
		starRatingBar = (RatingBar) slidingMenu
				.findViewById(R.id.user_star_ratingbar);
		serviceOrderQuantityView = (TextView) findViewById(R.id.service_order_quantity_tv);
		receiptSuccessRateView = (TextView) findViewById(R.id.receipt_success_rate_tv);
		customerRateView = (TextView) findViewById(R.id.customer_rate_tv);
		todayIncomeView = (TextView) findViewById(R.id.today_income_tv);
		monthIncomeView = (TextView) findViewById(R.id.month_income_tv);
		logoutView = (TextView) slidingMenu.findViewById(R.id.logout_tv);
		userShareLayout = (LinearLayout) slidingMenu
				.findViewById(R.id.user_share_layout);
		aboutLayout = (LinearLayout) slidingMenu.findViewById(R.id.about_layout);
		handoverButton = (ImageButton) findViewById(R.id.handover_btn);
		userEvaluationLayout = (LinearLayout) slidingMenu.findViewById(R.id.user_evaluation_layout);

		// Every listener is this activity, and onClick tells the views apart by id, so each new
		// clickable view also needs a case there.
		menuButton.setOnClickListener(this);
		rushOrderButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		lanShouButton.setOnClickListener(this);
		assignmentButton.setOnClickListener(this);
		fiveStarLayout.setOnClickListener(this);
		historyMessageLayout.setOnClickListener(this);
		userGuideLayout.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		logoutView.setOnClickListener(this);
		userShareLayout.setOnClickListener(this);
		handoverButton.setOnClickListener(this);
		userEvaluationLayout.setOnClickListener(this);

		// Badges are only created here; loadStatistics attaches them to their buttons when the
		// server reports a count.
		rushOrderBadge = new BadgeView(this);
		orderBadge = new BadgeView(this);
		spareBadge = new BadgeView(this);
	}

	private void initBanner() {
		Gson gson = new Gson();
		Type type = new TypeToken<List<AD>>() {
		}.getType();
		// The cached ad list is stored as JSON and turned back into a List<AD> through a
		// TypeToken, since a generic list type cannot be given as a plain class.
		adList = gson.fromJson(PrefsUtils.getAdListJson(getApplicationContext()), type);
		// With no usable cache the result is null; a one-item list pointing at a bundled asset is
		// used so the adapter never gets null.
		if (adList == null) {
			// 默认的广告
			adList = new ArrayList<AD>();
			AD ual = new AD();
			ual.setMetaValue("assets://loaderr.png");
			adList.add(ual);
		}
		adPagerAdapter = new AdPagerAdapter(this, adList);
		bannerPager.setAdapter(adPagerAdapter);
		bannerPager.setOnPageChangeListener(new PageChangeListener());
		// Pages advance every 5000 ms until onPause stops the scrolling.
		bannerPager.setInterval(5000);
		bannerPager.startAutoScroll();
		bannerPager.setCurrentItem(0);
		// With zero or one ad the page indicator is hidden, since there is nothing to page
		// through.
		if (ListUtils.size(adList) <= 1) {
			pageControl.setVisibility(View.GONE);
		}
		// Indicator starts with the ad count and the first page selected; PageChangeListener moves
		// it after that.
		pageControl.setIndication(ListUtils.size(adList), 0);
	}

	private void showLogoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so the driver must pick yes or no; only yes runs logout.
		builder.setTitle("提醒").setMessage("是否退出此次登录").setCancelable(false)
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						logout();
						dialog.dismiss();
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Stops push, clears the login flag, account id, token and password in prefs, logs out of IM,
	 * then opens LoginActivity. A later "login" intent through onNewIntent restores push and
	 * driver info.
	 */
	private void logout() {
		JPushInterface.stopPush(getApplicationContext());
		PrefsUtils.setLoggedIn(getApplicationContext(), false);
		PrefsUtils.setAccountId(getApplicationContext(), "");
		PrefsUtils.setToken(getApplicationContext(), "");
		PrefsUtils.setPassword(getApplicationContext(), "");
		JPushInterface.stopPush(this);
		IMHelper.logout();
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Load driver info from server
	 */
	private void loadDriverInfo() {
		JSONObject jo = new JSONObject();
		try {
			// Every server call in this class sends the stored token and accountId as the JSON
			// body.
			jo.put("token", PrefsUtils.getToken(this));
			jo.put("accountId", PrefsUtils.getAccountId(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "https://driver-api.example:9001/liip/rest/secondary/account/getDriverInfo";
		// A non-null body makes Volley send this as a POST; the response is handled on the main
		// thread, so views can be set directly.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, jo,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtils.i("用户信息", response.toString());
						try {
							// On success false only the server's errorMessages text is shown and
							// no view changes.
							boolean success = response.getBoolean("success");
							if (success) {
								JSONObject jo = response
										.getJSONObject("result");
								userNameView.setText(jo.getString("userName"));
								carNoView.setText(jo.getString("carno"));
								// star comes as a string and is parsed to a float for the rating
								// bar.
								starRatingBar.setRating(Float.parseFloat(jo
										.getString("star")));
								serviceOrderQuantityView.setText(jo
										.getString("fwddl"));
								receiptSuccessRateView.setText(jo
										.getString("qscgl"));
								// fwmyd is optional; when absent the customer rate view keeps
								// whatever it showed before.
								if (jo.has("fwmyd")) {
									customerRateView.setText(jo
											.getString("fwmyd"));
								}
								todayIncomeView.setText(jo
										.getString("todayIncome"));
								monthIncomeView.setText(jo
										.getString("monthIncome"));
								todayIncome = jo.getString("todayIncome");
								monthIncome = jo.getString("monthIncome");
								yesterdayIncome = jo
										.getString("yesterdayIncome");
								// 初始化Im
								if ("1".equals(jo.getString("isOpen"))) {
									IMHelper.login(TextUtils.isEmpty(jo
											.getString("userName")) ? jo
											.getString("carno") : jo
											.getString("userName"),
											jo.getString("accountId"), jo
													.getString("phoneNum"));
									PrefsUtils
											.setCarNo(getApplicationContext(),
													jo.getString("carno"));
								}
							} else {
								Toast.makeText(getApplicationContext(),
										response.getString("errorMessages"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A missing required key throws here; views already set before that
							// key keep their new values, and the rest stay as they were.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.e("用户信息", error.toString());
					}
				});
		RequestQueueManager.getRequestQueue(this).add(jsonObjectRequest);
	}

	/**
	 * Load some statics, like pending orders quantity, going orders quantity
	 */
	private void loadStatistics() {
		JSONObject j = new JSONObject();
		try {
			j.put("token", PrefsUtils.getToken(this));
			j.put("accountId", PrefsUtils.getAccountId(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "https://driver-api.example:9001/liip/rest/secondary/order/getStatisticsInfo";
		JsonObjectRequest jor = new JsonObjectRequest(url, j,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtils.i("待抢订单数，未完成订单数，差评数",
								response.toString());
						try {
							if (response.getBoolean("success")) {
								JSONObject jo = response
										.getJSONObject("result");
								// Going by the log label, value1 is the count of orders waiting to
								// be grabbed and value2 the count of unfinished orders.
								String rushOrd = jo.getString("value1");
								String goingOrd = jo.getString("value2");
								jo.getString("value3");

								// A JSON null comes back from getString as the text "null"; in
								// that case the badge is left alone instead of parsing it.
								if (!"null".equals(rushOrd)) {
									rushOrderBadge.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
									// The badge is attached to its button and its count set again
									// on every refresh, so it always shows the latest count.
									rushOrderBadge.setTargetView(rushOrderButton);
									rushOrderBadge.setBadgeCount(Integer
											.parseInt(rushOrd));
									rushOrderBadge.setBackground(12,
											Color.parseColor("#f52b2b"));
								}
								if (!"null".equals(goingOrd)) {
									orderBadge.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
									orderBadge.setTargetView(orderButton);
									orderBadge.setBadgeCount(Integer
											.parseInt(goingOrd));
									orderBadge.setBackground(12,
											Color.parseColor("#f52b2b"));
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.e("待抢订单数，未完成订单数，差评数",
								error.toString());
					}
				});
		RequestQueueManager.getRequestQueue(this).add(jor);
	}

	/**
	 * 重启推送
	 */
	private void restartPush() {
		// If the push is disabled right now,then will re-enabled it
		if (JPushInterface.isPushStopped(getApplicationContext())
				&& PrefsUtils.isLoggedIn(getApplicationContext())) {
			// Push is resumed only when it was stopped and the driver is still logged in.
			JPushInterface.resumePush(getApplicationContext());
		}
		// The alias is set through the handler, the same path the alias callback uses for its
		// delayed retries, with the account id as the alias.
		messageHandler.sendMessage(messageHandler.obtainMessage(
				MESSAGE_SET_ALIAS, PrefsUtils.getAccountId(getApplicationContext())));
	}

	/**
	 * Check version
	 */
	private void checkVersion() {
		RequestQueue queue = RequestQueueManager.getRequestQueue(this);
		String url = "https://driver-api.example:9003/liip_driver_version.json";
		// A null body makes Volley send a GET for the version file.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtils.i("版本更新", response.toString());
						try {
							int currentVersionCode = AppUtils.getVersionCode(getApplicationContext());
							// Only a server version code strictly greater than the installed
							// versionCode opens the prompt. For example, 12 against 11 prompts,
							// and 11 against 11 does nothing.
							if (response.getInt("version") > currentVersionCode) {
								// 有新版本
								VersionInfo versionInfo = new VersionInfo();
								versionInfo.setDownloadUrl(response.getString("url"));
								versionInfo.setEnforce(response.getInt("enforce"));
								versionInfo.setVersionDesc(response.getString("content"));
								versionInfo.setVersionName(response.getString("name"));
								versionInfo.setVersionSize(response.getString("size"));
								showVersionDialog(versionInfo);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.e("版本更新", error.toString());
					}
				});
		// The request is built either way but only queued when a network is available; otherwise a
		// toast asks the driver to connect.
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			queue.add(jsonObjectRequest);
		} else {
			Toast.makeText(getApplicationContext(), "网络未连接，请连接网络！",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent serves all cases; each branch sets only its target class before starting it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.home_slidingmenu_btn:
			slidingMenu.toggle();
			break;
		case R.id.qd_btn:
			intent.setClass(this, RushOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.dd_btn:
			intent.setClass(this, OrderCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.ls_btn:
			intent.setClass(this, LanShouActivity.class);
			startActivity(intent);
			break;
		case R.id.gp_btn:
			intent.setClass(this, AssignmentActivity.class);
			startActivity(intent);
			break;
		case R.id.about_layout:
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.five_star_distribution_layout:
			intent.setClass(this, FiveStarDistributionActivity.class);
			startActivity(intent);
			break;
		case R.id.history_message_layout:
			intent.setClass(this, MessageActivity.class);
			startActivity(intent);
			break;
		case R.id.feedback_layout:
			intent.setClass(this, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.service_layout:
			intent.setClass(this, OnceServiceActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_layout:
			intent.setClass(this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.logout_tv:
			showLogoutDialog();
			break;
		// Handover opens for the center closest to the phone's last stored location.
		case R.id.handover_btn:
			// 这里是根据手机定位获取到最近的
			try {
				String cache = PrefsUtils.getCenterListJson(this);
				// An empty cache means no center list was saved, and the driver is told to log in
				// again.
				if (!"".equals(cache)) {
					JSONArray ja = new JSONArray(cache);
					// The first center is the starting best; position 0 is kept if no later one is
					// closer.
					JSONObject jo1 = (JSONObject) ja.opt(0);// 第一个中心
					int position = 0;
					// The current position is read from prefs, where latitude and longitude are
					// stored as strings.
					LatLng ll1 = new LatLng(Double.parseDouble(PrefsUtils
							.getLatitude(this)), Double.parseDouble(PrefsUtils.getLongitude(this)));// 当前定位
					// calculateLineDistance gives the straight-line distance in meters between the
					// two points.
					float distance = AMapUtils.calculateLineDistance(ll1,
							new LatLng(Double.parseDouble(jo1
									.getString("addressLatitude")), Double
									.parseDouble(jo1.getString("addressLongitude"))));
					for (int i = 1; i < ja.length(); i++) {
						JSONObject jo2 = (JSONObject) ja.opt(i);
						float temp = AMapUtils.calculateLineDistance(ll1,
								new LatLng(Double.parseDouble(jo2
										.getString("addressLatitude")),
										Double.parseDouble(jo2
												.getString("addressLongitude"))));
						// Strict less-than keeps the earlier center on a tie. For distances 500,
						// 300, 300 the loop picks position 1.
						if (temp < distance) {
							position = i;
							distance = temp;
						}
					}
					intent.setClass(this, HandOverActivity.class);
					// Only the index is passed, so it refers to the order of the cached center
					// list.
					intent.putExtra("position", position);
					startActivity(intent);
				} else {
					Toast.makeText(this, "没有获取到相关中心，请重新登录再试",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.user_evaluation_layout:
			intent.setClass(this, UserEvaluationActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// 注册更新广播
		updateReceiver = new Receiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("update_on");
		filter.addAction("update_off");
		registerReceiver(updateReceiver, filter);

		ShareSDK.initSDK(this);

		// Order matters: the menu must exist before initViews, and the views must exist before the
		// banner and driver info fill them.
		initSlidingMenu();
		initViews();
		initBanner();
		loadDriverInfo();
		this.startService(new Intent(this, GpsService.class));
		this.startService(new Intent(this, PlaySoundService.class));
		// 6.0权限问题
		int hasLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
		if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
			// 请求权限
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 1);
		}
		int hasStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
		}
		checkVersion();// 版本检测
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here only for ACTION_DOWN; any other key goes to the default handling.
		boolean returnValue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// An open menu is closed first, so back never exits while the menu shows.
			if (slidingMenu.isMenuShowing()) {
				slidingMenu.toggle();
			} else {
				// A second press within 2000 ms exits. For example, a press at 1000 ms and one at
				// 2500 ms exits; a press at 3500 ms shows the toast again and resets the time.
				if (System.currentTimeMillis() - lastBackPressTime > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					lastBackPressTime = System.currentTimeMillis();
				} else {
					// Exit goes through both the application object and AppManager.
					OurApplication.getInstance().ExitApplication();
					AppManager.exit(this);
				}
			}
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only intents with action "login" do anything; any other intent delivered here is
		// ignored.
		if (intent != null && "login".equals(intent.getAction())) {
			// 这里表示已登录，重启推送
			restartPush();
			loadDriverInfo();
			// The GPS service is found by its class name, and is started only when it is not
			// already running.
			if (!NetworkUtils.isServiceRunning(this,
					"com.galdarix.liip.driver.service.GpsService")) {
				this.startService(new Intent(this, GpsService.class));
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Banner scrolling stops while the screen is hidden; onResume starts it again.
		bannerPager.stopAutoScroll();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1) {
			// An empty result array, as for an interrupted request, counts as denied.
			if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "获取不到定位权限，无法上传轨迹以及结算", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 2) {
			if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "获取不到SD卡权限，无法使用相关功能", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		bannerPager.startAutoScroll();
		// Counts reload on every resume, so badges update after returning from the order screens.
		loadStatistics();
	}

	/**
	 * When the view page change,the pager control view also changed
	 * 
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Keeps the indicator on the page the banner is showing.
		 */
		public void onPageSelected(int position) {
			pageControl.setIndication(ListUtils.size(adList), position);
		}
	}

	private class Receiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// "update_on" carries a progress int, 0 when absent; "update_off" means the download
			// is done. Both go through messageHandler.
			if ("update_on".equals(intent.getAction())) {
				// 更新UI
				Message msg = new Message();
				// Progress travels boxed in msg.obj; the handler turns it back into an int through
				// its string form.
				msg.obj = intent.getIntExtra("progress", 0);
				msg.what = DOWNLOAD_PROGRESS_CHANGE;
				messageHandler.sendMessage(msg);
			} else if ("update_off".equals(intent.getAction())) {
				Message msg = new Message();
				msg.what = DOWNLOAD_FINISH;
				messageHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 极光推送设置别名的回调
	 */
	private final TagAliasCallback aliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			// Code 0 is success; 6002 is treated as a timeout and retried after 60 s, but only
			// while a network is available. Any other code is only logged.
			case 0:
				logs = "Set alias success";
				Log.i(TAG, logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
					// delay 60 to retry
					messageHandler.sendMessageDelayed(messageHandler
							.obtainMessage(MESSAGE_SET_ALIAS, alias), 60 * 1000);
				} else {
					logs = "No network";
					Log.i(TAG, logs);
				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}
	};

	/**
	 * Callback for MESSAGE_SET_TAGS; on 6002 it reposts the same tag set after 60 s, the same way
	 * the alias callback reposts the alias.
	 */
	private final TagAliasCallback tagAliasCallback = new TagAliasCallback() {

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
				if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
					// Delay 60 to retry
					messageHandler
							.sendMessageDelayed(messageHandler.obtainMessage(
									MESSAGE_SET_TAGS, tags), 60 * 1000);
				} else {
					logs = "No network";
					Log.i(TAG, logs);
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}
	};

	private final static String TAG = "JPUSH";

	/**
	 * Distinct message codes let the one handler serve push setup and download progress.
	 */
	private static final int MESSAGE_SET_ALIAS = 1001;
	private static final int MESSAGE_SET_TAGS = 1002;
	private static final int DOWNLOAD_PROGRESS_CHANGE = 1003;
	private static final int DOWNLOAD_FINISH = 1004;

	/**
	 * Created during the activity's construction, so it handles messages on that thread's looper,
	 * the main thread, where dialog and view updates are allowed.
	 */
	private final Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MESSAGE_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				JPushInterface.setAlias(getApplicationContext(), (String) msg.obj, aliasCallback);
				break;
			case MESSAGE_SET_TAGS:
				Log.d(TAG, "Set tags in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, tagAliasCallback);
				break;
			case DOWNLOAD_PROGRESS_CHANGE:
				if (versionDialog != null) {
					// Marks the dialog as downloading before the progress bar is set from the
					// boxed progress value.
					versionDialog.isDownloading = true;
					versionDialog.progressBar
							.setProgress(Integer.parseInt(msg.obj + ""));
				}
				break;
			case DOWNLOAD_FINISH:
				// When the download ends the home screen closes.
				finish();
				break;
			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

}
