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

    /**
     * Set as both the device id and the IMEI, so the app reads the same 15 digits whichever call
     * it uses.
     */
    public static final String IMEI = "861234567890123";

    /** Grants the permissions, sets the IMEI and the position (青岛中心 by default) and starts the backend stand-in. */
    public static Backend prepare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so the app's permission checks pass and no system request dialog is
        // shown.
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
        // ButterKnife ignores a click until the one before it has been handled on the main looper: a click left
        // unhandled when the previous test ended would swallow this test's first one.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // the app's double-click guard keeps the (simulated) time of the last click of a previous test
        java.lang.reflect.Field last = Class.forName("com.galdarix.liip.driver.common.OnDoubleClickListener$CanClick").getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // FileProvider keeps the roots of the first test's app folders; each test has its own folders
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Backend backend = Backend.start();
        // the stand-in lives as long as the JVM: every test starts from its data as loaded
        if (pristine == null) {
            // The first call in the JVM keeps the data as JSON text. Each later call clears the
            // map and refills it from a fresh parse, so no object a previous test changed is
            // reused.
            pristine = com.alibaba.fastjson.JSON.toJSONString(backend.data);
        } else {
            backend.data.clear();
            backend.data.putAll(com.alibaba.fastjson.JSON.parseObject(pristine));
        }
        return backend;
    }

    /**
     * Null until the first prepare of the JVM has run.
     */
    private static String pristine;

    public static void setPosition(double lat, double lng) {
        // Both are set: the platform fix for code that asks LocationManager, and the stored
        // strings for the screens (36.0671 is stored as "36.0671").
        moveTo(lat, lng);
        // what GpsService stores for the screens (the host does not run it: its timers would outlive the test)
        com.galdarix.liip.driver.common.SharedPreferencesUtils.setLat(RuntimeEnvironment.getApplication(), "" + lat);
        com.galdarix.liip.driver.common.SharedPreferencesUtils.setLng(RuntimeEnvironment.getApplication(), "" + lng);
    }

    /** The device's position as the platform reports it, nothing stored. */
    public static void moveTo(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        // The provider is enabled before the fix is posted, so GPS is reported as on when the fix
        // arrives.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    /** Runs the main looper until the condition holds (the HTTP answers arrive from other threads). */
    public static boolean await(BooleanSupplier condition) {
        // The 15 s run on the wall clock, not the looper's clock. On timeout the result is false
        // and nothing is thrown, so callers that need the condition assert the result.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Posted work runs before each check, so the condition sees what the latest answers
            // changed.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // At 20 ms a round, 15 s allow some 750 checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a timeout would.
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
        // Without the reset, a toast from before the click would end the wait at once.
        ShadowToast.reset();
        login.findViewById(R.id.login_btn).performClick();
        // Any of four outcomes ends the wait: the screen finishes, a toast shows, another screen
        // starts, or the LoginDialog shows.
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
        // One-element arrays, because the lambda may only capture effectively final variables.
        // Each change of the texts restarts the one-second count.
        String[] last = {""};
        long[] since = {System.currentTimeMillis()};
        await(() -> {
            String now = texts(a);
            if (!now.equals(last[0])) {
                last[0] = now;
                since[0] = System.currentTimeMillis();
            }
            // Bounded by await: a screen that keeps changing still returns after 15 s.
            return System.currentTimeMillis() - since[0] > 1000;
        });
    }

    /** Starts the activity the given one started last, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Taking the intent consumes it, so a second follow sees the activity started after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        // Built from the started intent, so its extras reach the new activity.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Runs the next service of this class the app asked to start (others before it are passed over), as the system would. */
    public static <T extends android.app.Service> T startService(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedService();
        // Intents of other services taken here are consumed and are no longer seen by a later
        // call.
        while (next != null && !expected.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(from).getNextStartedService();
        }
        if (next == null) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started");
        }
        // Flags 0 and start id 1, as for the first start of the service.
        return Robolectric.buildService(expected, next).create().startCommand(0, 1).get();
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

    /** The row of a list (RecyclerView, ListView...) whose texts contain all the given ones, the first if several do;
     * the list is scrolled through as a driver would to find it. */
    public static View row(ViewGroup list, String... texts) {
        // Lists of other kinds count 0 and get a single look at their current children.
        int count = list instanceof android.support.v7.widget.RecyclerView
                ? ((android.support.v7.widget.RecyclerView) list).getAdapter().getItemCount()
                : list instanceof android.widget.AbsListView ? ((android.widget.AbsListView) list).getCount() : 0;
        // There are count + 1 passes, so the children shown after the last scroll are still looked
        // at in the next pass.
        for (int position = 0; position <= count; position++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                String shown = texts(list.getChildAt(i));
                boolean all = true;
                for (String t : texts) {
                    // This is a substring match: "PB0001" also matches a row showing "PB00010".
                    // With no texts given, the first child matches.
                    all &= shown.contains(t);
                }
                if (all) {
                    return list.getChildAt(i);
                }
            }
            if (list instanceof android.support.v7.widget.RecyclerView) {
                ((android.support.v7.widget.RecyclerView) list).scrollToPosition(position);
            } else if (list instanceof android.widget.AbsListView) {
                ((android.widget.AbsListView) list).setSelection(position);
            }
            // The scroll's layout runs before the next pass reads the children.
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no row with " + String.join(", ", texts) + " in\n" + texts(list));
    }

    /** Clicks the view under the given one that shows exactly the text and reacts to clicks. */
    public static boolean click(View v, String text) {
        // All three must hold. Otherwise the children are searched depth first, and the first
        // click that reports itself handled ends the search.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The visible texts of a dialog, one a line. */
    public static String texts(android.app.Dialog d) {
        StringBuilder sb = new StringBuilder();
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE hides its whole subtree, even children that are themselves
        // VISIBLE.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Empty texts add no blank lines.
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
        // contentEquals compares the characters, so a styled text matches its plain equal.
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
        // Walks up to the nearest clickable ancestor; if none is clickable, the topmost view gets
        // the click.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The message of the alert dialog on the screen, or null. */
    public static String alert() {
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is an AlertDialog too and is left out, so a loading spinner is not read
        // as an alert. A dialog with no message gives the text "null".
        return d == null || !d.isShowing() || d instanceof android.app.ProgressDialog ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /** The open order with this bstkd as the order centre lists it (getSecondaryOrderList with the driver's token). */
    public static com.galdarix.liip.driver.model.OrderDetailsListModel listed(Context c, String bstkd) throws Exception {
        java.net.HttpURLConnection con = (java.net.HttpURLConnection)
                new java.net.URL("http://127.0.0.1/liip/rest/secondary/order/getSecondaryOrderList").openConnection();
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/json");
        // Asks for the open orders (completeFlag 0) of this bstkd, with the logged-in driver's
        // token.
        con.getOutputStream().write(com.alibaba.fastjson.JSON.toJSONBytes(Backend.obj("completeFlag", 0, "bstkd", bstkd,
                "token", com.galdarix.liip.driver.common.SharedPreferencesUtils.getToken(c))));
        String body = new String(con.getInputStream().readAllBytes(), "UTF-8");
        // Only the first entry is returned; an empty list ends in an exception rather than null.
        return com.alibaba.fastjson.JSON.parseObject(body).getJSONObject("result").getJSONArray("list")
                .getObject(0, com.galdarix.liip.driver.model.OrderDetailsListModel.class);
    }

    /** Hands the result the callee set (setResult, finish) to the caller, as the system does for startActivityForResult. */
    public static void returnResult(Activity caller, Activity callee) {
        // The callee's own intent pairs the result with the request the caller made. The idle runs
        // what onActivityResult posted.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the ScanActivity the caller started for a result with a code typed in by hand. */
    public static void scan(Activity caller, String code) {
        com.galdarix.liip.driver.ui.ScanActivity scan = follow(caller, com.galdarix.liip.driver.ui.ScanActivity.class);
        ((android.widget.EditText) scan.findViewById(R.id.scan_code_edit)).setText(code);
        // The OK click sets the result, so it must come before the result is handed back.
        scan.findViewById(R.id.scan_ok_btn).performClick();
        returnResult(caller, scan);
    }

    /**
     * Taps the add tile of the screen's photo grid (R.id.layout_show) and answers the picture selector with n real
     * JPEG files, picked from the gallery or taken by the camera; waits until the grid shows them.
     */
    public static void photos(Activity a, int n) throws Exception {
        com.galdarix.liip.driver.widget.imgshow.ImageShowView grid = a.findViewById(R.id.layout_show);
        // Counted first, so only the pictures added now count towards the wait.
        int before = grid.getListImg().size();
        android.support.v7.widget.RecyclerView rv = grid.findViewById(R.id.rv_img);
        // Without a measure and a layout the RecyclerView has no children, and the add tile could
        // not be clicked.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        // Drained so that the first request seen after the taps is the picker's.
        while (shadowOf(a).getNextStartedActivityForResult() != null) {
            // requests answered before (ScanActivity...) are no longer pending
        }
        // At most 20 taps 100 ms apart, 2 s in all, which outlasts the one-tap-a-second guard. The
        // last child is the add tile.
        for (int i = 0; i < 20 && shadowOf(a).peekNextStartedActivityForResult() == null; i++) {
            rv.getChildAt(rv.getChildCount() - 1).performClick(); // the grid takes one tap a second
            Thread.sleep(100);
        }
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The picker's intent is also in the plain started list. It is taken out so a later follow
        // does not meet it.
        if (shadowOf(a).peekNextStartedActivity() == pick.intent) {
            shadowOf(a).getNextStartedActivity();
        }
        android.content.ClipData clip = null;
        // the camera writes where the picker's Uri (a FileProvider's content Uri) points and answers with no data
        android.net.Uri camera = pick.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        for (int i = 0; i < n; i++) {
            // nanoTime keeps the names apart. In the camera case the file is named but never
            // written.
            java.io.File f = new java.io.File(a.getCacheDir(), "photo" + System.nanoTime() + ".jpg");
            try (java.io.OutputStream out = camera != null ? a.getContentResolver().openOutputStream(camera) : new java.io.FileOutputStream(f)) {
                android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
                // Each picture gets its own colour: 0xff336699 for the first, 0xff33669a for the
                // second, so the JPEGs differ.
                bm.eraseColor(0xff336699 + i);
                bm.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            android.net.Uri uri = camera != null ? camera : android.net.Uri.fromFile(f);
            // The first Uri makes the clip and the others are added to it; with n of 0 the clip
            // stays null.
            clip = clip == null ? android.content.ClipData.newRawUri("photo", uri) : clip;
            if (i > 0) {
                clip.addItem(new android.content.ClipData.Item(uri));
            }
        }
        Intent data = camera != null ? null : new Intent();
        if (data != null) {
            data.setClipData(clip);
        }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, data);
        // The wait ends once n more pictures than before are in the IMG_SUC state.
        await(() -> grid.getListImg().stream().filter(i -> i.getState() == com.galdarix.liip.driver.widget.imgshow.ImgStatus.IMG_SUC)
                .count() >= before + n);
    }

    /** Lets a second pass, as between two taps of a person: the app ignores a tap within a second of the last one. */
    public static void pause() {
        try {
            // The real sleep serves guards that read the wall clock, and idleFor serves those that
            // read the looper's clock. Both are 1100 ms, past the one-second gap.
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
        // TYPE_INT_RGB, since JPEG carries no alpha.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(640, 480, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(40, 120, 200));
        g.fillRect(0, 0, 640, 480);
        g.dispose();
        // The nanoTime prefix keeps two photos with the same name apart.
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getExternalCacheDir(), System.nanoTime() + "_" + name);
        // The external cache folder may not exist yet on the host.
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
        // The pick is handed back as the result's data, a file Uri.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast; for a toast with its own view, the texts of that view. */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // A toast with its own view has no text of its own, so its view's texts are joined and the
        // trailing newline is trimmed. The result is null when no toast was shown.
        if (ShadowToast.getTextOfLatestToast() == null && t != null && t.getView() != null) {
            StringBuilder sb = new StringBuilder();
            collect(t.getView(), sb);
            return sb.toString().trim();
        }
        return ShadowToast.getTextOfLatestToast();
    }


    /** Taps the row of a list or grid under root that shows the given text (as soon as it is laid out). */
    public static void tapItem(View root, String text) {
        // Waits up to 15 s for the text to be laid out.
        await(() -> find(root, text) != null);
        View row = find(root, text);
        // Climbs to the AdapterView's direct child, the row, whatever depth the text sits at.
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        // Item id 0 is passed, not the adapter's id.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** Runs a timer task (an inner TimerTask class of owner) now, as its java.util.Timer would when its time comes. */
    public static void runTask(Object owner, String task) throws Exception {
        // A non-static inner class takes its outer instance as the constructor's only argument.
        // The task runs on the calling thread, not on a timer.
        java.lang.reflect.Constructor<?> c = Class.forName(owner.getClass().getName() + "$" + task).getDeclaredConstructor(owner.getClass());
        c.setAccessible(true);
        ((java.util.TimerTask) c.newInstance(owner)).run();
    }
}
