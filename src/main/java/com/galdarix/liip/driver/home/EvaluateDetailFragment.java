/*
 * Shows the rating breakdown for one rating source: the overall star value passed in, plus counts
 * per score fetched from the server. `getIntentExtra` reads star, name and source, and `initView`
 * shows the name and stars. `initData` calls `getDetail`, whose callback stores `evaluateInfo` and
 * fills the summary and per-score counts. `click` opens `EvaluateBadFragment` with the same name
 * and source and a score filter from "5" down to "1", or "bad" for the summary row, which only
 * works once `evaluateInfo` has loaded.
 */
package com.galdarix.liip.driver.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.model.EvaluateDetailInfo;
import com.yanzhenjie.kalle.simple.SimpleResponse;

public class EvaluateDetailFragment extends CommonFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_star)
    RatingBar rbStar;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.tv_eval)
    TextView tvEval;
    @BindView(R.id.tv_bad)
    TextView tvBad;
    @BindView(R.id.layout_eval)
    LinearLayout layoutEval;
    @BindView(R.id.tv_five)
    TextView tvFive;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.tv_one)
    TextView tvOne;

    /**
     * Star value as text; it is never empty after `getIntentExtra`, because it defaults to "0".
     */
    String strStar;
    String strSource;
    String strName;

    /**
     * Null until `getDetail` succeeds; `click` checks it before opening the poor-rating list.
     */
    EvaluateDetailInfo evaluateInfo;

    /**
     * Stores the star value, display name and source under the keys `getIntentExtra` reads.
     */
    public static EvaluateDetailFragment newInstance(String star, String name, String source) {
        EvaluateDetailFragment fragment = new EvaluateDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("star", star);
        bundle.putString("name", name);
        bundle.putString("source", source);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getIntentExtra() {
        Bundle bundle = getArguments();
        strStar = bundle.getString("star");
        // Replaces a null or empty value with "0", because `Float.valueOf` in `initView` would
        // throw on either.
        if (TextUtils.isEmpty(strStar)) {
            strStar = "0";
        }
        strName = bundle.getString("name");
        strSource = bundle.getString("source");
    }

    @Override
    protected void initView() {
        tvTitle.setText(strName);
        // For example, "4.5" gives a rating of 4.5; a non-numeric value would throw
        // `NumberFormatException`.
        rbStar.setRating(Float.valueOf(strStar));
        tvStar.setText(strStar + "分");
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_evalute_detail;
    }

    /**
     * A single handler serves every bound view; it tells them apart by view id.
     */
    @OnClick({R.id.iv_back, R.id.layout_five, R.id.layout_four, R.id.layout_three, R.id.layout_two, R.id.layout_one, R.id.layout_eval})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                pop();
                break;

            case R.id.layout_eval:
                // Before the detail loads, or after it fails, a click on the summary row does
                // nothing.
                if (evaluateInfo != null) {
                    // "bad" asks for all poor ratings rather than a single score.
                    start(EvaluateBadFragment.newInstance(strName, strSource, "bad"));
                }
                break;

            case R.id.layout_five:
                // Each score row opens the same list, filtered by its score as text.
                start(EvaluateBadFragment.newInstance(strName, strSource,"5"));
                break;

            case R.id.layout_four:
                start(EvaluateBadFragment.newInstance(strName, strSource,"4"));
                break;

            case R.id.layout_three:
                start(EvaluateBadFragment.newInstance(strName, strSource,"3"));
                break;

            case R.id.layout_two:
                start(EvaluateBadFragment.newInstance(strName, strSource,"2"));
                break;

            case R.id.layout_one:
                start(EvaluateBadFragment.newInstance(strName, strSource,"1"));
                break;

            default:
                break;
        }
    }

    @Override
    protected void initData() {
        getDetail();
    }

    /**
     * Fetches this source's rating statistics for the logged-in account and fills the summary and
     * per-score texts.
     */
    private void getDetail() {
        new RrsHttp("https://app.example/liip/rest/secondary/order/getSourceEvaluationDetails")
                .setTag(tag)
                .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
                .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
                .addParam("source", strSource)
                .body()
                .perform(new LoadingCallback<EvaluateDetailInfo>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<EvaluateDetailInfo, String> response) {
                        if (response.isSucceed()) {
                            // Kept in the field so the summary row can open the poor-rating list.
                            evaluateInfo = response.succeed();

                            tvRank.setText(Utils.getTextWithColor("您击败了全国{99%}的司机师傅", R.color.rrs_color, R.color.c323233));

                            // Values inside braces are passed to `Utils.getTextWithColor` along
                            // with two color resources. For example, an `evaCount` of 120 produces
                            // "...总评{120}单".
                            CharSequence eval = Utils.getTextWithColor("过去" + evaluateInfo.getComTime() +
                                    "总评{" + evaluateInfo.getEvaCount() + "}单", R.color.rrs_color, R.color.c323233);
                            tvEval.setText(eval);

                            CharSequence bad = Utils.getTextWithColor("     差评{" + evaluateInfo.getBadCount() +
                                    "}单     差评{" + evaluateInfo.getBadRate() + "}率", R.color.school_must, R.color.c323233);
                            tvBad.setText(bad);

                            // One count per score row, each followed by "单".
                            tvFive.setText(evaluateInfo.getScore5() + "单");
                            tvFour.setText(evaluateInfo.getScore4() + "单");
                            tvThree.setText(evaluateInfo.getScore3() + "单");
                            tvTwo.setText(evaluateInfo.getScore2() + "单");
                            tvOne.setText(evaluateInfo.getScore1() + "单");
                        } else {
                            // On failure only a toast appears; the count texts keep their layout
                            // defaults.
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }
}
