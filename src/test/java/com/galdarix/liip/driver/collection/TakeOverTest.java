/*
 * Checks taking over a collection order's items: SignFlow opens the order center and the BS0014
 * bill, its sign button leads to TakeOverActivity, which lists receivers, bills and items all
 * preselected. The test unticks one bill, submits with OK, and then reads takeoverFlag of
 * individual materials in the backend's takeovers data, indexed by receiver, bill and item.
 */
package com.galdarix.liip.driver.collection;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.sign.SignFlow;
import com.galdarix.liip.driver.ui.HomeNActivity;
import com.galdarix.liip.driver.ui.OrderCenterActivity;
import com.galdarix.liip.driver.ui.TakeOverActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Taking over a collection peiche's items from its order (lxFlag 7 / orderType 14). */
@RunWith(RobolectricTestRunner.class)
public class TakeOverTest {

    @Before
    public void setUp() throws Exception {
        // The returned Backend is not kept; material reads the data through Backend.get.
        Device.prepare();
    }

    @Test
    public void collectionOrderOpensTheTakeOverListAndTakesItsItemsOver() {
        OrderCenterActivity center = SignFlow.orderCenter();
        // The sign button of the view SignFlow.scan returns for BS0014 is what starts the
        // take-over screen.
        SignFlow.scan(center, 0, "BS0014").findViewById(R.id.sign_btn).performClick();
        Device.settle(center);
        TakeOverActivity takeOver = Device.follow(center, TakeOverActivity.class);
        Device.settle(takeOver);
        String shown = Device.texts(takeOver);
        // The address and the bills of both receivers must be listed before anything is changed.
        assertTrue(shown, shown.contains("青岛市城阳区正阳路100号") && shown.contains("JC2026001") && shown.contains("JC2026003"));
        // all items come selected; the driver leaves out one bill
        Device.row((ViewGroup) takeOver.findViewById(R.id.take_over_expandablelist), "JC2026002").findViewById(R.id.lyd_cb).performClick();
        takeOver.findViewById(R.id.ok_tv).performClick();
        // OK sends the selection and closes the screen; the toast is read only after it finishes.
        Device.await(takeOver::isFinishing);
        assertEquals("操作成功！", Device.toast());
        // Flag 1 marks an item taken over and 0 one left out; the test expects the item at
        // receiver 0, bill 1 to be the left-out one while items on either side stay taken over.
        assertEquals("1", material(0, 0, 1).getString("takeoverFlag"));
        assertEquals("0", material(0, 1, 0).getString("takeoverFlag"));
        assertEquals("1", material(1, 0, 0).getString("takeoverFlag"));
    }

    /**
     * Walks takeovers[receiver].tbInfoList[bill].tbMaterialList[item]; an index out of range fails
     * the test.
     */
    private static JSONObject material(int receiver, int bill, int item) {
        return Backend.get().data.getJSONArray("takeovers").getJSONObject(receiver).getJSONArray("tbInfoList")
                .getJSONObject(bill).getJSONArray("tbMaterialList").getJSONObject(item);
    }
}
