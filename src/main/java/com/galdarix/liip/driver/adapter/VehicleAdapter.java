/*
 * Shows the vehicles of the current account in a list, each row giving the driver name, plate
 * number and driver phone. Row views are recycled through a ViewHolder kept in each view's tag, so
 * the child lookups happen only once per row view.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.AccountVehicleModel;

import java.util.List;

/**
 * 当前账号车辆适配器
 */
public class VehicleAdapter extends BaseAdapter {

    private Context context;

    /**
     * Held by reference; the caller must call notifyDataSetChanged after changing this list so the
     * list view matches it.
     */
    private List<AccountVehicleModel> vehicleModels;

    public VehicleAdapter(Context context, List<AccountVehicleModel> vehicleModels) {
        this.context = context;
        this.vehicleModels = vehicleModels;
    }

    @Override
    public int getCount() {
        return vehicleModels.size();
    }

    @Override
    public Object getItem(int position) {
        return vehicleModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // A fresh row view is inflated and its three text views are cached in a holder stored as
        // the tag; a recycled view gives back that holder instead.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.parking_list_item,null);
            holder.item_mingzi= (TextView) convertView.findViewById(R.id.parking_item_name);
            holder.item_chepaihao= (TextView) convertView.findViewById(R.id.parking_item_chepai);
            holder.item_dianhua= (TextView) convertView.findViewById(R.id.parking_item_tel);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // All three texts are set on every call so a recycled row never shows another vehicle's
        // data.
        holder.item_mingzi.setText(vehicleModels.get(position).getDriverName());
        holder.item_chepaihao.setText(vehicleModels.get(position).getCarno());
        holder.item_dianhua.setText(vehicleModels.get(position).getDriverLink());
        return convertView;
    }

    private class ViewHolder {

        private TextView item_mingzi;
        private TextView item_chepaihao;
        private TextView item_dianhua;
    }

}
