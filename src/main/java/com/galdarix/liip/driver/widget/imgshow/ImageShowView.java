/*
 * Shows a grid of image entries ending in an add tile and keeps it in step with lists passed in by
 * the caller. New paths become local entries, paths that are no longer passed are dropped, and
 * each local entry is optionally watermarked and then marked as finished. Taps go out through
 * ImageShowListener: the add tile asks the caller to add images, the corner button on a finished
 * image reports a delete, and other taps open a full-screen viewer. The view and its ImageAdapter
 * share one list object, so changes to listImg followed by a notify call redraw the grid. The
 * image cap is a static field, so all instances share it.
 */
package com.galdarix.liip.driver.widget.imgshow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.OnDoubleClickListener;
import com.galdarix.liip.driver.img.GlideHelper;
import com.galdarix.liip.driver.view.GridSpacingItemDecoration;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 描述：获取、添加、上传图片<br>
 */

public class ImageShowView extends LinearLayout {
    /**
     * This same list object is handed to the adapter and to every setNewData call, so it is the
     * adapter's data; the add tile, when present, is normally its last element.
     */
    List<com.galdarix.liip.driver.widget.imgshow.ImageInfo> listImg = new ArrayList<>();
    RecyclerView rvImg;
    /**
     * 最大图片张数
     */
    static int max;

    public int getMax() {
        return max;
    }

    /**
     * Writes the static cap, so setting it on one view, or building another view from XML, changes
     * the cap for every instance.
     */
    public void setMax(int max) {
        ImageShowView.max = max;
    }

    public ImageShowView(Context ctx) {
        this(ctx, null);
    }


    /**
     * Column count, forced to at least 3 in the constructor.
     */
    int lineMax;
    int addImg;
    /**
     * Gates only the add and delete taps; viewing images still works when this is false.
     */
    boolean isEnabled = true;
    private ImageShowListener imageShowListener;
    private Context ctx;

