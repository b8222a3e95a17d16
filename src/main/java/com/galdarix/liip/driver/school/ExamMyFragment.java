/*
 * Shows the user's exams in a pull-to-refresh list grouped by exam type, and opens a details
 * dialog from which an exam can be started. Refresh and load-more gestures set the page counter
 * and call getExam(), whose callback passes the parsed items to initList(). initList() and
 * initMap() fold the items into mapExam and rebuild listExam as one group per type name, then
 * attach a new adapter. An event with code 1010 carries a SchoolExamInfo to showExam(), which
 * fills the dialog and, on confirm, starts ExamJoinActivity with the exam's identifiers.
 */
package com.galdarix.liip.driver.school;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.OnDoubleClickListener;
import com.galdarix.liip.driver.common.SharedPrefsUtil;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.http.SchoolJsonConverter;
import com.galdarix.liip.driver.http.SchoolNormalCallback;
import com.galdarix.liip.driver.model.SchoolBean;
import com.galdarix.liip.driver.school.adapter.SchoolExamMyAdapter;
import com.galdarix.liip.driver.school.bean.SchoolExamInfo;
import com.galdarix.liip.driver.school.bean.SchoolExamMyGroupInfo;
import com.galdarix.liip.driver.view.WrapContentLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExamMyFragment extends CommonFragment {

    public static ExamMyFragment getInstance() {
        return new ExamMyFragment();
    }

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout layoutRefresh;
    SchoolExamMyAdapter mAdapter;
    /**
     * The 1-based page number sent as pagenum. onLoadMore raises it before the request and a
     * failed load-more lowers it again, so after page 2 fails the next swipe asks for page 2
     * again.
     */
    int page = 1;
    /**
     * Also the threshold for further pages: a response with fewer than 15 items turns load-more
     * off.
     */
    int pageSize = 15;
    List<SchoolExamMyGroupInfo> listExam = new ArrayList<>();
    /**
     * Maps each type name to the exams of that type, gathered across every page since the last
     * first-page load; the LinkedHashMap keeps groups in the order their type first appeared.
     */
    HashMap<String, List<SchoolExamInfo>> mapExam = new LinkedHashMap<>();

    @Override
    protected int getLayout() {
        return R.layout.school_fragment_select_tab;
    }

    @Override
    protected void initView() {
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));
        rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getMActivity())
                .colorResId(R.color.line)
                .margin(getResources().getDimensionPixelOffset(R.dimen.dp_10), 0)
                .build());

        layoutRefresh.autoRefresh();
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                if (isConnected()) {
                    page++;
                    getExam();
                } else {
                    // When offline, no request is made and the spinner is stopped so the layout is
                    // not left loading.
                    ToastUtil.show(getMActivity().getString(R.string.net_null));
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新
                if (isConnected()) {
                    page = 1;
                    getExam();
                } else {
                    ToastUtil.show(getMActivity().getString(R.string.net_null));
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Only code 1010 is handled here, and its first payload must be a SchoolExamInfo or the
        // cast fails.
        switch (event.getEvent()) {
            case 1010:
                SchoolExamInfo info = (SchoolExamInfo) event.getObj1();
                showExam(info);
                break;
        }
    }

    private void getExam() {
        Kalle.post(HttpUrl.getSchoolUrl("https://school.example/iapp/exam/list?appid=%1$s&sign=%2$s&timestamp=%3$s"))
                .converter(new SchoolJsonConverter())
                .tag(tag)
                .param("userId", SharedPrefsUtil.getInstance().getString("schoolid", ""))
                .param("pagenum", String.valueOf(page))
                .param("pageSize", String.valueOf(pageSize))
                .perform(new SchoolNormalCallback<SchoolBean>() {
                    @Override
                    public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                        if (response.isSucceed()) {//请求成功
                            // The exam rows sit under the items key of the response's extend data.
                            List<SchoolExamInfo> list = FastJsonUtil.toList(response.succeed().getExtendData(), "items", SchoolExamInfo.class);
                            initList(list);
                            // The page value tells which gesture started this request, so the
                            // matching spinner is the one stopped.
                            if (page == 1) {
                                layoutRefresh.finishRefresh();
                            } else {
                                layoutRefresh.finishLoadMore();
                            }
                        } else {
                            ToastUtil.show(response.failed().getMessage());
                            if (page == 1) {
                                if (layoutRefresh != null) {
                                    layoutRefresh.finishRefresh();
                                }
                            } else {
                                // Undoes the increment from onLoadMore so that the failed page is
                                // requested again.
                                page--;
                                if (layoutRefresh != null) {
                                    layoutRefresh.finishLoadMore();
                                }
                            }
                        }
                    }
                });
    }

    private void initList(List<SchoolExamInfo> list) {
        // A null parse result is treated like an empty page.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (page == 1) {//加载第一页
            // A first page starts the grouping over; later pages add to the groups already held.
            mapExam.clear();
            // An empty first page replaces the list with the empty view. When a later first page
            // has data and rvList has no parent, as after such a swap, the list is put back as the
            // content.
            if (list.isEmpty()) {
                layoutRefresh.setRefreshContent(LayoutInflater.from(getMActivity()).inflate(R.layout.empty_view, null));
            } else if (rvList.getParent() == null) {
                layoutRefresh.setRefreshContent(rvList);
            }
        }
        // listExam is rebuilt from the whole map on every page, and a fresh adapter is attached
        // each time.
        listExam.clear();
        initMap(list);
        mAdapter = new SchoolExamMyAdapter(listExam);
        rvList.setAdapter(mAdapter);
        // Example: 15 items keep load-more on and 9 items turn it off; a load-more page with 0
        // items also turns it off.
        if (list.size() < pageSize) {
            layoutRefresh.setEnableLoadMore(false);
        } else {
            layoutRefresh.setEnableLoadMore(true);
        }
    }

    private void initMap(List<SchoolExamInfo> list) {
        // Example: items typed A, B, A on page 1 give A=[1st, 3rd] and B=[2nd]; a page-2 item of
        // type B joins the existing B list.
        for (SchoolExamInfo info : list) {
            if (mapExam.containsKey(info.getTypeName())) {
                mapExam.get(info.getTypeName()).add(info);
            } else {
                List<SchoolExamInfo> exams = new ArrayList<>();
                exams.add(info);
                mapExam.put(info.getTypeName(), exams);
            }
        }
        for (Map.Entry<String, List<SchoolExamInfo>> entry : mapExam.entrySet()) {
            List<SchoolExamInfo> value = entry.getValue();
            // Each group is titled by its first exam's type name, which equals the map key.
            SchoolExamMyGroupInfo info = new SchoolExamMyGroupInfo(value.get(0).getTypeName(), value);
            listExam.add(info);
        }
    }

    private void showExam(SchoolExamInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getMActivity());
        View view = LayoutInflater.from(getMActivity()).inflate(R.layout.school_dialog_exam, null);
        builder.setView(view);
        TextView tvTotal = view.findViewById(R.id.tv_total);
        TextView tvScore = view.findViewById(R.id.tv_score);
        TextView tvTime = view.findViewById(R.id.tv_time);
        TextView tvTimeStart = view.findViewById(R.id.tv_time_start);
        TextView tvTimeEnd = view.findViewById(R.id.tv_time_end);
        tvTotal.setText("试卷总分：" + info.getPlanPoint());
        tvScore.setText("通过分数：" + info.getPlanPassPoint());
        tvTime.setText("考试时间：" + info.getPlanTime() + "分钟");
        // Plan dates arrive with a T between the date and the time; it is swapped for a space for
        // display.
        tvTimeStart.setText("起始时间：" + info.getPlanDateBegin().replace("T", " "));
        tvTimeEnd.setText("结束时间：" + info.getPlanDateEnd().replace("T", " "));
        Dialog dialog = builder.create();
        // Cancel only closes the dialog.
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // When NoClick() reports a repeated tap, the dialog stays open and nothing starts.
                if (OnDoubleClickListener.CanClick.NoClick()) return;
                dialog.dismiss();
                // Passes the pid, plan id and wkey to ExamJoinActivity; the value under score is
                // the plan's pass point, not a result the user got.
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("pid", info.getPId());
                map.put("planid", info.getPlanId());
                map.put("score", info.getPlanPassPoint());
                map.put("wkey", info.getWKey());
                startActivity(ExamJoinActivity.class, map);
            }
        });
        // dialog is always a Dialog here, so the else branch is the one taken.
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

}
