/*
 * Robolectric tests for the forgotten-password flow. form() opens it from a new LoginActivity,
 * requests an SMS code for the phone and fills both password fields. code() types a code and
 * presses the modify button with the toasts cleared. The backend's sms map supplies the code sent
 * to each phone.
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
public class PasswordResetTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    /**
     * Static so the success test can return the reset screen's result to the login screen that
     * form() opened.
     */
    private static LoginActivity login;

    /** Opens 忘记密码 from the log-in screen, asks for the SMS code for the phone and types the two new passwords. */
    private static PasswordModifyActivity form(String phone, String pwd, String again) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_password_text).performClick();
        PasswordModifyActivity reset = Device.follow(login, PasswordModifyActivity.class);
        ((EditText) reset.findViewById(R.id.update_pwd_phone_edit)).setText(phone);
        reset.findViewById(R.id.yanzhengma_btn).performClick();
        // Waits until the dialog opened by the code request closes, so a code exists before it is
        // read.
        Device.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) reset.findViewById(R.id.modify_pwd_edit)).setText(pwd);
        ((EditText) reset.findViewById(R.id.modify_pwd_again_edit)).setText(again);
        return reset;
    }

    private static void code(PasswordModifyActivity reset, String code) {
        ((EditText) reset.findViewById(R.id.yanzhengma_edit)).setText(code);
        // Clearing toasts makes the next Device.toast() show only what this press produced.
        ShadowToast.reset();
        reset.findViewById(R.id.modify_pwd_btn).performClick();
    }

    @Test
    public void smsCodeResetsThePasswordForTheNextLogIn() {
        PasswordModifyActivity reset = form("13800000005", "xyz789", "xyz789");
        code(reset, Backend.get().sms.get("13800000005"));
        // The reset screen finishes on success.
        Device.await(reset::isFinishing);
        assertEquals("修改成功", Device.toast());
        // back on the log-in screen, it logs in with the new password
        Device.returnResult(login, reset);
        Device.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeNActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Device.login("13800000005", "abc123");
        assertEquals("手机号或密码错误", Device.toast());
    }

    @Test
    public void mismatchedPasswordsOrAnEmptyCodeAreStoppedBeforeTheServerAndAWrongCodeByIt() {
        PasswordModifyActivity reset = form("13800000001", "new111", "new222");
        String sms = Backend.get().sms.get("13800000001");
        code(reset, sms);
        // Mismatched passwords are refused before the code is sent to the server.
        assertEquals("两次输入密码不一致", Device.toast());
        ((EditText) reset.findViewById(R.id.modify_pwd_again_edit)).setText("new111");
        code(reset, "");
        assertEquals("验证码输入错误", Device.toast());
        // Picks a code different from the real one, whatever the real one is.
        code(reset, "000000".equals(sms) ? "111111" : "000000");
        Device.await(() -> Device.toast() != null);
        assertEquals("[\"验证码错误\"]", Device.toast());
        // The stored password is unchanged after every refusal.
        assertEquals("abc123", Backend.get().find("accounts", "phoneNum", "13800000001").getString("passWord"));
    }
}
