/*
 * Lists the given strings in a dialog. Tapping one stores it in the public field str and dismisses
 * the dialog, so callers read str once the dialog is dismissed.
 */
package com.galdarix.liip.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.ChooseAdapter;

/**
 * 列表选择dialog
 */
public class ChooseDialog extends Dialog implements AdapterView.OnItemClickListener {
    private Context context;
    private ListView listView;
    private ChooseAdapter adapter;
    private String[] strs;
    /**
     * Stays null until an item is tapped, so a dialog closed any other way leaves it null.
     */
    public String str;

    public ChooseDialog(Context context, int themeResId, String[] strs) {
        super(context, themeResId);
        this.context = context;
        this.strs = strs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reason_dialog);
        initView();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.reason_list);
        listView.setOnItemClickListener(this);
        // The adapter is built from the same array that onItemClick indexes.
        adapter = new ChooseAdapter(context, strs);
        listView.setAdapter(adapter);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this,parent, view, position, id);
        // The position indexes strs directly, which holds because the list rows come from that
        // same array in the same order.
        str = strs[position];
        dismiss();
    }
}
