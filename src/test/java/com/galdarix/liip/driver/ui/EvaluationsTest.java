package com.galdarix.liip.driver.ui;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.home.EvaluateActivity;
import com.galdarix.liip.driver.model.DeliveryOrderListModel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EvaluationsTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    private static ListView list(UserEvaluationActivity a, Class<? extends Fragment> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.user_evaluation_list)).getRefreshableView();
            }
        }
        throw new AssertionError(tab.getSimpleName());
    }

    /** The order numbers a tab lists (row 0 is the pull-to-refresh header). */
    private static String rows(ListView l) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < l.getCount(); i++) {
            sb.append(((DeliveryOrderListModel) l.getItemAtPosition(i)).getOrderNo()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void badReviewIsListedShownAndHandled() {
        HomeNActivity home = Device.home();
        home.findViewById(R.id.tv_review).performClick();
        UserEvaluationActivity reviews = Device.follow(home, UserEvaluationActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView bad = list(reviews, BadEvaluationFragment.class);
        ListView all = list(reviews, AlEvaluationFragment.class);
        Device.await(() -> bad.getCount() > 1 && all.getCount() > 1);
        assertEquals("BS6901 BS6903", rows(bad));
        assertEquals("BS0003 BS6901 BS6902 BS6903 BS6904", rows(all));
        bad.performItemClick(null, 1, 0);
        EvaluationDetailActivity detail = Device.follow(reviews, EvaluationDetailActivity.class);
        Device.settle(detail);
        assertTrue(Device.texts(detail), Device.texts(detail).contains("送货迟到两个小时，没有提前电话"));
        detail.findViewById(R.id.mashangchuli_btn).performClick();
        ChuliChapingActivity chuli = Device.follow(detail, ChuliChapingActivity.class);
        chuli.findViewById(R.id.chuli_btn).performClick();
        assertEquals("请输入处理结果！", Device.toast());
        ((EditText) chuli.findViewById(R.id.chulijieguo_edit)).setText("已致电客户道歉");
        chuli.findViewById(R.id.chuli_btn).performClick();
        Device.await(chuli::isFinishing);
        assertEquals("提交成功！", Device.toast());
        assertEquals("已致电客户道歉", Backend.get().find("evaluations", "orderEvaluationId", "EV0002").getString("add3"));
        // the list recycles the bad review's row for a good review's: 马上处理 stays with the bad one
        View badRow = ((ExpandableListView) detail.findViewById(R.id.ddpj_expandablelist)).getChildAt(1);
        assertEquals(View.VISIBLE, badRow.findViewById(R.id.mashangchuli_btn).getVisibility());
        all.performItemClick(null, 3, 0);
        EvaluationDetailActivity good = Device.follow(reviews, EvaluationDetailActivity.class);
        Device.settle(good);
        ExpandableListView goodList = good.findViewById(R.id.ddpj_expandablelist);
        assertTrue(Device.texts(good), Device.texts(good).contains("整体满意"));
        View recycled = goodList.getExpandableListAdapter().getChildView(0, 0, true, badRow, goodList);
        assertEquals(View.GONE, recycled.findViewById(R.id.mashangchuli_btn).getVisibility());
    }

    @Test
    public void ratingOpensSourcesTheirBadReviewsAndTheMonths() {
        HomeNActivity home = Device.home();
        home.findViewById(R.id.fl_rating).performClick();
        EvaluateActivity rating = Device.follow(home, EvaluateActivity.class);
        Device.settle(rating);
        String shown = Device.texts(rating);
        assertTrue(shown, shown.contains("3.0\n") && shown.contains("天猫评价\n2.5分"));
        RecyclerView sources = (RecyclerView) rating.findViewById(R.id.rv_list);
        sources.getChildAt(1).performClick();
        Device.settle(rating);
        assertTrue(Device.texts(rating), Device.texts(rating).contains("差评1单"));
        rating.findViewById(R.id.layout_eval).performClick();
        Device.settle(rating);
        shown = Device.texts(rating);
        assertTrue(shown, shown.startsWith("天猫差评\nBS6901\n2\n") && !shown.contains("BS6904"));
        rating.onBackPressed();
        rating.onBackPressed();
        Device.settle(rating);
        rating.findViewById(R.id.layout_evaluate).performClick();
        Device.settle(rating);
        assertTrue(Device.texts(rating), Device.texts(rating).contains("2026-11\n3.7分\n2026-10\n2.0分"));
    }
}
