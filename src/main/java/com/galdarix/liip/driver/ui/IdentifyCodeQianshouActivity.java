/*
 * Shows the parcels of one order that can be signed for with a check code, lets the driver pick
 * which ones to sign, and submits the sign-in. onCreate reads the order and batch flag from the
 * launching Intent, then initView fills the receiver labels and calls getCodeList, which loads the
 * grouped items into the expandable list. The expected code is held in mima: it starts as the
 * order's own code and is replaced whenever getIdentifyCode resends one. Pressing OK compares the
 * typed code with mima and calls updateSignIn only on a match, which posts the checked and
 * unchecked tracking bill ids and, on success, broadcasts a list refresh and closes the screen.
 * Each request shows the shared progress dialog only when it is actually queued, and every
 * response or error callback cancels it.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.YundanListAdapter;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.OrderByCustomer;
import com.galdarix.liip.driver.model.OrderListPageModel;
import com.galdarix.liip.driver.parse.Json2OrderByCustomer;
import com.galdarix.liip.driver.widget.MyExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyCodeQianshouActivity extends MyBaseActivity implements
        View.OnClickListener {
    /**
     * Value sent as signType by updateSignIn.
     */
    private static final String QUANE = "SIGN.QUAN.0000";
    private static final String CHAYI = "SIGN.CHAIYI.0000";
    private static final String JUJUE = "SIGN.JUSHOU.0000";
    private Button back_btn;
    private TextView send_tv;
    private TextView name_tv;
    private TextView addr_tv;
    private FrameLayout cancel_layout;
    private FrameLayout ok_layout;
    /**
     * Order passed in by the launching Intent under "order"; initView and all three requests read
     * its ids, order number, phone and code from it.
     */
    private OrderListPageModel order;
    private EditText code_et;
    /**
     * Code the typed input must equal before sign-in; set from the order in onCreate and
     * overwritten by the "result" of a successful resend. While it is null the OK button does
     * nothing.
     */
    private String mima;
    private MyExpandableListView listView;
    private YundanListAdapter adapter;
    /**
     * Groups returned by getCodeList; the adapter is built over this list and updateSignIn reads
     * each item's checked flag from it, so a sign-in before the list loads finds no checked items
     * and only shows the "select at least one" toast.
     */
    private List<OrderByCustomer> orderByCustomers = new ArrayList<OrderByCustomer>();
    private ProgressDialog progressDialog;
    /**
     * Passed through unchanged from the Intent extra "isBatch" to the sign-in request.
     */
    private String isBatch;
    /**
     * Queue used only for resending the code; created on the first resend and stopped in
     * onDestroy.
     */
    private RequestQueue identifyQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identify_code_qianshou_activity);
        order = (OrderListPageModel) getIntent().getSerializableExtra("order");
        isBatch = getIntent().getStringExtra("isBatch");
        // mima stays null when the Intent carries no order.
        if (order != null) {
            mima = order.getMima();
        }
        progressDialog = new ProgressDialog(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Only the queue this activity created itself is stopped; the queue from
        // VolleyUtil.getInstance is left running.
        if (identifyQueue != null) {
            identifyQueue.stop();
        }
        super.onDestroy();
    }

    private void initView() {
        back_btn = (Button) findViewById(R.id.identify_code_back_btn);
        send_tv = (TextView) findViewById(R.id.identify_code_send_text);
        name_tv = (TextView) findViewById(R.id.identify_code_name_text);
        addr_tv = (TextView) findViewById(R.id.identify_code_addr_text);
        listView = (MyExpandableListView) findViewById(R.id.identify_code_qianshou_expandablelist);
        code_et = (EditText) findViewById(R.id.identify_code_code_edit);
        cancel_layout = (FrameLayout) findViewById(R.id.identify_code_cancel_layout);
        ok_layout = (FrameLayout) findViewById(R.id.identify_code_ok_layout);
        back_btn.setOnClickListener(this);
        cancel_layout.setOnClickListener(this);
        ok_layout.setOnClickListener(this);
        send_tv.setOnClickListener(this);
        // Orders of type "W" or "YSLJ" carry the receiver on the order itself; any other type
        // takes it from the receiver address list.
        if (order.getOrderType().equals("W") || order.getOrderType().equals("YSLJ")) {
        	name_tv.setText("收货人："+order.getCustomerName());
            addr_tv.setText("配送地址："+order.getCustomerAddr());
        } else {
        	// The last address is treated as the final receiver, so the list must hold at least
        	// one entry or get(size - 1) throws.
        	name_tv.setText("收货人："+order.getReceiverAddressList().get(order.getReceiverAddressList().size() - 1).getContact());
        	addr_tv.setText("配送地址："+order.getReceiverAddressList().get(order.getReceiverAddressList().size() - 1).getAddress());
		}
        // Null removes the default expand/collapse arrow; groups are opened by setExpand instead.
        listView.setGroupIndicator(null);
        // Views are bound before the request so its callback can attach the adapter to listView.
        getCodeList();
    }

    /**
     * 展开手风琴
     * 
     */
    private void setExpand() {
        // Called only after setAdapter in getCodeList, since adapter is null before the first
        // successful load.
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            listView.expandGroup(i);
        }

    }
    /**
     * 获取待签收订单列表
     */
    private void getCodeList() {
    	// Looks up the items by the order id, order number and the order's own check code, not the
    	// typed one.
    	JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("tracking_bill_id", order.getOrderId());
            jsonRequest.put("bstkd",
                    order.getOrderNo());
            jsonRequest.put("checkCode",order.getMima());
            // The stored login context is a JSON string and is parsed so it nests as an object
            // rather than a quoted string; a JSONException here is only logged, and the request is
            // still sent with whatever fields were put before it.
            jsonRequest.put("loginContext", new JSONObject(SharedPreferencesUtils.getLoginContext(getApplicationContext())));
            jsonRequest.put("token", SharedPreferencesUtils.getToken(getApplicationContext()));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // 下面创建的是RequestQueue对象，在这里我们讲到提供了一个方法来为我们创建一个默认的RequestQueue，它内部帮助我们封装了对应的线程池和工作线程的
        RequestQueue requestQueue = VolleyUtil.getInstance(this);
        JsonObjectRequest req = new JsonObjectRequest(
                "https://api.example:9001/liip/rest/order/getGroupOrderByCheckCode",
                jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.cancel();
                        Log.i("签收验证码查询订单", response.toString());
                        try {
                            boolean success = response.getBoolean("success");
                            if (success) {
                                // Replaces the whole list, so a later sign-in sees only the items
                                // of this response.
                                orderByCustomers = Json2OrderByCustomer
                                        .json2OrderByCustomer(response);
                                adapter = new YundanListAdapter(
                                        IdentifyCodeQianshouActivity.this,
                                        orderByCustomers);
                                listView.setAdapter(adapter);
                                // Groups are expanded right after binding so every item is visible
                                // without tapping.
                                setExpand();

                            } else {
                                // On failure the server's errorMessages text is shown and the list
                                // stays as it was, empty on a first load.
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
                        progressDialog.cancel();
                        // Network errors are only logged here; the user sees the dialog close with
                        // no message.
                        Log.e("签收验证码查询订单", error.toString());

                    }
                });
        // When offline the request is never queued and the dialog is not shown, so no callback
        // will run.
        if (Utils.isOnline(this)) {
            requestQueue.add(req);
            progressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取验证码
     */
    private void getIdentifyCode() {
    	JSONObject jsonRequest = new JSONObject();
        try {
       	 
             // The code is resent to the order's contact phone along with the order ids and the
             // order's code type.
             jsonRequest.put("phone", order.getContactPhoneNum());
             jsonRequest.put("bstkd", order.getOrderNo());
             jsonRequest.put("trackingBillId", order.getOrderId());
             jsonRequest.put("mimaType", order.getMimaType());
             jsonRequest.put("loginContext", new JSONObject(SharedPreferencesUtils.getLoginContext(getApplicationContext())));
             jsonRequest.put("token", SharedPreferencesUtils.getToken(getApplicationContext()));
         } catch (JSONException e1) {
             e1.printStackTrace();
         }
        // 下面创建的是RequestQueue对象，在这里我们讲到提供了一个方法来为我们创建一个默认的RequestQueue，它内部帮助我们封装了对应的线程池和工作线程的
        Log.i("验证码", jsonRequest.toString());
        // Created lazily from the application context so repeated taps reuse one queue, which
        // onDestroy can then stop.
        if (identifyQueue == null) {
            identifyQueue = Volley.newRequestQueue(getApplicationContext());
        }
        RequestQueue requestQueue = identifyQueue;
        JsonObjectRequest req = new JsonObjectRequest(
                "https://api.example:9001/liip/rest/order/resendCheckCode",
                jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.cancel();
                        Log.i("获取验证码", response.toString());
                        try {
                            boolean success = response.getBoolean("success");
                            if (success) {
                            	// The server returns the new code, which becomes the value the
                            	// typed input is checked against.
                            	mima = response.getString("result");
                                Toast.makeText(getApplicationContext(), "发送成功",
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
                        progressDialog.cancel();
                        Log.e("获取验证码", error.toString());
                        // Unlike the other two requests, a failed resend tells the user to retry.
                        Toast.makeText(getApplicationContext(), "重新发送失败，请重试！",
                                Toast.LENGTH_SHORT).show();
                    }
                });
        if (Utils.isOnline(this)) {
            requestQueue.add(req);
            progressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Back and cancel both just close the screen without signing.
        case R.id.identify_code_back_btn:
            finish();
            break;
        case R.id.identify_code_send_text:
        	getIdentifyCode();
            break;
        case R.id.identify_code_cancel_layout:
            finish();
            break;
        case R.id.identify_code_ok_layout:
        	// Nothing happens, not even a toast, while no code is known.
        	if(mima !=null){
       		 // Exact string comparison: with mima "1234", typing "1234 " fails and shows the
       		 // wrong-code toast.
       		 if(code_et.getText().toString().equals(mima)){
       			 updateSignIn();
       		 }
       		 else {
       			Toast.makeText(getApplicationContext(), "请输入正确的验证码",
                        Toast.LENGTH_SHORT).show();
   			}
        	}
           
            
            break;

        default:
            break;
        }

    }
    /**
     * 提交选中单号的签收
     */
    private void updateSignIn() {
    	String trackingBillId="";
    	String uncheckedBillIds="";
    	// Walks every item of every group, splitting ids by checked state; each id gets a trailing
    	// comma, so items A checked, B unchecked and C checked give "A,C," and "B,".
    	for(int i=0;i<orderByCustomers.size();i++){
    		for(int j=0;j<orderByCustomers.get(i).getOrderItems().size();j++){
    			if(orderByCustomers.get(i).getOrderItems().get(j).isChecked()){
    				trackingBillId+=orderByCustomers.get(i).getOrderItems().get(j).getTrackingBillId()+",";
    			}else{
    				uncheckedBillIds+=orderByCustomers.get(i).getOrderItems().get(j).getTrackingBillId()+",";
    				
    			}
    		}
    	}
    	// An empty checked string means no item is selected, so nothing is sent.
    	if(trackingBillId.equals("")){
    		Toast.makeText(getApplicationContext(), "请至少选择一个单号", Toast.LENGTH_SHORT)
            .show();
			
		}else{
    	Log.d("trackingBillIds",trackingBillId);
    	JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("trackingBillId", trackingBillId);
            // The unchecked ids go in strfg so the server receives both halves of the list.
            jsonRequest.put("strfg", uncheckedBillIds);
            jsonRequest.put("signType", QUANE);
            jsonRequest.put("signMethod", "MIMA");
            jsonRequest.put("isBatch", isBatch);
            // Equal to mima at this point, since onClick calls this method only on a match.
            jsonRequest.put("mima", code_et.getText().toString());
            jsonRequest.put("loginContext", new JSONObject(SharedPreferencesUtils.getLoginContext(this)));
            jsonRequest.put("token", SharedPreferencesUtils.getToken(getApplicationContext()));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // 下面创建的是RequestQueue对象，在这里我们讲到提供了一个方法来为我们创建一个默认的RequestQueue，它内部帮助我们封装了对应的线程池和工作线程的
        RequestQueue requestQueue = VolleyUtil.getInstance(this);
        JsonObjectRequest req = new JsonObjectRequest(
                "https://api.example:9001/liip/rest/order/updateSignIn",
                jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.cancel();
                        Log.i("验证码签收", response.toString());
                        try {
                            boolean success = response.getBoolean("success");
                            if (success) {
                                Toast.makeText(getApplicationContext(), "签收成功",
                                        Toast.LENGTH_SHORT).show();
                                // The broadcast lets other screens reload their order lists before
                                // this one closes; finishing happens only on success, so a failure
                                // leaves the selection in place for another try.
                                sendBroadcast(new Intent("update_dd_list"));
                                finish();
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
                        progressDialog.cancel();
                        // As with the list query, a network error only closes the dialog and logs,
                        // with no message to the user.
                        Log.e("验证码签收", error.toString());

                    }
                });
        if (Utils.isOnline(this)) {
            requestQueue.add(req);
            progressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }
}

    
}
