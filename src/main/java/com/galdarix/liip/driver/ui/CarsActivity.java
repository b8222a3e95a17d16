/*
 * Lists vehicle sale models in a pull-to-refresh grid, paged 20 at a time, and opens
 * CarDetailActivity for a tapped item. onCreate shows the first page cached under "cars" before
 * asking the server. Pulling down reloads page 1, pulling up asks for the next page, and
 * getCarsList posts the current page and the token. The shared currentPage counter decides both
 * what is requested and how the reply is merged: page 1 replaces the list and the cache, later
 * pages append, and a failed or offline request rolls the counter back.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.CarsListAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.ACache;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.VehicleSaleInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarsActivity extends MyBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<GridView> {

    private ImageButton back_btn;
    private PullToRefreshGridView mPullToRefreshGridView;
    private GridView gridView;
    /**
     * This list is shared with CarsListAdapter. It is changed in place and the adapter is notified
     * afterwards, so it must never be swapped for a new list.
     */
    private List<VehicleSaleInfo> vehicleSaleInfos = new ArrayList<>();

    private static final int PAGESIZE = 20;
    /**
     * The 1-based page that getCarsList requests; the refresh callbacks set it before each call.
     */
    private int currentPage = 1;
    private CarsListAdapter adapter;
    private ACache mCache;
    /**
     * Where the grid scrolls after an append: the list size before the newest page was added,
     * which makes the first new item visible.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cars);
        initView();
        // The cache is read after initView has created the adapter, because cached rows go into
        // the list that adapter already wraps.
        mCache = ACache.get(this);
        try {
            // Only page-1 responses are ever cached, so this restores at most the first page.
            JSONObject object = mCache.getAsJSONObject("cars");
            if(object != null) {
                Type type = new TypeToken<List<VehicleSaleInfo>>() {
                }.getType();
                Gson gson = new Gson();
                List<VehicleSaleInfo> cached = gson.fromJson(object.getJSONArray("result").toString(), type);
                vehicleSaleInfos.addAll(cached);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fetches page 1 whether or not a cached copy was shown.
        getCarsList();
    }

    private void initView(){
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.cars_list);
        gridView = mPullToRefreshGridView.getRefreshableView();
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh respectively.
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshGridView.setOnRefreshListener(this);
        gridView.setOnItemClickListener(this);
        back_btn.setOnClickListener(this);

        adapter = new CarsListAdapter(this,vehicleSaleInfos);
        gridView.setAdapter(adapter);
        //实现第一次进入该页面时的加载动画
        mPullToRefreshGridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshGridView.setRefreshing(true);
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.back_btn){
            finish();
        }
    }

    private void getCarsList() {
        JSONObject object = new JSONObject();
        try {
            // The page number and page size are sent as strings.
            object.put("currentPage",currentPage + "");
            object.put("pageSize",PAGESIZE + "");
            object.put("token", SharedPreferencesUtils.getToken(CarsActivity.this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestQueue mQueue = VolleyUtil.getInstance(CarsActivity.this);
        JsonObjectRequest request = new JsonObjectRequest("https://api.driver-app.example/liip/rest/vehicleSale/vehicleInfoShow/showList", object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.i("销售车型列表", response.toString() + "");
                        // Ends the refresh animation before parsing, so it stops even when parsing
                        // fails.
                        mPullToRefreshGridView.onRefreshComplete();
                        List<VehicleSaleInfo> list = new ArrayList<>();
                        try {
                            boolean success = response.getBoolean("success");
                            if (success) {
                                //首次刷新需要把集合中原有数据清空
                                if(currentPage == 1) {
                                    // Page 1 also resets the scroll target and caches the raw
                                    // response for the next onCreate.
                                    vehicleSaleInfos.clear();
                                    index = 0;
                                    mCache.put("cars",response);
                                }
                                Type type = new TypeToken<List<VehicleSaleInfo>>() {
                                }.getType();
                                Gson gson = new Gson();
                                list = gson.fromJson(response.getJSONArray("result").toString(), type);

                                // An empty page after the first means everything is loaded, so the
                                // method returns before touching the list or the index.
                                if(list.size() == 0 && currentPage >1){
                                    Toast.makeText(getApplicationContext(),"亲，已经全部加载了", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                for (int i = 0; i < list.size(); i++) {
                                    vehicleSaleInfos.add(list.get(i));
                                }
                                adapter.notifyDataSetChanged();
                                // If the list held 20 items and page 2 added 15, the grid selects
                                // item 20 and index becomes 35.
                                gridView.setSelection(index);
                                index = vehicleSaleInfos.size();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("销售车型列表", error.toString());
                mPullToRefreshGridView.onRefreshComplete();
                if (currentPage > 1) {
                    // Undoes the increment from onPullUpToRefresh so a retry asks for the same
                    // page; page 1 is never decremented.
                    currentPage--;
                }
                if(error.toString().contains("TimeoutError")){
                    Toast.makeText(getApplicationContext(), "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(), "连接服务器失败，请重试",  Toast.LENGTH_SHORT).show();
                }
            }
        });

        if (Utils.isOnline(CarsActivity.this)) {
            mQueue.add(request);
        } else {
            Toast.makeText(CarsActivity.this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
            // onRefreshComplete is posted rather than called directly, so it runs after the
            // refresh callback that started this request has returned.
            mPullToRefreshGridView.post(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshGridView.onRefreshComplete();
                }
            });
            if (currentPage > 1) {
                currentPage--;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(CarsActivity.this,CarDetailActivity.class);
        // Passes the tapped item's model id as the "id" extra that CarDetailActivity reads.
        intent.putExtra("id",vehicleSaleInfos.get(position).getVehicleSaleModelId());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Pull-down always restarts at page 1, and that makes the response clear the list.
        currentPage = 1;
        getCarsList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Pull-up moves to the next page before requesting it, and failures move it back.
        currentPage++;
        getCarsList();
    }
}
