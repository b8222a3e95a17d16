/*
 * Shows a paged, searchable list of vehicles from the server and reassigns the dispatch bills
 * passed in the intent to the vehicle the user taps. onCreate reads the bills and a mode flag,
 * builds the views and loads page one. Pull-down resets to page one and pull-up moves to the next
 * page; both go through getVehiclesList, which merges each page into vehicleModels. The condition
 * chosen in the popup sets flag, which decides which filter field carries the search text. Tapping
 * a row opens a confirmation dialog, and on confirm mFlag picks trackBill or updateTrackBill; on
 * success either one broadcasts an intent and finishes the activity.
 */
package com.galdarix.liip.driver.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.SearchPopAdapter;
import com.galdarix.liip.driver.adapter.VehicleAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.http.HttpSender;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.AccountVehicleModel;
import com.galdarix.liip.driver.model.DispatchBill;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverListActivity extends MyBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	// 0全部；1车号；2姓名；3电话
	private int flag = 0;
	/**
	 * Order must match the flag values, because the popup writes the tapped position straight into
	 * flag.
	 */
	private String[] conditions = { "全部", "车号", "姓名", "电话", };
	/**
	 * One-based page number sent as currPage; search and pull-down set it back to 1, and pull-up
	 * adds one.
	 */
	private int currentPage = 1;

	private EditText search_edit;

	private Button type_btn, search_btn;
	private ImageButton back_btn;

	private ListView listView;
	private PullToRefreshListView mPullToRefreshListView;
	private SearchPopAdapter searchAdapter;
	private VehicleAdapter adapter;
	/**
	 * Holds rows from every loaded page; it is cleared only when a successful page-1 response
	 * arrives, and row positions index into it.
	 */
	private List<AccountVehicleModel> vehicleModels = new ArrayList<AccountVehicleModel>();
	/**
	 * Every bill in this list is assigned to the single vehicle the user confirms.
	 */
	private ArrayList<DispatchBill> dispatchBills;
	/**
	 * Size of the list before the latest page was appended, so each load scrolls to the first new
	 * row. Example: page 1 brings 20 rows and index becomes 20; page 2 adds 20 more,
	 * setSelection(20) shows the first row of page 2, then index becomes 40.
	 */
	private int index = 0;
	private static final int PAGESIZE = 20;
	/**
	 * 改派标记 0为待配车订单进入的修改，1为运单跟踪进入的变更
	 */
	private int mFlag;

	/**
	 * Shared progress dialog that the user cannot cancel; it is shown when a request is queued and
	 * cancelled in each response and error handler.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver);

		// Unchecked cast of the serializable extra; if the extra is missing the field is null.
		dispatchBills = (ArrayList<DispatchBill>) getIntent().getSerializableExtra("dispatchBill");
		// Defaults to mode 0 when the caller passes no flag.
		mFlag = getIntent().getIntExtra("flag", 0);
		dialog = new ProgressDialog(this);
		dialog.setCancelable(false);
		initView();
		getVehiclesList();
	}

	private void initView() {
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		type_btn = (Button) findViewById(R.id.driver_type_btn);
		search_btn = (Button) findViewById(R.id.driver_search_btn);
		search_edit = (EditText) findViewById(R.id.driver_search_edit);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.driver_list);
		listView = mPullToRefreshListView.getRefreshableView();
		// BOTH turns on both the pull-down and pull-up callbacks below.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		type_btn.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		back_btn.setOnClickListener(this);
	}

	/**
	 * 日志用：去掉 token 后的请求内容
	 */
	private static String withoutToken(JSONObject jo) {
		try {
			// Works on a copy re-parsed from the text, so removing the token leaves the object
			// that is sent unchanged; if parsing fails, the log gets an empty string.
			JSONObject copy = new JSONObject(jo.toString());
			copy.remove("token");
			return copy.toString();
		} catch (JSONException e) {
			return "";
		}
	}

	private void getVehiclesList() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", SharedPreferencesUtils.getToken(this));
			jo.put("accountId", SharedPreferencesUtils.getUserId(this));
			jo.put("vehicleId", SharedPreferencesUtils.getVehicleId(this));
			jo.put("pageSize", PAGESIZE);
			jo.put("currPage", currentPage);

			// Only the field that matches the chosen condition carries the edit text, and the
			// other two are sent empty. Example: flag 2 with text "abc" sends driverName "abc".
			// Flag 0 ignores the text, and any value outside 0 to 3 leaves all three keys out.
			switch (flag) {
			case 0:
				jo.put("carno", "");
				jo.put("driverName", "");
				jo.put("driverLink", "");
				break;
			case 1:
				jo.put("carno", search_edit.getText().toString());
				jo.put("driverName", "");
				jo.put("driverLink", "");
				break;
			case 2:
				jo.put("carno", "");
				jo.put("driverName", search_edit.getText().toString());
				jo.put("driverLink", "");
				break;
			case 3:
				jo.put("carno", "");
				jo.put("driverName", "");
				jo.put("driverLink", search_edit.getText().toString());
				break;
			default:
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtils.d("我的停车场车辆列表", withoutToken(jo));
		RequestQueue queue = VolleyUtil.getInstance(DriverListActivity.this);
		JsonObjectRequest request = new JsonObjectRequest("https://service.logistics.example/liip/rest/secondary/meta/"
				+ "searchVehicleByVehicleIdForPCGp", jo, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						LogUtils.i("我的停车场车辆列表", arg0.toString());
						// Ends the pull indicator before parsing, so it stops even when the body
						// is rejected or throws.
						mPullToRefreshListView.onRefreshComplete();
						dialog.cancel();
						try {
							if (arg0.getBoolean("success")) {
								// A first-page result replaces the list instead of appending to
								// it, which is what search and pull-down rely on.
								if (currentPage == 1) {
									vehicleModels.clear();
									index = 0;
								}
								List<AccountVehicleModel> lists = new ArrayList<AccountVehicleModel>();
								Type type = new TypeToken<List<AccountVehicleModel>>() {
								}.getType();
								lists = (List<AccountVehicleModel>) new Gson().fromJson(arg0
										.getJSONObject("result").getJSONArray("rows").toString(), type);
								// An empty later page only shows a toast and keeps the list. An
								// empty first page goes to the else branch and shows the cleared,
								// empty list.
								if (lists.size() == 0 && currentPage > 1) {
									Toast.makeText(DriverListActivity.this.getApplicationContext(), "亲，已经全部加载了",
											Toast.LENGTH_SHORT).show();
								} else {
									for (int i = 0; i < lists.size(); i++) {
										vehicleModels.add(lists.get(i));
									}
									// A new adapter is built over the whole list on every load, so
									// setSelection is needed to restore the scroll position.
									adapter = new VehicleAdapter(getApplicationContext(), vehicleModels);
									listView.setAdapter(adapter);
									listView.setSelection(index);
									index = vehicleModels.size();
								}
							} else {
								Toast.makeText(DriverListActivity.this.getApplicationContext(),
										arg0.getString("errorMessages"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						mPullToRefreshListView.onRefreshComplete();
						LogUtils.e("我的停车场车辆列表", arg0.toString());
						dialog.cancel();
					}
				});
		// Queues the request and shows the dialog only when online; otherwise it shows a toast and
		// sends nothing.
		if (Utils.isOnline(DriverListActivity.this)) {
			queue.add(request);
			dialog.show();
		} else {
			Toast.makeText(DriverListActivity.this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.driver_type_btn:
			showConditionPop(v);
			break;
		case R.id.driver_search_btn:
			// Restarting at page 1 makes the response replace the old results with the filtered
			// ones.
			currentPage = 1;
			getVehiclesList();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts one from the ListView position to index vehicleModels, treating position 0 as
		// the header row; the first vehicle, at position 1, maps to index 0.
		showTishiDialog(position - 1);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		getVehiclesList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page's response is appended to the rows already loaded.
		currentPage++;
		getVehiclesList();
	}

	private void showConditionPop(View v) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.condition_pop, null);
		// The last argument makes the popup focusable; with outside touch and a background
		// drawable set below, a tap outside closes it.
		final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ListView listView = (ListView) layout.findViewById(R.id.condition_pop_list);
		searchAdapter = new SearchPopAdapter(this, conditions);
		listView.setAdapter(searchAdapter);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Shown as a drop-down anchored to the condition button.
		VdsAgent.showAsDropDown(popupWindow, v);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// Stores the condition only; nothing reloads until the search button is pressed.
				flag = position;
				type_btn.setText(conditions[position]);
				popupWindow.dismiss();
			}
		});
	}

	private void showTishiDialog(final int pos) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The confirmation text names the driver of the tapped row.
		builder.setMessage("确定将运单分配给" + vehicleModels.get(pos).getDriverName() + "？").setCancelable(true)
				.setTitle("温馨提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int id) {

						// 0为待配车，1为运单跟踪
						if (mFlag == 0) {
							// Mode 0 goes through trackBill and mode 1 through updateTrackBill;
							// any other value makes confirm do nothing.
							trackBill(pos);
						} else if (mFlag == 1) {
							updateTrackBill(pos);
						}

					}
				});
		// Empty listener; the button still closes the dialog.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(final DialogInterface dialog, final int id) {

			}
		});
		final AlertDialog alert = builder.create();
		VdsAgent.showDialog(alert);
	}

	/**
	 * 改派运单
	 * @param pos
	 *            位置
	 */
	private void trackBill(int pos) {
		// Sets each bill's vehicleId to the chosen vehicle's id as a string, then adds a pair of
		// dispatchBillId and actualVehicleId for it, in the same order as the bills.
		JSONArray ja = new JSONArray();
		try {
			for (int i = 0; i < dispatchBills.size(); i++) {
				dispatchBills.get(i).setVehicleId(vehicleModels.get(pos).getVehicleId() + "");
				JSONObject jb = new JSONObject();
				jb.put("dispatchBillId", dispatchBills.get(i).getDispatchBillId());
				jb.put("actualVehicleId", dispatchBills.get(i).getVehicleId());
				ja.put(i, jb);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sends token, accountId and the pair array serialized as one string in the request body.
		new RrsHttp("https://service.logistics.example/liip/rest/secondary/order/updateTrackBillByActualVehicleIdAndDispatchBillId")
				.setTag(tag)
				.addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
				.addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
				.addParam("dispatchBill", ja.toString()).body().perform(new LoadingCallback<String>(getMActivity()) {

					@Override
					public void onResponse(SimpleResponse<String, String> response) {
						if (response.isSucceed()) {
							String result = response.succeed();
							// Only a successful response whose result is "1" counts as done:
							// toast, broadcast, finish. Any other result shows a failure toast,
							// and a failed response shows its own message.
							if ("1".equals(result)) {
								ToastUtil.show("改派成功");
								DriverListActivity.this.sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.as.peiche"));
								DriverListActivity.this.finish();
								return;
							}
							ToastUtil.show("改派失败");
							return;
						}
						ToastUtil.show(response.failed());
					}
				});

	}

	/**
	 * Builds the same pairs as trackBill, and also overwrites each bill's vehicleId, but wraps
	 * them in one JSON text together with accountId and token; dispatchBill holds the array as a
	 * string, not as a nested array.
	 */
	private String getJson(int position) {
		JSONObject jsonRequest = new JSONObject();
		try {
			JSONArray tras = new JSONArray();
			for (int i = 0; i < dispatchBills.size(); i++) {
				dispatchBills.get(i).setVehicleId(vehicleModels.get(position).getVehicleId() + "");
				JSONObject tra = new JSONObject();
				tra.put("dispatchBillId", dispatchBills.get(i).getDispatchBillId());
				tra.put("actualVehicleId", dispatchBills.get(i).getVehicleId());

				tras.put(i, tra);
			}

			jsonRequest.put("dispatchBill", tras.toString());
			jsonRequest.put("accountId", SharedPreferencesUtils.getUserId(getApplicationContext()));
			jsonRequest.put("token", SharedPreferencesUtils.getToken(getApplicationContext()));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		LogUtils.i("jsonRequest JSONArray", withoutToken(jsonRequest));
		return jsonRequest.toString();
	}

	/**
	 * Posts the getJson body on a background thread and handles the reply on the UI thread in
	 * onPostExecute.
	 */
	private class UpdateTrackBillByPost extends AsyncTask<String, Void, String> {
		private int pos = -1;

		public UpdateTrackBillByPost(int pos) {
			this.pos = pos;
		}

		@Override
		protected String doInBackground(String... params) {
			// If the request is interrupted or fails, result keeps this initial value;
			// onPostExecute then fails to parse it, and the JSONException is caught there.
			String result = "";

			try {
				result = HttpSender.getRequestJsonParamsJson(
						"https://service.logistics.example/liip/rest/secondary/order/"
								+ "updateTrackBillByActualVehicleIdAndDispatchBillId",
						getJson(pos));
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			LogUtils.d("result", result);
			// Cancels the shared dialog before parsing, whatever the outcome.
			dialog.cancel();
			if (result != null) {
				try {

					JSONObject json;
					json = new JSONObject(result);

					// Success with result "1" broadcasts and finishes; success with any other
					// result only shows successMessage; failure shows errorMessages.
					if (json.getBoolean("success")) {
						if ("1".equals(json.getString("result"))) {
							Toast.makeText(DriverListActivity.this.getApplicationContext(),
									json.getString("successMessage"), Toast.LENGTH_SHORT).show();
							sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.as.peiche"));
							finish();
						} else {
							Toast.makeText(DriverListActivity.this.getApplicationContext(),
									json.getString("successMessage"), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(DriverListActivity.this.getApplicationContext(), json.getString("errorMessages"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Sends each bill's current vehicleId next to the new actualVehicleId and, unlike trackBill
	 * and getJson, leaves the bill objects unchanged.
	 */
	protected void updateTrackBill(int pos) {
		JSONObject jsonRequest = new JSONObject();
		try {
			JSONArray tras = new JSONArray();
			for (int i = 0; i < dispatchBills.size(); i++) {
				JSONObject tra = new JSONObject();
				tra.put("trackingBillId", dispatchBills.get(i).getDispatchBillId());
				tra.put("vehicleId", dispatchBills.get(i).getVehicleId());
				tra.put("actualVehicleId", vehicleModels.get(pos).getVehicleId());
				tras.put(i, tra);
			}
			// Unlike the other two builders, the array is nested as JSON here, not turned into a
			// string.
			jsonRequest.put("trackingBills", tras);
			jsonRequest.put("accountId", SharedPreferencesUtils.getUserId(getApplicationContext()));
			jsonRequest.put("token", SharedPreferencesUtils.getToken(getApplicationContext()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtils.d("运单转发", withoutToken(jsonRequest));
		RequestQueue mQueue = VolleyUtil.getInstance(DriverListActivity.this);
		JsonObjectRequest request = new JsonObjectRequest(
				"https://service.logistics.example/liip/rest/secondary/order/modifyAssignOrderForAPP", jsonRequest,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						dialog.cancel();
						LogUtils.i("运单转发", response.toString());
						try {
							if (response.getBoolean("success")) {
								if ("1".equals(response.getString("result"))) {
									Toast.makeText(DriverListActivity.this.getApplicationContext(),
											response.getString("successMessage"), Toast.LENGTH_SHORT).show();
									// Broadcasts a different action from the one trackBill sends,
									// then closes the screen.
									sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.as.bstkd"));
									finish();
								} else {
									Toast.makeText(DriverListActivity.this.getApplicationContext(),
											response.getString("successMessage"), Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(DriverListActivity.this.getApplicationContext(),
										response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.e("运单转发", error.toString());
						dialog.cancel();
					}
				});
		// Same check as the list request: offline shows a toast and queues nothing.
		if (Utils.isOnline(DriverListActivity.this)) {
			mQueue.add(request);
			dialog.show();
		} else {
			Toast.makeText(DriverListActivity.this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}
}
