/*
 * Lets a driver attach camera photos to an order and upload them together in one multipart
 * request. At start it reads the tracking bill id, bstkd and peiche from the launching Intent. It
 * then fetches the image types allowed for that bstkd, and that list feeds the type picker. Photos
 * come back in onActivityResult and are shown in the ImageShowView, while selectList is trimmed to
 * follow deletions made in that view. Uploading needs a chosen type code and at least one image,
 * and it asks for confirmation before it posts the images with the order fields and the
 * radio-selected upload basis.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonUseActivity;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.PermissionUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.http.NormalCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.img.GlideEngine;
import com.galdarix.liip.driver.model.UploadImageTypeInfo;
import com.galdarix.liip.driver.widget.imgshow.ImageInfo;
import com.galdarix.liip.driver.widget.imgshow.ImageShowListener;
import com.galdarix.liip.driver.widget.imgshow.ImageShowView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.orhanobut.logger.Logger;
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

public class UploadImageInOrderDetailActivity extends CommonUseActivity {

    private String bstkd;
    private String peiche;
    private Long trackingBillId;
    /**
     * Code of the image type chosen in the picker; it stays null until a choice is made, and while
     * null the upload button only shows a toast.
     */
    private String uploadImageCode;
    /**
     * Image types from the server, in the same order as the names shown in the picker, so a picked
     * position maps straight to its code.
     */
    private List<UploadImageTypeInfo> listImg = new ArrayList<>();
    /**
     * Photos taken so far; passed back to the camera picker as the preselection and trimmed when
     * the view reports a deletion.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Upload basis sent as byType: "1" when rb_bill is checked (the default), "2" for any other
     * button in the group.
     */
    String uploadType = "1";

    @BindView(R.id.back_btn)
    ImageButton backBtn;
    @BindView(R.id.tv_peichedan)
    TextView tvPeichedan;
    @BindView(R.id.tv_bstkd)
    TextView tvBstkd;
    @BindView(R.id.rg_upload)
    RadioGroup rgUpload;
    @BindView(R.id.tv_upload_image_type)
    TextView tvUploadImageType;
    @BindView(R.id.layout_show_upload_image)
    ImageShowView layoutShowUploadImage;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_upload)
    TextView tvUpload;


    @Override
    protected void getIntentExtra() {
        Bundle bundle = getIntent().getExtras();
        // getLong yields 0 when the extra is absent, so trackingBillId is never null after this
        // line; getExtras itself must not return null here.
        trackingBillId = bundle.getLong("trackingBillId");
        bstkd = bundle.getString("bstkd");
        peiche = bundle.getString("peiche");
    }

    @Override
    protected int getLayout() {
        return R.layout.yls_activity_upload_image_in_order_detail;
    }

    @Override
    protected void initData() {
        getUploadImageType();
    }

    /**
     * Asks the server for the image types allowed for this bstkd, sending the stored token and
     * account id; the request carries the activity's tag.
     */
    private void getUploadImageType() {
        new RrsHttp("https://app.logistics-host.example/liip/rest/secondary/order/getOrderImgTypeList")
                .setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(this))
                .addParam("accountId", SharedPreferencesUtils.getUserId(this))
                .addParam("bstkd", bstkd)
                .body()
                .perform(new NormalCallback<String>() {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                // Each response replaces the whole list; until it arrives, tapping the type picker
                // does nothing.
                listImg = FastJsonUtil.toList(response.succeed(), UploadImageTypeInfo.class);
            }
        });
    }

    @Override
    protected void initView() {
        tvPeichedan.setText(peiche);
        tvBstkd.setText(bstkd);
        layoutShowUploadImage.setImageShowListener(new ImageShowListener() {
            @Override
            public void DeleteListener(int position) {
                // Ignores positions the list does not hold, e.g. position 3 when only three photos
                // exist at indexes 0 to 2.
                if (position >= selectList.size() || selectList.isEmpty()) {
                    return;
                }
                selectList.remove(position);
            }

            @Override
            public void AddListener() {
                // Camera and storage access are requested together, and the camera opens only from
                // onGranted.
                new PermissionUtil(UploadImageInOrderDetailActivity.this).setCallBack(new PermissionUtil.CallBack() {
                    @Override
                    public void onGranted() {
                        // Caps the selection at the view's own maximum and preselects the current
                        // photos; the result comes back to onActivityResult under CHOOSE_REQUEST.
                        PictureSelector.create(UploadImageInOrderDetailActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .maxSelectNum(layoutShowUploadImage.getMax())
                                .selectionMedia(selectList)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .compress(true)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                }).showPermission(Permission.Group.CAMERA, Permission.Group.STORAGE);
            }
        });
        rgUpload.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // Any checked button other than rb_bill means "2", which the confirm dialog words
                // as uploading by 配车单 instead of 运单.
                if (checkedId == R.id.rb_bill) {
                    uploadType = "1";
                } else {
                    uploadType = "2";
                }
            }
        });
    }

    @OnClick({R.id.back_btn, R.id.tv_upload_image_type, R.id.tv_cancel, R.id.tv_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_upload:
                // A type must be picked first, and then at least one image must be shown; only
                // then does the confirm dialog appear, and its confirm button runs uploadImage
                // while cancel does nothing.
                if (TextUtils.isEmpty(uploadImageCode)) {
                    ToastUtil.show("请选择所要上传的图片类型");
                    return;
                }
                if (layoutShowUploadImage.getListImg().size() > 0) {
                    new XPopup.Builder(this)
                            .asConfirm("提示", "是否确定按照" + ("2".equals(uploadType) ? "配车单" : "运单") + "上传？", "取消", "确定",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            uploadImage();
                                        }
                                    }, null, false)
                            .show();
                } else {
                    ToastUtil.show("请选择要上传的图片");
                }
                break;
            case R.id.tv_upload_image_type:
                // A tap before the type list has loaded, or when the list came back empty, is
                // ignored.
                if (listImg == null || listImg.isEmpty()) return;
                String[] str = new String[listImg.size()];
                for (int i = 0; i < listImg.size(); i++) {
                    str[i] = listImg.get(i).getName();
                }
                // The names array is built in listImg order, so the chosen position indexes
                // listImg directly, e.g. picking the second name stores listImg.get(1).getCode().
                new XPopup.Builder(getMActivity()).asCenterList(null, str, null, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        tvUploadImageType.setText(text);
                        uploadImageCode = listImg.get(position).getCode();
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only camera results for CHOOSE_REQUEST with RESULT_OK are handled; a cancelled capture
        // leaves selectList and the shown images unchanged.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            //根据本地文件加载
            List<ImageInfo> list = new ArrayList<>();
            for (LocalMedia media : selectList) {
                ImageInfo info = new ImageInfo();
                // Path and flag both take the compressed file path, matching compress(true) in the
                // camera request, and every entry gets state 1.
                info.setPath(media.getCompressPath());
                info.setFlag(media.getCompressPath());
                info.setState(1);
                list.add(info);
            }
            // Builds the four strings handed to Update with the images, in fixed order: user name,
            // car number, stored GPS location, then the current time as year-month-day
            // hour:minute:second.
            SimpleDateFormat sbf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sbf.format(new Date());
            List<String> infoList = new ArrayList<>();
            infoList.add(SharedPreferencesUtils.getUserName(getMActivity()));
            infoList.add(SharedPreferencesUtils.getCarNo(getMActivity()));
            infoList.add(SharedPreferencesUtils.getGpsLocation(getMActivity()));
            infoList.add(time);
            layoutShowUploadImage.Update(list, infoList);
        }
    }

    private void uploadImage() {
        List<Binary> list = new ArrayList<>();
        for (ImageInfo imageInfo : layoutShowUploadImage.getListImg()) {
            // Uses the image's water path when it is set and falls back to its plain path, so each
            // shown image adds exactly one file.
            FileBinary fileBinary = new FileBinary(new File(TextUtils.isEmpty(imageInfo.getWaterPath()) ? imageInfo.getPath() : imageInfo.getWaterPath()));
            list.add(fileBinary);
        }
        // All fields go into one multipart form with the files under the repeated "file" key;
        // byType and imgType come from the radio choice and the picker, and lng and lat come from
        // stored preferences.
        FormBody body = FormBody.newBuilder()
                .param("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .param("token", SharedPreferencesUtils.getToken(getMActivity()))
                .param("bstkd", bstkd)
                .param("trackingBillId", trackingBillId.longValue())
                .param("peiche", peiche)
                .param("byType", uploadType)
                .param("imgType", uploadImageCode)
                .param("lng", SharedPreferencesUtils.getLng(getMActivity()))
                .param("lat", SharedPreferencesUtils.getLat(getMActivity()))
                .binaries("file", list)
                .build();
        Kalle.post("https://app.logistics-host.example/liip/rest/secondary/order/uploadOrderImg")
                .tag(tag)
                .body(body)
                .perform(new LoadingCallback<String>(this) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        Logger.json(response.succeed());
                        if (response.isSucceed()) {
                            ToastUtil.show("上传成功");
                            finish();
                        } else {
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }
}
