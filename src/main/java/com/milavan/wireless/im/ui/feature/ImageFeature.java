/*
 * Lets the user pick a gallery image and send it as an image message. On click, after storage
 * permission, it starts a pick on external images with request code 1, or shows a toast if storage
 * is not writable. On a successful result it reads the chosen Uri's bounds through ImageStrategy,
 * resolves a file path with its own helper and hands both to the message sender.
 */
package com.milavan.wireless.im.ui.feature;

import android.app.Activity;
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

/**
 * 图片
 */

public class ImageFeature extends FeatureItem implements OnActivityResultListener {

    /**
     * Id 1 is fixed here and the order is left at 0.
     */
    public ImageFeature(Bitmap icon) {
        super(1, icon, "图 片");
    }

    /**
     * Reads the DATA column for the Uri. It falls back to the Uri's own path when the query gives
     * no cursor, an empty cursor, or no such column. For example, if the provider lacks DATA,
     * getColumnIndex returns -1 and getPath() is used.
     */
    private String getRealPathFromURI(Context context, Uri contentUri) {

        String[] columns = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, columns, null, null, null);
        String result;

        if (cursor != null) {
            int column_index = cursor.getColumnIndex(columns[0]);
            if (cursor.moveToFirst() && column_index >= 0) {
                result = cursor.getString(column_index);
            } else {
                result = contentUri.getPath();
            }
            cursor.close();
        } else {
            result = contentUri.getPath();
        }

        return result;
    }

    @Override
    public void onActivityResult(int resultCode, FeatureContext context, Intent data) {
        // Both checks are needed: a cancelled pick gives a result other than OK and may come with
        // no data.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                Uri selectedImageUri = data.getData();
                BitmapFactory.Options options = ImageStrategy.getInstance().readBounds(context.getContext(), selectedImageUri);
                int imgWidth = options.outWidth;
                int imgHeight = options.outHeight;
                String mimeType = options.outMimeType;
                String realPath = getRealPathFromURI(context.getContext(), selectedImageUri);
                context.getMessageSender().sendImageMessage(realPath, imgWidth, imgHeight, mimeType);
            }
        }
    }

    @Override
    public void onClick(final FeatureContext context, final View itemView) {
        PermissionUtil.requestSDCardPermission(context.getContext(), new Action<Object>() {
            @Override
            public void done(Object o) {
                // Without writable storage the picker is not opened; the user only sees the toast.
                if (FileUtil.isSDStorageWritable()) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    context.getFragment().startActivityForResult(intent, ImageFeature.this.getId());
                    IMServiceEngine.getInstance().getStatisticsModule().ctrlClick("Page_CustomerInteraction_IMConversation","Page_CustomerInteraction_IMConversation-photos");
                } else {
                    Toast.makeText(context.getContext(), "请插入sd卡", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
