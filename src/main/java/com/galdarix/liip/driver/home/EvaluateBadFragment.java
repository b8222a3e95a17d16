/*
 * Shows the poor-rating entries for one rating source and score filter, one page at a time, in a
 * pull-to-refresh list. `newInstance` puts name, source and score into the arguments, and
 * `getIntentExtra` copies them into fields. `getIntentExtra` must run before `initView`, because
 * `initView` rewrites `strName` into the title and wires the refresh and load-more listeners.
 * `initData` calls `autoRefresh`, which goes through the same `onRefresh` path as a manual pull:
 * it sets `page` to 1 and calls `getBad`. `getBad` posts the filters with a page size of 20, and
 * its callback passes the parsed rows to `initList` and stops whichever spinner matches `page`.
 */
package com.galdarix.liip.driver.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.EvaluateBadAdapter;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.EvaluateBadInfo;
import com.galdarix.liip.driver.view.WrapContentLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class EvaluateBadFragment extends CommonFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout layoutRefresh;
    /**
     * Source name from the arguments; `initView` turns it into the screen title in place.
     */
    String strName;
    String strSource;
    /**
     * Score filter sent as the "score" parameter; `EvaluateDetailFragment` passes "1" to "5" or
     * "bad".
     */
    String strScore;
    EvaluateBadAdapter mAdapter;
    /**
     * One-based page number shared by the listeners, the request and `initList`. It is 1 for a
     * refresh and higher for a load-more, and that decides between replacing or appending rows and
     * which spinner to stop.
     */
    int page;

    /**
     * Builds the fragment with its three filter strings in the argument bundle, where
     * `getIntentExtra` expects them under the same keys.
     */
    public static EvaluateBadFragment newInstance(String name, String source, String score) {
        EvaluateBadFragment fragment = new EvaluateBadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("source", source);
        bundle.putString("score", score);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getIntentExtra() {
        // `getArguments` is dereferenced without a check, so the fragment must be created through
        // `newInstance`.
        Bundle bundle = getArguments();
        strName = bundle.getString("name");
        strSource = bundle.getString("source");
        strScore = bundle.getString("score");
    }

    @Override
    protected void initView() {
        // Builds the title: "服务评价" becomes "服务差评", while a name without "评价", such as "准时",
        // becomes "准时差评".
        if (strName.contains("评价")) {
            strName = strName.replace("评价", "差评");
        } else {
            strName = strName + "差评";
        }
        tvTitle.setText(strName);
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));
        rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getMActivity())
                .build());
        // Starts with an empty list; rows arrive only through `initList`.
        mAdapter = new EvaluateBadAdapter(new ArrayList<>());
        mAdapter.bindToRecyclerView(rvList);

        layoutRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh always restarts from the first page, so the next response replaces the
                // list.
                page = 1;
                getBad();
            }
        });
        layoutRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Advances the page before the request, so the callback sees `page` > 1 and
                // appends.
                page++;
                getBad();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_evaluate_bad;
    }

    @Override
    protected void initData() {
        // Triggers the refresh listener, so the first load reuses the page-1 path and shows the
        // refresh spinner.
        layoutRefresh.autoRefresh();
    }

    @OnClick(R.id.iv_back)
    void back() {
        pop();
    }

    private void getBad() {
        // Requests one page of entries for this source and score, authenticated with the stored
        // token and account id; "pageSize" must match the 20 checked in `initList`.
        new RrsHttp("https://app.example/liip/rest/secondary/order/getEvaluationList")
                .setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("source", strSource)
                .addParam("score", strScore)
                .addParam("currPage", String.valueOf(page))
                .addParam("pageSize", "20")
                .body()
                .perform(new LoadingCallback<String>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // Reads the "rows" array of the success body as a list of entries.
                            List<EvaluateBadInfo> list = FastJsonUtil.toList(response.succeed(), "rows", EvaluateBadInfo.class);
                            initList(list);
                        } else {
                            ToastUtil.show(response.failed());
                        }

                        // Runs on success and failure alike, so the spinner that started this
                        // request is always stopped.
                        if (page == 1) {
                            layoutRefresh.finishRefresh();
                        } else {
                            layoutRefresh.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Applies one page of results to the list and decides whether more pages can be loaded.
     */
    private void initList(List<EvaluateBadInfo> list) {
        // A missing rows array is treated as an empty page.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (page == 1) {
            if (list.isEmpty()) {
                // An empty first page swaps the refresh content to an inflated empty view, which
                // detaches `rvList`.
                layoutRefresh.setRefreshContent(LayoutInflater.from(getMActivity()).inflate(R.layout.empty_view, null));
            } else {
                // A null parent means an earlier empty page replaced `rvList`, so it is put back
                // before showing data.
                if(rvList.getParent() == null){
                    layoutRefresh.setRefreshContent(rvList);
                }
                mAdapter.setNewData(list);
            }
        } else {
            // Later pages are appended to the rows already shown.
            mAdapter.addData(list);
            mAdapter.notifyDataSetChanged();
        }
        // A page shorter than 20 rows is taken as the last one. For example, 45 entries arrive as
        // 20, 20 and 5, and the third page turns load-more off. With exactly 40 entries, load-more
        // turns off only after an empty third page.
        if (list.size() < 20) {
            layoutRefresh.setEnableLoadMore(false);
        } else {
            layoutRefresh.setEnableLoadMore(true);
        }
    }
}
