/*
 * Shows a list of Reason entries in a dialog and records the one the user taps. The list goes to a
 * ReasonAdapter when the dialog is created, and setData can swap it later. A tap stores the chosen
 * entry in the public reason field and closes the dialog, so callers read that field after
 * dismissal.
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
import com.galdarix.liip.driver.adapter.ReasonAdapter;
import com.galdarix.liip.driver.model.Reason;

import java.util.List;

public class ReasonDialog extends Dialog implements AdapterView.OnItemClickListener {
    private Context context;
    private ListView listView;
    private ReasonAdapter adapter;
    private List<Reason> reasons;
    /**
     * Stays null until a row is tapped and is never reset, so a reopened dialog dismissed without
     * a tap still holds the earlier choice.
     */
    public Reason reason;

    public ReasonDialog(Context context, int themeResId, List<Reason> reasons) {
        super(context, themeResId);
        this.context=context;
        this.reasons=reasons;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reason_dialog);
        initView();
    }

    private void initView() {
        listView=(ListView) findViewById(R.id.reason_list);
        listView.setOnItemClickListener(this);
        adapter=new ReasonAdapter(context,reasons);
        listView.setAdapter(adapter);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        reason=reasons.get(position);
        this.dismiss();
    }
    public void setData(List<Reason> list){
        // Empties the old list in place unless it is the same object, so anyone still holding that
        // list sees it cleared.
        if (reasons!=null && reasons!=list){
            reasons.clear();
        }
        this.reasons=list;
        adapter=new ReasonAdapter(context,list);
        if (listView!=null){
            listView.setAdapter(adapter);
        }

    }
}
