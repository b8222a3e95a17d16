/*
 * Signs a batch of orders from the order centre. BS0165 opens the batch screen, which lists three
 * orders. BS0167 is unticked there, and the other two are signed through a confirm dialog. The
 * backend must then show 70165 and 70166 as signed, while 70167 keeps completeFlag "0".
 */
package com.galdarix.liip.driver.sign;

import android.app.Dialog;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.ui.GPSMultiSignActivity;
import com.galdarix.liip.driver.ui.OrderCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BatchSignTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @Test
    public void batchSignSignsTheCheckedOrdersOfOnePeicheAndReceiver() {
        OrderCenterActivity oc = SignFlow.orderCenter();
        SignFlow.sign(oc, "BS0165").findViewById(R.id.batch_sign_tv).performClick();
        GPSMultiSignActivity batch = Device.follow(oc, GPSMultiSignActivity.class);
        Device.settle(batch);
        String shown = Device.texts(batch);
        // Each number is matched together with the line break after it, so only a whole entry
        // counts, not the start of a longer number.
        assertTrue(shown, shown.contains("BS0165\n") && shown.contains("BS0166\n") && shown.contains("BS0167\n"));
        ExpandableListView list = batch.findViewById(R.id.gps_multi_list);
        // Only the rows the list currently holds are walked; rows without the number view return
        // null and are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView bstkd = list.getChildAt(i).findViewById(R.id.gps_multi_sign_list_group_item_tv);
            if (bstkd != null && "BS0167".contentEquals(bstkd.getText())) {
                // A click toggles the checkbox, and the later counts and 70167's unchanged flag
                // show that BS0167 started out ticked.
                list.getChildAt(i).findViewById(R.id.gps_multi_sign_list_group_item_cb).performClick();
            }
        }
        // The dialog shown before the click is handed to SignFlow.next, so the confirm dialog that
        // follows can be told apart from it.
        Dialog before = ShadowDialog.getLatestDialog();
        batch.findViewById(R.id.gps_multi_sign_btn).performClick();
        Dialog confirm = SignFlow.next(before);
        // Unticking BS0167 leaves 2 orders, which hold 3 items between them.
        assertEquals("您选择了2单，共3件物品，请确认签收。", ((TextView) confirm.findViewById(R.id.common_dialog_tv)).getText().toString());
        confirm.findViewById(R.id.common_dialog_ok_btn).performClick();
        // The await result is not checked; the toast on the next line is the real check.
        Device.await(batch::isFinishing);
        assertEquals("签收成功", Device.toast());
        assertEquals("TBST.SIGN.0000", SignFlow.order(70165).getString("orderstatus"));
        assertEquals("TBST.SIGN.0000", SignFlow.order(70166).getString("orderstatus"));
        assertEquals("0", SignFlow.order(70167).getString("completeFlag"));
    }
}
