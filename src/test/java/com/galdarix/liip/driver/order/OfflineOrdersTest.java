/*
 * Checks that sign records stored in OffLineOrdersDao are listed per account on the order centre's
 * offline tab and uploaded, both from that tab's button and from GpsService's ten-minute
 * TimerTask. stored() seeds an order, its paperless bill in Backend and a matching DAO row. The
 * upload must remove rows the server accepts, keep a refused row and leave another account's rows
 * alone. Each test assigns dao, and tearDown deletes both accounts' rows so the local database
 * starts empty for the next test.
 */
package com.galdarix.liip.driver.order;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.db.OffLineOrdersDao;
import com.galdarix.liip.driver.model.OffLineOrder;
import com.galdarix.liip.driver.service.GpsService;
import com.galdarix.liip.driver.ui.HomeNActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OfflineOrdersTest {

    /**
     * Stays null until a test builds it from an activity; tearDown then skips cleanup.
     */
    private OffLineOrdersDao dao;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @After
    public void tearDown() {
        // Deletes by tracking-bill id string, the key the DAO removes rows by, for every row of
        // both accounts.
        for (String account : dao == null ? new String[0] : new String[]{"1001", "1002"}) {
            dao.queryByAccountId(account).forEach(o -> dao.deleteByTrackingBillIdsStr(o.getTrackingBillIdsStr()));
        }
    }

    /** An e-sign order of 1001 with its open paperless bill, and the sign CASignActivity stored when the request timed out. */
    private JSONObject stored(Context c, int id, String account, String date, Object... keyValues) throws Exception {
        JSONObject o = TestOrders.add(0, id, keyValues);
        // orderType 16 and a paperLessMains entry with status 0 give the order its open paperless
        // bill, linked through trackingBillIds to the order id.
        o.put("orderType", "16");
        Backend.get().list("paperLessMains").add(Backend.obj("paperLessMainId", "PL" + id, "trackingBillIds",
                Arrays.asList(String.valueOf(id)), "signType", "SIGN.PAPERLESS.SINGLE.0000", "status", "0"));
        OffLineOrder r = new OffLineOrder();
        // The row reuses the logged-in token, the order id as a string, and PL<id> pointing at the
        // bill just added.
        r.setToken(SharedPreferencesUtils.getToken(c));
        r.setAccountId(account);
        r.setTrackingBillIdsStr(String.valueOf(id));
        r.setPaperLessMainId("PL" + id);
        r.setSignMethod("SIGN.PAPERLESS.0000");
        r.setSignatureData("{\"strokes\":[[[10,10],[60,40]]]}");
        r.setLng("120.3849");
        r.setLat("36.0611");
        r.setFile("iVBORw0KGgo=");
        r.setServiceList("[]");
        r.setDate(date);
        r.setShrxm("收货人" + id);
        r.setArea("市南区" + id);
        // param is the record's own fields serialized by fastjson, minus param and the list-only
        // date, shrxm and area, plus confirmed 0. It is built before setParam, so it does not
        // contain itself.
        JSONObject param = (JSONObject) JSON.toJSON(r);
        param.keySet().removeAll(Arrays.asList("param", "date", "shrxm", "area"));
        param.put("confirmed", "0");
        r.setParam(param.toJSONString());
        dao.insert(r);
        return o;
    }

    /**
     * Tracking-bill ids of one account's stored rows, in the DAO's query order.
     */
    private List<String> storedIds(String account) {
        List<String> r = new ArrayList<>();
        dao.queryByAccountId(account).forEach(o -> r.add(o.getTrackingBillIdsStr()));
        return r;
    }

    @Test
    public void offlineTabListsTheStoredSignsAndUploadsThem() throws Exception {
        HomeNActivity home = Device.home();
        dao = new OffLineOrdersDao(home);
        JSONObject signed = stored(home, 71510, "1001", "2026-12-01 10:20:00");
        JSONObject refused = stored(home, 71511, "1001", "2026-12-01 10:25:00", "orderstatus", "TBST.LOSE.0000");
        stored(home, 71512, "1002", "2026-12-01 10:30:00");
        home.findViewById(R.id.home_n_dd_tv).performClick();
        com.galdarix.liip.driver.ui.OrderCenterActivity oc = Device.follow(home, com.galdarix.liip.driver.ui.OrderCenterActivity.class);
        View page = TestOrders.page(oc, 2);
        String shown = Device.texts(page);
        // The offline tab shows only account 1001's rows, each as area, id and consignee on
        // successive lines; 71512 of account 1002 must not appear.
        assertTrue(shown, shown.contains("市南区71510\n71510\n收货人71510\n") && shown.contains("71511\n") && !shown.contains("71512"));

        page.findViewById(R.id.btn_upload).performClick();
        assertEquals("正在上传离线订单...", Device.toast());
        // The upload button stays disabled while the upload runs.
        assertFalse(page.findViewById(R.id.btn_upload).isEnabled());
        // Waits until one of 1001's two rows is left: the accepted sign is removed and the
        // cancelled one stays.
        Device.await(() -> storedIds("1001").size() == 1);
        Device.settle(oc);
        assertEquals(Arrays.asList("71511"), storedIds("1001"));
        assertEquals(Arrays.asList("71512"), storedIds("1002"));
        assertTrue(Device.texts(page).contains("71511\n") && !Device.texts(page).contains("71510"));
        // The cancelled order is refused with this toast, its row kept and its completeFlag left
        // at 0.
        assertEquals("提单BS1511：此为取消订单，不能做签收操作！", Device.toast());
        assertEquals("1", signed.getString("completeFlag"));
        assertEquals("SIGN.PAPERLESS.0000", signed.getString("signMethod"));
        // signDate comes from the date stored with the row, not from the upload time.
        assertEquals("2026-12-01 10:20:00", signed.getString("signDate"));
        assertEquals("0", refused.getString("completeFlag"));
    }

    @Test
    public void gpsServicesTenMinuteTaskUploadsTheStoredSignsToo() throws Exception {
        HomeNActivity home = Device.home();
        dao = new OffLineOrdersDao(home);
        JSONObject signed = stored(home, 71513, "1001", "2026-12-01 11:00:00");
        // the service as the system creates it, without onCreate's timers: the test runs its 10-minute task once
        GpsService service = Robolectric.buildService(GpsService.class).get();
        // onCreate is not run, so olo_dao is set by reflection to a DAO on the service's own
        // context.
        Field f = GpsService.class.getDeclaredField("olo_dao");
        f.setAccessible(true);
        f.set(service, new OffLineOrdersDao(service));
        // TenTask is a non-static inner class, so its constructor takes the enclosing GpsService.
        // run() is called once, directly on the test thread.
        Constructor<?> ten = Class.forName(GpsService.class.getName() + "$TenTask").getDeclaredConstructor(GpsService.class);
        ten.setAccessible(true);
        ((TimerTask) ten.newInstance(service)).run();
        Device.await(() -> storedIds("1001").isEmpty());
        assertTrue(storedIds("1001").isEmpty());
        assertEquals("1", signed.getString("completeFlag"));
        assertEquals("2026-12-01 11:00:00", signed.getString("signDate"));
    }
}
