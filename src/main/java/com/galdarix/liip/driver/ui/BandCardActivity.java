/*
 * Lets a driver choose photos for an order, shows them in an image grid, and uploads the first one
 * to the service-item endpoint. The order and the `which` mode come from the launching intent.
 * `selectList` holds the picker's result; it is passed back to the picker as the preselection and
 * trimmed when a shown image is deleted. Pressing upload runs `uploadImg`, which builds the form
 * fields and starts `UploadImgTask`; that task shows a blocking progress dialog, posts in the
 * background, then reads the JSON reply. On success it broadcasts a refresh and either closes
 * (`which == 1`) or clears one flag character on the order and hands it to `ServiceItemManager`.
 */
package com.galdarix.liip.driver.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.FileUtils;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.PermissionUtil;
import com.galdarix.liip.driver.common.ServiceItemManager;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.http.UpLoad;
import com.galdarix.liip.driver.img.GlideEngine;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.widget.imgshow.ImageInfo;
import com.galdarix.liip.driver.widget.imgshow.ImageShowListener;
import com.galdarix.liip.driver.widget.imgshow.ImageShowView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.permission.runtime.Permission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class BandCardActivity extends MyBaseActivity implements View.OnClickListener {
	
	private ImageButton back_btn;
	private Button band_card_img_upload_btn;
	private LinearLayout bg;
	ImageShowView layoutShow;
	// 拍照请求码
	private static final int TAKE_PICTURE = 0;
	private ProgressDialog mProgressDialog;
	private OrderDetailsListModel order;
	/**
	 * Read from the "which" extra, defaulting to 0; after a successful upload, 1 closes the screen
	 * and any other value takes the `ServiceItemManager` path.
	 */
	private int which;
	/**
	 * Replaced wholesale by each picker result, so deletions and reselections both act on the
	 * latest list.
	 */
	List<LocalMedia> selectList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// `uploadImg` and the success path use `order` without a null check, so the intent is
		// expected to carry it.
		order = (OrderDetailsListModel) getIntent().getSerializableExtra("order");
		which = getIntent().getIntExtra("which", 0);
		setContentView(R.layout.activity_band_card);
		initView();
	}

	private void initView() {
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		layoutShow = (ImageShowView) findViewById(R.id.layout_show);
		band_card_img_upload_btn = (Button) findViewById(R.id.band_card_img_upload_btn);
		bg = (LinearLayout) findViewById(R.id.band_card_layout);
		back_btn.setOnClickListener(this);
		band_card_img_upload_btn.setOnClickListener(this);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(false);

		layoutShow.setImageShowListener(new ImageShowListener() {
			@Override
			public void DeleteListener(int position) {
				// The bounds check stops a delete position beyond this list, or a delete on an
				// empty list, from throwing.
				if (position < selectList.size() && !selectList.isEmpty()) {
					selectList.remove(position);
				}
			}

			@Override
			public void AddListener() {
				PermissionUtil permissionUtil = new PermissionUtil(getMActivity());
				permissionUtil.setCallBack(new PermissionUtil.CallBack() {
					@Override
					public void onGranted() {
						// Request code 188 must match the case in `onActivityResult`. Compression
						// is on because that handler reads each item's compressed path.
						PictureSelector.create(getMActivity())
								.openGallery(PictureMimeType.ofImage())
								.maxSelectNum(layoutShow.getMax())
								.selectionMedia(selectList)
								.compress(true).selectionMode(2)
								.loadImageEngine(GlideEngine.createGlideEngine())
								.forResult(188);
					}
				}).showPermission(Permission.Group.CAMERA,Permission.Group.STORAGE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			BandCardActivity.this.finish();
			break;
		case R.id.band_card_img_upload_btn:
			// Only checks that at least one image is shown; which image is sent is decided in
			// `uploadImg`.
			if (layoutShow.getListImg().isEmpty()) {
				Toast.makeText(this, "请上传照片！", Toast.LENGTH_SHORT).show();
			} else {
				uploadImg();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * upload img
	 */
	private void uploadImg() {
		UpLoad.UploadParam param = new UpLoad.UploadParam();
		param.putStr("accountId", SharedPreferencesUtils.getUserId(getApplicationContext()));
		param.putStr("trackingBillId", "" + order.getTrackingBillId());
		param.putStr("orderFlag", "4");
		param.putStr("bstkd", order.getBstkd());
		// Only the first shown image is sent, read as bytes from its path; any further selected
		// images are not uploaded.
		param.putImg("file", FileUtils.getBytes(layoutShow.getListImg().get(0).getPath()));
		new UploadImgTask().execute(param);
	}

	private class UploadImgTask extends AsyncTask<UpLoad.UploadParam, Void, String> {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			LogUtils.i("绑卡", result);
			// The dialog is closed before parsing so it goes away on success, server error and
			// parse failure alike.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.cancel();
			}
			try {
				// When the upload threw, `result` is "", so this throws `JSONException` and the
				// catch below shows its message.
				JSONObject obj = new JSONObject(result);
				boolean isSuccess = obj.getBoolean("success");
				if (isSuccess) {
					Toast.makeText(getApplicationContext(), "上传成功！", Toast.LENGTH_SHORT).show();
					sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
					if (which == 1) {
						BandCardActivity.this.finish();
					} else {
						String state = "0";
						String source = order.getFwCompleteFlag();
						StringBuilder orderFlag = new StringBuilder(source);
						// Overwrites the character at index 4 with "0"; for example "11111"
						// becomes "11110".
						orderFlag.replace(4, 5, state);
						order.setFwCompleteFlag(orderFlag.toString());
						ServiceItemManager manager = new ServiceItemManager(BandCardActivity.this, order);
						manager.parseFwCompleteFlag();
					}
				} else {
					// On failure the server's text under "errorMessages" is shown to the user.
					Toast.makeText(getApplicationContext(), obj.getString("errorMessages"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(UpLoad.UploadParam... params) {
			// Stays empty if the upload throws, which `onPostExecute` then reports through the
			// JSON parse failure.
			String result = "";
			try {
				result = UpLoad.upload(HttpUrl.getUrl("/rest/secondary/meta/updateServiceItem4Common"), params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves `selectList` and the shown images unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 188://多张图
					selectList = PictureSelector.obtainMultipleResult(data);
					List<ImageInfo> infoList = new ArrayList<>();
					for (LocalMedia media : selectList) {
						ImageInfo info = new ImageInfo();
						info.setPath(media.getCompressPath());
						// The compressed path is used as both the display path and the flag of
						// each image.
						info.setFlag(media.getCompressPath());
						info.setState(1);
						infoList.add(info);
					}

					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String ymd = df.format(new Date());
					// Holds, in order, the user name, car number, GPS location and current time,
					// and is passed to `Update` together with the images.
					List<String> textList = new ArrayList<String>();
					textList.add(SharedPreferencesUtils.getUserName(getApplicationContext()));
					textList.add(SharedPreferencesUtils.getCarNo(getApplicationContext()));
					textList.add(SharedPreferencesUtils.getGpsLocation(getApplicationContext()));
					textList.add(ymd);
					layoutShow.Update(infoList,textList);
					break;
			}

		}
	}
}
