/*
 * Builds a mixed list with three kinds of rows: header rows showing a title, image rows laid out
 * in a nine-grid, and file rows showing a file name. BaseMultiItemQuickAdapter chooses each row's
 * layout from the item's getItemType, and convert fills the row according to that same type.
 * Tapping an image in a grid opens a full-screen XPopup viewer at that image. Taps on file names
 * are passed to the owner through the child-click listener.
 */
package com.galdarix.liip.driver.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.ImgCheckDetailRVInfo;
import com.galdarix.liip.driver.view.ninegridlayout.NineGridTestLayout;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class ImgCheckDetailAdapter extends BaseMultiItemQuickAdapter<ImgCheckDetailRVInfo, BaseViewHolder> {

    /**
     * These values must match what ImgCheckDetailRVInfo.getItemType returns. A type with no
     * registered layout has no case in convert, so such a row is left unfilled.
     */
    public static final int TYPE_HEADER=1;
    public static final int TYPE_ITEM_IMG=2;
    public static final int TYPE_ITEM_FILE=3;


    public ImgCheckDetailAdapter(List<ImgCheckDetailRVInfo> data) {
        super(data);
        // Each addItemType call binds a type value to the layout inflated for rows of that type.
        addItemType(TYPE_HEADER, R.layout.item_imgcheck_detail_header);
        addItemType(TYPE_ITEM_IMG, R.layout.yls_item_imgcheck_detail);
        addItemType(TYPE_ITEM_FILE, R.layout.item_imgcheck_detail_file);

    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper, ImgCheckDetailRVInfo item) {
        switch (item.getItemType()){
            case TYPE_HEADER:
                helper.setText(R.id.tv_name,item.getTitle());
                break;
            case TYPE_ITEM_IMG:
                NineGridTestLayout layout = helper.getView(R.id.layout_img);
                // The grid receives the item's URL list and is expected to render one cell per
                // URL.
                layout.setUrlList(item.getImgList());
                // A tapped image opens the viewer at its index over a copy of the URL list, with
                // the save button hidden. Images are loaded by the loader class from
                // ErrorCenterAdapter.
                layout.setImgClickListener(new NineGridTestLayout.ImgClickListener() {
                    @Override
                    public void ImgListener(int index, String imgUrl, List<String> urlList) {
                        //点完图片，预览
                        new XPopup.Builder(mContext)
                                .asImageViewer(null, index, new ArrayList<>(urlList), null, new ErrorCenterAdapter.ImageLoader())
                                .isShowSaveButton(false)//隐藏保存按钮
                                .show();
                    }
                });
                break;
            case TYPE_ITEM_FILE:
                // The file-name view is registered as a child-click target, so the owner decides
                // what happens when a file name is tapped.
                helper.setText(R.id.tv_file,item.getFileName())
                        .addOnClickListener(R.id.tv_file);
                break;
        }
    }
}
