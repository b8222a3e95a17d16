/*
 * Shows the driver's overall rating summary and a list of rating sources, fetched in one request.
 * `initView` sets the title, binds `EvaluateAdapter` and makes each row open
 * `EvaluateDetailFragment` with that row's score, name and source. `initData` calls `getEvaluate`,
 * whose callback fills the header from `EvaluateInfo` and hands its item list to `initList`. Back
 * closes the hosting activity, and the evaluate row opens `EvaluateListFragment`.
 */
package com.galdarix.liip.driver.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.EvaluateAdapter;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.EvaluateInfo;
import com.galdarix.liip.driver.view.WrapContentLinearLayoutManager;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.ArrayList;
import java.util.List;

public class EvaluateFragment extends CommonFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_star)
    RatingBar rbStar;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_car)
    TextView tvCar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    EvaluateAdapter mAdapter;
    String strStar;
    /**
     * Last successful response; `getEvaluate` sets it before filling the header and the list.
     */
    EvaluateInfo evaluateInfo;

    public static EvaluateFragment newInstance(String star) {
        EvaluateFragment fragment = new EvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("star", star);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getIntentExtra() {
        Bundle bundle = getArguments();
        // A missing or empty star value falls back to "0".
        strStar = bundle.getString("star");
        if (TextUtils.isEmpty(strStar)) {
            strStar = "0";
        }
    }

    @Override
    protected void initView() {
        tvTitle.setText("综合评价");
        // Starts empty; `initList` supplies rows once the request returns.
        mAdapter = new EvaluateAdapter(new ArrayList<>());
        mAdapter.bindToRecyclerView(rvList);
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the row's score, name and source in the order that
                // `EvaluateDetailFragment.newInstance` takes as star, name and source, so the
                // score is shown there as stars and the name becomes the title.
                start(EvaluateDetailFragment.newInstance(mAdapter.getItem(position).getScore(),
                        mAdapter.getItem(position).getEvaName(),
                        mAdapter.getItem(position).getSource()));
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_evaluate;
    }

    @Override
    protected void initData() {
        getEvaluate();
    }

    @OnClick({R.id.iv_back, R.id.layout_evaluate})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Finishes the whole hosting activity instead of popping this fragment.
                getMActivity().finish();
                break;

            case R.id.layout_evaluate:
                start(EvaluateListFragment.newInstance());
                break;

            default:
                break;
        }
    }

    private void getEvaluate() {
        // Fetches the driver's rating summary and per-source items for the stored token and
        // account id.
        new RrsHttp("https://app.example/liip/rest/secondary/order/getDriverEvaluationDetails")
                .setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .body()
                .perform(new LoadingCallback<EvaluateInfo>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<EvaluateInfo, String> response) {
                        if (response.isSucceed()) {
                            evaluateInfo = response.succeed();
                            // The star bar uses the numeric average, while the text view shows the
                            // average score as returned.
                            rbStar.setRating(evaluateInfo.getAverageStars());
                            tvStar.setText(evaluateInfo.getAverageScore());
                            // Name and phone number, and below them vehicle model and plate, are
                            // each joined by a single space.
                            tvName.setText(evaluateInfo.getDriverName() + " " + evaluateInfo.getTelNo());
                            tvCar.setText(evaluateInfo.getVehicleModelCode() + " " + evaluateInfo.getCarno());

                            // The same response supplies the list rows, so the header and the list
                            // always come from one request.
                            initList(evaluateInfo.getEvaluationItemList());

                        } else {
                            // On failure the header and the list keep whatever they showed before.
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    /**
     * A null item list becomes empty, so `setNewData` clears any old rows instead of keeping them.
     */
    private void initList(List<EvaluateInfo.EvaluationItemListBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        mAdapter.setNewData(list);
    }
}
