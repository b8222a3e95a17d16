/*
 * Lists CenterInfo entries in a dialog, and on a tap stores the row index in the public postion
 * field and closes itself. Callers map that index back into their own list.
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
import com.galdarix.liip.driver.adapter.CenterAdapter;
import com.galdarix.liip.driver.model.CenterInfo;

import java.util.List;

public class SelCenterDialog extends Dialog implements AdapterView.OnItemClickListener {
    private Context context;
    private ListView listView;
    private CenterAdapter adapter;
    private List<CenterInfo> centerInfos;
    /**
     * Starts at 0, the same value a tap on the first row leaves, and is never reset, so on its own
     * it cannot show whether a row was chosen.
     */
    public int postion;

    public SelCenterDialog(Context context, int themeResId, List<CenterInfo> centerInfos) {
        super(context, themeResId);
        this.context=context;
        this.centerInfos=centerInfos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.center_dialog);

        initView();
    }

    private void initView() {
        listView=(ListView) findViewById(R.id.center_list);
        listView.setOnItemClickListener(this);
        adapter=new CenterAdapter(context,centerInfos);
        listView.setAdapter(adapter);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        VdsAgent.onItemClick(this, parent, view, pos, id);
        // Only the index is kept, not the CenterInfo itself.
        postion=pos;
        this.dismiss();
    }
}
