/*
 * Feeds a grid of feature entries, each shown as an icon with a label. bindData replaces the held
 * items and refreshes the grid. getView reuses recycled rows through a holder kept in the view
 * tag, then fills the icon and label from the item at that position. getItemByFeatureId lets the
 * host map a request code back to its item.
 */
package com.milavan.wireless.im.ui.feature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.im.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能列表
 */
public class FeatureAdapter extends BaseAdapter {

    private Context context;

    /**
     * Holds its own entries: bindData copies the given items in, so clearing the caller's list
     * later does not empty the grid.
     */
    private List<FeatureItem> itemList = new ArrayList<>();

    private LayoutInflater layoutInflater;

    public FeatureAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    private void onBindViewHolder(FeatureItemViewHolder holder, int position) {
        FeatureItem item = itemList.get(position);
        holder.icon.setImageBitmap(item.getIcon());
        holder.label.setText(item.getLabel());
    }

    /**
     * The old items are cleared before the new ones are added, so passing null throws after the
     * list is already empty.
     */
    public void bindData(List<FeatureItem> items) {
        itemList.clear();
        itemList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return itemList.get(i);
    }

    /**
     * Linear search that returns the first item with a matching id, or null when none matches,
     * such as a request code from another source.
     */
    public FeatureItem getItemByFeatureId(int featureId) {
        for (FeatureItem item : itemList) {
            if (item.getId() == featureId) {
                return item;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FeatureItemViewHolder holder;
        // A new row is inflated and given its holder only when there is no recycled view to reuse.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.feature_item_layout, viewGroup, false);
            holder = new FeatureItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (FeatureItemViewHolder) view.getTag();
        }
        onBindViewHolder(holder, i);
        return view;
    }

    class FeatureItemViewHolder {

        public View container;

        public ImageView icon;

        public TextView label;

        public FeatureItemViewHolder(View itemView) {
            icon = (ImageView) itemView.findViewById(R.id.feature_item_icon);
            label = (TextView) itemView.findViewById(R.id.feature_item_label);
            container = itemView;
        }
    }
}
