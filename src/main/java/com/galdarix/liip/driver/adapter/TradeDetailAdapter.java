/*
 * Lists JBList entries in a ListView, one row per entry showing its trade type text and amount
 * through the trade_detail_list_item layout.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.JBList;

import java.util.List;

public class TradeDetailAdapter extends BaseAdapter {

    private Context context;
    private List<JBList> jbList;

    public TradeDetailAdapter(Context context, List<JBList> jbList) {
        this.context = context;
        this.jbList = jbList;
    }

    @Override
    public int getCount() {
        // The count follows the list passed in; later changes to that list show only after
        // notifyDataSetChanged.
        return jbList.size();
    }

    @Override
    public Object getItem(int position) {
        return jbList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call and ignores convertView, so no holder is kept.
        // Inflating with a null parent means the root's layout_* attributes from the XML are not
        // applied.
        convertView = LayoutInflater.from(context).inflate(R.layout.trade_detail_list_item, null);
        TextView tradeLxText = (TextView) convertView.findViewById(R.id.tradeLx);
        TextView amountText = (TextView) convertView.findViewById(R.id.amount);
        tradeLxText.setText(jbList.get(position).getTradeLx());
        amountText.setText(jbList.get(position).getAmount());
        return convertView;
    }
}
