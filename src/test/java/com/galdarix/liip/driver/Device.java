package com.galdarix.liip.driver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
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
        // ButterKnife ignores a click until the one before it has been handled on the main looper: a click left
        // unhandled when the previous test ended would swallow this test's first one.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // the app's double-click guard keeps the (simulated) time of the last click of a previous test
        java.lang.reflect.Field last = Class.forName("com.galdarix.liip.driver.common.OnDoubleClickListener$CanClick").getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // a fresh app process has a fresh EventBus: the screens of previous tests stay registered on the old one
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // FileProvider keeps the roots of the first test's app folders; each test has its own folders
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        return Backend.start();
    }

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
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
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

    public static <T extends android.app.Service> T startService(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedService();
        while (next != null && !expected.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(from).getNextStartedService();
        }
        if (next == null) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started");
        }
        return Robolectric.buildService(expected, next).create().startCommand(0, 1).get();
    }

    /** Lets a second pass, as between two taps of a person: the app ignores a tap within a second of the last one. */
    public static void pause() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
    }

    /** Taps a view and lets the main looper handle what the tap posted (as the next frame would). */
    public static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A real JPEG photo (a 640x480 picture) written where a camera app would leave it. */
    public static java.io.File photo(String name) throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(640, 480, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(40, 120, 200));
        g.fillRect(0, 0, 640, 480);
        g.dispose();
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getExternalCacheDir(), System.nanoTime() + "_" + name);
        f.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(img, "jpg", f);
        return f;
    }

    /** Answers the picture picker (camera or gallery) the screen opened with a picture file, as the user's pick. */
    public static void pickPhoto(Activity a, java.io.File picture) {
        // the list also holds the screens started without a result (request code -1)
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        while (asked != null && asked.requestCode < 0) {
            asked = shadowOf(a).getNextStartedActivityForResult();
        }
        if (asked == null) {
            throw new AssertionError("no picker was opened");
        }
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
