/*
 * Robolectric tests that drive the driver app from its home screen through the Device helpers. One
 * goes from the service screen to a grid of cars, asks for a second page that never comes, and
 * opens the third car's details. The other opens the plate screen and checks the plate text and
 * the size of the drawn code image.
 */
package com.galdarix.liip.driver.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VehiclesTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @Test
    public void carsForSaleArePagedAndOneOpensItsDetails() {
        HomeNActivity home = Device.home();
        home.findViewById(R.id.home_n_gd_tv).performClick();
        OnceServiceActivity once = Device.follow(home, OnceServiceActivity.class);
        once.findViewById(R.id._btn).performClick();
        CarsActivity cars = Device.follow(once, CarsActivity.class);
        PullToRefreshGridView pull = cars.findViewById(R.id.cars_list);
        GridView grid = pull.getRefreshableView();
        // The first page fills the grid with four items, and the later count check relies on that
        // number.
        Device.await(() -> grid.getCount() == 4);
        // a second after it opens the screen refreshes page 1 once more: the pull-up waits for that refresh to end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Device.await(() -> !pull.isRefreshing());
        // Asks for the next page by calling the pull-up handler directly instead of dragging the
        // list. The toast and the unchanged count of four show that no further page came.
        cars.onPullUpToRefresh(null);
        Device.await(() -> "亲，已经全部加载了".equals(Device.toast()));
        assertEquals(4, grid.getCount());
        // Position 2 is the third item in the grid, and its details are what the final assertion
        // expects.
        grid.performItemClick(null, 2, 0);
        CarDetailActivity detail = Device.follow(cars, CarDetailActivity.class);
        Device.settle(detail);
        String shown = Device.texts(detail);
        // The shown texts are passed as the message, so a failing run prints what the detail
        // screen displayed.
        assertTrue(shown, shown.contains("江淮骏铃V6 3.8米厢式货车\n8.68万\n") && shown.contains("3360mm"));
    }

    @Test
    public void plateIsShownAsAQrCode() {
        HomeNActivity home = Device.home();
        home.findViewById(R.id.home_n_head_iv).performClick();
        PlateNumScanCodeActivity plate = Device.follow(home, PlateNumScanCodeActivity.class);
        Device.settle(plate);
        assertTrue(Device.texts(plate).contains("鲁B12345"));
        // the 600×600 code the screen draws for the plate (not the error image)
        Bitmap qr = ((BitmapDrawable) ((ImageView) plate.findViewById(R.id.iv_scan_code)).getDrawable()).getBitmap();
        // Robolectric's shadow bitmap description carries the pixel size, and the same description
        // is the failure message.
        assertTrue(shadowOf(qr).getDescription(), shadowOf(qr).getDescription().contains("Bitmap (600 x 600)"));
    }
}
