/*
 * Shows a finished exam's score and whether it was passed, both taken from the arguments that
 * newInstance() stores. Leaving by the back icon or the back key goes through back(). back() posts
 * event 1009, the code ExamResultFragment reloads on, to EventBus, then finishes the hosting
 * activity.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.eventbus.Event;

import org.greenrobot.eventbus.EventBus;

public class ExamScoreFragment extends CommonFragment {

    public static ExamScoreFragment newInstance(float score,boolean pass) {
        ExamScoreFragment fragment = new ExamScoreFragment();
        Bundle args = new Bundle();
        args.putFloat("score", score);
        args.putBoolean("pass", pass);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_state)
    TextView tvState;
    /**
     * -1 means no score; a value read from the arguments replaces it, and getFloat yields 0 when
     * the key is absent.
     */
    float score = -1;
    boolean isPass;

    @Override
    protected void getIntentExtra(){
        Bundle bundle = getArguments();
        score = bundle.getFloat("score");
        isPass = bundle.getBoolean("pass");
    }

    @Override
    protected int getLayout() {
        return R.layout.school_fragment_exam_score;
    }

    @Override
    protected void initView() {
        tvTitle.setText("考试成绩");
        tvScore.setText(String.valueOf(score));
        if (isPass) {
            tvState.setText("已通过");
            tvState.setBackgroundResource(R.drawable.school_shape_past);
        } else {
            tvState.setText("未通过");
            tvState.setBackgroundResource(R.drawable.school_shape_must);
        }
    }

    @OnClick(R.id.iv_back)
    void click() {
        back();
    }

    @Override
    public boolean onBackPressedSupport() {
        back();
        // Returning true reports the back press as handled here, so back() alone closes the
        // screen.
        return true;
    }

    private void back() {
        // Example: a score of 0 passes this check and posts 1009; only the -1 default skips it.
        if (score > -1)
            EventBus.getDefault().post(new Event(1009));
        getMActivity().finish();
    }

}
