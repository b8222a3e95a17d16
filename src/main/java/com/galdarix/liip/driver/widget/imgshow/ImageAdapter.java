/*
 * Binds image entries into fixed-height grid cells and draws each cell from the entry's state: an
 * add tile, a dimmed local image with a progress bar, or a finished image with a delete button.
 * Each bind recomputes the cell height from the screen width, the column count and a fixed margin.
 * Each bind also resets visibility and the color filter, because cells are reused. Taps on the
 * corner button are registered as child clicks for the hosting view to handle.
 */
package com.galdarix.liip.driver.widget.imgshow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.img.GlideHelper;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<com.galdarix.liip.driver.widget.imgshow.ImageInfo, BaseViewHolder> {
    /**
     * Drawable resource shown in the add tile, supplied by the hosting view.
     */
    private int resAdd;

    public ImageAdapter(@Nullable List<com.galdarix.liip.driver.widget.imgshow.ImageInfo> data, @DrawableRes int resAdd, int linemax) {
        super(R.layout.imgshow_item_img, data);
        this.resAdd = resAdd;
        this.linemax = linemax;
    }

    /**
     * Number of columns used to split the screen width; it must be above zero, since convert
     * divides by it.
     */
    private int linemax;

    @Override
    protected void convert(BaseViewHolder helper, com.galdarix.liip.driver.widget.imgshow.ImageInfo item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        int margin = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10);
        // The screen width less one margin per gap, including both outer edges, is shared among
        // the columns. For example, with a 1080 px screen, a 30 px margin and 3 columns, the cell
        // size is (1080 - 30*4)/3 = 320 px.
        int w = (getWidthPixels(mContext) - margin * (linemax + 1)) / linemax;
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, w);
        // The item wraps its content, so its height follows the image view's computed height
        // rather than any height from the layout file.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        helper.itemView.setLayoutParams(lp);
        imageView.setLayoutParams(vlp);
        int state = item.getState();
        // The add tile shows only the add drawable; the progress bar and the corner button are
        // hidden.
        if (state == ImgStatus.IMG_ADD) {
            imageView.setImageResource(resAdd);
            helper.setGone(R.id.pb, false);
            helper.setGone(R.id.iv_btn, false);
            // The filter is cleared because a reused cell may still carry the gray filter from a
            // local image.
            setDrawingable(false, imageView);
        } else {
            // Visibility is set explicitly because this cell may be reused.
            imageView.setVisibility(View.VISIBLE);
            // A local image shows a progress bar, has no delete button and is grayed until it is
            // marked as finished.
            if (state == ImgStatus.IMG_LOCAL) {
                helper.setGone(R.id.iv_btn, false);
                setImageDrawable(item, imageView);
                helper.setGone(R.id.pb, true);
                setDrawingable(true, imageView);
            } else if (state == ImgStatus.IMG_SUC) {
                helper.setGone(R.id.iv_btn, true);
                setImageDrawable(item, imageView);
                helper.setImageResource(R.id.iv_btn, R.mipmap.imgshow_img_delete);
                helper.setGone(R.id.pb, false);
                setDrawingable(false, imageView);
            }
        }
        // Registering the corner button on every bind routes its taps to the adapter's child click
        // listener.
        helper.addOnClickListener(R.id.iv_btn);
    }

    private void setDrawingable(boolean b, ImageView imageView) {
        if (b) {
            imageView.setDrawingCacheEnabled(true);
            imageView.buildDrawingCache();
            // Multiplying by gray darkens the image so that a pending entry looks different from a
            // finished one.
            imageView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        } else {
            imageView.clearColorFilter();
        }
    }

    private void setImageDrawable(com.galdarix.liip.driver.widget.imgshow.ImageInfo item, ImageView imageView) {
        String url = item.getWaterPath();
        // The watermarked copy is preferred, and the original path is used when no watermark has
        // been saved.
        if (TextUtils.isEmpty(url)) {
            url = item.getPath();
        }
        GlideHelper.showImg(mContext, imageView, url, R.mipmap.imgshow_no_pic);
    }


    /**
     * Returns the full display width, so the cell sizing assumes the grid spans the whole screen.
     */
    int getWidthPixels(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
