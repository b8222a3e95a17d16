/*
 * Takes a photo with the system camera and sends it as an image message. On click, once storage
 * and camera permissions are granted and storage is writable, it inserts an empty row into the
 * external images MediaStore to get a target Uri. It makes sure the folder for that row's file
 * exists, then launches the capture intent with the Uri as output and the feature id as request
 * code. The Uri is kept in photoUri so that onActivityResult, routed back by the host fragment
 * through that id, can read the image bounds and path and hand them to the message sender.
 */
package com.milavan.wireless.im.ui.feature;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.strategy.ImageStrategy;
import com.milavan.wireless.im.util.FileUtil;
import com.milavan.wireless.im.util.PermissionUtil;

import java.io.File;

/**
 * 拍照
 */

public class CameraFeature extends FeatureItem implements OnActivityResultListener {

    /**
     * Set in onClick and read in onActivityResult; it is the only link between the two steps.
     * While it is null, a result sends nothing.
     */
    private Uri photoUri;

    public CameraFeature(int id, Bitmap icon, String label) {
        super(id, icon, label);
    }

    public CameraFeature(int id, Bitmap icon, String label, int order) {
        super(id, icon, label, order);
    }

    /**
     * Reads the DATA column of the freshly inserted row, which holds the file path the camera will
     * write to, and creates the missing parent folders. An empty or null cursor creates nothing;
     * the cursor is closed either way.
     */
    private void checkFileAndCreateDir(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            String absoluteFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            File file = new File(absoluteFilePath);
            File parentFile = new File(file.getParent());
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void onActivityResult(int resultCode, FeatureContext context, Intent intent) {
        // The returned intent is not used: with EXTRA_OUTPUT the camera writes into photoUri, so
        // the image is read from there.
        if (resultCode == Activity.RESULT_OK && photoUri != null) {
            BitmapFactory.Options options = ImageStrategy.getInstance().readBounds(context.getContext(), photoUri);
            int imgWidth = options.outWidth;
            int imgHeight = options.outHeight;
            String mimeType = options.outMimeType;
            String realPath = ImageStrategy.getInstance().getRealPathFromURI(context.getContext(), photoUri);
            context.getMessageSender().sendImageMessage(realPath, imgWidth, imgHeight, mimeType);
        }
    }

    @Override
    public void onClick(final FeatureContext context, View itemView) {
        PermissionUtil.requestPermision(context.getContext(), new Action<Object>() {
            @Override
            public void done(Object o) {
                if (FileUtil.isSDStorageWritable()) {
                    ContentValues values = new ContentValues();
                    // The row is inserted with no values, so the provider picks the file name and
                    // location.
                    photoUri = context.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    checkFileAndCreateDir(context.getContext(), photoUri);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    // The request code is this item's id (3 from CameraFeatureCreator), which
                    // FeatureFragment uses to send the result back here.
                    context.getFragment().startActivityForResult(intent, CameraFeature.this.getId());
                    IMServiceEngine.getInstance().getStatisticsModule().ctrlClick("Page_CustomerInteraction_IMConversation","Page_CustomerInteraction_IMConversation-takePhoto");
                } else {
                    Toast.makeText(context.getContext(), "请插入sd卡", Toast.LENGTH_SHORT).show();
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }
}
