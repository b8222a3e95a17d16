package com.galdarix.liip.driver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** The host's part: the device state a phone would have, the backend stand-in, and what the screen shows. */
public class Device {

    public static final String IMEI = "861234567890123";

    /** Grants the permissions, sets the IMEI and the position (青岛中心 by default) and starts the backend stand-in. */
    public static Backend prepare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId(IMEI);
        shadowOf(tm).setImei(IMEI);
        setPosition(36.0671, 120.3826);
        // a fresh process: screens left over from an earlier test no longer hear the app's events
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Backend backend = Backend.start();
        // the stand-in lives as long as the JVM: every test starts from its data as loaded
        if (pristine == null) {
            pristine = com.alibaba.fastjson.JSON.toJSONString(backend.data);
        } else {
            backend.data.clear();
            backend.data.putAll(com.alibaba.fastjson.JSON.parseObject(pristine));
        }
        return backend;
    }

    private static String pristine;

    public static void setPosition(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    /** Runs the main looper until the condition holds (the HTTP answers arrive from other threads). */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Types the phone and the password into the log-in screen, presses 登录 and waits for the answer. */
    public static com.galdarix.liip.driver.ui.LoginActivity login(String phone, String password) {
        com.galdarix.liip.driver.ui.LoginActivity login =
                Robolectric.buildActivity(com.galdarix.liip.driver.ui.LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.account_et)).setText(phone);
        ((android.widget.EditText) login.findViewById(R.id.password_et)).setText(password);
        ShadowToast.reset();
        login.findViewById(R.id.login_btn).performClick();
        await(() -> login.isFinishing() || toast() != null || shadowOf(login).peekNextStartedActivity() != null
                || org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.galdarix.liip.driver.view.LoginDialog);
        return login;
    }

    /** Logs the first driver of the data in and opens the home screen, as the app does. */
    public static com.galdarix.liip.driver.ui.HomeNActivity home() {
        com.galdarix.liip.driver.ui.HomeNActivity home =
                follow(login("13800000001", "abc123"), com.galdarix.liip.driver.ui.HomeNActivity.class);
        settle(home);
        return home;
    }

    /** Runs the main looper until the screen's texts have stayed the same for a second (or 15 s passed). */
    public static void settle(Activity a) {
        String[] last = {""};
        long[] since = {System.currentTimeMillis()};
        await(() -> {
            String now = texts(a);
            if (!now.equals(last[0])) {
                last[0] = now;
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 1000;
        });
    }

    /** Starts the activity the given one started last, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The visible texts of a screen, one a line. */
    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The visible texts under a view, one a line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                sb.append(t).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The first visible TextView under the view showing exactly the text, or null. */
    public static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Taps the text as a finger would: the first clickable view holding the visible text (a row, a tab, a button). */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on the screen");
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The message of the alert dialog on the screen, or null. */
    public static String alert() {
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /** The text of the latest toast; for a toast with its own view, the texts of that view. */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (ShadowToast.getTextOfLatestToast() == null && t != null && t.getView() != null) {
            StringBuilder sb = new StringBuilder();
            collect(t.getView(), sb);
            return sb.toString().trim();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
