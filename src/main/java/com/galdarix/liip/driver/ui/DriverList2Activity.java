/*
 * Lists the vehicles under a fleet and assigns them the dispatch bills that the caller passed in.
 * initView shows a progress dialog and loads page one, and each pull-up raises currentPage and
 * appends the next page to vehicleModels. Tapping a row asks for confirmation, then
 * updateTrackBill posts one entry per dispatch bill, every entry pointing at the selected vehicle.
 * On success it sets result code 1001 and closes. The progress dialog, vehicleModels and the bills
 * list are shared by the page loading and the assignment request.
 */
package com.galdarix.liip.driver.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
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
import com.galdarix.liip.driver.http.HttpSender;
import com.galdarix.liip.driver.model.DispatchBill;
import com.galdarix.liip.driver.model.VehicleModel;
import com.galdarix.liip.driver.parse.Json2Vehicles;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调度查询车队下的车辆信息
 */
public class DriverList2Activity extends MyBaseActivity implements View.OnClickListener,
	AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
	private Button back_btn;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;
	private VehicleAdapter adapter;
	/**
	 * Page number sent as currPage; it starts at 1 and only grows, one step per pull-up.
	 */
	private int currentPage = 1;
	private int pageSize = 20;
	/**
	 * Number of rows already shown before the latest page was appended, used to scroll to the
	 * first new row.
	 */
	private int lines = 0;
	/**
	 * Bills to reassign, read from the dispatchBill extra; every one of them goes into the
	 * assignment request.
	 */
	private ArrayList<DispatchBill> dispatchBills;
	private ProgressDialog dialog;
	private Button vehicles_btn;
	/**
	 * Vehicles accumulated across all loaded pages; row positions in the list index into this
	 * list.
	 */
	private List<VehicleModel> vehicleModels = new ArrayList<VehicleModel>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parking_activity);
		dispatchBills = (ArrayList<DispatchBill>) getIntent().getSerializableExtra("dispatchBill");
		dialog = new ProgressDialog(this);
		initView();
	}
	
	private void initView(){
		back_btn = (Button) findViewById(R.id.parking_back_btn);
		vehicles_btn = (Button) findViewById(R.id.vehicles_btn);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.parking_list);
		listView = mPullToRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		// Only pulling from the bottom is enabled, so onPullUpToRefresh drives paging and
		// onPullDownToRefresh stays empty.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullToRefreshListView.setOnRefreshListener(this);
		back_btn.setOnClickListener(this);
		// The vehicles button from the shared layout has no role on this screen and is hidden.
		vehicles_btn.setVisibility(View.GONE);
		dialog.show();
		requestMyVehicleModels();
	}
	
	

	/**
	 * Posts one page request with the stored login context, token, vehicle id and user id.
	 * getLoginContext must return JSON object text; otherwise the JSONException skips token,
	 * vehicleId and userId, and the request is sent without them.
	 */
	private void requestMyVehicleModels(){
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("currPage", currentPage);
			jsonRequest.put("pageSize", pageSize);
			jsonRequest.put("loginContext", new JSONObject(SharedPreferencesUtils.getLoginContext(this)));
			jsonRequest.put("token", SharedPreferencesUtils.getToken(this));
			jsonRequest.put("vehicleId", SharedPreferencesUtils.getVehicleId(this.getApplicationContext()));
			jsonRequest.put("userId", SharedPreferencesUtils.getUserId(this));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		RequestQueue requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest req = new JsonObjectRequest("https://api.example:9001/liip/rest/web/searchVehicleByVehicleIdForPCGp", jsonRequest,
                new Response.Listener<JSONObject>() {

                    public void onResponse(JSONObject response) {

                    	if(dialog.isShowing()){
							dialog.cancel();
        	   			}
                    	Log.i("调度查询车队下的车辆信息", response.toString());
                    	// The refresh indicator is reset on both the success and error paths so
                    	// the list can be pulled again.
                    	mPullToRefreshListView.onRefreshComplete();
                    	try {
                    		boolean success = response.getBoolean("success");
                    		if(success){
                    			// An empty list is treated as the first load, so the parsed page
                    			// replaces it. Later pages are appended, and an empty later page
                    			// only brings up the end-of-list toast.
                    			if(vehicleModels.size() == 0){
                    				vehicleModels = Json2Vehicles.json2Vehicles2(response);
                    			}else{
                    				List<VehicleModel> temp = Json2Vehicles.json2Vehicles2(response);
                    				if(temp.size() == 0 && pageSize > 1){
                            			Toast.makeText(getApplicationContext(), "已经到底了，亲",
            									Toast.LENGTH_SHORT).show();
                    				}
                    				for(VehicleModel item : temp){
                    					vehicleModels.add(item);
                    				}
                    			}
                    			// The adapter is rebuilt over the whole list each time, and the
                    			// view jumps to the old row count before lines is updated. With 20
                    			// rows shown and a 20-row second page, the selection goes to row
                    			// 20, the first new row, and lines becomes 40.
                    			adapter = new VehicleAdapter(getApplicationContext(), vehicleModels);
                    			listView.setAdapter(adapter);
                    			listView.setSelection(lines);
                    			lines = vehicleModels.size();
                         	 }else {
         						Toast.makeText(getApplicationContext(), response.getString("errorMessages"),
        								Toast.LENGTH_SHORT).show();
         					}
                    	 } catch (JSONException e) {
         					e.printStackTrace();
         				}
                    }
                }, new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                    	if(dialog.isShowing()){
							dialog.cancel();
        	   			}
                    	Log.e("调度查询车队下的车辆信息", error.toString());
                    	mPullToRefreshListView.onRefreshComplete();
                    }
                });
        if(Utils.isOnline(this)) {
 			requestQueue.add(req);
 		}else {
 			Toast.makeText(this, "网络未连接，请连接网络！",Toast.LENGTH_SHORT).show();
 		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.parking_back_btn:
			finish();
			break;
		}
	}
	


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The pull-to-refresh list adds a header row ahead of the data, and the positions from its
		// ListView count it, so one is subtracted to index vehicleModels.
		showTishiDialog(position - 1);
	}
	

	/**
	 * Confirms the assignment by the driver's name; only the positive button sends it, while the
	 * negative one just dismisses the dialog.
	 */
	private void showTishiDialog(final int pos){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定将运单分配给" + vehicleModels.get(pos).getDriverName() + "？")
		       .setCancelable(true)
		       .setTitle("温馨提示")
		       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   updateTrackBill(pos);
		           }
		       })
		       .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Builds the same per-bill payload as updateTrackBill, but keyed dispatchBillId and with
	 * trackingBills embedded as a JSON string rather than an array; UpdateTrackBillByPost sends
	 * this form.
	 */
	private String getJson(int pos){
		JSONObject jsonRequest = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			for(int i=0;i<dispatchBills.size();i++){
				JSONObject js = new JSONObject();
				js.put("dispatchBillId", dispatchBills.get(i).getDispatchBillId());
				js.put("vehicleId", dispatchBills.get(i).getVehicleId());
				js.put("actualVehicleId", vehicleModels.get(pos).getVehicleId());
				array.put(i, js);
			}
			jsonRequest.put("trackingBills", array.toString());
			jsonRequest.put("token", SharedPreferencesUtils.getToken(this.getApplicationContext()));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.i("jsonRequest JSONArray", jsonRequest.optString("trackingBills"));
		return jsonRequest.toString();
	}
	
	/**
	 * Each dispatch bill becomes one entry with its own id as trackingBillId, its current
	 * vehicleId, and the chosen vehicle as actualVehicleId. Two bills give a two-entry array that
	 * shares one actualVehicleId.
	 */
	protected void updateTrackBill(int pos){
		JSONObject jsonRequest = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			for(int i=0;i<dispatchBills.size();i++){
				JSONObject js = new JSONObject();
				js.put("trackingBillId", dispatchBills.get(i).getDispatchBillId());
				js.put("vehicleId", dispatchBills.get(i).getVehicleId());
				js.put("actualVehicleId", vehicleModels.get(pos).getVehicleId());
				array.put(i, js);
			}
			jsonRequest.put("trackingBills", array);
			jsonRequest.put("token", SharedPreferencesUtils.getToken(this.getApplicationContext()));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.i("jsonRequest JSONArray", jsonRequest.optString("trackingBills"));
		RequestQueue requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest req = new JsonObjectRequest("https://api.example:9001/liip/rest/order/modifyAssignOrderForAPP", jsonRequest,
                new Response.Listener<JSONObject>() {

                    public void onResponse(JSONObject response) {
                    	
                    	dialog.cancel();
                    	Log.i("转包接口", response.toString());
                    	boolean success;
						try {
							success = response.getBoolean("success");
							if(success){
                    			// Result code 1001 tells the calling screen the assignment
                    			// succeeded, before this screen finishes.
                    			setResult(1001);
     							Toast.makeText(getApplicationContext(), "分配成功！",
    									Toast.LENGTH_SHORT).show();
     							finish();
                     	 }else {
     							Toast.makeText(getApplicationContext(), response.getString("errorMessages"),
    									Toast.LENGTH_SHORT).show();
     						}
                     	 } catch (JSONException e) {
     						e.printStackTrace();
     					}
                    }
                }, new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                    	Log.e("转包接口", error.toString());
                    	dialog.cancel();
                    }
                });
        // The dialog is shown only when the request is queued; when offline only a toast appears.
        if(Utils.isOnline(this)) {
 			requestQueue.add(req);
 			dialog.show();
 		}else {
 			Toast.makeText(this, "网络未连接，请连接网络！",Toast.LENGTH_SHORT).show();
 		}
	}
	
	
	/**
	 * 请求调度转包接口
	 */
	private class UpdateTrackBillByPost extends AsyncTask<String, Void, String>{

		/**
		 * Row position of the chosen vehicle, handed to getJson; it holds -1 until the constructor
		 * sets it.
		 */
		private int pos = -1;
		
		public UpdateTrackBillByPost(int pos) {
			super();
			this.pos = pos;
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays an empty string if the call is interrupted or fails. That text is not valid
			// JSON, so the parse in onPostExecute throws and the exception is only printed.
			String result = "";
			try {
				// Runs off the main thread; the blocking sender declares InterruptedException and
				// ExecutionException, which are caught below.
				result = HttpSender.getRequestJsonParamsJson("https://api.example:9001/liip/rest/order/modifyAssignOrderForAPP", getJson(pos));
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
			// Back on the main thread, the dialog closes first, then the reply is handled the same
			// way as in updateTrackBill's listener.
			dialog.cancel();
			if(result != null){
				JSONObject response;
				try {
					response = new JSONObject(result);
					boolean success = response.getBoolean("success");
					if(success){
            			setResult(1001);
						Toast.makeText(getApplicationContext(), "分配成功！",
								Toast.LENGTH_SHORT).show();
            			finish();
	         		}else {
	         			Toast.makeText(getApplicationContext(), response.getString("errorMessages"),
         					Toast.LENGTH_SHORT).show();
	         		}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number is raised before the request, so the first pull-up asks for page 2, and
		// it is not rolled back if that request errors.
		currentPage++;
		requestMyVehicleModels();
	}

}
