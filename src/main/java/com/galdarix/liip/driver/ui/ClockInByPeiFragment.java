/*
 * Shows the driver's dispatch-sheet list, page by page, lets the driver tick rows and submits a
 * clock-in for the ticked sheets. initView sets up the adapter and the refresh listener. initData
 * triggers the first refresh, and each refresh or load-more calls getList, which replaces or
 * appends rows depending on page. Row checkboxes, the select-all box and the clock-in button all
 * read and write the check flag on the adapter's row beans. The bottom text shows how many checked
 * rows are not yet clocked in.
 */
package com.galdarix.liip.driver.ui;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.ClockInByPeiAdapter;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.http.NormalCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.ClockInByPeiBean;
import com.galdarix.liip.driver.view.WrapContentLinearLayoutManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClockInByPeiFragment extends CommonFragment {
    @BindView(R.id.tv_type)
    TextView tvType;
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

    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.tv_bill)
    TextView tvBill;
    @BindView(R.id.tv_clock_in)
    TextView tvClockIn;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;

    /**
     * Set up in initView. Its data list is the single source of row and check state read by every
     * handler below.
     */
    private ClockInByPeiAdapter mAdapter;
    /**
     * Current 1-based page sent as currPage. Reset to 1 on refresh, raised before a load-more, and
     * lowered again if that load-more fails.
     */
    int page = 1;
    int pageSize = 10;

    public static ClockInByPeiFragment newInstance() {
        return new ClockInByPeiFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_clock_in_by_pei;
    }

    @Override
    protected void initView() {
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));
        rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getMActivity()).build());
        mAdapter = new ClockInByPeiAdapter();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row posts event code 1021 carrying that row's peiche value to whoever
                // listens on the default EventBus.
                EventBus.getDefault().post(new Event(1021).setObj1(mAdapter.getData().get(position).getPeiche()));
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null for an out-of-range position, hence the null check
                // before toggling.
                ClockInByPeiBean.PeicheListBean item = (ClockInByPeiBean.PeicheListBean) mAdapter.getItem(position);

                switch (view.getId()) {
                    case R.id.cb:
                        if (item == null) {
                            return;
                        }
                        // After toggling, all rows are recounted rather than adjusting a running
                        // total. Only rows that are checked and whose clockInFlag is not "1"
                        // count. Example: three checked rows, one flagged "1", gives 2.
                        item.setCheck(!item.isCheck());
                        int count = 0;
                        for (ClockInByPeiBean.PeicheListBean peicheListBean : mAdapter.getData()) {
                            boolean isCheck = peicheListBean.isCheck();
                            if (isCheck && !"1".equals(peicheListBean.getClockInFlag())) {
                                count += 1;
                            }
                        }
                        // The whole list is redrawn so every checkbox reflects its bean's check
                        // flag.
                        mAdapter.notifyDataSetChanged();
                        tvBill.setText(getString(R.string.dispatch_order_num) + count);

                }
            }
        });
        mAdapter.bindToRecyclerView(rvList);
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A short last page means nothing is left. Example: pageSize 10, page 2, 17 rows
                // gives 20 > 17, so it stops. With 20 rows, page becomes 3 and another request is
                // sent. When the total is an exact multiple of 10, one more request returns an
                // empty page.
                if (page * pageSize > mAdapter.getData().size()) {
                    ToastUtil.show("亲，已经全部加载了");
                    layoutRefresh.finishLoadMore();
                } else {
                    page++;
                    getList();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes getList replace the list. The counter text and
                // select-all box are reset because the reloaded rows arrive with their own check
                // state.
                page = 1;
                tvBill.setText(R.string.track_bill_num);
                cbAll.setChecked(false);
                getList();
            }
        });
    }

    @Override
    protected void initData() {
        // Starts the refresh animation, which calls onRefresh and so loads page 1.
        layoutRefresh.autoRefresh();
    }

    /**
     * Requests the current page, filtered by the trimmed search text. On success, page 1 replaces
     * the adapter data and a later page is appended. On failure, a toast shows the message and the
     * refresh or load-more spinner is stopped.
     */
    private void getList() {
        new RrsHttp("https://app.logistics.example/liip/rest/secondary/order/getPeicheListForDriverDepart")
                .setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("peiche", etSearch.getText().toString().trim())
                .addParam("currPage", String.valueOf(page))
                .addParam("pageSize", String.valueOf(pageSize))
                .body()
                .perform(new NormalCallback<String>() {

                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            Logger.d(response.succeed());
                            ClockInByPeiBean clockInByPeiBean = FastJsonUtil.toBean(response.succeed(), ClockInByPeiBean.class);
                            List<ClockInByPeiBean.PeicheListBean> peicheList = new ArrayList<>();
                            // If parsing yields null, the empty list stays, so page 1 shows the
                            // empty view and a later page appends nothing.
                            if (clockInByPeiBean != null) {
                                peicheList = clockInByPeiBean.getPeicheList();
                            }
                            if (page == 1) {
                                if (peicheList.isEmpty()) {
                                    // Null clears the rows so the empty view set next is shown.
                                    mAdapter.setNewData(null);
                                    mAdapter.setEmptyView(LayoutInflater.from(getMActivity()).inflate(R.layout.empty_view, null));
                                } else {
                                    mAdapter.setNewData(peicheList);
                                }
                                layoutRefresh.finishRefresh();
                            } else {
                                mAdapter.addData(peicheList);
                                mAdapter.notifyDataSetChanged();
                                layoutRefresh.finishLoadMore();
                            }
                        } else {
                            ToastUtil.show(response.failed());
                            if (page == 1) {
                                if (layoutRefresh != null)
                                    layoutRefresh.finishRefresh();
                            } else {
                                // Undoes the increment made in onLoadMore, so the next load-more
                                // asks for the same page again.
                                page--;
                                if (layoutRefresh != null)
                                    layoutRefresh.finishLoadMore();
                            }
                        }
                    }
                });

    }


    @Override
    public void onEvent(Event event) {
        // Event code 1024 reloads with the current page value. At page 1 this replaces the list,
        // and at a later page it appends that page again.
        if (event.getEvent() == 1024) {
            getList();
        }
    }

    @OnClick({R.id.btn_search, R.id.tv_clock_in, R.id.cb_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // Searching goes through the refresh path, so the search text is applied from page
                // 1.
                layoutRefresh.autoRefresh();
                break;
            case R.id.cb_all:
                selectAll();
                break;
            case R.id.tv_clock_in:
                clockIn();
                break;
        }
    }

    /**
     * Submits a clock-in for every checked row after two checks and a confirmation dialog.
     */
    private void clockIn() {
        boolean hasCheck = false;
        for (ClockInByPeiBean.PeicheListBean bean : mAdapter.getData()) {
            if (bean.isCheck()) {
                hasCheck = true;
                break;
            }
        }
        // At least one row must be checked. This also guarantees the builder below is non-empty
        // before its trailing comma is cut.
        if (!hasCheck) {
            ToastUtil.show(getString(R.string.at_least_choose_one_recode));
            return;
        }
        int count = 0;
        for (ClockInByPeiBean.PeicheListBean bean : mAdapter.getData()) {
            if ("1".equals(bean.getClockInFlag())) {
                count += 1;
            }
        }
        // Compares flagged rows against all rows, not just checked ones. It stops only when every
        // loaded row already has clockInFlag "1".
        if (count == mAdapter.getData().size()) {
            ToastUtil.show(R.string.current_order_already_clock_in);
            return;
        }
        new XPopup.Builder(getContext()).asConfirm("提示", "是否确认打卡？", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Joins checked peiche values with commas. For rows A and B this builds "A,B,",
                // and the substring call removes the last comma to send "A,B".
                StringBuilder sb = new StringBuilder();
                for (ClockInByPeiBean.PeicheListBean bean : mAdapter.getData()) {
                    if (bean.isCheck()) {
                        sb.append(bean.getPeiche());
                        sb.append(",");
                    }
                }
                // Sends location, address and device id from SharedPreferences together with the
                // joined peiches and clockInType "P". LoadingCallback is given the activity.
                new RrsHttp("https://app.logistics.example/liip/rest/secondary/order/saveDriverClockInByPeicheOrTbId")
                        .setTag(tag)
                        .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                        .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                        .addParam("lon", SharedPreferencesUtils.getLng(getMActivity()))
                        .addParam("lat", SharedPreferencesUtils.getLat(getMActivity()))
                        .addParam("address", SharedPreferencesUtils.getGpsLocation(getMActivity()))
                        .addParam("deviceID", SharedPreferencesUtils.getIMEI(getMActivity()))
                        .addParam("peiches", sb.substring(0, sb.length() - 1))
                        .addParam("clockInType", "P")

                        .body()
                        .perform(new LoadingCallback<String>(getMActivity()) {
                            @Override
                            public void onResponse(SimpleResponse<String, String> response) {
                                if (response.isSucceed()) {
                                    Logger.d(response.succeed());
                                    // The server's message field is shown whatever the flag is.
                                    ToastUtil.show(FastJsonUtil.toString(response.succeed(), "message"));
                                    // Only flag "1" reloads the list from page 1 and posts event
                                    // code 1025 to other listeners.
                                    if ("1".equals(FastJsonUtil.toString(response.succeed(), "flag"))) {
                                        layoutRefresh.autoRefresh();
                                        EventBus.getDefault().post(new Event(1025));
                                    }
                                } else {
                                    ToastUtil.show(response.failed());
                                }
                            }
                        });
            }
        }).show();
    }

    @SuppressLint("SetTextI18n")
    private void selectAll() {
        int count = 0;
        for (ClockInByPeiBean.PeicheListBean bean : mAdapter.getData()) {
            bean.setCheck(cbAll.isChecked());
            boolean isCheck = bean.isCheck();
            if (isCheck && !"1".equals(bean.getClockInFlag())) {
                count += 1;
            }
        }
        mAdapter.notifyDataSetChanged();
        tvBill.setText(getResources().getString(R.string.dispatch_order_num) + count);
    }

}
