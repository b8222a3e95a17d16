/*
 * Loads the list of open bid orders from the server and shows it in a pull-to-refresh list.
 * Loading starts three ways: a delayed programmatic refresh on entry, a pull-down gesture, or the
 * refresh button. All of them end in getBidBillList. Each reply replaces both mBidBillModels and
 * the adapter. Every outcome (success, error or offline) stops the pull indicator and the button's
 * spin. Tapping a row hands that row's model to RushOrderDetailActivity.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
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
import com.galdarix.liip.driver.adapter.RushOrderListAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.BidBillModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢单列表页
 *
 */
public class RushOrderActivity extends MyBaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener{
	
	private PullToRefreshListView mPullToRefreshListView;
	private RushOrderListAdapter adapter;
	/**
	 * Replaced as a whole on each successful reply; onItemClick indexes into it, so it must always
	 * be the same list the current adapter shows.
	 */
	private List<BidBillModel> mBidBillModels = new ArrayList<BidBillModel>();
	private ImageButton back_btn;
	private ListView listView;//Your internal ListView
	private ImageButton refresh_btn;
	/**
	 * Non-null only while the refresh button is spinning; endRefresh uses null to mean there is
	 * nothing to stop.
	 */
	private AnimationSet animationSet;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rush_order);
		initView();
		initData();
	}

    private void initView() {
    	back_btn = (ImageButton) findViewById(R.id.back_btn);
    	refresh_btn = (ImageButton) findViewById(R.id.refresh_btn);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.rush_order_list);
        listView = mPullToRefreshListView.getRefreshableView();
        // Only pulling from the top is enabled, so onPullUpToRefresh is not reached by a gesture.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        back_btn.setOnClickListener(this);
        refresh_btn.setOnClickListener(this);
    }
    
    private void initData() {
    	// After 1000 ms the header is set to refreshing. That goes through the refresh listener
    	// into onPullDownToRefresh, which makes the first request without a user gesture.
    	mPullToRefreshListView.postDelayed(new Runnable() {
			  
            @Override
            public void run() {
                    // Start the refresh so the list loads on entry
            	mPullToRefreshListView.setRefreshing(true);
            }
    	}, 1000);
    }



	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.refresh_btn:
			// The spin starts before the request. It also disables the button, so more taps cannot
			// queue duplicate requests until a callback calls endRefresh.
			startRefresh();
			getBidBillList();//请求抢单列表，从服务器获取数据
			break;

		}
		
	}
	
	private void startRefresh(){
		Animation rotate = new RotateAnimation(0, 360,	
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
			0.5f);
		LinearInterpolator lin = new LinearInterpolator();
        animationSet = new AnimationSet(true);
        
        // One full turn per 1000 ms, repeated until cleared. The linear interpolator keeps the
        // speed constant across turns.
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(lin);
        
        animationSet.addAnimation(rotate);
        
        refresh_btn.startAnimation(animationSet);
        refresh_btn.setClickable(false);
	}
	
	private void endRefresh(){
		// This guard makes the call harmless when no spin was started, as on the pull-down path,
		// or when it was already stopped.
		if (animationSet!=null){
			refresh_btn.clearAnimation();
			refresh_btn.setClickable(true);
			animationSet=null;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		//请求数据
		getBidBillList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int postion,long id) {
		VdsAgent.onItemClick(this, parent, view, postion, id);
		/*踢出前面返回的header所占用的那个位置*/
		Intent it = new Intent(this, RushOrderDetailActivity.class);
		// The list's header takes position 0, so positions are shifted by one. For example,
		// tapping the first order arrives as position 1 and maps to index 0.
		it.putExtra("order", mBidBillModels.get(postion-1));
		startActivity(it);
	}
	
	/**
	 * 抢单列表,非完成订单列表,lastBidStatus状态 0
	 * 
	 */
	private void getBidBillList(){
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("accountId", SharedPreferencesUtils.getUserId(this));
			jsonObj.put("lastBidStatus", "0");
			jsonObj.put("token", SharedPreferencesUtils.getToken(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestQueue mQueue =VolleyUtil.getInstance(this);
		JsonObjectRequest jsonrequest = new JsonObjectRequest("https://app.driver-service.example/liip/rest/secondary/order/getBidBillList", jsonObj,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtils.i("抢单列表",response.toString());
						// Both indicators are reset before parsing, so a JSONException below still
						// leaves the UI idle.
						mPullToRefreshListView.onRefreshComplete();
						endRefresh();
						try {
							if (response.getBoolean("success")) {
								// The anonymous TypeToken subclass keeps the generic
								// List<BidBillModel> type, which Gson needs to build typed
								// elements.
								Type type = new TypeToken<List<BidBillModel>>(){}.getType();
								Gson gson = new Gson();
								mBidBillModels = gson.fromJson(response.getJSONArray("result").toString(),type);
								adapter = new RushOrderListAdapter(RushOrderActivity.this, mBidBillModels);
								// A new adapter is attached on each reply instead of notifying the
								// old one, since the list instance itself was swapped.
								listView.setAdapter(adapter);

							} else {
								 // A reply with success false carries the server's own text in
								 // errorMessages, and that text is shown as is.
								 VdsAgent.showToast(Toast.makeText(getApplicationContext(),response.getString("errorMessages"),Toast.LENGTH_SHORT));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						endRefresh();
						mPullToRefreshListView.onRefreshComplete();
						LogUtils.e("司机为完成订单列表",error.toString());
						// Timeouts are told apart only by the error's toString text; every other
						// failure gets the generic message.
						if (error.toString().contains("TimeoutError")) {
							VdsAgent.showToast(Toast.makeText(getApplicationContext(), "连接超时，请重新尝试",Toast.LENGTH_SHORT));
						} else {
							VdsAgent.showToast(Toast.makeText(getApplicationContext(), "连接服务器失败，请重试",Toast.LENGTH_SHORT));
						}
					}
				});
		if (Utils.isOnline(this)) {
			mQueue.add(jsonrequest);
		} else {
			// No request is queued when offline, so no callback will run; the indicators must be
			// reset here instead.
			mPullToRefreshListView.onRefreshComplete();
			endRefresh();
			VdsAgent.showToast(Toast.makeText(this, "网络未连接，请连接网络！",	Toast.LENGTH_SHORT));
		}
	}



}
