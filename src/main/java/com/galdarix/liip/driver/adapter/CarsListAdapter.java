/*
 * Fills a grid with vehicles for sale, building each cell in code as an image above a model line
 * and a price line. A cell is created only when no recycled view is passed, and its holder is
 * stored in the tag. Every bind reloads the image through GlideHelper and resets both texts from
 * the VehicleSaleInfo at that position.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.img.GlideHelper;
import com.galdarix.liip.driver.model.VehicleSaleInfo;

import java.util.List;

/**
 * 车辆销售列表（网格）：车辆图片、车型、价格
 */
public class CarsListAdapter extends BaseAdapter {
    private Context context;
    private List<VehicleSaleInfo> vehicleSaleInfos;

    public CarsListAdapter(Context context, List<VehicleSaleInfo> vehicleSaleInfos) {
        this.context = context;
        this.vehicleSaleInfos = vehicleSaleInfos;
    }

    @Override
    public int getCount() {
        return vehicleSaleInfos == null ? 0 : vehicleSaleInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return vehicleSaleInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Sizes are given in dp and scaled by density, so the 100 dp image is 200 px tall at
            // density 2.0.
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = (int) (6 * density);
            item.setPadding(padding, padding, padding, padding);
            holder.image = new ImageView(context);
            // CENTER_CROP fills the fixed-height box and cuts off what overflows, so cells keep
            // the same height whatever the picture's ratio.
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(holder.image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (100 * density)));
            holder.model = new TextView(context);
            holder.model.setTextSize(14);
            holder.model.setTextColor(Color.BLACK);
            // Single line stops a long model name from making one cell taller than its neighbours.
            holder.model.setSingleLine(true);
            item.addView(holder.model);
            holder.price = new TextView(context);
            holder.price.setTextSize(13);
            holder.price.setTextColor(Color.RED);
            item.addView(holder.price);
            convertView = item;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VehicleSaleInfo info = vehicleSaleInfos.get(position);
        GlideHelper.showImg(context, holder.image, info.getImgPath(), R.mipmap.loading);
        holder.model.setText(info.getVehicleModel());
        // A null price shows nothing rather than a bare currency sign; price 1999 shows "￥1999".
        holder.price.setText(info.getPrice() == null ? "" : "￥" + info.getPrice());
        return convertView;
    }

    private class ViewHolder {
        private ImageView image;
        private TextView model;
        private TextView price;
    }
}
