/*
 * Opens picking progress from the home screen and checks that the warehouse area, its state and a
 * bill number are shown. It then sets an appointment date through the date dialog, moving the year
 * one ahead on the dialog's first NumberPicker. The saved yyPickDate is read back from the backend
 * for two pickup bills, which must both hold the same date.
 */
package com.galdarix.liip.driver.picking;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.ui.HomeNActivity;
import com.galdarix.liip.driver.ui.PickingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Picking progress per warehouse area and the appointment date for picking up. */
@RunWith(RobolectricTestRunner.class)
public class PickingTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    /**
     * Depth-first search that visits children in index order and returns the first NumberPicker,
     * or null if the tree has none.
     */
    private static NumberPicker firstPicker(View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        // For a leaf that is not a ViewGroup, the loop condition is false at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker p = firstPicker(((ViewGroup) v).getChildAt(i));
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void progressIsShownPerAreaAndAnAppointmentDateIsSaved() {
        HomeNActivity home = Device.home();
        home.findViewById(R.id.home_n_jh_tv).performClick();
        PickingActivity picking = Device.follow(home, PickingActivity.class);
        Device.settle(picking);
        String shown = Device.texts(picking);
        assertTrue(shown, shown.contains("青岛中心仓") && shown.contains("拣货中") && shown.contains("PC0004"));
        picking.findViewById(R.id.yyth_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Next year keeps the picked date in the future whatever today's date is.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // The first picker found is treated as the year column, because the year value is set into
        // it.
        firstPicker(dialog.getWindow().getDecorView()).setValue(year);
        Device.click(dialog.getWindow().getDecorView(), "确定");
        Device.settle(picking);
        String date = Backend.get().find("pickupBills", "bstkd", "BS0012").getString("yyPickDate");
        // The dialog's second text line, minus its first four characters, is appended to the new
        // year, and the saved date must start with that string.
        assertTrue(date, date.startsWith(year + Device.texts(dialog.getWindow().getDecorView()).split("\n")[1].substring(4)));
        assertEquals("预约提货时间已保存：" + date, Device.toast());
        // BS0007 receives the same date as BS0012 from the one dialog.
        assertEquals(date, Backend.get().find("pickupBills", "bstkd", "BS0007").getString("yyPickDate"));
    }
}
