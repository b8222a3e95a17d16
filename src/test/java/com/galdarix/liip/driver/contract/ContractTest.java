/*
 * Exercises contract signing from the home screen: it first deletes any agreement for the driver's
 * phone, then opens the signing screen, waits for a new contract log and checks its pipe-separated
 * params. Signing must store an agreement whose data and params equal the log's tail and open a
 * WebView on its viewUrl. Viewing and signing again must both open the same URL and leave exactly
 * one agreement for the phone.
 */
package com.galdarix.liip.driver.contract;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.ui.HomeNActivity;
import com.tt.haiersign.TTDemoActivity;
import com.tt.haiersign.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContractTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Device.prepare();
    }

    /**
     * Reads the URL the WebView last loaded from its Robolectric shadow, which is what each check
     * compares with viewUrl.
     */
    private static String shown(WebViewActivity page) {
        return shadowOf((WebView) page.findViewById(com.tt.haiersign.R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void contractIsLoggedSignedAtTheAgreementServiceAndShown() {
        // Removing the phone's agreement makes the first sign below create a fresh one.
        backend.list("agreements").removeIf(a -> "13800000001".equals(((JSONObject) a).getString("userPhone")));
        // The count before opening is the index the new log will take.
        int logs = backend.list("contractLogs").size();
        HomeNActivity home = Device.home();
        home.findViewById(R.id.home_pact).performClick();
        TTDemoActivity sign = Device.follow(home, TTDemoActivity.class);
        // Waits both for the log and for the dialog shown meanwhile to be closed, so the buttons
        // can be pressed.
        assertTrue(Device.await(() -> backend.list("contractLogs").size() > logs && !ShadowDialog.getLatestDialog().isShowing()));
        String log = backend.list("contractLogs").getJSONObject(logs).getString("params");
        // Fields are separated by |; the part starting at the last | opens a JSON array whose date
        // value begins with 20.
        assertTrue(log, log.startsWith("BBCCDD20200116140000|AABBCC20200116135900|张伟|370202198001011234|13800000001|张伟|[\"20"));
        assertTrue(log, log.contains("{\"key\":\"car_no\",\"value\":\"鲁B12345\"}") && log.contains("{\"key\":\"bank_car_no\",\"value\":\"6217000000000001\"}"));

        sign.findViewById(com.tt.haiersign.R.id.btn_agreement).performClick();
        assertTrue(Device.await(() -> shadowOf(sign).peekNextStartedActivity() != null));
        JSONObject agreement = backend.find("agreements", "userPhone", "13800000001");
        // indexOf("|[") + 1 keeps the log from the bracket on, which must equal the agreement's
        // data and params joined by |.
        assertEquals(log.substring(log.indexOf("|[") + 1), agreement.getString("data") + "|" + agreement.getString("params"));
        assertEquals(agreement.getString("viewUrl"), shown(Device.follow(sign, WebViewActivity.class)));

        sign.findViewById(com.tt.haiersign.R.id.btn_see_agreement).performClick();
        assertTrue(Device.await(() -> shadowOf(sign).peekNextStartedActivity() != null));
        assertEquals(agreement.getString("viewUrl"), shown(Device.follow(sign, WebViewActivity.class)));
        // Signing a second time must show the stored agreement rather than make another, which the
        // count at the end confirms.
        sign.findViewById(com.tt.haiersign.R.id.btn_agreement).performClick();
        assertTrue(Device.await(() -> shadowOf(sign).peekNextStartedActivity() != null));
        assertEquals(agreement.getString("viewUrl"), shown(Device.follow(sign, WebViewActivity.class)));
        // Exactly one agreement may exist for the phone after view, sign and sign again.
        assertEquals(1, backend.list("agreements").stream().filter(a -> "13800000001".equals(((JSONObject) a).getString("userPhone"))).count());
    }
}
