/*
 * Feeds a grid with thumbnails of local image files followed by one trailing add-picture cell. The
 * path list is kept by reference, and refresh swaps it for a new list and redraws the grid.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galdarix.liip.driver.R;

import java.io.File;
import java.util.ArrayList;

public class UploadImageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> mImages;

    public UploadImageAdapter(Context context, ArrayList<String> images) {

        this.context = context;
        mImages = images;
    }


    @Override
    public int getCount() {
        // One slot more than the paths for the add cell: with 2 paths the count is 3, positions 0
        // and 1 show images and position 2 shows the add icon.
        return mImages.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // A new row view is inflated on every call; convertView is not reused.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_published_grida, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.item_grida_image);

        // The add cell hides once exactly 6 paths are held: position 6 equals the list size, so
        // the cell is still counted but set to GONE.
        if(position == mImages.size()) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_addpic_unfocused));
            // 已选满 6 张时隐藏添加按钮
            if (position == 6) {
                imageView.setVisibility(View.GONE);
            }
        } else {
            String path = mImages.get(position);
            // Glide loads the file at this path into the image view off the calling thread.
            Glide.with(context).load(new File(path)).into(imageView);
        }

        return inflate;
    }

    private class ViewHolder {
        private ImageView image;
    }

    /**
     * Replaces the held reference and redraws the grid, so later edits to the old list no longer
     * show.
     */
    public void refresh(ArrayList<String> list) {
        mImages = list;
        notifyDataSetChanged();
    }
}
