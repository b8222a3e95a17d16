/*
 * Loads the driver's bid settings from the account service and shows them as a list of bid cities,
 * ending in an add entry, plus a switch for the bid flag; the driver can then edit and save them.
 * onCreate builds the progress dialog before initView, which binds views and listeners and then
 * calls getVehicleConfig. The response to that request fills cityCodes, cityNames and cities and
 * creates the adapter. Tapping a row either opens CityListActivity, whose result onActivityResult
 * puts at the top, or removes that row. The save button sends cityCodes through setBidConfig,
 * while toggling the switch posts the flag at once through updateBidFlag and stores it locally.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.City;
import com.galdarix.liip.driver.widget.ListViewForScrollView;
import com.galdarix.liip.driver.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢单配置
 *
 */
public class QiangdanpeizhiActivity extends MyBaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		AdapterView.OnItemClickListener {

	private Button back_btn;
	private FrameLayout cancel_layout;
	private FrameLayout save_layout;
	private SwitchButton switch_btn;
	private ListViewForScrollView city_list;
	private ListViewForScrollView path_list;
	private ProgressDialog progressDialog;
	/**
	 * Codes of the chosen cities, kept aligned by index with the real rows of cities so one row
	 * position addresses both lists; only this list is sent by setBidConfig.
	 */
	private List<String> cityCodes = new ArrayList<String>();
	private List<String> cityNames = new ArrayList<String>();
	private PeizhiCityListAdapter adapter;
	/**
	 * Rows shown by the adapter: one City per loaded name, then a final City that carries only the
	 * name 添加城市 and acts as the add entry.
	 */
	private List<City> cities = new ArrayList<City>();
	private LinearLayout list_and_other_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiangdanpeizhi_activity);

		// Created before initView because getVehicleConfig shows this dialog and its callbacks
		// cancel it.
		progressDialog = new ProgressDialog(this);

		initView();

	}

	private void initView() {
		back_btn = (Button) findViewById(R.id.peizhi_back_btn);
		switch_btn = (SwitchButton) findViewById(R.id.peizhi_switch_btn);
		city_list = (ListViewForScrollView) findViewById(R.id.peizhi_city_list);
		path_list = (ListViewForScrollView) findViewById(R.id.peizhi_path_list);
		cancel_layout = (FrameLayout) findViewById(R.id.peizhi_cancel_layout);
		save_layout = (FrameLayout) findViewById(R.id.peizhi_save_layout);
		list_and_other_layout = (LinearLayout) findViewById(R.id.list_and_other_layout);

		back_btn.setOnClickListener(this);
		cancel_layout.setOnClickListener(this);
		save_layout.setOnClickListener(this);
		switch_btn.setOnCheckedChangeListener(this);
		city_list.setOnItemClickListener(this);

		getVehicleConfig();

	}

	/**
	 * Posts the stored login context, account id and token. If building the JSON throws, the
	 * exception is only printed, and the request goes out with whatever fields were added before
	 * the failure.
	 */
	private void getVehicleConfig() {
		JSONObject jsonRequest = new JSONObject();

		try {
			jsonRequest.put("loginContext", new JSONObject(
					SharedPreferencesUtils.getLoginContext(this)));
			jsonRequest.put("accountId",
					SharedPreferencesUtils.getUserId(getApplicationContext()));
			jsonRequest.put("token", SharedPreferencesUtils.getToken(this));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		RequestQueue requestQueue = VolleyUtil.getInstance(this);
		final JsonObjectRequest req = new JsonObjectRequest(
				"https://driver-api.example:9001/liip/rest/account/searchAccountVehicleConfig",
				jsonRequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						progressDialog.cancel();

						Log.i("配置信息", response.toString());
						try {
							// On success the result object supplies bidCityList, bidCityNames and
							// bidFlag; on failure the server's errorMessages text is shown as a
							// toast.
							boolean success = response.getBoolean("success");
							if (success) {

								JSONArray cityCodesJsonArray = response
										.getJSONObject("result").getJSONArray(
												"bidCityList");
								for (int i = 0; i < cityCodesJsonArray.length(); i++) {
									cityCodes.add((String) cityCodesJsonArray
											.opt(i));
								}
								JSONArray cityNamesJsonArray = response
										.getJSONObject("result").getJSONArray(
												"bidCityNames");
								for (int i = 0; i < cityNamesJsonArray.length(); i++) {
									cityNames.add((String) cityNamesJsonArray
											.opt(i));
								}

								// Pairs codes and names by index up to the name count, so
								// cityCodes needs at least as many entries as cityNames; for codes
								// [a, b] and names [X, Y] this gives cities X(a), Y(b).
								for (int i = 0; i < cityNames.size(); i++) {
									City city = new City();
									city.setCityCode(cityCodes.get(i));
									city.setCityName(cityNames.get(i));
									cities.add(city);
								}
								// The add row is appended after all real cities, so it stays last
								// and onItemClick can recognise it by its name.
								City city = new City();
								city.setCityName("添加城市");
								cities.add(city);

								adapter = new PeizhiCityListAdapter(
										QiangdanpeizhiActivity.this, cities);
								city_list.setAdapter(adapter);

								String bidFlag = response.getJSONObject(
										"result").getString("bidFlag");
								// A bidFlag of "1" turns the switch on and shows the list area;
								// any other value turns it off and hides the area.
								if (bidFlag.equals("1")) {
									switch_btn.setChecked(true);
									list_and_other_layout
											.setVisibility(View.VISIBLE);
								} else {
									switch_btn.setChecked(false);
									list_and_other_layout
											.setVisibility(View.GONE);
								}

							} else {
								Toast.makeText(getApplicationContext(),
										response.getString("errorMessages"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("配置信息", error.toString());
						progressDialog.cancel();
					}
				});

		// The dialog is shown only when the request is queued. Offline, a toast appears and
		// nothing is sent.
		if (Utils.isOnline(this)) {
			requestQueue.add(req);
			progressDialog.show();
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {

		// Back and cancel both close the screen without sending anything, so row edits are kept
		// only if save is pressed first.
		switch (v.getId()) {
		case R.id.peizhi_back_btn:
			finish();
			break;
		case R.id.peizhi_cancel_layout:
			finish();
			break;
		case R.id.peizhi_save_layout:
			setBidConfig();
			break;
		default:
			break;
		}
	}

	/**
	 * Joins cityCodes with commas and sends them with an empty bidVehicleModel. For codes [a, b]
	 * the loop builds "a,b," and the substring trims it to "a,b".
	 */
	private void setBidConfig() {

		JSONObject jsonRequest = new JSONObject();

		String city = "";
		for (int i = 0; i < cityCodes.size(); i++) {
			city += cityCodes.get(i) + ",";
		}
		// Guards the substring so that an empty code list is sent as "" instead of failing on a
		// negative end index.
		if (city.length() >= 1) {
			String cities = city.substring(0, city.length() - 1);
			city = cities;
		}
		System.out.println("accountId========"
				+ SharedPreferencesUtils.getUserId(getApplicationContext()));

		System.out.println("bidCityList===========" + city);

		try {
			jsonRequest.put("loginContext", new JSONObject(
					SharedPreferencesUtils.getLoginContext(this)));
			jsonRequest.put("accountId",
					SharedPreferencesUtils.getUserId(getApplicationContext()));
			jsonRequest.put("bidCityList", city);
			jsonRequest.put("bidVehicleModel", "");
			jsonRequest.put("token", SharedPreferencesUtils.getToken(this));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		RequestQueue requestQueue = VolleyUtil.getInstance(this);
		final JsonObjectRequest req = new JsonObjectRequest(
				"https://driver-api.example:9001/liip/rest/account/setBidConfig",
				jsonRequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						progressDialog.cancel();

						Log.i("抢单开关", response.toString());
						try {
							boolean success = response.getBoolean("success");
							if (success) {
								Toast.makeText(getApplicationContext(), "设置成功",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(),
										response.getString("errorMessages"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("抢单开关", error.toString());
						progressDialog.cancel();
					}
				});

		if (Utils.isOnline(this)) {
			requestQueue.add(req);
			progressDialog.show();
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Each toggle sends the new flag to the server, saves it in shared preferences and shows or
	 * hides the list area, all without waiting for the server's reply.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			updateBidFlag(1);
			SharedPreferencesUtils.setBidFlag(getApplicationContext(), 1);
			list_and_other_layout.setVisibility(View.VISIBLE);
		} else {
			updateBidFlag(0);
			SharedPreferencesUtils.setBidFlag(getApplicationContext(), 0);
			list_and_other_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the flag as the string "0" or "1". Unlike the other two requests it uses no progress
	 * dialog, and a toast appears only when the server reports failure.
	 */
	private void updateBidFlag(int i) {

		JSONObject jsonRequest = new JSONObject();

		try {
			jsonRequest.put("loginContext", new JSONObject(
					SharedPreferencesUtils.getLoginContext(this)));
			jsonRequest.put("accountId",
					SharedPreferencesUtils.getUserId(getApplicationContext()));
			jsonRequest.put("flag", i + "");
			jsonRequest.put("token", SharedPreferencesUtils.getToken(this));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		RequestQueue requestQueue = VolleyUtil.getInstance(this);
		final JsonObjectRequest req = new JsonObjectRequest(
				"https://driver-api.example:9001/liip/rest/account/updateBidFlag",
				jsonRequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						Log.i("抢单开关", response.toString());
						try {
							boolean success = response.getBoolean("success");
							if (!success) {
								Toast.makeText(getApplicationContext(),
										response.getString("errorMessages"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("抢单开关", error.toString());
					}
				});

		if (Utils.isOnline(this)) {
			requestQueue.add(req);
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows are told apart by name. The add row opens CityListActivity with request code 2001;
		// any other row is removed from cities and from cityCodes at the same position, which
		// works because both lists share order and the add row is last.
		if (cities.get(position).getCityName().equals("添加城市")) {
			Intent intent = new Intent(this, CityListActivity.class);
			startActivityForResult(intent, 2001);
		} else {
			cities.remove(position);
			cityCodes.remove(position);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 2001 is acted on, and the request code is not checked, so
		// CityListActivity must return that code with a City extra named city.
		if (resultCode == 2001) {
			City city = (City) data.getSerializableExtra("city");
			// Inserting at index 0 in both lists keeps them aligned and leaves the add row at the
			// end.
			cities.add(0, city);
			cityCodes.add(0, city.getCityCode());
			adapter.notifyDataSetChanged();
		}
	}

}
