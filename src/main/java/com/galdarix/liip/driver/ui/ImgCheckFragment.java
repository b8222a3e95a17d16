/*
 * Lists orders that have uploaded images, filtered by an upload date range and an optional order
 * code, and opens ImgCheckDetailFragment for the row whose image button is tapped. initData starts
 * a pull-to-refresh, whose listener calls getList; the search button also calls getList after its
 * own check. The two date dialogs keep startDate and endDate consistent: end not after today,
 * start not after end, span at most 30 days, each test done on whole day numbers by compareDate
 * and less30. getList sends the stored dates, or the value of Formatter.getCurrentYearMonthDay for
 * an unset one, with the last searched code, and replaces the adapter's data with the result.
 */
package com.galdarix.liip.driver.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.growingio.android.sdk.agent.VdsAgent;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.ImgCheckAdapter;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.Formatter;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.http.NormalCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.ImgCheckInfo;
import com.galdarix.liip.driver.view.WrapContentLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImgCheckFragment extends CommonFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout layoutRefresh;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Null until chosen in a dialog; a dialog only stores a date that passes its checks, otherwise
     * the old value stays and a toast explains why.
     */
    Date startDate;
    Date endDate;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.btn_search)
    Button btnSearch;

    ImgCheckAdapter mAdapter;
    /**
     * Order code from the search box, captured only when the search button is pressed, so
     * refreshes reuse the last searched value and it is null before any search.
     */
    String strCode;

    public static ImgCheckFragment newInstance() {
        return new ImgCheckFragment();
    }

    @Override
    protected void initView() {
        tvTitle.setText("图片查看");
        mAdapter = new ImgCheckAdapter();
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));
        mAdapter.bindToRecyclerView(rvList);
        rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getMActivity()).build());

        // Only pull-to-refresh is used; the list is loaded in one request without paging.
        layoutRefresh.setEnableLoadMore(false);
        layoutRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getList();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The keyboard from the search box is hidden before the detail fragment is pushed
                // with that row's order code.
                if (view.getId() == R.id.btn_img) {
                    hideSoftInput();
                    start(ImgCheckDetailFragment.newInstance(mAdapter.getItem(position).getBstkd()));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Triggers the refresh listener set in initView, which performs the first load.
        layoutRefresh.autoRefresh();
    }

    @OnClick({R.id.iv_back, R.id.tv_end, R.id.tv_start, R.id.btn_search})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getMActivity().finish();
                break;
            case R.id.tv_end:
                showEndDialog();
                break;
            case R.id.tv_start:
                showStartDialog();
                break;
            case R.id.btn_search:
                // A search needs both dates or a non-empty code, e.g. only a start date with an
                // empty box is rejected, while a code alone is sent with getList's defaults for
                // the unset dates.
                strCode = etSearch.getText().toString().trim();
                if ((startDate == null || endDate == null) && TextUtils.isEmpty(strCode)) {
                    ToastUtil.show("请选择上传时间或者输入提单号");
                    return;
                }
                getList();
        }
    }

    private void showStartDialog() {
        DatePickDialog dialog = new DatePickDialog(getMActivity());
        //设置上下年分限制
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择开始日期");
        //设置类型
        dialog.setType(DateType.TYPE_YMD);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd");
        //设置选择回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // With no end date yet, any start date is stored; the order and 30-day checks are
                // made by the end dialog when the end date is picked later.
                if (endDate == null) {
                    startDate = date;
                    tvStart.setText(getDateStr(startDate));
                } else {
                    // The same day counts as not after, so a start equal to the end is allowed.
                    if (compareDate(date, endDate)) {
                        //在结束日期之前
                        if (less30(date, endDate)) {
                            //小于30天
                            startDate = date;
                            tvStart.setText(getDateStr(startDate));
                        } else {
                            ToastUtil.show("两个时间跨度不能大于30天");
                        }
                    } else {
                        ToastUtil.show("开始日期必须小于结束日期");
                    }
                }
            }
        });
        //显示
        VdsAgent.showDialog(dialog);
    }

    private void showEndDialog() {
        DatePickDialog dialog = new DatePickDialog(getMActivity());
        //设置上下年分限制
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择结束日期");
        //设置类型
        dialog.setType(DateType.TYPE_YMD);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd");
        //设置选择回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // The end date may be today but not later; the start dialog makes no such check.
                if (compareDate(date, new Date())) {
                    //结束日期不能大于今天
                    if (startDate == null) {
                        endDate = date;
                        tvEnd.setText(getDateStr(endDate));
                    } else {
                        if (compareDate(startDate, date)) {
                            //大于开始日期
                            if (less30(startDate, date)) {
                                endDate = date;
                                tvEnd.setText(getDateStr(endDate));
                            } else {
                                ToastUtil.show("两个时间跨度不能大于30天");
                            }
                        } else {
                            ToastUtil.show("结束日期必须大于开始日期");
                        }
                    }
                } else {
                    ToastUtil.show("结束日期不能大于今天");
                }
            }
        });
        //显示
        VdsAgent.showDialog(dialog);
    }

    /**
     * 比较两个日期大小
     *
     * @param date1 日期
     * @param date2 日期
     * @return true date1<=date2
     */
    private boolean compareDate(Date date1, Date date2) {
        // Whole days since the epoch by integer division of milliseconds by 86,400,000, e.g.
        // 1,000,000,000,000 ms gives day 11574; times on the same UTC day compare equal.
        int day1 = (int) (date1.getTime() / (1000 * 60 * 60 * 24));
        int day2 = (int) (date2.getTime() / (1000 * 60 * 60 * 24));
        return (day1 - day2) <= 0;
    }

    private boolean less30(Date startDate, Date endDate) {
        int day1 = (int) (startDate.getTime() / (1000 * 60 * 60 * 24));
        int day2 = (int) (endDate.getTime() / (1000 * 60 * 60 * 24));
        // Day numbers as in compareDate; start day 100 with end day 130 gives 30 and passes, while
        // end day 131 fails.
        return (day2 - day1) <= 30;
    }

    private String getDateStr(Date date) {
        // A new formatter is made on each call; its yyyy-MM-dd output is used both for the labels
        // and for the request parameters.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    private void getList() {
        String uploadDateBegin = null;
        String uploadDateEnd = null;
        // Unset dates fall back to Formatter.getCurrentYearMonthDay, so with neither date chosen
        // both bounds get the same value.
        if (startDate == null) {
            uploadDateBegin = Formatter.getCurrentYearMonthDay();
        } else {
            uploadDateBegin = getDateStr(startDate);
        }

        if (endDate == null) {
            uploadDateEnd = Formatter.getCurrentYearMonthDay();
        } else {
            uploadDateEnd = getDateStr(endDate);
        }

        new RrsHttp("https://app.driverlogistics.example/liip/rest/secondary/order/searchOrderImgList")
                .setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("bstkd", strCode)
                .addParam("uploadDateBegin", uploadDateBegin)
                .addParam("uploadDateEnd", uploadDateEnd)
                .body()
                .perform(new NormalCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        // finishRefresh runs on both branches so the refresh indicator stops; a
                        // null parse result becomes an empty list so the old rows are cleared.
                        if (response.isSucceed()) {
                            List<ImgCheckInfo> infos = FastJsonUtil.toList(response.succeed(), ImgCheckInfo.class);
                            layoutRefresh.finishRefresh();
                            if (infos == null) {
                                infos = new ArrayList<>();
                            }
                            mAdapter.setNewData(infos);
                        } else {
                            layoutRefresh.finishRefresh();
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    @Override
    protected int getLayout() {
        return R.layout.yls_fragment_img_check;
    }
}
