/*
 * Binds abnormal-report records into item_error_center cards showing labelled number and type
 * fields, a status image, three action buttons and a grid of attached images. The buttons are
 * active only for one status, and their clicks go to the adapter's child-click listener for the
 * hosting screen to handle. Tapping a grid image opens a full-screen XPopup viewer over all of
 * that record's images. The nested ImageLoader loads those images through GlideHelper.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.OurApplication;
import com.galdarix.liip.driver.img.GlideHelper;
import com.galdarix.liip.driver.model.ErrorCenterInfo;
import com.galdarix.liip.driver.view.ninegridlayout.NineGridTestLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ErrorCenterAdapter extends BaseQuickAdapter<ErrorCenterInfo, BaseViewHolder> {

    public ErrorCenterAdapter(@Nullable List<ErrorCenterInfo> data) {
        super(R.layout.item_error_center, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ErrorCenterInfo item) {
        // Each field is built by string concatenation after its label, so a null getter shows the
        // text null after the label instead of failing.
        helper.setText(R.id.tv_num1, "单据号："+item.getAbnormalNo())
                .setText(R.id.tv_num2, "配单号："+item.getPeiche())
                .setText(R.id.tv_num3, "提单号："+item.getBstkd())
                .setText(R.id.tv_sn, "S N 码："+item.getSnNo())
                .setText(R.id.tv_type, "上报类型："+item.getAb2Name())
                .setText(R.id.tv_time, "上报时间："+item.getCreatedDts());

        // Status codes AB.001 to AB.004 each pick a background image for iv_right, and any other
        // code leaves iv_right unchanged. A switch on a String throws NullPointerException when
        // getStatus is null.
        switch (item.getStatus()){
            case "AB.001":
                helper.setBackgroundRes(R.id.iv_right, R.mipmap.record);
                break;
            case "AB.002":
                helper.setBackgroundRes(R.id.iv_right, R.mipmap.yiqux);
                break;
            case "AB.003":
                helper.setBackgroundRes(R.id.iv_right, R.mipmap.settle);
                break;
            case "AB.004":
                helper.setBackgroundRes(R.id.iv_right, R.mipmap.unsettled);
                break;
        }
        // Only AB.001 enables the three buttons, gives them red_circle_bg and registers them for
        // child clicks. Every other status disables them and applies circle_bg_errorcenter. Both
        // branches set every button, so a reused card is reset on each bind.
        if ("AB.001".equals(item.getStatus())){
            helper.setEnabled(R.id.btn_sovle, true)
                    .setEnabled(R.id.btn_sovle_un, true)
                    .setEnabled(R.id.btn_cancel, true)
                    .setBackgroundRes(R.id.btn_sovle, R.drawable.red_circle_bg)
                    .setBackgroundRes(R.id.btn_sovle_un, R.drawable.red_circle_bg)
                    .setBackgroundRes(R.id.btn_cancel, R.drawable.red_circle_bg)
                    .addOnClickListener(R.id.btn_sovle, R.id.btn_sovle_un, R.id.btn_cancel);
        } else {
            helper.setEnabled(R.id.btn_sovle, false)
                    .setEnabled(R.id.btn_sovle_un, false)
                    .setEnabled(R.id.btn_cancel, false)
                    .setBackgroundRes(R.id.btn_sovle, R.drawable.circle_bg_errorcenter)
                    .setBackgroundRes(R.id.btn_sovle_un, R.drawable.circle_bg_errorcenter)
                    .setBackgroundRes(R.id.btn_cancel, R.drawable.circle_bg_errorcenter);
        }

        NineGridTestLayout nineGridLayout = helper.getView(R.id.layout_img);

        // 图片地址集合
        List<String> urlList = new ArrayList<>();

        // Collects one file path per attachment, in list order; getTbfList must not be null, and
        // an empty list gives an empty grid.
        for (ErrorCenterInfo.TbfListBean tbfList : item.getTbfList()) {
            urlList.add(tbfList.getFilePath());
        }

        nineGridLayout.setUrlList(urlList);
        nineGridLayout.setImgClickListener(new NineGridTestLayout.ImgClickListener() {
            @Override
            public void ImgListener(int i, String s, List<String> urlList) {
                // The viewer takes a List<Object>, so the URL strings are copied into a new list
                // before it opens at the tapped index i with the save button turned off.
                List<Object> list = new ArrayList<>();
                list.addAll(urlList);
                new XPopup.Builder(mContext)
                        .asImageViewer(null, i, list,null, new ImageLoader())
                        .isShowSaveButton(false)
                        .show();
            }
        });
    }

    /**
     * Loads each viewer image by casting its item back to a String URL and handing it to
     * GlideHelper with the application context, falling back to imgshow_no_pic.
     */
    static class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int pos, @NonNull Object url,@NonNull ImageView imageView) {
            GlideHelper.showImg(OurApplication.getContext(), imageView, (String) url, R.mipmap.imgshow_no_pic);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object url) {
            return null;
        }
    }
}
