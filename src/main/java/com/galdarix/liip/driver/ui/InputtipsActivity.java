/*
 * Offers address suggestions while the user types. Each change to a non-blank keyword sends an
 * AMap input-tips query for the stored city. onGetInputtips replaces the list with only the tips
 * that carry coordinates. tips and names stay index-aligned, so the tapped position picks the Tip
 * returned under "data" with RESULT_TIP.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址输入提示：输入关键字查询高德输入提示，选中后以 "data"（Tip）返回，resultCode 103
 */
public class InputtipsActivity extends MyBaseActivity implements TextWatcher, Inputtips.InputtipsListener {

    public static final int RESULT_TIP = 103;

    /**
     * Parallel to names: tips[i] is the Tip shown as names[i], so both are cleared and filled
     * together.
     */
    private List<Tip> tips = new ArrayList<>();
    /**
     * Backing list of the ArrayAdapter; it is changed in place and then the adapter is notified.
     */
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputtips);
        EditText etSearch = (EditText) findViewById(R.id.et_search);
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        etSearch.addTextChangedListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("data", tips.get(position));
                setResult(RESULT_TIP, intent);
                finish();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String keyword = s.toString().trim();
        // Blank or whitespace-only input clears the list without sending a query.
        if (TextUtils.isEmpty(keyword)) {
            tips.clear();
            names.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        InputtipsQuery query = new InputtipsQuery(keyword, SharedPreferencesUtils.getCity(this));
        Inputtips inputtips = new Inputtips(this, query);
        inputtips.setInputtipsListener(this);
        inputtips.requestInputtipsAsyn();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // On an error code or a null list, the previous suggestions stay on screen.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || list == null) {
            return;
        }
        tips.clear();
        names.clear();
        for (Tip tip : list) {
            // 只保留有坐标的提示
            if (tip.getPoint() == null) continue;
            tips.add(tip);
            // Example: name "X" with district "Y" shows as "X  Y"; a null district leaves "X"
            // followed by two spaces.
            names.add(tip.getName() + "  " + (tip.getDistrict() == null ? "" : tip.getDistrict()));
        }
        adapter.notifyDataSetChanged();
    }
}
