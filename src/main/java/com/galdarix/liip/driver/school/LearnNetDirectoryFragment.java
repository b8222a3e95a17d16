/*
 * Shows a course's courseware directory and exam list, loaded from the school service for the
 * course id passed in through newInstance, and routes taps to document, video or exam screens.
 * getResource fills learnInfo and both adapters and works out nowPos, which the click listeners
 * use to check study permission, the daily time window and study order. Study records arrive as
 * EventBus events 1004 and 1005; updateLearn uploads them and, on success, reloads the directory.
 * After that reload, the flags isUpdate and isVideo decide which follow-up events are posted. Both
 * sections can be collapsed and expanded with their arrow labels.
 */
package com.galdarix.liip.driver.school;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.Formatter;
import com.galdarix.liip.driver.common.SharedPrefsUtil;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.http.SchoolJsonConverter;
import com.galdarix.liip.driver.http.SchoolNormalCallback;
import com.galdarix.liip.driver.model.SchoolBean;
import com.galdarix.liip.driver.school.adapter.SchoolLearnNetDirCourseAdapter;
import com.galdarix.liip.driver.school.adapter.SchoolLearnNetDirExamAdapter;
import com.galdarix.liip.driver.school.bean.SchoolLearnDirectoryInfo;
import com.galdarix.liip.driver.view.NoMoveLayoutManager;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//课程学习目录
public class LearnNetDirectoryFragment extends CommonFragment {

    /**
     * These views are assigned by LearnNetDirectoryFragment_ViewBinding; layoutDirectory and
     * layoutExam are the collapsible bodies, and layoutExam1 is the exam block that getResource
     * hides when the exam list is empty.
     */
    @BindView(R.id.tv_arrow)
    TextView tvArrow;
    @BindView(R.id.lv_dir)
    RecyclerView rvDir;
    @BindView(R.id.layout_directory)
    LinearLayout layoutDirectory;
    @BindView(R.id.tv_arrow_exam)
    TextView tvArrowExam;
    @BindView(R.id.lv_exam)
    RecyclerView rvExam;
    @BindView(R.id.layout_exam)
    LinearLayout layoutExam;
    @BindView(R.id.layout_exam1)
    LinearLayout layoutExam1;

    SchoolLearnNetDirCourseAdapter courseAdapter;
    SchoolLearnNetDirExamAdapter examAdapter;

    /**
     * Directory from the last successful getResource call; it stays null until the first response
     * arrives, and both click listeners read it.
     */
    SchoolLearnDirectoryInfo learnInfo;
    /**
     * Set by updateLearn after an upload succeeds so that the reload it starts posts event 1005
     * with the new progress; cleared once that event is posted.
     */
    boolean isUpdate;

    int courseId;
    /**
     * Index of the courseware matching the server's current sort; -1 means no match has been found
     * yet, which lets any item be opened.
     */
    int nowPos = -1;
    /**
     * Set when a 1005 event triggers an upload, so the next successful reload posts event 1007
     * with nowPos; cleared after posting.
     */
    boolean isVideo;

    /**
     * The argument key "id" must match the key getIntentExtra reads.
     */
    public static LearnNetDirectoryFragment newInstance(int courseId) {
        LearnNetDirectoryFragment fragment = new LearnNetDirectoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", courseId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.school_fragment_learn_net_directory;
    }

    @Override
    protected void getIntentExtra() {
        // getArguments() is null unless the fragment was made through newInstance, so creating it
        // any other way fails here.
        courseId = getArguments().getInt("id");
    }

