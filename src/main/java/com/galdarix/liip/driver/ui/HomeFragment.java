/*
 * Shows a driver's home screen: it inflates the layout, picks one of two panels by whether a
 * stored tracking number is empty, and fills the screen from JSON POST calls made with Volley.
 * Each request method builds a body from the login context and token read through
 * SharedPreferencesUtils, creates its own request queue, and sends only when Utils.isOnline
 * reports a connection; otherwise it shows a toast. Response listeners write straight into views
 * and badges held in fields, so those fields must be bound in onCreateView before any request is
 * sent. Clicks either start other activities or switch tabs on the hosting HomeActivity and its
 * order list fragment.
 */
package com.galdarix.liip.driver.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.view.BadgeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener{
	/**
	 * Host activity captured in onAttach. Every request, preference read, badge and click handler
	 * uses it as its Context, and onClick also reaches into its public tab fields.
	 */
	private HomeActivity mHomeActivity;
	/**
	 * Inflated layout returned from onCreateView; every view field below is looked up from it.
	 */
	private View rootView;
	private ImageButton mashangrenzheng_btn;
	private TextView home_username_trkno_text;
	/**
	 * Panel made visible when the stored tracking number is empty.
	 */
	private RelativeLayout weiyanzheng_layout;
	/**
	 * Panel made visible when a tracking number is stored; clicking it opens ShouyiYujiActivity.
	 */
	private FrameLayout yijingyanzheng_layout;
	
	private RatingBar home_ratingbar;
	private TextView home_monthIncome_text;
	private TextView home_todayIncome_text;
	private TextView home_fuwudingdanliang_text;
	private TextView home_qianshouchenggonglv_text;
	private TextView home_kehuhaopinglv_text;
	
	private ImageButton home_qiangdan_btn;
	private ImageButton home_daiban_btn;
	private ImageButton home_chaping_btn;
	
	private LinearLayout jinri_shouyi_layout;
	private LinearLayout dingdanfuwuliang_layout;
	private LinearLayout qianshouchenggonglv_layout;
	private LinearLayout kehuhaopinglv_layout;
	
	/**
	 * Count badges attached to home_daiban_btn, home_chaping_btn and home_qiangdan_btn, in that
	 * order. They stay null until onCreateView runs, so the waybill-count listeners and
	 * setDaibanBadge depend on it having run first.
	 */
	private BadgeView daiban,chaping,qiandan;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a HomeActivity; attaching this fragment to any other
		// activity throws ClassCastException here.
		mHomeActivity=(HomeActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView=inflater.inflate(R.layout.home_fragment, container,false);
		
		// The field name and the resource id differ (mashangrenzheng and mashangyanzheng); onClick
		// switches on the resource id, not on the field.
		mashangrenzheng_btn=(ImageButton) rootView.findViewById(R.id.mashangyanzheng_btn);
		home_username_trkno_text=(TextView) rootView.findViewById(R.id.home_username_trkno_text);
		weiyanzheng_layout=(RelativeLayout) rootView.findViewById(R.id.weiyanzheng_layout);
		yijingyanzheng_layout=(FrameLayout) rootView.findViewById(R.id.yijingyanzheng_layout);
		
		home_ratingbar=(RatingBar) rootView.findViewById(R.id.home_ratingbar);
		home_monthIncome_text=(TextView) rootView.findViewById(R.id.home_monthIncome_text);
		home_todayIncome_text=(TextView) rootView.findViewById(R.id.home_todayIncome_text);
		home_fuwudingdanliang_text=(TextView) rootView.findViewById(R.id.home_fuwudingdanliang_text);
		home_qianshouchenggonglv_text=(TextView) rootView.findViewById(R.id.home_qianshouchenggonglv_text);
		home_kehuhaopinglv_text=(TextView) rootView.findViewById(R.id.home_kehuhaopinglv_text);
		
		home_qiangdan_btn=(ImageButton) rootView.findViewById(R.id.home_qiangdan_btn);
		home_daiban_btn=(ImageButton) rootView.findViewById(R.id.home_daiban_btn);
		// This field is bound to R.id.home_pingjia_btn, which is the id onClick handles for it.
		home_chaping_btn=(ImageButton) rootView.findViewById(R.id.home_pingjia_btn);
		
		jinri_shouyi_layout=(LinearLayout) rootView.findViewById(R.id.jinri_shouyi_layout);
		dingdanfuwuliang_layout=(LinearLayout) rootView.findViewById(R.id.dingdanfuwuliang_layout);
		qianshouchenggonglv_layout=(LinearLayout) rootView.findViewById(R.id.qianshouchenggonglv_layout);
		kehuhaopinglv_layout=(LinearLayout) rootView.findViewById(R.id.kehuhaopinglv_layout);
		
		// All nine listeners route to this fragment's onClick, which dispatches by view id.
		mashangrenzheng_btn.setOnClickListener(this);
		home_qiangdan_btn.setOnClickListener(this);
		home_daiban_btn.setOnClickListener(this);
		home_chaping_btn.setOnClickListener(this);
		yijingyanzheng_layout.setOnClickListener(this);
		
		jinri_shouyi_layout.setOnClickListener(this);
		dingdanfuwuliang_layout.setOnClickListener(this);
		qianshouchenggonglv_layout.setOnClickListener(this);
		kehuhaopinglv_layout.setOnClickListener(this);
		
		// Badges are created before any request is queued because every waybill-count listener
		// reads them.
		daiban = new BadgeView(mHomeActivity,home_daiban_btn);
		chaping=new BadgeView(mHomeActivity,home_chaping_btn);
		qiandan=new BadgeView(mHomeActivity,home_qiangdan_btn);
		
		// An empty stored tracking number selects the unverified branch. equals is called on the
		// stored value, so a null from getTrkNo would throw here.
		if(SharedPreferencesUtils.getTrkNo(mHomeActivity).equals("")){//未验证
			weiyanzheng_layout.setVisibility(View.VISIBLE);
			home_username_trkno_text.setText(SharedPreferencesUtils.getPhoneNum(mHomeActivity));
			// Unverified drivers get only the badge counts, from a separate endpoint; the income,
			// rating and KPI views keep their layout defaults.
			getWayBillNumForNewUser();
		}else{//已验证
			// Verified drivers see the user name and tracking number separated by two tab
			// characters.
			home_username_trkno_text.setText(SharedPreferencesUtils.getUserName(mHomeActivity)+"\t\t"+SharedPreferencesUtils.getTrkNo(mHomeActivity));
			yijingyanzheng_layout.setVisibility(View.VISIBLE);
			// These three requests run independently and their responses can arrive in any order;
			// each listener writes its own set of views, so no ordering between them is needed.
			getIncomeItem();
			getWaybillNum();
			getLatestKPI();
		}
		return rootView;
	}
	
	/**
	 * Starts a two-step chain: it asks for orders with assessFlag 1, stores the returned totalNum
	 * as the zongping count, and passes that same total to getOrderListForBadEvalua, which needs
	 * it as the denominator of the rating. The second request is only sent once this response
	 * reports success.
	 */
	private void getKehuhaopinglv() {
		JSONObject jsonRequest = new JSONObject();
		try {
			// new JSONObject parses the stored login context text, as in each request method here.
			// A malformed value throws JSONException, which is only printed, and the body then
			// lacks loginContext and every key put after it.
			jsonRequest.put("loginContext",new JSONObject(SharedPreferencesUtils.getLoginContext(mHomeActivity)));
			jsonRequest.put("acctId", SharedPreferencesUtils.getUserId(mHomeActivity));
			jsonRequest.put("assessFlag", 1);//1代表已评价
			jsonRequest.put("token", SharedPreferencesUtils.getToken(mHomeActivity));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// A fresh queue per call, as in every request method here. Because the body is non-null,
		// Volley's JsonObjectRequest sends it as a POST.
		RequestQueue requestQueue = Volley.newRequestQueue(mHomeActivity);
		JsonObjectRequest req = new JsonObjectRequest("https://api.example:9001/liip/rest/order/getOrderListForEvalua", jsonRequest,
			    new Response.Listener<JSONObject>() {
			        @Override
			        public void onResponse(JSONObject response) {
			        	Log.i("已评价订单", response.toString());
			        	ArrayList<Object> mlistData = new ArrayList<Object>();
			        	try {
							boolean success = response.getBoolean("success");
							if (success) {
								JSONObject result = response.getJSONObject("result");
								// getInt throws JSONException when totalNum is missing or not
								// numeric, which skips both the chained request and the stored
								// count.
								int totalNum=result.getInt("totalNum");
								getOrderListForBadEvalua(totalNum);
								// The total is saved right after the chained request is started,
								// so it is kept even if that second request later fails.
								SharedPreferencesUtils.setZongpingCount(mHomeActivity, totalNum);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
			        }
			    }, new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
			        	Log.e("已评价订单", error.toString());
			        }
			    });
		// The request object is built either way but only queued when online; offline, the user
		// gets a toast and neither listener ever runs.
		if (Utils.isOnline(mHomeActivity)) {
			requestQueue.add(req);
		} else {
			Toast.makeText(mHomeActivity, "网络未连接，请连接网络！",
					Toast.LENGTH_SHORT).show();
		}
		
	}
	 /**
	  * Fetches the latest KPI records and copies kpiValue followed by kpiUnit into the matching
	  * text view for each known kpiCode. Records with other codes are ignored, and if a code
	  * appears twice the later record wins.
	  */
	 private void getLatestKPI() {
		 JSONObject jsonRequest = new JSONObject();
			try {
				jsonRequest.put("loginContext",new JSONObject(SharedPreferencesUtils.getLoginContext(mHomeActivity)));
				jsonRequest.put("acctId", SharedPreferencesUtils.getUserId(mHomeActivity));
				jsonRequest.put("token", SharedPreferencesUtils.getToken(mHomeActivity));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			RequestQueue requestQueue = Volley.newRequestQueue(mHomeActivity);
			JsonObjectRequest req = new JsonObjectRequest("https://api.example:9001/liip/rest/account/searchLatestKpiRecordsForDriverV2", jsonRequest,
				    new Response.Listener<JSONObject>() {
				        @Override
				        public void onResponse(JSONObject response) {
				        	Log.i("最近KPI", response.toString());
				        	try {
				        		boolean success = response.getBoolean("success");
				        		// The result array is read before success is tested, so a reply
				        		// without a result array goes to the catch block whatever its
				        		// success flag.
				        		JSONArray result=response.getJSONArray("result");
				        		if(success){
				        			for (int i=0;i<result.length();i++) {
				        				// opt returns the raw element; the cast expects every
				        				// array entry to be a JSON object.
				        				JSONObject js=(JSONObject) result.opt(i);
				        				//服务订单量：KPI.FWDDL.0000   签收成功率：KPI.QSCGL.0000   服务满意度：KPI.FWMYD.0000
				        				if(js.getString("kpiCode").equals("KPI.FWDDL.0000")){//服务订单量
											home_fuwudingdanliang_text.setText(js.getString("kpiValue")+js.getString("kpiUnit"));
										}
										if(js.getString("kpiCode").equals("KPI.QSCGL.0000")){//签收成功率
											home_qianshouchenggonglv_text.setText(js.getString("kpiValue")+js.getString("kpiUnit"));
										}
										if(js.getString("kpiCode").equals("KPI.FWMYD.0000")){//服务满意度
											// The same text view is also written by
											// getOrderListForBadEvalua, so when both run,
											// whichever response is handled last decides what it
											// shows.
											home_kehuhaopinglv_text.setText(js.getString("kpiValue")+js.getString("kpiUnit"));
										}
									}
				        		}
							} catch (JSONException e) {
								e.printStackTrace();
								// Any parse failure, even one after some values were already set,
								// resets all three KPI views to a dash.
								home_fuwudingdanliang_text.setText("--");
								home_qianshouchenggonglv_text.setText("--");
								home_kehuhaopinglv_text.setText("--");
							}
				        }
				    }, new Response.ErrorListener() {
				        @Override
				        public void onErrorResponse(VolleyError error) {
				        	Log.e("最近KPI", error.toString());
				        }
				    });
			if (Utils.isOnline(mHomeActivity)) {
				requestQueue.add(req);
			} else {
				Toast.makeText(mHomeActivity, "网络未连接，请连接网络！",
						Toast.LENGTH_SHORT).show();
			}
	}
	 
	 
	 /**
	  * Second step of the rating chain: zongpingCount is the total from getKehuhaopinglv, and this
	  * reply's totalNum is the bad-evaluation count. It stores total minus bad as the haoping
	  * count and shows and stores the share of the total that is not bad as a whole-number
	  * percentage.
	  */
	 protected void getOrderListForBadEvalua(final int zongpingCount) {
		 JSONObject jsonRequest = new JSONObject();
		 try {
			 jsonRequest.put("loginContext", new JSONObject(SharedPreferencesUtils.getLoginContext(mHomeActivity)));
				jsonRequest.put("token", SharedPreferencesUtils.getToken(mHomeActivity));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestQueue requestQueue = Volley.newRequestQueue(mHomeActivity);
		JsonObjectRequest req = new JsonObjectRequest("https://api.example:9001/liip/rest/order/getOrderListForBadEvalua", jsonRequest,
			    new Response.Listener<JSONObject>() {
			        @Override
			        public void onResponse(JSONObject response) {
			        	Log.i("差评订单", response.toString());
			        	ArrayList<Object> mlistData = new ArrayList<Object>();
			        	try {
							boolean success = response.getBoolean("success");
							if (success) {
								JSONObject result = response.getJSONObject("result");
								int unTotalNum=result.getInt("totalNum");//差评订单数量
								// For example, a total of 40 with 3 bad gives a haoping count of
								// 37.
								int haopingCount=zongpingCount-unTotalNum;
								SharedPreferencesUtils.setHaopingCount(mHomeActivity, haopingCount);
								
								// Zero bad evaluations short-circuits to 100% without dividing.
								if(unTotalNum==0){
									home_kehuhaopinglv_text.setText("100%");
									SharedPreferencesUtils.setPingjialv(mHomeActivity, "100%");
								}else{
									// Worked example: 3 bad of 40 gives 3*1.0/40 = 0.075, then 1 -
									// 0.075 = 0.925, times 100 is about 92.5. Multiplying by 1.0
									// forces double division so the fraction is not truncated to 0
									// by integer division.
									String percent=String.valueOf((1-(unTotalNum*1.0/zongpingCount))*100);
									// Cuts the decimal text at its point, which truncates rather
									// than rounds: 92.5 becomes 92 and 99.9 becomes 99.
									percent = percent.substring(0, percent.indexOf("."));
									home_kehuhaopinglv_text.setText(percent+"%");
									SharedPreferencesUtils.setPingjialv(mHomeActivity, percent+"%");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
			        }
			    }, new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
			        	Log.e("差评订单", error.toString());
			        }
			    });
		if (Utils.isOnline(mHomeActivity)) {
			requestQueue.add(req);
		} else {
			Toast.makeText(mHomeActivity, "网络未连接，请连接网络！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 首页收益信息
	 */
	 public void getIncomeItem() {
		 // Unlike the KPI and count requests, this body carries no user id, only the login context
		 // and token.
		 JSONObject jsonRequest = new JSONObject();
			try {
				jsonRequest.put("loginContext",new JSONObject(SharedPreferencesUtils.getLoginContext(mHomeActivity)));
				jsonRequest.put("token", SharedPreferencesUtils.getToken(mHomeActivity));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			RequestQueue requestQueue = Volley.newRequestQueue(mHomeActivity);
			JsonObjectRequest req = new JsonObjectRequest("https://api.example:9001/liip/rest/order/getIncomeItem", jsonRequest,
				    new Response.Listener<JSONObject>() {
				        @Override
				        public void onResponse(JSONObject response) {
				        	Log.i("首页收益信息 ", response.toString());
				        	try {
								boolean success;
								success = response.getBoolean("success");
								// result is read before success is tested, so a missing result
								// object goes to the catch block instead of the error toast.
								JSONObject result=response.getJSONObject("result");
								if (success) {
									
									// getString yields the text null for a JSON null, so a null
									// star sets the rating to 0 instead of letting getDouble
									// throw.
									if(result.getString("star").equals("null")){
										home_ratingbar.setRating(0);
									}else{
										home_ratingbar.setRating((float) result.getDouble("star"));
									}
									// Null incomes show 0.00; non-null values are shown exactly as
									// the server formats them.
									if(result.getString("monthIncome").equals("null")){
										home_monthIncome_text.setText("0.00");
									}else{
										home_monthIncome_text.setText(result.getString("monthIncome"));
									}
									if(result.getString("todayIncome").equals("null")){
										home_todayIncome_text.setText("0.00");
									}else{
										home_todayIncome_text.setText(result.getString("todayIncome"));
									}
									// vehicleId is saved only after the three view updates above
									// succeed, so a parse failure earlier leaves the stored value
									// as it was.
									SharedPreferencesUtils.setVehicleId(mHomeActivity, result.getString("vehicleId"));
								}else{
									Toast.makeText(mHomeActivity,response.getString("errorMessages"), Toast.LENGTH_SHORT)
									.show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
				        }
				    }, new Response.ErrorListener() {
				        @Override
				        public void onErrorResponse(VolleyError error) {
				        	Log.e("首页收益信息", error.toString());
				        }
				    });
			if (Utils.isOnline(mHomeActivity)) {
				requestQueue.add(req);
			} else {
				Toast.makeText(mHomeActivity, "网络未连接，请连接网络！",
						Toast.LENGTH_SHORT).show();
			}
	}
	 

	/**
	 * 已认证司机运单数量
	 */
	 public void getWaybillNum() {
		 // Body carries the stored user id and an empty trknum alongside the login context and
		 // token.
		 JSONObject jsonRequest = new JSONObject();
			try {
				jsonRequest.put("loginContext",new JSONObject(SharedPreferencesUtils.getLoginContext(mHomeActivity)));
				jsonRequest.put("userId", SharedPreferencesUtils.getUserId(mHomeActivity));
				jsonRequest.put("trknum", "");
				jsonRequest.put("token", SharedPreferencesUtils.getToken(mHomeActivity));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			RequestQueue requestQueue = Volley.newRequestQueue(mHomeActivity);
			JsonObjectRequest req = new JsonObjectRequest("https://api.example:9001/liip/rest/order/getWaybillNum", jsonRequest,
				    new Response.Listener<JSONObject>() {
				        @Override
				        public void onResponse(JSONObject response) {
				        	Log.i("运单数量", response.toString());
				        	
				        	// Before parsing, each badge whose status code never appears as a
				        	// quoted string in the reply text is hidden, so statuses the server
				        	// omits clear stale counts. org.json's toString emits no spaces, which
				        	// this text match relies on, and a status sent as a number rather than
				        	// a string would not match.
				        	if(!response.toString().contains("\"trackingBillStatus\":\"0\"")){
				        		if(daiban.isShown()){
				        			daiban.hide();
				        		}
				        	}
				        	if(!response.toString().contains("\"trackingBillStatus\":\"5\"")){
				        		if(chaping.isShown()){
				        			chaping.hide();
				        		}
				        	}
				        	if(!response.toString().contains("\"trackingBillStatus\":\"2\"")){
				        		if(qiandan.isShown()){
				        			qiandan.hide();
				        		}
				        	}
				        	try {
				        		boolean success = response.getBoolean("success");
				        		JSONArray result=response.getJSONArray("result");
								if (success) {
									for (int i=0;i<result.length();i++) {
										JSONObject js=(JSONObject) result.opt(i);
										// Status 0 drives the daiban badge, 5 the chaping badge
										// and 2 the qiandan badge. A positive statusCount shows
										// it, for example statusCount 3 shows 3, while 0 or less
										// hides it.
										if(js.getString("trackingBillStatus").equals("0")){
											if(js.getInt("statusCount")>0){
												daiban.setText(String.valueOf(js.getInt("statusCount")));
												daiban.setBackgroundResource(R.drawable.alert_circle);
												daiban.setGravity(Gravity.CENTER);
												daiban.setBadgeMargin(-2);
												daiban.show();
											}else{
												daiban.hide();
											}
										}
										if(js.getString("trackingBillStatus").equals("5")){
											if(js.getInt("statusCount")>0){
												chaping.setText(String.valueOf(js.getInt("statusCount")));
												chaping.setBackgroundResource(R.drawable.alert_circle);
												chaping.setGravity(Gravity.CENTER);
												chaping.setBadgeMargin(-2);
												chaping.show();
											}else{
												chaping.hide();
											}
										}
										if(js.getString("trackingBillStatus").equals("2")){
											if(js.getInt("statusCount")>0){
												qiandan.setText(String.valueOf(js.getInt("statusCount")));
												qiandan.setBackgroundResource(R.drawable.alert_circle);
												qiandan.setGravity(Gravity.CENTER);
												qiandan.setBadgeMargin(-2);
												qiandan.show();
											}else{
												qiandan.hide();
											}
										}
									}
								}else{
									// errorMessages is read with getString, so a reply without
									// that field throws and only a stack trace is printed instead
									// of the toast.
									Toast.makeText(mHomeActivity,response.getString("errorMessages"), Toast.LENGTH_SHORT)
									.show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
				        }
				    }, new Response.ErrorListener() {
				        @Override
				        public void onErrorResponse(VolleyError error) {
				        	Log.e("运单数量", error.toString());
				        }
				    });
			if (Utils.isOnline(mHomeActivity)) {
				requestQueue.add(req);
			} else {
				Toast.makeText(mHomeActivity, "网络未连接，请连接网络！",
						Toast.LENGTH_SHORT).show();
			}
	}
	 
	 /**
	  * 未认证司机运单数量
	  */
	 public void getWayBillNumForNewUser() {
		 // Same request body and badge handling as getWaybillNum, sent to the new-user endpoint; a
		 // change to the status-to-badge mapping has to be made in both listeners.
		 JSONObject jsonRequest = new JSONObject();
			try {
				jsonRequest.put("loginContext",new JSONObject(SharedPreferencesUtils.getLoginContext(mHomeActivity)));
				jsonRequest.put("userId", SharedPreferencesUtils.getUserId(mHomeActivity));
				jsonRequest.put("trknum", "");
				jsonRequest.put("token", SharedPreferencesUtils.getToken(mHomeActivity));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			RequestQueue requestQueue = Volley.newRequestQueue(mHomeActivity);
			JsonObjectRequest req = new JsonObjectRequest("https://api.example:9001/liip/rest/order/getWaybillNumForNewUser", jsonRequest,
				    new Response.Listener<JSONObject>() {
				        @Override
				        public void onResponse(JSONObject response) {
				        	Log.i("未认证运单数量", response.toString());
				        	// Same pre-pass as in getWaybillNum: badges for statuses absent from
				        	// the reply text are hidden before the array is read.
				        	if(!response.toString().contains("\"trackingBillStatus\":\"0\"")){
				        		if(daiban.isShown()){
				        			daiban.hide();
				        		}
				        	}
				        	if(!response.toString().contains("\"trackingBillStatus\":\"5\"")){
				        		if(chaping.isShown()){
				        			chaping.hide();
				        		}
				        	}
				        	if(!response.toString().contains("\"trackingBillStatus\":\"2\"")){
				        		if(qiandan.isShown()){
				        			qiandan.hide();
				        		}
				        	}
				        	try {
				        		boolean success = response.getBoolean("success");
				        		JSONArray result=response.getJSONArray("result");
								if (success) {
									for (int i=0;i<result.length();i++) {
										JSONObject js=(JSONObject) result.opt(i);
										if(js.getString("trackingBillStatus").equals("0")){
											if(js.getInt("statusCount")>0){
												daiban.setText(String.valueOf(js.getInt("statusCount")));
												daiban.setBackgroundResource(R.drawable.alert_circle);
												daiban.setGravity(Gravity.CENTER);
												daiban.setBadgeMargin(-2);
												daiban.show();
											}else{
												daiban.hide();
											}
										}
										if(js.getString("trackingBillStatus").equals("5")){
											if(js.getInt("statusCount")>0){
												chaping.setText(String.valueOf(js.getInt("statusCount")));
												chaping.setBackgroundResource(R.drawable.alert_circle);
												chaping.setGravity(Gravity.CENTER);
												chaping.setBadgeMargin(-2);
												chaping.show();
											}else{
												chaping.hide();
											}
										}
										if(js.getString("trackingBillStatus").equals("2")){
											if(js.getInt("statusCount")>0){
												qiandan.setText(String.valueOf(js.getInt("statusCount")));
												qiandan.setBackgroundResource(R.drawable.alert_circle);
												qiandan.setGravity(Gravity.CENTER);
												qiandan.setBadgeMargin(-2);
												qiandan.show();
											}else{
												qiandan.hide();
											}
										}
									}
								}else{
									Toast.makeText(mHomeActivity,response.getString("errorMessages"), Toast.LENGTH_SHORT)
									.show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
				        }
				    }, new Response.ErrorListener() {
				        @Override
				        public void onErrorResponse(VolleyError error) {
				        	Log.e("未认证运单数量", error.toString());
				        }
				    });
			if (Utils.isOnline(mHomeActivity)) {
				requestQueue.add(req);
			} else {
				Toast.makeText(mHomeActivity, "网络未连接，请连接网络！",
						Toast.LENGTH_SHORT).show();
			}
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPageEnd and onPageStart use the same page name so Umeng pairs them into one page view;
		// renaming one without the other breaks that pairing.
		MobclickAgent.onPageEnd("HomeFragment");
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomeFragment");
	}
	
	@Override
	public void onClick(View v) {
		// One Intent is shared by every branch; the two tab-switching branches never start it.
		Intent intent=new Intent();
		switch (v.getId()) {
		// All three KPI panels open WodezhibiaoActivity.
		case R.id.dingdanfuwuliang_layout:
			intent.setClass(mHomeActivity, WodezhibiaoActivity.class);
			startActivity(intent);
			break;
		case R.id.qianshouchenggonglv_layout:
			intent.setClass(mHomeActivity, WodezhibiaoActivity.class);
			startActivity(intent);
			break;
		case R.id.kehuhaopinglv_layout:
			intent.setClass(mHomeActivity, WodezhibiaoActivity.class);
			startActivity(intent);
			break;
		// Switches the host to tab 1 and its order list fragment to inner tab 0; the cursor, radio
		// button and mFragment are set alongside the tab so they agree with it.
		case R.id.home_qiangdan_btn:
			mHomeActivity.tabHost.setCurrentTab(1);
			mHomeActivity.rb_two.setChecked(true);
			mHomeActivity.mDDListFragment.tabHost.setCurrentTab(0);
			mHomeActivity.mDDListFragment.setCursorToIndex(0);
			mHomeActivity.mDDListFragment.dd_rb_one.setChecked(true);
			mHomeActivity.mDDListFragment.mFragment=mHomeActivity.mDDListFragment.mDaiQiangDDFragment;
			break;
		// Same as the previous case but selects inner tab 1, with dd_rb_two and
		// mWeiwanchengDDFragment.
		case R.id.home_daiban_btn:
			mHomeActivity.tabHost.setCurrentTab(1);
			mHomeActivity.rb_two.setChecked(true);
			mHomeActivity.mDDListFragment.tabHost.setCurrentTab(1);
			mHomeActivity.mDDListFragment.setCursorToIndex(1);
			mHomeActivity.mDDListFragment.dd_rb_two.setChecked(true);
			mHomeActivity.mDDListFragment.mFragment=mHomeActivity.mDDListFragment.mWeiwanchengDDFragment;
			break;
		// This case matches R.id.home_pingjia_btn, the id bound to the home_chaping_btn field.
		case R.id.home_pingjia_btn:
			intent.setClass(mHomeActivity, UserCommentActivity.class);
			startActivity(intent);
			break;
		case R.id.mashangyanzheng_btn:
			intent.setClass(mHomeActivity, CertificationActivity.class);
			startActivity(intent);
			break;
		// Both the verified panel and jinri_shouyi_layout open ShouyiYujiActivity.
		case R.id.yijingyanzheng_layout:
			intent.setClass(mHomeActivity, ShouyiYujiActivity.class);
			startActivity(intent);
			break;
		case R.id.jinri_shouyi_layout:
			intent.setClass(mHomeActivity, ShouyiYujiActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows DAIBAN on the badge attached to home_qiangdan_btn when it is positive, styled as in
	 * the count listeners, and hides that badge otherwise. qiandan is created in onCreateView, so
	 * calling this before the view exists throws NullPointerException.
	 */
	public void setDaibanBadge(int DAIBAN) {
		if(DAIBAN>0){
			qiandan.setText(String.valueOf(DAIBAN));
			qiandan.setBackgroundResource(R.drawable.alert_circle);
			qiandan.setGravity(Gravity.CENTER);
			qiandan.setBadgeMargin(-2);
			qiandan.show();
		}else{
			qiandan.hide();
		}
	}

}
