/*
 * Loads one return-order detail and shows it as a text summary above a list of materials. onCreate
 * reads trackingBillId and batchFlag from the intent, binds views and calls getDetail. Its
 * callback parses the response into detail and calls showDetail. The submit button builds an id
 * string from detail, or from trackingBillId when detail is missing, and stacks the replenish
 * fragment over the container. Requests carry a per-instance tag so onDestroy can cancel them.
 */
package com.galdarix.liip.driver.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.ReturnOrderDetailAdapter;
import com.galdarix.liip.driver.base.CommonActivity;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.ReturnOrderDetailBean;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

/**
 * 回单详情：单个（batchFlag 1）或批量（batchFlag 2）补录的运单与物料，点"回单补录"进入 ReturnOrderReplenishFragment 提交
 */
public class ReturnOrderDetailActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Class name plus identity hash gives each instance its own tag, so cancelling in one open
     * instance leaves another's requests alone.
     */
    private final String tag = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));

    private long trackingBillId;
    private int batchFlag;
    private TextView tvContent;
    private ReturnOrderDetailAdapter mAdapter;
    private ReturnOrderDetailBean detail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_order_detail);
        // A missing extra gives 0 for the bill id and 1 for batchFlag, which selects the single
        // title.
        trackingBillId = getIntent().getLongExtra("trackingBillId", 0);
        batchFlag = getIntent().getIntExtra("batchFlag", 1);
        ((TextView) findViewById(R.id.tv_title)).setText(batchFlag == 2 ? "批量补录" : "单个补录");
        tvContent = (TextView) findViewById(R.id.tv_content);
        RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ReturnOrderDetailAdapter();
        mAdapter.bindToRecyclerView(rvList);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        getDetail();
    }

    private void getDetail() {
        new RrsHttp("https://api.example/liip/rest/secondary/order/getHdOrderDetail")
                .setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(this))
                .addParam("accountId", SharedPreferencesUtils.getUserId(this))
                .addParam("trackingBillId", trackingBillId)
                .addParam("batchFlag", batchFlag)
                .body()
                .perform(new LoadingCallback<String>(this) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // If parsing yields null, showDetail returns early and the screen
                            // stays blank.
                            detail = FastJsonUtil.toBean(response.succeed(), ReturnOrderDetailBean.class);
                            showDetail();
                        } else {
                            // On failure detail stays null, but submit still works by falling back
                            // to trackingBillId.
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    private void showDetail() {
        if (detail == null) return;
        StringBuilder sb = new StringBuilder();
        // The tip line appears first, and only when it is non-empty.
        if (!TextUtils.isEmpty(detail.getTipMessage())) {
            sb.append(detail.getTipMessage()).append("\n");
        }
        sb.append("配车单号：").append(detail.getPeiche()).append("\n");
        if (detail.getBstkdList() != null) {
            // Bill numbers are joined with a full-width comma, for example two numbers A and B
            // give "A，B"; the line is omitted when the list is null.
            sb.append("提单号：").append(TextUtils.join("，", detail.getBstkdList())).append("\n");
        }
        // nullToEmpty keeps absent names and numbers from printing as the word "null".
        sb.append("收货人：").append(nullToEmpty(detail.getShrxm())).append("  ").append(nullToEmpty(detail.getShrmob())).append("\n");
        sb.append("收货网点：").append(nullToEmpty(detail.getReceiveStation())).append(" ").append(nullToEmpty(detail.getReceiveName())).append("\n");
        sb.append("承运商：").append(nullToEmpty(detail.getCarrierName()));
        tvContent.setText(sb.toString());
        // The material list replaces whatever rows the adapter held.
        mAdapter.setNewData(detail.getMaterialList());
    }

    private String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                // When detail is null or its id list is empty, the single trackingBillId from the
                // intent is used, e.g. "0" if that extra was missing.
                String ids = detail == null || TextUtils.isEmpty(detail.getTrackingBillIdList())
                        ? String.valueOf(trackingBillId) : detail.getTrackingBillIdList();
                // add plus addToBackStack overlays the fragment, so Back pops it and returns to
                // this detail. commitAllowingStateLoss lets the commit run even after state has
                // been saved.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, ReturnOrderReplenishFragment.newInstance(ids))
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels in-flight detail requests before the activity goes away, so their callbacks do
        // not update destroyed views.
        Kalle.cancel(tag);
        super.onDestroy();
    }
}
