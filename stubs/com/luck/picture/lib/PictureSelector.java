/* Stand-in for PictureSelector 2.x (com.luck.picture.lib): not served by any registry (only AndroidX builds). */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图入口：create(...).openGallery()/openCamera() 得到设置，forResult() 启动系统相册或相机；
 * 在 onActivityResult 里用 obtainMultipleResult(data) 取回选中的本地文件（按需压缩）。
 */
public final class PictureSelector {

    /**
     * Only the settings of the latest forResult() are kept, process-wide, so that
     * obtainMultipleResult can apply them; the library carries its selection as extras in the
     * result Intent instead.
     */
    private static PictureSelectionModel sPending;
    private static Context sAppContext;

    private final WeakReference<Activity> mActivity;
    private final WeakReference<Fragment> mFragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.mActivity = new WeakReference<>(activity);
        this.mFragment = new WeakReference<>(fragment);
        if (activity != null) sAppContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    Context getContext() {
        Fragment fragment = mFragment.get();
        if (fragment != null && fragment.getActivity() != null) return fragment.getActivity();
        return mActivity.get();
    }

    void startActivityForResult(Intent intent, int requestCode) {
        Fragment fragment = mFragment.get();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (mActivity.get() != null) {
            mActivity.get().startActivityForResult(intent, requestCode);
        }
    }

    static synchronized void setPending(PictureSelectionModel model) {
        sPending = model;
    }

    /**
     * 读回选中的文件：相册返回的 Uri（data/clipData）复制成本地文件，相机拍的照片取其输出文件。
     * 结果为此前已选中的文件加上新选的（最多 maxSelectNum 个）；取消时返回空列表。
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        PictureSelectionModel model;
        synchronized (PictureSelector.class) {
            model = sPending;
        }
        Context context = sAppContext;
        if (model != null && model.selector.getContext() != null) {
            context = model.selector.getContext().getApplicationContext();
        }

        List<String> newPaths = new ArrayList<>();
        if (data != null && context != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    if (uri != null) uris.add(uri);
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                String path = toLocalPath(context, uri);
                if (path != null) newPaths.add(path);
            }
        }
        // With EXTRA_OUTPUT set, a camera app may return no Intent at all, so the photo is taken
        // from the output file and not from data.
        if (model != null && model.camera && model.cameraFile != null) {
            File file = model.cameraFile;
            if (file.exists() && file.length() > 0 && !newPaths.contains(file.getAbsolutePath())) {
                newPaths.add(file.getAbsolutePath());
            }
            model.cameraFile = null;
        }
        if (data == null && newPaths.isEmpty()) {
            return result;
        }

        int max = model == null ? Integer.MAX_VALUE : Math.max(1, model.maxSelectNum);
        // Earlier picks come first, because the system picker cannot show them as already chosen:
        // with maxSelectNum 9, 7 earlier files that still exist and 4 new ones, the result holds
        // all 7 plus the first 2 new.
        if (model != null && model.selectionMode == com.luck.picture.lib.config.PictureConfig.MULTIPLE) {
            for (LocalMedia media : model.selectionMedia) {
                if (result.size() >= max) break;
                if (media != null && media.getPath() != null && new File(media.getPath()).exists()) {
                    result.add(media);
                }
            }
        }
        for (String path : newPaths) {
            if (result.size() >= max) break;
            LocalMedia media = new LocalMedia(path);
            if (model != null && model.compress && context != null) {
                // Compression here is this stub's own JPEG pass, not the library's Luban-based
                // compressor; a file under 100 KB keeps its own path as the compress path, yet is
                // still marked compressed.
                String compressed = compress(context, path);
                media.setCompressPath(compressed);
                media.setCompressed(true);
            }
            result.add(media);
        }
        if (model != null) {
            model.selectionMedia = new ArrayList<>(result);
        }
        return result;
    }

    private static File workDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) base = context.getCacheDir();
        File dir = new File(base, "PictureSelector");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * file Uri 直接取路径，content Uri 复制到缓存目录。
     */
    private static String toLocalPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            String path = uri.getPath();
            return path != null && new File(path).exists() ? path : null;
        }
        // Content Uris are copied into the app's cache folder, so the returned paths point at
        // copies rather than at the picked files themselves.
        ContentResolver resolver = context.getContentResolver();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        if (extension == null) extension = "jpg";
        File target = new File(workDir(context), "PIC_" + System.currentTimeMillis() + "_"
                + Math.abs(uri.toString().hashCode()) + "." + extension);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) return null;
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            target.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * 压缩成 JPEG：长边不超过 1920，按 EXIF 方向转正；小于 100KB 的文件不压缩。
     */
    private static String compress(Context context, String path) {
        File source = new File(path);
        if (source.length() < 100 * 1024) return path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return path;
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longest / (sample * 2) >= 1920) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return path;
        int degree = readDegree(path);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) bitmap.recycle();
            bitmap = rotated;
        }
        File target = new File(workDir(context), "CMP_" + System.currentTimeMillis() + "_"
                + Math.abs(path.hashCode()) + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            closeQuietly(out);
            bitmap.recycle();
        }
    }

    private static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
