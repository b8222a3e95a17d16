/*
 * Shows the signed-receipt images already uploaded for an order and opens an upload screen for
 * more. On every onResume it queries the server through Volley with the token, account id and
 * tracking bill id. On success it refills paths and sets a new ImageAdapter on the Gallery.
 * Selecting a Gallery item loads that path into the ImageSwitcher's current view, and a horizontal
 * swipe on the switcher moves the selection one step, wrapping at both ends. Tapping add starts
 * UploadImageActivity with request code 1000.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.img.GlideHelper;
import com.galdarix.liip.driver.model.OrderDetailsListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnOrderUploadActivity extends MyBaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory, View.OnTouchListener {

	private OrderDetailsListModel order;
	/**
	 * The same list object is held by the adapter and read by onItemSelected, so both see every
	 * refill.
	 */
	List<String> paths = new ArrayList<>();

	private ImageButton back_btn;

	private ProgressDialog mProgressDialog;

	private ImageAdapter adapter;

	private Gallery gallery;

	private TextView add_tv;

	private ImageSwitcher imageSwitcher;

	private HashMap<Integer, ImageView> mViewMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_order_upload);
		// The order extra is required: getTrackingBillId is called on it without a null check.
		order = (OrderDetailsListModel) getIntent().getSerializableExtra("order");
		initView();
	}

	private void initView() {
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		imageSwitcher = (ImageSwitcher) findViewById(R.id.imageswitcher);
		gallery = (Gallery) findViewById(R.id.gallery);
		add_tv = (TextView) findViewById(R.id.add);
		back_btn.setOnClickListener(this);
		gallery.setOnItemSelectedListener(this);
		imageSwitcher.setFactory(this);
		imageSwitcher.setOnTouchListener(this);
		add_tv.setOnClickListener(this);

		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));

		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Querying on each resume means returning from the upload screen reloads the image list.
		getTruckBillFileDetailsInfo();
	}

	private void getTruckBillFileDetailsInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", SharedPreferencesUtils.getToken(this));
			jsonObject.put("accountId", SharedPreferencesUtils.getUserId(this));
			// Appending "" sends the id as a string.
			jsonObject.put("trackingBillId", order.getTrackingBillId() + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 不输出 token
		LogUtils.d("查询上传签收影像参数", "trackingBillId=" + order.getTrackingBillId());

		RequestQueue queue = VolleyUtil.getInstance(this);
		JsonObjectRequest jr = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/meta/getTrackingBillFileList", jsonObject, new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject obj) {
				// The dialog is cancelled in both the success and error listeners, so it never
				// stays up after a reply.
				mProgressDialog.cancel();
				LogUtils.i("查询上传签收影像", obj.toString());

				try {
					if (obj.getBoolean("success")) {
						// Clearing first keeps repeated resumes from piling up duplicate paths.
						paths.clear();
						JSONArray array = obj.getJSONArray("result");
						for (int i = 0; i < array.length(); i++) {
							JSONObject array2 = (JSONObject) array.opt(i);
							paths.add(array2.getString("filePath"));
						}
						adapter = new ImageAdapter(paths);
						gallery.setAdapter(adapter);
					} else {
						Toast.makeText(getApplicationContext(), obj.getString("errorMessages"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				LogUtils.e("查询上传签收影像", error.toString());
				mProgressDialog.cancel();
			}
		});
		// Offline, no request is queued and no dialog is shown; only a toast appears.
		if (Utils.isOnline(this)) {
			queue.add(jr);
			mProgressDialog.show();
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			Intent intent = new Intent(this, UploadImageActivity.class);
			intent.putExtra("order", order);
			startActivityForResult(intent, 1000);
			break;

		case R.id.back_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code of 1000 closes this screen as well; other results leave it open.
		if (resultCode == 1000) {
			finish();
		}
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// position comes from the Gallery, whose adapter is backed by paths, so the index lines up
		// with the list.
		GlideHelper.showImg(getMActivity(), (ImageView) imageSwitcher.getCurrentView(), paths.get(position), R.mipmap.loading);
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * ImageSwitcher calls this factory for the views it alternates between; each one fills the
	 * frame and fits the image inside it.
	 */
	public View makeView() {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
		return imageView;
	}

	/**
	 * downX is set on ACTION_DOWN and compared with upX on ACTION_UP to tell the swipe direction.
	 */
	private int upX, downX;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true on the down event is needed for the matching up event to be delivered.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) event.getX();
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			upX = (int) event.getX();
			int _ind = gallery.getSelectedItemPosition();
			// With 5 items and item 0 selected, a right swipe of 150 px selects 4, and a left
			// swipe from 4 selects 0. A move of 100 px or less reselects the current item.
			if (upX - downX > 100) {
				_ind = gallery.getSelectedItemPosition() == 0 ? gallery.getCount() - 1 : gallery.getSelectedItemPosition() - 1;
			} else if (downX - upX > 100) {
				_ind = gallery.getSelectedItemPosition() == gallery.getCount() - 1 ? 0 : gallery.getSelectedItemPosition() + 1;
			}
			gallery.setSelection(_ind, true);
			return true;
		}
		return false;
	}

	private class ImageAdapter extends BaseAdapter {
		private List<String> list;

		public ImageAdapter(List<String> list) {
			super();
			this.list = list;
			// Each new adapter replaces the activity's view cache with an empty map sized to the
			// list.
			mViewMap = new HashMap<Integer, ImageView>(list.size());
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Looks up mViewMap by position and ignores convertView. When no view is stored, it
			// builds a 120×120 center-cropped thumbnail and starts the Glide load for that path.
			ImageView imageView = mViewMap.get(position);
			if (imageView == null) {
				imageView = new ImageView(ReturnOrderUploadActivity.this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new Gallery.LayoutParams(120, 120));
				GlideHelper.showImg(getMActivity(), imageView, list.get(position), R.mipmap.loading);
			}
			return imageView;
		}
	}

}
