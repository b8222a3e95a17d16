/*
 * Searches for places of one category within a radius of the driver's stored location and lists
 * them. onCreate binds an ArrayAdapter to the names list and starts the search at once.
 * onPoiSearched rebuilds names from the results, then refreshes the adapter and the empty label.
 * The search runs once each time the screen is opened.
 */
package com.galdarix.liip.driver.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近娱乐：以当前位置为中心查询体育休闲类地点
 */
public class NearbyEntertainmentActivity extends MyBaseActivity implements PoiSearch.OnPoiSearchListener {

    /**
     * The ArrayAdapter is built on this list, so the list is cleared and refilled in place and the
     * adapter is then notified.
     */
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.tv_title)).setText("附近娱乐");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        search();
    }

    private void search() {
        double lat, lng;
        try {
            lat = Double.parseDouble(SharedPreferencesUtils.getLat(this));
            lng = Double.parseDouble(SharedPreferencesUtils.getLng(this));
        } catch (Exception e) {
            lat = 0;
            lng = 0;
        }
        // An unparsable or zero coordinate counts as no location: a prompt and the empty label are
        // shown, and no search is sent.
        if (lat == 0 || lng == 0) {
            ToastUtil.show("没有定位到当前经纬坐标，请稍后再试");
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        // Uses an empty keyword with a category code, limited to the stored city. Only the first
        // page, of at most 30 results, is requested.
        PoiSearch.Query query = new PoiSearch.Query("", "080000", SharedPreferencesUtils.getCity(this));
        query.setPageSize(30);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Restricts results to a 5000 metre radius around the stored point.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), 5000));
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Clearing first means a failed search leaves the list empty and shows the empty label.
        names.clear();
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPois() != null) {
            for (PoiItem item : result.getPois()) {
                // Each row shows the title, then the snippet and the distance, e.g. "Park\nSome
                // Road  350米".
                names.add(item.getTitle() + "\n" + item.getSnippet() + "  " + item.getDistance() + "米");
            }
        }
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }
}
