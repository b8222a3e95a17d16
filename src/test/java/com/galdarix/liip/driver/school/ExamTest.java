/*
 * Drives the school's exam tab. myExams opens 考试 › 我的考试 and expands a group; start taps the exam
 * by its total-score text and confirms the notice dialog; handIn submits and confirms. One test
 * answers a service exam and checks the graded result and the backend record. The other shows a
 * course exam refused until study records for the course exist, then scored 20.0 with the rest
 * left unanswered.
 */
package com.galdarix.liip.driver.school;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 考试: the driver's exams, taking one, and the grade the school gives for the answers. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    /** 考试 › 我的考试, with the group of exams opened. */
    private static SchoolActivity myExams(String group) {
        SchoolActivity school = Screens.open();
        Device.tap(Screens.root(school), "考试");
        Device.settle(school);
        Screens.tap(school, ExamMyFragment.class, group);
        return school;
    }

    /** Taps the opened exam, then 开始考试 on its notice. */
    private static ExamJoinActivity start(SchoolActivity school) {
        // The exam entry is located by its "考试总分：100.0" text within the opened group.
        Screens.tap(school, ExamMyFragment.class, "考试总分：100.0");
        // btn_ok on the notice dialog starts the exam activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        ExamJoinActivity exam = Device.follow(school, ExamJoinActivity.class);
        Device.settle(exam);
        return exam;
    }

    private static void handIn(ExamJoinActivity exam) {
        // Submitting asks for confirmation in a support AlertDialog, and its positive button hands
        // the paper in.
        exam.findViewById(R.id.tv_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void anExamTakenIsGradedAmongTheResults() {
        SchoolActivity school = myExams("服务考试");
        ExamJoinActivity exam = start(school);
        // The paper opens on question 1 of 2, a true/false question.
        assertTrue(Device.texts(exam), Device.texts(exam).contains("1\n/2\n判断题"));
        Device.tap(Screens.root(exam), "正确");
        Device.tap(Screens.root(exam), "记录拒签原因并拍照");
        handIn(exam);
        assertTrue(Device.await(exam::isFinishing));
        assertEquals("交卷成功", Device.toast()); // this exam shows no score at once
        Device.settle(school);
        String results = Device.texts(Screens.page(school, ExamResultFragment.class));
        // The result lists the plan with best score 100.0 and passed.
        assertTrue(results, results.contains("服务规范月度测评\n考试分类：服务考试\n最好成绩：100.0分\n已通过"));
        JSONObject record = Backend.get().find("schoolExamRecords", "planId", 602);
        // Both answers were counted as correct in the stored record.
        assertEquals(2, record.getIntValue("qAnswerCorrect"));
    }

    @Test
    public void aCourseExamWaitsForTheCourseThenShowsItsScore() {
        SchoolActivity school = myExams("安全考试");
        ExamJoinActivity exam = start(school);
        // Without study records the exam screen only toasts and shows no paper, so it is finished
        // by hand before the retry.
        assertEquals("请先完成课程学习再参加考试", Device.toast());
        assertFalse(Device.texts(exam).contains("单选题")); // no paper
        exam.finish();

        for (int[] ware : new int[][]{{5001, 600}, {5002, 300}}) { // the course learnt to its end
            Backend.get().data.getJSONArray("schoolStudyRecords").add(new JSONObject().fluentPut("userId", "S1001")
                    .fluentPut("courseId", 1101).fluentPut("coursewareId", ware[0]).fluentPut("length", ware[1]));
        }
        // The study rows for coursewares 5001 and 5002 of course 1101 are written straight to the
        // table; after settling, the exam is allowed.
        Device.settle(school);
        exam = start(school);
        Device.tap(Screens.root(exam), "轮胎气压"); // right, 20 of 100 points; the rest left open
        handIn(exam);
        // An effectively final copy for the lambda, because exam was reassigned above.
        ExamJoinActivity taken = exam;
        Device.await(() -> Device.texts(taken).contains("考试成绩"));
        View score = Screens.page(exam, ExamScoreFragment.class);
        // The score fragment's texts in view order, each line ended by a newline.
        assertEquals("考试成绩\n本次得分\n20.0\n未通过\n", Device.texts(score));
    }
}
