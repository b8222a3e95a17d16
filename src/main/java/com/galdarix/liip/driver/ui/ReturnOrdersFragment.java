/*
 * Shows a paged, searchable list of return orders fetched from a remote endpoint. Pull-to-refresh
 * and load-more drive the requests. Refresh resets the shared page counter to 1 and load-more
 * raises it. getReturnOrdersList sends that page, the page size and the search text under one of
 * three parameters picked by filterFlag. initList then replaces or appends the adapter data
 * depending on the same counter. The condition popup sets filterFlag, and the search button or an
 * event starts a refresh. An item's return button opens the detail screen, first asking for a
 * batch flag when the item has no usable one.
 */
package com.galdarix.liip.driver.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.ReturnOrdersListAdapter;
import com.galdarix.liip.driver.adapter.SearchPopAdapter;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.http.NormalCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.ReturnOrdersBean;
import com.galdarix.liip.driver.view.WrapContentLinearLayoutManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ReturnOrdersFragment extends CommonFragment {
    @BindView(R.id.btn_type)
    Button btnType;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.order_center_search_layout)
    RelativeLayout orderCenterSearchLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout layoutRefresh;

    public static ReturnOrdersFragment newInstance() {

        return new ReturnOrdersFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_return_order;
    }

    private ReturnOrdersListAdapter mAdapter;
    /**
     * filterFlag is the index of the chosen search condition, with 0 meaning no filter. page is
     * 1-based and is shared by the request, its response handler and initList, so it must already
     * hold the requested page when the response arrives.
     */
    private int filterFlag = 0, page = 1, pageSize = 20;

    @Override
    protected void initView() {
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));
        rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getMActivity()).colorResId(android.R.color.transparent).build());
        mAdapter = new ReturnOrdersListAdapter(getMActivity());
        mAdapter.bindToRecyclerView(rvList);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.btn_return_order) {
                    // Flags 1 and 2 are passed through as they are; any other value makes the user
                    // pick one from a list before the detail screen opens.
                    final int batchFlag = ((ReturnOrdersBean.ResultListBean) mAdapter.getData().get(position)).getBatchFlag();
                    long trackingBillId = ((ReturnOrdersBean.ResultListBean) mAdapter.getData().get(position)).getTrackingBillId();
                    final ArrayMap<String, Object> map = new ArrayMap<>();
                    map.put("trackingBillId", trackingBillId);
                    if (batchFlag == 1 || batchFlag == 2) {// 直接到详情页
                        map.put("batchFlag", batchFlag);
                        startActivity(ReturnOrderDetailActivity.class, map);
                    } else {// 其他情况需先选择
                        new XPopup.Builder(getMActivity())
                                .asCenterList(null, getResources().getStringArray(R.array.return_order_batch_flag), null
                                        , new OnSelectListener() {
                                            @Override
                                            public void onSelect(int p, String text) {
                                                // The picked list index is 0-based while the flags
                                                // are 1-based: the first entry sends batchFlag 1 and
                                                // the second sends 2. The order of
                                                // return_order_batch_flag must therefore match the
                                                // flag values.
                                                map.put("batchFlag", p + 1);
                                                startActivity(ReturnOrderDetailActivity.class, map);
                                            }
                                        })
                                .show();
                    }
                }
            }
        });

        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A short page means nothing is left. With pageSize 20, if page 1 returns 15 rows,
                // 1*20 > 15 and loading stops. If it returns 20 rows, 20 > 20 is false and page 2
                // is requested. If page 2 then returns no rows, the size stays 20 and the next try
                // sees 40 > 20.
                if ((page * pageSize) > mAdapter.getData().size()) {
                    ToastUtil.show("亲，已经全部加载了");
                    layoutRefresh.finishLoadMore();
                } else {
                    page++;
                    getReturnOrdersList();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 before the request makes initList replace the list instead of
                // appending to it.
                page = 1;
                getReturnOrdersList();
            }
        });
    }

    private void getReturnOrdersList() {
        // Only one of the three search parameters carries the typed text, chosen by filterFlag 1,
        // 2 or 3, and the others are sent empty. With filterFlag 0 all three are empty, so the
        // list is unfiltered. The text is read when the request is built, so the search uses
        // whatever is in the box at refresh time.
        new RrsHttp("https://api.example/liip/rest/secondary/order/getUnHdOrderList").setTag(tag).addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("currPage", page)
                .addParam("pageSize", pageSize)
                .addParam("peiche", filterFlag == 1 ? etSearch.getText().toString() : "")
                .addParam("bstkd", filterFlag == 2 ? etSearch.getText().toString() : "")
                .addParam("tknum", filterFlag == 3 ? etSearch.getText().toString() : "")
                .body()
                .perform(new NormalCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            Logger.json(response.succeed());
                            ReturnOrdersBean orderBean = FastJsonUtil.toBean(response.succeed(), ReturnOrdersBean.class);
                            initList(orderBean.getResultList());
                            // The page counter tells which spinner to stop: page 1 came from a
                            // refresh, anything higher from load-more.
                            if (page == 1) {
                                layoutRefresh.finishRefresh();
                            } else {
                                layoutRefresh.finishLoadMore();
                            }
                        } else {
                            ToastUtil.show(response.failed());
                            if (page == 1) {
                                // layoutRefresh is null once unbind has cleared the bound views,
                                // so this path checks it before finishing the spinner.
                                if (layoutRefresh != null) {
                                    layoutRefresh.finishRefresh();
                                }
                            } else {
                                // Stepping back undoes the increment made in onLoadMore, so the
                                // next load-more asks for the same page again instead of skipping
                                // it.
                                page--;
                                if (layoutRefresh != null) {
                                    layoutRefresh.finishLoadMore();
                                }
                            }
                        }
                    }
                });
    }

    private void initList(List<ReturnOrdersBean.ResultListBean> resultList) {
        // A missing list is treated as empty, so page 1 shows the empty view and later pages
        // append nothing.
        if (resultList == null) resultList = new ArrayList<>();
        if (page == 1) {
            if (resultList.isEmpty()) {
                // Clearing the data before setting the empty view lets the adapter show that view
                // in place of stale rows.
                mAdapter.setNewData(null);
                mAdapter.setEmptyView(LayoutInflater.from(getMActivity()).inflate(R.layout.empty_view, null));
            } else {
                mAdapter.setNewData(resultList);
            }
        } else {
            mAdapter.addData(resultList);
        }
    }

    @Override
    public void initData() {
        // autoRefresh fires the refresh listener, so the first load goes through onRefresh with
        // page 1.
        layoutRefresh.autoRefresh();
    }

    @Override
    public void onEvent(Event event) {
        // An event with this code reloads from the first page, keeping the current filter and
        // text.
        if (event.getEvent() == 1017) {
            layoutRefresh.autoRefresh();
        }
    }

    @OnClick({R.id.btn_type, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_type:
                showConditionPop(view);
                break;
            case R.id.btn_search:
                // Search reuses the refresh path: it resets to page 1 and reads the current text
                // and filterFlag.
                layoutRefresh.autoRefresh();
                Utils.hideSoftInput(etSearch);
                break;
        }
    }

    private void showConditionPop(View view) {
        LayoutInflater inflater =
                (LayoutInflater) getMActivity().
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.condition_pop,
                null);
        final PopupWindow popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView conditionPopList = layout.findViewById(R.id.condition_pop_list);
        conditionPopList.setAdapter(
                new SearchPopAdapter(getMActivity(), getResources().getStringArray(R.array.return_order_conditions)));
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(true);
        // 设置PopupWindow是否能响应点击事件
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        popupWindow.showAsDropDown(view);
        conditionPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position becomes filterFlag, so return_order_conditions must list "no
                // filter" first and then the three search parameters in order. The box is cleared
                // so old text is not searched under the new condition.
                filterFlag = position;
                btnType.setText(getResources().getStringArray(R.array.return_order_conditions)[position]);
                etSearch.getText().clear();
                popupWindow.dismiss();
            }
        });
    }
}
