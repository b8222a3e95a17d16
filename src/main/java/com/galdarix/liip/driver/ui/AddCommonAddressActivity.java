/*
 * Lets the driver pick one address near the current position and save it as a common address.
 * initPoi reads the stored coordinates and puts the current location first, pre-checked. It then
 * starts an AMap POI search within 1000 m, and onPoiSearched appends the results to the same pois
 * list the adapter shows. Tapping a row makes it the only checked entry. Save posts the checked
 * entry to the server, posts EventBus event 1022 on success and closes.
 */
package com.galdarix.liip.driver.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.AddCommonAddressAdapter;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.PoiBean;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加常用地址：当前位置及附近地点中选择一个保存
 */
public class AddCommonAddressActivity extends MyBaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {

    private AddCommonAddressAdapter mAdapter;
    /**
     * Handed to the adapter through setNewData, so entries appended here appear after
     * notifyDataSetChanged; once a position is known, index 0 is always the current location.
     */
    private List<PoiBean> pois = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_recycler);
        ((TextView) findViewById(R.id.tv_title)).setText("添加常用地址");
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText("保存");
        tvRight.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AddCommonAddressAdapter();
        mAdapter.bindToRecyclerView(rvList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: every row's flag is rewritten, and only the tapped position
                // ends up true.
                for (int i = 0; i < pois.size(); i++) {
                    pois.get(i).setCheck(i == position);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        initPoi();
    }

    private void initPoi() {
        double lat, lng;
        // The coordinates are stored as strings; a missing or unparsable value lands in the catch,
        // and the list stays empty.
        try {
            lat = Double.parseDouble(SharedPreferencesUtils.getLat(this));
            lng = Double.parseDouble(SharedPreferencesUtils.getLng(this));
        } catch (Exception e) {
            ToastUtil.show("没有定位到当前经纬坐标，请稍后再试");
            return;
        }
        // A latitude or longitude of exactly 0 is treated as no position fix yet.
        if (lat == 0 || lng == 0) {
            ToastUtil.show("没有定位到当前经纬坐标，请稍后再试");
            return;
        }
        // Distance 0 marks this entry as the current location; save uses that to send the title
        // alone.
        PoiBean current = new PoiBean();
        current.setTitle(SharedPreferencesUtils.getGpsLocation(this));
        current.setSnippet(SharedPreferencesUtils.getGpsLocation(this));
        current.setDistance(0);
        current.setLatitude(lat);
        current.setLongitude(lng);
        current.setCheck(true);
        pois.add(current);
        mAdapter.setNewData(pois);

        // Empty keyword and type, limited to the stored city and by the bound below to a 1000 m
        // circle around lat/lng; only the first page of 20 results is requested.
        PoiSearch.Query query = new PoiSearch.Query("", "", SharedPreferencesUtils.getCity(this));
        query.setPageSize(20);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), 1000));
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // On failure or an empty result, the list keeps just the current location, which can still
        // be saved.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPois() == null) {
            return;
        }
        for (PoiItem item : result.getPois()) {
            PoiBean bean = new PoiBean();
            bean.setTitle(item.getTitle());
            bean.setSnippet(item.getSnippet());
            bean.setDistance(item.getDistance());
            bean.setLatitude(item.getLatLonPoint().getLatitude());
            bean.setLongitude(item.getLatLonPoint().getLongitude());
            pois.add(bean);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                PoiBean checked = null;
                // If more than one entry were checked, the last one would win; the item click
                // handler keeps at most one checked.
                for (PoiBean bean : pois) {
                    if (bean.isCheck()) checked = bean;
                }
                if (checked == null) {
                    ToastUtil.show("请选择地址");
                    return;
                }
                save(checked);
                break;
        }
    }

    private void save(PoiBean bean) {
        // Example: title "A", snippet "B", distance 120 gives "A(B)"; an empty snippet, or the
        // current-location entry with distance 0, gives just "A".
        String address = TextUtils.isEmpty(bean.getSnippet()) || bean.getDistance() == 0
                ? bean.getTitle() : bean.getTitle() + "(" + bean.getSnippet() + ")";
        new RrsHttp("https://app.driver-logistics.example/liip/rest/secondary/order/saveDriverAddress")
                .setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("address", address)
                .addParam("lon", String.valueOf(bean.getLongitude()))
                .addParam("lat", String.valueOf(bean.getLatitude()))
                .body()
                .perform(new LoadingCallback<String>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            ToastUtil.show("保存成功");
                            // Event code 1022 is posted through EventBus before the screen closes,
                            // so subscribers can react to the new address.
                            EventBus.getDefault().post(new Event(1022));
                            finish();
                        } else {
                            // On a server failure its message is shown and the screen stays open
                            // for another try.
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }
}
