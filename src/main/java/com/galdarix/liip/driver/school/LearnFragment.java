package com.galdarix.liip.driver.school;

import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.galdarix.liip.driver.school.adapter.SchoolLearnAdapter;
import com.galdarix.liip.driver.school.bean.SchoolLearnListInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习：已报名的网络课程、面授、班级、直播列表
 */
public class LearnFragment extends CommonFragment {

    /**
     * TITLES and URLS share the tab position as index, so both arrays must keep the same order and
     * length.
     */
    private static final String[] TITLES = {"网络课程", "面授", "班级", "直播"};
    private static final String[] URLS = {
            "https://el.school.example/iapp/study/course?appid=%1$s&sign=%2$s&timestamp=%3$s",
            "https://el.school.example/iapp/study/face?appid=%1$s&sign=%2$s&timestamp=%3$s",
            "https://el.school.example/iapp/study/class?appid=%1$s&sign=%2$s&timestamp=%3$s",
            "https://el.school.example/iapp/study/live?appid=%1$s&sign=%2$s&timestamp=%3$s"};

    TabLayout tab;
    RecyclerView rvList;
    SmartRefreshLayout layoutRefresh;

    String schoolId;
    int mTab;
    /**
     * Pages count from 1. Page 1 means a refresh, and any higher page means load-more; finishLoad
     * relies on this to pick which indicator to stop.
     */
    int page = 1;
    int pageSize = 10;
    SchoolLearnAdapter mAdapter;

    public static LearnFragment newInstance() {
        return new LearnFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.school_fragment_learn;
    }

    @Override
    protected void initView() {
        tab = (TabLayout) getView().findViewById(R.id.tab);
        rvList = (RecyclerView) getView().findViewById(R.id.rv_list);
        layoutRefresh = (SmartRefreshLayout) getView().findViewById(R.id.layout_refresh);
        // When no school id is stored, getLearn stops without sending any request.
        schoolId = SharedPrefsUtil.getInstance().getString("schoolid");
        rvList.setLayoutManager(new LinearLayoutManager(getMActivity()));
        for (String title : TITLES) {
            tab.addTab(tab.newTab().setText(title));
        }
        setAdapter();
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab t) {
                // Cancel requests still running for the old tab, then bind a new adapter built
                // with the new mTab before refreshing, so rows from two tabs never mix.
                mTab = t.getPosition();
                Kalle.cancel(tag);
                setAdapter();
                layoutRefresh.autoRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab t) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab t) {
            }
        });
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; every failure path lowers it again, so
                // the next load-more asks for the same page.
                page++;
                getLearn();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getLearn();
            }
        });
        layoutRefresh.autoRefresh();
    }

    /**
     * The adapter is built with mTab, so on a tab change it is replaced, not cleared. The click
     * listener reads mTab when the click happens.
     */
    private void setAdapter() {
        mAdapter = new SchoolLearnAdapter(new ArrayList<SchoolLearnListInfo>(), mTab);
        mAdapter.bindToRecyclerView(rvList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SchoolLearnListInfo item = mAdapter.getItem(position);
                if (item == null) return;
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("tab", mTab);
                map.put("id", item.getGoodsId());
                map.put("type", 1);
                startActivity(LearnDetailActivity.class, map);
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // 报名成功后刷新学习列表
        if (event.getEvent() == 1001 && layoutRefresh != null) {
            // The null check skips events that arrive before the view exists. Page 1 makes the
            // result replace the list instead of appending.
            page = 1;
            getLearn();
        }
    }

    private void getLearn() {
        // No school id: stop the indicator and leave the list as it is.
        if (TextUtils.isEmpty(schoolId)) {
            finishLoad();
            return;
        }
        if (!isConnected()) {
            ToastUtil.show(getMActivity().getString(R.string.net_null));
            finishLoad();
            // Undo the load-more increment, because no page was fetched.
            if (page > 1) page--;
            return;
        }
        // Keeps the tab the request was sent for, so a reply that arrives after a tab switch can
        // be recognised.
        final int requestTab = mTab;
        Kalle.post(HttpUrl.getSchoolUrl(URLS[mTab]))
                .converter(new SchoolJsonConverter())
                .tag(tag)
                .param("userId", schoolId)
                .param("pagenum", String.valueOf(page))
                .param("pageSize", String.valueOf(pageSize))
                .perform(new SchoolNormalCallback<SchoolBean>() {
                    @Override
                    public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                        // A reply for an earlier tab is dropped without finishing the indicator;
                        // the new tab's own refresh owns it.
                        if (requestTab != mTab) return;
                        if (response.isSucceed()) {
                            List<SchoolLearnListInfo> list = FastJsonUtil.toList(response.succeed().getExtendData(), "items", SchoolLearnListInfo.class);
                            // A missing or unparsable "items" field counts as an empty page.
                            if (list == null) list = new ArrayList<>();
                            if (page == 1) {
                                mAdapter.setNewData(list);
                                if (list.isEmpty()) {
                                    // The empty view is set only for the first page; an empty
                                    // later page just ends load-more.
                                    mAdapter.setEmptyView(LayoutInflater.from(getMActivity()).inflate(R.layout.empty_view, null));
                                }
                            } else {
                                mAdapter.addData(list);
                            }
                            // A page shorter than pageSize is taken as the last one. For example,
                            // 7 rows with pageSize 10 turns load-more off. A last page of exactly
                            // 10 leaves it on, and the next call returns nothing.
                            layoutRefresh.setEnableLoadMore(list.size() >= pageSize);
                        } else {
                            finishLoad();
                            if (page > 1) page--;
                            ToastUtil.show(response.failed().getMessage());
                            return;
                        }
                        finishLoad();
                    }
                });
    }

    /**
     * Null before the view is created. Page 1 stops the pull-to-refresh indicator; any other page
     * stops the load-more one.
     */
    private void finishLoad() {
        if (layoutRefresh == null) return;
        if (page == 1) {
            layoutRefresh.finishRefresh();
        } else {
            layoutRefresh.finishLoadMore();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancel before the views go away, so late replies do not touch released views.
        Kalle.cancel(tag);
        super.onDestroyView();
    }
}
