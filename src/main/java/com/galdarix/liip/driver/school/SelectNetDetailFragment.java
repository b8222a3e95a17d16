/*
 * Course detail screen that fetches a course by its goods id, shows its picture, builds tab pages
 * and lets the user sign up. Once the enter animation ends, getDetail posts the id with the stored
 * school user id. Its reply fills selectInfo and courseId, which the tab adapter then hands to the
 * content and directory pages. Taps on the sign button do nothing until selectInfo is set, and a
 * successful sign-up locks the button and posts event 1001. Both requests share the fragment's
 * tag, so onDestroyView cancels any that are still running.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * 选课-网络课程详情：简介、目录、评价，可报名
 */
public class SelectNetDetailFragment extends CommonFragment implements View.OnClickListener {

    TextView tvTitle;
    Button btnSign;
    ImageView ivDetail;
    TabLayout tabSelect;
    ViewPager vpSelect;

    /**
     * Goods id from the "id" argument; used by both requests and by the review page.
     */
    int selectId;//goodsid
    /**
     * Taken from the detail reply. It stays 0 when the reply fails or cannot be parsed, and then
     * the directory page and the sign request both receive 0.
     */
    int courseId;
    /**
     * Tab titles from a string array resource; their count is the number of pages the adapter
     * reports.
     */
    String[] mTitles;
    /**
     * Parsed detail reply; null until getDetail succeeds, and also null when parsing yields
     * nothing.
     */
    SchoolSelectNetInfo selectInfo;

    public static SelectNetDetailFragment newInstance(int selectId) {
        SelectNetDetailFragment fragment = new SelectNetDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", selectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.school_fragment_select_net_detail;
    }

    @Override
    protected void getIntentExtra() {
        // Needs the bundle set by newInstance; a fragment created any other way has no arguments,
        // and this line then throws.
        selectId = getArguments().getInt("id");
    }

    @Override
    protected void initView() {
        View root = getView();
        tvTitle = (TextView) root.findViewById(R.id.tv_title);
        btnSign = (Button) root.findViewById(R.id.btn_sign);
        ivDetail = (ImageView) root.findViewById(R.id.iv_detail);
        tabSelect = (TabLayout) root.findViewById(R.id.tab);
        vpSelect = (ViewPager) root.findViewById(R.id.vp);
        root.findViewById(R.id.iv_back).setOnClickListener(this);
        btnSign.setOnClickListener(this);
        // Titles are loaded here, but the adapter is attached only when getDetail replies, so the
        // pager stays empty until then.
        mTitles = getResources().getStringArray(R.array.select_class_tab);
        tvTitle.setText("课程详情");
        // Forces the sign button visible whatever the layout sets.
        btnSign.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getMActivity().finish();
                break;
            case R.id.btn_sign:
                // Taps before the detail has loaded are ignored, since sign needs the courseId
                // that the detail supplies.
                if (selectInfo == null) return;
                if (isConnected()) {
                    sign();
                } else {
                    ToastUtil.show(getMActivity().getString(R.string.net_null));
                }
                break;
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // Loading waits for the enter animation to end. With no network, only a toast appears and
        // the tabs are never built.
        if (isConnected()) {
            getDetail();
        } else {
            ToastUtil.show(getMActivity().getString(R.string.net_null));
        }
    }

    private void getDetail() {
        // Posts goodsid and the saved "schoolid" (an empty string if none is saved). The shared
        // tag lets onDestroyView cancel the request.
        Kalle.post(HttpUrl.getSchoolUrl("https://school.example/iapp/choose/course/detail?appid=%1$s&sign=%2$s&timestamp=%3$s"))
                .converter(new SchoolJsonConverter())
                .tag(tag)
                .param("goodsid", String.valueOf(selectId))
                .param("userId", SharedPrefsUtil.getInstance().getString("schoolid", ""))
                .perform(new SchoolLoadingCallback<SchoolBean>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                        if (response.isSucceed()) {
                            // The payload is in the reply's extend data. toBean may yield null, so
                            // the picture and courseId are set only when parsing works.
                            selectInfo = FastJsonUtil.toBean(response.succeed().getExtendData(), SchoolSelectNetInfo.class);
                            if (selectInfo != null) {
                                GlideHelper.showImg(getMActivity(), ivDetail, selectInfo.getGoodsPic(), R.mipmap.school_list_load);
                                courseId = selectInfo.getCourseId();
                            }
                            // The adapter is created after selectInfo and courseId are set,
                            // because getItem reads those fields when it builds each page.
                            vpSelect.setAdapter(new tabAdapter(getChildFragmentManager()));
                            tabSelect.setupWithViewPager(vpSelect);
                        } else {
                            ToastUtil.show(response.failed().getMessage());
                            // On failure the tabs are still built, with a null detail and courseId
                            // 0, unless isCancel is true.
                            if (!isCancel) {
                                vpSelect.setAdapter(new tabAdapter(getChildFragmentManager()));
                                tabSelect.setupWithViewPager(vpSelect);
                            }
                        }
                    }
                });
    }

    /**
     * 报名网络课程
     */
    private void sign() {
        // Signs up with goodsid, the stored school user id and the courseId from the detail reply.
        Kalle.post(HttpUrl.getSchoolUrl("https://school.example/iapp/choose/course/apply?appid=%1$s&sign=%2$s&timestamp=%3$s"))
                .converter(new SchoolJsonConverter())
                .tag(tag)
                .param("goodsid", String.valueOf(selectId))
                .param("userId", SharedPrefsUtil.getInstance().getString("schoolid", ""))
                .param("courseid", String.valueOf(courseId))
                .perform(new SchoolLoadingCallback<SchoolBean>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                        if (response.isSucceed()) {
                            // On success the button is locked as signed up. Event 1001 carries the
                            // goods id in obj1 and 0 in obj2.
                            ToastUtil.show(R.layout.toast_success, "报名成功\n请去学习列表查看");
                            btnSign.setText("已报名");
                            btnSign.setEnabled(false);
                            btnSign.setBackgroundColor(getResources().getColor(R.color.afafaf));
                            EventBus.getDefault().post(new Event(1001).setObj1(selectId).setObj2(0));
                        } else {
                            ToastUtil.show(response.failed().getMessage());
                        }
                    }
                });
    }

    /**
     * The FragmentPagerAdapter asks getItem only for pages it has not created yet. Each page
     * therefore captures selectInfo, courseId and selectId as they were when it was first built.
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
            // Position 0 shows the selectInfo content and position 1 the directory for courseId.
            // Every higher position falls through to the review page, so a title array longer than
            // three repeats it.
            if (position == 0) {
                return SelectNetContentFragment.newInstance(selectInfo, 0);
            } else if (position == 1) {
                return LearnNetDirectoryFragment.newInstance(courseId);
            } else {
                return SelectReviewFragment.newInstance(selectId, 0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels any detail or sign-up request still running under this fragment's tag before the
        // views are torn down, since their callbacks write to those views.
        Kalle.cancel(tag);
        super.onDestroyView();
    }
}
