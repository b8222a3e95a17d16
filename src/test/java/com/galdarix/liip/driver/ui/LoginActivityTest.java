package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @Test
    public void appStartsAtLoginWithItsFieldsAndButtons() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(login.findViewById(R.id.account_et) instanceof EditText);
        assertTrue(login.findViewById(R.id.password_et) instanceof EditText);
        assertEquals("登录", ((Button) login.findViewById(R.id.login_btn)).getText().toString());
        assertTrue(Device.texts(login).contains("忘记密码"));
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheirTexts() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_yonghu).performClick();
        TxtActivity agreement = Device.follow(login, TxtActivity.class);
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) agreement.findViewById(R.id.tv)).getText().toString().contains("一路顺（司机端）用户协议"));
        login.findViewById(R.id.tv_yinsi).performClick();
        TxtActivity privacy = Device.follow(login, TxtActivity.class);
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) privacy.findViewById(R.id.tv)).getText().toString().contains("设备标识（IMEI）"));
    }

    @Test
    public void rightPasswordLogsInAndHomeShowsTheDriver() {
        HomeNActivity home = Device.home();
        String shown = Device.texts(home);
        assertTrue(shown, shown.contains("张伟"));
        assertTrue(shown, shown.contains("鲁B12345"));
        assertEquals("1001", SharedPreferencesUtils.getUserId(home));
        assertFalse(SharedPreferencesUtils.getToken(home).isEmpty());
        assertEquals(Device.IMEI, SharedPreferencesUtils.getIMEI(home));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = Device.login("13800000001", "wrong1");
        assertEquals("手机号或密码错误", Device.toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void shortOrEmptyPhoneIsStoppedBeforeAnyRequest() {
        assertFalse(Device.login("1380000", "abc123").isFinishing());
        assertEquals("请填写正确的手机号", Device.toast());
        Device.login("13800000001", "");
        assertEquals("请填写密码", Device.toast());
    }

    @Test
    public void accountBoundToAnotherDeviceGetsTheLoginDialog() {
        Device.login("13800000001", "abc123");
        shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.TELEPHONY_SERVICE)).setImei("869999999999999");
        LoginActivity login = Device.login("13800000001", "abc123");
        assertFalse(login.isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void faceMatchAccountGoesToFaceCollectionWhereTheLicenceIsRefused() {
        LoginActivity login = Device.login("13800000002", "abc123");
        HomeFaceDetectActivity face = Device.follow(login, HomeFaceDetectActivity.class);
        Device.settle(face);
        assertTrue(Device.texts(face), Device.texts(face).contains("授权验证失败"));
    }

    @Test
    public void blockedAccountReachesThePermissionErrorScreen() {
        HomeNActivity home = Device.follow(Device.login("13800000003", "abc123"), HomeNActivity.class);
        Device.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        PermissionErrorActivity error = Device.follow(home, PermissionErrorActivity.class);
        assertTrue(Device.texts(error).contains("账号已被冻结"));
    }
}
