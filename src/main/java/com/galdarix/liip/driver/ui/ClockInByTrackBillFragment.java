/*
 * Shows the driver a paged list of tracking bills from a server endpoint and lets the driver
 * select bills and submit a clock-in for them. Loading starts from initData, whose autoRefresh
 * runs onRefresh, which resets the page and calls getList; load-more advances the page and calls
 * getList again. getList sends searchType as the parameter name and orderNum as its value, so the
 * condition popup, the search button and the 1021 event all steer the query through those two
 * fields. clockIn checks the selection, asks for confirmation, posts the selected bill ids with
 * stored location and device data, then refreshes and posts event 1024.
 */
package com.galdarix.liip.driver.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.ClockInByTrackAdapter;
import com.galdarix.liip.driver.adapter.SearchPopAdapter;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.http.NormalCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.ClockInByTrackBean;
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

public class ClockInByTrackBillFragment extends CommonFragment {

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
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.tv_bill)
    TextView tvBill;
    @BindView(R.id.tv_clock_in)
    TextView tvClockIn;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    /**
     * One-based index of the last page requested; it is raised before a load-more request and
     * lowered again if that request fails.
     */
    int page = 1;
    int pageSize = 10;

    private ClockInByTrackAdapter mAdapter;
    /**
     * Used as the request parameter name rather than a value; the default matches the first entry
     * of the condition popup.
     */
    private String searchType = "peiche";
    /**
     * Search value sent under searchType; it starts empty, so the first load sends an empty search
     * value.
     */
    private String orderNum = "";

    public static ClockInByTrackBillFragment newInstance() {
        return new ClockInByTrackBillFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_clock_in_by_track;
    }

    @Override
    protected void initView() {
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));
        rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getMActivity()).build());
        mAdapter = new ClockInByTrackAdapter();
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item can be null for a position outside the data, so the checkbox case
                // returns early in that case.
                ClockInByTrackBean.PeicheListBean model = (ClockInByTrackBean.PeicheListBean) mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.cb:
                        if (model == null) {
                            return;
                        }
                        model.setCheck(!model.isCheck());
                        // The count is rebuilt over the whole list after each toggle, and only
                        // selected bills whose clock-in flag is "0" are counted. For example,
                        // three checked bills, one of them flagged "1", show 2.
                        int count = 0;
                        for (ClockInByTrackBean.PeicheListBean peicheListBean : mAdapter.getData()) {
                            if (peicheListBean.isCheck() && "0".equals(peicheListBean.getClockInFlag())) {
                                count++;
                            }
                        }
                        // Redraws every row so each checkbox reflects its model's check state.
                        mAdapter.notifyDataSetChanged();
                        tvBill.setText(getString(R.string.track_bill_num) + count);
                        break;
                }
            }
        });
        mAdapter.bindToRecyclerView(rvList);
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is treated as the last one when the loaded rows fall short of page
                // times pageSize. For example, with page 1 and 10 rows, 10 > 10 is false, so page
                // 2 is requested; with 7 rows, 10 > 7 shows the all-loaded toast.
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
                // Refresh resets the page, the bill counter label (without a number) and the
                // select-all box before reloading, because setNewData replaces the rows and drops
                // their check state.
                page = 1;
                tvBill.setText(R.string.track_bill_num);
                cbAll.setChecked(false);
                getList();
            }
        });
    }

    @Override
    protected void initData() {
        // autoRefresh runs onRefresh, which performs the first load.
        layoutRefresh.autoRefresh();
    }

    private void getList() {
        // The search field name changes with searchType (peiche, bstkd or tknum), and its value is
        // orderNum.
        new RrsHttp("https://app.freight-service.example/liip/rest/secondary/order/getTrackingBillListForDriverDepart")
                .setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam(searchType, orderNum)
                .addParam("currPage", String.valueOf(page))
                .addParam("pageSize", String.valueOf(pageSize))
                .body()
                .perform(new NormalCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            Logger.d(response.succeed());
                            // A response that parses to null falls back to an empty list, which
                            // shows the empty view on the first page.
                            ClockInByTrackBean bean = FastJsonUtil.toBean(response.succeed(), ClockInByTrackBean.class);
                            List<ClockInByTrackBean.PeicheListBean> list = new ArrayList<>();
                            if (bean != null) {
                                list = bean.getPeicheList();
                            }
                            // Page 1 replaces the adapter data; later pages append. Each branch
                            // ends the matching refresh or load-more animation.
                            if (page == 1) {
                                if (list.isEmpty()) {
                                    // Passing null clears the rows before the empty view is set.
                                    mAdapter.setNewData(null);
                                    mAdapter.setEmptyView(LayoutInflater.from(getMActivity()).inflate(R.layout.empty_view, null));
                                } else {
                                    mAdapter.setNewData(list);
                                }
                                layoutRefresh.finishRefresh();
                            } else {
                                mAdapter.addData(list);
                                mAdapter.notifyDataSetChanged();
                                layoutRefresh.finishLoadMore();
                            }
                        } else {
                            ToastUtil.show(response.failed());
                            // On failure the page is rolled back so the next load-more asks for
                            // the same page again. layoutRefresh is checked for null because the
                            // binding's unbind sets it to null.
                            if (page == 1) {
                                if (layoutRefresh != null) {
                                    layoutRefresh.finishRefresh();
                                }
                            } else {
                                page--;
                                if (layoutRefresh != null) {
                                    layoutRefresh.finishLoadMore();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onEvent(Event event) {
        // Event 1021 switches the search back to the first condition, fills the search box with
        // the order number carried by the event and restarts at page 1. Every event, whatever its
        // code, then reloads with the current search state.
        if (event.getEvent() == 1021) {
            mAdapter.setNewData(null);
            searchType = "peiche";
            btnType.setText(getString(R.string.dispatch_order));
            orderNum = String.valueOf(event.getObj1());
            etSearch.setText(orderNum);
            cbAll.setChecked(false);
            page = 1;
        }
        getList();
    }

    /**
     * 选择条件小PopupWindow
     */
    private void showConditionPop(View parent) {
        // Builds a focusable drop-down list anchored under the tapped view.
        LayoutInflater inflater = (LayoutInflater) getMActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.condition_pop_large, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = view.findViewById(R.id.condition_pop_list);
        // Position 0 maps to peiche, 1 to bstkd and 2 to tknum. Choosing one only changes
        // searchType and the button label; no reload happens until search is pressed.
        final String[] conditions = {"配车单", "提单号", "运单号"};
        listView.setAdapter(new SearchPopAdapter(getMActivity(), conditions));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The transparent background is set together with outside-touchable so that a tap outside
        // dismisses the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        popupWindow.showAsDropDown(parent);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        searchType = "peiche";
                        break;
                    case 1:
                        searchType = "bstkd";
                        break;
                    case 2:
                        searchType = "tknum";
                        break;
                    default:
                        break;
                }
                btnType.setText(conditions[position]);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Stops with a toast when nothing is selected or when every loaded bill is already flagged
     * "1". Otherwise it asks for confirmation before sending.
     */
    private void clockIn() {
        boolean check = false;
        int count = 0;
        // At least one checked bill is required.
        for (ClockInByTrackBean.PeicheListBean peicheListBean : mAdapter.getData()) {
            if (peicheListBean.isCheck()) {
                check = true;
                break;
            }
        }
        if (!check) {
            ToastUtil.show(getString(R.string.at_least_choose_one_recode));
            return;
        }
        // This counts flagged bills across all loaded rows, not only checked ones, so the stop
        // applies only when the whole list is flagged. For example, with 5 rows all flagged "1",
        // it stops.
        for (ClockInByTrackBean.PeicheListBean peicheListBean : mAdapter.getData()) {
            if ("1".equals(peicheListBean.getClockInFlag())) {
                count++;
            }
        }
        if (count == mAdapter.getData().size()) {
            ToastUtil.show(R.string.current_order_already_clock_in);
            return;
        }
        new XPopup.Builder(getContext()).asConfirm(getString(R.string.hint), "是否确认打卡？", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Builds a comma-joined id list such as "11,12,"; the trailing comma is cut when
                // the parameter is added. The earlier check guarantees at least one entry, so the
                // length is never zero there.
                StringBuilder idList = new StringBuilder();
                for (ClockInByTrackBean.PeicheListBean peicheListBean : mAdapter.getData()) {
                    if (peicheListBean.isCheck()) {
                        idList.append(peicheListBean.getTrackingBillId()).append(",");
                    }
                }
                // Sends the stored longitude, latitude, address text and device id with the bill
                // ids and clockInType "Y".
                new RrsHttp("https://app.freight-service.example/liip/rest/secondary/order/saveDriverClockInByPeicheOrTbId")
                        .setTag(tag)
                        .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                        .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                        .addParam("lon", SharedPreferencesUtils.getLng(getMActivity()))
                        .addParam("lat", SharedPreferencesUtils.getLat(getMActivity()))
                        .addParam("address", SharedPreferencesUtils.getGpsLocation(getMActivity()))
                        .addParam("deviceID", SharedPreferencesUtils.getIMEI(getMActivity()))
                        .addParam("trackingBillIds", idList.substring(0, idList.length() - 1))
                        .addParam("clockInType", "Y")
                        .body()
                        .perform(new LoadingCallback<String>(getMActivity()) {
                            @Override
                            public void onResponse(SimpleResponse<String, String> response) {
                                if (response.isSucceed()) {
                                    Logger.d(response.succeed());
                                    // Always shows the server's message; a flag of "1" reloads the
                                    // list from page 1 and posts event 1024 for other subscribers.
                                    ToastUtil.show(FastJsonUtil.toString(response.succeed(), "message"));
                                    if ("1".equals(FastJsonUtil.toString(response.succeed(), "flag"))) {
                                        layoutRefresh.autoRefresh();
                                        EventBus.getDefault().post(new Event(1024));
                                    }
                                } else {
                                    ToastUtil.show(response.failed());
                                }
                            }
                        });
            }
        })
                .show();
    }

    /**
     * Copies the select-all box state to every loaded bill, then counts as the row toggle does:
     * only checked bills flagged "0".
     */
    @SuppressLint("SetTextI18n")
    private void selectAll() {
        int count = 0;
        for (ClockInByTrackBean.PeicheListBean peicheListBean : mAdapter.getData()) {
            peicheListBean.setCheck(cbAll.isChecked());
            if (peicheListBean.isCheck() && "0".equals(peicheListBean.getClockInFlag())) {
                count++;
            }
        }
        mAdapter.notifyDataSetChanged();
        tvBill.setText(getResources().getString(R.string.track_bill_num) + count);
    }

    /**
     * Single handler for the four bound views; the binding class wires each of them to this
     * method.
     */
    @OnClick({R.id.btn_type, R.id.btn_search, R.id.tv_clock_in, R.id.cb_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_type:
                showConditionPop(view);
                break;
            case R.id.btn_search:
                // The trimmed text is stored before autoRefresh, so onRefresh resets to page 1 and
                // getList sends the new value.
                orderNum = etSearch.getText().toString().trim();
                layoutRefresh.autoRefresh();
                break;
            case R.id.tv_clock_in:
                clockIn();
                break;
            case R.id.cb_all:
                selectAll();
                break;
            default:
                break;
        }
    }
}
