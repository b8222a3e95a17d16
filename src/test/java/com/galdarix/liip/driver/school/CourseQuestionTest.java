/*
 * Opens course 安全驾驶基础 from the learn tab, then its 出车前车辆检查 video, and uses the question page
 * beside the video. A new question is checked in the backend's schoolQuestions by its title, user
 * S1001 and course id 1101. An existing question is then opened into its reply thread, and the
 * reply sent there is appended to that question's replies array.
 */
package com.galdarix.liip.driver.school;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 学习-问答: asking about a course beside its video, and reading and replying to a question. */
@RunWith(RobolectricTestRunner.class)
public class CourseQuestionTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @Test
    public void aQuestionIsAskedAndAnotherOneRepliedTo() {
        SchoolActivity school = Screens.open();
        Screens.tap(school, LearnFragment.class, "安全驾驶基础");
        LearnDetailActivity course = Device.follow(school, LearnDetailActivity.class);
        Device.settle(course);
        Device.tap(Screens.root(course), "出车前车辆检查");
        LearnVideoActivity video = Device.follow(course, LearnVideoActivity.class);
        Device.settle(video);

        // Screens.page finds the question fragment's view, searching nested fragments too.
        View questions = Screens.page(video, LearnQuestionFragment.class);
        ((EditText) questions.findViewById(R.id.et)).setText("雨天胎压要调整吗？");
        questions.findViewById(R.id.tv_send).performClick();
        assertTrue(Device.await(() -> "提问成功".equals(Device.toast())));
        // The row is found by title, so it must match the typed text exactly.
        JSONObject asked = Backend.get().find("schoolQuestions", "title", "雨天胎压要调整吗？");
        assertEquals("S1001", asked.getString("userId"));
        assertEquals(1101, asked.getIntValue("courseId"));

        // Tapping a listed question brings up its reply fragment on the video screen.
        Screens.tap(video, LearnQuestionFragment.class, "轮胎气压多少合适？");
        View thread = Screens.page(video, LearnQuestionReplyFragment.class);
        assertTrue(Device.texts(thread), Device.texts(thread).contains("答疑详情"));
        assertTrue(Device.texts(thread), Device.texts(thread).contains("刘老师\n按车门内侧铭牌标注的数值，冷胎时测量。"));
        ((EditText) thread.findViewById(R.id.et)).setText("明白了，谢谢");
        thread.findViewById(R.id.tv_send).performClick();
        assertTrue(Device.await(() -> "回复成功".equals(Device.toast())));
        // Index 1: question 801 already holds one reply, so the driver's reply is the second
        // entry.
        JSONObject reply = Backend.get().find("schoolQuestions", "qaId", 801).getJSONArray("replies").getJSONObject(1);
        assertEquals("S1001", reply.getString("userId"));
        assertEquals("明白了，谢谢", reply.getString("body"));
    }
}
