/*
 * Binds each MaterialHandoverModel to a display-only handover row: material number, getNo69 code,
 * description, expected count (getYcjnum), actual count (getSnum) and a status icon. No listeners
 * are attached and the models are never changed. Each inflated row keeps its ViewHolder in its
 * tag, so recycled rows skip the view lookups.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.MaterialHandoverModel;

import java.util.List;

public class HandOverListAdapter extends BaseAdapter{
    private List<MaterialHandoverModel> materialHandoverModels;
    private Context context;
    public HandOverListAdapter(Context context, List<MaterialHandoverModel> materialHandoverModels) {
        this.context = context;
        this.materialHandoverModels = materialHandoverModels;
    }

    @Override
    public int getCount() {
        return materialHandoverModels.size();
    }

    @Override
    public Object getItem(int position) {
        return materialHandoverModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.handover_list_item, null);
            holder.matno = (TextView) convertView.findViewById(R.id.matno_tv);
            holder.code = (TextView) convertView.findViewById(R.id.sn_code_tv);
            holder.desc = (TextView) convertView.findViewById(R.id.desc_tv);
            holder.shi_count = (TextView) convertView.findViewById(R.id.shi_count_tv);
            holder.ying_count = (TextView) convertView.findViewById(R.id.ying_count_tv);
            holder.img = (ImageView) convertView.findViewById(R.id.state_img);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.matno.setText(materialHandoverModels.get(position).getMatNo());
        holder.code.setText(materialHandoverModels.get(position).getNo69());
        holder.desc.setText(materialHandoverModels.get(position).getMatDesc());
        holder.ying_count.setText(materialHandoverModels.get(position).getYcjnum());
        holder.shi_count.setText(materialHandoverModels.get(position).getSnum());
        // The counts are compared as strings, not numbers: "5" and "5" keep the dark colour, while
        // "5" and "4", or even "5" and "05", turn the actual count red. A null getYcjnum throws
        // here.
        if (!materialHandoverModels.get(position).getYcjnum().equals(materialHandoverModels.get(position).getSnum())){
            // Both branches set a colour explicitly, so a recycled row that was red resets to the
            // dark colour when its counts match.
            holder.shi_count.setTextColor(Color.parseColor("#c7003a"));
        }else {
            holder.shi_count.setTextColor(Color.parseColor("#343434"));
        }
        // The completion flag picks the icon: "1" jjwc, "2" jjzc, "3" jjyc. Putting the constant
        // first keeps a null flag from throwing, but any other value, including null, sets no
        // image, so a recycled row keeps the icon it last showed.
        if("1".equals(materialHandoverModels.get(position).getCompleteFlag())){
            holder.img.setImageResource(R.mipmap.jjwc);
        }else if("2".equals(materialHandoverModels.get(position).getCompleteFlag())){
            holder.img.setImageResource(R.mipmap.jjzc);
        }else if ("3".equals(materialHandoverModels.get(position).getCompleteFlag())){
            holder.img.setImageResource(R.mipmap.jjyc);
        }
        return convertView;

    }
    /**
     * Holds the six views of one row, so getView looks them up only once per inflated row.
     */
    private class ViewHolder {
        private TextView matno;
        private TextView code;
        private TextView desc;
        private TextView shi_count;
        private TextView ying_count;
        private ImageView img;
    }
}
