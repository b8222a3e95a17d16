/*
 * Lists CAMaterial rows built in code, each with a black description line and a grey detail line.
 * Row creation and binding are static package methods that take a ViewHolder, so
 * CAMultiListAdapter reuses them inside its own rows. getView only pairs them with view recycling
 * through the tag.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.liip.driver.model.CAMaterial;

import java.util.List;

/**
 * CA无纸化单个签收的物料列表：物料描述、订单号、数量、服务
 */
public class CASingleListAdapter extends BaseAdapter {
    protected Context context;
    protected List<CAMaterial> materials;

    public CASingleListAdapter(Context context, List<CAMaterial> materials) {
        this.context = context;
        this.materials = materials;
    }

    @Override
    public int getCount() {
        return materials == null ? 0 : materials.size();
    }

    @Override
    public Object getItem(int position) {
        return materials.get(position);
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
            convertView = createItemView(context, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindMaterial(holder, materials.get(position));
        return convertView;
    }

    /**
     * 一行物料：上面物料描述，下面订单号、数量和服务
     */
    static LinearLayout createItemView(Context context, ViewHolder holder) {
        // Only builds the views and fills the holder; callers set the tag themselves, as getView
        // does.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setPadding(padding, padding, padding, padding);
        holder.matkx = new TextView(context);
        holder.matkx.setTextSize(15);
        holder.matkx.setTextColor(Color.BLACK);
        holder.detail = new TextView(context);
        holder.detail.setTextSize(13);
        holder.detail.setTextColor(Color.GRAY);
        item.addView(holder.matkx);
        item.addView(holder.detail);
        return item;
    }

    static void bindMaterial(ViewHolder holder, CAMaterial material) {
        holder.matkx.setText(material.getMatkx());
        StringBuilder detail = new StringBuilder();
        // A null order number or quantity prints as empty text after its label, and the service
        // line is added only when non-empty. For example, order "4500", quantity 2 and no service
        // give "订单号：4500    数量：2" on one line.
        detail.append("订单号：").append(material.getBstkd() == null ? "" : material.getBstkd());
        detail.append("    数量：").append(material.getKwmeng() == null ? "" : material.getKwmeng());
        if (!TextUtils.isEmpty(material.getService())) {
            detail.append("\n服务：").append(material.getService());
        }
        holder.detail.setText(detail);
    }

    /**
     * Holds the two text views that createItemView creates; package-private so CAMultiListAdapter
     * can nest one in its own holder.
     */
    static class ViewHolder {
        TextView matkx;
        TextView detail;
    }
}
