/*
 * Shows one bid order passed in through the "order" extra and lets the driver claim it. The header
 * fields are filled straight from that model. getBidBillListItem then fetches the delivery
 * addresses into the embedded list. The claim button posts updateBidBillForBidConfirm, either
 * directly or after a confirmation dialog, depending on a stored preference. A success reply shows
 * a dialog that closes the screen. Both requests share one progress dialog. It is shown only when
 * a request is queued and is cancelled in both of its callbacks.
 */
package com.galdarix.liip.driver.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.DispatchAddressListAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.BidBillDetail;
import com.galdarix.liip.driver.model.BidBillModel;
import com.galdarix.liip.driver.parse.Json2BidBillDetail;
import com.galdarix.liip.driver.widget.ListViewForScrollView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢单详情内部页
 *
 */

public class RushOrderDetailActivity extends MyBaseActivity implements View.OnClickListener{

	private TextView peiche_tv;
	private TextView volume_tv;
	private TextView weight_tv;
	private TextView price_tv;
	private TextView order_count_tv;
	private TextView time_tv;
	private TextView from_station_tv;
	private TextView phone_tv;
	private TextView addr_desc_tv;
	private ImageButton back_btn;	
	private TextView rush_order_btn;	
	
	private List<BidBillDetail> bidBillDetails;
	private DispatchAddressListAdapter adapter;
	private ListViewForScrollView list;
	/**
	 * Read from the intent before initView. initView and every request dereference it, so the
	 * activity needs the extra to be present.
	 */
	private BidBillModel order;
	/**
	 * One non-cancelable dialog reused by both requests. Because it cannot be cancelled, the user
	 * cannot dismiss it by hand, so each callback must cancel it.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rush_order_detail);
		// Must come before initView, which fills the text fields from this model.
		order = (BidBillModel)this.getIntent().getSerializableExtra("order");
		initView();
		getBidBillListItem();
	}
	
	private void initView() {
		back_btn = (ImageButton) findViewById(R.id.back_btn);
        list = (ListViewForScrollView) findViewById(R.id.dispatch_order_list);
        peiche_tv = (TextView) findViewById(R.id.peiche_tv);
        volume_tv = (TextView) findViewById(R.id.volume_tv);
        weight_tv = (TextView) findViewById(R.id.weight_tv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        order_count_tv = (TextView) findViewById(R.id.order_count_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        from_station_tv = (TextView) findViewById(R.id.from_station_tv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        addr_desc_tv = (TextView) findViewById(R.id.addr_desc_tv);
        rush_order_btn = (TextView) findViewById(R.id.rush_order_btn);
        
        back_btn.setOnClickListener(this);
        rush_order_btn.setOnClickListener(this);
        
        peiche_tv.setText(order.getPeicheNo());
        // Only the empty string is mapped. For example, a volume of "" shows as "0.0", while
        // "12.5" is shown unchanged. Weight and amount below follow the same rule.
        if ("".equals(order.getVolumn())){
        	volume_tv.setText("0.0");
        }else {
			volume_tv.setText(order.getVolumn());
		}
        
        if ("".equals(order.getWeight())){
        	weight_tv.setText("0.0");
        } else {
        	weight_tv.setText(order.getWeight());
        }
        
        if ("".equals(order.getTotalCollectAmt())){
        	price_tv.setText("0.0");
        } else {
        	price_tv.setText(order.getTotalCollectAmt());
        }
        time_tv.setText(order.getQuhuoDate());
        from_station_tv.setText(order.getFromStation());
        phone_tv.setText(order.getFhrMob());
        // Created here, so it exists before getBidBillListItem runs right after initView in
        // onCreate.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
    }
	
	
	private void getBidBillListItem(){
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("accountId", SharedPreferencesUtils.getUserId(this));
			jsonObj.put("bidBillId", order.getBidBillId());
			jsonObj.put("token", SharedPreferencesUtils.getToken(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestQueue mQueue =VolleyUtil.getInstance(this);
		JsonObjectRequest jsonRequest = new JsonObjectRequest("https://app.driver-service.example/liip/rest/secondary/order/getBidBillListItem", jsonObj,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject data) {
						LogUtils.i("抢单详细",data.toString());
						progressDialog.cancel();
						try {
							if (data.getBoolean("success")) {
								// Json2BidBillDetail receives the whole response object, not just
								// a result array.
								bidBillDetails = Json2BidBillDetail.json2BidBillDetail(data);
								adapter = new DispatchAddressListAdapter(RushOrderDetailActivity.this, bidBillDetails);
		                        list.setAdapter(adapter);
		                        list.setFocusable(false);
		                        // The detail count feeds both labels. For example, three addresses
		                        // give a description containing 3 and a count of "3".
		                        addr_desc_tv.setText("总共"+bidBillDetails.size()+"配送地址");
		                        order_count_tv.setText(bidBillDetails.size()+"");

							} else {
								VdsAgent.showToast(Toast.makeText(getApplicationContext(),data.getString("errorMessages"),Toast.LENGTH_SHORT));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.e("抢单详细",error.toString());
						progressDialog.cancel();
						if (error.toString().contains("TimeoutError")) {
							VdsAgent.showToast(Toast.makeText(getApplicationContext(), "连接超时，请重新尝试",Toast.LENGTH_SHORT));
						} else {
							VdsAgent.showToast(Toast.makeText(getApplicationContext(), "连接服务器失败，请重试",Toast.LENGTH_SHORT));
						}
					}
				});

		if (Utils.isOnline(this)) {
			mQueue.add(jsonRequest);
			// The dialog is shown only once the request is queued. The offline branch shows no
			// dialog, so nothing is left to cancel there.
			VdsAgent.showDialog(progressDialog);
		} else {
			VdsAgent.showToast(Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT));
		}
	}


	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.back_btn:
			RushOrderDetailActivity.this.finish();
			break;
		case R.id.rush_order_btn:
			// The stored preference decides whether the driver confirms first. Both branches end
			// in updateBidBillForBidConfirm.
			if (SharedPreferencesUtils.getOpen(this)) {
				showConfirmDialig();
			} else {
				updateBidBillForBidConfirm();
			}
			break;
		}
	}
	
	/**
	 * 抢单
	 */
	private void updateBidBillForBidConfirm() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("accountId", SharedPreferencesUtils.getUserId(this));
			jsonObj.put("bidBillId", order.getBidBillId());
			jsonObj.put("token", SharedPreferencesUtils.getToken(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestQueue mQueue =VolleyUtil.getInstance(this);
		JsonObjectRequest jsonRequest = new JsonObjectRequest("https://app.driver-service.example/liip/rest/secondary/order/updateBidBillForBidConfirm", jsonObj,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject data) {
						LogUtils.i("抢单确认",data.toString());
						progressDialog.cancel();
						try {
							if (data.getBoolean("success")) {
								// A claim counts as won only when success is true and result is
								// the string "1". Any other result just closes the progress dialog
								// with no further message.
								if (data.getString("result").equals("1")) {
									showSuccessDialog();
								}
							} else {
								// Server refusals show the server's text in a dialog, which needs
								// a tap, rather than a short toast.
								showErrorDialog(data.getString("errorMessages"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.e("抢单确认",error.toString());
						progressDialog.cancel();
						if (error.toString().contains("TimeoutError")) {
							VdsAgent.showToast(Toast.makeText(getApplicationContext(), "连接超时，请重新尝试",Toast.LENGTH_SHORT));
						} else {
							VdsAgent.showToast(Toast.makeText(getApplicationContext(), "连接服务器失败，请重试",Toast.LENGTH_SHORT));
						}
					}
				});
		// Volley's policy here uses a 20000 ms first timeout, one retry and a backoff multiplier
		// of 1. The retry's timeout grows by timeout × multiplier, so the second attempt waits
		// 40000 ms.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
		if (Utils.isOnline(this)) {
			mQueue.add(jsonRequest);
			VdsAgent.showDialog(progressDialog);
		} else {
			VdsAgent.showToast(Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT));
		}
	}
	
	/**
	 * 抢单确认对话框
	 */
	public void showConfirmDialig() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The message repeats the order's number so the driver can check which order is being
			// claimed.
			builder.setTitle("提示")
					.setMessage("抢单号：" + order.getPeicheNo() + "\n你确定抢单吗？")
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {
										@Override
										@Instrumented
										public void onClick(DialogInterface dialog,int which) {
											VdsAgent.onClick(this, dialog, which);
											updateBidBillForBidConfirm();
										}
									})
					.setNegativeButton("取消",new DialogInterface.OnClickListener()  {
										@Override
										@Instrumented
										public void onClick(DialogInterface dialog,int which) {
											VdsAgent.onClick(this, dialog, which);
											dialog.dismiss();
										}
									});
			AlertDialog dialog = builder.create();
			VdsAgent.showDialog(dialog);
		} catch (IndexOutOfBoundsException e) {
			VdsAgent.showToast(Toast.makeText(this, "解析出错，请重试！",Toast.LENGTH_SHORT));
		}

	}
	
	public void showSuccessDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage("抢单成功！")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			       @Override
			       @Instrumented
							public void onClick(DialogInterface dialog, int which) {
								VdsAgent.onClick(this, dialog, which);
								dialog.dismiss();
								// Closing the screen after the success dialog returns the driver
								// to the order list.
								RushOrderDetailActivity.this.finish();
							}
				});
		AlertDialog dialog = builder.create();
		VdsAgent.showDialog(dialog);
	}
	
	private void showErrorDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage(msg)
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			       @Override
			       @Instrumented
							public void onClick(DialogInterface dialog, int which) {
								VdsAgent.onClick(this, dialog, which);
								// Only the dialog closes, so the driver stays on this order and
								// can try again.
								dialog.dismiss();
							}
				});
		AlertDialog dialog = builder.create();
		VdsAgent.showDialog(dialog);
	}

}
