/*
 * Shows one online course's detail screen, with a header image, a tabbed pager and a sign button
 * that opens a rating dialog. newInstance stores the course id in the arguments, getIntentExtra
 * reads it back, and initView loads the tab titles and wires the page listener. Once the enter
 * animation ends, getDetail fetches the course and fills selectInfo and courseId, and only then
 * installs the tab adapter so its pages receive those values. Submitting a rating goes through
 * subReview, while an incoming event 1013 decides whether the sign button may open the dialog at
 * all.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.SharedPrefsUtil;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.http.SchoolJsonConverter;
import com.galdarix.liip.driver.http.SchoolLoadingCallback;
import com.galdarix.liip.driver.img.GlideHelper;
import com.galdarix.liip.driver.model.SchoolBean;
import com.galdarix.liip.driver.school.bean.SchoolSelectNetInfo;
import com.galdarix.liip.driver.view.TabTopLayout;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LearnNetDetailFragment extends CommonFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_sign)
    Button btnSign;
    @BindView(R.id.iv_detail)
    ImageView ivDetail;
    @BindView(R.id.layout_top)
    RelativeLayout layoutTop;
    @BindView(R.id.tab)
    TabLayout tabSelect;
    @BindView(R.id.vp)
    ViewPager vpSelect;
    @BindView(R.id.layout)
    TabTopLayout layout;
    /**
     * Course id taken from the arguments. It is sent as goodsid in both requests and handed to the
     * review tab.
     */
    int selectId;
    String[] mTitles;
    /**
     * Set only by a successful detail response. If the request fails and is not cancelled, the
     * adapter is still installed, and the content tab then receives whatever this holds, which is
     * null on a first load.
     */
    SchoolSelectNetInfo selectInfo;
    int courseId;
    /**
     * Starts true so the dialog opens before any event arrives. After that it follows the boolean
     * carried by event 1013.
     */
    boolean isReview = true;

    /**
     * The id goes under key "id", the same key getIntentExtra reads. A fragment built without this
     * factory has no arguments to read.
     */
    public static LearnNetDetailFragment newInstance(int selectId) {
        LearnNetDetailFragment fragment = new LearnNetDetailFragment();
        Bundle args = new Bundle();
        args.putInt("id", selectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getIntentExtra() {
        selectId = getArguments().getInt("id");
    }

    @Override
    protected void initView() {
        // getCount and getPageTitle read this array, so it has to be loaded before getDetail
        // creates the adapter.
        mTitles = getResources().getStringArray(R.array.select_class_tab);
        tvTitle.setText("课程详情");
        vpSelect.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 and 1 hide the sign button. Every later position shows it and posts
                // event 1003, so the review tab can report back through event 1013.
                if (position == 0) {
                    btnSign.setVisibility(View.GONE);
                } else if (position == 1) {
                    btnSign.setVisibility(View.GONE);
                } else {
                    btnSign.setVisibility(View.VISIBLE);
                    //评价page选中，查询该页面的isReview是否刷新
                    EventBus.getDefault().post(new Event(1003));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.iv_back, R.id.btn_sign})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getMActivity().finish();
                break;
            case R.id.btn_sign:
                // When reviewing is not allowed, a tap does nothing and shows no message.
                if (isReview) {
                    showReviewDialog();
                }
                break;
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // Without a connection only a toast appears and the pager never gets an adapter, so no
        // tabs are shown.
        if (isConnected()) {
            getDetail();
        } else {
            ToastUtil.show(getMActivity().getString(R.string.net_null));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(Event event) {
        //接收是否可评价的状态
        if (event.getEvent() == 1013) {
            // The cast unboxes obj1, so event 1013 has to carry a Boolean.
            isReview = (boolean) event.getObj1();
        }
    }

    //评价的dialog展示
    private void showReviewDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getMActivity());
        View reviewView = getLayoutInflater().inflate(R.layout.school_dialog_review, null, false);
        builder.setView(reviewView);
        RatingBar rb = reviewView.findViewById(R.id.rb);
        EditText et = reviewView.findViewById(R.id.et);
        Button button = reviewView.findViewById(R.id.btn_review);
        // The dialog is built before the listeners so both the close icon and the submit button
        // can dismiss it.
        AlertDialog dialog = builder.create();
        reviewView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before validation. A zero rating therefore closes it
                // with only a toast, and the user has to reopen it to retry.
                dialog.dismiss();
                if (isConnected()) {
                    // The float rating is truncated, so 3.5 becomes 3 and anything below 1 becomes
                    // 0 and is rejected.
                    int level = (int) rb.getRating();
                    if (level == 0) {
                        ToastUtil.show(getMActivity().getString(R.string.school_review_null));
                        return;
                    }
                    String content = et.getText().toString().trim();
                    subReview(String.valueOf(level), content);
                } else {
                    ToastUtil.show(getMActivity().getString(R.string.net_null));
                }
            }
        });
        dialog.show();
    }

    /**
     * 获取网课详情的内容
     */
    private void getDetail() {
        // getSchoolUrl fills the three placeholders in the template. userId comes from the
        // "schoolid" preference, or an empty string if that preference is absent.
        Kalle.post(HttpUrl.getSchoolUrl("https://school.example/iapp/study/course/detail?appid=%1$s&sign=%2$s&timestamp=%3$s"))
                .converter(new SchoolJsonConverter())
                .tag(tag)
                .param("goodsid", String.valueOf(selectId))
                .param("userId", SharedPrefsUtil.getInstance().getString("schoolid", ""))
                .perform(new SchoolLoadingCallback<SchoolBean>(getMActivity()) {

                    @Override
                    public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                        if (response.isSucceed()) {
                            // The course info is parsed from extendData. Its course id feeds the
                            // directory tab.
                            selectInfo = FastJsonUtil.toBean(response.succeed().getExtendData(), SchoolSelectNetInfo.class);
                            GlideHelper.showImg(LearnNetDetailFragment.this, ivDetail, selectInfo.getGoodsPic(), R.mipmap.school_list_load);
                            courseId = selectInfo.getCourseId();
                            // The adapter is set only after selectInfo and courseId are assigned,
                            // because getItem passes them to the new pages.
                            vpSelect.setAdapter(new tabAdapter(getChildFragmentManager()));
                            tabSelect.setupWithViewPager(vpSelect);
                        } else {
                            ToastUtil.show(response.failed().getMessage());
                            // On failure the tabs are still built so the screen is usable, unless
                            // the callback marks the request as cancelled.
                            if (!isCancel) {
                                vpSelect.setAdapter(new tabAdapter(getChildFragmentManager()));
                                tabSelect.setupWithViewPager(vpSelect);
                            }
                        }
                    }
                });
    }

    /**
     * 提交评价
     * goodsid	课程id
     * userId	用户id
     * level	评价级别
     * content	评论内容
     */
    private void subReview(String level, String content) {
        // The level is sent as its decimal string, such as "4". The trimmed content may be empty.
        Kalle.post(HttpUrl.getSchoolUrl("https://school.example/iapp/study/evaluate/submit?appid=%1$s&sign=%2$s&timestamp=%3$s"))
                .converter(new SchoolJsonConverter())
                .tag(tag)
                .param("goodsid", String.valueOf(selectId))
                .param("userId", SharedPrefsUtil.getInstance().getString("schoolid", ""))
                .param("level", level)
                .param("content", content)
                .perform(new SchoolLoadingCallback<SchoolBean>(getMActivity()) {

                    @Override
                    public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                        if (response.isSucceed()) {
                            ToastUtil.show(R.layout.toast_success, "评价成功");
                            //发送透传请求，将刷新评价通过此消息发送
                            EventBus.getDefault().post(new Event(1002));
                        } else {
                            ToastUtil.show(response.failed().getMessage());
                        }
                    }
                });
    }

    /**
     * Page count follows mTitles. Position 0 shows the content built from selectInfo, position 1
     * shows the directory for courseId, and every position from 2 up shows reviews for selectId.
     */
    private class tabAdapter extends FragmentPagerAdapter {

        public tabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for pages its child manager does not already
            // hold. Values are therefore captured when a page is first created.
            if (position == 0) {
                return SelectNetContentFragment.newInstance(selectInfo, 1);
            } else if (position == 1) {
                return LearnNetDirectoryFragment.newInstance(courseId);
            } else {
                return SelectReviewFragment.newInstance(selectId, 1);
            }
        }
    }

    @Override
    protected int getLayout() {
        // This layout has to contain every id bound in LearnNetDetailFragment_ViewBinding, or
        // binding fails.
        return R.layout.school_fragment_select_net_detail;
    }
}
