/*
 * Shows a fixed array of condition strings, one text row per entry, for a search drop-down list.
 * The row id and the item are the array index and the string at that index.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.liip.driver.R;

/**
 * 搜索下拉界面listview适配器
 */
public class SearchPopAdapter extends BaseAdapter {
    private Context context;
    private String[] conditions; //查询条件字符串数组

    public SearchPopAdapter(Context context, String[] conditions) {
        this.context = context;
        this.conditions = conditions;
    }

    @Override
    public int getCount() {
        return conditions.length;
    }

    @Override
    public Object getItem(int position) {
        return conditions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and any recycled convertView is ignored, so each
        // row always shows exactly conditions[position].
        convertView = LayoutInflater.from(context).inflate(R.layout.search_pop_list_item, null);
        TextView textView = (TextView) convertView.findViewById(R.id.condition_text);
        textView.setText(conditions[position]);
        return convertView;
    }
}
