/*
 * Robolectric tests for the map screens, built on the AMap library. Two tests add an order through
 * TestOrders and follow it from the order centre to Map1Activity or RouteMapActivity. They compare
 * markers, polylines and navigation parameters with fixed coordinates to within 1e-4 degrees. The
 * others open the one-stop service page and its weather, gas station and bank screens, and the
 * fuel web page, from the home tiles.
 */
package com.galdarix.liip.driver.map;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.order.OrderCenterTest;
import com.galdarix.liip.driver.order.TestOrders;
import com.galdarix.liip.driver.ui.AlongWeatherActivity;
import com.galdarix.liip.driver.ui.BankActivity;
import com.galdarix.liip.driver.ui.GasStationAndGarageActivity;
import com.galdarix.liip.driver.ui.HomeNActivity;
import com.galdarix.liip.driver.ui.Map1Activity;
import com.galdarix.liip.driver.ui.OnceServiceActivity;
import com.galdarix.liip.driver.ui.OrderCenterActivity;
import com.galdarix.liip.driver.ui.OrderDetailActivity;
import com.galdarix.liip.driver.ui.RouteMapActivity;
import com.galdarix.liip.driver.ui.ZhaoYouActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    private static AMap map(android.app.Activity a) {
        // Each map screen is expected to have a MapView with id map.
        return ((MapView) a.findViewById(R.id.map)).getMap();
    }

    private static Marker marker(AMap map, String title) {
        for (Marker m : map.getMapScreenMarkers()) {
            if (title.equals(m.getTitle())) {
                return m;
            }
        }
        // A missing marker fails the test at once instead of returning null.
        throw new AssertionError("no marker " + title);
    }

    private static void near(double lat, double lng, LatLng p) {
        // A tolerance of 1e-4 degrees absorbs rounding in the coordinates the map stores.
        assertEquals(lat, p.latitude, 1e-4);
        assertEquals(lng, p.longitude, 1e-4);
    }

    /** The open list filtered to the test's order (BS1530 or BS1531). */
    private static View row(OrderCenterActivity oc, String bstkd) {
        View open = TestOrders.page(oc, 0);
        TestOrders.search(open, 3, bstkd);
        // The open list is searched with mode 3 and the bill number, and the first row is taken.
        return TestOrders.row(open, 0);
    }

    @Test
    public void map1PlansTheRouteToTheWarehouseAndHandsItToNavigation() throws Exception {
        // The returned order object is checked at the end for speechFlag, so Backend must update
        // this same object.
        JSONObject o = TestOrders.add(0, 71530);
        OrderCenterActivity oc = TestOrders.orderCenter();
        row(oc, "BS1530").findViewById(R.id.abnormal_map_btn).performClick();
        Map1Activity m = Device.follow(oc, Map1Activity.class);
        Device.settle(m);
        AMap map = map(m);
        // The content container must have children, and the route needs at least one polyline.
        assertTrue(((android.view.ViewGroup) m.findViewById(R.id.content)).getChildCount() > 0);
        assertTrue(!map.getPolylines().isEmpty());
        near(36.0671, 120.3826, marker(map, "起点").getPosition());
        near(36.2012, 120.4418, marker(map, "终点").getPosition());

        m.findViewById(R.id.map_map_btn).performClick();
        AmapNaviParams p = AmapNaviPage.getInstance().getLastParams();
        // The navigation start and the first waypoint are both at the starting coordinates, and
        // the end is at the warehouse.
        near(36.0671, 120.3826, p.getStart().getCoordinate());
        near(36.2012, 120.4418, p.getEnd().getCoordinate());
        assertTrue(!p.getWays().isEmpty());
        near(36.0671, 120.3826, p.getWays().get(0).getCoordinate());

        m.findViewById(R.id.map_msc_btn).performClick();
        // Confirming the dialog sends the voice booking; the toast arrives asynchronously, hence
        // the await.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok_btn).performClick();
        Device.await(() -> Device.toast() != null);
        // The customer's number appears masked in the message.
        assertEquals("已向客户139****0001发起语音预约，约一小时内送达", Device.toast());
        assertEquals("已语音预约", o.getString("speechFlag"));
    }

    @Test
    public void routeMapDrawsTheDrivingRouteToTheCustomer() throws Exception {
        TestOrders.add(0, 71531);
        OrderCenterActivity oc = TestOrders.orderCenter();
        row(oc, "BS1531").performClick();
        OrderDetailActivity detail = Device.follow(oc, OrderDetailActivity.class);
        detail.findViewById(R.id.path_btn).performClick();
        RouteMapActivity route = Device.follow(detail, RouteMapActivity.class);
        Device.settle(route);
        AMap map = map(route);
        near(36.0671, 120.3826, marker(map, "起点").getPosition());
        near(36.0611, 120.3849, marker(map, "终点").getPosition());
        List<LatLng> line = new ArrayList<>();
        // Points from every polyline are joined in order, so the route's first and last points can
        // be compared with its ends.
        map.getPolylines().forEach(l -> line.addAll(l.getPoints()));
        near(36.0671, 120.3826, line.get(0));
        near(36.0611, 120.3849, line.get(line.size() - 1));
        assertTrue(Device.texts(route).contains("BS1531\n") && Device.texts(route).contains("青岛市市南区香港中路10号\n"));
        // The travel time must be a whole number of minutes.
        assertTrue(((TextView) route.findViewById(R.id.route_map_time_text)).getText().toString().matches("\\d+分钟"));
    }

    @Test
    public void onceServiceShowsTheCitysWeatherAndTheGasStationsAndBanksNearby() {
        HomeNActivity home = Device.home();
        // The city is stored before the tile is tapped because the weather card reads it.
        SharedPreferencesUtils.setCity(home, "青岛市");
        home.findViewById(R.id.home_n_gd_tv).performClick();
        OnceServiceActivity once = Device.follow(home, OnceServiceActivity.class);
        Device.settle(once);
        assertTrue(Device.texts(once), Device.texts(once).contains("青岛市\n多云22℃\n"));

        once.findViewById(R.id.gas_staticon_btn).performClick();
        GasStationAndGarageActivity gas = Device.follow(once, GasStationAndGarageActivity.class);
        Device.settle(gas);
        AMap map = map(gas);
        List<String> names = new ArrayList<>();
        map.getMapScreenMarkers().forEach(mk -> names.add(mk.getTitle()));
        // Three named stations must be shown and a fourth must not; the list's contents are
        // printed if this fails.
        assertTrue(names.toString(), names.contains("中国石化香港中路加油站") && names.contains("中国石油延安三路加油站")
                && names.contains("中国石化敦化路加油站") && !names.contains("中国石化经十路加油站"));
        map.clickMarker(marker(map, "中国石油延安三路加油站"));
        // Clicking a marker fills the bottom layout with that station's name, road and phone.
        assertTrue(Device.texts(gas.findViewById(R.id.bottom_layout)).contains("中国石油延安三路加油站\n延安三路\n95504\n"));

        once.findViewById(R.id.bank_btn).performClick();
        BankActivity bank = Device.follow(once, BankActivity.class);
        Device.settle(bank);
        // The marker search runs on the bank screen's own map, not the gas station map.
        map(bank).clickMarker(marker(map(bank), "中国银行青岛香港中路支行"));
        assertTrue(Device.texts(bank), Device.texts(bank).contains("中国银行青岛香港中路支行\n香港中路\n95566\n"));

        once.findViewById(R.id.weather_layout).performClick();
        AlongWeatherActivity weather = Device.follow(once, AlongWeatherActivity.class);
        Device.settle(weather);
        // The weather screen shows the province and city and the day's high and low.
        assertTrue(Device.texts(weather), Device.texts(weather).contains("山东省•青岛市\n") && Device.texts(weather).contains("25/18℃\n"));
    }

    @Test
    public void zhaoYouOpensTheFuelPage() {
        HomeNActivity home = Device.home();
        home.findViewById(R.id.home_n_zy_tv).performClick();
        ZhaoYouActivity zy = Device.follow(home, ZhaoYouActivity.class);
        assertEquals("https://lvjy-api.51zhaoyou.com/h5/Rrs",
                shadowOf((android.webkit.WebView) zy.findViewById(R.id.webView2)).getLastLoadedUrl());
    }
}