    @Override
    protected void initView() {
        // Both lists start with empty adapters; getResource replaces their data when the response
        // arrives.
        rvDir.setLayoutManager(new NoMoveLayoutManager(getMActivity()));
        rvDir.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getMActivity()).build());
        courseAdapter = new SchoolLearnNetDirCourseAdapter(new ArrayList<>());
        courseAdapter.bindToRecyclerView(rvDir);

        rvExam.setLayoutManager(new NoMoveLayoutManager(getMActivity()));
        rvExam.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getMActivity()).build());
        examAdapter = new SchoolLearnNetDirExamAdapter(new ArrayList<>());
        examAdapter.bindToRecyclerView(rvExam);

        // The directory is requested only once here; later reloads come only from successful
        // uploads in updateLearn.
        if (isConnected()) {
            getResource();
        } else {
            ToastUtil.show(getMActivity().getString(R.string.net_null));
        }

        courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The server's allowStudy flag blocks every item at once, before the time or order
                // checks run.
                if (!learnInfo.isAllowStudy()) {
                    ToastUtil.show("当前课程不可学习");
                    return;
                }

                //是否控制时间
                if (learnInfo.isControlTime()) {
                    // Seconds elapsed since the reference time from Formatter.getTimesmorning,
                    // compared with the allowed window, which is also given in seconds.
                    long now = (System.currentTimeMillis() - Formatter.getTimesmorning()) / 1000;
                    // Begin is inclusive and end exclusive: with begin 28800 and end 64800, now
                    // 28800 passes but now 64800 is rejected.
                    if (learnInfo.getAllowTimeBegin() > now || learnInfo.getAllowTimeEnd() <= now) {
                        ToastUtil.show("该课件只能在" + Formatter.secToTime(learnInfo.getAllowTimeBegin()) + "-" + Formatter.secToTime(learnInfo.getAllowTimeEnd()) + "时间段内学习");
                        return;
                    }
                }

                SchoolLearnDirectoryInfo.CoursewareListBean coursewareBean = courseAdapter.getItem(position);
                // With nowPos 2, positions 0 to 2 open and position 3 is refused; with nowPos -1
                // the order check never blocks.
                if (learnInfo.isControlOrder()) {
                    //是否控制顺序
                    if (nowPos > -1 && position > nowPos) {
                        ToastUtil.show("请按照顺序学习");
                        return;
                    }
                }

                //根据类型区分文档和视频
                if ("文档课件".equals(coursewareBean.getCoursewareType())) {
                    ArrayMap<String, Object> map = new ArrayMap<>();
                    map.put("url", coursewareBean.getCoursewareUrl());
                    map.put("coursewareId", coursewareBean.getCoursewareId());
                    map.put("type", 0);
                    startActivity(LearnFileActivity.class, map);
                } else {
                    ArrayMap<String, Object> map = new ArrayMap<>();
                    map.put("id", courseId);
                    // The video screen gets a copy of the whole courseware list rather than one
                    // item, together with the tapped position, nowPos and the order flag.
                    map.put("list", new ArrayList<>(learnInfo.getCoursewareList()));
                    map.put("position", position);
                    map.put("now", nowPos);
                    map.put("order", learnInfo.isControlOrder());
                    startActivity(LearnVideoActivity.class, map);
                }
            }
        });

        examAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The exam is read from learnInfo, not from the adapter; joinable exams get a
                // confirmation dialog, and the others show the server's description text.
                SchoolLearnDirectoryInfo.ExamListBean bean = learnInfo.getExamList().get(position);
                if (bean.isAllowJoin()) {
                    showExam(bean);
                } else {
                    ToastUtil.show(bean.getDescript());
                }
            }
        });
    }

    @OnClick({R.id.tv_arrow, R.id.tv_arrow_exam})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_arrow:
                // The directory body toggles between VISIBLE and GONE, and the label text and
                // arrow icon change with it.
                if (layoutDirectory.getVisibility() == View.GONE) {
                    tvArrow.setText("收起");
                    tvArrow.setCompoundDrawablesWithIntrinsicBounds(null, null, getMActivity().getResources().getDrawable(R.mipmap.school_ic_up), null);
                    layoutDirectory.setVisibility(View.VISIBLE);
                } else {
                    tvArrow.setText("展开");
                    tvArrow.setCompoundDrawablesWithIntrinsicBounds(null, null, getMActivity().getResources().getDrawable(R.mipmap.school_ic_down), null);
                    layoutDirectory.setVisibility(View.GONE);
                }
                break;

            case R.id.tv_arrow_exam:
                // The exam body uses INVISIBLE rather than GONE, so it keeps its space when
                // collapsed; the test checks INVISIBLE, the same state this branch sets when
                // collapsing.
                if (layoutExam.getVisibility() == View.INVISIBLE) {
                    tvArrowExam.setText("收起");
                    tvArrowExam.setCompoundDrawablesWithIntrinsicBounds(null, null, getMActivity().getResources().getDrawable(R.mipmap.school_ic_up), null);
                    layoutExam.setVisibility(View.VISIBLE);
                } else {
                    tvArrowExam.setText("展开");
                    tvArrowExam.setCompoundDrawablesWithIntrinsicBounds(null, null, getMActivity().getResources().getDrawable(R.mipmap.school_ic_down), null);
                    layoutExam.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(Event event) {
        // Both events carry start time, end time and length as Strings in obj1 to obj3 and the
        // courseware id as an Integer in obj4; other types fail the casts.
        switch (event.getEvent()) {
            // 1004 uploads without setting isVideo, so its reload posts no 1007 event; obj4 must
            // not be null here, because unboxing a null throws.
            case 1004:
                String startTime = (String) event.getObj1();
                String endTime = (String) event.getObj2();
                String length = (String) event.getObj3();
                int coursewareId = (int) event.getObj4();
                if (isConnected()) {
                    updateLearn(startTime, endTime, length, coursewareId);
                } else {
                    ToastUtil.show(getMActivity().getString(R.string.net_null));
                }
                break;

            case 1005:
                // getResource itself posts event 1005 with only obj1 and obj2 set; a null obj4
                // marks that case, which keeps it from being uploaded again in a loop.
                if (event.getObj4() == null) {
                    break;
                }
                startTime = (String) event.getObj1();
                endTime = (String) event.getObj2();
                length = (String) event.getObj3();
                coursewareId = (int) event.getObj4();
                if (isConnected()) {
                    // isVideo must be set before the request so that the reload after a successful
                    // upload posts event 1007.
                    isVideo = true;
                    updateLearn(startTime, endTime, length, coursewareId);
                } else {
                    ToastUtil.show(getMActivity().getString(R.string.net_null));
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获取课程学习目录
     */
    private void getResource() {
        // Sends the course id and the stored school user id; on success the extendData JSON
        // becomes learnInfo and feeds both adapters, while a failure only shows the server's
        // message.
        Kalle.post(HttpUrl.getSchoolUrl("https://learning.example/iapp/study/resource?appid=%1$s&sign=%2$s&timestamp=%3$s"))
                .converter(new SchoolJsonConverter())
                .tag(tag)
                .param("courseid", String.valueOf(courseId))
                .param("userId", SharedPrefsUtil.getInstance().getString("schoolid", ""))
                .perform(new SchoolNormalCallback<SchoolBean>() {
                    @Override
                    public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                        if (response.isSucceed()) {
                            learnInfo = FastJsonUtil.toBean(response.succeed().getExtendData(), SchoolLearnDirectoryInfo.class);
                            courseAdapter.setNewData(learnInfo.getCoursewareList());
                            // An empty exam list hides the block with INVISIBLE and leaves
                            // examAdapter's earlier data in place.
                            if (learnInfo.getExamList().isEmpty()) {
                                layoutExam1.setVisibility(View.INVISIBLE);
                            } else {
                                examAdapter.setNewData(learnInfo.getExamList());
                                layoutExam1.setVisibility(View.VISIBLE);
                            }

                            // nowPos becomes the first index whose coursewareSort equals
                            // currentSort; for sorts "1","2","3" with currentSort "2" it is 1.
                            // Without a match, nowPos keeps its earlier value.
                            if (learnInfo.isControlOrder() && !TextUtils.isEmpty(learnInfo.getCurrentSort())) {
                                for (int i = 0; i < learnInfo.getCoursewareList().size(); i++) {
                                    SchoolLearnDirectoryInfo.CoursewareListBean bean = learnInfo.getCoursewareList().get(i);
                                    if (learnInfo.getCurrentSort().equals(bean.getCoursewareSort())) {
                                        nowPos = i;
                                        break;
                                    }
                                }
                            }

                            // Both flags are handled only after the data and nowPos are refreshed,
                            // so the events they post carry the new position and progress.
                            if (isVideo) {
                                EventBus.getDefault().post(new Event(1007).setObj1(nowPos));
                                isVideo = false;
                            }

                            if (isUpdate) {
                                EventBus.getDefault().post(new Event(1005).setObj1(learnInfo.getProgress()).setObj2(courseId));
                                isUpdate = false;
                            }
                        } else {
                            ToastUtil.show(response.failed().getMessage());
                        }
                    }
                });
    }

    /**
     * 课程学习记录上传
     */
    private void updateLearn(String startTime, String endTime, String length, int coursewareId) {
        // Uploads one study record for the given courseware; a failure is silent and leaves the
        // directory unchanged.
        Kalle.post(HttpUrl.getSchoolUrl("https://learning.example/iapp/study/record?appid=%1$s&sign=%2$s&timestamp=%3$s"))
                .converter(new SchoolJsonConverter())
                .tag(tag)
                .param("courseid", String.valueOf(courseId))
                .param("userId", SharedPrefsUtil.getInstance().getString("schoolid", ""))
                .param("starttime", startTime)
                .param("endtime", endTime)
                .param("length", length)
                .param("coursewareId", String.valueOf(coursewareId))
                .perform(new SchoolNormalCallback<SchoolBean>() {
                    @Override
                    public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                        if (response.isSucceed()) {
                            // isUpdate has to be set before getResource runs, because that
                            // method's callback reads it to decide whether to post event 1005.
                            isUpdate = true;
                            getResource();
                        }
                    }
                });
    }

    /**
     * 显示考试提示
     */
    private void showExam(SchoolLearnDirectoryInfo.ExamListBean info) {
        // Builds a confirmation dialog from school_dialog_exam that shows the paper's totals, pass
        // mark, duration and time window.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getMActivity());
        View dialogView = LayoutInflater.from(getMActivity()).inflate(R.layout.school_dialog_exam, null);
        builder.setView(dialogView);

        TextView tvTotal = dialogView.findViewById(R.id.tv_total);
        TextView tvScore = dialogView.findViewById(R.id.tv_score);
        TextView tvTime = dialogView.findViewById(R.id.tv_time);
        TextView tvTimeStart = dialogView.findViewById(R.id.tv_time_start);
        TextView tvTimeEnd = dialogView.findViewById(R.id.tv_time_end);

        tvTotal.setText("试卷总分：" + info.getPlanPoint());
        tvScore.setText("通过分数：" + info.getPlanPassPoint());
        tvTime.setText("考试时间：" + info.getPlanTime() + "分钟");
        // The date strings separate date and time with "T"; replacing it shows a space instead.
        tvTimeStart.setText("起始时间：" + info.getPlanDateBegin().replace("T", " "));
        tvTimeEnd.setText("结束时间：" + info.getPlanDateEnd().replace("T", " "));

        final Dialog dialog = builder.create();
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the exam screen opens with the pid, plan id, pass score
                // and wkey.
                dialog.dismiss();
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("pid", info.getPId());
                map.put("planid", info.getPlanId());
                map.put("score", info.getPlanPassPoint());
                map.put("wkey", info.getWkey());
                startActivity(ExamJoinActivity.class, map);
            }
        });
        dialog.show();
    }
}
