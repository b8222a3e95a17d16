/*
 * Shows the status history of one order. onCreate reads the order number from the "bstkd" extra,
 * finds the views and posts one Volley JSON request. The success listener turns each result entry
 * into an OrderStatusNode and shows them through NodeListAdapter, while the error listener only
 * logs. A progress dialog that cannot be cancelled stays up from enqueueing until either listener
 * runs.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.NodeListAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.OrderStatusNode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderNodeActivity extends MyBaseActivity implements View.OnClickListener {
    private ImageButton back_btn;
    private ListView list;
    
    /**
     * Filled only by the success listener, and getOrderStatusNode runs once per onCreate.
     */
    private List<OrderStatusNode> nodes = new ArrayList<OrderStatusNode>();
    private NodeListAdapter adapter;
    
    private ProgressDialog progressDialog;
    
    private String bstkd;
    
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_order_node);
    	
    	bstkd = getIntent().getStringExtra("bstkd");
    	progressDialog = new ProgressDialog(this);
    	// Back cannot dismiss it, so only the response or error listener closes it.
    	progressDialog.setCancelable(false);
    	
    	initView();
    	
    	// initView must come first, because the response listener sets the adapter on list.
    	getOrderStatusNode();
    }
	private void initView() {
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		list = (ListView) findViewById(R.id.node_list);

		back_btn.setOnClickListener(this);
	}
	
	private void getOrderStatusNode(){		
		// The body carries the stored user id, the order number and the stored token. If bstkd is
		// null, put removes that key, so it is left out of the body.
		JSONObject jo = new JSONObject();
		try {
			jo.put("accountId", SharedPreferencesUtils.getUserId(this));
			jo.put("bstkd", bstkd);
			jo.put("token", SharedPreferencesUtils.getToken(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestQueue mQueue;
		mQueue = VolleyUtil.getInstance(this);
		
		JsonObjectRequest jsonRequest = new JsonObjectRequest("https://driver-api.example/liip/rest/secondary/order/getOrderStatusNode", jo,  
			new Response.Listener<JSONObject>() {  
                @Override  
                public void onResponse(JSONObject jsonObject) {  
                	// Volley delivers listeners on the main thread, so the dialog and views can be
                	// changed directly here.
                	progressDialog.cancel();
                	LogUtils.i("订单状态节点", jsonObject.toString());
					try {
						if(jsonObject.getBoolean("success")){
							JSONArray ja_food = jsonObject.getJSONArray("result");
							// Example: a result array of three entries gives three nodes in server
							// order. An empty array gives an empty list that is still set on the
							// adapter.
							for (int i = 0; i < ja_food.length(); ++i) {
								JSONObject jobj = (JSONObject) ja_food.opt(i);
								OrderStatusNode node = new OrderStatusNode();
								node.setDesc(jobj.getString("statusDesc"));
								node.setDate(jobj.getString("operateDate"));
								nodes.add(node);
							}
							// The adapter is set only after the loop, so a JSONException on any
							// entry leaves the list with no adapter.
							adapter = new NodeListAdapter(OrderNodeActivity.this, nodes);
							list.setAdapter(adapter);
						}else {
							// When success is false, the server's errorMessages text is shown as a
							// toast.
							Toast.makeText(getApplicationContext(), jsonObject.getString("errorMessages"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
                } 
            },new Response.ErrorListener() {
                @Override  
                public void onErrorResponse(VolleyError volleyError) {  
                	LogUtils.e("订单状态节点", volleyError.toString());
                	progressDialog.cancel();
                } 
            }); 
		// The request is always built but is enqueued only when online. When offline, no dialog
		// appears and a toast asks the user to connect.
		if(Utils.isOnline(OrderNodeActivity.this)) {
			mQueue.add(jsonRequest);
			// show() runs before any listener, because the response is posted back to this thread
			// later.
			progressDialog.show();
		}else {
			Toast.makeText(OrderNodeActivity.this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}		
	}     
}
