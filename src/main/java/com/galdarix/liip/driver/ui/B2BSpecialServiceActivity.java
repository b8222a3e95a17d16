/*
 * Lets a driver declare extra services for one B2B order and upload photos as proof. onCreate
 * reads the bill id, bstkd and source from the intent and shows bstkd. It then sends a Volley
 * query whose result list fills the list view through MetaDataListAdapter. Photos come from a
 * gallery picker opened by ImageShowView after permissions are granted, and onActivityResult hands
 * them back with a four-line watermark. Submitting needs one checked item and one image; it then
 * builds a multipart UploadParam and runs UploadB2BTask off the main thread, with the shared
 * progressDialog shown and cancelled around both network calls.
 */
package com.galdarix.liip.driver.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.FileUtils;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.PermissionUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.http.UpLoad;
import com.galdarix.liip.driver.img.GlideEngine;
import com.galdarix.liip.driver.model.MetaData;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//B2B增值服务申报
public class B2BSpecialServiceActivity extends MyBaseActivity implements View.OnClickListener {
    private TextView bstkd_tv;
    private ImageButton back_btn;
    private String trackingBillId;
    private String bstkd;
    private  String source;
    private TextView submit_tv;
    private ProgressDialog progressDialog;
    private ListViewForScrollView listView;
    /**
     * Starts empty, so pressing submit before the query returns fails the selection check. The
     * Gson result replaces this list wholesale, the adapter is given that same instance, and the
     * submit code reads isChecked from it.
     */
    private List<MetaData> metaDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before initView, because initView writes bstkd into bstkd_tv.
        super.onCreate(savedInstanceState);
        trackingBillId = getIntent().getStringExtra("trackingBillId");
        bstkd = getIntent().getStringExtra("bstkd");
        source = getIntent().getStringExtra("source");
        setContentView(R.layout.activity_b2b_special_service);
        initView();
        // The dialog must exist before getMetaData, which shows it. Making it non-cancelable keeps
        // the user on the screen until a response or error cancels it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        getMetaData();
    }

    /**
     * Holds the images that are actually submitted. selectList only mirrors the picker's selection
     * so it can be preselected next time.
     */
    ImageShowView layoutShow;

    private void initView() {
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        submit_tv = (TextView) findViewById(R.id.submit_tv);
        bstkd_tv = (TextView) findViewById(R.id.bstkd_tv);
        layoutShow = findViewById(R.id.layout_show);
        listView = findViewById(R.id.mid_list);
        back_btn.setOnClickListener(this);
        submit_tv.setOnClickListener(this);
        bstkd_tv.setText(bstkd);

        layoutShow.setImageShowListener(new ImageShowListener() {
            @Override
            public void DeleteListener(int position) {
                // Removes the same index from selectList so the picker's preselection stays
                // aligned with the displayed images; an index outside the list is ignored.
                if (position < selectList.size() && !selectList.isEmpty()) {
                    selectList.remove(position);
                }
            }

            @Override
            public void AddListener() {
                new PermissionUtil(getMActivity()).setCallBack(new PermissionUtil.CallBack() {
                    @Override
                    public void onGranted() {
                        // Runs only after the camera and storage groups are granted. Because the
                        // earlier picks are preselected and capped at layoutShow.getMax(), the
                        // picker returns the whole new selection rather than extra images.
                        PictureSelector.create(getMActivity())
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(layoutShow.getMax())
                                .selectionMedia(selectList)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .compress(true)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                }).showPermission(Permission.Group.CAMERA, Permission.Group.STORAGE);
            }
        });
    }

    private void getMetaData() {
        // The body asks for the OTHER service type only. A JSONException from put is only printed,
        // and the request is still sent.
        JSONObject entity = new JSONObject();
        try {
            entity.put("token", SharedPreferencesUtils.getToken(this));
            entity.put("source", source);
            entity.put("serviceType", "OTHER");
            entity.put("optionSuiteCode", "OTHER");
            entity.put("add1", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // the token is kept out of the log
        LogUtils.d("其他服务查询接口", "source=" + source + ", serviceType=OTHER, optionSuiteCode=OTHER");
        RequestQueue mQueue = VolleyUtil.getInstance(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/getMetaDataListForSelectBox",
                entity, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is cancelled first, so it closes whether parsing succeeds or throws.
                progressDialog.cancel();
                Log.i("其他服务查询接口", response.toString());
                try {
                    if (response.getBoolean("success")) {
                        // A TypeToken is needed because the generic List<MetaData> type is erased
                        // at runtime. Without it, Gson could not build MetaData items from the
                        // result array.
                        Type pagesListType = new TypeToken<List<MetaData>>() {
                        }.getType();
                        Gson gson = new Gson();
                        metaDataList = gson.fromJson(response.getJSONArray("result")
                                .toString(), pagesListType);
                        MetaDataListAdapter adapter = new MetaDataListAdapter(B2BSpecialServiceActivity.this, metaDataList);
                        listView.setAdapter(adapter);
                    } else {
                        // If success is false or a key is missing, metaDataList keeps its previous
                        // contents; a missing key throws a JSONException that is only printed.
                        Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("其他服务查询接口", error.toString());
                progressDialog.cancel();
            }
        });
        // When offline, the request is never queued and the dialog never shows. The list then
        // stays empty, so every submit is refused with the select-a-service message.
        if (Utils.isOnline(B2BSpecialServiceActivity.this)) {
            mQueue.add(jsonObjectRequest);
            progressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.submit_tv:
                boolean isCheck = false;
                // Any single checked item is enough; with five items and only the third checked,
                // isCheck becomes true. The service check runs before the image check, so only the
                // first failing rule is toasted.
                for (int i = 0; i < metaDataList.size(); i++) {
                    if (metaDataList.get(i).isChecked()) {
                        isCheck = true;
                    }
                }
                if (!isCheck) {
                    ToastUtil.show("请至少选择一项服务内容");
                    return;
                }
                if (layoutShow.getListImg().isEmpty()) {
                    ToastUtil.show("请上传至少一张增值服务照片");
                    return;
                }
                uploadB2BAddedSerInfo();
                break;
        }
    }

    List<LocalMedia> selectList = new ArrayList<>();

    /**
     * The selected files are read into byte arrays here on the main thread; only the HTTP upload
     * itself runs in UploadB2BTask.
     */
    private void uploadB2BAddedSerInfo() {
        UpLoad.UploadParam param = new UpLoad.UploadParam();
        param.putStr("accountId", SharedPreferencesUtils.getUserId(getApplicationContext()));
        param.putStr("trackingBillId", trackingBillId);
        param.putStr("bstkd", bstkd);

        List<MetaData> list_metaData = new ArrayList<>();
        // Keeps only the checked items in list order. With two of five checked, otJson becomes a
        // JSON array string of those two objects, serialised by fastjson.
        for (int i = 0; i < metaDataList.size(); i++) {
            if (metaDataList.get(i).isChecked()) {
                list_metaData.add(metaDataList.get(i));
            }
        }
        param.putStr("otJson", JSONArray.parseArray(JSON.toJSONString(list_metaData)) + "");
        for (int i = 0; i < layoutShow.getListImg().size(); i++) {
            ImageInfo imageInfo = layoutShow.getListImg().get(i);
            // The watermarked copy is preferred when one exists, otherwise the original path is
            // used. Every image is added under the same key fileZz, so the server receives them as
            // repeated parts.
            String path = TextUtils.isEmpty(imageInfo.getWaterPath())?imageInfo.getPath():imageInfo.getWaterPath();
            param.putImg("fileZz", FileUtils.getBytes(path));
        }
        UploadB2BTask task = new UploadB2BTask();
        task.execute(param);
    }

    private class UploadB2BTask extends AsyncTask<UpLoad.UploadParam, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(UpLoad.UploadParam... params) {
            // Any exception during the upload leaves the result as "". In onPostExecute, new
            // JSONObject("") then throws a JSONException, which is caught and its message toasted.
            String result = "";
            try {
                String url = HttpUrl.getUrl("/rest/secondary/meta/uploadB2BAddedSerInfo");
                result = UpLoad.upload(url, params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is cancelled before parsing, so it closes even when the response is
            // unreadable.
            progressDialog.cancel();
            try {
                JSONObject object = new JSONObject(s);
                if (object.getBoolean("success")) {
                    Toast.makeText(getApplicationContext(), object.getJSONObject("result").getString("message"), Toast.LENGTH_SHORT).show();
                    // Only flag "1" ends the flow. Any other flag shows the server message but
                    // keeps the screen open so the driver can retry. On "1" the code calls
                    // FileUtils.deleteDir(), finishes, and then posts Event 1015 for listeners
                    // elsewhere.
                    if ("1".equals(object.getJSONObject("result").getString("flag"))) {
                        FileUtils.deleteDir();
                        finish();
                        EventBus.getDefault().post(new Event(1015));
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
        // Results from other request codes and cancelled picks are ignored, so the current images
        // stay as they are.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            // Replaces selectList with the full selection returned by the picker. Since the picker
            // was opened with the old picks preselected, this holds old and new images together.
            selectList = PictureSelector.obtainMultipleResult(data);
            List<ImageInfo> img = new ArrayList<>();
            for (LocalMedia s : selectList) {
                ImageInfo info = new ImageInfo();
                // Path and flag both take the compressed path, which the picker produces because
                // it was opened with compress(true).
                info.setPath(s.getCompressPath());
                info.setFlag(s.getCompressPath());
                info.setState(1);
                img.add(info);
            }
            // The timestamp is taken once when the result arrives, so every image in this batch
            // carries the same time.
            String times = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            List<String> watermark = new ArrayList<>();
            watermark.add(SharedPreferencesUtils.getUserName(getApplicationContext()));
            watermark.add(SharedPreferencesUtils.getCarNo(getApplicationContext()));
            watermark.add(SharedPreferencesUtils.getGpsLocation(getApplicationContext()));
            watermark.add(times);
            // The watermark lines are, in order, the user name, car number, GPS location and that
            // time. They are passed together with the images to layoutShow.Update.
            layoutShow.Update(img, watermark);
        }
    }
}
