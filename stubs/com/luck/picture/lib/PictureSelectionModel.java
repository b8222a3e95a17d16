/* Stand-in for PictureSelector 2.x (com.luck.picture.lib): not served by any registry (only AndroidX builds). */
package com.luck.picture.lib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 一次选图的设置。forResult() 启动系统相册（ACTION_GET_CONTENT）或相机（ACTION_IMAGE_CAPTURE），
 * 结果由 PictureSelector.obtainMultipleResult() 读回。
 */
public class PictureSelectionModel {

    final PictureSelector selector;
    final int mimeType;
    final boolean camera;
    int maxSelectNum = 9;
    int selectionMode = PictureConfig.MULTIPLE;
    boolean compress;
    List<LocalMedia> selectionMedia = new ArrayList<>();
    /**
     * Stored but never read here; the library uses it to load thumbnails in its own picker screen,
     * which this stub replaces with the system picker.
     */
    ImageEngine imageEngine;
    File cameraFile;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /**
     * 已选中的文件，结果里保留它们，新选的接在后面（最多 maxSelectNum 个）。
     */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        this.selectionMedia = selectionMedia == null ? new ArrayList<LocalMedia>() : new ArrayList<>(selectionMedia);
        return this;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    int remaining() {
        return maxSelectNum - selectionMedia.size();
    }

    public void forResult(int requestCode) {
        Context context = selector.getContext();
        if (context == null) return;
        if (remaining() <= 0 && selectionMode == PictureConfig.MULTIPLE) {
            Toast.makeText(context, "你最多可以选择" + maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent;
        if (camera) {
            cameraFile = createCameraFile(context);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri output = outputUri(context, cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            // the output travels as ClipData too, so the camera may write it (and a file Uri is not rewritten)
            intent.setClipData(ClipData.newRawUri("", output));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Every mime type other than images opens all file types here, with no filter for
            // video or audio.
            intent.setType(mimeType == PictureMimeType.ofImage() ? "image/*" : "*/*");
            // The system picker takes no count limit, so it can return more than remaining();
            // obtainMultipleResult then cuts the list at maxSelectNum.
            if (selectionMode == PictureConfig.MULTIPLE && remaining() > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        PictureSelector.setPending(this);
        try {
            selector.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            PictureSelector.setPending(null);
            Toast.makeText(context, camera ? "没有可用的相机" : "没有可用的相册", Toast.LENGTH_SHORT).show();
        }
    }

    private static File createCameraFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(context.getCacheDir(), "PictureSelector");
        if (!dir.exists()) dir.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date()) + ".jpg";
        return new File(dir, name);
    }

    /**
     * 相机写入的位置：应用声明了 ${applicationId}.provider 的 FileProvider 时用 content Uri，否则用文件 Uri。
     */
    private static Uri outputUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } catch (Exception e) {
            return Uri.fromFile(file);
        }
    }
}
