/*
 * Shows goods already picked up for one peiche, kqCode and jjzCode, narrowed by the text typed in
 * the search field. The three values arrive through the arguments bundle built in newInstance.
 * Every reload goes through the refresh layout. autoRefresh is called on start, on the search
 * button and on event 1020. It starts the refresh animation, whose listener calls getPickUpDetail.
 * The request callback then fills the adapter and ends the refresh.
 */
package com.galdarix.liip.driver.pickup;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.PickUpDetailAdapter;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.http.NormalCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.UnPickUpDetailBean;
import com.galdarix.liip.driver.view.WrapContentLinearLayoutManager;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class PickUpDetailFragment extends CommonFragment {

    @BindView(R.id.tv_type)
    TextView tvType;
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
    private String peiche, kqCode, jjzCode;
    private PickUpDetailAdapter mAdapter;

    /**
     * Create instances through this method, not the constructor. getIntentExtra reads the bundle
     * built here and would fail on a fragment without arguments.
     */
    public static PickUpDetailFragment newInstance(String peiche, String kqCode, String jjzCode) {
        Bundle args = new Bundle();
        args.putString("peiche", peiche);
        args.putString("kqCode", kqCode);
        args.putString("jjzCode", jjzCode);
        PickUpDetailFragment fragment = new PickUpDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getIntentExtra() {
        Bundle bundle = getArguments();
        peiche = bundle.getString("peiche");
        kqCode = bundle.getString("kqCode");
        jjzCode = bundle.getString("jjzCode");
    }

    @Override
    protected void initView() {
        tvType.setText(getResources().getString(R.string._bstkd));
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));
        rvList.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(getMActivity())
                .build());
        mAdapter = new PickUpDetailAdapter();
        // Attaches the adapter to rvList. The adapter starts with no rows until the first response
        // arrives.
        mAdapter.bindToRecyclerView(rvList);
        // Refresh is the only loading path. No load-more listener is set, so the whole list comes
        // back in one response.
        layoutRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getPickUpDetail();
            }
        });
    }

    @Override
    protected void initData() {
        layoutRefresh.autoRefresh();
    }

    private void getPickUpDetail() {
        // Every request sends the stored token and account id with the three argument codes. The
        // search text is trimmed, so blank input sends an empty bstkd.
        new RrsHttp("https://logistics.example/liip/rest/secondary/order/getHavePickedUpGoodsDetail")
                .setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("peiche", peiche)
                .addParam("kqCode", kqCode)
                .addParam("jjzCode", jjzCode)
                .addParam("bstkd", etSearch.getText().toString().trim())
                .body()
                .perform(new NormalCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            Logger.json(response.succeed());
                            List<UnPickUpDetailBean> list =
                                    FastJsonUtil.toList(response.succeed(), UnPickUpDetailBean.class);
                            // An empty result clears the old rows and shows the empty layout. A
                            // non-empty result replaces all rows, so each refresh fully replaces
                            // the list.
                            if (list.isEmpty()) {
                                mAdapter.setNewData(null);
                                mAdapter.setEmptyView(LayoutInflater.from(getMActivity()).inflate(R.layout.empty_view, null));
                            } else {
                                mAdapter.setNewData(list);
                            }
                            // Ends the spinner started by autoRefresh; without this call the
                            // layout stays in the refreshing state.
                            layoutRefresh.finishRefresh();
                        } else {
                            Logger.json(response.failed());
                            // Checked for null because unbind sets layoutRefresh to null, and the
                            // response can arrive after that.
                            if (layoutRefresh != null) {
                                layoutRefresh.finishRefresh();
                            }
                        }
                    }
                });
    }

    @Override
    public void onEvent(Event event) {
        // Only event 1020 reloads this list; other events are ignored.
        if (event.getEvent() == 1020) {
            layoutRefresh.autoRefresh();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_pickup_un;
    }

    /**
     * Goes through autoRefresh instead of calling getPickUpDetail directly, so the spinner shows
     * and the current search text is used.
     */
    @OnClick(R.id.btn_search)
    public void onViewClicked() {
        layoutRefresh.autoRefresh();
    }
}
