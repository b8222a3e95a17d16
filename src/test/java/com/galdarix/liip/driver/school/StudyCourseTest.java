/*
 * Tests the learn tab's course 安全驾驶基础 (course 1101) for user S1001. Its coursewares must be taken
 * in order, video 5001 before file 5002, and each one leaves a row in schoolStudyRecords. The
 * tests also check that a review is accepted once and that a live session is joined and left.
 * openCourse opens the course detail from the learn tab, and records() gives the live table, so
 * tests can both seed rows and count the ones the app writes.
 */
package com.galdarix.liip.driver.school;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 学习: a course the driver applied for, its coursewares played or read and recorded, reviews and live sessions. */
@RunWith(RobolectricTestRunner.class)
public class StudyCourseTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    /**
     * The live backend array: adding to it seeds history, and its size counts the rows the app
     * writes.
     */
    private static JSONArray records() {
        return Backend.get().data.getJSONArray("schoolStudyRecords");
    }

    private static LearnDetailActivity openCourse(SchoolActivity school) {
        Screens.tap(school, LearnFragment.class, "安全驾驶基础");
        LearnDetailActivity course = Device.follow(school, LearnDetailActivity.class);
        Device.settle(course);
        return course;
    }

    @Test
    public void aVideoCoursewarePlaysToItsEndAndItsStudyTimeIsRecorded() {
        LearnDetailActivity course = openCourse(Screens.open());
        String shown = Device.texts(course);
        // Before study the course shows 未开始 and both coursewares.
        assertTrue(shown, shown.contains("未开始") && shown.contains("出车前车辆检查") && shown.contains("行车安全手册"));
        Device.tap(Screens.root(course), "出车前车辆检查");
        LearnVideoActivity video = Device.follow(course, LearnVideoActivity.class);
        Device.settle(video);
        SeekBar bar = video.findViewById(R.id.sb_video);
        assertEquals(3000, bar.getMax()); // vod5001 lasts 3 s
        Device.pause(); // watching
        // the driver drags the bar back to half a second: the player goes on from there
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(500);
        drag.onStopTrackingTouch(bar);
        // Waits until the player reports 500 again, so it has resumed from the dragged position.
        assertTrue(Device.await(() -> bar.getProgress() == 500));
        // Up to ten more pauses, stopping once the bar reaches its maximum of 3000.
        for (int i = 0; i < 10 && bar.getProgress() < bar.getMax(); i++) {
            Device.pause(); // watching
        }
        // A single record is written when the video ends.
        assertTrue(Device.await(() -> records().size() == 1));
        JSONObject record = records().getJSONObject(0);
        assertEquals(5001, record.getIntValue("coursewareId"));
        assertEquals(1101, record.getIntValue("courseId"));
        // The length is at least the 3 s the video lasts, even with the jump back.
        assertTrue(record.toJSONString(), record.getIntValue("length") >= 3);
    }

    @Test
    public void aFileCoursewareOpensOnlyInTurnAndItsReadingIsRecorded() {
        LearnDetailActivity course = openCourse(Screens.open());
        Device.tap(Screens.root(course), "行车安全手册");
        // The file comes second in order, so tapping it before the video is done only toasts and
        // starts nothing.
        assertEquals("请按照顺序学习", Device.toast());
        assertNull(shadowOf(course).getNextStartedActivity());

        records().add(new JSONObject().fluentPut("userId", "S1001").fluentPut("courseId", 1101)
                .fluentPut("coursewareId", 5001).fluentPut("length", 600)); // the video once watched to its end
        Device.tap(Screens.root(course), "出车前车辆检查"); // played again and left: its record refreshes the directory
        LearnVideoActivity video = Device.follow(course, LearnVideoActivity.class);
        Device.settle(video);
        video.findViewById(R.id.iv_back).performClick();
        Device.settle(course);
        Device.tap(Screens.root(course), "行车安全手册");
        LearnFileActivity file = Device.follow(course, LearnFileActivity.class);
        // The WebView loads the PDF address for courseware 5002.
        assertEquals("https://school.example/files/doc/5002.pdf", shadowOf(file.<WebView>findViewById(R.id.web_view)).getLastLoadedUrl());
        file.findViewById(R.id.iv_back).performClick();
        // Three rows: the seeded one, the one written when the replayed video is left, and the
        // file reading written on leaving the file.
        assertTrue(Device.await(() -> records().size() == 3));
        assertEquals(5002, records().getJSONObject(2).getIntValue("coursewareId"));
    }

    @Test
    public void aCourseIsReviewedOnce() {
        LearnDetailActivity course = openCourse(Screens.open());
        Device.tap(Screens.root(course), "评价");
        Device.settle(course);
        assertTrue(Device.texts(course), Device.texts(course).contains("讲得很实用"));
        // Two attempts with the same rating and text; only the first is stored, and the second
        // gets the already-reviewed toast.
        for (int i = 0; i < 2; i++) {
            course.findViewById(R.id.btn_sign).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((RatingBar) dialog.findViewById(R.id.rb)).setRating(4);
            ((EditText) dialog.findViewById(R.id.et)).setText("检查项目讲得清楚");
            dialog.findViewById(R.id.btn_review).performClick();
            Device.settle(course);
        }
        assertEquals("您已评价过该课程", Device.toast());
        assertTrue(Device.texts(course), Device.texts(course).contains("检查项目讲得清楚"));
        // Two reviews in total: the seeded 讲得很实用 and the single new one.
        assertEquals(2, Backend.get().data.getJSONArray("schoolReviews").size());
    }

    @Test
    public void anAppliedLiveSessionIsJoinedAndLeftFromTheStudies() {
        // Enrolment in live class 301 is seeded so the class appears in the learn tab's 直播 list.
        Backend.get().data.getJSONArray("schoolEnrollments").add(new JSONObject().fluentPut("userId", "S1001")
                .fluentPut("kind", "live").fluentPut("goodsId", 301));
        SchoolActivity school = Screens.open();
        Screens.tap(school, LearnFragment.class, "直播");
        Screens.tap(school, LearnFragment.class, "新版APP操作直播");
        LearnDetailActivity live = Device.follow(school, LearnDetailActivity.class);
        Device.settle(live);
        assertTrue(Device.texts(live), Device.texts(live).contains("2027-01-10 19:00-20:00"));
        live.findViewById(R.id.iv_video).performClick();
        // The live room is built from the intent the detail page recorded, through a controller so
        // that it can be destroyed later.
        ActivityController<LearnLiveActivity> room =
                Robolectric.buildActivity(LearnLiveActivity.class, shadowOf(live).getNextStartedActivity()).setup();
        Device.settle(room.get());
        assertEquals("加入成功", Device.toast());
        // The loading layout is hidden once joining succeeds.
        assertEquals(View.GONE, room.get().findViewById(R.id.layout_load).getVisibility());
        room.get().findViewById(R.id.iv_back).performClick();
        assertTrue(room.get().isFinishing());
        room.destroy(); // as the system does with a finished screen
        // The leave toast follows destruction, so the test waits for it.
        assertTrue(Device.await(() -> "您已经退出直播间".equals(Device.toast())));
    }
}
