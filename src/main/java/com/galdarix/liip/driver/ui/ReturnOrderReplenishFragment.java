/*
 * Lets a driver add to a return receipt by entering a reason and taking photos, then posts both
 * with the tracking bill ids as one multipart form. Adding a photo asks for camera and storage
 * permissions and opens the PictureSelector camera. The capture returns through onActivityResult,
 * which turns the compressed paths into ImageInfo entries and passes them, with watermark lines,
 * to the ImageShowView. A delete removes the same index from selectList, so the next picker launch
 * preselects what the view still shows. upload reads the images back from the view, and a response
 * flag of "1" finishes the activity and posts event 1017.
 */
package com.galdarix.liip.driver.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.PermissionUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.img.GlideEngine;
import com.galdarix.liip.driver.widget.imgshow.ImageInfo;
import com.galdarix.liip.driver.widget.imgshow.ImageShowListener;
import com.galdarix.liip.driver.widget.imgshow.ImageShowView;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 回单提交
 */
public class ReturnOrderReplenishFragment extends CommonFragment {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.top)
    LinearLayout top;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.layout_show)
    ImageShowView layoutShow;
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    /**
     * Media last returned by the picker; it is passed back as the preselection and is replaced
     * whole by each new result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * A single string taken from the arguments and sent unchanged as the form parameter of the
     * same name.
     */
    private String trackingBillIdList;

    /**
     * The key written here must match the one getIntentExtra reads back.
     */
    public static ReturnOrderReplenishFragment newInstance(String trackingBillId) {
        ReturnOrderReplenishFragment fragment = new ReturnOrderReplenishFragment();
        Bundle args = new Bundle();
        args.putString("trackingBillIdList", trackingBillId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getIntentExtra() {
        // getArguments() is null if the fragment was built without newInstance, which makes this
        // line throw a NullPointerException.
        trackingBillIdList = getArguments().getString("trackingBillIdList");
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_return_order_replenish;
    }

    @Override
    protected void initView() {
        tvTitle.setText(getResources().getString(R.string.add_upload));


        //图片增删处理
        layoutShow.setImageShowListener(new ImageShowListener() {
            @Override
            public void DeleteListener(int index) {
                // Skips out-of-range indexes; with 3 selected items, index 3 leaves the list
                // untouched.
                if (index < selectList.size() && !selectList.isEmpty()) {
                    selectList.remove(index);
                }
            }

            @Override
            public void AddListener() {
                // The camera opens only from onGranted, so nothing happens unless both permission
                // groups are granted.
                new PermissionUtil(getMActivity()).setCallBack(new PermissionUtil.CallBack() {
                    @Override
                    public void onGranted() {
                        // Compression is on so each LocalMedia carries the compressed path that
                        // onActivityResult reads, and CHOOSE_REQUEST is the code matched there.
                        PictureSelector.create(ReturnOrderReplenishFragment.this)
                                .openCamera(PictureMimeType.ofImage())
                                .maxSelectNum(layoutShow.getMax())// 最大图片选择数量
                                .selectionMedia(selectList)
                                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                                .compress(true)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                }).showPermission(Permission.Group.CAMERA, Permission.Group.STORAGE);
            }
        });
    }


    @OnClick({R.id.iv_back, R.id.tv_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                pop();
                break;
            case R.id.tv_upload:
                upload();
                break;
        }
    }

    private void upload() {
        // Only empty text is rejected; a reason of just spaces has length above zero and passes.
        if (TextUtils.isEmpty(etReason.getText().toString())) {
            ToastUtil.show(getResources().getString(R.string.input_reason));
            return;
        }

        // Submission needs between 1 and 9 images; 0 or 10 shows the failure toast and sends
        // nothing.
        if (layoutShow.getListImg().size() < 1 || layoutShow.getListImg().size() > 9) {
            ToastUtil.show(getResources().getString(R.string.return_order_replenish_photo_failed));
            return;
        }
        List<Binary> binaries = new ArrayList<>();
        for (ImageInfo info : layoutShow.getListImg()) {
            // Uses the watermarked file when the view produced one; an ImageInfo with an empty
            // waterPath uploads its original path instead.
            binaries.add(new FileBinary((new File(TextUtils.isEmpty(info.getWaterPath()) ? info.getPath() : info.getWaterPath()))));
        }


        // All images go under the one part name "file", next to the account, token, bill ids and
        // reason.
        FormBody body = FormBody.newBuilder()
                .param("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .param("token", SharedPreferencesUtils.getToken(getMActivity()))
                .param("trackingBillIdList", trackingBillIdList)
                .param("reason", etReason.getText().toString())
                .binaries("file", binaries)
                .build();
        Kalle.post("https://app.logistics.example/liip/rest/secondary/order/submitHdBlInfo")
                .tag(tag)
                .body(body)
                .perform(new LoadingCallback<String>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        // The server message is shown on any successful response, but the screen
                        // only closes when the flag is "1".
                        if (response.isSucceed()) {
                            ToastUtil.show(FastJsonUtil.toString(response.succeed(), "message"));
                            if ("1".equals(FastJsonUtil.toString(response.succeed(), "flag"))) {
                                // The activity is finished first, then Event 1017 is posted for
                                // any EventBus subscribers.
                                getMActivity().finish();
                                EventBus.getDefault().post(new Event(1017));
                            }
                        } else {
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picker results are ignored, so the current images stay as they are.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);
                List<ImageInfo> list = new ArrayList<>();
                for (LocalMedia m : selectList) {
                    ImageInfo info = new ImageInfo();
                    // Path and flag are both the compressed path, and every new entry gets state
                    // 1.
                    info.setPath(m.getCompressPath());
                    info.setFlag(m.getCompressPath());
                    info.setState(1);
                    list.add(info);
                }

                // The four watermark lines go in a fixed order: user name, car number, GPS
                // location, and local time to the second.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                List<String> waterMarkTexts = new ArrayList<>();
                waterMarkTexts.add(SharedPreferencesUtils.getUserName(getMActivity()));
                waterMarkTexts.add(SharedPreferencesUtils.getCarNo(getMActivity()));
                waterMarkTexts.add(SharedPreferencesUtils.getGpsLocation(getMActivity()));
                waterMarkTexts.add(time);

                layoutShow.Update(list, waterMarkTexts);
                break;
        }
    }
}
