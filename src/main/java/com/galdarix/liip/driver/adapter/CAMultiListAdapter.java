/*
 * Lists CAMaterial rows with a checkbox in front, reusing CASingleListAdapter's static row builder
 * and binder for the material part. Selection is kept per position in a static map. The
 * constructor refills that map with false for every row, and callers read it through
 * getIsSelected. Tapping anywhere on a row flips the stored value and the checkbox together.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.galdarix.liip.driver.model.CAMaterial;

import java.util.HashMap;
import java.util.List;

/**
 * CA无纸化批量签收的物料列表：每行可勾选，勾选状态按位置记录在 getIsSelected() 中
 */
public class CAMultiListAdapter extends BaseAdapter {
    /**
     * Static, so every instance shares it: building a new adapter replaces the map and drops any
     * selection made through an earlier one.
     */
    private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    private Context context;
    private List<CAMaterial> materials;

    public CAMultiListAdapter(Context context, List<CAMaterial> materials) {
        this.context = context;
        this.materials = materials;
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < getCount(); i++) {
            isSelected.put(i, false);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.HORIZONTAL);
            item.setGravity(android.view.Gravity.CENTER_VERTICAL);
            holder.checkBox = new CheckBox(context);
            // The checkbox takes no clicks or focus, so the row's click listener receives the tap
            // and remains the one place that updates the map.
            holder.checkBox.setClickable(false);
            holder.checkBox.setFocusable(false);
            item.addView(holder.checkBox);
            holder.material = new CASingleListAdapter.ViewHolder();
            item.addView(CASingleListAdapter.createItemView(context, holder.material),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            convertView = item;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CASingleListAdapter.bindMaterial(holder.material, materials.get(position));
        final CheckBox checkBox = holder.checkBox;
        // Boolean.TRUE.equals treats a missing key as unchecked, for example a position added to
        // the list after construction.
        checkBox.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every bind with the current position, so a recycled
                // row toggles the entry of the item it now shows.
                boolean checked = !Boolean.TRUE.equals(isSelected.get(position));
                isSelected.put(position, checked);
                checkBox.setChecked(checked);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private CheckBox checkBox;
        private CASingleListAdapter.ViewHolder material;
    }
}
