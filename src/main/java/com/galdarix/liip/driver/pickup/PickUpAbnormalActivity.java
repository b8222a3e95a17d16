/*
 * Lets the driver report abnormal items for one pickup order. The order identifiers and its
 * material list come from the launching intent, and the list of abnormal reasons is fetched from
 * the server. The user adds materials through the header button, sets a count and a reason on each
 * row, and attaches camera photos in a footer that exists only while the list has rows. Confirm
 * runs upload, which checks every row and posts a multipart form. When the server returns flag
 * "1", upload closes the screen and posts event 1018; cancel clears the rows, the footer and the
 * photo selection.
 */
package com.galdarix.liip.driver.pickup;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.PickUpAbnormalAdapter;
import com.galdarix.liip.driver.base.CommonUseActivity;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.PermissionUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.img.GlideEngine;
import com.galdarix.liip.driver.model.UnPickUpAbnormalReasonBean;
import com.galdarix.liip.driver.model.UnPickUpAbnormalUploadBean;
import com.galdarix.liip.driver.model.UnPickUpDetailBean;
import com.galdarix.liip.driver.view.WrapContentLinearLayoutManager;
import com.galdarix.liip.driver.widget.imgshow.ImageInfo;
import com.galdarix.liip.driver.widget.imgshow.ImageShowListener;
import com.galdarix.liip.driver.widget.imgshow.ImageShowView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.kalle.Binary;
import com.yanzhenjie.kalle.FileBinary;
import com.yanzhenjie.kalle.FormBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleBodyRequest;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.permission.runtime.Permission;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：异常 - 提货
 */
public class PickUpAbnormalActivity extends CommonUseActivity {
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
    @BindView(R.id.rl_abnormal)
    RecyclerView rlAbnormal;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;
    @BindView(R.id.ok_tv)
    TextView okTv;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;

    /**
     * Rows are the materials picked for reporting; the header above them shows the order and holds
     * the add button, and the footer holds the photos.
     */
    private PickUpAbnormalAdapter mAdapter;
    /**
     * Copied from the intent extras; bstkd and receiver fill the header, and kqCode, jjzCode,
     * peiche and bstkd are posted by upload.
     */
    private String receiver, bstkd, peiche, kqCode, jjzCode;

    /**
     * The pool the add button offers. Rows in the adapter are these same objects, so count and
     * reason edits made on a row stay on the entry here.
     */
    private List<UnPickUpDetailBean.MaterialListBean> materialList = new ArrayList<>();

    /**
     * Set only when the footer is inflated, which happens when the first row is added; upload and
     * onActivityResult read images from it.
     */
    private ImageShowView layoutShow;
    /**
     * Media the camera picker last returned. It is passed back to the picker as the preselection,
     * replaced whole on each result, and trimmed by index when the view deletes an image.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Filled by getAbnormalReason. Until that response arrives the list is empty, so the reason
     * popup opens with no entries.
     */
    private List<UnPickUpAbnormalReasonBean> abnormalReasonList = new ArrayList<>();

    @Override
    protected void getIntentExtra() {
        // erList carries the serialized material list that the add button draws from.
        Bundle bundle = getIntent().getExtras();
        receiver = bundle.getString("receiver");
        bstkd = bundle.getString("bstkd");
        peiche = bundle.getString("peiche");
        kqCode = bundle.getString("kqCode");
        jjzCode = bundle.getString("jjzCode");
        materialList = (List<UnPickUpDetailBean.MaterialListBean>) bundle.getSerializable("erList");
    }

