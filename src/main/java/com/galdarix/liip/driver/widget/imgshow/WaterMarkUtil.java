/*
 * Helpers for producing watermarked JPEGs. convertViewToBitmap renders a layout that is not on
 * screen into a bitmap. createWaterMaskLeftBottom draws a watermark bitmap over a copy of a source
 * image. saveBitmapToDir writes a bitmap on its own thread and reports the file path on the main
 * looper. None of the three calls another; callers chain them.
 */
package com.galdarix.liip.driver.widget.imgshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片水印：把水印文字的布局画成图片，贴到原图左下角，保存到目录
 */
public class WaterMarkUtil {

    public interface CompressCallback {
        void onCompressFinished(String filePath);

        void onCompressFailed(String filePath);
    }

    /**
     * 把未显示的布局按指定宽度测量、布局后画成图片
     */
    public static Bitmap convertViewToBitmap(View view, int width) {
        // Exact width with unbounded height, so the view takes as much height as its content
        // needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Each size is at least 1, because Bitmap.createBitmap rejects zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 水印画在原图左下角
     */
    public static Bitmap createWaterMaskLeftBottom(Context context, Bitmap src, Bitmap watermark, int paddingLeft, int paddingBottom) {
        // Draws onto a new bitmap, so src itself is not changed.
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        // The watermark's bottom edge sits paddingBottom above the image's bottom edge. For
        // example, height 1000, watermark 80 and padding 20 give y = 900.
        canvas.drawBitmap(watermark, paddingLeft, src.getHeight() - watermark.getHeight() - paddingBottom, null);
        return result;
    }

    /**
     * 在后台线程把图片存为jpg，结果回到主线程
     */
    public static class saveBitmapToDir extends Thread {
        private final String dir;
        private final Bitmap bitmap;
        private final CompressCallback callback;
        /**
         * Bound to the main looper, so the callback runs on the UI thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public saveBitmapToDir(Context context, String dir, Bitmap bitmap, CompressCallback callback) {
            this.dir = dir;
            this.bitmap = bitmap;
            this.callback = callback;
        }

        @Override
        public void run() {
            // A millisecond timestamp gives each saved file a distinct name.
            final File file = new File(dir, "water_" + System.currentTimeMillis() + ".jpg");
            boolean ok;
            try {
                // Missing directories are created before the stream is opened.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                // JPEG at quality 90. A false return from compress counts as a failed save.
                ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (Exception e) {
                // Any exception counts as a failed save instead of ending the thread with an
                // error.
                ok = false;
            }
            final boolean saved = ok;
            // The result is posted to the main thread. The file path is passed on both success and
            // failure.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (saved) {
                        callback.onCompressFinished(file.getPath());
                    } else {
                        callback.onCompressFailed(file.getPath());
                    }
                }
            });
        }
    }
}
