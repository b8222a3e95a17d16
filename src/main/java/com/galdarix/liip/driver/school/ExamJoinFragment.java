/*
 * Runs one exam sitting. Once the enter animation ends and the device is online, getPaper posts
 * the ids and key to the school server, fills the pager with the returned questions and starts the
 * countdown from the plan's minutes. The user moves between questions by swiping or through the
 * answer-card dialog, and submits by confirming or when the timer ends; submit sends every answer
 * as JSON. isSubmit, set only after the server accepts, guards submit, the timer and back
 * handling. A successful submit either opens the score page or, when results are hidden, posts an
 * event and closes.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.SharedPrefsUtil;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.http.SchoolJsonConverter;
import com.galdarix.liip.driver.http.SchoolLoadingCallback;
import com.galdarix.liip.driver.model.SchoolBean;
import com.galdarix.liip.driver.school.adapter.SchoolExamCardAdapter;
import com.galdarix.liip.driver.school.adapter.SchoolExamJoinAdapter;
import com.galdarix.liip.driver.school.bean.SchoolExamAnswerInfo;
import com.galdarix.liip.driver.school.bean.SchoolExamJoinInfo;
import com.galdarix.liip.driver.school.bean.SchoolExamPlanInfo;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 参加考试：获取试卷，倒计时答题（可看答题卡跳题），交卷后显示成绩
 */
public class ExamJoinFragment extends CommonFragment {

