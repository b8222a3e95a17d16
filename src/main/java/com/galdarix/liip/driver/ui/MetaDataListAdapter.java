/*
 * Shows each MetaData item as a checkbox labelled with its name and writes every tap straight back
 * into that item's checked state. The caller therefore reads selections from its own list, not
 * from the views. Recycled checkboxes are rebound each time a row is shown.
 */
package com.galdarix.liip.driver.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galdarix.liip.driver.model.MetaData;

import java.util.List;

/**
 * B2B其他服务项列表：每一项一个复选框，勾选状态写回MetaData.checked
 */
public class MetaDataListAdapter extends BaseAdapter {
    private Context context;
    private List<MetaData> metaDataList;

    public MetaDataListAdapter(Context context, List<MetaData> metaDataList) {
        this.context = context;
        this.metaDataList = metaDataList;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list.
        return metaDataList == null ? 0 : metaDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return metaDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox checkBox;
        if (convertView == null) {
            checkBox = new CheckBox(context);
            // Converts 10 dp to pixels, e.g. 20 px on a screen with density 2.0.
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            checkBox.setPadding(padding, padding, padding, padding);
            checkBox.setTextSize(15);
            convertView = checkBox;
        } else {
            checkBox = (CheckBox) convertView;
        }
        final MetaData metaData = metaDataList.get(position);
        // The listener is cleared before setChecked because a recycled checkbox still holds the
        // listener of its previous row. Without this, setting the new state would copy this row's
        // state into the earlier row's MetaData.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setText(metaData.getMetaName());
        checkBox.setChecked(metaData.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                metaData.setChecked(isChecked);
            }
        });
        return convertView;
    }
}
