/*
 * Shows one row per ImageBucket with its name, image count and a thumbnail of its first image,
 * loaded through a BitmapCache. Each row's ImageView is tagged with the source path it should
 * show. The callback compares that tag with the path returned alongside the bitmap and drops
 * bitmaps meant for another row, as happens when rows are recycled while loading.
 */
package com.galdarix.liip.driver.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.BitmapCache;
import com.galdarix.liip.driver.model.ImageBucket;

import java.util.List;

public class ImageBucketAdapter extends BaseAdapter {

    final String TAG = getClass().getSimpleName();
    Activity act;
    List<ImageBucket> dataList;
    BitmapCache cache;

    public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
        this.act = act;
        dataList = list;
        cache = new BitmapCache();
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return (dataList != null ? dataList.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers must read buckets from their own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(act, R.layout.item_image_bucket, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.image);
            holder.selected = (ImageView) convertView.findViewById(R.id.isselected);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        ImageBucket item = dataList.get(position);
        holder.count.setText("" + item.count);
        holder.name.setText(item.bucketName);
        // The selection marker is hidden on every row.
        holder.selected.setVisibility(View.GONE);
        if (item.imageList != null && item.imageList.size() > 0) {
            String thumbPath = item.imageList.get(0).thumbnailPath;
            String sourcePath = item.imageList.get(0).imagePath;
            // Tagging before the request lets the callback tell whether this ImageView still
            // belongs to the same bucket.
            holder.iv.setTag(sourcePath);
            cache.displayBmp(holder.iv, thumbPath, sourcePath, callback);
        } else {
            // An empty bucket clears the image, so a recycled row does not keep another bucket's
            // thumbnail.
            holder.iv.setImageBitmap(null);
            Log.e(TAG, "no images in bucket " + item.bucketName);
        }

        return convertView;
    }

    class Holder {
        private ImageView iv;
        private ImageView selected;
        private TextView name;
        private TextView count;
    }

    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap,
                              Object... params) {
            // The callback treats params[0] as the source path of the loaded image.
            if (imageView != null && bitmap != null ) {
                String url = (String) params[0];
                // A mismatch means the view was rebound to another bucket while loading, so the
                // bitmap is dropped and logged.
                if(url!=null && url.equals((String) imageView.getTag())){

                    imageView.setImageBitmap(bitmap);
                }else{
                    Log.e(TAG, "callback, bmp not match");
                }

            } else {
                Log.e(TAG, "callback, bmp null");
            }
        }
    };
}
