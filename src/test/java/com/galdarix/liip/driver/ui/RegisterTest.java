/*
 * Robolectric tests for registration. register() fills the form with the SMS code the backend
 * holds for the phone and the password twice, presses register, then waits until a toast appears
 * or a screen starts. A new phone reaches RegisterSuccessActivity and then logs in; a phone
 * already registered is refused with the server's message.
 */
package com.galdarix.liip.driver.ui;

import android.widget.EditText;

import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    /** Fills the form for the phone, asks for the SMS code, types it and presses 注册. */
    private static RegisterActivity register(String phone) {
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) r.findViewById(R.id.register_phone_edit)).setText(phone);
        r.findViewById(R.id.yanzhengma_btn).performClick();
        Device.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) r.findViewById(R.id.register_identifyCode_edit)).setText(Backend.get().sms.get(phone));
        ((EditText) r.findViewById(R.id.register_pwd_edit)).setText("qwe123");
        ((EditText) r.findViewById(R.id.register_pwd_again_edit)).setText("qwe123");
        // Cleared just before the press, so a toast from the code request cannot end the wait
        // below.
        ShadowToast.reset();
        r.findViewById(R.id.register_btn).performClick();
        // Either outcome ends the wait: success starts a screen, refusal shows a toast.
        Device.await(() -> Device.toast() != null || shadowOf(r).peekNextStartedActivity() != null);
        return r;
    }

    @Test
    public void newPhoneRegistersAndLogsIn() {
        RegisterSuccessActivity done = Device.follow(register("13912345678"), RegisterSuccessActivity.class);
        done.findViewById(R.id.btn_submit).performClick();
        Device.follow(done, LoginActivity.class);
        LoginActivity login = Device.login("13912345678", "qwe123");
        assertEquals(HomeNActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registeredPhoneIsRefused() {
        RegisterActivity r = register("13800000001");
        assertEquals("[\"该手机号已注册\"]", Device.toast());
        // No started activity means the registration did not go on.
        assertEquals(null, shadowOf(r).getNextStartedActivity());
    }
}
