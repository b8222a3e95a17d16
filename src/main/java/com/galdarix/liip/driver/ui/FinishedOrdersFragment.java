/*
 * Shows the driver's finished orders in a paged, pull-to-refresh list, filtered by one chosen
 * search field or by a scanned bar code. Every load goes through getOrderList, whose callback
 * hands the parsed rows to initList and then closes whichever refresh or load-more animation is
 * open. The shared fields page, pageSize and flag decide what the next request asks for and
 * whether the list is replaced or appended to. Tapping a row opens the order detail, and tapping
 * the row's evaluation button opens an evaluation screen built from that row. initData starts the
 * first load, and the search button and refreshData reload the list the same way.
 */
package com.galdarix.liip.driver.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.FinishedOrdersListAdapter;
import com.galdarix.liip.driver.adapter.SearchPopAdapter;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.http.NormalCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.DeliveryOrderListModel;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.view.UserQRCodeDialog;
import com.galdarix.liip.driver.view.WrapContentLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成订单
 */

public class FinishedOrdersFragment extends CommonFragment {
    @BindView(R.id.btn_type)
    Button btnType;
    @BindView(R.id.btn_map)
    Button btnMap;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_scan)
    ImageButton ivScan;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout layoutRefresh;

    /**
     * Holds every row loaded so far; its size is what onLoadMore compares against to decide
     * whether another page exists.
     */
    FinishedOrdersListAdapter mAdapter;

    /**
     * Index of the entry last picked in the condition popup, 0 to 4, matching the positions in
     * conditions; getOrderList uses it to decide which request field receives the search text.
     */
    private int flag = 0;//筛选条件
    /**
     * One-based page number, reset to 1 on refresh and raised before a load-more request.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * The order of these labels must match the flag cases in getOrderList, because the popup
     * position is stored directly as flag.
     */
    private String[] conditions = {"全部", "配单号", "运单号", "提单号", "验证码"};
    private SearchPopAdapter searchAdapter;

    public static FinishedOrdersFragment newInstance() {
        return new FinishedOrdersFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_order_center;
    }

    @Override
    protected void initView() {
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));
        rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getMActivity())
                .colorResId(android.R.color.transparent).build());
        mAdapter = new FinishedOrdersListAdapter();
        mAdapter.bindToRecyclerView(rvList);
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A full page means more may exist: with pageSize 20, 15 rows gives 1*20 > 15 and
                // stops, while 20 rows gives 20 > 20 false, so page 2 is requested.
                if (page * pageSize > mAdapter.getData().size()) {
                    ToastUtil.show("亲，已经全部加载了");
                    layoutRefresh.finishLoadMore();
                } else {
                    // The page is advanced before the request; if the request fails, the callback
                    // steps it back so the same page is asked for again next time.
                    page++;
                    getOrderList(null);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getOrderList(null);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(getMActivity(), OrderDetailActivity.class);
                // The clicked row model itself is passed on, and which=1 marks it as coming from
                // the finished list.
                intent.putExtra("order", mAdapter.getItem(position));
                intent.putExtra("which", 1);//已完成订单
                startActivity(intent);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.env_ib) {
                    // The evaluation screen takes a DeliveryOrderListModel, so one is filled from
                    // the row; the order number comes from bstkd, and the numeric tracking bill id
                    // is turned into text by appending an empty string.
                    DeliveryOrderListModel model = new DeliveryOrderListModel();
                    model.setOrderNo(mAdapter.getItem(position).getBstkd());
                    model.setOrderPreDt(mAdapter.getItem(position).getOrderPreDt());//配置时间
                    model.setCustomerName(mAdapter.getItem(position).getCustomerName());
                    model.setCustomerAddr(mAdapter.getItem(position).getCustomerAddr());
                    model.setContactPhoneNum(mAdapter.getItem(position).getCustomerPhoneNum());
                    model.setOrderId(mAdapter.getItem(position).getTrackingBillId() + "");
                    Intent intent = new Intent(getMActivity(), EvaluationDetailActivity.class);
                    intent.putExtra("order", model);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        // autoRefresh fires the onRefresh listener above, so the first page loads through the same
        // path as a pull-down.
        layoutRefresh.autoRefresh();
    }

    @OnClick({R.id.btn_type, R.id.btn_map, R.id.btn_search, R.id.iv_scan})
    void click(View view) {
        switch (view.getId()) {
            case R.id.btn_type:
                showConditionPop(view);
                break;
            case R.id.btn_map:
                break;
            case R.id.btn_search:
                // Searching reloads from page 1 through onRefresh, so the request reads the
                // current flag and search text.
                layoutRefresh.autoRefresh();
                Utils.hideSoftInput(etSearch);
                break;
            case R.id.iv_scan:
                Intent scanner = new Intent(getMActivity(), ScanActivity.class);
                // Request code 1002 is the one onActivityResult checks for the scanned result.
                startActivityForResult(scanner, 1002);
                break;

        }
    }

    /**
     * Lets other screens force a reload of the first page through the same refresh path.
     */
    public void refreshData() {
        layoutRefresh.autoRefresh();
    }

    /**
     * A new popup and adapter are built on each tap and anchored below the tapped button.
     */
    private void showConditionPop(View view) {
        View popView = ((LayoutInflater) getMActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.condition_pop, null);
        // 创建PopupWindow对象，其中：
        // 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
        // 第三个参数是PopupWindow的高度，第四个参数指定PopupWindow能否获得焦点
        final PopupWindow popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //listView
        ListView mList = (ListView) popView.findViewById(R.id.condition_pop_list);
        searchAdapter = new SearchPopAdapter(getMActivity(), conditions);
        mList.setAdapter(searchAdapter);
        // 设置PopupWindow的背景
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable, so a touch outside the
        // popup closes it.
        ColorDrawable cd = new ColorDrawable(0x0);   //实例化一个透明的ColorDrawable
        popupWindow.setBackgroundDrawable(cd);
        // 设置PopupWindow进入和退出动画
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        // 设置PopupWindow显示在按钮下方
        popupWindow.showAsDropDown(view);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a condition only stores it and clears the old text, so text typed for
                // one field is not sent under another; the list reloads only when a search is
                // started.
                flag = position;
                btnType.setText(conditions[position]);
                etSearch.getText().clear();
                popupWindow.dismiss();
            }
        });

    }


    private void getOrderList(String barCode) {
        // barCode is null for refresh and load-more, and holds a code only when called after a
        // scan.
        RrsHttp rrsHttp = new RrsHttp("https://app.logistics.example/liip/rest/secondary/order/getSecondaryOrderList").setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("completeFlag", 1.0F)
                .addParam("pageSize", pageSize)
                .addParam("currPage", page)
                .addParam("barCode", barCode);
        // Each case puts the search text into exactly one of the four filter fields and sends the
        // other three empty; case 0 sends all four empty.
        switch (flag) {
            case 0://全部
                rrsHttp.addParam("bstkd", "")
                        .addParam("tknum", "")
                        .addParam("peiche", "")
                        .addParam("checkCode", "");
                break;
            case 1://配单号
                rrsHttp.addParam("bstkd", "")
                        .addParam("tknum", "")
                        .addParam("peiche", etSearch.getText().toString())
                        .addParam("checkCode", "");
                break;
            case 2://运单号
                rrsHttp.addParam("bstkd", "")
                        .addParam("tknum", etSearch.getText().toString())
                        .addParam("peiche", "")
                        .addParam("checkCode", "");

                break;
            case 3://提单号
                rrsHttp.addParam("bstkd", etSearch.getText().toString())
                        .addParam("tknum", "")
                        .addParam("peiche", "")
                        .addParam("checkCode", "");
                break;
            case 4://验证码
                rrsHttp.addParam("bstkd", "")
                        .addParam("tknum", "")
                        .addParam("peiche", "")
                        .addParam("checkCode", etSearch.getText().toString());
                break;
        }
        rrsHttp.body().perform(new NormalCallback<String>() {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    List<OrderDetailsListModel> list = FastJsonUtil.toList(
                            response.succeed(), "list", OrderDetailsListModel.class);
                    initList(list);
                    // The page number tells which animation is open: page 1 came from a refresh,
                    // any later page from load-more.
                    if (page == 1) {
                        layoutRefresh.finishRefresh();
                    } else {
                        layoutRefresh.finishLoadMore();
                    }
                } else {
                    ToastUtil.show(response.failed());
                    if (page == 1) {
                        if (layoutRefresh != null) {
                            layoutRefresh.finishRefresh();
                        }
                    } else {
                        // Undoes the page++ from onLoadMore, so the next load-more asks for the
                        // same page again.
                        page--;
                        if (layoutRefresh != null) {
                            layoutRefresh.finishLoadMore();
                        }

                    }
                }
            }
        });
    }

    /**
     * A null result is treated as an empty list, so the code below never has to check for null.
     */
    private void initList(List<OrderDetailsListModel> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (page == 1) {
            if (list.isEmpty()) {
                // An empty first page clears the rows and shows the empty layout instead of a
                // blank list.
                mAdapter.setNewData(null);
                mAdapter.setEmptyView(LayoutInflater.from(getMActivity()).inflate(R.layout.empty_view, null));
            } else {
                mAdapter.setNewData(list);
            }
        } else {
            // Later pages are appended after the rows already shown.
            mAdapter.addData(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no data is ignored, and the list stays as it was.
        if (requestCode == 1002 && data != null) {
            String code = data.getStringExtra("barCode");
            // The first page is fetched right away with the scanned code. Because getOrderList
            // reads the search box before setText runs, this request sends the previous text in
            // the chosen field, while later refreshes use the scanned code.
            page = 1;
            getOrderList(code);
            etSearch.setText(code);
        }
    }


    /**
     * Requests a QR code for the tracking bill of the row at this position, with a loading
     * callback while the request runs.
     */
    private void get1169Code(final int position)
    {
        new RrsHttp("https://app.logistics.example/liip/rest/secondary/meta/getRRSUSERAPPQrCode")
                .setTag(tag)
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("trackingBillId", String.valueOf(mAdapter.getItem(position).getTrackingBillId()))
                .body()
                .perform(new LoadingCallback<String>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed())
                        {
                            String qrFlag = FastJsonUtil.toString(response.succeed(), "qrFlag");
                            String qrUrl = FastJsonUtil.toString(response.succeed(), "qrUrl");
                            // The dialog opens only when qrFlag is exactly "1"; any other value
                            // succeeds silently.
                            if ("1".equals(qrFlag))
                            {
                                showQRCodeDialog(qrUrl);
                            }
                        }
                        else
                        {
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    private void showQRCodeDialog(String qrUrl)
    {
        UserQRCodeDialog dialog = new UserQRCodeDialog(getMActivity(), qrUrl, R.style.dialog);
        dialog.show();
    }

    /**
     * Remembers a row position so a click can request that row's QR code.
     */
    private class QROnClickListener implements View.OnClickListener
    {
        private int position;
        public QROnClickListener(int position)
        {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            get1169Code(position);
        }
    }
}