    public ImageShowView(final Context ctx, @Nullable AttributeSet attrs) {
        super(ctx, attrs);
        this.ctx = ctx;
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ImageShowView);
        // Defaults are 6 images in total and 3 per row when the attributes are absent.
        int max = array.getInteger(R.styleable.ImageShowView_maxImg, 6);
        lineMax = array.getInteger(R.styleable.ImageShowView_lineMaxImg, 3);
        addImg = array.getResourceId(R.styleable.ImageShowView_addImg, R.mipmap.imgshow_add_pic);
        array.recycle();
        setMax(max);
        if (lineMax < 3) {
            lineMax = 3;
        }
        LayoutInflater.from(ctx).inflate(R.layout.imgshow_layout, this);
        rvImg = findViewById(R.id.rv_img);
        rvImg.setLayoutManager(new GridLayoutManager(ctx, lineMax));
        rvImg.addItemDecoration(new GridSpacingItemDecoration(lineMax, getResources().getDimensionPixelOffset(R.dimen.dp_10), getResources().getDimensionPixelOffset(R.dimen.dp_10)));
        // The add tile is placed before the adapter is created, so a fresh view starts with just
        // that tile.
        addInfo();
        mAdapter = new ImageAdapter(listImg, addImg, lineMax);
        mAdapter.setHasStableIds(true);
        mAdapter.bindToRecyclerView(rvImg);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap that OnDoubleClickListener.CanClick.NoClick rejects is dropped before any
                // other check.
                if (OnDoubleClickListener.CanClick.NoClick()) return;
                if (view.getId() == R.id.iv_btn) {
                    if (!isEnabled) return;
                    // Delete applies only to finished images, and the entry is removed only when a
                    // listener is set, so the listener learns the position before the list shifts.
                    if (mAdapter.getItem(position).getState() == ImgStatus.IMG_SUC) {
                        if (imageShowListener != null) {
                            imageShowListener.DeleteListener(position);
                            Remove(position);
                        }
                    }
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (OnDoubleClickListener.CanClick.NoClick()) return;
                if (mAdapter.getItem(position).getState() == ImgStatus.IMG_ADD) {
                    if (!isEnabled) return;
                    if (imageShowListener != null) {
                        imageShowListener.AddListener();
                    }
                } else {
                    // Builds the viewer list from all entries except the add tile, preferring the
                    // watermarked path. The adapter position is used as the viewer index, which
                    // matches when the add tile is last.
                    List<Object> list = new ArrayList<>();
                    for (com.galdarix.liip.driver.widget.imgshow.ImageInfo imageInfo : getListImg()) {
                        if (TextUtils.isEmpty(imageInfo.getWaterPath()))
                            list.add(imageInfo.getPath());
                        else list.add(imageInfo.getWaterPath());
                    }
                    new XPopup.Builder(ctx)
                            .asImageViewer(null, position, list, false, false, -1, -1, -1, false, null, new ImageLoader())
                            .show();
                }
            }
        });
    }

    /**
     * Feeds the image viewer. Each item is a path string loaded through GlideHelper, and its file
     * is fetched through Glide.
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            GlideHelper.showImg(ctx, imageView, (String) uri, 0);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            File file = null;
            try {
                // Blocks until Glide has downloaded the image; any failure is printed and null is
                // returned.
                file = Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;
        }
    }


    ImageAdapter mAdapter;

    /**
     * 设置已有图片 初始化
     *
     * @param img
     */
    public void setImage(String img) {
        // An empty string leaves the current list unchanged, and it is not cleared either.
        if (TextUtils.isEmpty(img)) return;
        listImg.clear();
        // Each comma-separated path becomes a finished entry. The add tile is appended only while
        // the count stays below max: with max 6, "a,b,c" gives three images plus the add tile,
        // while six paths give no add tile.
        for (String url : img.split(",")) {
            com.galdarix.liip.driver.widget.imgshow.ImageInfo imageInfo = new com.galdarix.liip.driver.widget.imgshow.ImageInfo();
            imageInfo.setPath(url);
            imageInfo.setState(ImgStatus.IMG_SUC);
            listImg.add(imageInfo);
        }
        if (listImg.size() < max) addInfo();
        mAdapter.setNewData(listImg);
    }

    public void setImage(List<com.galdarix.liip.driver.widget.imgshow.ImageInfo> listImg) {
        // Replaces the entries with the given list as is and appends no add tile, so the caller
        // decides whether one is included; a null or empty list changes nothing.
        if (listImg == null || listImg.isEmpty()) return;
        this.listImg.clear();
        this.listImg.addAll(listImg);
        mAdapter.setNewData(this.listImg);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

    /**
     * Appends an add-tile entry with empty path, flag and watermark path. The empty path keeps the
     * path comparisons in Update and uploadImg from meeting null.
     */
    private void addInfo() {
        com.galdarix.liip.driver.widget.imgshow.ImageInfo info3 = new com.galdarix.liip.driver.widget.imgshow.ImageInfo();
        info3.setState(ImgStatus.IMG_ADD);
        info3.setFlag("");
        info3.setPath("");
        info3.setWaterPath("");
        listImg.add(info3);
    }

    public void clear() {
        // Resets only when the list holds something other than a lone add tile, and leaves a
        // single add tile behind.
        if (listImg.size() > 1 || listImg.get(0).getState() != ImgStatus.IMG_ADD) {
            listImg.clear();
            addInfo();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void Update(List<com.galdarix.liip.driver.widget.imgshow.ImageInfo> list) {
        Update(list, null);
    }

    /**
     * 传入最新的图片集合
     *
     * @param list
     */
    public void Update(List<com.galdarix.liip.driver.widget.imgshow.ImageInfo> list, List<String> waterMarkTexts) {
        // The incoming list is the full desired set of images, compared by path.
        if (list.isEmpty()) return;
        for (com.galdarix.liip.driver.widget.imgshow.ImageInfo info : list) {
            if (!TextUtils.isEmpty(info.getPath())) {
                boolean bl = false;
                for (com.galdarix.liip.driver.widget.imgshow.ImageInfo i : listImg) {
                    if (i.getPath().equals(info.getPath())) {
                        bl = true;
                        break;
                    }
                }
                // A path not yet shown is inserted just before the last element, so the add tile
                // stays at the end, and it starts in the local state.
                if (!bl) {
                    com.galdarix.liip.driver.widget.imgshow.ImageInfo info3 = new com.galdarix.liip.driver.widget.imgshow.ImageInfo();
                    info3.setPath(info.getPath());
                    info3.setState(ImgStatus.IMG_LOCAL);
                    info3.setFlag(info3.getPath());
                    listImg.add(listImg.size() - 1, info3);
                }
            }
        }
        // Second pass: any shown entry whose path is absent from the incoming list is removed,
        // except the add tile.
        Iterator<com.galdarix.liip.driver.widget.imgshow.ImageInfo> it = listImg.iterator();
        while (it.hasNext()) {
            com.galdarix.liip.driver.widget.imgshow.ImageInfo info1 = it.next();
            boolean b2 = false;
            for (com.galdarix.liip.driver.widget.imgshow.ImageInfo i : list) {
                if (i.getPath().equals(info1.getPath())) {
                    b2 = true;
                    break;
                }
            }
            if (!b2 && info1.getState() != ImgStatus.IMG_ADD)
                it.remove();
        }

        // When images plus the add tile exceed the cap, the last element, normally the add tile,
        // is dropped. For example, with max 6, six images and the tile make 7, so the tile goes.
        if (listImg.size() > max) listImg.remove(listImg.size() - 1);
        mAdapter.setNewData(listImg);
        // Only entries still in the local state are processed, so images that have already
        // finished are not handled again.
        for (com.galdarix.liip.driver.widget.imgshow.ImageInfo info : listImg) {
            if (info.getState() == ImgStatus.IMG_LOCAL) {
                if (waterMarkTexts == null || waterMarkTexts.isEmpty()) {
                    uploadImg(info);
                } else addWaterMark(info, waterMarkTexts);
            }
        }
    }

    private void addWaterMark(com.galdarix.liip.driver.widget.imgshow.ImageInfo info, List<String> waterMarkTexts) {
        if (waterMarkTexts == null || waterMarkTexts.isEmpty()) {
            uploadImg(info);
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(info.getPath());
        // Text size scales with bitmap width: 4 units per 320 px, so a 1280 px photo gets 16, and
        // a 480 px photo would get 6, which is raised to 8.
        float textDefaultSize = 4 * bitmap.getWidth() / 320f;
        //限制最小字号为8，以免添加水印文字是照成看不清
        if (textDefaultSize < 8) textDefaultSize = 8;
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Each text line is inflated into its own row as wide as the bitmap and stacked
        // vertically; the stack is then rendered into a bitmap and laid over the bottom left of
        // the photo.
        for (String s : waterMarkTexts) {
            LinearLayout layout2 = new LinearLayout(ctx);
            LinearLayout view = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.imgshow_watermark_textview, layout2);
            view.setLayoutParams(new LinearLayout.LayoutParams(bitmap.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView textView = view.findViewById(R.id.tv);
            textView.setText(s);
            textView.setTextSize(textDefaultSize);
            layout.addView(view);
        }
        Bitmap rotateView = WaterMarkUtil.convertViewToBitmap(layout, bitmap.getWidth());
        Bitmap b2 = WaterMarkUtil.createWaterMaskLeftBottom(ctx, bitmap,
                rotateView,
                0, 0);
        // Uses the app's external pictures folder, or its internal files folder when external
        // storage is unavailable.
        File picDir = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (picDir == null) picDir = ctx.getFilesDir();
        // Both callbacks end in uploadImg, so the entry is marked finished whether or not saving
        // worked. Only a non-empty saved path is recorded as the watermark path.
        new WaterMarkUtil.saveBitmapToDir(ctx, picDir.getPath(), b2, new WaterMarkUtil.CompressCallback() {
            @Override
            public void onCompressFinished(String filePath) {
                if (!TextUtils.isEmpty(filePath)) {
                    info.setWaterPath(filePath);
                    uploadImg(info);
                } else {
                    uploadImg(info);
                }
            }

            @Override
            public void onCompressFailed(String filePath) {
                uploadImg(info);
            }
        }).start();
    }

    /**
     * 标记图片为上传成功并刷新列表
     */
    private void uploadImg(final com.galdarix.liip.driver.widget.imgshow.ImageInfo info) {
        boolean b = false;
        // The match is by path, and the entry in the list is updated rather than the argument. The
        // grid is refreshed only when a match exists, so a path removed meanwhile is ignored.
        for (com.galdarix.liip.driver.widget.imgshow.ImageInfo i : listImg) {
            if (info.getPath().equals(i.getPath())) {
                b = true;
                i.setWaterPath(info.getWaterPath());
                i.setState(ImgStatus.IMG_SUC);
                break;
            }
        }
        if (b) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除图片
     */
    private void Remove(int pos) {
        // After removal the add tile is restored if none remains, as happens when a full list had
        // its tile dropped by the cap.
        listImg.remove(pos);
        boolean b = false;
        for (com.galdarix.liip.driver.widget.imgshow.ImageInfo i : listImg) {
            if (i.getState() == ImgStatus.IMG_ADD) {
                b = true;
                break;
            }
        }
        if (!b) addInfo();
        mAdapter.notifyDataSetChanged();
    }

    public List<com.galdarix.liip.driver.widget.imgshow.ImageInfo> getListImg() {
        List<com.galdarix.liip.driver.widget.imgshow.ImageInfo> list = new ArrayList<>();
        // Reads the adapter's data and leaves out the add tile, so callers get only real images in
        // grid order.
        for (com.galdarix.liip.driver.widget.imgshow.ImageInfo im : mAdapter.getData()) {
            if (im.getState() != ImgStatus.IMG_ADD)
                list.add(im);
        }
        return list;
    }

    public void setImageShowListener(ImageShowListener imageShowListener) {
        this.imageShowListener = imageShowListener;
    }
}
