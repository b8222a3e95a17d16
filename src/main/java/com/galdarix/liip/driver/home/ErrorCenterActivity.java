/*
 * Lists the current account's abnormal-management records and lets the driver change their status.
 * onCreate builds the list screen; getList then fetches the records with the stored token and
 * account id and fills the adapter, or shows an empty view. Tapping a solve, unsolve or cancel
 * button in a row calls updateStatus with the matching status code. A successful update reloads
 * the whole list. A failure in either request shows the server's error text as a toast.
 */
package com.galdarix.liip.driver.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.ErrorCenterAdapter;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.ErrorCenterInfo;
import com.galdarix.liip.driver.ui.MyBaseActivity;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常中心：司机上报的异常单列表；待处理（AB.001）的异常可标记已解决、未解决或取消
 */
public class ErrorCenterActivity extends MyBaseActivity implements View.OnClickListener {

    /** 已取消 */
    private static final String STATUS_CANCEL = "AB.002";
    /** 已解决 */
    private static final String STATUS_SOLVED = "AB.003";
    /** 未解决 */
    private static final String STATUS_UNSOLVED = "AB.004";

    /**
     * The adapter is shared by the click handler and both response callbacks; it holds an empty
     * list until the first response arrives.
     */
    private ErrorCenterAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_recycler);
        initView();
        getList();
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_list);
        tvTitle.setText("异常中心");
        ivBack.setOnClickListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ErrorCenterAdapter(new ArrayList<ErrorCenterInfo>());
        mAdapter.bindToRecyclerView(rvList);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem gives null for a position outside the data, and such clicks are ignored.
                ErrorCenterInfo info = mAdapter.getItem(position);
                if (info == null) return;
                // Each button maps to one target status; a click on any other child id does
                // nothing.
                switch (view.getId()) {
                    case R.id.btn_sovle:
                        updateStatus(info, STATUS_SOLVED);
                        break;
                    case R.id.btn_sovle_un:
                        updateStatus(info, STATUS_UNSOLVED);
                        break;
                    case R.id.btn_cancel:
                        updateStatus(info, STATUS_CANCEL);
                        break;
                }
            }
        });
    }

    /**
     * 查询异常单列表
     */
    private void getList() {
        new RrsHttp("https://app.logistics.example/liip/rest/secondary/meta/getAbnormalManagementList")
                .setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .body()
                .perform(new LoadingCallback<String>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // The records are read from the list field of the response JSON.
                            List<ErrorCenterInfo> list = FastJsonUtil.toList(response.succeed(), "list", ErrorCenterInfo.class);
                            // A missing list and an empty list are treated alike: the adapter is
                            // cleared and the empty layout replaces any earlier rows.
                            if (list == null || list.isEmpty()) {
                                mAdapter.setNewData(null);
                                mAdapter.setEmptyView(LayoutInflater.from(getMActivity()).inflate(R.layout.empty_view, null));
                            } else {
                                mAdapter.setNewData(list);
                            }
                        } else {
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    /**
     * 处理异常单
     */
    private void updateStatus(ErrorCenterInfo info, String status) {
        new RrsHttp("https://app.logistics.example/liip/rest/secondary/meta/updateAbnormalManagementStatus")
                .setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("abnormalManagementId", info.getAbnormalManagementId())
                .addParam("status", status)
                .body()
                .perform(new LoadingCallback<String>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            ToastUtil.show("处理成功");
                            // The list is fetched again rather than the tapped item being edited
                            // locally, so every row shows the server's current status.
                            getList();
                        } else {
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
