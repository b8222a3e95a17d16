/*
 * Tests the school's course selection for the driver that Screens.open logs in, whose school user
 * S1001 the enrolment checks look for. Each test opens the school through Screens.open and finds
 * tab pages by fragment type. It also edits the backend's JSON tables directly, either seeding
 * rows before opening or checking enrolments after applying. The cases cover applying for a course
 * and for a live class, keyword search with its history, paging ten at a time, a full face-to-face
 * class refused, and an account without a school id.
 */
package com.galdarix.liip.driver.school;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.ui.HomeNActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 选课: the catalogue of 网络课程 / 面授 / 直播, its search, and applying from a course's page. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCourseTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    /**
     * Returns the backend's live array, so rows added here are what the app loads next.
     */
    private static JSONArray table(String name) {
        return Backend.get().data.getJSONArray(name);
    }

    /**
     * True when any enrolment row matches user S1001, the kind ("course", "live" or "face") and
     * the goods id.
     */
    private static boolean enrolled(String kind, int goodsId) {
        for (Object o : table("schoolEnrollments")) {
            JSONObject e = (JSONObject) o;
            if ("S1001".equals(e.getString("userId")) && kind.equals(e.getString("kind")) && e.getIntValue("goodsId") == goodsId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void appliedCourseLeavesTheCatalogueAndShowsAmongTheStudies() {
        SchoolActivity school = Screens.open();
        String catalogue = Device.texts(Screens.page(school, SelectTabFragment.class));
        assertTrue(catalogue, catalogue.contains("冬季道路安全"));
        assertFalse(catalogue, catalogue.contains("安全驾驶基础")); // already applied for
        // Tapping a catalogue entry starts its detail page from the school activity.
        Device.tap(Screens.page(school, SelectTabFragment.class), "冬季道路安全");
        SelectDetailActivity page = Device.follow(school, SelectDetailActivity.class);
        Device.settle(page);
        assertTrue(Device.texts(page), Device.texts(page).contains("冰雪路面行车与防滑措施。"));
        Button sign = page.findViewById(R.id.btn_sign);
        sign.performClick();
        // The button text changes to 已报名 only after the application is answered, so the test waits
        // on it.
        Device.await(() -> "已报名".contentEquals(sign.getText()));
        assertEquals("报名成功\n请去学习列表查看", Device.toast());
        assertTrue(enrolled("course", 103));
        // After settling, the course has left the catalogue tab and appears on the learn tab.
        Device.settle(school);
        assertFalse(Device.texts(Screens.page(school, SelectTabFragment.class)).contains("冬季道路安全"));
        assertTrue(Device.texts(Screens.page(school, LearnFragment.class)).contains("冬季道路安全"));
    }

    @Test
    public void anAppliedLiveClassLeavesTheLiveTab() {
        SchoolActivity school = Screens.open();
        // Switches the selection page to its 直播 tab before tapping the class by name.
        Screens.tap(school, SelectFragment.class, "直播");
        Screens.tap(school, SelectFragment.class, "新版APP操作直播");
        SelectDetailActivity page = Device.follow(school, SelectDetailActivity.class);
        Device.settle(page);
        Button sign = page.findViewById(R.id.btn_sign);
        sign.performClick();
        Device.await(() -> "已报名".contentEquals(sign.getText()));
        assertTrue(enrolled("live", 301));
        Device.settle(school);
        assertFalse(Device.texts(Screens.page(school, SelectFragment.class)).contains("新版APP操作直播"));
    }

    @Test
    public void searchFiltersEveryTabKeepsItsHistoryAndClearingItBringsAllBack() {
        SchoolActivity school = Screens.open();
        // The search field opens a separate activity, which finishes on the search editor action.
        school.findViewById(R.id.et_search).performClick();
        SelectSearchActivity search = Device.follow(school, SelectSearchActivity.class);
        EditText keyword = search.findViewById(R.id.et_search);
        keyword.setText("冬季");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(search.isFinishing());
        Device.settle(school);
        String shown = Device.texts(Screens.page(school, SelectFragment.class));
        assertTrue(shown, shown.contains("冬季道路安全") && shown.contains("暂无数据")); // no 面授 matches
        // Entries that do not match 冬季 are gone from every tab.
        assertFalse(shown, shown.contains("家电送装服务规范") || shown.contains("货物装卸实操"));

        school.findViewById(R.id.et_search).performClick();
        search = Device.follow(school, SelectSearchActivity.class);
        // The keyword is kept as history and listed under 搜索历史 when search is reopened.
        assertTrue(Device.texts(search), Device.texts(search).contains("搜索历史\n清空\n冬季"));
        // tv_delete clears the history, and the following assertions show that the filter goes
        // with it, so every entry returns.
        search.findViewById(R.id.tv_delete).performClick();
        Device.settle(school);
        shown = Device.texts(Screens.page(school, SelectFragment.class));
        assertTrue(shown, shown.contains("家电送装服务规范") && shown.contains("货物装卸实操"));
        assertFalse(shown, shown.contains("暂无数据"));
    }

    @Test
    public void aLongCatalogueComesTenAtATime() {
        // Adds eleven courses with goods ids 150 to 160, making 13 entries on the tab: a first
        // page of 10, then a short page of 3.
        for (int i = 0; i < 11; i++) {
            table("schoolCourses").add(new JSONObject().fluentPut("goodsId", 150 + i).fluentPut("courseId", 1150 + i)
                    .fluentPut("goodsName", "课程" + i).fluentPut("typeName", "安全培训").fluentPut("coursewareList", new JSONArray()));
        }
        SchoolActivity school = Screens.open();
        RecyclerView list = Screens.page(school, SelectTabFragment.class).findViewById(R.id.rv_list);
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling well past the end triggers load-more.
        list.scrollBy(0, 100000); // to the end: the next page
        // 13 = 10 + 3, so the second page has been appended.
        assertTrue(Device.await(() -> list.getAdapter().getItemCount() == 13));
        SmartRefreshLayout refresh = Screens.page(school, SelectTabFragment.class).findViewById(R.id.layout_refresh);
        assertFalse(refresh.autoLoadMore()); // a short page was the last
    }

    @Test
    public void aFullFaceCourseIsRefusedWithTheSchoolsMessage() {
        // Another user, T001, is enrolled in face class 202 before opening, and the test expects
        // the class to count as full.
        table("schoolEnrollments").add(new JSONObject().fluentPut("userId", "T001").fluentPut("kind", "face").fluentPut("goodsId", 202));
        SchoolActivity school = Screens.open();
        Device.tap(Screens.page(school, SelectFragment.class), "急救知识培训");
        SelectDetailActivity page = Device.follow(school, SelectDetailActivity.class);
        Device.settle(page);
        assertTrue(Device.texts(page), Device.texts(page).contains("济南中心会议室"));
        page.findViewById(R.id.btn_sign).performClick();
        // The refusal arrives only as a toast; no enrolment is added and the button keeps its 报名
        // text.
        Device.await(() -> "报名人数已满".equals(Device.toast()));
        assertEquals("报名人数已满", Device.toast());
        assertFalse(enrolled("face", 202));
        assertEquals("报名", ((Button) page.findViewById(R.id.btn_sign)).getText().toString());
    }

    @Test
    public void anAccountWithoutASchoolAccountGetsTheMessageInstead() {
        // With schoolUserId removed from account 1001, the school tile shows a toast instead of
        // opening the school.
        Backend.get().find("accounts", "accountId", "1001").remove("schoolUserId");
        HomeNActivity home = Device.home();
        home.findViewById(R.id.home_school).performClick();
        Device.await(() -> Device.toast() != null);
        assertEquals("您还未开通培训学校账号", Device.toast());
        // A null next intent shows that no activity was started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
