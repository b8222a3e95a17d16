/*
 * Shows a paged list of reviews for one course, loaded from the school server in pages of ten.
 * newInstance packs the course id and type into arguments, getIntentExtra reads them back, and
 * initView wires a refresh layout whose pull-to-refresh and load-more callbacks set page before
 * calling getReview. getReview posts the request, and its callback either replaces or appends rows
 * depending on page. finishLoad then closes whichever spinner matches page. The page counter is
 * the shared state: a load-more advances it before the request, and a failed load steps it back.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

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
import com.galdarix.liip.driver.school.adapter.SchoolReviewAdapter;
import com.galdarix.liip.driver.school.bean.SchoolReviewInfo;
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
 * 课程评价列表（选课 type 0 / 学习 type 1）；提交评价（事件 1002）或切到评价页（事件 1003）后刷新
 */
public class SelectReviewFragment extends CommonFragment {

    SmartRefreshLayout layoutRefresh;
    RecyclerView rvList;

    /**
     * Sent as the goodsid parameter; it comes from the "id" argument.
     */
    int selectId;//goodsid
    /**
     * Selects the endpoint: 0 uses the choose endpoint and any other value uses the study
     * endpoint.
     */
    int intType;
    /**
     * 1-based page number sent as pagenum; page 1 means a fresh list and any higher page means an
     * append.
     */
    int page = 1;
    /**
     * Sent to the server and also used as the threshold that decides whether another page may
     * exist.
     */
    int pageSize = 10;
    SchoolReviewAdapter mAdapter;

    public static SelectReviewFragment newInstance(int selectId, int intType) {
        SelectReviewFragment fragment = new SelectReviewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", selectId);
        bundle.putInt("type", intType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getIntentExtra() {
        // Assumes the fragment was built through newInstance; otherwise getArguments returns null
        // here.
        Bundle bundle = getArguments();
        selectId = bundle.getInt("id");
        intType = bundle.getInt("type");
    }

    @Override
    protected int getLayout() {
        return R.layout.school_fragment_review;
    }

    @Override
    protected void initView() {
        layoutRefresh = (SmartRefreshLayout) getView().findViewById(R.id.layout_refresh);
        rvList = (RecyclerView) getView().findViewById(R.id.rv_list);
        mAdapter = new SchoolReviewAdapter(new ArrayList<SchoolReviewInfo>());
        rvList.setLayoutManager(new LinearLayoutManager(getMActivity()));
        mAdapter.bindToRecyclerView(rvList);
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, so getReview must step it back on
                // failure or the next attempt would skip a page.
                page++;
                getReview();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getReview();
            }
        });
        // Triggers onRefresh, so the first load goes through the same page = 1 path as a manual
        // pull.
        layoutRefresh.autoRefresh();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        if (event.getEvent() == 1002 || event.getEvent() == 1003) {
            // Events can arrive before initView has bound the views; the null check skips the
            // reload until the layout exists.
            if (layoutRefresh != null) {
                page = 1;
                getReview();
            }
        }
    }

    private void getReview() {
        if (!isConnected()) {
            ToastUtil.show(getMActivity().getString(R.string.net_null));
            // finishLoad runs before the rollback so it still sees the page that failed. For
            // example, a load-more for page 3 while offline closes the load-more spinner, and then
            // page drops back to 2.
            finishLoad();
            if (page > 1) page--;
            return;
        }
        String url = intType == 0
                ? "https://school.example/iapp/choose/evaluate?appid=%1$s&sign=%2$s&timestamp=%3$s"
                : "https://school.example/iapp/study/evaluate?appid=%1$s&sign=%2$s&timestamp=%3$s";
        Kalle.post(HttpUrl.getSchoolUrl(url))
                .converter(new SchoolJsonConverter())
                .tag(tag)
                .param("goodsid", String.valueOf(selectId))
                .param("userId", SharedPrefsUtil.getInstance().getString("schoolid", ""))
                .param("pagenum", String.valueOf(page))
                .param("pageSize", String.valueOf(pageSize))
                .perform(new SchoolNormalCallback<SchoolBean>() {
                    @Override
                    public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                        if (response.isSucceed()) {
                            List<SchoolReviewInfo> list = FastJsonUtil.toList(response.succeed().getExtendData(), "items", SchoolReviewInfo.class);
                            // A missing or unparseable "items" array is treated as an empty page,
                            // so the size check below never sees null.
                            if (list == null) list = new ArrayList<>();
                            if (page == 1) {
                                mAdapter.setNewData(list);
                                if (list.isEmpty()) {
                                    // The empty view is set only on a first page with no rows; an
                                    // empty later page just adds nothing.
                                    mAdapter.setEmptyView(LayoutInflater.from(getMActivity()).inflate(R.layout.empty_view, null));
                                }
                            } else {
                                mAdapter.addData(list);
                            }
                            // A full page keeps load-more on. For example, 10 rows leave it
                            // enabled, while 7 rows mark the last page and switch it off until the
                            // next refresh.
                            layoutRefresh.setEnableLoadMore(list.size() >= pageSize);
                        } else {
                            finishLoad();
                            // Same rollback as the offline path, applied after finishLoad for the
                            // same reason.
                            if (page > 1) page--;
                            ToastUtil.show(response.failed().getMessage());
                            return;
                        }
                        finishLoad();
                    }
                });
    }

    private void finishLoad() {
        // Responses or offline checks can land after the view is gone, when the layout may be
        // null.
        if (layoutRefresh == null) return;
        if (page == 1) {
            layoutRefresh.finishRefresh();
        } else {
            layoutRefresh.finishLoadMore();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels in-flight requests made with this fragment's tag before the views are torn down.
        Kalle.cancel(tag);
        super.onDestroyView();
    }
}
