/*
 * Shows an image message as a fixed-size thumbnail that opens a full-screen viewer when tapped.
 * The size is one third of the screen width, with the height taken from a width/height ratio.
 * Binding first shows a direction-specific placeholder, or a failure image when the content or URL
 * is missing. It then turns local paths into file URLs, optionally rewrites the URL through
 * ImageStrategy for the thumbnail width, and loads it through the IImageAdapter found in
 * AdapterManager.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.ImageMessageContent;
import com.milavan.wireless.im.support.strategy.ImageStrategy;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.ui.support.ImageZoomInActivity;

public class ImageViewHolder extends UserViewHolder {

    private ImageView imageView;
    private View contentLayout;
    private IImageAdapter mImageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);
    private final WidthHeightRatio ratio;
    private int viewWidth = 0;

    public ImageViewHolder(View parentView, ViewDirection direction, WidthHeightRatio ratio,
                           MessageReSendProxy fixSendListener) {
        super(parentView, direction, fixSendListener);
        // Example: a 1080-pixel-wide screen gives 360.
        viewWidth = (int) (parentView.getResources().getDisplayMetrics().widthPixels / 3);
        // A null ratio falls back to WIDTH_EQUALITY_HEIGHT.
        this.ratio = ratio == null ? WidthHeightRatio.WIDTH_EQUALITY_HEIGHT : ratio;
    }

    @Override
    protected void inflateLeftView(View canvasView, ViewStub leftViewStub) {
        leftViewStub.setLayoutResource(R.layout.im_message_image_left);
        imageView = (ImageView) leftViewStub.inflate();
        contentLayout = canvasView.findViewById(R.id.left_content_layout);
        setImageViewLayout();
    }

    @Override
    protected void inflateRightView(View canvasView, ViewStub rightViewStub) {
        rightViewStub.setLayoutResource(R.layout.im_message_image_right);
        imageView = (ImageView) rightViewStub.inflate();
        contentLayout = canvasView.findViewById(R.id.right_content_layout);
        setImageViewLayout();
    }

    private void setDefaultImage() {
        int id;
        if (direction == ViewDirection.Left) {
            id = R.drawable.im_default_photo;
        } else {
            id = R.drawable.im_default_photo_right;
        }
        setResourceImage(id);
    }

    private void setFailImage() {
        int id;
        if (direction == ViewDirection.Left) {
            id = R.drawable.im_fail_photo_left;
        } else {
            id = R.drawable.im_fail_photo_right;
        }
        setResourceImage(id);
    }

    private void setImageViewLayout() {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = viewWidth;
        // Height is the width divided by the ratio value. Example: 360 wide with a value of 1.5
        // gives 240.
        params.height = (int)(viewWidth / ratio.getValue());
        imageView.setLayoutParams(params);
    }

    private void setResourceImage(int resId) {
        imageView.setImageResource(resId);
    }

    @Override
    protected void bindModel(final Message msg) {
        ImageMessageContent imageMessageContent = msg.getMessageContent(ImageMessageContent.class);
        // Missing content shows the failure image and leaves the click listener from an earlier
        // bind in place.
        if (imageMessageContent == null) {
            //图片不完整
            setFailImage();
            return;
        }
        // The placeholder is shown until the image adapter replaces it.
        setDefaultImage();
        String url = imageMessageContent.getUrl();
        if (TextUtils.isEmpty(url)) {
            setFailImage();
            return;
        }

        if (url.startsWith("/")) {
            url = "file://" + url;
        }
        final String finalUrl = url;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The viewer receives the URL before any thumbnail rewriting.
                bundle.putString("show_image_url", finalUrl);
                Intent intent = new Intent(v.getContext(), ImageZoomInActivity.class);
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);
            }
        });
        // The tag is the hash of the URL before rewriting.
        imageView.setTag(url.hashCode());
        if (ImageStrategy.getInstance().isOssResource(url)) {
            // The requested width is the thumbnail width set in setImageViewLayout.
            int reqWidth = imageView.getLayoutParams().width;
            url = ImageStrategy.getInstance().processOssUrl(url, reqWidth);
        }

        mImageAdapter.loadImage(imageView, url);
    }

}
