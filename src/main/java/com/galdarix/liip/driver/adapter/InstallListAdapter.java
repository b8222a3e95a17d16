/*
 * Shows a list of text entries, each with a checkbox. The checked states are kept in a static list
 * that runs parallel to the entries and is reset to all-unchecked whenever an adapter is
 * constructed. Code outside the adapter can read InstallListAdapter.mChecked to find which entries
 * were ticked.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;

import java.util.ArrayList;
import java.util.List;

public class InstallListAdapter extends BaseAdapter {

    /**
     * This list is static, so every instance shares it and it can be read without an adapter.
     * Creating another adapter clears the states of the previous one.
     */
    public static List<Boolean> mChecked = new ArrayList<Boolean>();
    private Context context;
    private List<String> szxq;

    public InstallListAdapter(Context context, List<String> list) {
        this.context = context;
        this.szxq = list;

        init();
    }

    /**
     * Rebuilds the state list with one false per entry. If the entries list grows without calling
     * this again, mChecked.get in getView goes out of range.
     */
    public void init() {
        mChecked.clear();
        for (int i = 0; i < szxq.size(); i++) {
            mChecked.add(false);
        }
    }

    @Override
    public int getCount() {
        return szxq.size();
    }

    @Override
    public Object getItem(int position) {
        return szxq.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.install_list_item, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(szxq.get(pos));
        // The checkbox is restored from mChecked on each bind, because recycled rows would
        // otherwise show another entry's state.
        viewHolder.checkBox.setChecked(mChecked.get(pos));

        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                CheckBox cb = (CheckBox) v;
                // By the time onClick runs, the CheckBox has already toggled itself, so isChecked
                // is the new state. It is stored at the position captured when this row was bound.
                mChecked.set(pos, cb.isChecked());
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private TextView textView;
        private CheckBox checkBox;
    }
}
