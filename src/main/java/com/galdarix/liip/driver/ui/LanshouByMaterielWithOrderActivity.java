/*
 * Shows the open receipt lines for one material passed in by the launching screen, lets the user
 * filter them by one of two search fields, and returns the checked lines to the caller. Each
 * pull-to-refresh posts a JSON request built from that material, the stored token and user id, and
 * the current search field and text. The reply fills the list through the adapter and sets the two
 * count labels. The adapter is given the handler, and each message it sends makes the activity
 * re-sum the checked rows into the material count.
 */
package com.galdarix.liip.driver.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.LanshouByMaterielWithOrderAdapter;
import com.galdarix.liip.driver.adapter.SearchPopAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.ReceiveGoodsListModel;
import com.galdarix.liip.driver.widget.AdvanceDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LanshouByMaterielWithOrderActivity extends MyBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, OnRefreshListener {

	private ImageButton back_btn;
	private LRecyclerView recycler;
	private LinearLayoutManager linearLayoutManager;
	private LanshouByMaterielWithOrderAdapter mLanshouByMaterielWithOrderAdapter;
	private LRecyclerViewAdapter mLRecyclerViewAdapter;
	/**
	 * Passed to the adapter when it is built; the handler and the confirm button read each row's
	 * checked flag and getKwmeng from this list.
	 */
	private List<ReceiveGoodsListModel> receiveGoodsListModels = new ArrayList<>();
	/**
	 * Comes from the "material" extra; initView and every request dereference it, so the launching
	 * intent must carry it.
	 */
	private ReceiveGoodsListModel receiveGoods;

	private Button search_type_btn;
	private EditText search_edit;
	private TextView order_count_tv;
	private TextView materiel_count_tv;
	private Button lanshou_by_materiel_with_order_confirm_btn;
	private SearchPopAdapter searchAdapter;
	/**
	 * Stays -1 until a condition is picked from the popup, and while it is -1 the typed text is
	 * not sent. After a pick it holds 0 or 1, an index into conditions.
	 */
	private int type_index = -1;

	/**
	 * Popup labels; a label's position becomes type_index, where 0 sends the text as sourceSn and
	 * 1 sends it as shrxm.
	 */
	private String[] conditions = {"来源单号", "收货人"};
	private TextView title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView, which sets the title from it.
		receiveGoods = (ReceiveGoodsListModel) getIntent().getSerializableExtra("material");
		setContentView(R.layout.activity_lanshou_by_materiel_with_order);
		initView();
		// Starts the first load by triggering onRefresh through the listener set in initView.
		recycler.forceToRefresh();
	}

	private void initView() {
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		recycler = (LRecyclerView) findViewById(R.id.lanshou_by_materiel_with_order_recycler);
		search_type_btn = (Button) findViewById(R.id.search_type_btn);
		search_edit = (EditText) findViewById(R.id.search_edit);
		order_count_tv = (TextView) findViewById(R.id.order_count_tv);
		materiel_count_tv = (TextView) findViewById(R.id.materiel_count_tv);
		lanshou_by_materiel_with_order_confirm_btn = (Button) findViewById(R.id.lanshou_by_materiel_with_order_confirm_btn);
		title_tv = (TextView) findViewById(R.id.title_tv);
		linearLayoutManager = new LinearLayoutManager(this);
		//设置布局管理器
		linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
		recycler.setLayoutManager(linearLayoutManager);
		recycler.addItemDecoration(new AdvanceDecoration(this, OrientationHelper.VERTICAL, R.mipmap.fgx));
		// The handler is already non-null here, because field initializers run at construction,
		// before onCreate.
		mLanshouByMaterielWithOrderAdapter = new LanshouByMaterielWithOrderAdapter(this, receiveGoodsListModels,handler);
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(mLanshouByMaterielWithOrderAdapter);
		recycler.setAdapter(mLRecyclerViewAdapter);
		recycler.setRefreshProgressStyle(23); //设置下拉刷新Progress的样式
		recycler.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);  //设置下拉刷新箭头
		recycler.setLoadingMoreProgressStyle(22);
		recycler.setHeaderViewColor(R.color.rrs_color, R.color.deep_font_color, android.R.color.white);
		// The request carries no page parameters, so only pull-to-refresh or a search reloads the
		// list.
		recycler.setLoadMoreEnabled(false);

		back_btn.setOnClickListener(this);
		search_type_btn.setOnClickListener(this);
		search_edit.setOnEditorActionListener(this);
		recycler.setOnRefreshListener(this);
		lanshou_by_materiel_with_order_confirm_btn.setOnClickListener(this);
		title_tv.setText(receiveGoods.getMatnr());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.search_type_btn:
				showSearchTypePop(v);
				break;
			case R.id.lanshou_by_materiel_with_order_confirm_btn:
				// With nothing loaded, the button does nothing: no result is set and the screen
				// stays open.
				if (receiveGoodsListModels.size() == 0) {
					return;
				}
				ArrayList<String> clothCodeList = new ArrayList<>();
				// Compound += casts each getKwmeng back to int. For example, checked rows with ids
				// 12 and 15 and getKwmeng 3 and 4 return trackingBillIds ["12","15"] and shi 7.
				int shi=0;
				for (int i = 0; i < receiveGoodsListModels.size(); i++) {
					if (receiveGoodsListModels.get(i).isChecked()) {
						clothCodeList.add(receiveGoodsListModels.get(i).getTrackingBillId()+"");
						shi+=receiveGoodsListModels.get(i).getKwmeng();
					}
				}
				Intent intent = new Intent();
				// Returns the caller's own position extra, or 0 if it was absent.
				intent.putExtra("position", getIntent().getIntExtra("position", 0));
				intent.putExtra("shi", shi);
				intent.putStringArrayListExtra("trackingBillIds", clothCodeList);
				// Result code 1 is used, not RESULT_OK (-1), so the caller must test for 1.
				setResult(1, intent);
				finish();
				break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action reloads the list with the current text and type_index.
		// Other actions return false, so default handling continues.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			//执行搜索的操作
			recycler.forceToRefresh();
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
			return true;
		}
		return false;
	}

	private void showSearchTypePop(View v) {
		final LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.lanshou_search_type_pop, null);
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ListView condition_pop_list = (ListView) view.findViewById(R.id.condition_pop_list);
		// A new popup and adapter are built on every tap of the button.
		searchAdapter = new SearchPopAdapter(this, conditions);
		condition_pop_list.setAdapter(searchAdapter);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// With focusable and outside-touchable set, the transparent background lets a tap outside
		// the popup dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.showAsDropDown(v);
		condition_pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				search_type_btn.setText(conditions[position]);
				// Only stores the choice; the list is not reloaded until the next search or
				// refresh.
				type_index = position;
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Overrides dispatchMessage rather than handleMessage, so every message triggers the recount,
	 * whatever its what or content. For example, checked rows with getKwmeng 2 and 5 show 7.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			int num = 0;
			for (int i = 0; i < receiveGoodsListModels.size(); i++) {
				if (receiveGoodsListModels.get(i).isChecked()) {
					num += receiveGoodsListModels.get(i).getKwmeng();
				}
			}
			// Overwrites the server's goodsCount, shown after a load, with the total for checked
			// rows only.
			materiel_count_tv.setText(num + "");
		}
	};

	@Override
	public void onRefresh() {
		getReceiveGoodsMaterialDetailsList();
	}

	private void getReceiveGoodsMaterialDetailsList() {
		JSONObject params = new JSONObject();
		try {
			params.put("token", SharedPreferencesUtils.getToken(this));
			params.put("accountId", SharedPreferencesUtils.getUserId(this));
			// completeFlag is 0 on every request.
			params.put("completeFlag", 0);
			params.put("matnr", receiveGoods.getMatnr());
			params.put("source", receiveGoods.getSource());
			params.put("kunwe", receiveGoods.getKunwe());
			// For -1 no case matches, so neither key is put. A chosen field gets the text and the
			// other field gets an empty string.
			switch (type_index) {
				case 0:
					params.put("sourceSn", search_edit.getText().toString());
					params.put("shrxm", "");
					break;
				case 1:
					params.put("shrxm", search_edit.getText().toString());
					params.put("sourceSn", "");
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtils.d("物料明细展示列表参数", params.toString());
		RequestQueue queue = VolleyUtil.getInstance(this);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/getReceiveGoodsMaterialDetailsList", params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtils.i("物料明细展示列表", response.toString());
				try {
					// Both labels come from the reply's result object.
					order_count_tv.setText(response.getJSONObject("result").getInt("totalNum") + "");
					materiel_count_tv.setText(response.getJSONObject("result").getInt("goodsCount") + "");
					Type listType = new TypeToken<List<ReceiveGoodsListModel>>() {
					}.getType();
					Gson gson = new Gson();
					// The array is turned back into a string so Gson can parse it; the TypeToken
					// supplies the generic List type that a plain class literal cannot.
					List<ReceiveGoodsListModel> receiveGoodsListModelsTemp = gson.fromJson(response.getJSONObject("result").getJSONArray("resultList").toString(), listType);
					// Whether earlier rows are kept or replaced depends on the adapter's addItem.
					mLanshouByMaterielWithOrderAdapter.addItem(receiveGoodsListModelsTemp);
					recycler.refreshComplete(Integer.MAX_VALUE);
					mLRecyclerViewAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					// A missing key or bad JSON in the reply lands here and is only logged.
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.e("物料明细展示列表", error.toString());
				// The refresh state is also ended on errors, so the header does not stay shown.
				recycler.refreshComplete(Integer.MAX_VALUE);
				mLRecyclerViewAdapter.notifyDataSetChanged();
				// A Volley timeout is told apart by its class name in toString; every other error
				// gets the second message.
				if (error.toString().contains("TimeoutError")) {
					Toast.makeText(getApplicationContext(), "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Offline, nothing is queued, so no listener runs, and the refresh state is ended here.
		if (Utils.isOnline(this)) {
			// Volley's DefaultRetryPolicy sets a 20000 ms first timeout, one retry and a backoff
			// multiplier of 1.0. The retry therefore waits 20000 + 20000 × 1.0 = 40000 ms before
			// the error listener runs.
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
			queue.add(jsonObjectRequest);
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
			recycler.refreshComplete(Integer.MAX_VALUE);
		}
	}
}
