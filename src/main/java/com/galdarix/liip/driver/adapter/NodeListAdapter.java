/*
 * Adapts a list of order status nodes to rows showing each node's description and date. It uses
 * the usual BaseAdapter reuse of convertView, with the row's holder kept as its tag.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.OrderStatusNode;

import java.util.List;

public class NodeListAdapter extends BaseAdapter {
    private Context context;
    private List<OrderStatusNode> nodes;

    public NodeListAdapter(Context context, List<OrderStatusNode> data) {
        this.context = context;
        nodes = data;
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, not values taken from the nodes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The layout is inflated and the two text views cached only when no recycled view is
        // handed in; a recycled view already carries its holder as its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.node_list_item, null);
            viewHolder.desc_tv = (TextView) convertView.findViewById(R.id.desc_tv);
            viewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, overwriting whatever the recycled row showed before.
        viewHolder.desc_tv.setText(nodes.get(position).getDesc());
        viewHolder.time_tv.setText(nodes.get(position).getDate());
        return convertView;
    }

    private class ViewHolder {
        private TextView desc_tv;
        private TextView time_tv;
    }
}
