package com.galdarix.liip.driver;

import android.widget.EditText;

import com.galdarix.liip.driver.ui.HomeNActivity;
import com.galdarix.liip.driver.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, at LoginActivity and prints what the screen shows.
 * With -Dphone and -Dpassword it types them, presses 登录 and prints the screen it reaches. See README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Device.prepare();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("=== " + login.getClass().getSimpleName() + "\n" + Device.texts(login));
        String phone = System.getProperty("phone");
        if (phone == null) {
            return;
        }
        ((EditText) login.findViewById(R.id.account_et)).setText(phone);
        ((EditText) login.findViewById(R.id.password_et)).setText(System.getProperty("password", ""));
        login.findViewById(R.id.login_btn).performClick();
        Device.await(() -> login.isFinishing() || Device.toast() != null);
        if (Device.toast() != null) {
            System.out.println("=== toast: " + Device.toast());
        }
        if (login.isFinishing()) {
            HomeNActivity home = Device.follow(login, HomeNActivity.class);
            Device.settle(home);
            System.out.println("=== " + home.getClass().getSimpleName() + "\n" + Device.texts(home));
        }
    }
}
