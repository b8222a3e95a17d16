/*
 * Lists the user's exam results as groups, one per exam plan with its attempt records as children,
 * in a pull-to-refresh list with paging. Refresh and load-more set page and call getResult(),
 * whose callback passes the parsed rows to initList(). Page 1 rebuilds the list and the adapter,
 * while later pages append to listResult and notify the adapter. Event 1009, which
 * ExamScoreFragment posts when leaving with a score, reloads the first page, and event 1011 opens
 * a record's file in LearnFileActivity.
 */
package com.galdarix.liip.driver.school;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.SharedPrefsUtil;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.http.SchoolJsonConverter;
import com.galdarix.liip.driver.http.SchoolNormalCallback;
import com.galdarix.liip.driver.model.SchoolBean;
import com.galdarix.liip.driver.school.adapter.SchoolExamResultAdapter;
import com.galdarix.liip.driver.school.bean.SchoolExamResultChildInfo;
import com.galdarix.liip.driver.school.bean.SchoolExamResultGroupInfo;
import com.galdarix.liip.driver.school.bean.SchoolExamResultInfo;
import com.galdarix.liip.driver.view.WrapContentLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExamResultFragment extends CommonFragment {

    public static ExamResultFragment getInstance() {
        return new ExamResultFragment();
    }

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout layoutRefresh;
    SchoolExamResultAdapter mAdapter;
    /**
     * The 1-based page sent as pagenum; onLoadMore raises it and a failed load lowers it again.
     */
    int page = 1;
    /**
     * Page size, and also the cut-off for load-more: fewer rows than this means there is no
     * further page.
     */
    int pageSize = 15;
    /**
     * The backing list shared with the adapter, so appends followed by notifyDataSetChanged show
     * up without a new adapter.
     */
    List<SchoolExamResultGroupInfo> listResult = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.school_fragment_select_tab;
    }

    @Override
    protected void initView() {
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));
        rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getMActivity())
                .margin(getResources().getDimensionPixelOffset(R.dimen.dp_10), 0)
                .build());

        layoutRefresh.autoRefresh();
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                if (isConnected()) {
                    page++;
                    getResult();
                } else {
                    ToastUtil.show(getMActivity().getString(R.string.net_null));
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新
                if (isConnected()) {
                    page = 1;
                    getResult();
                } else {
                    ToastUtil.show(getMActivity().getString(R.string.net_null));
                    // Without a connection, the spinner is stopped at once and no request is sent.
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        switch (event.getEvent()) {
            case 1009:
                //考试完成
                if (isConnected()) {
                    page = 1;
                    getResult();
                } else {
                    ToastUtil.show(getMActivity().getString(R.string.net_null));
                }
                break;
            case 1011:
                // The payload must be a SchoolExamResultChildInfo; its record URL is opened in
                // LearnFileActivity with type 1.
                SchoolExamResultChildInfo info = (SchoolExamResultChildInfo) event.getObj1();
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("url", info.getRecordUrl());
                map.put("type", 1);
                startActivity(LearnFileActivity.class, map);
                break;
        }
    }

    private void getResult() {
        Kalle.post(HttpUrl.getSchoolUrl("https://school.example/iapp/exam/grade?appid=%1$s&sign=%2$s&timestamp=%3$s"))
                .converter(new SchoolJsonConverter())
                .tag(tag)
                .param("userId", SharedPrefsUtil.getInstance().getString("schoolid", ""))
                .param("pagenum", String.valueOf(page))
                .param("pageSize", String.valueOf(pageSize))
                .perform(new SchoolNormalCallback<SchoolBean>() {
                    @Override
                    public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                        if (response.isSucceed()) {//请求成功
                            // Result rows are read from the items key of the response's extend
                            // data.
                            List<SchoolExamResultInfo> list = FastJsonUtil.toList(response.succeed().getExtendData(), "items", SchoolExamResultInfo.class);
                            initList(list);
                            // The page value says whether a refresh or a load-more is waiting to
                            // be finished.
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
                                // Undoes onLoadMore's increment: if page 3 fails, page returns to
                                // 2 and the next swipe asks for 3 again.
                                page--;
                                if (layoutRefresh != null) {
                                    layoutRefresh.finishLoadMore();
                                }
                            }
                        }
                    }
                });
    }

    private void initList(List<SchoolExamResultInfo> list) {
        // On the first page, old groups are dropped and a new adapter is attached over the rebuilt
        // list.
        if (page == 1) {
            listResult.clear();
            for (SchoolExamResultInfo info : list) {
                // Each row becomes one group titled by its plan name, with its record list as the
                // children and the plan fields copied across.
                SchoolExamResultGroupInfo groupInfo = new SchoolExamResultGroupInfo(info.getPlanName(), info.getRecordList());
                groupInfo.setMaxPoint(info.getMaxPoint());
                groupInfo.setPlanId(info.getPlanId());
                groupInfo.setPlanName(info.getPlanName());
                groupInfo.setPlanPassPoint(info.getPlanPassPoint());
                groupInfo.setPlanPoint(info.getPlanPoint());
                groupInfo.setState(info.getState());
                groupInfo.setTypeName(info.getTypeName());
                listResult.add(groupInfo);
            }
            mAdapter = new SchoolExamResultAdapter(listResult);
            rvList.setAdapter(mAdapter);
        } else {
            for (SchoolExamResultInfo info : list) {
                SchoolExamResultGroupInfo groupInfo = new SchoolExamResultGroupInfo(info.getPlanName(), info.getRecordList());
                groupInfo.setMaxPoint(info.getMaxPoint());
                groupInfo.setPlanId(info.getPlanId());
                groupInfo.setPlanName(info.getPlanName());
                groupInfo.setPlanPassPoint(info.getPlanPassPoint());
                groupInfo.setPlanPoint(info.getPlanPoint());
                groupInfo.setState(info.getState());
                groupInfo.setTypeName(info.getTypeName());
                listResult.add(groupInfo);
            }
            // If no adapter has been attached yet, one is created; otherwise the adapter just
            // re-reads the shared list.
            if (mAdapter == null) {
                mAdapter = new SchoolExamResultAdapter(listResult);
                rvList.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
        // Example with pageSize 15: a page of 15 rows leaves load-more on, and a page of 4 turns
        // it off.
        if (list.size() < pageSize) {
            layoutRefresh.setEnableLoadMore(false);
        } else {
            layoutRefresh.setEnableLoadMore(true);
        }
    }

}
