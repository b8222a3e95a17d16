/*
 * Lets a driver record a power-on machine check for one order: on creation it fetches the check
 * options for the order's tracking bill, turns the two returned key/value groups into lists for
 * two ReasonDialog pickers, and records the chosen reasons when each picker is dismissed. Photos
 * come from the camera picker via onActivityResult into the ImageShowView. On submit, onClick
 * validates the choices, remark and photo rules, then sendSZReason builds a multipart request.
 * UploadImgTask posts it off the main thread and, on success, broadcasts a refresh and either
 * closes or updates the order's completion flag.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.FileUtils;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.PermissionUtil;
import com.galdarix.liip.driver.common.ServiceItemManager;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.http.UpLoad;
import com.galdarix.liip.driver.img.GlideEngine;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.model.Reason;
import com.galdarix.liip.driver.view.ReasonDialog;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通电
 */
public class TestMachineActivity extends MyBaseActivity implements View.OnClickListener {
    private ImageButton back_btn;
    private TextView test_machine_first_sel_tv;
    private TextView test_machine_second_sel_tv;
    private FrameLayout test_machine_second_sel_layout;
    private EditText editText;
    ImageShowView layoutShow;
    private Button submit_btn;

    private OrderDetailsListModel order;
    /**
     * Option lists built from the service-items response; both stay null until that response
     * succeeds.
     */
    private List<Reason> reasons1, reasons2;
    /**
     * Created together in the same response handler, so wherever dialog1 is non-null dialog2 is
     * too. Each dialog's chosen reason is read back through its reason field.
     */
    private ReasonDialog dialog1, dialog2;
    private static final int TAKE_PICTURE = 0x00000000;
    /**
     * Media last returned by the picker. It is passed back to the picker as the preselection and
     * trimmed by the image view's delete callback.
     */
    List<LocalMedia> selectList = new ArrayList<>();

