/*
 * Lets a driver attach a scanned barcode to every unit of an order and submit them, optionally
 * with photos. onCreate reads the order and a mode value from the intent, initView wires the list
 * and photo picker, and getBandData fetches the items, expanding each into one row per unit. The
 * confirm button leads through showBandingDialog and uploadBandingData to uploadImg, which posts
 * the rows and photos on a background task. The server's result flag then picks between a plain
 * notice, a success path that refreshes and leaves or updates the order, or a request for photos
 * that sets sFlag to 1 so the next submit demands them. Barcodes come back through
 * onActivityResult and are written into bandingItems by position.
 */
package com.galdarix.liip.driver.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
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
import com.galdarix.liip.driver.adapter.BandingListAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.FileUtils;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.PermissionUtil;
import com.galdarix.liip.driver.common.ServiceItemManager;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.StringUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.http.UpLoad;
import com.galdarix.liip.driver.img.GlideEngine;
import com.galdarix.liip.driver.model.BandingModel;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.widget.ListViewForScrollView;
import com.galdarix.liip.driver.widget.imgshow.ImageInfo;
import com.galdarix.liip.driver.widget.imgshow.ImageShowListener;
import com.galdarix.liip.driver.widget.imgshow.ImageShowView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.permission.runtime.Permission;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BandingActivity extends MyBaseActivity implements View.OnClickListener {
	private ImageButton back_btn;
	private TextView bangding_btn;

	private ListViewForScrollView bangding_list;
	private OrderDetailsListModel order;
	private ProgressDialog mProgressDialog;
	/**
	 * One entry per unit of goods, and the same list instance the adapter shows, so changing it
	 * and calling notifyDataSetChanged is how the screen refreshes.
	 */
	private List<BandingModel> bandingItems;
	private BandingListAdapter adapter;
	/**
	 * Read from the intent extra "which", default 0; after a successful submit, 1 closes the
	 * screen and any other value updates the order's completion flag in place.
	 */
	private int which;
	private static final int TAKE_PICTURE = 0;
	/**
	 * 0 normally; set to 1 when the server answers with flag 2 and back to 0 when the user cancels
	 * the photo prompt. While it is 1, submitting needs at least one photo, and the value is sent
	 * as the "sFlag" parameter.
	 */
	private int sFlag=0;
	ImageShowView layoutShow;
	/**
	 * Images from the last picker result, handed back to the picker as its preselection so
	 * reopening it shows the current choice.
	 */
	List<LocalMedia> selectList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banding);
		order = (OrderDetailsListModel) getIntent()
				.getSerializableExtra("order");
		which = getIntent().getIntExtra("which", 0);
		initView();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1) {
			// PERMISSION_GRANTED is 0, so any other value means denied and only the toast is
			// shown; request codes other than 1 are ignored.
			if (grantResults[0] != 0) {
				Toast toast = Toast.makeText(this, "获取不到CAMERA权限，无法使用相机进行条码扫描", Toast.LENGTH_SHORT);
				VdsAgent.showToast(toast);
			}
		}
	}

	private void initView() {
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		bangding_btn = (TextView) findViewById(R.id.bangding_btn);
		bangding_list = (ListViewForScrollView) findViewById(R.id.bangding_list);
		layoutShow = (ImageShowView) findViewById(R.id.layout_show);
		back_btn.setOnClickListener(this);
		bangding_btn.setOnClickListener(this);
		bandingItems = new ArrayList<BandingModel>();
		adapter = new BandingListAdapter(BandingActivity.this,
				bandingItems);
		bangding_list.setAdapter(adapter);
		layoutShow.setImageShowListener(new ImageShowListener() {
			@Override
			public void DeleteListener(int pos) {
				// Keeps selectList in step with deletions in the image view so the next picker
				// opens with only the remaining images selected; positions outside the list are
				// ignored.
				if(pos<selectList.size()&&!selectList.isEmpty()) {
					selectList.remove(pos);
				}
			}

			@Override
			public void AddListener() {
				PermissionUtil permissionUtil = new PermissionUtil(getMActivity())
						.setCallBack(new PermissionUtil.CallBack() {
							@Override
							public void onGranted() {
								// Multiple selection, compressed, capped at the view's maximum;
								// the result arrives in onActivityResult under CHOOSE_REQUEST.
								PictureSelector.create(getMActivity())//调用默认相册
										.openGallery(PictureMimeType.ofImage())
										.maxSelectNum(layoutShow.getMax())
										.selectionMedia(selectList)
										.compress(true)
										.selectionMode(PictureConfig.MULTIPLE)
										.loadImageEngine(GlideEngine.createGlideEngine())
										.forResult(PictureConfig.CHOOSE_REQUEST);
							}
						});
				// The gallery opens only from onGranted, so both the camera and storage groups
				// must be granted first.
				permissionUtil.showPermission(Permission.Group.CAMERA, Permission.Group.STORAGE);
			}
		});
		mProgressDialog = new ProgressDialog(this);
		// The user cannot dismiss the spinner while a request runs; each response, error or upload
		// result cancels it.
		mProgressDialog.setCancelable(false);
		// Runs last because the response writes into the list and adapter created above.
		getBandData();

	}

	private void getBandData() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The token travels in the request body; the log line below goes through paramsForLog,
			// which strips it.
			jsonObject.put("trackingBillId", order.getTrackingBillId());
			jsonObject.put("token", SharedPreferencesUtils.getToken(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtils.d("绑定列表参数",paramsForLog(jsonObject));
		RequestQueue mQueue = VolleyUtil.getInstance(this);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				"https://app.logistics.example/liip/rest/secondary/order/getNeedBindingInfoList",
				jsonObject, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtils.i("绑定列表", response.toString());
						// Cancelled before parsing so the spinner closes even if the JSON turns
						// out to be malformed.
						mProgressDialog.cancel();
						List<BandingModel> lists = new ArrayList<BandingModel>();
						try {
							if (response.getBoolean("success")) {
								Type type = new TypeToken<List<BandingModel>>() {
								}.getType();
								lists = new Gson().fromJson(
										response.getJSONArray("result")
												.toString(), type);
								// Expands quantities into rows: an item with kwmeng 3 becomes
								// three rows sharing the listed fields, each needing its own
								// barcode, and kwmeng 0 adds no row. barCode is not copied, so
								// every row starts unscanned.
								for (int i = 0; i < lists.size(); i++) {
									int num = lists.get(i).getKwmeng();
									for (int k = 0; k < num; k++) {
										BandingModel bandingModel = new BandingModel();
										bandingModel.setMatkx(lists.get(i)
												.getMatkx());
										bandingModel.setMatnr(lists.get(i)
												.getMatnr());
										bandingModel.setAccountId(lists.get(i)
												.getAccountId());
										bandingModel.setBstkd(lists.get(i)
												.getBstkd());
										bandingModel.setDeliveryOrderId(lists
												.get(i).getDeliveryOrderId());
										bandingModel.setFlag(lists.get(i)
												.getFlag());
										bandingModel.setMessage(lists.get(i)
												.getMessage());
										bandingModel.setSourceHx(lists.get(i)
												.getSourceHx());
										bandingModel.setTrackingBillId(lists
												.get(i).getTrackingBillId());
										// Rows are appended to the existing list, which is filled
										// once, from initView.
										bandingItems.add(bandingModel);
									}
								}
								adapter.notifyDataSetChanged();
							} else {
								// When success is false the server's errorMessages is shown; a
								// missing key throws JSONException, which is only printed and
								// leaves the list as it was.
								Toast toast = Toast.makeText(getApplicationContext(),
										response.getString("errorMessages"), Toast.LENGTH_SHORT);
								VdsAgent.showToast(toast);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.e("绑定列表", error.toString());
						mProgressDialog.cancel();
					}
				});
		// Offline, the request is never queued and the spinner never shown, so nothing needs
		// cancelling.
		if(Utils.isOnline(this)) {
			mQueue.add(jsonObjectRequest);
			VdsAgent.showDialog(mProgressDialog);
		}else {
			Toast toast = Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT);
			VdsAgent.showToast(toast);
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.bangding_btn:// 确定绑定
			showBandingDialog();
			break;

		}
	}


	/**
	 * 显示确认绑定框
	 */
	private void showBandingDialog() {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage("是否确定提交绑定信息")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						uploadBandingData();
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog=builder.create();
		VdsAgent.showDialog(alertDialog);
		}

	private void uploadBandingData() {
		// sFlag 1 means the server asked for photos, so submitting without any is refused here.
		if (sFlag == 1 && layoutShow.getListImg().isEmpty()) {
			Toast toast = Toast.makeText(this,"强制上传请上传照片！", Toast.LENGTH_SHORT);
			VdsAgent.showToast(toast);
			return;
		}
		uploadImg();
	}


	private void uploadImg() {
		Gson gson = new Gson();
		for (int i = 0; i < bandingItems.size(); i++) {
			// A single blank barcode stops the whole submit before anything is sent.
			if (StringUtils.isBlank(bandingItems.get(i).getBarCode())) {
				Toast toast = Toast.makeText(BandingActivity.this, "请输入正确的条码", Toast.LENGTH_SHORT);
				VdsAgent.showToast(toast);
				return;
			}
		}

		// All rows, each with its barCode, go as one JSON string in "mbParamsList".
		String serializeGson = gson.toJson(bandingItems);
		UpLoad.UploadParam param = new UpLoad.UploadParam();
		param.putStr("accountId", SharedPreferencesUtils.getUserId(getApplicationContext()));
		param.putStr("trackingBillId", order.getTrackingBillId() + "");
		param.putStr("bstkd", order.getBstkd());
		param.putStr("sFlag", sFlag + "");
		param.putStr("mFlag", "APP");
		param.putStr("mbParamsList", serializeGson);

		for (int i = 0; i < layoutShow.getListImg().size(); i++) {
			ImageInfo imageInfo = layoutShow.getListImg().get(i);
			// Prefers the watermarked file when its path is non-empty, else the original; every
			// image is added under the same "file" key, giving one part per image.
			String path = !TextUtils.isEmpty(imageInfo.getWaterPath()) ? imageInfo.getWaterPath() : imageInfo.getPath();
			param.putImg("file", FileUtils.getBytes(path));
		}
		// The upload runs off the main thread; its result is handled in onPostExecute back on the
		// main thread.
		new UploadImgTask().execute(param);

	}

	private void saveBindingSnInfo() {
		JSONObject jsonObject = new JSONObject();
		Gson gson = new Gson();
		for (int i = 0; i < bandingItems.size(); i++) {
			if (StringUtils.isBlank(bandingItems.get(i).getBarCode())) {
				Toast toast = Toast.makeText(BandingActivity.this, "请输入正确的条码", Toast.LENGTH_SHORT);
				VdsAgent.showToast(toast);
				return;
			}
		}

		String serializeGson = gson.toJson(bandingItems);
		try {
			jsonObject.put("trackingBillId", order.getTrackingBillId());
			jsonObject.put("bstkd", order.getBstkd());
			jsonObject.put("sFlag", sFlag);
			jsonObject.put("accountId",
					SharedPreferencesUtils.getUserId(this));
			jsonObject.put("token", SharedPreferencesUtils.getToken(this));
			jsonObject.put("mbParamsList", new JSONArray(serializeGson));
			jsonObject.put("mFlag", "APP");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtils.d("提交绑定SN参数",paramsForLog(jsonObject));
		RequestQueue mQueue = VolleyUtil.getInstance(this);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				"https://app.logistics.example/liip/rest/secondary/order/saveBindingSnInfo",
				jsonObject, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtils.i("提交绑定SN", response.toString());
						mProgressDialog.cancel();
						try {
							if (response.getBoolean("success")) {
								JSONObject result = response.getJSONObject("result");
								int flag = result.getInt("flag");
								switch (flag) {
									case 0:
										showWarningDialog(result.getString("message"), false);
										break;
									case 1:
										showWarningDialog(result.getString("message"),true);
										break;
									case 2://重新绑定
										sFlag = 1;
										showReBandgDialog(result.getString("message"));
										break;
									default:
										break;
								}

							} else {
								Toast toast = Toast.makeText(getApplicationContext(),
										response.getString("errorMessages"), Toast.LENGTH_SHORT);
								VdsAgent.showToast(toast);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.e("提交绑定SN", error.toString());
						mProgressDialog.cancel();
					}
				});
		if(Utils.isOnline(this)) {
			mQueue.add(jsonObjectRequest);
			VdsAgent.showDialog(mProgressDialog);
		}else {
			Toast toast = Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT);
			VdsAgent.showToast(toast);
		}
	}

	// Request parameters as text for logging, without the token
	private static String paramsForLog(JSONObject params) {
		// Reparsing the text yields a separate object, so removing the token leaves the request
		// body intact; if reparsing fails the log gets an empty string.
		try {
			JSONObject copy = new JSONObject(params.toString());
			copy.remove("token");
			return copy.toString();
		} catch (JSONException e) {
			return "";
		}
	}

	private void showReBandgDialog(String message) {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage(message)
				.setPositiveButton("上传照片",new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						dialog.dismiss();
						// Only reveals the photo area; sFlag stays 1, so the next submit through
						// uploadBandingData requires photos.
						layoutShow.setVisibility(View.VISIBLE);
					}
				})
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						dialog.dismiss();
						// Cancelling drops the photo demand, so a later submit goes through
						// without images.
						sFlag = 0;
					}
				});
		AlertDialog alertDialog=builder.create();
		VdsAgent.showDialog(alertDialog);
		}

	private void showWarningDialog(String message, boolean flag) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage(message)
                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        // True only when the server answered with flag 1.
                        if (flag) {
                            // The refresh broadcast goes out before either branch, so listeners
                            // update whether the screen closes or stays.
                            sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                            if (BandingActivity.this.which == 1) {
                                finish();
                            } else {
                                String fwCompleteFlag = order.getFwCompleteFlag();
                                StringBuilder sb = new StringBuilder(fwCompleteFlag);
                                // Sets the character at index 2 to '0', e.g. "1111" becomes
                                // "1101", and ServiceItemManager then acts on the updated string.
                                sb = sb.replace(2, 3, "0");
                                order.setFwCompleteFlag(sb.toString());
                                new ServiceItemManager(BandingActivity.this, order).parseFwCompleteFlag();
                            }
                        }
                    }
                });
        AlertDialog alertDialog=builder.create();
        VdsAgent.showDialog(alertDialog);
	}

	private class UploadImgTask extends AsyncTask<UpLoad.UploadParam, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
            VdsAgent.showDialog(mProgressDialog);
		}

		@Override
		protected String doInBackground(UpLoad.UploadParam... params) {
			String result = "";
			try {
				// Any exception yields an empty result; new JSONObject("") then throws
				// JSONException in onPostExecute, so a failed upload only closes the spinner.
				result = UpLoad.upload(HttpUrl.getUrl("/rest/secondary/meta/updateBindingSnService"), params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				result = "";
			}

			return result;
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
            mProgressDialog.cancel();
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getBoolean("success")) {
					JSONObject jo = jsonObject.getJSONObject("result");
					int flag = jo.getInt("flag");

					// Same mapping as the server's result flag elsewhere: 0 is a notice only, 1 is
					// success, 2 asks for photos and a resubmit.
					switch (flag) {
						case 0:
							showWarningDialog(jo.getString("message"), false);
							break;
						case 1:

							showWarningDialog(jo.getString("message"),true);
							break;
						case 2://重新绑定
							// Set before the dialog appears, so the flag is 1 until the user
							// cancels the prompt.
							sFlag = 1;
							showReBandgDialog(jo.getString("message"));
							break;
						default:
							break;
					}
				} else {
					Toast toast = Toast.makeText(getApplicationContext(), jsonObject.getString("errorMessages"), Toast.LENGTH_SHORT);
					VdsAgent.showToast(toast);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	@SuppressLint("MissingSuperCall")
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		switch (requestCode){
			case PictureConfig.CHOOSE_REQUEST:
			if (resultCode != RESULT_OK) {
				break;
			}
			// 图片选择
			selectList = PictureSelector.obtainMultipleResult(data);
			List<ImageInfo> imageInfos = new ArrayList<>();
			for (LocalMedia media : selectList) {
				ImageInfo imageInfo = new ImageInfo();
				imageInfo.setPath(media.getCompressPath());
				imageInfo.setFlag(media.getCompressPath());
				imageInfo.setState(1);
				imageInfos.add(imageInfo);
			}
			layoutShow.Update(imageInfos);
			break;
		// Scan results arrive under request code 1001 with result code ScanActivity.RESULT_SCAN;
		// position indexes bandingItems and defaults to 0.
		case 1001:
			if (resultCode != ScanActivity.RESULT_SCAN) {
				break;
			}
			int position = data.getIntExtra("position", 0);
			String barCode = data.getStringExtra("barCode");
			// Only an empty string is skipped; otherwise the scanned value replaces any earlier
			// barcode for that row.
			if (!"".equals(barCode)) {
				bandingItems.get(position).setBarCode(barCode);
				adapter.notifyDataSetChanged();
			}
			break;

		}
	}
}
