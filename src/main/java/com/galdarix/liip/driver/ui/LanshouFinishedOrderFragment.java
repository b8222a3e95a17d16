/*
 * Shows a paged, pull-to-refresh list of completed pickup orders for the signed-in account,
 * filtered by one of three search fields. Starting up, pulling down or pressing the search key all
 * go through onRefresh, which resets currentPage to 1 and calls getReceiveGoodsListByPager.
 * Load-more raises the page only while the loaded count is below the server's total. Each response
 * updates the today and yesterday counters, feeds the adapter and advances mCurrentCounter, while
 * a failed request steps the page back. type_index, set from the search-type popup, is read only
 * when a request is built, so changing the type affects only the next query.
 */
package com.galdarix.liip.driver.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.LanshouFinishedAdapter;
import com.galdarix.liip.driver.adapter.SearchPopAdapter;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.ReceiveGoodsListModel;
import com.galdarix.liip.driver.view.RefreshHeader;
import com.galdarix.liip.driver.widget.AdvanceDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class LanshouFinishedOrderFragment extends Fragment
        implements View.OnClickListener, TextView.OnEditorActionListener, OnRefreshListener, OnLoadMoreListener {
    private View rootView;
    /**
     * Set in onAttach and used for toasts, system services, preferences and the request queue, so
     * it must be set before onCreateView runs.
     */
    private Context mContext;
    private LRecyclerView recycler;
    TextView tvToday, tvYester;
    private Button search_type_btn;
    private EditText search_edit;
    private SearchPopAdapter searchAdapter;
    /**
     * Index into conditions, from 0 to 2, that decides which request field carries the search
     * text; it starts at 0, so the text goes out as peiche until another type is picked.
     */
    private int type_index = 0;
    /**
     * The order of these labels must match the cases in getReceiveGoodsListByPager, because a
     * popup position is stored directly as type_index.
     */
    private String[] conditions = {"配车单", "收货人", "来源单号"};
    private LanshouFinishedAdapter mLanshouFinishedAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * The 1-based page that is sent as currPage; it is raised by onLoadMore, reset by onRefresh
     * and stepped back when a request fails.
     */
    private int currentPage = 1;
    /**
     * Sent as pageSize and also passed to refreshComplete, so the list and the server agree on the
     * page length.
     */
    private static int PAGE_SIZE = 20;
    /**
     * Count of items loaded so far, compared with totalNum to decide whether more pages exist; it
     * is static, so every instance of this fragment shares it.
     */
    private static int mCurrentCounter = 0;
    /**
     * Taken from result.totalNum of the last successful response; it stays 0 before the first
     * response, so a load-more at that point only marks the list as having no more.
     */
    private int totalNum = 0;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Backing list handed to the adapter when it is built in onCreateView.
     */
    private List<ReceiveGoodsListModel> receiveGoodsListModels = new ArrayList<>();

    public LanshouFinishedOrderFragment() {

    }

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        this.mContext = mContext;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lanshou_finished, container, false);

        recycler = rootView.findViewById(R.id.lanshou_finished_recycler);
        search_type_btn = rootView.findViewById(R.id.search_type_btn);
        search_edit = rootView.findViewById(R.id.search_edit);
        tvToday = rootView.findViewById(R.id.tv_today);
        tvYester = rootView.findViewById(R.id.tv_yester);
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);

        recycler.setRefreshHeader(new RefreshHeader(getActivity()));
        recycler.addItemDecoration(new AdvanceDecoration(mContext, LinearLayoutManager.VERTICAL, R.mipmap.fgx));

        mLanshouFinishedAdapter = new LanshouFinishedAdapter(mContext, receiveGoodsListModels);
        // The inner adapter is wrapped so that LRecyclerView can add its refresh header and
        // load-more footer; later notifyDataSetChanged calls go to this wrapper.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mLanshouFinishedAdapter);
        recycler.setAdapter(mLRecyclerViewAdapter);

        recycler.setRefreshProgressStyle(23);
        recycler.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recycler.setLoadingMoreProgressStyle(22);

        recycler.setHeaderViewColor(R.color.rrs_color, R.color.deep_font_color, android.R.color.white);//header font
        // color
        recycler.setFooterViewColor(R.color.rrs_color, R.color.deep_font_color, android.R.color.white);//footer font
        // color
        recycler.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");//views hint

        // Listeners are attached after the adapter is set, so any refresh or load-more callback
        // already has an adapter to fill.
        search_type_btn.setOnClickListener(this);
        search_edit.setOnEditorActionListener(this);
        recycler.setOnRefreshListener(this);

        recycler.setOnLoadMoreListener(this);


        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load starts only when online. Otherwise a toast is shown and the list stays
        // empty until the user pulls to refresh.
        if (Utils.isOnline(mContext)) {
            recycler.forceToRefresh();
        } else {
            Toast toast = Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.search_type_btn:
                showSearchTypePop(v);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new popup on every tap, listing conditions. Picking a row updates the button label
     * and type_index together, then closes the popup.
     */
    private void showSearchTypePop(View v) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.lanshou_search_type_pop, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.condition_pop_list);
        searchAdapter = new SearchPopAdapter(mContext, conditions);
        listView.setAdapter(searchAdapter);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Gives the popup a transparent background, which lets touches outside it dismiss it
        // together with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        if (!(popupWindow instanceof PopupWindow)) {
            popupWindow.showAsDropDown(v);
        } else {
            VdsAgent.showAsDropDown((PopupWindow) popupWindow, v);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                VdsAgent.onItemClick(this, adapterView, view, position, l);
                // The position indexes conditions, so the label shown and the stored filter type
                // stay in step.
                search_type_btn.setText(conditions[position]);
                type_index = position;
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the keyboard's search action starts a query, through a forced refresh that uses the
        // current text and type_index. Returning false for any other action leaves it to default
        // handling.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            recycler.forceToRefresh();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard once the search has started; getView() is non-null here
            // because the edit box belongs to this fragment's view.
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            return true;
        }
        return false;
    }

    @Override
    public void onLoadMore() {
        if (Utils.isOnline(mContext)) {
            // With totalNum 45 and 20 items per page, the loaded count goes 20, then 40, then 45.
            // At 45 the next call sets no-more instead of asking for a fourth page.
            if (mCurrentCounter < totalNum) {
                currentPage++;
                getReceiveGoodsListByPager();
            } else {
                recycler.setNoMore(true);
            }
        } else {
            // Offline, the loading state is still closed, so the footer does not stay stuck in its
            // loading view.
            recycler.refreshComplete(PAGE_SIZE);
            mLRecyclerViewAdapter.notifyDataSetChanged();
            Toast toast = Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
        }

    }

    @Override
    public void onRefresh() {
        if (Utils.isOnline(mContext)) {
            // A refresh always starts again from page 1, whose response then resets
            // mCurrentCounter.
            currentPage = 1;
            getReceiveGoodsListByPager();
        } else {
            recycler.refreshComplete(PAGE_SIZE);
            mLRecyclerViewAdapter.notifyDataSetChanged();
            Toast toast = Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
        }
    }

    private void getReceiveGoodsListByPager() {
        JSONObject object = new JSONObject();
        try {
            // The body carries the stored token and account id, completeFlag 1, and the paging
            // values.
            object.put("token", SharedPreferencesUtils.getToken(mContext));
            object.put("accountId", SharedPreferencesUtils.getUserId(mContext));
            object.put("completeFlag", 1);
            object.put("pageSize", PAGE_SIZE);
            object.put("currPage", currentPage);
            // Exactly one of peiche, shrxm and sourceSn gets the search text and the other two go
            // out empty. An empty search box sends all three empty.
            switch (type_index) {
                case 0:
                    object.put("peiche", search_edit.getText().toString());
                    object.put("shrxm", "");
                    object.put("sourceSn", "");
                    break;
                case 1:
                    object.put("peiche", "");
                    object.put("shrxm", search_edit.getText().toString());
                    object.put("sourceSn", "");
                    break;
                case 2:
                    object.put("peiche", "");
                    object.put("shrxm", "");
                    object.put("sourceSn", search_edit.getText().toString());
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The Volley request is built next; one of its two listeners ends every request and closes
        // the refresh or load-more state.
        LogUtils.d("揽收订单列表查询参数", object.toString());
        RequestQueue requestQueueOrder = VolleyUtil.getInstance(mContext);
        final JsonObjectRequest jsonObjectRequestOrder = new JsonObjectRequest("https://api.logistics.example/liip/rest/" +
                "secondary/order" +
                "/getReceiveGoodsListByPager", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("揽收订单列表查询列表", response.toString());
                try {
                    // A missing key or a bad list jumps to the catch block, which only closes the
                    // loading state. totalNum and the counters may already have been updated by
                    // then.
                    JSONObject jsonObject = response.getJSONObject("result");
                    totalNum = jsonObject.getInt("totalNum");
                    int todayCount = jsonObject.getInt("todayCount");
                    int yesterdayCount = jsonObject.getInt("yesterdayCount");
                    tvToday.setText("今日单量：" + todayCount);
                    tvYester.setText("昨日单量：" + yesterdayCount);
                    Type listType = new TypeToken<List<ReceiveGoodsListModel>>() {
                    }.getType();
                    List<ReceiveGoodsListModel> resultModels = new Gson().fromJson(
                            response.getJSONObject("result").getJSONArray("resultList").toString(), listType);
                    // track how many items have been loaded so far
                    if (currentPage == 1) {
                        // Page 1 sets the counter to that page's size, for example 20, instead of
                        // adding to the earlier total.
                        mCurrentCounter = resultModels.size();
                        mLanshouFinishedAdapter.addItem(resultModels);
                    } else {
                        // Later pages add their size to the running total, for example 20 + 20 =
                        // 40 after page 2.
                        mCurrentCounter += resultModels.size();
                        mLanshouFinishedAdapter.addMoreItem(resultModels);
                    }
                    // This closes whichever state is active, the pull-down refresh or the
                    // load-more footer.
                    recycler.refreshComplete(PAGE_SIZE);
                    mLRecyclerViewAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                    recycler.refreshComplete(PAGE_SIZE);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("揽收订单列表查询列表", error.toString());
                // Steps back so that the next load-more asks for the same page again. Page 1 is
                // never decremented, so the page stays at least 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                recycler.refreshComplete(PAGE_SIZE);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                // A timeout is told apart from other failures by the error's text, so that it can
                // show its own message.
                if (error.toString().contains("TimeoutError")) {
                    Toast toast = Toast.makeText(mContext, "连接超时，请重新尝试", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast((Toast) toast);
                    }
                } else {
                    Toast toast = Toast.makeText(mContext, "连接服务器失败，请重试", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast((Toast) toast);
                    }
                }
            }
        });
        //设置超时时间
        jsonObjectRequestOrder.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy
                .DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // 将请求添加到任务队列中
        requestQueueOrder.add(jsonObjectRequestOrder);
    }

    /**
     * Calls super and then reports the hidden-state change to the VdsAgent SDK, as the next three
     * overrides do for their own events.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
