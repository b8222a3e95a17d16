/*
 * Checks the exception centre. A reported exception for BS0003 appears from the home tile, and
 * marking it solved disables both buttons and sets its Backend status to AB.003.
 */
package com.galdarix.liip.driver.home;

import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.ui.HomeNActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ErrorCenterTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @Test
    public void reportedExceptionIsListedAndMarkedSolvedOnce() {
        HomeNActivity home = Device.home();
        home.findViewById(R.id.home_n_yc_tv).performClick();
        ErrorCenterActivity center = Device.follow(home, ErrorCenterActivity.class);
        Device.settle(center);
        String shown = Device.texts(center);
        assertTrue(shown, shown.contains("提单号：BS0003\nS N 码：GA0SZB00012345678901\n上报类型：配件退单"));
        assertTrue(center.findViewById(R.id.btn_sovle).isEnabled());
        center.findViewById(R.id.btn_sovle).performClick();
        // The solve button is disabled only after the request returns, so the test polls for that
        // instead of settling once.
        Device.await(() -> !center.findViewById(R.id.btn_sovle).isEnabled());
        assertEquals("处理成功", Device.toast());
        // Cancel is disabled along with solve, so a report can be acted on only once.
        assertFalse(center.findViewById(R.id.btn_cancel).isEnabled());
        assertEquals("AB.003", Backend.get().find("abnormalReports", "abnormalManagementId", "AM900001").getString("status"));
    }
}
