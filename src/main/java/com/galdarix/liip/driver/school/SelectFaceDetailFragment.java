/*
 * Shows the details of one face-to-face course and lets the learner sign up for it. newInstance
 * stores the goods id, and getIntentExtra reads it into selectId. After the enter animation ends,
 * getDetail posts that id, fills the views from the reply and records the reply's course id. The
 * sign-up button calls Sign, which posts the goods id, the stored user id and that course id. On
 * success it marks the button as signed up and posts an EventBus event.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.galdarix.liip.driver.school.bean.SchoolSelectFaceInfo;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import org.greenrobot.eventbus.EventBus;

public class SelectFaceDetailFragment extends CommonFragment {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_sign)
    Button btnSign;
    @BindView(R.id.iv_detail)
    ImageView ivDetail;
    @BindView(R.id.tv_courseware)
    TextView tvCourse;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_category)
    TextView tvCagegory;
    @BindView(R.id.tv_required)
    TextView tvRequired;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_place)
    TextView tvPlace;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_standard)
    TextView tvStandard;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_descript)
    TextView tvDescript;
    @BindView(R.id.tv_target)
    TextView tvTarget;
    @BindView(R.id.tv_benefit)
    TextView tvBenefit;
    @BindView(R.id.tv_program)
    TextView tvProgram;
    @BindView(R.id.tv_arrow)
    TextView tvArrow;
    @BindView(R.id.tv_exam)
    TextView tvExam;
    @BindView(R.id.layout_exam)
    LinearLayout layoutExam;

    /**
     * Goods id from the arguments; both requests send it as "goodsid".
     */
    int selectId;
    /**
     * Set only by a successful getDetail reply and 0 before then. Sign sends whatever value it
     * holds at the time of the tap.
     */
    int courseId;

    public static SelectFaceDetailFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        SelectFaceDetailFragment fragment = new SelectFaceDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getIntentExtra() {
        Bundle bundle = getArguments();
        selectId = bundle.getInt("id");
    }

    @Override
    protected int getLayout() {
        return R.layout.school_fragment_select_face_detail;
    }

    @Override
    protected void initView() {
        // The sign-up button is made visible immediately, so it can be tapped before the detail
        // request has returned.
        tvTitle.setText("课程详情");
        btnSign.setVisibility(View.VISIBLE);
    }

    /**
     * Loading waits until the enter animation has finished, and nothing is requested while
     * offline.
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        if (isConnected()){
            getDetail();
        }else {
            ToastUtil.show(getMActivity().getString(R.string.net_null));
        }
    }

    /**
     * Both views share this handler, and the view id decides whether to close the hosting activity
     * or sign up.
     */
    @OnClick({R.id.iv_back, R.id.btn_sign})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getMActivity().finish();
                break;
            case R.id.btn_sign:
                if (isConnected()){
                    Sign();
                }else {
                    ToastUtil.show(getMActivity().getString(R.string.net_null));
                }
                break;
        }
    }

    private void getDetail() {
        Kalle.post(HttpUrl.getSchoolUrl("https://school.example/iapp/choose/face/detail?appid=%1$s&sign=%2$s&timestamp=%3$s"))
                .converter(new SchoolJsonConverter())
                .tag(tag)
                .param("goodsid", String.valueOf(selectId))
                .perform(new SchoolLoadingCallback<SchoolBean>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                        if (response.isSucceed()) {
                            String extendData = response.succeed().getExtendData();
                            // extendData holds the course object; every field below is read from
                            // it.
                            SchoolSelectFaceInfo info = FastJsonUtil.toBean(extendData, SchoolSelectFaceInfo.class);
                            GlideHelper.showImg(getMActivity(), ivDetail, info.getGoodsPic(), R.mipmap.school_list_load);
                            tvCagegory.setText(info.getTypeName());
                            // The required flag sets three things together: the badge text, the
                            // badge background, and a yes ("是") or no ("否") in the required row.
                            if (info.isCourseRequired()) {
                                tvCourse.setText("必修");
                                tvCourse.setBackgroundResource(R.drawable.school_shape_must);
                                tvRequired.setText("是");
                            } else {
                                tvCourse.setText("选修");
                                tvCourse.setBackgroundResource(R.drawable.school_shape_select);
                                tvRequired.setText("否");
                            }
                            tvName.setText(info.getGoodsName());
                            tvScore.setText(info.getCoursePoint() + "学分");
                            tvDuration.setText(info.getCourseLength() + "学时");
                            tvTeacher.setText(info.getCourseTeacher());
                            tvCount.setText(String.valueOf(info.getApplyCount()));
                            tvPlace.setText(info.getCoursePlace());
                            tvCompany.setText(info.getCourseSponsor());
                            tvStandard.setText(info.getStandardMode());
                            // Keeps only the part before the T of each open date, so the row shows
                            // two plain dates joined by " 至 ".
                            tvTime.setText(info.getGoodsOpenBegin().split("T")[0] + " 至 "
                                    + info.getGoodsOpenEnd().split("T")[0]);
                            tvDescript.setText(info.getCourseDescript());
                            tvTarget.setText(info.getCourseTarget());
                            tvBenefit.setText(info.getCourseBenefit());
                            tvProgram.setText(info.getCourseProgram());
                            // Sign needs this value, so a sign-up sent before this point carries
                            // courseid 0.
                            courseId = info.getCourseId();
                        } else {
                            ToastUtil.show(response.failed().getMessage());
                        }
                    }
                });
    }

    private void Sign(){
        Kalle.post(HttpUrl.getSchoolUrl("https://school.example/iapp/choose/face/apply?appid=%1$s&sign=%2$s&timestamp=%3$s"))
                .converter(new SchoolJsonConverter())
                .tag(tag)
                .param("goodsid", String.valueOf(selectId))
                .param("userId", SharedPrefsUtil.getInstance().getString("schoolid"))
                .param("courseid", String.valueOf(courseId))
                .perform(new SchoolLoadingCallback<SchoolBean>(getMActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                        if (response.isSucceed()) {
                            // Uses the toast_success layout; the text confirms the sign-up and
                            // points the learner to the study list.
                            ToastUtil.show(R.layout.toast_success,"报名成功\n请去学习列表查看");
                            // The button text and grey colour change, but the button stays
                            // clickable.
                            btnSign.setText("已报名");
                            btnSign.setBackgroundColor(getResources().getColor(R.color.afafaf));
                            // Event 1001 carries the goods id as obj1 and 1 as obj2, so EventBus
                            // subscribers can react to the sign-up.
                            EventBus.getDefault().post(new Event(1001).setObj1(selectId).setObj2(1));
                        } else {
                            ToastUtil.show(response.failed().getMessage());
                        }
                    }
                });
    }

}
