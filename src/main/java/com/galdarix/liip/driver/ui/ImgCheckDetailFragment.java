/*
 * Shows every image and file attached to one order code. The code arrives in the fragment
 * arguments, becomes the title and the bstkd parameter of a request sent from initData; the JSON
 * reply is parsed into ImgCheckDetailInfo groups and flattened by regroupData into rows of three
 * kinds for ImgCheckDetailAdapter. Tapping a file row's name opens its URL in whatever app handles
 * ACTION_VIEW.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.ImgCheckDetailAdapter;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.ImgCheckDetailInfo;
import com.galdarix.liip.driver.model.ImgCheckDetailRVInfo;
import com.galdarix.liip.driver.view.WrapContentLinearLayoutManager;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.ArrayList;
import java.util.List;

public class ImgCheckDetailFragment extends CommonFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    String strCode;
    ImgCheckDetailAdapter mAdapter;

    /**
     * Factory that stores the order code under the "code" argument key read back by
     * getIntentExtra.
     */
    public static ImgCheckDetailFragment newInstance(String code) {
        ImgCheckDetailFragment fragment = new ImgCheckDetailFragment();
        Bundle args = new Bundle();
        args.putString("code", code);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void getIntentExtra() {
        Bundle arguments = getArguments();
        // Relies on the arguments set by newInstance.
        strCode = arguments.getString("code");
    }

    @Override
    protected void initView() {
        tvTitle.setText(strCode);
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));

        // Starts empty; rows arrive when regroupData calls setNewData after the request returns.
        mAdapter = new ImgCheckDetailAdapter(new ArrayList());
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the file name view opens anything; the URL comes from the row's fileUrl,
                // which only type 3 rows set.
                if (view.getId() == R.id.tv_file) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(mAdapter.getItem(position).getFileUrl()));
                    startActivity(intent);
                }
            }
        });
        mAdapter.bindToRecyclerView(rvList);
    }


    /**
     * Pops this fragment to return to the search list.
     */
    @OnClick(R.id.iv_back)
    void back() {
        pop();
    }

    @Override
    protected void initData() {
        getList();
    }

    /**
     * 获取图片列表
     */
    private void getList() {
        // Sends the stored token, account id and order code; LoadingCallback is constructed with
        // the activity.
        new RrsHttp("https://app.driverlogistics.example/liip/rest/secondary/order/getOrderImgDetail")
                .setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("bstkd", strCode)
                .body()
                .perform(new LoadingCallback<String>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            Logger.d(response.succeed());
                            List<ImgCheckDetailInfo> infoLists = FastJsonUtil.toList(response.succeed(), ImgCheckDetailInfo.class);
                            // A null parse result clears the list and shows the empty view; an
                            // empty list goes on to regroupData instead and gives zero rows.
                            if (infoLists == null) {
                                mAdapter.setNewData(null);
                                mAdapter.setEmptyView(LayoutInflater.from(getMActivity()).inflate(R.layout.empty_view, null));
                                return;
                            }
                            regroupData(infoLists);
                        } else {
                            // On failure the list keeps what it showed and only the failure
                            // message is toasted.
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    /**
     * 重新组织数据,用于recyclerview显示
     *
     * @param infoLists 接口返回的数据
     */
    private void regroupData(List<ImgCheckDetailInfo> infoLists) {
        // Each group yields a type 1 title row followed by either one type 3 row per file or a
        // single type 2 row holding all image URLs, e.g. a photo group with 3 images becomes 2
        // rows and a file group with 2 files becomes 3 rows.
        List<ImgCheckDetailRVInfo> rvInfosList = new ArrayList();
        for (ImgCheckDetailInfo checkDetailInfo : infoLists) {
            ImgCheckDetailRVInfo rvInfo = new ImgCheckDetailRVInfo();
            rvInfo.setTitle(checkDetailInfo.getType());
            // 1: 标题
            rvInfo.setType(1);
            rvInfosList.add(rvInfo);

            // Groups are told apart by comparing their type text with the file string resource, so
            // the server's type name must match that resource exactly.
            if (getString(R.string.file).equals(checkDetailInfo.getType())) {
                //文件
                for (ImgCheckDetailInfo.ImgListBean listBean : checkDetailInfo.getImgList()) {
                    ImgCheckDetailRVInfo info = new ImgCheckDetailRVInfo();
                    // The suffix is the text after the last dot of the URL, e.g.
                    // ".../a/report.pdf" gives "pdf"; a URL without a dot yields the whole URL.
                    String suffix = listBean.getUrl().split("\\.")[listBean.getUrl().split("\\.").length - 1];
                    // 3: 文件
                    info.setType(3);
                    // The shown name is the server name plus that suffix, e.g. name Report becomes
                    // Report.pdf.
                    info.setFileName(listBean.getName() + "." + suffix);
                    info.setFileUrl(listBean.getUrl());
                    rvInfosList.add(info);
                }
            } else {
                ImgCheckDetailRVInfo info = new ImgCheckDetailRVInfo();
                List<String> strings = new ArrayList();
                for (ImgCheckDetailInfo.ImgListBean listBean : checkDetailInfo.getImgList()) {
                    strings.add(listBean.getUrl());
                }
                // 2: 图片列表
                info.setType(2);
                info.setImgList(strings);
                rvInfosList.add(info);
            }
        }
        // Replaces the adapter's data in one call, so each response fully replaces the previous
        // rows.
        mAdapter.setNewData(rvInfosList);
    }

    @Override
    protected int getLayout() {
        return R.layout.yls_fragment_imgcheck_detail;
    }
}
