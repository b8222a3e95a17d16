/*
 * Shows one question from a course with its author, text and time, a paged list of its replies,
 * and an input for posting a reply. newInstance serialises the LearnQuestionInfo into the
 * arguments, getIntentExtra restores it, and initView fills the header from it and sets up the
 * list and refresh listeners. Refresh and load-more call getReply, whose callback hands the parsed
 * replies to initList. The shared page field decides between replacing and appending and which
 * animation to finish. The back view and the send view both route through click, and sending is a
 * separate request keyed by the question's qaid.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.SharedPrefsUtil;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.http.SchoolJsonConverter;
import com.galdarix.liip.driver.http.SchoolLoadingCallback;
import com.galdarix.liip.driver.img.GlideHelper;
import com.galdarix.liip.driver.model.SchoolBean;
import com.galdarix.liip.driver.school.adapter.QuestionReplyAdapter;
import com.galdarix.liip.driver.school.bean.LearnQuestionInfo;
import com.galdarix.liip.driver.school.bean.QuestionReplyInfo;
import com.galdarix.liip.driver.view.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.ArrayList;
import java.util.List;

public class LearnQuestionReplyFragment extends CommonFragment {
    /**
     * Question shown in the header. Its qaid keys both the reply list and reply submission. It is
     * set in getIntentExtra, so it is null until that runs.
     */
    LearnQuestionInfo questionInfo;

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.et)
    EditText etQuestion;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout layoutRefresh;

    /**
     * 1-based page of replies. Refresh sets it to 1 and load-more raises it first. A failed
     * load-more lowers it back.
     */
    int page = 1;
    /**
     * Replies requested per page; a returned list shorter than this turns load-more off.
     */
    int pageSize = 10;

    QuestionReplyAdapter mAdapter;

    public static LearnQuestionReplyFragment newInstance(LearnQuestionInfo info) {
        LearnQuestionReplyFragment fragment = new LearnQuestionReplyFragment();
        Bundle bundle = new Bundle();
        // The question travels as a Serializable argument, so LearnQuestionInfo must implement
        // Serializable.
        bundle.putSerializable("info", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.school_fragment_learn_reply;
    }

    @Override
    protected void getIntentExtra() {
        questionInfo = (LearnQuestionInfo) getArguments().getSerializable("info");
    }

    @Override
    protected void initView() {
        tvTitle.setText("答疑详情");
        GlideHelper.showImg(getMActivity(), ivAvatar, questionInfo.getUserPic(), R.mipmap.customer_avtar);
        tvName.setText(questionInfo.getUserName());
        tvQuestion.setText(questionInfo.getQaName());
        // Drops everything from the first dot and turns each T into a space. A value of the form
        // yyyy-MM-ddTHH:mm:ss.SSS becomes yyyy-MM-dd HH:mm:ss. With no dot the whole string is
        // kept and only the T is replaced.
        tvTime.setText(questionInfo.getQaSendDate().split("\\.")[0].replace("T", " "));
        rvList.setLayoutManager(new LinearLayoutManager(getMActivity()));
        mAdapter = new QuestionReplyAdapter(new ArrayList<QuestionReplyInfo>());
        mAdapter.bindToRecyclerView(rvList);
        // Requests a refresh on open; the listener registered below loads the first page.
        layoutRefresh.autoRefresh();
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no connection page is left as it is and the spinner is stopped here,
                // because no request callback will stop it.
                if (isConnected()) {
                    page++;
                    getReply();
                } else {
                    ToastUtil.show(getMActivity().getString(R.string.net_null));
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (isConnected()) {
                    page = 1;
                    getReply();
                } else {
                    ToastUtil.show(getMActivity().getString(R.string.net_null));
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_send})
    void click(View view) {
        // Both bound views reach this method, and the view id picks the action.
        switch (view.getId()) {
            case R.id.iv_back:
                pop();
                break;
            case R.id.tv_send:
                String content = etQuestion.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("提问内容不能为空");
                    // The return leaves the whole method, so nothing is sent for blank input.
                    return;
                }
                if (isConnected())
                    sendQuestion(content);
                else
                    ToastUtil.show(getMActivity().getString(R.string.net_null));
                break;
        }
    }

    private void sendQuestion(String content) {
        // Posts the reply text under the question's qaid with the stored "schoolid" value as
        // userId. On success the input is cleared; on failure it is kept for another try.
        Kalle.post(HttpUrl.getSchoolUrl("https://school.example/iapp/question/reply/submit?appid=%1$s&sign=%2$s&timestamp=%3$s"))
                .converter(new SchoolJsonConverter())
                .tag(tag)
                .param("qaid", String.valueOf(questionInfo.getQaId()))
                .param("userId", SharedPrefsUtil.getInstance().getString("schoolid"))
                .param("title", content)
                .perform(new SchoolLoadingCallback<SchoolBean>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                        if (response.isSucceed()) {
                            ToastUtil.show(response.succeed().getMessage());
                            hideSoftInput();
                            etQuestion.setText("");
                        } else
                            ToastUtil.show(response.failed().getMessage());
                    }
                });
    }

    private void getReply() {
        // Fetches one page of replies. Unlike the course question list, it uses
        // SchoolLoadingCallback, which is given the activity.
        Kalle.post(HttpUrl.getSchoolUrl("https://school.example/iapp/question/reply?appid=%1$s&sign=%2$s&timestamp=%3$s"))
                .converter(new SchoolJsonConverter())
                .tag(tag)
                .param("qaid", String.valueOf(questionInfo.getQaId()))
                .param("pageSize", String.valueOf(pageSize))
                .param("pagenum", String.valueOf(page))
                .perform(new SchoolLoadingCallback<SchoolBean>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                        if (response.isSucceed()) {
                            // Pulls the "items" array from the extend data; initList turns a null
                            // result into an empty list.
                            List<QuestionReplyInfo> reviews = FastJsonUtil.toList(response.succeed().getExtendData(), "items", QuestionReplyInfo.class);
                            initList(reviews);
                            if (page == 1)
                                layoutRefresh.finishRefresh();
                            else
                                layoutRefresh.finishLoadMore();
                        } else {
                            ToastUtil.show(response.failed().getMessage());
                            if (page == 1) {
                                if (layoutRefresh != null)
                                    layoutRefresh.finishRefresh();
                            } else {
                                // Reverts the load-more increment so a retry requests the same
                                // page; a failed page 4 leaves page at 3.
                                page--;
                                if (layoutRefresh != null)
                                    layoutRefresh.finishLoadMore();
                            }
                        }
                    }
                });
    }

    private void initList(List<QuestionReplyInfo> list) {
        if (list == null)
            list = new ArrayList<>();
        // Page 1 replaces the replies only when it has items, so an empty first page keeps what is
        // shown; later pages are appended.
        if (page == 1) {
            if (!list.isEmpty())
                mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        // With pageSize 10, a reply page of 10 keeps load-more on and a page of 3 turns it off.
        if (list.size() < pageSize) {
            if (layoutRefresh != null)
                layoutRefresh.setEnableLoadMore(false);
        } else {
            if (layoutRefresh != null)
                layoutRefresh.setEnableLoadMore(true);
        }
    }
}