    @Override
    protected void initView() {
        tvTitle.setText(getResources().getString(R.string.abnormal_input));

        rlAbnormal.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));
        rlAbnormal.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getMActivity()).build());
        mAdapter = new PickUpAbnormalAdapter();
        mAdapter.bindToRecyclerView(rlAbnormal);
        // The header is added before any data, so it stays above the rows and the add button is
        // always reachable.
        mAdapter.addHeaderView(getHeaderView());
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                UnPickUpDetailBean.MaterialListBean bean = (UnPickUpDetailBean.MaterialListBean) mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ib_add:
                        // The count can only rise to getCanPickUpGoodsCount. With 3 pickable and 3
                        // already chosen, the press shows a toast instead.
                        if(bean.getRdyPickUpGoodsCount() < bean.getCanPickUpGoodsCount()){
                            bean.setRdyPickUpGoodsCount(bean.getRdyPickUpGoodsCount() + 1);
                            mAdapter.notifyDataSetChanged();
                        }else {
                            ToastUtil.show(getResources().getString(R.string.unpickup_abnormal_add_failed));
                        }
                        break;
                    case R.id.ib_reduce:
                        // The count stops at zero; upload later refuses any row still at zero.
                        if(bean.getRdyPickUpGoodsCount() > 0){
                            bean.setRdyPickUpGoodsCount(bean.getRdyPickUpGoodsCount() - 1);
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case R.id.ib_delete:
                        mAdapter.remove(position);
                        // Removing the last row also drops the footer and clears the picker
                        // selection, so the next first row brings a fresh footer.
                        if (mAdapter.getData().size() == 0) {
                            mAdapter.removeAllFooterView();
                            selectList.clear();
                        }
                        break;
                    case R.id.tv_abnormal_reason:
                        // The popup entries are the reason descriptions, in the order the server
                        // returned them.
                        List<String> strings = new ArrayList<>();
                        for (UnPickUpAbnormalReasonBean unPickUpAbnormalReasonBean : abnormalReasonList) {
                            strings.add(unPickUpAbnormalReasonBean.getDesc());
                        }
                        String[] array = strings.toArray(new String[strings.size()]);
                        new XPopup.Builder(getMActivity())
                                .asCenterList(null, array,
                                        new OnSelectListener() {
                                            @Override
                                            public void onSelect(int pos, String text) {
                                                // The chosen text is matched back by description.
                                                // The first reason that matches gives the row both
                                                // its shown text and the code that upload sends.
                                                for (UnPickUpAbnormalReasonBean unPickUpAbnormalReasonBean : abnormalReasonList) {
                                                    if (text.equals(unPickUpAbnormalReasonBean.getDesc())) {
                                                        bean.setErReason(text);
                                                        bean.setErCode(unPickUpAbnormalReasonBean.getCode());
                                                        break;
                                                    }
                                                }
                                                // Redraws so the row shows the chosen reason.
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        })
                                .show();
                        break;
                }

            }
        });
    }

    @Override
    protected void initData() {
        // Reasons are loaded once per screen, with no retry if the request fails.
        getAbnormalReason();
    }

    /**
     * 描述：添加头部view
     */
    private View getHeaderView() {
        View headView = getLayoutInflater().inflate(R.layout.item_unpickup_abnormal_header, rlAbnormal, false);
        TextView tvBstkd = (TextView) headView.findViewById(R.id.tv_bstkd);
        TextView tvReceiver = (TextView) headView.findViewById(R.id.tv_receiver);
        ImageButton ibAdd = (ImageButton) headView.findViewById(R.id.ib_add_abnormal);
        tvBstkd.setText(bstkd);
        tvReceiver.setText(receiver);

        ibAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers only materials whose getMatnr is not already a row. If every material is
                // listed, the popup opens empty.
                if (materialList != null && materialList.size() > 0) {
                    List<String> strings = new ArrayList<>();
                    for (UnPickUpDetailBean.MaterialListBean materialListBean : materialList) {
                        boolean isType = false;
                        for (UnPickUpDetailBean.MaterialListBean one : mAdapter.getData()) {
                            if (materialListBean.getMatnr().equals(one.getMatnr())) {
                                isType = true;
                                break;
                            }
                        }
                        if (!isType) {
                            strings.add(materialListBean.getMaterialDesc());
                        }
                    }
                    String[] array = strings.toArray(new String[strings.size()]);
                    new XPopup.Builder(getMActivity())
                            .asCenterList(null, array,
                                    new OnSelectListener() {
                                        @Override
                                        public void onSelect(int pos, String text) {
                                            // Maps the chosen description back to its material and
                                            // appends the first match as a new row.
                                            for (UnPickUpDetailBean.MaterialListBean materialListBean : materialList) {
                                                if (text.equals(materialListBean.getMaterialDesc())) {
                                                    mAdapter.addData(materialListBean);
                                                    break;
                                                }
                                            }
                                            // The footer is added exactly when the list goes from
                                            // empty to one row, so there is only ever one footer.
                                            if (mAdapter.getData().size() == 1) {
                                                mAdapter.addFooterView(getFooterView());
                                            }
                                        }
                                    })
                            .show();
                }

            }
        });
        return headView;
    }

    /**
     * 描述：添加底部view
     */
    private View getFooterView() {
        View footView = getLayoutInflater().inflate(R.layout.item_unpickup_abnormal_footer, rlAbnormal, false);
        layoutShow = (ImageShowView) footView.findViewById(R.id.layout_show);
        layoutShow.setImageShowListener(new ImageShowListener() {
            @Override
            public void DeleteListener(int position) {
                // Keeps selectList aligned with the images the view removes; an index past the end
                // is ignored.
                if (position < selectList.size() && !selectList.isEmpty()) {
                    selectList.remove(position);
                }
            }

            @Override
            public void AddListener() {
                // Camera and storage permissions are asked for first, and the camera opens only in
                // onGranted. The result comes back through onActivityResult under CHOOSE_REQUEST.
                PermissionUtil permissionUtil = new PermissionUtil(getMActivity());
                permissionUtil.setCallBack(new PermissionUtil.CallBack() {
                    @Override
                    public void onGranted() {
                        // 打开相机拍照
                        PictureSelector.create(getMActivity())
                                .openCamera(PictureMimeType.ofImage())
                                .maxSelectNum(layoutShow.getMax())
                                .selectionMedia(selectList)// 是否传入已选图片
                                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                                .compress(true)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                    }
                }).showPermission(Permission.Group.CAMERA, Permission.Group.STORAGE);
            }
        });
        return footView;
    }

    /**
     * 描述：获取异常原因
     */
    private void getAbnormalReason() {
        // Token and account id are read from stored preferences and sent as request parameters.
        String loadUrl = "https://app.example/liip/rest/secondary/order/getErReasonList";
        new RrsHttp(loadUrl).setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .body().perform(new LoadingCallback<String>(getMActivity()) {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                // A success body replaces abnormalReasonList with the parsed beans; a failure
                // shows the error text.
                if (response.isSucceed()) {
                    abnormalReasonList = FastJsonUtil.toList(response.succeed(), UnPickUpAbnormalReasonBean.class);
                } else {
                    ToastUtil.show(response.failed());
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_unpick_up_detail_abnormal;
    }

    /**
     * 描述：上报
     */
    private void upload() {
        // An empty list is refused before any photo or row check.
        if (mAdapter.getData().isEmpty()) {
            ToastUtil.show(getResources().getString(R.string.abnormal_list_is_empty));
            return;
        }
        // More than nine photos are refused.
        if (layoutShow.getListImg().size() < 0 || layoutShow.getListImg().size() > 9) {
            ToastUtil.show(getResources().getString(R.string.unpickup_abnormal_picture));
            return;
        }
        List<UnPickUpAbnormalUploadBean> unPickUpAbnormalUploadBeanList = new ArrayList<>();
        // Every row needs a non-zero count and a reason code. The first row that fails stops the
        // whole upload with a toast, and nothing is sent.
        for (UnPickUpDetailBean.MaterialListBean item : mAdapter.getData()) {
            if (item.getRdyPickUpGoodsCount() == 0) {
                ToastUtil.show(getResources().getString(R.string.choose_abnormal_num));
                return;
            }
            if (TextUtils.isEmpty(item.getErCode())) {
                ToastUtil.show(getResources().getString(R.string.choose_abnormal_reason));
                return;
            }
            UnPickUpAbnormalUploadBean unPickUpAbnormalUploadBean = new UnPickUpAbnormalUploadBean();
            unPickUpAbnormalUploadBean.setMatnr(item.getMatnr());
            unPickUpAbnormalUploadBean.setErCount(item.getRdyPickUpGoodsCount());
            // The reason code, not its description, is sent as erReason.
            unPickUpAbnormalUploadBean.setErReason(item.getErCode());
            unPickUpAbnormalUploadBeanList.add(unPickUpAbnormalUploadBean);
        }
        List<Binary> binaryList = new ArrayList<>();
        for (ImageInfo imageInfo : layoutShow.getListImg()) {
            // A watermarked file is used when the image has a watermark path; otherwise the
            // original path is used.
            binaryList.add(new FileBinary(new File(TextUtils.isEmpty(imageInfo.getWaterPath()) ? imageInfo.getPath() : imageInfo.getWaterPath())));
        }
        Logger.json(FastJsonUtil.toJson(unPickUpAbnormalUploadBeanList));
        // Multipart form with the order identifiers, the rows as a JSON array in erList, and each
        // photo as a file part under "file".
        FormBody formBody = FormBody.newBuilder()
                .param("token", SharedPreferencesUtils.getToken(getMActivity()))
                .param("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .param("kqCode", kqCode)
                .param("jjzCode", jjzCode)
                .param("peiche", peiche)
                .param("bstkd", bstkd)
                .param("erList", FastJsonUtil.toJson(unPickUpAbnormalUploadBeanList))
                .binaries("file", binaryList)
                .build();
        String loadUrl = "https://app.example/liip/rest/secondary/order/pickUpGoodsErRemark";
        SimpleBodyRequest.Api post = Kalle.post(loadUrl).tag(tag).body(formBody);
        post.perform(new LoadingCallback<String>(getMActivity()) {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    // The server message is always shown; flag "1" means the report was accepted.
                    ToastUtil.show(FastJsonUtil.toString(response.succeed(), "message"));
                    if ("1".equals(FastJsonUtil.toString(response.succeed(), "flag"))) {
                        finish();
                        // Event 1018 is posted on the default EventBus after the finish call.
                        EventBus.getDefault().post(new Event(1018));
                    }
                } else {
                    ToastUtil.show(response.failed());
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled or failed picker result is ignored, and the current photos stay.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 相机返回
            case PictureConfig.CHOOSE_REQUEST:
                //图片回调
                selectList = PictureSelector.obtainMultipleResult(data);
                // Each returned image uses its compressed path as both path and flag, with state
                // 1.
                List<ImageInfo> listImg = new ArrayList<>();
                for (LocalMedia media : selectList) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setPath(media.getCompressPath());
                    imageInfo.setFlag(media.getCompressPath());
                    imageInfo.setState(1);
                    listImg.add(imageInfo);
                }
                // Caption lines are the user name, car number, GPS location and current time,
                // passed to Update together with the images.
                String stringTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                List<String> listName = new ArrayList<>();
                listName.add(SharedPreferencesUtils.getUserName(getMActivity()));
                listName.add(SharedPreferencesUtils.getCarNo(getMActivity()));
                listName.add(SharedPreferencesUtils.getGpsLocation(getMActivity()));
                listName.add(stringTime);
                layoutShow.Update(listImg, listName);
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.cancel_tv, R.id.ok_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cancel_tv:
                // Clearing the rows also removes the footer and the photo selection. Beans in
                // materialList keep their count and reason, so a material added again shows its
                // old values.
                mAdapter.setNewData(null);
                mAdapter.removeAllFooterView();
                selectList.clear();
                break;
            case R.id.ok_tv:
                upload();
                break;
        }
    }
}
