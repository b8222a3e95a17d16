/*
 * Shows the status history of one order, identified by the "bstkd" intent extra. Setup wires the
 * back button and immediately requests the status nodes. On a success response each result
 * element's statusDesc and operateDate become an OrderStatusNode, appended to the list shown
 * through a new NodeListAdapter. The progress dialog is shown while the request is pending and
 * cancelled on any response or error.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.NodeListAdapter;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.OrderStatusNode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderProceduresActivity extends MyBaseActivity implements View.OnClickListener {

	private Button back_btn;
	private ListView listView;
	private NodeListAdapter adapter;
	/**
	 * Starts empty and is filled by the single request made during onCreate.
	 */
	private List<OrderStatusNode> nodes = new ArrayList<OrderStatusNode>();
	private String bstkd;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_flow_path_activity);
		bstkd = getIntent().getStringExtra("bstkd");
		progressDialog = new ProgressDialog(this);
		initView();
	}

	private void initView() {
		back_btn = (Button) findViewById(R.id.order_procedures_back_btn);
		listView = (ListView) findViewById(R.id.order_procedures_list);
		
		back_btn.setOnClickListener(this);
		
		getOrderStatusNode();
	}
	
	/**
	 * Posts loginContext as a nested object parsed from its stored string, along with the order
	 * key and token. A failed put is only printed, and the request is still built.
	 */
	private void getOrderStatusNode(){
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("loginContext", new JSONObject(SharedPreferencesUtils.getLoginContext(this)));
			jsonRequest.put("bstkd", bstkd);
			jsonRequest.put("token", SharedPreferencesUtils.getToken(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestQueue requestQueue = VolleyUtil.getInstance(this);
		JsonObjectRequest req = new JsonObjectRequest("https://liip-api.example:9001/liip/rest/order/getOrderStatusNode", jsonRequest,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Cancelled before parsing, so the dialog also closes when parsing fails.
						progressDialog.cancel();
						Log.i("订单状态节点", response.toString());
						try {
							boolean success = response.getBoolean("success");
							if(success){
								JSONArray array = response.getJSONArray("result");
								// An empty result array still sets an adapter, which leaves the
								// list with no rows.
								for(int i=0; i<array.length();i++){
									JSONObject js = (JSONObject) array.opt(i);
									OrderStatusNode node = new OrderStatusNode();
									node.setDesc(js.getString("statusDesc"));
									node.setDate(js.getString("operateDate"));
									nodes.add(node);
								}
								adapter = new NodeListAdapter(OrderProceduresActivity.this, nodes);
								listView.setAdapter(adapter);
							} else {
								// Failures show the server's errorMessages string as a toast.
								Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("订单状态节点", error.toString());
						progressDialog.cancel();
					}
				});
		// Offline, no request is queued and the progress dialog is never shown.
		if(Utils.isOnline(this)){
			requestQueue.add(req);
			progressDialog.show();
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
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
			switch (v.getId()) {
			case R.id.order_procedures_back_btn:
				this.finish();
				break;
			}
	}

}
