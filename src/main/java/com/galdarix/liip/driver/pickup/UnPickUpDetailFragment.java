/*
 * Lists a driver's waybills that have not yet been picked up for one peiche/kqCode/jjzCode triple,
 * lets the user tick waybills one at a time or all at once, and submits the ticked ones for
 * pickup. newInstance stores the three keys as arguments and getIntentExtra reads them back. Every
 * fetch goes through the refresh listener, which calls getUnPickUpDetail and zeroes the running
 * totals. The item checkbox handler and setAllItemCheck keep totalBill and totalProduct in step
 * with the adapter items' check flags, and pickupCheckAndHint relies on those totals. A successful
 * pickup reloads the list and posts Event 1020, and an incoming Event 1018 also reloads it.
 */
package com.galdarix.liip.driver.pickup;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.UnPickUpDetailAdapter;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.http.NormalCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.UnPickUpDetailBean;
import com.galdarix.liip.driver.view.WrapContentLinearLayoutManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UnPickUpDetailFragment extends CommonFragment {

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
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.tv_bill)
    TextView tvBill;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_pickup)
    TextView tvPickup;

    private UnPickUpDetailAdapter mAdapter;
    private String peiche;
    private String kqCode;
    private String jjzCode;

    /**
     * These hold the count of ticked waybills and the sum of their pickable goods, as shown in
     * tvBill and tvCount. Refresh, select-all and a successful pickup each reset them to zero.
     */
    private int totalBill;
    private int totalProduct;

    /**
     * The keys go into the arguments Bundle so that they survive the system recreating the
     * fragment. getIntentExtra reads them back under the same names.
     */
    public static UnPickUpDetailFragment newInstance(String peiche, String kqCode, String jjzCode) {
        UnPickUpDetailFragment fragment = new UnPickUpDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("peiche", peiche);
        bundle.putString("kqCode", kqCode);
        bundle.putString("jjzCode", jjzCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_unpickup_detail;
    }

    @Override
    protected void getIntentExtra() {
        // This assumes the fragment was built with newInstance. Without arguments, bundle is null
        // and the reads below throw.
        Bundle bundle = getArguments();
        peiche = bundle.getString("peiche");
        kqCode = bundle.getString("kqCode");
        jjzCode = bundle.getString("jjzCode");
    }

    @Override
    protected void initView() {
        tvType.setText(getResources().getString(R.string._bstkd));
        Utils.hideSoftInput(etSearch);
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));
        rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getMActivity()).build());
        mAdapter = new UnPickUpDetailAdapter();
        mAdapter.bindToRecyclerView(rvList);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter, so item is the bean whose row holds the
                // tapped child view.
                UnPickUpDetailBean item = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.btn_abnormal_note:
                        ArrayMap<String, Object> map = new ArrayMap<>();
                        map.put("peiche", peiche);
                        map.put("kqCode", kqCode);
                        map.put("jjzCode", jjzCode);
                        map.put("bstkd", item.getBstkd());
                        map.put("receiver", item.getReceiver());
                        map.put("erList", item.getMaterialList());
                        // Opens the abnormal-note screen and passes the three keys plus this
                        // waybill's number, receiver and material list as extras.
                        startActivity(PickUpAbnormalActivity.class, map);
                        break;
                    case R.id.cb_item:
                        // Flips the item's own flag, then adds or removes one waybill and its
                        // pickable goods count. For example, ticking a waybill with 3 pickable
                        // goods when the totals are 2/5 gives 3/8, and unticking it restores 2/5.
                        item.setCheck(!item.isCheck());
                        if (item.isCheck()) {
                            totalBill++;
                            totalProduct += item.getCanPickUpGoodsCountInBstkd();
                        } else {
                            totalBill--;
                            totalProduct -= item.getCanPickUpGoodsCountInBstkd();
                        }
                        tvBill.setText("单数：" + totalBill);
                        tvCount.setText("件数：" + totalProduct);
                        break;
                }
            }
        });
        layoutRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The request runs asynchronously, so the totals below are cleared before the new
                // list arrives. The list itself is replaced only when the response comes back.
                getUnPickUpDetail();
                totalBill = 0;
                totalProduct = 0;
                tvBill.setText(getResources().getString(R.string.order_num) + totalBill);
                tvCount.setText(getResources().getString(R.string.goods_num) + totalProduct);
            }
        });
    }

    @Override
    protected void initData() {
        // Triggers the refresh listener, so the first load takes the same path as a pull-down.
        layoutRefresh.autoRefresh();
    }

    private void getUnPickUpDetail() {
        // Sends the token and user id from shared preferences, the three keys, and the trimmed
        // search text as bstkd. An empty search box sends an empty string.
        new RrsHttp("https://app.logistics.example/liip/rest/secondary/order/getNotPickUpGoodsDetail")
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
                            // Parses the success body as a JSON array of beans.
                            List<UnPickUpDetailBean> list = FastJsonUtil.toList(response.succeed(), UnPickUpDetailBean.class);
                            if (list.isEmpty()) {
                                // An empty result clears the adapter and shows the empty_view
                                // layout, so rows from the previous load do not stay on screen.
                                mAdapter.setNewData(null);
                                mAdapter.setEmptyView(LayoutInflater.from(getMActivity()).inflate(R.layout.empty_view, null));
                            } else {
                                mAdapter.setNewData(list);
                            }
                        } else {
                            Logger.json(response.failed());
                            ToastUtil.show(response.failed());
                        }
                        // Runs on both the success and failure branches, so the refresh spinner
                        // stops whenever a response arrives.
                        layoutRefresh.finishRefresh();
                    }
                });
    }

    @OnClick({R.id.btn_search, R.id.cb_all, R.id.tv_pickup})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // A search is just a refresh, because getUnPickUpDetail reads etSearch when it
                // builds the request.
                layoutRefresh.autoRefresh();
                break;
            case R.id.cb_all:
                setAllItemCheck();
                break;
            case R.id.tv_pickup:
                pickupCheckAndHint();
                break;
        }
    }

    private void pickupCheckAndHint() {
        // Collects the number of each checked waybill followed by a comma, for example "A1,B2,".
        // pickUp strips the last comma.
        final StringBuilder stringBuilder = new StringBuilder();
        List<UnPickUpDetailBean> list = mAdapter.getData();
        for (UnPickUpDetailBean bean : list) {
            if (bean.isCheck()) {
                stringBuilder.append(bean.getBstkd()).append(",");
            }
        }
        // The totals decide whether anything is selected, not the builder, and no request is sent
        // when either total is zero or below.
        if (totalBill <= 0 || totalProduct <= 0) {
            ToastUtil.show(getResources().getString(R.string.choose_order_pickup));
            return;
        }
        // Shows a confirmation dialog with both totals. Only onConfirm calls pickUp, because the
        // cancel listener is null.
        new XPopup.Builder(getMActivity()).asConfirm("提示",
                "您本次提货运单共计" + totalBill + "单，件数" + totalProduct + "，请确认是否继续提货？", "取消", "确定", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        pickUp(stringBuilder);
                    }
                }, null, false).show();
    }

    private void pickUp(StringBuilder stringBuilder) {
        new RrsHttp("https://app.logistics.example/liip/rest/secondary/order/pickUpGoodsByBstkd")
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("peiche", peiche)
                .addParam("kqCode", kqCode)
                .addParam("jjzCode", jjzCode)
                .addParam("bstkdList", stringBuilder.substring(0, stringBuilder.length() - 1))
                .body()
                .perform(new LoadingCallback<String>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // Shows the server's message whatever the flag is, but only a flag of
                            // "1" resets the totals, reloads the list and posts the event.
                            ToastUtil.show(FastJsonUtil.toString(response.succeed(),"message"));
                            if ("1".equals(FastJsonUtil.toString(response.succeed(),"flag"))) {
                                totalBill = 0;
                                totalProduct = 0;
                                tvBill.setText(getResources().getString(R.string.order_num) + totalBill);
                                tvCount.setText(getResources().getString(R.string.goods_num) + totalProduct);
                                layoutRefresh.autoRefresh();
                                // Notifies subscribers of the default EventBus of the completed
                                // pickup with event code 1020.
                                EventBus.getDefault().post(new Event(1020));
                            }
                        } else
                            ToastUtil.show(response.failed());
                    }
                });
    }

    private void setAllItemCheck() {
        // Recounts from zero. If cbAll is checked, every item is ticked and counted; otherwise
        // every item is unticked and the totals stay at 0. For example, items with 2, 4 and 1
        // pickable goods give 3 waybills and 7 goods.
        totalBill = 0;
        totalProduct = 0;
        List<UnPickUpDetailBean> list = mAdapter.getData();
        for (UnPickUpDetailBean bean : list) {
            bean.setCheck(cbAll.isChecked());
            if (cbAll.isChecked()) {
                totalBill++;
                totalProduct += bean.getCanPickUpGoodsCountInBstkd();
            }
        }
        tvBill.setText(getResources().getString(R.string.order_num) + totalBill);
        tvCount.setText(getResources().getString(R.string.goods_num) + totalProduct);
        // Redraws all rows so that each row's checkbox shows its new flag.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEvent(Event event) {
        // Only event 1018 triggers a reload, and other events are ignored.
        switch (event.getEvent()) {
            case 1018:
                layoutRefresh.autoRefresh();
                break;
        }
    }
}
