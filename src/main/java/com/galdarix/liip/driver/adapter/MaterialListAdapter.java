/*
 * Fills a BaseAdapter with material records, one row each showing name, description, material
 * number, quantity with unit, and price. getView reuses the recycled row view when one is given.
 * It keeps the row's child views in a ViewHolder stored as the view's tag, so the lookups happen
 * only when a row is first inflated. The list passed to the constructor is used as it is.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.Meaterial;

import java.util.List;

public class MaterialListAdapter extends BaseAdapter {
    private Context context;
    private List<Meaterial> meaterials;

    public MaterialListAdapter(Context context, List<Meaterial> data) {
        this.context = context;
        meaterials = data;
    }

    @Override
    public int getCount() {
        return meaterials.size();
    }

    @Override
    public Object getItem(int position) {
        return meaterials.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an id is not tied to a record and shifts when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available. In that case a new row is
        // inflated and its holder attached as the tag; otherwise the holder is taken back from the
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.material_list_item, null);
            viewHolder.matnrName = (TextView) convertView.findViewById(R.id.matnrName);
            viewHolder.mdesc = (TextView) convertView.findViewById(R.id.mdesc);
            viewHolder.matnr = (TextView) convertView.findViewById(R.id.matnr);
            viewHolder.count = (TextView) convertView.findViewById(R.id.count);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every text is set on each call, overwriting whatever the recycled row showed for an
        // earlier position.
        viewHolder.matnrName.setText(meaterials.get(position).getMatnrName());
        viewHolder.mdesc.setText(meaterials.get(position).getMdesc());
        viewHolder.matnr.setText(meaterials.get(position).getMatnr());
        viewHolder.count.setText(meaterials.get(position).getKwmeng() + meaterials.get(position).getMeins());//数量加上单位
        viewHolder.price.setText(meaterials.get(position).getKwert());
        return convertView;
    }

    private class ViewHolder {
        private TextView matnrName;
        private TextView mdesc;
        private TextView matnr;
        private TextView count;
        private TextView price;
    }
}
