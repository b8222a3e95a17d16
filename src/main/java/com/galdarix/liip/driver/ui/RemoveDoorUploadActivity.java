/*
 * Captures photos for a bill and uploads them all in one multipart request. The bill id and bill
 * number arrive in the intent. The photo button asks for camera and storage permission and opens
 * the camera picker seeded with the current selection, and onActivityResult replaces selectList
 * with the returned set and updates the count label. Submitting builds a form with the account,
 * token, bill fields and every photo file, then posts it under the page tag. On success it shows
 * the server message, broadcasts a refresh action and closes.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.PermissionUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.img.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.kalle.Binary;
import com.yanzhenjie.kalle.FileBinary;
import com.yanzhenjie.kalle.FormBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拆门：拍摄拆门照片并上传
 */
public class RemoveDoorUploadActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Read from the intent extra "truckBillId" and sent as the form field "trackingBillId".
     */
    private String truckBillId;
    private String bstkd;
    private TextView tvPhotoCount;
    /**
     * Holds the photos chosen so far. It is passed back to the picker so earlier shots stay
     * selected, and each picker result replaces it as a whole.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_door_upload);
        truckBillId = getIntent().getStringExtra("truckBillId");
        bstkd = getIntent().getStringExtra("bstkd");
        ((TextView) findViewById(R.id.tv_title)).setText("拆门");
        ((TextView) findViewById(R.id.tv_content)).setText("提单号：" + (bstkd == null ? "" : bstkd));
        tvPhotoCount = (TextView) findViewById(R.id.tv_photo_count);
        showCount();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_photo).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    private void showCount() {
        tvPhotoCount.setText("已拍照片：" + selectList.size() + "张");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_photo:
                new PermissionUtil(getMActivity()).setCallBack(new PermissionUtil.CallBack() {
                    @Override
                    public void onGranted() {
                        // Allows up to 9 images in multiple mode. Compression asks the picker for
                        // compressed copies, which upload uses when they exist.
                        PictureSelector.create(getMActivity())
                                .openCamera(PictureMimeType.ofImage())
                                .maxSelectNum(9)
                                .selectionMedia(selectList)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .compress(true)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                }).showPermission(Permission.Group.CAMERA, Permission.Group.STORAGE);
                break;
            case R.id.btn_submit:
                upload();
                break;
        }
    }

    private void upload() {
        // At least one photo is required before any request is sent.
        if (selectList.isEmpty()) {
            ToastUtil.show("请拍摄拆门照片");
            return;
        }
        List<Binary> binaries = new ArrayList<>();
        for (LocalMedia m : selectList) {
            // The compressed file is preferred, and the original path is used when no compressed
            // path was produced.
            String path = TextUtils.isEmpty(m.getCompressPath()) ? m.getPath() : m.getCompressPath();
            binaries.add(new FileBinary(new File(path)));
        }
        FormBody body = FormBody.newBuilder()
                .param("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .param("token", SharedPreferencesUtils.getToken(getMActivity()))
                .param("trackingBillId", truckBillId)
                .param("bstkd", bstkd)
                .binaries("file", binaries)
                .build();
        // The page tag lets MyBaseActivity cancel this upload in onDestroy.
        Kalle.post(HttpUrl.getUrl("/rest/secondary/meta/uploadRemoveDoorInfo"))
                .tag(tag)
                .body(body)
                .perform(new LoadingCallback<String>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // A reply without a "message" field falls back to a fixed success
                            // text.
                            String message = FastJsonUtil.toString(response.succeed(), "message");
                            ToastUtil.show(TextUtils.isEmpty(message) ? "上传成功！" : message);
                            // Sends the refresh action to any registered receiver before this page
                            // closes.
                            sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                            finish();
                        } else {
                            // On failure the page stays open with its photos, so the user can
                            // submit again.
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result that carries data replaces the selection; otherwise the previous
        // photos and count stay.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && data != null) {
            selectList = PictureSelector.obtainMultipleResult(data);
            showCount();
        }
    }
}
