/*
 * Lets a driver record special services for one order and send them to the server with photos.
 * onCreate reads the order from the intent extra "order" and wires three checkbox and count-field
 * pairs plus an image grid. Checking a box shows its count field. Adding images goes through a
 * permission check and then the picture selector, whose result comes back in onActivityResult and
 * refills the grid. Submit requires at least one checked box, builds the parameter set on the UI
 * thread and hands it to UploadB2CTask, which posts it in the background and closes the screen
 * when the server returns a flag of "1".
 */
package com.galdarix.liip.driver.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.FileUtils;
import com.galdarix.liip.driver.common.PermissionUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.http.UpLoad;
import com.galdarix.liip.driver.img.GlideEngine;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.widget.imgshow.ImageInfo;
import com.galdarix.liip.driver.widget.imgshow.ImageShowListener;
import com.galdarix.liip.driver.widget.imgshow.ImageShowView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.permission.runtime.Permission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class B2CSpecialServiceActivity extends MyBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final int REQUEST_CODE = 17;
    private ImageButton back_btn;
    ImageShowView layoutShow;
    private CheckBox rgsl_check;
    private CheckBox dzrh_check;
    private CheckBox hwpy_check;
    private EditText rgsl_edit;
    private EditText dzrh_edit;
    private EditText hwpy_edit;
    private TextView rgsl_tv;
    private TextView dzrh_tv;
    private TextView hwpy_tv;
    private TextView bstkd_tv;
    private TextView submit_tv;
    /**
     * Holds the last picker result. It is passed back to the picker as its pre-selection and
     * trimmed when the grid deletes an image, while the upload itself reads the grid's own list.
     */
    List<LocalMedia> selectList = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Set from the intent in onCreate. Later code dereferences it without a null check, so the
     * caller must supply the "order" extra.
     */
    private OrderDetailsListModel order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initView, because initView shows the order's bstkd value right
        // away.
        order = (OrderDetailsListModel) getIntent().getSerializableExtra("order");
        setContentView(R.layout.activity_b2c_special_service);
        initView();
        // It cannot be cancelled, so it stays up for the whole upload until onPostExecute closes
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
    }

    private void initView() {
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        layoutShow = (ImageShowView) findViewById(R.id.layout_show);
        rgsl_check = (CheckBox) findViewById(R.id.rgsl_check);
        dzrh_check = (CheckBox) findViewById(R.id.dzrh_check);
        hwpy_check = (CheckBox) findViewById(R.id.hwpy_check);
        rgsl_edit = (EditText) findViewById(R.id.rgsl_edit);
        dzrh_edit = (EditText) findViewById(R.id.dzrh_edit);
        rgsl_edit = (EditText) findViewById(R.id.rgsl_edit);
        hwpy_edit = (EditText) findViewById(R.id.hwpy_edit);
        rgsl_tv = (TextView) findViewById(R.id.rgsl_tv);
        dzrh_tv = (TextView) findViewById(R.id.dzrh_tv);
        hwpy_tv = (TextView) findViewById(R.id.hwpy_tv);
        submit_tv = (TextView) findViewById(R.id.submit_tv);
        bstkd_tv = (TextView) findViewById(R.id.bstkd_tv);

        back_btn.setOnClickListener(this);
        submit_tv.setOnClickListener(this);
        rgsl_check.setOnCheckedChangeListener(this);
        dzrh_check.setOnCheckedChangeListener(this);
        hwpy_check.setOnCheckedChangeListener(this);
        layoutShow.setImageShowListener(new ImageShowListener() {
            @Override
            public void DeleteListener(int position) {
                // The guard keeps a stale or out-of-range position from throwing, and it assumes
                // the grid and selectList hold their images in the same order.
                if (position < selectList.size() && !selectList.isEmpty()) {
                    selectList.remove(position);
                }
            }

            @Override
            public void AddListener() {
                // onGranted runs only once both the camera and storage permission groups are
                // granted, so the gallery never opens without them.
                PermissionUtil permission = new PermissionUtil(getMActivity());

                permission.setCallBack(new PermissionUtil.CallBack() {
                    @Override
                    public void onGranted() {
                        // Opens the gallery capped at the grid's maximum and pre-selects the
                        // current list, so the result holds the whole selection rather than only
                        // the new picks. Compressed copies come back under CHOOSE_REQUEST.
                        PictureSelector.create(getMActivity())
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(layoutShow.getMax())
                                .selectionMedia(selectList)
                                .compress(true)
                                .selectionMode(2)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                }).showPermission(Permission.Group.CAMERA, Permission.Group.STORAGE);
            }
        });
        bstkd_tv.setText(order.getBstkd());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.submit_tv:
                // Only the checkboxes gate submission, so the count fields and the photo grid may
                // still be empty.
                if (rgsl_check.isChecked() || dzrh_check.isChecked() || hwpy_check.isChecked()) {
                    uploadB2CAddedSerInfo();
                } else {
                    Toast.makeText(this, "请至少选择一项提交", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds the form with the account id and order keys, then a flag for each service: "1" with
     * its typed count, or "0" alone. For example, with only the first box checked and "3" typed,
     * it sends slFlag=1, slCount=3, dzFlag=0 and ydFlag=0. Count text is sent unvalidated and may
     * be blank.
     */
    private void uploadB2CAddedSerInfo() {
        UpLoad.UploadParam param = new UpLoad.UploadParam();
        param.putStr("accountId", SharedPreferencesUtils.getUserId(getApplicationContext()));
        param.putStr("trackingBillId", order.getTrackingBillId() + "");
        param.putStr("bstkd", order.getBstkd());
        if (rgsl_check.isChecked()) {
            param.putStr("slFlag", "1");
            param.putStr("slCount", rgsl_edit.getText().toString());
        } else {
            param.putStr("slFlag", "0");
        }
        if (dzrh_check.isChecked()) {
            param.putStr("dzFlag", "1");
            param.putStr("dzCount", dzrh_edit.getText().toString());
        } else {
            param.putStr("dzFlag", "0");
        }
        if (hwpy_check.isChecked()) {
            param.putStr("ydFlag", "1");
            param.putStr("ydCount", hwpy_edit.getText().toString());
        } else {
            param.putStr("ydFlag", "0");
        }
        // Each grid image is read into memory and added under the same key "file". The watermarked
        // path is used instead of the plain path whenever the grid recorded one.
        for (int i = 0; i < layoutShow.getListImg().size(); i++) {
            ImageInfo imageInfo = layoutShow.getListImg().get(i);
            String path = imageInfo.getPath();
            if (!TextUtils.isEmpty(imageInfo.getWaterPath())) {
                path = imageInfo.getWaterPath();
            }
            param.putImg("file", FileUtils.getBytes(path));
        }
        // The file reads above run on the UI thread, and only the network call moves to the
        // background.
        new UploadB2CTask().execute(param);
    }

    private class UploadB2CTask extends AsyncTask<UpLoad.UploadParam, Void, String> {
        @Override
        protected String doInBackground(UpLoad.UploadParam... params) {
            // This stays "" when the request throws, so the JSONObject constructor in
            // onPostExecute throws too and the user sees a toast with the parse message.
            String result = "";
            try {
                result = UpLoad.upload(HttpUrl.getUrl("/rest/secondary/meta/uploadB2CSpecialServiceInfo"), params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            JSONObject object = null;
            try {
                object = new JSONObject(result);
                // The server replies with success plus either result.message and result.flag, or
                // errorMessages. Only flag "1" closes the screen, and any other flag leaves the
                // form open for another try.
                if (object.getBoolean("success")) {
                    Toast.makeText(getApplicationContext(), object.getJSONObject("result").getString("message"), Toast.LENGTH_SHORT).show();
                    if ("1".equals(object.getJSONObject("result").getString("flag"))) {
                        // This runs only on flag "1", so nothing is deleted while the form stays
                        // open for a retry.
                        FileUtils.deleteDir();
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), object.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled pick or any other request code leaves the grid unchanged.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            List<ImageInfo> imgs = new ArrayList<>();
            for (LocalMedia media : selectList) {
                ImageInfo imageInfo = new ImageInfo();
                // The compressed path is used because the picker was opened with compress(true).
                // The flag gets the same path, and state is set to 1 for every new image.
                imageInfo.setPath(media.getCompressPath());
                imageInfo.setFlag(media.getCompressPath());
                imageInfo.setState(1);
                imgs.add(imageInfo);
            }
            // Four strings go to the grid together with the images: user name, car number, GPS
            // location and the current local time formatted as yyyy-MM-dd HH:mm:ss.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String s = dateFormat.format(new Date());
            List<String> values = new ArrayList<>();
            values.add(SharedPreferencesUtils.getUserName(getApplicationContext()));
            values.add(SharedPreferencesUtils.getCarNo(getApplicationContext()));
            values.add(SharedPreferencesUtils.getGpsLocation(getApplicationContext()));
            values.add(s);
            layoutShow.Update(imgs, values);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        switch (id) {
            case R.id.rgsl_check:
                if (isChecked) {
                    rgsl_edit.setVisibility(View.VISIBLE);
                    rgsl_tv.setVisibility(View.VISIBLE);
                } else {
                    rgsl_edit.setVisibility(View.GONE);
                    rgsl_tv.setVisibility(View.GONE);
                }
                break;
            case R.id.dzrh_check:
                if (isChecked) {
                    dzrh_edit.setVisibility(View.VISIBLE);
                    dzrh_tv.setVisibility(View.VISIBLE);
                } else {
                    dzrh_edit.setVisibility(View.GONE);
                    dzrh_tv.setVisibility(View.GONE);
                }
                break;
            case R.id.hwpy_check:
                if (isChecked) {
                    hwpy_edit.setVisibility(View.VISIBLE);
                    hwpy_tv.setVisibility(View.VISIBLE);
                } else {
                    hwpy_edit.setVisibility(View.GONE);
                    hwpy_tv.setVisibility(View.GONE);
                }
                break;
            default:
        }
    }
}
