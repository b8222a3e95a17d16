/*
 * Shows one paged two-column grid of school items for a tab index (0, 1 or 2). Items come from a
 * per-tab list endpoint, or from the matching search endpoint when keyWord is non-empty. The
 * SmartRefreshLayout drives loading: a pull or the initial autoRefresh resets page to 1, and
 * load-more increments it. Each request's callback hands the parsed items to initList and then
 * finishes the matching refresh or load-more animation. EventBus events change state from
 * elsewhere: event 1008 replaces keyWord and reloads page 1, event 1001 removes an item from this
 * tab, and tapping an item opens SelectDetailActivity.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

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
import com.galdarix.liip.driver.school.adapter.SchoolSelectAdapter;
import com.galdarix.liip.driver.school.bean.SchoolSelectListInfo;
import com.galdarix.liip.driver.view.GridSpacingItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectTabFragment extends CommonFragment {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout layoutRefresh;


    /**
     * Read from shared preferences in initView; an empty value makes the request methods skip the
     * network and only finish the animation.
     */
    String schoolId;
    /**
     * Search text from the arguments or the latest event 1008. Empty selects the plain list
     * endpoints; anything else selects the search endpoints.
     */
    String keyWord;
    int mTab;

    SchoolSelectAdapter mAdapter;

    /**
     * 1-based number of the page being or last requested. Load-more raises it before requesting,
     * and the failure paths lower it back, so after a failed load-more it again names the last
     * page shown.
     */
    int page = 1;
    /**
     * Items requested per page; initList also uses it as the threshold for deciding whether more
     * pages may exist.
     */
    int pageSize = 10;


    /**
     * The tab and keyword travel as fragment arguments, which Android restores when the fragment
     * is re-created; getIntentExtra reads them back.
     */
    public static SelectTabFragment newInstance(int tab, String keyword) {
        SelectTabFragment selectTabFragment = new SelectTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", tab);
        bundle.putString("keyword", keyword);
        selectTabFragment.setArguments(bundle);
        return selectTabFragment;
    }

    @Override
    protected void getIntentExtra() {
        Bundle bundle = getArguments();
        mTab = bundle.getInt("tab");
        keyWord = bundle.getString("keyword");
    }

    @Override
    protected int getLayout() {
        return R.layout.school_fragment_select_tab;
    }

    @Override
    protected void initView() {
        schoolId = SharedPrefsUtil.getInstance().getString("schoolid");
        // The adapter starts empty and is filled by initList; the grid has two columns with dp_10
        // spacing between items.
        mAdapter = new SchoolSelectAdapter(new ArrayList<SchoolSelectListInfo>(), mTab);
        mAdapter.bindToRecyclerView(rvList);
        rvList.setLayoutManager(new GridLayoutManager(getMActivity(), 2));
        rvList.addItemDecoration(new GridSpacingItemDecoration(2, getMActivity().getResources().getDimensionPixelOffset(R.dimen.dp_10), 0));
        // Requests a refresh; the first page is loaded by onRefresh in the listener below.
        layoutRefresh.autoRefresh();
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Without a connection the page number is left unchanged and the load-more
                // animation is stopped at once.
                if (isConnected()) {
                    page++;
                    if (TextUtils.isEmpty(keyWord)) {
                        getSelect();
                    } else {
                        getSearch();
                    }
                } else {
                    ToastUtil.show(getMActivity().getString(R.string.net_null));
                    refreshlayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (isConnected()) {
                    // A refresh restarts from page 1 with whichever endpoint keyWord selects.
                    page = 1;
                    if (TextUtils.isEmpty(keyWord)) {
                        getSelect();
                    } else {
                        getSearch();
                    }
                } else {
                    ToastUtil.show(getMActivity().getString(R.string.net_null));
                    refreshlayout.finishRefresh();
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen with this tab, the item's goodsId and type 0.
                SchoolSelectListInfo item = mAdapter.getItem(position);
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("tab", mTab);
                map.put("id", item.getGoodsId());
                map.put("type", 0);
                startActivity(SelectDetailActivity.class, map);
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        switch (event.getEvent()) {
            // Event 1001 carries an item id in obj1 and a tab in obj2, both cast to int. Only the
            // fragment showing that tab removes every item with that goodsId; e.g. id 42 with tab
            // 1 is ignored by the fragments for tabs 0 and 2.
            case 1001:
                int id = (int) event.getObj1();
                int tab = (int) event.getObj2();
                if (mTab == tab) {
                    Iterator<SchoolSelectListInfo> iterator = mAdapter.getData().iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getGoodsId() == id) {
                            iterator.remove();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
            // Event 1008 carries the new keyword, with empty meaning no filter, and restarts at
            // page 1. It is skipped when the inherited isCancel flag is set.
            case 1008:
                if (isCancel) return;
                keyWord = (String) event.getObj1();
                if (isConnected()) {
                    page = 1;
                    if (TextUtils.isEmpty(keyWord)) {
                        getSelect();
                    } else {
                        getSearch();
                    }
                } else {
                    ToastUtil.show(_mActivity.getString(R.string.net_null));
                }
                break;
        }
    }


    /**
     * Maps the tab to its list endpoint; any other tab value sends no request. The URLs are handed
     * to HttpUrl.getSchoolUrl with their %1$s to %3$s placeholders still in place.
     */
    private void getSelect() {
        switch (mTab) {
            case 0:
                getSelect("https://el.school.example/iapp/choose/course?appid=%1$s&sign=%2$s&timestamp=%3$s");
                break;
            case 1:
                getSelect("https://el.school.example/iapp/choose/face?appid=%1$s&sign=%2$s&timestamp=%3$s");
                break;
            case 2:
                getSelect("https://el.school.example/iapp/choose/live?appid=%1$s&sign=%2$s&timestamp=%3$s");
                break;
        }
    }

    /**
     * Posts userId, pagenum and pageSize, tagged with the inherited tag plus the tab index so
     * onDestroyView can cancel it. On success, the "items" array of the extend data goes to
     * initList. On failure, the message is toasted and a failed load-more lowers page again: e.g.
     * page 3 failing returns page to 2, so the next load-more retries page 3.
     */
    private void getSelect(String url) {
        // Without a schoolId no request is sent; the else branches below only finish the animation
        // and undo a load-more's page increment.
        if (!TextUtils.isEmpty(schoolId)) {
            Kalle.post(HttpUrl.getSchoolUrl(url))
                    .converter(new SchoolJsonConverter())
                    .tag(tag + mTab)
                    .param("userId", schoolId)
                    .param("pagenum", String.valueOf(page))
                    .param("pageSize", String.valueOf(pageSize))
                    .perform(new SchoolNormalCallback<SchoolBean>() {
                        @Override
                        public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                            if (response.isSucceed()) {
                                SchoolBean succeed = response.succeed();
                                List<SchoolSelectListInfo> list = FastJsonUtil.toList(succeed.getExtendData(), "items", SchoolSelectListInfo.class);
                                initList(list);
                                // page still holds this request's number, so 1 means the reply
                                // belongs to a refresh.
                                if (page == 1)
                                    layoutRefresh.finishRefresh();
                                else
                                    layoutRefresh.finishLoadMore();
                            } else {
                                ToastUtil.show(response.failed().getMessage());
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
        } else if (page == 1) {
            layoutRefresh.finishRefresh();
        } else {
            page--;
            layoutRefresh.finishLoadMore();
        }
    }

    /**
     * Same tab-to-endpoint mapping as getSelect, using the search paths.
     */
    private void getSearch() {

        switch (mTab) {
            case 0:
                getSearch("https://el.school.example/iapp/choose/course/search?appid=%1$s&sign=%2$s&timestamp=%3$s");
                break;
            case 1:
                getSearch("https://el.school.example/iapp/choose/face/search?appid=%1$s&sign=%2$s&timestamp=%3$s");
                break;
            case 2:
                getSearch("https://el.school.example/iapp/choose/live/search?appid=%1$s&sign=%2$s&timestamp=%3$s");
                break;
        }
    }

    /**
     * Same as getSelect(String), except that keyWord is also sent as the keyword parameter.
     */
    private void getSearch(String url) {
        if (!TextUtils.isEmpty(schoolId)) {
            Kalle.post(HttpUrl.getSchoolUrl(url))
                    .converter(new SchoolJsonConverter())
                    .tag(tag + mTab)
                    .param("userId", schoolId)
                    .param("pagenum", String.valueOf(page))
                    .param("pageSize", String.valueOf(pageSize))
                    .param("keyword", keyWord)
                    .perform(new SchoolNormalCallback<SchoolBean>() {
                        @Override
                        public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                            if (response.isSucceed()) {
                                SchoolBean succeed = response.succeed();
                                List<SchoolSelectListInfo> list = FastJsonUtil.toList(succeed.getExtendData(), "items", SchoolSelectListInfo.class);
                                initList(list);
                                if (page == 1)
                                    layoutRefresh.finishRefresh();
                                else
                                    layoutRefresh.finishLoadMore();
                            } else {
                                ToastUtil.show(response.failed().getMessage());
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
        } else if (page == 1) {
            layoutRefresh.finishRefresh();
        } else {
            page--;
            layoutRefresh.finishLoadMore();
        }
    }

    /**
     * A null list counts as empty. On page 1 an empty result swaps the refresh content for the
     * empty_view layout, while a non-empty one restores rvList and replaces the adapter data;
     * later pages append. Load-more stays enabled only after a full page: with pageSize 10, 10
     * items allow another load and 7 items end paging.
     */
    private void initList(List<SchoolSelectListInfo> list) {
        if (list == null) list = new ArrayList<>();
        if (page == 1) {
            if (list.isEmpty()) {
                View layoutEmpty = LayoutInflater.from(getMActivity()).inflate(R.layout.empty_view, null);
                layoutRefresh.setRefreshContent(layoutEmpty);
            } else {
                layoutRefresh.setRefreshContent(rvList);
                mAdapter.setNewData(list);
            }
        } else {
            mAdapter.addData(list);
        }
        if (list.size() < pageSize) {
            layoutRefresh.setEnableLoadMore(false);
        } else {
            layoutRefresh.setEnableLoadMore(true);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels requests still pending under this tab's tag before the view is torn down.
        Kalle.cancel(tag + mTab);
        super.onDestroyView();

        new Thread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
}
