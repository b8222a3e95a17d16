/*
 * Lists picked-up entries grouped by kqCode and jjzCode, with paging, a text search and a
 * drop-down filter. Each refresh or load-more calls getList, which fetches one page. initList then
 * flattens that page into header, entry and footer rows for PickUpAdapter. The same refresh or
 * load-more also calls getSearchContent to reload the filter names. The popup from
 * showConditionPop lists those names and stores the chosen one in kqjjzCode, which the next
 * getList sends. page is shared by the paging listener and the response callback, and the callback
 * rolls it back when a load-more fails.
 */
package com.galdarix.liip.driver.pickup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.PickUpAdapter;
import com.galdarix.liip.driver.adapter.SearchPopAdapter;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.http.NormalCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.PickUpKQJJZBean;
import com.galdarix.liip.driver.model.UnPickUpBean;
import com.galdarix.liip.driver.model.UnPickUpInfo;
import com.galdarix.liip.driver.view.WrapContentLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PickUpFragment extends CommonFragment {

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
    private PickUpAdapter mAdapter;
    private String code;
    /**
     * page is 1-based; page and pageSize are sent as the page and size parameters.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Holds the names shown in the filter popup. After getSearchContent runs, index 0 is the
     * all-of-them label and the rest come from its response.
     */
    private List<String> kqjjzList = new ArrayList<>();

    public static PickUpFragment newInstance() {
        return new PickUpFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_pickup;
    }

    @Override
    protected void initView() {
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));
        rvList.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(getMActivity())
                .build());
        // Starts with an empty mutable list so addData can append before any setNewData call.
        mAdapter = new PickUpAdapter(new ArrayList<UnPickUpBean>());
        mAdapter.bindToRecyclerView(rvList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A header row (type 1) or footer row (type 3) ends the loop without navigating. A
                // type-2 row opens the detail screen when the loop reaches the first entry sharing
                // its kqCode and jjzCode, which at the latest is the clicked row itself. The loop
                // then stops, so one tap starts one activity.
                UnPickUpBean unPickUpBean = mAdapter.getItem(position);
                for (UnPickUpBean vo : mAdapter.getData()) {
                    if (unPickUpBean.getItemType() == 1 || unPickUpBean.getItemType() == 3) {
                        break;
                    } else if (unPickUpBean.getItemType() == 2 &&
                            vo.getJjzCode().equals(unPickUpBean.getJjzCode()) &&
                            vo.getKqCode().equals(unPickUpBean.getKqCode())) {
                        ArrayMap<String, Object> map = new ArrayMap<>();
                        map.put("peiche", unPickUpBean.getPeiche());
                        map.put("kqCode", unPickUpBean.getKqCode());
                        map.put("jjzCode", unPickUpBean.getJjzCode());
                        // A flag of 1 opens PickUpDetailActivity on its second tab,
                        // PickUpDetailFragment.
                        map.put("isPickUpFlag", 1);
                        startActivity(PickUpDetailActivity.class, map);
                        break;
                    }
                }
            }
        });
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The row count includes header and footer rows. With pageSize 20 on page 1, 15
                // rows gives 20 > 15 and loading stops. 45 rows gives 20 > 45, which is false, so
                // page becomes 2 and the next request runs.
                if (page * pageSize > mAdapter.getData().size()) {
                    ToastUtil.show("亲，已经全部加载了");
                    layoutRefresh.finishLoadMore();
                } else {
                    // page is increased before the request so getList and initList see the new
                    // page number; getList undoes the increase if the request fails.
                    page++;
                    getList();
                    getSearchContent();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting page to 1 makes initList replace the rows and makes the callback end
                // the refresh rather than the load-more.
                page = 1;
                getList();
                getSearchContent();
            }
        });
    }

    @Override
    protected void initData() {
        layoutRefresh.autoRefresh();
    }

    @Override
    public void onEvent(Event event) {
        // Events 1019 and 1020 both trigger a full reload through the refresh listener.
        if (event.getEvent() == 1019 || event.getEvent() == 1020) {
            layoutRefresh.autoRefresh();
        }
    }

    //获取列表
    private void getList() {
        // The search text is sent as peiche. The filter sends an empty string when the all-of-them
        // label is chosen, and otherwise the chosen name exactly as shown in the popup.
        new RrsHttp("https://logistics.example/liip/rest/secondary/order/getHavePickedUpGoodsList")
                .setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("peiche", etSearch.getText().toString().trim())
                .addParam("page", String.valueOf(page))
                .addParam("size", String.valueOf(pageSize))
                .addParam("kqjjzCode", getResources().getString(R.string.all_of_them).equals(kqjjzCode) ? "" : kqjjzCode)
                .body()
                .perform(new NormalCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // Reads the array under the response's "list" key.
                            List<UnPickUpInfo> list = FastJsonUtil.toList(response.succeed(), "list", UnPickUpInfo.class);
                            initList(list);
                            // page tells which gesture started the request, so only the matching
                            // indicator is ended.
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
                                // Undoes the increment from onLoadMore, so the next load-more asks
                                // for the same page again.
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
     * Flattens each group into a header row, then one type-2 row per peicheList entry carrying its
     * counts and peiche, then a footer row. Every row is tagged with the group's kqCode and
     * jjzCode. Two groups with 3 and 1 entries give 5 + 3 = 8 rows. A null list is treated as
     * empty.
     */
    private void initList(List<UnPickUpInfo> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        List<UnPickUpBean> beans = new ArrayList<>();
        for (UnPickUpInfo info : list) {
            UnPickUpBean title = new UnPickUpBean();
            title.setType(1);
            title.setJjzCode(info.getJjzCode());
            title.setKqCode(info.getKqCode());
            beans.add(title);
            for (UnPickUpInfo.PeicheListBean peicheListBean : info.getPeicheList()) {
                UnPickUpBean bean = new UnPickUpBean();
                bean.setType(2);
                bean.setJjzCode(info.getJjzCode());
                bean.setKqCode(info.getKqCode());
                bean.setHavePickedUpGoodsCountInPeiche(peicheListBean.getHavePickedUpGoodsCountInPeiche());
                bean.setHavePickedUpOrderCountInPeiche(peicheListBean.getHavePickedUpOrderCountInPeiche());
                bean.setErGoodsCountInPeiche(peicheListBean.getErGoodsCountInPeiche());
                bean.setErOrderCountInPeiche(peicheListBean.getErOrderCountInPeiche());
                bean.setGoodsCountInPeiche(peicheListBean.getGoodsCountInPeiche());
                bean.setOrderCountInPeiche(peicheListBean.getOrderCountInPeiche());
                bean.setNotHandoverGoodsCountInPeiche(peicheListBean.getNotHandoverGoodsCountInPeiche());
                bean.setNotHandoverOrderCountInPeiche(peicheListBean.getNotHandoverOrderCountInPeiche());
                bean.setPeiche(peicheListBean.getPeiche());
                beans.add(bean);
            }
            UnPickUpBean foot = new UnPickUpBean();
            foot.setType(3);
            foot.setJjzCode(info.getJjzCode());
            foot.setKqCode(info.getKqCode());
            beans.add(foot);
        }
        // Page 1 replaces the rows and shows the empty layout if nothing came back; later pages
        // append to the existing rows.
        if (page == 1) {
            if (beans.isEmpty()) {
                mAdapter.setNewData(null);
                mAdapter.setEmptyView(LayoutInflater.from(getMActivity()).inflate(R.layout.empty_view, null));
            } else {
                mAdapter.setNewData(beans);
            }
        } else {
            mAdapter.addData(beans);
            mAdapter.notifyDataSetChanged();
        }
    }

    //获取搜索条件
    private void getSearchContent() {
        // Cleared before the request so repeated refreshes don't duplicate names. Until the
        // response arrives, only the all-of-them entry is present.
        kqjjzList.clear();
        kqjjzList.add(getResources().getString(R.string.all_of_them)); //所有
        new RrsHttp("https://logistics.example/liip/rest/secondary/order/getKqJJzList")
                .setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .body()
                .perform(new NormalCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            List<PickUpKQJJZBean> list = FastJsonUtil.toList(response.succeed(), PickUpKQJJZBean.class);
                            // On success, names are appended after the all-of-them entry in
                            // response order.
                            for (PickUpKQJJZBean vo : list) {
                                kqjjzList.add(vo.getKqjjzName());
                            }
                        } else {
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    @OnClick({R.id.btn_type, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_type:
                showConditionPop(view);
                break;
            case R.id.btn_search:
                layoutRefresh.autoRefresh();
                break;
        }
    }

    /**
     * Holds the filter name last chosen in the popup and stays null until a choice is made.
     * getList compares it with the all-of-them label.
     */
    private String kqjjzCode;

    //显示搜索条件筛选框
    private void showConditionPop(View anchor) {
        //加载弹出框的布局
        LayoutInflater inflater = (LayoutInflater) getMActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.condition_pop_large, null);
        //得到popwindow的对象
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        //找到listview对象
        ListView listView = contentView.findViewById(R.id.condition_pop_list);
        // Copies the names present at this moment, so names that arrive after the popup opens show
        // only when it is opened again.
        String[] group = new String[kqjjzList.size()];
        for (int i = 0; i < kqjjzList.size(); i++) {
            group[i] = kqjjzList.get(i);
        }
        SearchPopAdapter adapter = new SearchPopAdapter(getMActivity(), group);
        listView.setAdapter(adapter);
        popupWindow.setFocusable(true);  //获取焦点
        popupWindow.setOutsideTouchable(true); //点击其他区域隐藏
        // A background drawable is set so that, together with setOutsideTouchable, touches outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        //显示popwindow
        VdsAgent.showAsDropDown(popupWindow, anchor);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Reports the click to VdsAgent before the selection is handled.
                VdsAgent.onItemClick(this, parent, view, i, id);
                btnType.setText(kqjjzList.get(i));
                // Choosing a name only updates the button label and the filter. The list reloads
                // on the next refresh or search, not here.
                kqjjzCode = kqjjzList.get(i);
                popupWindow.dismiss();
            }
        });
    }
}