    @BindView(R.id.cv_time)
    CountdownView cvTime;
    @BindView(R.id.tv_sheet)
    TextView tvCard;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.vp)
    ViewPager vpJoin;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.tv_count)
    TextView tvCount;

    /**
     * Copied from the arguments in getIntentExtra; pid, planId and wkey are sent with both
     * requests, and passScore decides whether the returned score passes.
     */
    int pid;
    int planId;
    float passScore;
    String wkey;
    /**
     * Plan info from the paper response; if it stays null the timer does not start, examKey is
     * sent empty and the score is shown after submit.
     */
    SchoolExamPlanInfo planInfo;
    /**
     * Starts empty so the submit, card and back checks work before the paper loads; it is replaced
     * by the server list when one is returned.
     */
    List<SchoolExamJoinInfo> listJoin = new ArrayList<>();
    /**
     * Becomes true only when the server accepts the submission; a failed submit leaves it false so
     * the user can try again.
     */
    boolean isSubmit = false;

    public static ExamJoinFragment newInstance(int pid, int planId, float score, String wkey) {
        ExamJoinFragment fragment = new ExamJoinFragment();
        Bundle bundle = new Bundle();
        // These keys match the ones read back in getIntentExtra.
        bundle.putInt("pid", pid);
        bundle.putInt("planid", planId);
        bundle.putFloat("score", score);
        bundle.putString("wkey", wkey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getIntentExtra() {
        Bundle bundle = getArguments();
        pid = bundle.getInt("pid");
        planId = bundle.getInt("planid");
        passScore = bundle.getFloat("score");
        wkey = bundle.getString("wkey");
    }

    @Override
    protected int getLayout() {
        return R.layout.school_fragment_exam_join;
    }

    @Override
    protected void initView() {
        vpJoin.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The shown number is 1-based: page 0 displays 1.
                tvIndex.setText(String.valueOf(position + 1));
            }
        });
        cvTime.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // 考试时间到，自动交卷
                if (!isSubmit) {
                    ToastUtil.show("考试时间到，自动交卷");
                    submit();
                }
            }
        });
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // Loading waits for the enter animation. When offline nothing loads and listJoin stays
        // empty, so submit does nothing and back closes directly.
        if (isConnected()) {
            getPaper();
        } else {
            ToastUtil.show(getMActivity().getString(R.string.net_null));
        }
    }

    @OnClick({R.id.tv_sheet, R.id.tv_submit, R.id.iv_back})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_sheet:
                showCard();
                break;
            case R.id.tv_submit:
                // Ignored when there are no questions or after a successful submit; otherwise the
                // confirmation names the number of unanswered questions when there are any.
                if (listJoin.isEmpty() || isSubmit) return;
                new AlertDialog.Builder(getMActivity())
                        .setMessage(getUnanswered() > 0 ? "还有" + getUnanswered() + "道题未作答，确定交卷吗？" : "确定交卷吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("交卷", new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(android.content.DialogInterface dialog, int which) {
                                submit();
                            }
                        })
                        .show();
                break;
            case R.id.iv_back:
                onBackPressedSupport();
                break;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Always consumes back: it closes at once when nothing would be lost, and otherwise asks
        // for confirmation first.
        if (isSubmit || listJoin.isEmpty()) {
            getMActivity().finish();
            return true;
        }
        new AlertDialog.Builder(getMActivity())
                .setMessage("考试尚未交卷，确定退出吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        getMActivity().finish();
                    }
                })
                .show();
        return true;
    }

    private int getUnanswered() {
        int count = 0;
        for (SchoolExamJoinInfo info : listJoin) {
            // Answers have their ^ characters and surrounding spaces removed before the test.
            // Empty counts as unanswered, and a type 2 question also counts unless what is left
            // contains a 1. Example: "^^" is unanswered, and for type 2 "0^0" becomes "00" and is
            // unanswered.
            String answer = info.getUanswer() == null ? "" : info.getUanswer().replace("^", "").trim();
            if (TextUtils.isEmpty(answer) || (info.getTypeModel() == 2 && !answer.contains("1"))) {
                count++;
            }
        }
        return count;
    }

    /**
     * 答题卡
     */
    private void showCard() {
        if (listJoin.isEmpty()) return;
        RecyclerView rv = new RecyclerView(getMActivity());
        // Six cells per row; a cell's position is used directly as the pager page, so the card
        // adapter must list questions in listJoin order.
        rv.setLayoutManager(new GridLayoutManager(getMActivity(), 6));
        SchoolExamCardAdapter adapter = new SchoolExamCardAdapter(listJoin);
        rv.setAdapter(adapter);
        // Kept final so the item listener can close the dialog after jumping.
        final AlertDialog dialog = new AlertDialog.Builder(getMActivity())
                .setTitle("答题卡")
                .setView(rv)
                .create();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                vpJoin.setCurrentItem(position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 获取试卷
     */
    private void getPaper() {
        // userId is read from shared preferences under schoolid and is empty if missing; a null
        // wkey is sent as an empty string.
        Kalle.post(HttpUrl.getSchoolUrl("https://school.example/iapp/exam/paper?appid=%1$s&sign=%2$s&timestamp=%3$s"))
                .converter(new SchoolJsonConverter())
                .tag(tag)
                .param("userId", SharedPrefsUtil.getInstance().getString("schoolid", ""))
                .param("pid", String.valueOf(pid))
                .param("planid", String.valueOf(planId))
                .param("wkey", wkey == null ? "" : wkey)
                .perform(new SchoolLoadingCallback<SchoolBean>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                        if (response.isSucceed()) {
                            String data = response.succeed().getExtendData();
                            // The response's extend data holds a plan object and an items list; a
                            // null list keeps the current questions.
                            planInfo = FastJsonUtil.toBean(data, "plan", SchoolExamPlanInfo.class);
                            List<SchoolExamJoinInfo> list = FastJsonUtil.toList(data, "items", SchoolExamJoinInfo.class);
                            if (list != null) listJoin = list;
                            vpJoin.setAdapter(new SchoolExamJoinAdapter(getMActivity(), listJoin));
                            // The counter starts at 1 of N, or at 0 when the paper is empty.
                            tvIndex.setText(listJoin.isEmpty() ? "0" : "1");
                            tvCount.setText("/" + listJoin.size());
                            // Exam time is in minutes: 45 gives 45 * 60 = 2700, then * 1000L =
                            // 2,700,000 ms. A time of zero or less, or no plan, leaves the timer
                            // off.
                            if (planInfo != null && planInfo.getExamTime() > 0) {
                                cvTime.start(planInfo.getExamTime() * 60 * 1000L);
                            }
                        } else {
                            ToastUtil.show(response.failed().getMessage());
                        }
                    }
                });
    }

    /**
     * 交卷
     */
    private void submit() {
        // Guards the timer and dialog paths against a second send after success.
        if (isSubmit) return;
        List<SchoolExamAnswerInfo> answers = new ArrayList<>();
        // One answer entry per question in pager order; an unanswered question is sent with an
        // empty answer string.
        for (SchoolExamJoinInfo info : listJoin) {
            SchoolExamAnswerInfo answer = new SchoolExamAnswerInfo();
            answer.setQnum(info.getQId());
            answer.setQtype(info.getTypeModel());
            answer.setUanswer(info.getUanswer() == null ? "" : info.getUanswer());
            answers.add(answer);
        }
        Kalle.post(HttpUrl.getSchoolUrl("https://school.example/iapp/exam/submit?appid=%1$s&sign=%2$s&timestamp=%3$s"))
                .converter(new SchoolJsonConverter())
                .tag(tag)
                .param("userId", SharedPrefsUtil.getInstance().getString("schoolid", ""))
                .param("pid", String.valueOf(pid))
                .param("planid", String.valueOf(planId))
                .param("examKey", planInfo == null || planInfo.getExamKey() == null ? "" : planInfo.getExamKey())
                .param("answer", FastJsonUtil.toJson(answers))
                .perform(new SchoolLoadingCallback<SchoolBean>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                        if (response.isSucceed()) {
                            // Marks the sitting done and stops the timer so it cannot fire another
                            // submit.
                            isSubmit = true;
                            cvTime.stop();
                            String data = response.succeed().getExtendData();
                            // The score is shown right away when there is no plan or the plan
                            // allows it.
                            if (planInfo == null || planInfo.isShowResult()) {
                                float score = 0f;
                                try {
                                    // A missing or unparsable score is logged and treated as 0;
                                    // passing means a score at or above passScore, e.g. 60 against
                                    // 60 passes.
                                    score = Float.parseFloat(FastJsonUtil.toString(data, "score"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                start(ExamScoreFragment.newInstance(score, score >= passScore));
                            } else {
                                String showDate = planInfo.getShowDate();
                                ToastUtil.show(TextUtils.isEmpty(showDate) ? "交卷成功" : "交卷成功，成绩将于" + showDate + "公布");
                                // Event 1009 is posted before closing so other screens can react
                                // to the finished exam.
                                EventBus.getDefault().post(new Event(1009));
                                getMActivity().finish();
                            }
                        } else {
                            // On failure isSubmit stays false and the timer keeps running.
                            ToastUtil.show(response.failed().getMessage());
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Cancels requests carrying this tag so their callbacks do not touch released views, and
        // stops the timer so its end listener cannot submit after the view is gone.
        Kalle.cancel(tag);
        if (cvTime != null) cvTime.stop();
        super.onDestroyView();
    }
}
