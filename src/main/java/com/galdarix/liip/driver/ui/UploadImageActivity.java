/*
 * Lets the user pick images for the order passed in the launching intent, shows them in an
 * ImageShowView with four text strings, and uploads them in one request. The view's add button
 * asks for camera and storage permission and then opens PictureSelector. onActivityResult turns
 * the compressed picks into ImageInfo entries for the view. Send adds each image's bytes to an
 * UploadParam and runs UploadImgTask. The task's result, parsed on the UI thread, either
 * broadcasts a refresh and closes the activity or shows the server's error message.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class UploadImageActivity extends MyBaseActivity implements View.OnClickListener {
    private ImageButton back_btn;

    private static final int TAKE_PICTURE = 0;

    private TextView send_tv;

    private OrderDetailsListModel order;

    private ProgressDialog mProgressDialog;

    /**
     * Runs the upload off the UI thread, while onPreExecute and onPostExecute run on it, so the
     * dialog and toasts are handled there.
     */
    private class UploadImgTask extends AsyncTask<UpLoad.UploadParam, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is closed before parsing, so a parse failure still clears it.
            mProgressDialog.cancel();
            try {
                // If the upload threw, result is the empty string, which JSONObject rejects, so
                // the catch branch toasts that exception's message.
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getBoolean("success")) {
                    Toast.makeText(getApplicationContext(), "上传成功！", Toast.LENGTH_SHORT).show();
                    // Broadcasts the refresh action before finishing, so any receiver for it can
                    // reload.
                    sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), jsonObject.getString("errorMessages"), Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(UpLoad.UploadParam... param) {
            String rst = "";
            try {
                // Only the first parameter is used, and uploadImg() always passes exactly one.
                rst = UpLoad.upload(HttpUrl.getUrl("/rest/secondary/meta/uploadFileForSecondaryBackOrder"), param[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rst;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);

        Intent intent = getIntent();
        // uploadImg() dereferences order without a check, so this extra must be present.
        order = (OrderDetailsListModel) intent.getSerializableExtra("order");

        initView();
    }

    /**
     * Mirrors the picker's last selection. It is passed back as selectionMedia so earlier picks
     * come preselected, and it is trimmed when the view reports a delete.
     */
    List<LocalMedia> selectList = new ArrayList<LocalMedia>();
    ImageShowView layoutShow;

    private void initView() {
        back_btn = findViewById(R.id.back_btn);
        send_tv = findViewById(R.id.send);
        layoutShow = findViewById(R.id.layout_show);

        back_btn.setOnClickListener(this);
        send_tv.setOnClickListener(this);

        layoutShow.setImageShowListener(new ImageShowListener() {
            @Override
            public void DeleteListener(int position) {

                // Skips positions that selectList does not hold, since the view keeps its own
                // image list.
                if (position < selectList.size() && !selectList.isEmpty())
                    selectList.remove(position);
            }

            @Override
            public void AddListener() {
                new PermissionUtil(getMActivity())
                        .setCallBack(new PermissionUtil.CallBack() {
                            @Override
                            public void onGranted() {
                                // maxSelectNum comes from the view so the picker cannot exceed its
                                // capacity. compress(true) matters because onActivityResult reads
                                // getCompressPath().
                                PictureSelector.create(getMActivity())
                                        .openGallery(PictureMimeType.ofImage())
                                        .maxSelectNum(layoutShow.getMax())
                                        .selectionMedia(selectList)
                                        .compress(true)
                                        .selectionMode(2)
                                        .loadImageEngine(GlideEngine.createGlideEngine())
                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                            }
                        })
                        .showPermission(Permission.Group.CAMERA, Permission.Group.STORAGE);
            }
        });
        mProgressDialog = new ProgressDialog(this);
        //点击以外的区域不消失
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.send:
                // Sending requires at least one image in the view's list.
                if (layoutShow.getListImg().isEmpty()) {
                    Toast.makeText(this, "请上传照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                uploadImg();
                break;
            default:
                break;
        }
    }

    private void uploadImg() {
        UpLoad.UploadParam uploadParam = new UpLoad.UploadParam();
        uploadParam.putStr("accountId", SharedPreferencesUtils.getUserId(getApplicationContext()));
        // Concatenating with "" turns the tracking bill id into a string for putStr.
        uploadParam.putStr("trackingBillId", order.getTrackingBillId() + "");
        uploadParam.putStr("bstkd", order.getBstkd());
        String path = "";

        for (int i = 0; i < layoutShow.getListImg().size(); i++) {
            ImageInfo imageInfo = (ImageInfo) layoutShow.getListImg().get(i);
            if (TextUtils.isEmpty(imageInfo.getWaterPath()))
                //没有水印图时上传原图
                path = imageInfo.getPath();
            else
                path = imageInfo.getWaterPath();
            // Each image's bytes are added under the same key "file", one call per image, in list
            // order.
            uploadParam.putImg("file", FileUtils.getBytes(path));
        }
        // A new task is built per send, because an AsyncTask instance can be executed only once.
        new UploadImgTask().execute(uploadParam);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks return another result code and change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Replaces selectList with the whole new selection, and the view's list is
                    // built from all of it, not just the new picks.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    List<ImageInfo> list = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        ImageInfo info = new ImageInfo();
                        // Both path and flag get the compressed path.
                        info.setPath(media.getCompressPath());
                        info.setFlag(media.getCompressPath());
                        info.setState(1);
                        list.add(info);
                    }

                    String circulde_top_name = "";
                    // The time is taken when the result arrives, formatted to the second.
                    String bottom_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    String upper_right_name = "";
                    String bottom_address = "";

                    circulde_top_name = SharedPreferencesUtils.getUserName(getApplicationContext());
                    upper_right_name = SharedPreferencesUtils.getCarNo(getApplicationContext());
                    bottom_address = SharedPreferencesUtils.getGpsLocation(getApplicationContext());

                    // The four strings are passed by position: user name, car number, GPS
                    // location, then time.
                    List<String> list1 = new ArrayList<>();
                    list1.add(circulde_top_name);
                    list1.add(upper_right_name);
                    list1.add(bottom_address);
                    list1.add(bottom_time);
                    layoutShow.Update(list, list1);
                    break;
            }
        }
    }
}
