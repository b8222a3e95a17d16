/*
 * Shows image thumbnails in a grid and lets the user tap them to select or deselect, with a limit
 * on how many can be picked. Bitmaps load asynchronously through BitmapCache, and the callback
 * applies one only if the ImageView's tag still matches, because grid cells are recycled. Each tap
 * updates three things: the item's isSelected flag, the selectTotal counter and the map of
 * selected paths. The new total is reported through TextCallback. When a tap would go past the
 * limit, a Message is sent to the supplied Handler instead: what 1 in single mode and what 0 in
 * nine mode.
 */
package com.galdarix.liip.driver.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.Bimp;
import com.galdarix.liip.driver.common.BitmapCache;
import com.galdarix.liip.driver.model.ImageItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能:照片的展示
 */
public class ImageGridAdapter extends BaseAdapter {
    /**
     * Optional listener. While it is null, changes to the selection count are simply not reported.
     * Once set, it gets the new selectTotal after every select and every deselect.
     */
    private TextCallback textcallback = null;
    final String TAG = getClass().getSimpleName();
    public static interface TextCallback {
        public void onListen(int count);
    }

    /**
     * Holds the imagePath of each selected item as both key and value. Entries are added on select
     * and removed on deselect, so duplicate paths collapse into one entry.
     */
    public Map<String, String> map = new HashMap<String, String>();
    /**
     * Counts the selections made through this adapter. In nine mode it is added to the size of
     * Bimp.drr to decide whether the limit has been reached.
     */
    private int selectTotal=0;

    Activity act;
    /**
     * 图片数据
     */
    List<ImageItem> dataList;
    BitmapCache cache;
    private Handler mHandler;
    /**
     * Selection mode read by the click handler. Only 1 and 9 are handled, so with any other value
     * a tap does nothing beyond the analytics call.
     */
    private int count;

    /**
     * 构造器
     */
    public ImageGridAdapter(Activity act, List<ImageItem> dataList, Handler mHandler, int count) {
        this.act = act;
        this.dataList = dataList;
        cache = new BitmapCache();
        this.mHandler = mHandler;
        this.count = count;
    }

    public void setTextCallback(TextCallback listener) {
        textcallback = listener;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid rather than an exception.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Receives loaded bitmaps and shows one only when params[0] equals the tag that getView put on
     * the view, which is the item's imagePath. A recycled cell now bound to another item carries a
     * different tag, so a late bitmap is logged and dropped instead of landing in the wrong cell.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {

        public void imageLoad(ImageView imageView, Bitmap bitmap,
                              Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                if (url != null && url.equals((String) imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    Log.e(TAG, "callback, bmp not match");
                }
            } else {
                Log.e(TAG, "callback, bmp null");
            }
        }
    };

    class Holder {
        private ImageView iv;
        private ImageView selected;
        private TextView text;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // The view holder is created once per inflated cell and reused through the view's tag, so
        // findViewById runs only on first inflation.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(act, R.layout.item_image_grid, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.image);
            holder.selected = (ImageView) convertView
                    .findViewById(R.id.isselected);
            holder.text = (TextView) convertView.findViewById(R.id.item_image_grid_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ImageItem item

                = dataList.get(position);
        // The tag must be set before displayBmp, because the load callback compares it with the
        // path of the image that was requested.
        holder.iv.setTag(item.imagePath);
        cache.displayBmp(holder.iv, item.thumbnailPath, item.imagePath, callback);
        // A final copy of the holder, so the click listener below can update this cell's views.
        final Holder tempHolder = holder;
        // The check mark and frame are redrawn from item.isSelected on every bind, because a
        // recycled cell still shows the previous item's state.
        if (item.isSelected) {
            holder.selected.setImageResource(R.mipmap.icon_data_select);
            holder.text.setBackgroundResource(R.drawable.bgd_relatly_line);
        } else {
            holder.selected.setImageResource(0);
            holder.text.setBackgroundColor(0x00000000);
        }

        holder.iv.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // The path is read from the list at click time and is used as the map key.
                String path = dataList.get(position).imagePath;
                switch (count) {
                    // Single mode works as follows. With nothing selected, a tap selects. Tapping
                    // the selected item deselects it. Tapping any other item sends what 1. For
                    // example, tapping A sets the total to 1, tapping B then only posts the
                    // message, and tapping A again brings the total back to 0.
                    case 1: {
                        if (selectTotal == 0) {
                            item.isSelected = true;
                            tempHolder.selected.setImageResource(R.mipmap.icon_data_select);
                            tempHolder.text.setBackgroundResource(R.drawable.bgd_relatly_line);
                            selectTotal++;
                            if (textcallback != null) {
                                textcallback.onListen(selectTotal);
                            }
                            map.put(path, path);
                        } else if (item.isSelected) {
                            item.isSelected = !item.isSelected;
                            tempHolder.selected.setImageResource(-1);
                            tempHolder.text.setBackgroundColor(0x00000000);
                            selectTotal--;
                            if (textcallback != null) {
                                textcallback.onListen(selectTotal);
                            }
                            map.remove(path);
                        } else {
                            // Message.obtain takes a pooled message addressed to mHandler, and
                            // sendToTarget queues it for that handler's thread.
                            Message message = Message.obtain(mHandler, 1);
                            message.sendToTarget();
                        }
                    }
                        break;
                    case 9: {
                        // 已达上限：已选中的取消选中，未选中的通知上限
                        if (Bimp.drr.size() + selectTotal >= 9) {
                            if (item.isSelected) {
                                item.isSelected = !item.isSelected;
                                tempHolder.selected.setImageResource(-1);
                                tempHolder.text.setBackgroundColor(0x00000000);
                                selectTotal--;
                                if (textcallback != null) {
                                    textcallback.onListen(selectTotal);
                                }
                                map.remove(path);
                            } else {
                                Message message = Message.obtain(mHandler, 0);
                                message.sendToTarget();
                            }
                        } else {
                            // Below the limit, the tap flips the item's flag, and the branches
                            // that follow apply the matching look, count change and map update.
                            item.isSelected = !item.isSelected;
                            if (item.isSelected) {
                                tempHolder.selected.setImageResource(R.mipmap.icon_data_select);
                                tempHolder.text.setBackgroundResource(R.drawable.bgd_relatly_line);
                                selectTotal++;
                                if (textcallback != null) {
                                    textcallback.onListen(selectTotal);
                                }
                                map.put(path, path);
                            } else if (!item.isSelected) {
                                tempHolder.selected.setImageResource(-1);
                                tempHolder.text.setBackgroundColor(0x00000000);
                                selectTotal--;
                                if (textcallback != null) {
                                    textcallback.onListen(selectTotal);
                                }
                                map.remove(path);
                            }
                        }
                    }
                    break;
                }
            }
        });
        return convertView;
    }
}
