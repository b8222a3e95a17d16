/*
 * Shows a paged list of the questions asked about one course, lets the user post a new question,
 * and opens a reply screen when a question is tapped. newInstance stores the course id in the
 * arguments, getIntentExtra reads it back into courseId, and initView sets up the list, the
 * refresh layout and the item click. Refresh and load-more both go through getReview, which sends
 * page and pageSize and hands the parsed items to initList. The page field is shared state: the
 * listeners change it before the request, and the callback reads it to decide between replacing
 * and appending and which animation to finish. Posting a question is a separate request that
 * clears the input only on success.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.SharedPrefsUtil;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.http.SchoolJsonConverter;
import com.galdarix.liip.driver.http.SchoolLoadingCallback;
import com.galdarix.liip.driver.http.SchoolNormalCallback;
import com.galdarix.liip.driver.model.SchoolBean;
import com.galdarix.liip.driver.school.adapter.SchoolLearnQuestionAdapter;
import com.galdarix.liip.driver.school.bean.LearnQuestionInfo;
import com.galdarix.liip.driver.view.WrapContentLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

// 学习 问答 详情
public class LearnQuestionFragment extends CommonFragment {
    @BindView(R.id.rv)
    RecyclerView rvReview;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.et)
    EditText etQuestion;
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout layoutRefresh;


    /**
     * Current 1-based page. onRefresh resets it to 1 and onLoadMore raises it before the request.
     * A failed load-more lowers it again, so the same page is asked for next time.
     */
    int page = 1;
    /**
     * Items requested per page, sent as pageSize. initList also compares the returned count with
     * it to decide whether more pages exist.
     */
    int pageSize = 10;
    SchoolLearnQuestionAdapter mAdapter;

    /**
     * Course whose questions are listed and to which new questions are posted; both requests send
     * it as courseid.
     */
    int courseId;

    /**
     * getIntentExtra expects the "id" argument put here, so the fragment should be created through
     * this method.
     */
    public static LearnQuestionFragment newInstance(int id) {
        LearnQuestionFragment fragment = new LearnQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.school_fragment_learn_question;
    }

    @Override
    protected void getIntentExtra() {
        // Reads the id stored by newInstance; without those arguments there is nothing to read.
        courseId = getArguments().getInt("id");
    }

    @Override
    protected void initView() {
        rvReview.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));
        rvReview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getMActivity()).build());
        mAdapter = new SchoolLearnQuestionAdapter(new ArrayList<LearnQuestionInfo>());
        mAdapter.bindToRecyclerView(rvReview);
        // Requests a refresh on open; the refresh itself is handled by the listener registered
        // below.
        layoutRefresh.autoRefresh();

        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no connection the page number is left unchanged and the load-more spinner
                // is stopped here, because no request callback will arrive to stop it.
                if (isConnected()) {
                    page++;
                    getReview();
                } else {
                    ToastUtil.show(getMActivity().getString(R.string.net_null));
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (isConnected()) {
                    // Returning to the first page makes initList replace the adapter data instead
                    // of appending to it.
                    page = 1;
                    getReview();
                } else {
                    ToastUtil.show(getMActivity().getString(R.string.net_null));
                    refreshLayout.finishRefresh();
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the reply screen for the tapped question through the parent fragment. This
                // fragment must be hosted as a child of a LearnVideoFragment, or the cast fails.
                LearnQuestionInfo info = mAdapter.getItem(position);
                ((LearnVideoFragment) getParentFragment()).start(LearnQuestionReplyFragment.newInstance(info));
            }
        });
    }

    @OnClick(R.id.tv_send)
    void sendClick() {
        // Trimmed, so input made only of spaces is rejected as empty.
        String content = etQuestion.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("提问内容不能为空");
            return;
        }
        if (isConnected())
            sendQuestion(content);
        else
            ToastUtil.show(getMActivity().getString(R.string.net_null));
    }

    private void sendQuestion(String content) {
        // Submits the question text with the course id and the stored "schoolid" value as userId.
        // The URL template has positional appid, sign and timestamp slots and is handed to
        // HttpUrl.getSchoolUrl.
        Kalle.post(HttpUrl.getSchoolUrl("https://school.example/iapp/question/submit?appid=%1$s&sign=%2$s&timestamp=%3$s"))
                .converter(new SchoolJsonConverter())
                .tag(tag)
                .param("courseid", String.valueOf(courseId))
                .param("userId", SharedPrefsUtil.getInstance().getString("schoolid"))
                .param("title", content)
                .perform(new SchoolLoadingCallback<SchoolBean>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                        // On success the server message is shown, the keyboard hidden and the
                        // input cleared. On failure the text stays so it can be sent again. The
                        // list is left as it is either way.
                        if (response.isSucceed()) {
                            ToastUtil.show(response.succeed().getMessage());
                            hideSoftInput();
                            etQuestion.setText("");
                        } else
                            ToastUtil.show(response.failed().getMessage());
                    }
                });
    }

    private void getReview() {
        Kalle.post(HttpUrl.getSchoolUrl("https://school.example/iapp/question/list?appid=%1$s&sign=%2$s&timestamp=%3$s"))
                .converter(new SchoolJsonConverter())
                .tag(tag)
                .param("courseid", String.valueOf(courseId))
                .param("pageSize", String.valueOf(pageSize))
                .param("pagenum", String.valueOf(page))
                .perform(new SchoolNormalCallback<SchoolBean>() {
                    @Override
                    public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                        if (response.isSucceed()) {
                            // Reads the "items" array out of the response's extend data; initList
                            // copes if this yields null.
                            List<LearnQuestionInfo> reviews = FastJsonUtil.toList(response.succeed().getExtendData(), "items", LearnQuestionInfo.class);
                            initList(reviews);
                            // page still holds the value set before the request, which tells which
                            // of the two animations is running.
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
                                // Undoes the increment from onLoadMore so the next load-more asks
                                // for the same page; for example, a failed request for page 3
                                // leaves page at 2.
                                page--;
                                if (layoutRefresh != null)
                                    layoutRefresh.finishLoadMore();
                            }
                        }
                    }
                });
    }

    /**
     * Merges one fetched page into the adapter and then decides whether load-more stays available.
     */
    private void initList(List<LearnQuestionInfo> list) {
        if (list == null)
            list = new ArrayList<>();
        if (page == 1) {
            // An empty first page leaves whatever the adapter already shows in place.
            if (!list.isEmpty())
                mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        // A short page is taken to mean nothing follows. With pageSize 10, a page of 7 turns
        // load-more off, while a full page of 10 keeps it on even if the next page turns out
        // empty.
        if (list.size() < pageSize) {
            if (layoutRefresh != null)
                layoutRefresh.setEnableLoadMore(false);
        } else {
            if (layoutRefresh != null)
                layoutRefresh.setEnableLoadMore(true);
        }
    }
}
