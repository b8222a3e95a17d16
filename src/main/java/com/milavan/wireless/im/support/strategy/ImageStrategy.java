/*
 * Holds one shared instance that turns image URLs on the configured image host into resized,
 * quality-tuned request URLs and shrinks local images for display or upload. initialize must run
 * first: it records the current network type, which picks the quality value both processOssUrl
 * overloads append, and without it the null type falls to the default q_80. The decoding methods
 * read bounds first with inJustDecodeBounds, derive an inSampleSize from them and then decode;
 * compressImage can further lower JPEG quality until the encoded size fits a kilobyte limit, and
 * saveBitmap writes full-quality JPEGs under the external storage images folder.
 */
package com.milavan.wireless.im.support.strategy;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.wireless.im.data.NetworkType;
import com.milavan.wireless.im.util.NetworkUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @desc 图片下载策略
 **/
public class ImageStrategy {

    public static final String TAG = ImageStrategy.class.getSimpleName();

    /**
     * Set on the first getInstance call and shared by every later caller.
     */
    private static ImageStrategy instance;
    private Context mContext;
    /**
     * Read by both processOssUrl overloads; stays null until initialize runs, and null selects the
     * q_80 branch.
     */
    private NetworkType mNetworkType;
    /**
     * Built once when the class loads, from the external storage root plus milavan/images, with a
     * trailing separator so file names can be appended directly.
     */
    private static String DEFAULT_FILE_PATH = Environment.getExternalStorageDirectory()
            + File.separator + "milavan"
            + File.separator + "images"
            + File.separator;

    private static final String OSS_PROCESS_IMAGE = "x-oss-process=image";
    private static final String RESIZE = "/resize";
    private static final String QUALITY = "/quality";

    private static final int MAX_IMAGE_SIZE = 2048;
    private static final String OSS_RESOURCE = "img-host.example";

    /**
     * Marker for computeInitialSampleSize meaning no limit on that bound.
     */
    private static final int UNCONSTRAINED = -1;

    private ImageStrategy() {
    }

    /**
     * 获取单例
     */
    public static ImageStrategy getInstance() {
        if (instance == null) {
            instance = new ImageStrategy();
        }
        return instance;
    }

    /**
     * 初始化网络环境
     */
    public void initialize(Context context) {
        this.mContext = context;
        detectNetwork(context);
    }

    private void detectNetwork(Context context) {
        mNetworkType = NetworkUtil.getNetWorkStatus(context);
        Log.i(TAG, "Network type is " + mNetworkType);
    }

    /**
     * 图片是否为阿里OSS对象存储的图片
     */
    public boolean isOssResource(String url) {
        // Any URL starting with http, which covers https too, counts when it contains the
        // configured host string.
        if (!TextUtils.isEmpty(url)
                && (url.startsWith("http") || url.startsWith("https"))) {
            return url.contains(OSS_RESOURCE);
        } else {
            return false;
        }
    }

    /**
     * 处理OSS图像的URL根据不同的网络环境进行压缩处理
     */
    public String processOssUrl(String url, int width) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // A URL that already has a query string or processing parameters is returned unchanged, so
        // this never appends a second ? or stacks operations.
        if (url.contains("?")
                || url.contains(OSS_PROCESS_IMAGE)) {
            return url;
        }

        if (width <= 0) {
            return url;
        }

        // For base u and width 200 on Wi-Fi this yields
        // u?x-oss-process=image/resize,w_200/quality,q_90; on 2G the tail is q_60.
        StringBuilder builder = new StringBuilder(url);
        builder.append("?");
        builder.append(OSS_PROCESS_IMAGE);
        builder.append(RESIZE);
        builder.append(",");
        builder.append("w_").append(width);

        if (mNetworkType == NetworkType.NETWORK_WIFI) {
            builder.append(QUALITY);
            builder.append(",q_90");
        } else if (mNetworkType == NetworkType.NETWORK_CLASS_4_G) {
            builder.append(QUALITY);
            builder.append(",q_80");
        } else if (mNetworkType == NetworkType.NETWORK_CLASS_3_G) {
            builder.append(QUALITY);
            builder.append(",q_70");
        } else if (mNetworkType == NetworkType.NETWORK_CLASS_2_G) {
            builder.append(QUALITY);
            builder.append(",q_60");
        } else {
            builder.append(QUALITY);
            builder.append(",q_80");
        }

