/*
 * Shows the driver's saved addresses in a pull-to-refresh list loaded from the server, with a
 * delete action on each row and an add button. initView wires up the adapter and the refresh
 * listener, and initData calls autoRefresh, whose refresh callback runs getList. Each successful
 * getList stores warnMsg and zsyCount from the response. warnMsg becomes the text of the delete
 * confirmation, and zsyCount decides whether the add button opens AddCommonAddressActivity. A
 * confirmed delete sends a request and refreshes again when the reply's flag is "1"; event code
 * 1022 also triggers a refresh.
 */
package com.galdarix.liip.driver.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.ClockInCommonAddrAdapter;
import com.galdarix.liip.driver.base.CommonUseActivity;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.http.NormalCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.CommonDriverAddressBean;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.List;

/**
 * 常用地址
 */
public class ClockInCommonAddrActivity extends CommonUseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rv_common_addr)
    RecyclerView rvCommonAddr;
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout layoutRefresh;
    /**
     * Created in initView, and getList replaces its data after every successful load.
     */
    private ClockInCommonAddrAdapter mAdapter;
    /**
     * Holds the warnMessage from the last successful list response and is null until the first one
     * arrives. popDeleteWindow shows it as the confirmation text.
     */
    private String warnMsg;
    /**
     * Holds the zsyCount from the last successful list response. It starts at 0, so the add button
     * only shows a toast until a load reports a nonzero count, and a failed load keeps the
     * previous value.
     */
    private int zsyCount;

    @Override
    protected int getLayout() {
        return R.layout.activity_common_address;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.common_address);
        ivRight.setImageResource(R.mipmap.add_file_white);
        rvCommonAddr.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ClockInCommonAddrAdapter();
        // Only the delete icon inside a row is handled; taps on any other child view fall through
        // the switch and do nothing.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.d(view.getId()+"=========2131296848");
                // The item can be null when position is outside the current data, and the check in
                // the delete case guards against that.
                CommonDriverAddressBean.DriverAddressListBean itemBean = (CommonDriverAddressBean.DriverAddressListBean) mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_delete:
                        if (itemBean == null) return;
                        popDeleteWindow(itemBean.getDriverAddressId());
                        break;
                }
            }
        });
        mAdapter.bindToRecyclerView(rvCommonAddr);

        // Every pull gesture and every autoRefresh call reloads the whole list through getList.
        layoutRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getList();
            }
        });
    }

    @Override
    protected void initData() {
// Starts the refresh animation, which fires the listener set in initView, so the first load takes
// the same path as a manual pull.
layoutRefresh.autoRefresh();
    }

    /**
     * Sends the stored token and account id, then reads the JSON reply with FastJsonUtil into
     * warnMsg, zsyCount and the list of address rows.
     */
    private void getList(){
        new RrsHttp("https://app.driver-logistics.example/liip/rest/secondary/order/getDriverAddressList")
                .setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .body()
                .perform(new NormalCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            Logger.d(response.succeed());
                            warnMsg = FastJsonUtil.toString(response.succeed(), "warnMessage");
                            zsyCount = FastJsonUtil.toInt(response.succeed(), "zsyCount");
                            List<CommonDriverAddressBean.DriverAddressListBean> data = FastJsonUtil.toList(response.succeed(), "driverAddressList", CommonDriverAddressBean.DriverAddressListBean.class);
                            // An empty list clears the adapter and shows the empty view, so rows
                            // from an earlier load do not stay on screen.
                            if (data.isEmpty()) {
                                mAdapter.setNewData(null);
                                mAdapter.setEmptyView(LayoutInflater.from(getMActivity()).inflate(R.layout.empty_view, null));
                            } else {
                                mAdapter.setNewData(data);
                            }
                        } else {
                            // On failure the list, warnMsg and zsyCount all keep their previous
                            // contents.
                            ToastUtil.show(response.failed());
                        }
                        // Runs after both branches, so the refresh spinner stops whether or not
                        // the request succeeded.
                        layoutRefresh.finishRefresh();
                    }
                });
    }

    /**
     * addressId is final so the confirm listener can capture it, and no request is sent unless the
     * user confirms in the dialog.
     */
    private void popDeleteWindow(final int addressId){
        new XPopup.Builder(getMActivity())
                .asConfirm("提示", warnMsg,
                        "取消", "删除",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                new RrsHttp("https://app.driver-logistics.example/liip/rest/secondary/order/deleteDriverAddress")
                                        .setTag(tag)
                                        .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                                        .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                                        .addParam("driverAddressId", addressId)
                                        .body()
                                        .perform(new LoadingCallback<String>(getMActivity()) {
                                            @Override
                                            public void onResponse(SimpleResponse<String, String> response) {
                                                if (response.isSucceed()) {
                                                    ToastUtil.show(FastJsonUtil.toString(response.succeed(), "message"));
                                                    // Only a flag of "1" reloads the list; any other
                                                    // flag still shows the server message but leaves the
                                                    // rows unchanged.
                                                    if ("1".equals(FastJsonUtil.toString(response.succeed(), "flag"))) {
                                                        layoutRefresh.autoRefresh();
                                                    }
                                                } else {
                                                    ToastUtil.show(response.failed());
                                                }
                                            }
                                        });
                            }
                        }, null, false)
                .show();
    }

    @Override
    public void onEvent(Event event) {
        // Any other event code is ignored here.
        if (event.getEvent() == 1022) {
            layoutRefresh.autoRefresh();
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                // Blocks the add screen while zsyCount is 0, which includes the time before the
                // first successful load.
                if (zsyCount==0) {
                    ToastUtil.show(R.string.zsy_count_zero);
                    return;
                }
                startActivity(AddCommonAddressActivity.class);
                break;
            default:
                break;
        }
    }
}
