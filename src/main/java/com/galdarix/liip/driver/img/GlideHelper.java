/*
 * Static helpers that start Glide image loads into an ImageView, each with a Context and a
 * Fragment overload; the Fragment form ties the request to that fragment's lifecycle. Every load
 * scales with fitCenter, disables animation and, where given, uses the placeholder resource for
 * both loading and error states. Variants add rounded corners, a circle crop, or an
 * OnImageListener told about success or failure.
 */
package com.galdarix.liip.driver.img;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideHelper {

    /**
     * 显示图片
     */
    public static void showImg(Context context, ImageView imageView, String path, int placeholder) {
        // The placeholder id is passed unconditionally here, unlike the listener overloads that
        // skip a zero id.
        Glide.with(context)
                .load(path)
                .fitCenter()
                .dontAnimate()
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    /**
     * 显示图片
     */
    public static void showImg(Fragment fragment, ImageView imageView, String path, int placeholder) {
        Glide.with(fragment)
                .load(path)
                .fitCenter()
                .dontAnimate()
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    /**
     * 显示图片
     */
    public static void showImg(Context context, ImageView imageView, String path, int placeholder, OnImageListener listener) {
        // The builder is kept in a variable so placeholder options can be added conditionally
        // before the listener is attached.
        RequestBuilder<Drawable> builder = Glide.with(context)
                .load(path)
                .fitCenter()
                .dontAnimate();
        // A zero resource id means no drawable, so zero leaves both placeholder and error unset.
        if (placeholder != 0) {
            builder.placeholder(placeholder)
                    .error(placeholder);
        }
        // The listener only reports the outcome; both callbacks return false so Glide still
        // applies its default handling, showing the error drawable or setting the loaded image.
        builder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                // listener may be null, in which case loads proceed silently.
                if (listener != null) {
                    listener.onFail();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                if (listener != null) {
                    listener.onComplete();
                }
                return false;
            }
        }).into(imageView);
    }

    /**
     * 显示图片
     */
    public static void showImg(Fragment fragment, ImageView imageView, String path, int placeholder, OnImageListener listener) {
        // Mirrors the Context listener overload, but the request follows the fragment's lifecycle.
        RequestBuilder<Drawable> builder = Glide.with(fragment)
                .load(path)
                .fitCenter()
                .dontAnimate();
        if (placeholder != 0) {
            builder.placeholder(placeholder)
                    .error(placeholder);
        }
        builder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                if (listener != null) {
                    listener.onFail();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                if (listener != null) {
                    listener.onComplete();
                }
                return false;
            }
        }).into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public static void showRoundImg(Context context, ImageView imageView, String path, int placeholder) {
        // Rounded corners use a 20-pixel radius with a 3-pixel margin from
        // RoundedCornersTransformation(radius, margin).
        Glide.with(context)
                .load(path)
                .fitCenter()
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(20, 3)))
                .placeholder(placeholder)
                .error(placeholder)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public static void showRoundImg(Fragment fragment, ImageView imageView, String path, int placeholder) {
        Glide.with(fragment)
                .load(path)
                .fitCenter()
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(20, 3)))
                .placeholder(placeholder)
                .error(placeholder)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 显示圆形图片
     */
    public static void showCircleImg(Context context, ImageView imageView, String path, int placeholder) {
        // CircleCrop crops the loaded bitmap to a circle; placeholder and error drawables are not
        // transformed.
        Glide.with(context)
                .load(path)
                .fitCenter()
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(placeholder)
                .error(placeholder)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 显示圆形图片
     */
    public static void showCircleImg(Fragment fragment, ImageView imageView, String path, int placeholder) {
        Glide.with(fragment)
                .load(path)
                .fitCenter()
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(placeholder)
                .error(placeholder)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 显示图片的回调
     */
    public interface OnImageListener {
        /**
         * Called from onResourceReady once the image has loaded.
         */
        void onComplete();

        /**
         * Called from onLoadFailed when the load fails, before Glide shows the error drawable.
         */
        void onFail();
    }

}
