/*
 * Takes photos for the checked waybill items passed in the intent and uploads them as a multipart
 * request in a background task. Photos come from the camera through PictureSelector; the result is
 * shown in ImageShowView along with text lines for user name, car number, location and time, while
 * selectList keeps the picker's selection. When zxpFlag is 3, sending first requires the stored
 * location to be within 1500 m of one of the area points of the checked entry; if it is not, a
 * dialog shows the distance to the last point, and confirming it posts the GPS data instead of the
 * images. A successful upload broadcasts the refresh action and closes the screen.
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

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.FileUtils;
import com.galdarix.liip.driver.common.PermissionUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.http.UpLoad;
import com.galdarix.liip.driver.img.GlideEngine;
import com.galdarix.liip.driver.model.AreaGPS;
import com.galdarix.liip.driver.model.WaybillWhInfoModel;
import com.galdarix.liip.driver.model.ZXPNData;
import com.galdarix.liip.driver.view.OneCommitDialog;
import com.galdarix.liip.driver.widget.imgshow.ImageInfo;
import com.galdarix.liip.driver.widget.imgshow.ImageShowListener;
import com.galdarix.liip.driver.widget.imgshow.ImageShowView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.permission.runtime.Permission;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZXPUploadActivity extends MyBaseActivity implements View.OnClickListener {

    private TextView zxp_upload_title_tv;// Title
    private ImageButton back_btn;// 返回
    private TextView send_tv;// 发送
    private ArrayList<ZXPNData> zXPDataList;// 数据源
    /**
     * Holds the images shown to the user; sending needs at least one of them.
     */
    ImageShowView layoutShow;
    /**
     * Defaults to 1 when the intent has no extra; only the value 3 turns on the location check
     * before sending.
     */
    private int zxpFlag;// 判断装货卸货
    private ProgressDialog mProgressDialog;
    /**
     * Set from the first area point found within 1500 m and only while still empty, then sent with
     * the images.
     */
    private String resourceCode = ""; //基地编码
    /**
     * Index into zXPDataList whose area points are checked for distance; stays 0 when no item is
     * checked.
     */
    int dataPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxp_upload);
        zXPDataList = (ArrayList<ZXPNData>) getIntent().getSerializableExtra("data");
        zxpFlag = getIntent().getIntExtra("zxpFlag", 1);
        initView();
    }

    private void initView() {
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        zxp_upload_title_tv = (TextView) findViewById(R.id.zxp_upload_title_tv);
        send_tv = (TextView) findViewById(R.id.zxp_upload_send);
        layoutShow = (ImageShowView) findViewById(R.id.layout_show);
        back_btn.setOnClickListener(this);
        send_tv.setOnClickListener(this);

        layoutShow.setImageShowListener(new ImageShowListener() {

            @Override
            public void DeleteListener(int pos) {
                // Keeps selectList in step with the image removed from the view, and ignores an
                // index past its end.
                if (pos < selectList.size() && !selectList.isEmpty()) {
                    selectList.remove(pos);
                }
            }

            @Override
            public void AddListener() {
                // Camera and storage permissions are requested first; the camera opens only from
                // onGranted.
                new PermissionUtil(getMActivity()).setCallBack(new PermissionUtil.CallBack() {
                    @Override
                    public void onGranted() {
                        PictureSelector.create(getMActivity())
                                .openCamera(PictureMimeType.ofImage())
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

        // Not cancelable so the user cannot leave the upload screen while the request is running;
        // onPostExecute closes it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.back_btn:
                this.finish();
                break;
            case R.id.zxp_upload_send:

                // Sending with no image stops here with a toast and never reaches the upload.
                if (layoutShow == null || layoutShow.getListImg().isEmpty()) {
                    Toast.makeText(this, "请上传图片", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    //卸货，判断位置
                    boolean flag = false;
                    // The location check runs only for zxpFlag 3 and only when there are entries
                    // to check.
                    if (zxpFlag == 3 && zXPDataList.size() > 0) {

                        // The break leaves only the inner loop, so dataPos ends as the last entry
                        // that has a checked item.
                        for (int i = 0; i < zXPDataList.size(); i++) {
                            for (WaybillWhInfoModel wbim : zXPDataList.get(i).getWiiList()) {
                                if (wbim.isChecked()) {
                                    dataPos = i;
                                    break;
                                }
                            }
                        }
                        // Walks the entry's area points in order; the first within range sets flag
                        // and ends the loop, and a miss resets flag to false.
                        for (int i = 0; i < zXPDataList.get(dataPos).getAreaGPS().size(); i++) {
                            // Both the stored position and the area coordinates are kept as
                            // strings and parsed to doubles here.
                            LatLng start = new LatLng(Double.parseDouble(SharedPreferencesUtils.getLat(this)), Double.parseDouble(SharedPreferencesUtils.getLng(this)));
                            LatLng stop = new LatLng(Double.parseDouble(zXPDataList.get(dataPos).getAreaGPS().get(i).getLatitude()),
                                    Double.parseDouble(zXPDataList.get(dataPos).getAreaGPS().get(i).getLongitude()));
                            float mIndex = AMapUtils.calculateLineDistance(start, stop);
                            // 1500 m is the same limit as the 1.5 km stated in the warning text.
                            if (mIndex <= 1500) {
                                if ("".equals(resourceCode)) {
                                    resourceCode = zXPDataList.get(dataPos).getAreaGPS().get(i).getResourceCode();
                                }
                                flag = true;
                                break;
                            } else {
                                flag = false;
                            }
                        }

                        if (flag) {

                            uploadImg();
                        } else if (zXPDataList.get(dataPos).getAreaGPS().isEmpty()) {
                            Toast.makeText(this, "未获取到卸货仓库位置", Toast.LENGTH_SHORT).show();
                        } else {
                            showDialog();
                        }

                    } else {
                        // Any other zxpFlag value uploads without a location check.
                        uploadImg();
                    }

                }
        }
    }

    public void showDialog() {
        LatLng start = new LatLng(Double.parseDouble(SharedPreferencesUtils.getLat(this)), Double.parseDouble(SharedPreferencesUtils.getLng(this)));
        // Measures to the last area point of the entry, which is also the last one the send check
        // compared.
        LatLng stop = new LatLng(Double.parseDouble(zXPDataList.get(dataPos).getAreaGPS().get(zXPDataList.get(dataPos).getAreaGPS().size() - 1).getLatitude()),
                Double.parseDouble(zXPDataList.get(dataPos).getAreaGPS().get(zXPDataList.get(dataPos).getAreaGPS().size() - 1).getLongitude()));
        final float mm = AMapUtils.calculateLineDistance(start, stop);
        //两位小数四舍五入
        BigDecimal b = new BigDecimal(mm / 1000);
        float count = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        // The rounded kilometers sit between the two warning strings defined at the end of the
        // class.
        final OneCommitDialog dialog = new OneCommitDialog(this, R.style.dialog, WARNNING1 + count + WARNNING2);
        dialog.show();
        dialog.setClicklistener(new OneCommitDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Collects the peiche value of every checked item across all entries, each
                // followed by a comma.
                String areas = "";
                for (int i = 0; i < zXPDataList.size(); i++) {
                    for (int j = 0; j < zXPDataList.get(i).getWiiList().size(); j++) {
                        if (zXPDataList.get(i).getWiiList().get(j).isChecked()) {
                            areas += zXPDataList.get(i).getWiiList().get(j).getPeiche() + ",";
                        }
                    }
                }
                // Drops the trailing comma, so "A,B," becomes "A,B".
                String area = areas.substring(0, areas.length() - 1);

                JSONObject obj = new JSONObject();
                try {
                    obj.put("token", SharedPreferencesUtils.getToken(getApplicationContext()));
                    obj.put("accountId", SharedPreferencesUtils.getUserId(getApplicationContext()));
                    obj.put("systemCode", "Android");
                    obj.put("jsonData", area);
                    // Sends both the driver's current position and the compared area point;
                    // resourceCode goes out empty on this path.
                    obj.put("curLongitude", String.valueOf(start.longitude));
                    obj.put("curLatitude", String.valueOf(start.latitude));
                    obj.put("comLongitude", String.valueOf(stop.longitude));
                    obj.put("comLatitude", String.valueOf(stop.latitude));
                    obj.put("resourceCode", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RequestQueue queue = VolleyUtil.getInstance(getApplicationContext());
                JsonObjectRequest request = new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/saveValidZXPUnloadGPSInfo", obj,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // Only a failed result is shown to the user; a success and a
                                    // network error both produce no message.
                                    if (!response.getBoolean("success"))
                                        Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
                // The request is queued only when a connection is reported; otherwise the user
                // gets a toast and nothing is sent.
                if (Utils.isOnline(getApplicationContext())) {
                    queue.add(request);
                } else {
                    Toast.makeText(getApplicationContext(), "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //上传本地图片
    private class UploadImgTask extends AsyncTask<UpLoad.UploadParam, Void, String> {

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mProgressDialog.cancel();
            try {
                // An upload that threw in the background returns an empty string, which fails to
                // parse here and shows the exception message as a toast.
                JSONObject obj = new JSONObject(result);
                if (obj.getBoolean("success")) {
                    Toast.makeText(getApplicationContext(), "上传成功！", Toast.LENGTH_SHORT).show();
                    // ZXPActivity's receiver listens for this action and reloads both lists before
                    // this screen closes.
                    sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.zxp.refresh"));
                    finish();
                } else {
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
            // Stays empty when the upload throws, which onPostExecute then reports as a parse
            // error.
            String result = "";
            try {
                result = UpLoad.upload(HttpUrl.getUrl(
                        "/rest/secondary/meta/uploadZXPImgInfoNew"),
                        params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    private void uploadImg() {
        String areas = "";
        String bases = "";
        // Builds the same comma list of checked peiche values as the dialog path, plus a parallel
        // list of their areas.
        for (int i = 0; i < zXPDataList.size(); i++) {
            for (int j = 0; j < zXPDataList.get(i).getWiiList().size(); j++) {
                if (zXPDataList.get(i).getWiiList().get(j).isChecked()) {
                    areas += zXPDataList.get(i).getWiiList().get(j).getPeiche() + ",";
                    bases += zXPDataList.get(i).getWiiList().get(j).getArea() + ",";
                }
            }
        }
        String area = areas.substring(0, areas.length() - 1);
        UpLoad.UploadParam param = new UpLoad.UploadParam();
        param.putStr("accountId", SharedPreferencesUtils.getUserId(getApplicationContext()));
        param.putStr("jsonData", area);
        // Only the area of the first checked item is sent, e.g. "X,Y," gives "X".
        param.putStr("area", bases.split(",")[0]);
        param.putStr("zxpFlag", "" + zxpFlag);
        param.putStr("systemCode", "Android");
        param.putStr("resourceCode", resourceCode);

        // Every image is added under the same "file" key, using the watermarked copy when it
        // exists and the original path otherwise.
        for (int i = 0; i < layoutShow.getListImg().size(); i++) {
            ImageInfo listInfo = layoutShow.getListImg().get(i);
            param.putImg("file", FileUtils.getBytes(TextUtils.isEmpty(listInfo.getWaterPath()) ? listInfo.getPath() : listInfo.getWaterPath()));
        }
        new UploadImgTask().execute(param);
    }

    //图片选择回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves both selectList and the shown images unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    List<ImageInfo> photos = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        ImageInfo img = new ImageInfo();
                        // The compressed path is used because the picker was opened with
                        // compress(true); the same value also serves as the image's flag.
                        img.setPath(media.getCompressPath());
                        img.setFlag(media.getCompressPath());
                        img.setState(1);
                        photos.add(img);
                    }
                    // Capture time in local time, added as the last of the four text lines.
                    String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    List<String> waterListMessage = new ArrayList<>();
                    waterListMessage.add(SharedPreferencesUtils.getUserName(getApplicationContext()));
                    waterListMessage.add(SharedPreferencesUtils.getCarNo(getApplicationContext()));
                    waterListMessage.add(SharedPreferencesUtils.getGpsLocation(getApplicationContext()));
                    waterListMessage.add(timeStamp);
                    // The view receives the new photo list together with the text lines for the
                    // user, car, location and time.
                    layoutShow.Update(photos, waterListMessage);
                    break;
            }
        }
    }

    //警告信息
    private final String WARNNING1 = "司机您好，您的当前位置距离卸货仓库";
    /**
     * showDialog places the rounded distance in kilometers between these two strings.
     */
    private final String WARNNING2 = "千米,超过1.5千米无法操作车辆抵达";
    //图片集合
    List<LocalMedia> selectList = new ArrayList<>();
}