        Log.i(TAG, builder.toString());
        return builder.toString();
    }

    /**
     * 处理OSS图像的URL根据不同的网络环境进行压缩处理
     */
    public String processOssUrl(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (url.contains("?")
                || url.contains(OSS_PROCESS_IMAGE)) {
            return url;
        }

        if (width <= 0 || height <= 0) {
            return url;
        }

        // Adds m_lfit with both bounds: width 300 and height 400 on 3G give
        // u?x-oss-process=image/resize,m_lfit,h_400,w_300/quality,q_70.
        StringBuilder builder = new StringBuilder(url);
        builder.append("?");
        builder.append(OSS_PROCESS_IMAGE);
        builder.append(RESIZE);
        builder.append(",");
        builder.append("m_lfit,");
        builder.append("h_").append(height);
        builder.append(",w_").append(width);

        if (mNetworkType == NetworkType.NETWORK_WIFI) {
            builder.append(QUALITY);
            builder.append(",q_90");
        } else if (mNetworkType == NetworkType.NETWORK_CLASS_4_G) {
            builder.append(QUALITY);
            builder.append(",q_80");
        } else if (mNetworkType == NetworkType.NETWORK_CLASS_3_G) {
            builder.append(QUALITY);
            builder.append(",q_70");
        } else if (mNetworkType == NetworkType.NETWORK_CLASS_2_G) {
            builder.append(QUALITY);
            builder.append(",q_60");
        } else {
            builder.append(QUALITY);
            builder.append(",q_80");
        }

        Log.i(TAG, builder.toString());
        return builder.toString();
    }

    /**
     * Decodes the file at path scaled down to fit maxSizeW by maxSizeH, returning null for an
     * empty path, a missing file, unreadable bounds, or when every sample size up to the cap
     * fails.
     */
    public Bitmap compressBitmap(String path, int maxSizeW, int maxSizeH) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        Bitmap bitmap = null;
        FileDescriptor fd = null;
        FileInputStream is = null;
        // The descriptor is reused for both decodes, so the stream must stay open until the last
        // one; every exit path closes it.
        try {
            is = new FileInputStream(file);
            fd = is.getFD();
        } catch (Exception e) {
            e.printStackTrace();
            closeStream(is);
            return bitmap;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        Bitmap tmp = null;
        try {
            tmp = BitmapFactory.decodeFileDescriptor(fd, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            closeStream(is);
            return bitmap;
        } catch (Throwable e) {
            e.printStackTrace();
            closeStream(is);
            return bitmap;
        }
        // outWidth and outHeight are set to -1 when the header can't be decoded, so the method
        // gives up before sizing.
        if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
            closeStream(is);
            return bitmap;
        }
        // Example: a 4000x3000 file with limits 800x600 gives 480000 pixels and a 600 shortest
        // side; computeSampleSize returns 8, so the cap i is max(8, 40) = 40.
        int maxNumOfPixels = maxSizeW * maxSizeH;
        int minSideLength = Math.min(maxSizeW, maxSizeH);
        int inSampleSize = this.computeSampleSize(options, minSideLength, maxNumOfPixels);
        int i = Math.max(inSampleSize, 40);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Each failed decode, null or thrown including OutOfMemoryError, doubles the sample size;
        // in the example 8, 16 and 32 are tried, and 64 passes the cap so the loop ends with null.
        while (inSampleSize <= i) {
            try {
                options.inSampleSize = inSampleSize;
                tmp = BitmapFactory.decodeFileDescriptor(fd, null, options);
                if (tmp == null) {
                    inSampleSize *= 2;
                    continue;
                } else {
                    bitmap = tmp;
                    closeStream(is);
                    return bitmap;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                inSampleSize *= 2;
            }
        }
        closeStream(is);
        return bitmap;
    }

    private void closeStream(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void closeStream(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {

        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        // Small sizes round up to a power of two (3 becomes 4, 5 becomes 8); larger ones round up
        // to a multiple of 8 (13 becomes 16, 17 becomes 24).
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    private int computeInitialSampleSize(BitmapFactory.Options options,
                                         int minSideLength, int maxNumOfPixels) {

        double w = options.outWidth;
        double h = options.outHeight;

        // lowerBound is the smallest factor that keeps the pixel count within the limit:
        // ceil(sqrt(4000*3000/480000)) = 5; upperBound is the largest that keeps both sides at
        // least minSideLength: min(floor(4000/600), floor(3000/600)) = min(6, 5) = 5.
        int lowerBound = (maxNumOfPixels == UNCONSTRAINED) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == UNCONSTRAINED) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // When both limits apply, as in compressBitmap, upperBound wins; only an unconstrained
        // side length falls back to lowerBound.
        if ((maxNumOfPixels == UNCONSTRAINED) && (minSideLength == UNCONSTRAINED)) {
            return 1;
        } else if (minSideLength == UNCONSTRAINED) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 高质量保存在磁盘上
     */
    public String saveBitmap(Bitmap bitmap) {
        // Failures here are only logged; if the folder still doesn't exist, createNewFile throws
        // IOException and the method returns null.
        try {
            File saveDirectory = new File(DEFAULT_FILE_PATH);
            if (!saveDirectory.exists()) {
                saveDirectory.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Files are named by the current time in milliseconds with a .jpg suffix and written at
        // JPEG quality 100.
        String filePath = DEFAULT_FILE_PATH + System.currentTimeMillis() + ".jpg";
        File targetFile = new File(filePath);
        try {
            targetFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(targetFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            // Deletes the partly written file before returning null.
            Log.w(TAG, e.getMessage());
            targetFile.delete();
            return null;
        }
        return targetFile.getAbsolutePath();
    }

    public String getImageStoragePath() {
        return DEFAULT_FILE_PATH;
    }

    public String getRealPathFromURI(Context context, Uri contentUri) {
        String result;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
        // Uses the media store's DATA column when the query returns a row; with no cursor or no
        // rows it falls back to the URI's own path, which for a file URI is the file path.
        if (cursor != null && cursor.moveToFirst()) {
            final int columnIndex = cursor.getColumnIndex(projection[0]);
            result = cursor.getString(columnIndex);
            cursor.close();
        } else {
            result = contentUri.getPath();
        }
        return result;
    }

    public BitmapFactory.Options readBounds(Context ctx, Uri uri) {
        // Only outWidth, outHeight and outMimeType are filled, without allocating pixels; if the
        // URI can't be opened the options come back unfilled.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream isStream;
        try {
            isStream = ctx.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(isStream, null, bounds);
            closeStream(isStream);
        } catch (FileNotFoundException e) {
        }
        return bounds;
    }

    public Bitmap compressImage(String path, float width, float height, int limit) {
        // Either bound being non-positive resets both to 480 by 800.
        if (width <= 0 || height <= 0) {
            width = 480f;
            height = 800f;
        }
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;

        try {
            BitmapFactory.decodeFile(path, newOpts);
        } catch (Exception e) {
            Log.e(TAG, "Failed to decodeFile " + path);
            e.printStackTrace();
            return null;
        }
        newOpts.inJustDecodeBounds = false;

        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float ww = width;
        float hh = height;
        int be = 1;
        // Only the longer side is compared with its own bound: 2000x1500 against 480x800 gives be
        // = (int)(2000 / 480) = 4, while a square image, or one already within bounds, keeps 1.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeFile(path, newOpts);
            // A positive limit re-encodes through JPEG to meet it; if decoding returned null, that
            // call throws, the catch logs it and null is returned.
            if (limit > 0) {
                bm = compressImage(bm, limit);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to decodeFile " + path);
            e.printStackTrace();
        }

        return bm;
    }

    public Bitmap compressImage(Bitmap image, int kbLimit) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality drops 100, 90, and so on down to 0 until the encoded size, in whole kilobytes by
        // integer division, is at most kbLimit; at quality 0 the loop stops whatever the size.
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > kbLimit && options > 0) { //循环判断如果压缩后图片是否大于kbLimit,大于继续压缩
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        // The result is decoded back from the JPEG bytes, so it keeps the pixel dimensions; only
        // the encoded size was limited, not the memory of the returned Bitmap.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }
}
