/*
 * Shows each CAService as a checkbox labelled with its name, and writes the checked state back
 * into the service when the user changes it. With editable false every box is disabled, so the
 * list only displays the stored states.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galdarix.liip.driver.model.CAService;

import java.util.List;

/**
 * CA无纸化签收的服务项列表：勾选表示服务已完成；不可编辑时只显示勾选状态
 */
public class CAServiceListAdapter extends BaseAdapter {
    private Context context;
    private List<CAService> services;
    private boolean editable;

    public CAServiceListAdapter(Context context, List<CAService> services, boolean editable) {
        this.context = context;
        this.services = services;
        this.editable = editable;
    }

    @Override
    public int getCount() {
        return services == null ? 0 : services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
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
            // Padding of 10 dp in pixels, for example 30 px at density 3.0.
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            checkBox.setPadding(padding, padding, padding, padding);
            checkBox.setTextSize(15);
            convertView = checkBox;
        } else {
            checkBox = (CheckBox) convertView;
        }
        final CAService service = services.get(position);
        // The old listener is removed first; otherwise setChecked on a recycled box would fire it
        // and write this row's state into the service the box showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setText(service.getServiceName());
        checkBox.setChecked(service.isChecked());
        // Disabled boxes ignore taps, so with editable false the listener never runs from user
        // input.
        checkBox.setEnabled(editable);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                service.setChecked(isChecked);
            }
        });
        return convertView;
    }
}
