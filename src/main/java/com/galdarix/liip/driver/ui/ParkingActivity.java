/*
 * Lists the user's parking-lot vehicles 20 per page, loading page 1 on creation and the next page
 * on each pull-up, appending each page's results. A long press asks for confirmation and then
 * sends a removal request, and the row is dropped only when the server reports success. The add
 * button opens VehicleListActivity for a result, and any vehicles it returns with result code 2100
 * are put at the front of the list. List loads use the pull-to-refresh indicator, while removal
 * uses the progress dialog.
 */
package com.galdarix.liip.driver.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.VehicleAdapter;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.VehicleModel;
import com.galdarix.liip.driver.parse.Json2Vehicles;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkingActivity extends MyBaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;
	private Button addVehicleButton;

	private VehicleAdapter adapter;
	private List<VehicleModel> vehicleModels = new ArrayList<VehicleModel>();
	private ProgressDialog progressDialog;
	/**
	 * Page counter starting at 1 and raised before each pull-up request, e.g. the first pull-up
	 * asks for page 2.
	 */
	private int currentPage;
	private int pageSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parking_activity);
		currentPage = 1;
		pageSize = 20;
		initView();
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Copied into a final variable so the dialog listener can pass the raw row position on to
		// removeVehicle.
		final int p = position;
		// list positions are offset by one for the pull-to-refresh header
		final VehicleModel model = vehicleModels.get(position - 1);
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(
						"是否把司机[" + model.getDriverName() + "]从我的停车场中移除?")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								removeVehicle(p);
							}
						}).setNegativeButton("否", null).show();
		// Returning false leaves the long press unconsumed; onItemClick is empty, so no further
		// action follows.
		return false;
	}

	private void removeVehicle(int position) {
		// Applies the same header offset, e.g. row position 3 maps to list index 2.
		int p = position - 1;
		VehicleModel vehicleModel = vehicleModels.get(p);
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest
					.put("accId", SharedPreferencesUtils.getUserId(this));
			jsonRequest.put("carrierVehicleRelationId",
					vehicleModel.getCarrierVehicleRelationId());
			jsonRequest.put("token",
					SharedPreferencesUtils.getToken(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A new request queue is built for every call here, rather than taken from a shared
		// instance.
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		JsonObjectRequest req = new JsonObjectRequest(
				"https://liip-api.example:9001/liip/rest/account/defunctCarrierVehicleRelationForParkingOfPlatform",
				jsonRequest, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.i("删除我的停车场中的车辆", response.toString());
						progressDialog.cancel();
						try {
							boolean success = response.getBoolean("success");
							if (success) {
								// The row is removed by the index computed before sending; a
								// failed response leaves the list as it was.
								vehicleModels.remove(p);
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.cancel();
						Log.e("删除我的停车场中的车辆", error.toString());
					}
				});
		// Offline, a toast appears and neither the dialog nor the request starts.
		if (Utils.isOnline(this)) {
			progressDialog.show();
			requestQueue.add(req);
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage++;
		requestMyVehicleModels();
	}

	private void initView() {
		addVehicleButton = (Button) findViewById(R.id.vehicles_btn);
		addVehicleButton.setOnClickListener(this);
		Button backButton = (Button) findViewById(R.id.parking_back_btn);
		backButton.setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.parking_list);
		listView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// Only pulling from the end triggers a refresh, which is why onPullDownToRefresh does
		// nothing.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		requestMyVehicleModels();
	}

	private void requestMyVehicleModels() {
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest
					.put("userId", SharedPreferencesUtils.getUserId(this));
			// The page number and page size let the server return one slice per call.
			jsonRequest.put("page", currentPage);
			jsonRequest.put("pageSize", pageSize);
			jsonRequest.put("token",
					SharedPreferencesUtils.getToken(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		JsonObjectRequest req = new JsonObjectRequest(
				"https://liip-api.example:9001/liip/rest/account/searchPlatVehicleByPager",
				jsonRequest, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.i("我的停车场车辆列表", response.toString());
						// Called in both the response and error listeners so the refresh indicator
						// always stops.
						mPullToRefreshListView.onRefreshComplete();
						try {
							boolean success = response.getBoolean("success");
							if (success) {
								// An empty list is replaced by the parsed page; otherwise the page
								// is appended, e.g. 20 rows plus a 5-row page 2 give 25.
								if (vehicleModels.size() == 0) {
									vehicleModels = Json2Vehicles
											.json2Vehicles(response);
								} else {
									List<VehicleModel> temp = Json2Vehicles
											.json2Vehicles(response);
									for (VehicleModel item : temp) {
										vehicleModels.add(item);
									}
								}
								// A new adapter is set each time because vehicleModels may now be
								// a different list object.
								adapter = new VehicleAdapter(
										getApplicationContext(), vehicleModels);
								listView.setAdapter(adapter);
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
						mPullToRefreshListView.onRefreshComplete();
						Log.e("我的停车场车辆列表", error.toString());
					}
				});
		if (Utils.isOnline(this)) {
			requestQueue.add(req);
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onClick(View v) {
		// Built for every click but only used by the add button.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.vehicles_btn:
			intent.setClass(this, VehicleListActivity.class);
			startActivityForResult(intent, 2100);
			break;
		case R.id.parking_back_btn:
			finish();
			break;

		default:
			break;
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks the result code, not the request code, so any child returning 2100 with a
		// "vehicle_item" list gets its vehicles added.
		if (resultCode == 2100) {
			List<VehicleModel> models = (List<VehicleModel>) data.getExtras()
					.getSerializable("vehicle_item");
			if (models != null && models.size() > 0) {
				// Returned vehicles go to index 0, ahead of the loaded pages.
				vehicleModels.addAll(0, models);
				// The adapter is still null if no page has loaded yet, so it is created here
				// first.
				if (adapter == null) {
					adapter = new VehicleAdapter(getApplicationContext(),
							vehicleModels);
					listView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

}
