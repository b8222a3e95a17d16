/*
 * Lists the current user's offline orders from the local database and uploads them on demand.
 * initView queries OffLineOrdersDao by the user id kept in shared preferences and hands that list
 * to OffLineListAdapter. A click sends one request per order, and each successful response deletes
 * that order's row and posts message 1 to mHandler, which queries again and refreshes the list.
 * The upload button is greyed out while the list is empty and for sixty seconds after each click,
 * after which message 0 turns it back on only if orders remain.
 */
package com.galdarix.liip.driver.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.db.OffLineOrdersDao;
import com.galdarix.liip.driver.http.NormalCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.OffLineOrder;
import com.galdarix.liip.driver.view.WrapContentLinearLayoutManager;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class OffLineOrdersFragment extends CommonFragment {

    @BindView(R.id.btn_upload)
    Button btnUpload;

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    OffLineOrdersDao dao;
    OffLineListAdapter adapter;

    /**
     * Replaced by a fresh query on each message 1, so the size check for message 0 sees what is
     * left after uploads; e.g. if all three stored orders upload, the list ends up empty and the
     * button stays off.
     */
    private List<OffLineOrder> offLineOrders;


    public static OffLineOrdersFragment newInstance() {
        OffLineOrdersFragment fragment = new OffLineOrdersFragment();
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_off_line;
    }

    @Override
    protected void initView() {
        dao = new OffLineOrdersDao(getMActivity());
        offLineOrders = dao.queryByAccountId(SharedPreferencesUtils.getUserId(getMActivity()));
        adapter = new OffLineListAdapter(offLineOrders);
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));
        rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getMActivity())
                .colorResId(android.R.color.transparent).margin(R.dimen.dp_10, 0).build());
        adapter.bindToRecyclerView(rvList);

        // With no orders there is nothing to upload, so the button starts disabled and greyed.
        if (offLineOrders.size() == 0) {
            btnUpload.setEnabled(false);
            btnUpload.setTextColor(Color.GRAY);
            btnUpload.setBackgroundResource(R.color.enabled_color);
        }
    }

    @OnClick(R.id.btn_upload)
    void click() {
        sendOffLineOrder();
        // Disabled right after sending so further taps cannot resend the same stored orders until
        // message 0 re-enables it.
        btnUpload.setEnabled(false);
        btnUpload.setTextColor(Color.GRAY);
        btnUpload.setBackgroundResource(R.color.enabled_color);
        // re-enable the upload button after one minute
        mHandler.sendEmptyMessageDelayed(0,60000);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment; message 0 restores the button, message 1 reloads the list from the database.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    if (offLineOrders.size() > 0) {
                        btnUpload.setEnabled(true);
                        btnUpload.setTextColor(Color.WHITE);
                        btnUpload.setBackgroundResource(R.color.rrs_color);
                    }
                    break;
                case 1:
                    offLineOrders = dao.queryByAccountId(SharedPreferencesUtils.getUserId(getMActivity()));
                    refreshList(offLineOrders);
                    break;
                default:
                    break;
            }

        }
    };

    void refreshList(List<OffLineOrder> offLineOrders) {
        // setNewData swaps in the new list and the explicit notifyDataSetChanged redraws every
        // row.
        adapter.setNewData(offLineOrders);
        adapter.notifyDataSetChanged();
    }

    private void sendOffLineOrder() {
        ToastUtil.show("正在上传离线订单...");
        // Each order gets its own request, so results are per order: a failed one stays in the
        // database and in the list for the next attempt.
        for (int i = 0; i < offLineOrders.size(); i++) {
            signIn4PaperLessOffline(offLineOrders.get(i));
        }


    }

    private void signIn4PaperLessOffline(final OffLineOrder offLineOrder) {
        new RrsHttp("https://app.logistics.example/liip/rest/secondary/order/signIn4PaperLessOffline")
                .setTag(tag)
                .addHeader("enctype", "multipart/form-data")
                .addParam("signdate", offLineOrder.getDate())
                .addParam("token", offLineOrder.getToken())
                .addParam("accountId", offLineOrder.getAccountId())
                .addParam("trackingBillIdsStr", offLineOrder.getTrackingBillIdsStr())
                .addParam("paperLessMainId", offLineOrder.getPaperLessMainId())
                .addParam("signMethod", offLineOrder.getSignMethod())
                .addParam("signatureData", offLineOrder.getSignatureData())
                .addParam("lng", offLineOrder.getLng())
                .addParam("lat", offLineOrder.getLat())
                .addParam("file", offLineOrder.getFile())
                .addParam("serviceList", offLineOrder.getServiceList())
                .body()
                .perform(new NormalCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // The row is deleted by trackingBillIdsStr, the same value shown as
                            // the row id, before the reload so the uploaded order drops out of the
                            // list.
                            dao.deleteByTrackingBillIdsStr(offLineOrder.getTrackingBillIdsStr());
                            mHandler.sendEmptyMessage(1);
                        } else {
                            // On failure the row is kept and only the failure message is shown.
                            ToastUtil.show(response.failed());
                        }
                    }
                });

    }

}
