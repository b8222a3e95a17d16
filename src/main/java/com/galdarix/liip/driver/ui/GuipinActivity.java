/*
 * Collects at least two photos for an order and uploads them to a service-item endpoint. The order
 * and a which flag come from the launching intent. The image view's add action asks for camera and
 * storage permission and opens a multi-select gallery picker. onActivityResult rebuilds the shown
 * images from the result, together with four text lines: user name, car number, GPS location and
 * current time. The upload button checks the count, builds an UploadParam with account and order
 * fields plus each image's bytes, and UploadImgTask posts it off the main thread. On success the
 * task broadcasts a refresh and finishes; when which is 0 it also updates the order's completion
 * flag string.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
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

public class GuipinActivity extends MyBaseActivity implements View.OnClickListener  {

    private ImageButton back_btn;
    private Button upload_btn;
    private ProgressDialog mProgressDialog;
    private OrderDetailsListModel order;
    private static final int TAKE_PICTURE = 0;
    /**
     * Read from the intent, defaulting to 0; only 0 triggers the flag update after a successful
     * upload.
     */
    private int which;
    private String path = "";
    ImageShowView layoutShow;
    /**
     * Picker selection, handed back to the picker as preselected media so reopening it keeps the
     * current choice.
     */
    List<LocalMedia> selectList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = (OrderDetailsListModel) getIntent().getSerializableExtra("order");
        which = getIntent().getIntExtra("which", 0);
        setContentView(R.layout.activity_guipin);
        initView();
    }

    private void initView() {
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        upload_btn = (Button) findViewById(R.id.upload_btn);
        layoutShow = findViewById(R.id.layout_show);
        back_btn.setOnClickListener(this);
        upload_btn.setOnClickListener(this);
        layoutShow.setImageShowListener(new ImageShowListener() {
            @Override
            public void DeleteListener(int index) {
                // Removes only indexes in range, keeping selectList in step with the images the
                // view shows.
                if(index<selectList.size() && !selectList.isEmpty())
                    selectList.remove(index);
            }

            @Override
            public void AddListener() {
                new PermissionUtil(getMActivity()).setCallBack(new PermissionUtil.CallBack() {
                    @Override
                    public void onGranted() {
                        PictureSelector.create(getMActivity())
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(layoutShow.getMax())
                                .selectionMedia(selectList)
                                .compress(true)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                }).showPermission(Permission.Group.CAMERA, Permission.Group.STORAGE);
            }
        });
        mProgressDialog = new ProgressDialog(this);
        // Can't be cancelled, so the dialog stays until onPostExecute closes it.
        mProgressDialog.setCancelable(false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the selection and the shown images unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // The new result replaces the whole list, and the shown images are rebuilt from it
                // rather than appended.
                selectList = PictureSelector.obtainMultipleResult(data);
                List<ImageInfo> list = new ArrayList<>();
                for (LocalMedia media : selectList) {
                    ImageInfo info = new ImageInfo();
                    // The compressed copy's path is shown and later uploaded, since compress(true)
                    // was requested.
                    info.setPath(media.getCompressPath());
                    info.setFlag(media.getCompressPath());
                    info.setState(1);
                    list.add(info);
                }
                // Timestamp to the second, passed to the view as the last of the four text lines
                // after user name, car number and GPS location.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timeStr = df.format(new Date());
                List<String> str = new ArrayList<>();
                str.add(SharedPreferencesUtils.getUserName(getApplicationContext()));
                str.add(SharedPreferencesUtils.getCarNo(getApplicationContext()));
                str.add(SharedPreferencesUtils.getGpsLocation(getApplicationContext()));
                str.add(timeStr);
                layoutShow.Update(list, str);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.upload_btn:
                // Counts the images the view holds, not selectList.
                if(layoutShow.getListImg().size()<2){//最少需要2张图片
                    Toast toast =Toast.makeText(GuipinActivity.this, "请最少上传2张图片",Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast((Toast) toast);
                    }
                    return;
                }
                uploadImg();
                break;
            default:
                break;
        }
    }

    private void uploadImg() {
        UpLoad.UploadParam up = new UpLoad.UploadParam();
        up.putStr("accountId", SharedPreferencesUtils.getUserId(
                getApplicationContext()));
        up.putStr("trackingBillId", order.getTrackingBillId() + "");
        up.putStr("orderFlag", "8");
        up.putStr("bstkd", order.getBstkd());
        for(int i = 0;i<layoutShow.getListImg().size();i++){
            ImageInfo info = (ImageInfo) layoutShow.getListImg().get(i);
            // Uses the view's watermarked copy when one exists, otherwise the compressed file.
            String pp = TextUtils.isEmpty(info.getWaterPath())?info.getPath():info.getWaterPath();
            // Every image goes under the same "file" key, one part per image.
            up.putImg("file", FileUtils
                    .getBytes(pp));
        }
        new UploadImgTask().execute(up);
    }

    private class UploadImgTask extends AsyncTask<UpLoad.UploadParam, Void, String> {
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            LogUtils.i("贵品", result);
            // Closed before parsing so the dialog goes away on success and failure alike.
            if(mProgressDialog.isShowing()){
                mProgressDialog.cancel();
            }
            try {
                JSONObject json = new JSONObject(result);
                boolean f = json.getBoolean("success");
                if(f){
                    Toast toast =Toast.makeText(getApplicationContext(), "上传成功！", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast((Toast) toast);
                    }
                    sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                    // finish only schedules the close, so the code below still runs with order in
                    // memory.
                    finish();
                    if(which == 0){
                        String str = order.getFwCompleteFlag();
                        // Sets the seventh character (index 6) to "0" and keeps the rest, so
                        // "11111111" becomes "11111101".
                        StringBuilder builder = new StringBuilder(str).replace(6, 7, "0");


                        order.setFwCompleteFlag(builder.toString());
                        ServiceItemManager manager = new ServiceItemManager(GuipinActivity.this, order);
                        manager.parseFwCompleteFlag();
                    }
                }else{
                    // A failed upload shows the server's errorMessages text.
                    Toast toast =Toast.makeText(getApplicationContext(),
                            json.getString("errorMessages"), Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast((Toast) toast);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast toast =Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast((Toast) toast);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the dialog is up for the whole
            // upload.
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(UpLoad.UploadParam... params) {
            // Any upload exception leaves the result empty. The empty string fails JSON parsing in
            // onPostExecute, which then shows the exception message.
            String result = "";
            try {
                result = UpLoad.upload(HttpUrl.getUrl("/rest/secondary/meta/updateServiceItem4Common"),
                        params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

}
