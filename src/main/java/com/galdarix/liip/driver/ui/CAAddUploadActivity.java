/*
 * Collects photos and a written reason, then uploads them as a paperless replenish sign-in for one
 * or more tracking bills. The "which" extra picks the bill ids: 1 uses the single trackingBillId
 * extra; any other value joins the ids of every material in the CADetailModel with commas. Images
 * chosen in the picker come back through onActivityResult into the ImageShowView. The upload
 * button sends only the first image, from an AsyncTask behind a non-cancelable dialog. On success
 * it broadcasts a refresh action, then either finishes or returns to OrderCenterActivity.
 */
package com.galdarix.liip.driver.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.FileUtils;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.PermissionUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.http.UpLoad;
import com.galdarix.liip.driver.img.GlideEngine;
import com.galdarix.liip.driver.model.CADetailModel;
import com.galdarix.liip.driver.model.CAMaterial;
import com.galdarix.liip.driver.widget.imgshow.ImageInfo;
import com.galdarix.liip.driver.widget.imgshow.ImageShowListener;
import com.galdarix.liip.driver.widget.imgshow.ImageShowView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CAAddUploadActivity extends MyBaseActivity implements View.OnClickListener {
    private static final int TAKE_PICTURE = 0;
    private String trackingBillId;
    private Button upload_btn;
    private ImageButton back_btn;
    private CADetailModel data;
    /**
     * 1 means a single bill taken from the trackingBillId extra; any other value, including the
     * default 0, takes the ids from data's material list.
     */
    private int which;
    private LinearLayout bg;
    private ProgressDialog mProgressDialog;
    private EditText editText;

    /**
     * Passed to the picker as its preselection, replaced wholesale by each picker result, and
     * trimmed when an image is deleted from the view.
     */
    List<LocalMedia> selectList = new ArrayList<>();
    private String path = "";
    ImageShowView layoutShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout is set, so uploadImg can rely on them later.
        data = (CADetailModel) getIntent().getSerializableExtra("data");
        which = getIntent().getIntExtra("which",0);
        trackingBillId = getIntent().getStringExtra("trackingBillId");
        setContentView(R.layout.activity_ca_add_upload);
        initView();
    }

    private void initView() {
        back_btn = findViewById(R.id.back_btn);
        editText = findViewById(R.id.ca_edit);
        layoutShow = findViewById(R.id.layout_show);
        upload_btn = findViewById(R.id.ca_img_upload_btn);
        bg = findViewById(R.id.ca_img_bg);
        back_btn.setOnClickListener(this);
        upload_btn.setOnClickListener(this);
        layoutShow.setImageShowListener(new ImageShowListener() {
            @Override
            public void DeleteListener(int index) {
                // Guards the removal so a delete index past the end of selectList does nothing.
                if(index<selectList.size() && !selectList.isEmpty()){
                    selectList.remove(index);
                }
            }
            @Override
            public void AddListener() {
                // Requests the camera and storage permission groups, and only once they are
                // granted opens the gallery. The selection is capped at the view's maximum and
                // comes back to onActivityResult under CHOOSE_REQUEST.
                new PermissionUtil(getMActivity())
                        .setCallBack(new PermissionUtil
                                .CallBack() {
                            @Override
                            public void onGranted() {
                                // 进入相册
                                PictureSelector.create(getMActivity())
                                        .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                        .maxSelectNum(layoutShow.getMax())// 最大图片选择数量 int
                                        .selectionMedia(selectList)
                                        .compress(true)// 是否压缩 true or false
                                        .selectionMode(PictureConfig.MULTIPLE)
                                        .loadImageEngine(GlideEngine.createGlideEngine())
                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                            }
                        })
                        .showPermission(Permission.Group.CAMERA, Permission.Group.STORAGE);
            }
        });
        // Non-cancelable, so the dialog stays up until onPostExecute cancels it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.ca_img_upload_btn:
                // Checks run in order: at least one image, then a non-empty reason; only when both
                // pass does the upload start.
                if(layoutShow.getListImg().isEmpty()){
                    VdsAgent.showToast(Toast.makeText(this, "请上传照片！", Toast.LENGTH_SHORT));
                }else {
                    if(editText.getText().toString().length() == 0){
                        VdsAgent.showToast(Toast.makeText(this, "请输入原因", Toast.LENGTH_SHORT));
                    }else{
                        uploadImg();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void uploadImg() {
        String trackingbills = "";
        if(which == 1){
            trackingbills = trackingBillId;
        }else {
            // Each id is followed by a comma and the last comma is cut off, e.g. ids A and B give
            // "A,B," and then "A,B".
            for (int i = 0; i < data.getMaterialList().size(); i++) {
                trackingbills += ((CAMaterial) data.getMaterialList().get(i)).getTrackingBillId() + ",";
            }
            trackingbills = trackingbills.substring(0, trackingbills.length() - 1);
        }
        UpLoad.UploadParam uploadParam = new UpLoad.UploadParam();
        uploadParam.putStr("token", SharedPreferencesUtils.getToken(getApplicationContext()));
        uploadParam.putStr("accountId", SharedPreferencesUtils.getUserId(getApplicationContext()));
        uploadParam.putStr("trackingBillIdsStr", trackingbills);
        uploadParam.putStr("paperLessMainId", "");
        uploadParam.putStr("signMethod", "SIGN.PAPERLESS.REPLENISH.0000");
        uploadParam.putStr("remark", editText.getText().toString());
        // Only the first image is sent; its watermarked path is used when present, otherwise the
        // plain path.
        ImageInfo imageInfo = (ImageInfo) layoutShow.getListImg().get(0);
        String newPath = TextUtils.isEmpty(imageInfo.getWaterPath()) ? imageInfo.getPath() : imageInfo.getWaterPath();
        uploadParam.putImg("file", FileUtils.getBytes(newPath));
        UploadImgTask uploadImgTask = new UploadImgTask();
        uploadImgTask.execute(uploadParam);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes leave the current selection unchanged.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            selectList = PictureSelector.obtainMultipleResult(data);
            List<ImageInfo> list = new ArrayList<>();
            for(LocalMedia localMedia :selectList){
                ImageInfo imageInfo = new ImageInfo();
                // The compressed path is used because the picker was opened with compress(true).
                imageInfo.setPath(localMedia.getCompressPath());
                imageInfo.setFlag(localMedia.getCompressPath());
                imageInfo.setState(1);
                list.add(imageInfo);
            }
            // Replaces the images in the view with the new selection.
            layoutShow.Update(list);
        }
    }


    /**
     * Shows the dialog on the main thread, performs the upload in the background, then parses the
     * JSON reply on the main thread.
     */
    private class UploadImgTask extends AsyncTask<UpLoad.UploadParam, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            VdsAgent.showDialog(mProgressDialog);
        }

        @Override
        protected String doInBackground(UpLoad.UploadParam... uploadParams) {
            String res = "";
            try {
                // If the upload throws, res stays "", and the JSON parse in onPostExecute then
                // fails into its error toast.
                res = UpLoad.upload(HttpUrl.getUrl("/rest/secondary/order/replenishSignIn4PaperLess"), uploadParams[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            LogUtils.i("CA补传", s);
            // Closed before parsing, so the dialog never stays up after a failed parse.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
            try {
                JSONObject obj = new JSONObject(s);
                // The server reports the outcome in "success"; on failure its "errorMessages" text
                // is shown.
                if (obj.getBoolean("success")) {
                    VdsAgent.showToast(Toast.makeText(getApplicationContext(), "上传成功！", Toast.LENGTH_SHORT));
                    // Tells receivers registered for this action to reload their data.
                    sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                    if(which == 1){
                        finish();
                    }else {
                        Intent intent2 = new Intent(CAAddUploadActivity.this, OrderCenterActivity.class);
                        // CLEAR_TOP brings back an existing OrderCenterActivity and closes the
                        // activities stacked above it, this one included.
                        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent2);
                    }
                } else {
                    VdsAgent.showToast(Toast.makeText(getApplicationContext(), obj.getString("errorMessages"), Toast.LENGTH_SHORT));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                VdsAgent.showToast(Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT));
            }
        }

    }
}
