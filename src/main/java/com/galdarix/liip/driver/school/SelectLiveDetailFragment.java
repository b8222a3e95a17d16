/*
 * Shows the detail of one live course, chosen by an id and a type passed as fragment arguments.
 * Type 0 shows a sign-up button and hides the replay icon, and any other type does the reverse and
 * loads from a second detail address. After the entry animation ends, the detail is fetched by
 * POST with the id as goodsid. The reply's extended data is parsed into the views, and the course
 * id and live id are kept for later taps. Sign-up sends the goods id, the stored user id and that
 * course id. On success it marks the button and posts event 1001.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.galdarix.liip.driver.school.bean.SchoolSelectLiveInfo;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import org.greenrobot.eventbus.EventBus;

public class SelectLiveDetailFragment extends CommonFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_sign)
    Button btnSign;
    @BindView(R.id.iv_detail)
    ImageView ivDetail;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.tv_courseware)
    TextView tvCourse;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_required)
    TextView tvRequired;
    @BindView(R.id.tv_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.tv_descript)
    TextView tvDescript;
    @BindView(R.id.tv_time1)
    TextView tvTime1;
    @BindView(R.id.tv_time2)
    TextView tvTime2;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_program)
    TextView tvProgram;

    /**
     * Read from the "id" argument and sent as goodsid in both the detail request and the sign-up
     * request.
     */
    int selectId;
    /**
     * Value 0 selects the sign-up layout and the first detail address. Any other value selects the
     * replay layout and the second address.
     */
    int intType = 0;
    boolean isSign = false;

    /**
     * Both values travel in the arguments Bundle under "id" and "type", and getIntentExtra reads
     * them back under the same keys.
     */
    public static SelectLiveDetailFragment newInstance(int id, int type) {
        SelectLiveDetailFragment fragment = new SelectLiveDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.school_fragment_select_live_detail;
    }

    @Override
    protected void getIntentExtra() {
        Bundle bundle = getArguments();
        selectId = bundle.getInt("id");
        // A missing "type" key reads as 0, which gives the sign-up layout.
        intType = bundle.getInt("type");
    }

    @Override
    protected void initView() {
        tvTitle.setText("课程详情");
        // The type decides which single action the screen offers, so exactly one of the sign-up
        // button and the replay icon is visible.
        if (intType == 0) {
            ivVideo.setVisibility(View.GONE);
            btnSign.setVisibility(View.VISIBLE);
        } else {
            ivVideo.setVisibility(View.VISIBLE);
            btnSign.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_sign, R.id.iv_video})
    void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                getMActivity().finish();
                break;
            case R.id.btn_sign://报名
                // Without a connection, only a toast is shown and no request is sent.
                if (isConnected()) {
                    Sign();
                } else {
                    ToastUtil.show(getMActivity().getString(R.string.net_null));
                }
                break;
            case R.id.iv_video://回放
                // liveId stays null until a detail reply succeeds, so a tap before that does
                // nothing.
                if (TextUtils.isEmpty(liveId))
                    return;
                ArrayMap<String, Object> arrayMap = new ArrayMap<>();
                arrayMap.put("id", liveId);
                // The live id is handed over in the map under "id".
                startActivity(LearnLiveActivity.class, arrayMap);
                break;
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // The request starts only after the entry animation has finished. Without a connection, a
        // toast is shown and the views keep their layout defaults.
        if (isConnected()) {
            if (intType == 0)
                getDetail("https://school.example/iapp/choose/live/detail?appid=%1$s&sign=%2$s&timestamp=%3$s");
            else
                getDetail("https://school.example/iapp/study/live/detail?appid=%1$s&sign=%2$s&timestamp=%3$s");
        } else {
            ToastUtil.show(getMActivity().getString(R.string.net_null));
        }
    }

    private void getDetail(String url) {
        // The address carries three numbered format placeholders and is passed through
        // HttpUrl.getSchoolUrl before posting. The tag ties the request to this fragment.
        Kalle.post(HttpUrl.getSchoolUrl(url))
                .converter(new SchoolJsonConverter())
                .tag(tag)
                .param("goodsid", String.valueOf(selectId))
                .perform(new SchoolLoadingCallback<SchoolBean>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                        if (response.isSucceed()) {
                            // The course data arrives as a JSON string in the extended data and is
                            // parsed into SchoolSelectLiveInfo.
                            String jsonData = response.succeed().getExtendData();
                            SchoolSelectLiveInfo detailInfo = FastJsonUtil.toBean(jsonData, SchoolSelectLiveInfo.class);
                            GlideHelper.showImg(getMActivity(), ivDetail, detailInfo.getGoodsPic(), R.mipmap.school_list_load);
                            tvCategory.setText(detailInfo.getTypeName());//类别
                            //必修
                            if (detailInfo.isCourseRequired()) {
                                tvCourse.setText("必修");
                                tvCourse.setBackgroundResource(R.drawable.school_shape_must);
                                tvRequired.setText("是");
                            } else {
                                tvCourse.setText("选修");
                                tvCourse.setBackgroundResource(R.drawable.school_shape_select);
                                tvRequired.setText("否");
                            }
                            tvName.setText(detailInfo.getGoodsName());//名称
                            tvDuration.setText(detailInfo.getCourseLength() + "学时");//时长
                            tvTeacher.setText(detailInfo.getCourseTeacher());
                            //发布时间
                            String temp = TextUtils.isEmpty(detailInfo.getCreateDate()) ? "" : detailInfo.getCreateDate().split("\\.")[0];
                            temp = TextUtils.isEmpty(temp) ? "" : temp.replace("T", " ");
                            tvRelease.setText(temp);
                            tvDescript.setText(detailInfo.getCourseDescript());
                            tvTime1.setText(detailInfo.getCourseTime());//直播时间
                            // Each bound keeps only the text before its first T, so the validity
                            // line shows two dates joined by " 至 ".
                            tvTime2.setText(detailInfo.getGoodsOpenBegin().split("T")[0] + " 至 " + detailInfo.getGoodsOpenEnd().split("T")[0]);//有效期
                            tvIntroduce.setText(detailInfo.getCourseIntro());
                            tvProgram.setText(detailInfo.getCourseProgram());
                            // Both ids are saved for later taps: courseId for the sign-up request
                            // and liveId for replay. A failed reply leaves them unchanged.
                            courseId = detailInfo.getCourseId();
                            liveId = detailInfo.getWebcastID();
                        } else {
                            ToastUtil.show(response.failed().getMessage());
                        }
                    }
                });
    }

    /**
     * Holds 0 until a detail reply succeeds, and it is sent as courseid when signing up.
     */
    int courseId;

    //报名
    private void Sign() {
        // The user id comes from shared preferences under "schoolid".
        Kalle.post(HttpUrl.getSchoolUrl("https://school.example/iapp/choose/live/apply?appid=%1$s&sign=%2$s&timestamp=%3$s"))
                .converter(new SchoolJsonConverter())
                .tag(tag)
                .param("goodsid", String.valueOf(selectId))
                .param("userId", SharedPrefsUtil.getInstance().getString("schoolid"))
                .param("courseid", String.valueOf(courseId))
                .perform(new SchoolLoadingCallback<SchoolBean>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                        if (response.isSucceed()) {
                            ToastUtil.show(R.layout.toast_success, "报名成功\n请去学习列表查看");
                            // On success the button text changes and it turns grey.
                            btnSign.setText("已报名");
                            btnSign.setBackgroundColor(getResources().getColor(R.color.afafaf));
                            // Posts event 1001 on the default EventBus, with selectId as obj1 and
                            // 2 as obj2.
                            EventBus.getDefault().post(new Event(1001).setObj1(selectId).setObj2(2));
                        } else {
                            ToastUtil.show(response.failed().getMessage());
                        }
                    }
                });
    }

    /**
     * Set from the webcast id of the detail reply. While it is null or empty, the replay tap
     * returns early.
     */
    String liveId;

}
