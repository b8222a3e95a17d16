/*
 * Runs GpsService against the backend gateway from a fixed start point at the central warehouse.
 * start logs in, takes the service intent home asked for and builds the service with Robolectric,
 * then waits for the first fix to be stored. Tests run the service's tasks by name: CTTask1 sends
 * at most one point per run, points queued in CTGpsDao while the gateway is down are sent later by
 * CTTask2, an expired token logs the driver out, and GeoFenceTask reports entering and leaving
 * stations. Points are read from the driver account's track array and fence events from the
 * backend's fenceEvents list.
 */
package com.galdarix.liip.driver.gps;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.db.CTGpsDao;
import com.galdarix.liip.driver.service.GpsService;
import com.galdarix.liip.driver.ui.HomeNActivity;
import com.galdarix.liip.driver.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GpsServiceTest {

    /**
     * The gateway path that pointsQueued marks down and back up.
     */
    private static final String GATEWAY = "/egispgw/terminal/sendsecondaryshortgps";

    private Backend backend;
    private JSONObject driver;
    private HomeNActivity home;

    @Before
    public void setUp() throws Exception {
        backend = Device.prepare();
        // sent and points read this account's track array on every call.
        driver = backend.find("accounts", "accountId", "1001");
        Device.moveTo(36.2012, 120.4418); // 青岛中心仓 WH-QD-01
    }

    /** The service's timers outlive the test: without a session they do nothing. */
    @After
    public void tearDown() {
        // Clearing both the loading flag and the user id ends the session the timers check.
        SharedPreferencesUtils.setLoading(RuntimeEnvironment.getApplication(), false);
        SharedPreferencesUtils.setUserId(RuntimeEnvironment.getApplication(), "");
    }

    /** Logs in; the home screen starts the service and the system runs it. */
    private GpsService start() {
        home = Device.home();
        // The home screen only asks for the service; the test takes that intent and creates and
        // starts the service itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GpsService.class.getName(), started.getComponent().getClassName());
        GpsService gps = Robolectric.buildService(GpsService.class, started).create().startCommand(0, 1).get();
        // The stored latitude of the start point shows the first fix has been handled.
        assertTrue(Device.await(() -> "36.2012".equals(SharedPreferencesUtils.getLat(gps))));
        return gps;
    }

    private int sent() {
        // A missing track array means nothing was sent yet and counts as zero.
        return driver.getJSONArray("track") == null ? 0 : driver.getJSONArray("track").size();
    }

    /** The points the gateway got for the driver since the n-th, as lat,lng,signal. */
    private String points(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = n; i < sent(); i++) {
            JSONObject p = driver.getJSONArray("track").getJSONObject(i);
            // Fields d, c and j are lat, lng and signal; the trailing space makes contains match a
            // whole point, e.g. "36.2012,120.4618,gps ".
            sb.append(p.getString("d")).append(',').append(p.getString("c")).append(',').append(p.getString("j")).append(' ');
        }
        return sb.toString();
    }

    @Test
    public void serviceStoresThePositionAndSendsItOncePerInterval() throws Exception {
        GpsService gps = start();
        Device.moveTo(36.2012, 120.4618);
        // The new longitude must be stored before CTTask1 runs, or it would send the old point.
        assertTrue(Device.await(() -> "120.4618".equals(SharedPreferencesUtils.getLng(gps))));
        int before = sent();
        Device.runTask(gps, "CTTask1");
        assertTrue(Device.await(() -> points(before).contains("36.2012,120.4618,gps ")));
        int after = sent();
        // A second run at the same position must not add a point.
        Device.runTask(gps, "CTTask1");
        Device.settle(home);
        assertEquals(after, sent());
        // Sending must leave the driver logged in.
        assertTrue(SharedPreferencesUtils.getLoading(gps));
    }

    @Test
    public void pointsQueuedWhileTheGatewayIsDownAreSentLater() throws Exception {
        GpsService gps = start();
        CTGpsDao queue = new CTGpsDao(gps);
        backend.setDown(GATEWAY, true);
        // The gateway is brought back in finally so the rest of the test posts normally even if
        // the wait fails.
        try {
            Device.runTask(gps, "CTTask1");
            // One point is kept in the local queue instead of being lost.
            assertTrue(Device.await(() -> queue.query().size() == 1));
        } finally {
            backend.setDown(GATEWAY, false);
        }
        int before = sent();
        Device.runTask(gps, "CTTask2");
        assertTrue(Device.await(() -> queue.query().isEmpty()));
        // The resent point carries gps_1 as its signal instead of gps.
        assertTrue(points(before), points(before).contains("36.2012,120.4418,gps_1 "));
    }

    @Test
    public void tokenTheServerNoLongerKnowsLogsTheDriverOut() throws Exception {
        GpsService gps = start();
        // Making the driver's tokens unknown to the server makes the next send come back refused.
        backend.expireTokens("1001");
        Device.runTask(gps, "CTTask1");
        assertTrue(Device.await(() -> !SharedPreferencesUtils.getLoading(gps)));
        // Joining token and user id into one string checks both are emptied.
        assertEquals("", SharedPreferencesUtils.getToken(gps) + SharedPreferencesUtils.getUserId(gps));
        assertTrue(shadowOf(gps).isStoppedBySelf());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        NotificationManager nm = (NotificationManager) gps.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("您的账号在别处登录，如有需要，请重新登录",
                shadowOf(nm).getNotification(1).extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void enteringAndLeavingStationsIsReportedByDistance() throws Exception {
        List<Object> events = backend.list("fenceEvents");
        int from = events.size();
        GpsService gps = start();
        // Both the yard and RS002 are entered (state 1) at the start point; the sets must match
        // exactly, so no other station is reported for the driver.
        assertTrue(Device.await(() -> fences(gps, events, from).equals(new TreeSet<>(Arrays.asList("RS002:1", "WH-QD-01:1")))));
        Device.settle(home);
        // Events before this index are the entries just checked; the leave events are searched
        // after it.
        int left = events.size();
        Device.moveTo(36.2012, 120.4618); // 1.8 km east: out of the yard (1500 m) and of RS002 (500 m)
        assertTrue(Device.await(() -> "120.4618".equals(SharedPreferencesUtils.getLng(gps))));
        // Leaving is reported with state 2 for both stations.
        assertTrue(Device.await(() -> fences(gps, events, left).equals(new TreeSet<>(Arrays.asList("RS002:2", "WH-QD-01:2")))));
    }

    /** Runs the fence check once; the station:state pairs the server got for the driver since event n. */
    private static Set<String> fences(GpsService gps, List<Object> events, int n) {
        try {
            // The checked exception is wrapped because this helper runs inside await's condition.
            Device.runTask(gps, "GeoFenceTask");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Set<String> seen = new TreeSet<>();
        Object[] all = events.toArray(); // the server adds to it meanwhile
        for (int i = n; i < all.length; i++) {
            JSONObject e = (JSONObject) all[i];
            // Events of other accounts are skipped so only this driver's station states are
            // collected.
            if ("1001".equals(e.getString("accountId"))) {
                seen.add(e.getString("code") + ":" + e.getString("state"));
            }
        }
        return seen;
    }
}