    private String path="";
    private ProgressDialog mProgressDialog;
    /**
     * Upload flag from the server; the value "1" makes at least one photo mandatory on submit.
     */
    private String uploadFlag;
    /**
     * Read from the intent; on success a value of 1 closes the screen, and any other value updates
     * the order's completion flag instead.
     */
    private int which;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_machine);
        // The order extra is required, because getServiceItems dereferences it right away.
        order = (OrderDetailsListModel) getIntent().getSerializableExtra("order");
        // Defaults to 0 when the caller passes no value, which selects the completion-flag path
        // after upload.
        which=getIntent().getIntExtra("which",0);
        initView();
        getServiceItems();
    }

    private void initView() {
        back_btn = findViewById(R.id.back_btn);
        test_machine_first_sel_tv = findViewById(R.id.test_machine_first_sel_tv);
        test_machine_second_sel_tv = findViewById(R.id.test_machine_second_sel_tv);
        test_machine_second_sel_layout = findViewById(R.id.test_machine_second_sel_layout);
        editText = findViewById(R.id.test_machine_edit);
        layoutShow = findViewById(R.id.layout_show);
        submit_btn = findViewById(R.id.test_machine_submit_btn);

        back_btn.setOnClickListener(this);
        test_machine_first_sel_tv.setOnClickListener(this);
        test_machine_second_sel_tv.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        layoutShow.setImageShowListener(new ImageShowListener() {
            @Override
            public void DeleteListener(int item) {
                // Ignores indexes outside selectList so a delete in the view cannot throw here.
                if(item>=selectList.size()||selectList.isEmpty()){
                    return;
                }
                selectList.remove(item);
            }

            @Override
            public void AddListener() {
                // The camera picker only opens after both the camera and storage permission groups
                // are granted.
                new PermissionUtil(getMActivity())
                        .setCallBack(new PermissionUtil.CallBack() {
                            @Override
                            public void onGranted() {
                                // The picker is capped at the view's maximum and preselects
                                // selectList. Its result comes back through onActivityResult under
                                // CHOOSE_REQUEST.
                                PictureSelector.create(getMActivity())
                                        .openCamera(PictureMimeType.ofImage())
                                        .maxSelectNum(layoutShow.getMax())
                                        .selectionMedia(selectList)
                                        .compress(true)
                                        .selectionMode(2)
                                        .loadImageEngine(GlideEngine.createGlideEngine())
                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                            }
                        })
                        .showPermission(Permission.Group.CAMERA,Permission.Group.STORAGE);
            }
        });
        mProgressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while an upload is running.
        mProgressDialog.setCancelable(false);
    }

    /**
     * Posts the token and tracking bill id as JSON. Only on a successful response are the option
     * lists and both dialogs created, so the pickers and submit stay inert until then.
     */
    private void getServiceItems() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", SharedPreferencesUtils.getToken(this));
            jsonObject.put("trackingBillId", order.getTrackingBillId() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("通电验机服务详情", "trackingBillId:" + order.getTrackingBillId());
        RequestQueue queue = VolleyUtil.getInstance(this);
        JsonObjectRequest request = new JsonObjectRequest("https://app.logistics-service.example/liip/rest/secondary/meta/showServiceItems4TD", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("通电验机服务详情", response.toString());
                try {
                    if (response.getBoolean("success")) {
                        // Kept for the photo requirement check in onClick.
                        uploadFlag=response.getJSONObject("result").getString("up");

                        //通电
                        LinkedHashMap<String,String> tdzt=toMap(response.getJSONObject("result").getJSONObject("tdzt"));
                        // Each key/value pair becomes a Reason with the key as id and the value as
                        // display text, in response order.
                        reasons1=new ArrayList<>();
                        for (String key:tdzt.keySet()){
                            Reason reason=new Reason();
                            reason.setId(key);
                            reason.setReason(tdzt.get(key));
                            reasons1.add(reason);
                        }

                        //异常内容
                        LinkedHashMap<String,String> tder=toMap(response.getJSONObject("result").getJSONObject("tder"));
                        reasons2=new ArrayList<>();
                        for (String key:tder.keySet()){
                            Reason reason=new Reason();
                            reason.setId(key);
                            reason.setReason(tder.get(key));
                            reasons2.add(reason);
                        }

                        // Both dialogs use the same style and each receives its own list. Their
                        // dismiss listeners copy the chosen text into the matching TextView.
                        dialog1=new ReasonDialog(TestMachineActivity.this,R.style.dialog, reasons1);
                        dialog2=new ReasonDialog(TestMachineActivity.this,R.style.dialog, reasons2);
                        dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Dismissing without a choice leaves the label and the
                                // second-choice visibility unchanged.
                                if (dialog1.reason!=null){
                                    test_machine_first_sel_tv.setText(dialog1.reason.getReason());
                                    // For example, choosing the id "SERVICE.TD.ZT.0000" while tder
                                    // had entries shows the second picker. Any other id, or an
                                    // empty list, hides it.
                                    if ("SERVICE.TD.ZT.0000".equals(dialog1.reason.getId())){
                                        if (reasons2.size()>0){
                                            test_machine_second_sel_layout.setVisibility(View.VISIBLE);
                                            return;
                                        }
                                    }
                                    test_machine_second_sel_layout.setVisibility(View.GONE);
                                }
                            }
                        });
                        dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (dialog2.reason!=null){
                                    test_machine_second_sel_tv.setText(dialog2.reason.getReason());
                                }
                            }
                        });
                    } else {
                        // A response with success false shows the server's errorMessages. Parse
                        // errors are only printed, which leaves the dialogs null.
                        Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("通电验机服务详情", error.toString());
                Toast.makeText(getApplicationContext(), "请求失败，请重试", Toast.LENGTH_SHORT).show();
                // A network or server error closes the screen, whereas a success-false reply keeps
                // it open.
                finish();
            }
        });
        if (Utils.isOnline(this)) {
            queue.add(request);
        } else {
            // When offline nothing is sent and the screen stays open, with dialogs still null.
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    //JsonObject转map
    public LinkedHashMap<String, String> toMap(JSONObject object) throws Exception {
        // Copies keys in the JSONObject's iteration order and stores every value as its toString
        // text. For example, {"a":"x","b":5} yields a→"x" and b→"5".
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);
            map.put(key, value.toString());
        }
        return map;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.test_machine_first_sel_tv:
                // Taps are ignored until the service-items response has built the dialog.
                if (dialog1!=null){
                    dialog1.show();
                }
                break;
            case R.id.test_machine_second_sel_tv:
                if (dialog2!=null){
                    dialog2.show();
                }
                break;
            case R.id.test_machine_submit_btn:
                // Checks run in order and stop at the first failure: a first choice is required;
                // then a second choice if it applies; then a remark for the second-choice id
                // "SERVICE.TD.ER.0000"; then photos when uploadFlag is "1".
                if (dialog1==null||dialog1.reason==null){
                    Toast.makeText(this, "请选择内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("SERVICE.TD.ZT.0000".equals(dialog1.reason.getId())){
                    // A second choice is only demanded when the first is the zero id and the
                    // second list is non-empty, matching when its layout is shown.
                    if (reasons2.size()>0&&dialog2.reason==null){
                        Toast.makeText(this, "请选择异常内容", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if ("SERVICE.TD.ZT.0000".equals(dialog1.reason.getId())){
                    if (reasons2.size()>0&&dialog2.reason!=null&&dialog2.reason.getId().equals("SERVICE.TD.ER.0000")){
                        if (editText.getText().toString().isEmpty()){
                            Toast.makeText(this, "请输入异常原因", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                if ("1".equals(uploadFlag)){
                    if (layoutShow.getListImg().isEmpty()){
                        Toast.makeText(this, "此次服务需要上传图片,请上传后再提交", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                sendSZReason();
                break;
        }
    }

    //提交数据
    private void sendSZReason() {
        // The tracking bill id is appended to "" to make it a string. tder is sent as an empty
        // string when no second reason was picked.
        UpLoad.UploadParam in = new UpLoad.UploadParam();
        in.putStr("accountId", SharedPreferencesUtils.getUserId(getApplicationContext()));
        in.putStr("trackingBillId", order.getTrackingBillId() + "");
        in.putStr("bstkd", order.getBstkd());
        in.putStr("tdzt", dialog1.reason.getId());
        if (dialog2.reason!=null){
            in.putStr("tder", dialog2.reason.getId());
        }else {
            in.putStr("tder","");
        }
        in.putStr("remark", editText.getText().toString());

        // Each image is added under the same "file" key. The water path is used when it is
        // non-empty, otherwise the plain path, and the file is read as bytes.
        for (int i=0;i<layoutShow.getListImg().size();i++){
            ImageInfo imageInfo=layoutShow.getListImg().get(i);
            in.putImg("file", FileUtils.getBytes(TextUtils.isEmpty(imageInfo.getWaterPath())?imageInfo.getPath():imageInfo.getWaterPath()));
        }

        // Runs the upload off the main thread; the progress dialog is shown before it starts.
        UploadImgTask task = new UploadImgTask();
        task.execute(in);
    }

    /**
     * 提交照片和信息
     */
    private class UploadImgTask extends AsyncTask<UpLoad.UploadParam, Void, String> {

        /**
         * Runs on the main thread after the upload and always closes the progress dialog before
         * parsing.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            LogUtils.i("通电结果提交", result);
            if (mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
            try {
                // A failed upload returns "", which fails to parse here and shows the exception
                // message as a toast.
                JSONObject json = new JSONObject(result);
                if (json.getBoolean("success")) {
                    Toast.makeText(getApplicationContext(), "操作成功！", Toast.LENGTH_SHORT).show();
                    //通知刷新
                    sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                    if (which==1){
                        finish();
                    }else {
                        //修改订单的完成情况
                        String fwCompleteFlag = order.getFwCompleteFlag();
                        // Sets the character at index 5 to "0". For example, "1111111" becomes
                        // "1111101".
                        fwCompleteFlag = new StringBuilder(fwCompleteFlag).replace(5, 6, "0").toString();
                        order.setFwCompleteFlag(fwCompleteFlag);
                        //重新解析
                        ServiceItemManager parser = new ServiceItemManager(TestMachineActivity.this, order);
                        // Re-parses the updated flag with this activity and the modified order.
                        parser.parseFwCompleteFlag();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), json.getString("errorMessages"), Toast.LENGTH_SHORT).show();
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
            String result="";
            try {
                // Uploads only the first parameter. Any exception leaves the result as "".
                result = UpLoad.upload(HttpUrl.getUrl("/rest/secondary/meta/updateTDService"),
                        params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    private void gotoInstall() {
        Intent intent = new Intent(TestMachineActivity.this, InstallActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only handles successful results from the picker request.
        if(resultCode==RESULT_OK&&requestCode==PictureConfig.CHOOSE_REQUEST){
            // Replaces selectList entirely, so the view's list is rebuilt from the full new
            // selection.
            selectList=PictureSelector.obtainMultipleResult(data);
            List<ImageInfo> listImg=new ArrayList<>();
            for(LocalMedia media:selectList){
                ImageInfo imageInfo=new ImageInfo();
                // Uses the compressed path, which the picker provides because compression is
                // enabled when it opens.
                imageInfo.setPath(media.getCompressPath());
                imageInfo.setFlag(media.getCompressPath());
                imageInfo.setState(1);
                listImg.add(imageInfo);
            }
            // The four text lines — user name, car number, GPS location and the current time — go
            // to the image view together with the images.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            List<String> listStrWords=new ArrayList<>();
            listStrWords.add(SharedPreferencesUtils.getUserName(getApplicationContext()));
            listStrWords.add(SharedPreferencesUtils.getCarNo(getApplicationContext()));
            listStrWords.add(SharedPreferencesUtils.getGpsLocation(getApplicationContext()));
            listStrWords.add(format.format(new Date()));
            layoutShow.Update(listImg, listStrWords);
        }
    }
}
