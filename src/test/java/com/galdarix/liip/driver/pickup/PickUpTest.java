/*
 * Robolectric tests of the pick-up screen, reached from the home tile through open(). Each test
 * selects bills in tab 0 and confirms. It then checks the toast, tab 1 and the pickupBills record,
 * which bill() finds by bstkd. answer and choose act on the latest AlertDialog, so each must come
 * right after the click that opened it. The shortage test goes from the list to the detail screen
 * and on to the abnormal screen. There it writes a real JPEG at the path the camera intent names
 * before returning RESULT_OK, and the upload is then checked on the stored record.
 */
package com.galdarix.liip.driver.pickup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.ui.HomeNActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick-up at the warehouse by peiche or by bill, and the shortage report. */
@RunWith(RobolectricTestRunner.class)
public class PickUpTest {

    @Before
    public void setUp() throws Exception {
        // Only prepare runs here; each test opens the screen itself.
        Device.prepare();
    }

    private static PickUpActivity open() {
        HomeNActivity home = Device.home();
        home.findViewById(R.id.home_n_pj_tv).performClick();
        PickUpActivity pick = Device.follow(home, PickUpActivity.class);
        Device.settle(pick);
        return pick;
    }

    /** The list of a tab of a screen with 未提货 / 已提货 tabs. */
    private static View page(Activity a, int tab) {
        // Tab index is used as the pager child index.
        return ((ViewPager) a.findViewById(R.id.vp)).getChildAt(tab);
    }

    private static RecyclerView list(Activity a, int tab) {
        return page(a, tab).findViewById(R.id.rv_list);
    }

    private static String answer(int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read before the click closes the dialog.
        String message = String.valueOf(shadowOf(d).getMessage());
        d.getButton(button).performClick();
        return message;
    }

    private static void choose(String item) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks the item whose text matches exactly; indexOf gives -1 when it is absent.
        shadowOf(d).clickOnItem(java.util.Arrays.asList(shadowOf(d).getItems()).indexOf(item));
    }

    private static JSONObject bill(String bstkd) {
        return Backend.get().find("pickupBills", "bstkd", bstkd);
    }

    @Test
    public void pickingUpAGroupByPeicheMovesItToPickedUp() {
        PickUpActivity pick = open();
        // The row is matched by its area and group text; cb_all selects the whole group.
        Device.row(list(pick, 0), "库区KQ01", "交接组：JJZ01").findViewById(R.id.cb_all).performClick();
        Device.row(list(pick, 0), "单数：1", "件数：1").findViewById(R.id.tv_pickup).performClick();
        // The dialog echoes the area, the group and the counts; the positive button confirms.
        assertEquals("库区KQ01，交接组JJZ01，您本次提货运单共计1单,件数1件，请确认是否继续提货？", answer(AlertDialog.BUTTON_POSITIVE));
        Device.settle(pick);
        assertEquals("提货成功，共1单，1件", Device.toast());
        assertFalse(Device.texts(list(pick, 0)).contains("JJZ01"));
        Device.row(list(pick, 1), "PC0004");
        // Only the selected bill is picked up; the other bill stays "0".
        assertEquals("1", bill("BS0012").getString("pickUpFlag"));
        assertEquals("0", bill("BS0013").getString("pickUpFlag"));
    }

    @Test
    public void onlyHandedOverBillsCountAndNothingSelectedIsRefused() {
        PickUpActivity pick = open();
        View group = Device.row(list(pick, 0), "交接组：JJZ03");
        // With nothing checked the summary reads 0 orders, and pick-up is refused with the string
        // resource's text.
        Device.row(list(pick, 0), "单数：0").findViewById(R.id.tv_pickup).performClick();
        assertEquals(pick.getString(R.string.at_least_choose_one_recode), Device.toast());
        // The group still shows its area after the refusal.
        assertTrue(Device.texts(group).contains("库区KQ02"));
        // Selecting PC0003 counts only its handed-over bills in the summary.
        Device.row(list(pick, 0), "PC0003").findViewById(R.id.cb_item).performClick();
        // PC0003 has three bills; BS0008 is not handed over by the warehouse yet
        Device.row(list(pick, 0), "单数：2", "件数：3");
    }

    @Test
    public void shortageReportedWithAPhotoThenTheRestPickedUpByBill() throws Exception {
        PickUpActivity pick = open();
        // Clicking the row body, not its checkbox, opens the detail screen.
        Device.row(list(pick, 0), "PC0003").performClick();
        PickUpDetailActivity detail = Device.follow(pick, PickUpDetailActivity.class);
        Device.settle(detail);
        Device.row(list(detail, 0), "BS0015").findViewById(R.id.btn_abnormal_note).performClick();
        PickUpAbnormalActivity abnormal = Device.follow(detail, PickUpAbnormalActivity.class);
        Device.settle(abnormal);
        RecyclerView rows = abnormal.findViewById(R.id.rl_abnormal);
        // ib_add_abnormal offers the bill's materials; ib_add then sets the shortage count to 1,
        // as erCount checks later.
        Device.row(rows, "BS0015").findViewById(R.id.ib_add_abnormal).performClick();
        choose("海尔滚筒洗衣机EG100MATE");
        Device.settle(abnormal);
        Device.row(rows, "海尔滚筒洗衣机EG100MATE").findViewById(R.id.ib_add).performClick();
        Device.row(rows, "海尔滚筒洗衣机EG100MATE").findViewById(R.id.tv_abnormal_reason).performClick();
        choose("货物缺少");
        Device.settle(abnormal);
        // the camera writes the photo where the picture selector asked; the photo grid is the list's last row
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((RecyclerView) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.rv_img)).getChildAt(0).performClick();
        Intent camera = shadowOf(abnormal).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file takes its name from the EXTRA_OUTPUT Uri's last segment and goes in the app's
        // pictures directory; ImageIO writes a 64×48 JPEG there.
        File photo = new File(abnormal.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The data is null because the photo is expected at the output path, not in the result.
        shadowOf(abnormal).receiveResult(camera, Activity.RESULT_OK, null);
        Device.settle(abnormal);
        abnormal.findViewById(R.id.ok_tv).performClick();
        // The submit ends by finishing the screen, so the test waits for that before reading the
        // toast.
        Device.await(abnormal::isFinishing);
        assertEquals("异常上报成功，照片1张", Device.toast());
        JSONObject m = bill("BS0015").getJSONArray("materials").getJSONObject(0);
        assertEquals(1, m.getIntValue("erCount"));
        assertEquals("货物缺少", m.getString("erReason"));
        // replaceAll strips everything up to the last dot, leaving the stored file's extension.
        assertEquals("jpg", bill("BS0015").getJSONArray("erFiles").getJSONObject(0).getString("name").replaceAll(".*\\.", ""));

        Device.settle(detail);
        // Back on the detail screen, the reported bill is selected and picked up with the page's
        // own button.
        Device.row(list(detail, 0), "BS0015").findViewById(R.id.cb_item).performClick();
        page(detail, 0).findViewById(R.id.tv_pickup).performClick();
        assertEquals("您本次提货运单共计1单，件数1，请确认是否继续提货？", answer(AlertDialog.BUTTON_POSITIVE));
        Device.settle(detail);
        // showedToast matches any toast shown, not only the latest.
        assertTrue(ShadowToast.showedToast("提货成功，共1单，1件"));
        assertEquals("1", bill("BS0015").getString("pickUpFlag"));
        // The bill now appears under 已提货.
        Device.row(list(detail, 1), "BS0015");
    }
}
