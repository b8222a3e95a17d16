/*
 * A single Robolectric walk on a 360×740 dp configuration with native graphics, driven only by
 * finger-like taps. It signs in, waits for the ad and closes it, then taps each listed home item
 * and builds the activity that the tap started from its intent. On each screen it taps every
 * visible tab, lets frames run, and checks the screen plus any dialog or pop-up that newly
 * appeared. check records problems in the shared faults list instead of failing at once, and the
 * final assertEquals prints them all together. touch and reached both send events through the
 * view's root, so the check covers whether a control truly receives a tap at its centre.
 */
package com.galdarix.liip.driver.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A driver on a phone of 360 by 740 dp goes by touch from the sign-in to each screen within three touches (the home
 * screen's tiles, then each screen's tabs): every control and word a screen, dialog or pop-up shows there has a size,
 * lies on the screen (or in a list or scroll view) and takes a finger's touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest {

    /**
     * JUnit creates a new instance for each test, so the list starts empty.
     */
    private final List<String> faults = new ArrayList<>();

    @Test
    public void everyScreenWithinThreeTouchesOfTheStartIsUsable() throws Exception {
        Device.prepare();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The sign-in screen is checked before anything is typed.
        check("登录", login.getWindow().getDecorView(), login.getWindow().getDecorView());
        ((EditText) login.findViewById(R.id.account_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("abc123");
        touch(login.findViewById(R.id.login_btn));
        // The login screen finishes after a successful sign-in; the test waits for that.
        assertTrue(Device.await(login::isFinishing));
        HomeNActivity home = Device.follow(login, HomeNActivity.class);
        Device.settle(home);
        View decor = home.getWindow().getDecorView();

        // the pop-up ad comes first, over the whole screen; its 关闭 takes the touch
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        shadowOf(Looper.getMainLooper()).idle();
        check("广告", decor, decor.findViewById(R.id.layout_root));
        touch(Device.find(decor, "关闭"));
        // Waits until the ad's view leaves the window before checking the home screen.
        assertTrue(Device.await(() -> decor.findViewById(R.id.layout_root) == null));
        check("首页", decor, decor);

        for (int id : new int[]{R.id.home_n_qd_tv, R.id.home_n_dd_tv, R.id.home_n_gp_tv, R.id.home_n_ls_tv, R.id.home_n_jj_tv,
                R.id.home_n_kq_tv, R.id.home_n_pj_tv, R.id.home_n_dk_tv, R.id.home_n_wx_tv, R.id.home_n_jh_tv, R.id.home_n_xx_tv,
                R.id.home_n_yc_tv, R.id.home_n_zy_tv, R.id.home_n_yz_tv, R.id.home_n_tq_tv, R.id.home_n_gs_tv, R.id.home_n_gd_tv,
                R.id.home_n_zxp_tv, R.id.home_n_head_iv, R.id.fl_rating, R.id.tv_review, R.id.home_img, R.id.home_n_setting_btn,
                R.id.home_pact, R.id.home_school, R.id.home_health}) {
            Device.pause();
            String tile = home.getResources().getResourceEntryName(id);
            touch(home.findViewById(id));
            // A null intent means the tap started nothing; the tile's resource name goes into the
            // failure.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertTrue(tile + " opens no screen", next != null);
            // The screen is built from the started intent, so it gets the extras the home screen
            // put in.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            Device.settle(screen);
            View root = screen.getWindow().getDecorView();
            check(tile, root, root);
            List<View> tabs = new ArrayList<>();
            tabs(root, tabs);
            for (View tab : tabs) {
                // getGlobalVisibleRect is false for a tab on a page that is not shown, and touch
                // would fail on it.
                if (!tab.getGlobalVisibleRect(new Rect())) {
                    continue; // a tab of a page not shown
                }
                // The latest dialog and pop-up are remembered before the tap so that a new one can
                // be told apart afterwards.
                Dialog dialog = ShadowDialog.getLatestDialog();
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                touch(tab);
                Device.settle(screen);
                // Lets a page swipe finish; a check in mid-swipe would report views that are only
                // passing through as off the screen.
                frames(root);
                String where = tile + " > " + (tab instanceof TextView ? ((TextView) tab).getText() : Device.texts(tab).trim());
                check(where, root, root);
                // A new, showing dialog is checked and then dismissed so that the next tab's tap
                // reaches the screen.
                if (ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()) {
                    View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                    check(where + " (对话框)", d, d);
                    ShadowDialog.getLatestDialog().dismiss();
                }
                PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                if (shown != popup && shown.isShowing()) {
                    View p = shown.getContentView().getRootView();
                    check(where + " (弹出)", p, p);
                    shown.dismiss();
                }
            }
            screen.finish();
        }
        // Comparing with "" puts every fault into the failure message.
        assertEquals("", String.join("\n", faults));
    }

    /** Touches the view at its centre as a finger would: down and up through its window, then lets the tap be handled. */
    private static void touch(View v) {
        View window = v.getRootView();
        Rect r = new Rect();
        // Fails when no part of the view is visible, so a tap can't land elsewhere unnoticed.
        assertTrue(v + " is not on the screen", v.getGlobalVisibleRect(r));
        long t = SystemClock.uptimeMillis();
        // The down and the up share a down time so they form one gesture, 50 ms apart, at the
        // centre of the visible rect.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        // Idling runs the click that the view posts after the up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen's frames run (a page scrolling into place, the layout that follows) till nothing moves. */
    private static void frames(View root) {
        // At most 200 frames of 16 ms, so an animation that never stops can't hang the test.
        for (int i = 0; i < 200 && (root.isLayoutRequested() || moving(root)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static boolean moving(View v) {
        if (v instanceof android.support.v4.view.ViewPager) {
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) v;
            // A pager is at rest when scrollX equals item × (width + margin); e.g. item 2, width
            // 360 px, margin 0 gives 720.
            if (pager.getScrollX() != pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin())) {
                return true;
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (moving(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The tabs of a screen: a TabLayout's or an indicator's tab views and the radio buttons that switch pages. */
    private static void tabs(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // TabView is matched by simple class name, so any class of that name counts.
        if (v.getClass().getSimpleName().equals("TabView") || v instanceof android.widget.RadioButton) {
            out.add(v);
        }
        // AdapterView children are not walked for tabs.
        for (int i = 0; v instanceof ViewGroup && !(v instanceof android.widget.AdapterView) && i < ((ViewGroup) v).getChildCount(); i++) {
            tabs(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Notes each control (a view that takes clicks), each word and each list with rows under the view that is 0 px, off the screen or that a
     * touch at its centre does not reach; views in a list or scroll view may lie outside the screen till scrolled to. */
    private void check(String screen, View window, View v) {
        check(screen, window, v, false);
    }

    private void check(String screen, View window, View v, boolean scrolls) {
        // A view that is not VISIBLE is skipped with its whole subtree.
        if (v.getVisibility() != View.VISIBLE || v instanceof android.webkit.WebView) {
            return; // the host never lays a WebView out
        }
        boolean control = v.hasOnClickListeners() && v.isClickable() && v.isEnabled();
        boolean word = v instanceof TextView && ((TextView) v).getText().length() > 0;
        // A list counts only when it has at least one row.
        boolean rows = v instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) v).getCount() > 0
                || v instanceof android.support.v7.widget.RecyclerView && ((android.support.v7.widget.RecyclerView) v).getAdapter() != null
                && ((android.support.v7.widget.RecyclerView) v).getAdapter().getItemCount() > 0;
        if (control || word || rows || v instanceof EditText) {
            Rect shown = new Rect();
            String name = screen + ": " + (word ? "\"" + ((TextView) v).getText() + "\"" : v.getClass().getSimpleName())
                    + (v.getId() > 0 ? " (" + v.getResources().getResourceEntryName(v.getId()) + ")" : "");
            // Order of checks: zero size first, then off the screen, then partly off; only
            // controls that show fully are tested for touch.
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                faults.add(name + " is 0 px");
            } else if (!v.getGlobalVisibleRect(shown)) {
                // Inside a scrolling container, views beyond the screen are allowed until scrolled
                // to.
                if (!scrolls) {
                    faults.add(name + " is off the screen");
                }
            } else if (!scrolls && (shown.width() < v.getWidth() || shown.height() < v.getHeight())) {
                faults.add(name + " is partly off the screen");
            } else if (control) {
                // Probes the centre of the visible part of the view.
                View got = reached(window, shown.exactCenterX(), shown.exactCenterY());
                // The touch counts as reached when the view itself or one of its descendants took
                // it.
                if (!isAncestor(v, got)) {
                    faults.add(name + " does not take the touch: " + got + " does");
                }
            }
        }
        // Once true, inside stays true for the whole subtree below.
        boolean inside = scrolls || v instanceof android.widget.ScrollView || v instanceof android.widget.HorizontalScrollView
                || v instanceof android.support.v4.widget.NestedScrollView || v instanceof android.widget.AdapterView
                || v instanceof android.support.v7.widget.RecyclerView || v instanceof android.support.v4.view.ViewPager;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            check(screen, window, ((ViewGroup) v).getChildAt(i), inside);
        }
    }

    private static boolean isAncestor(View ancestor, View v) {
        // The walk stops at a parent that is not a View, the top of the window.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** The view a finger put down at (x, y) of the window reaches: the innermost one that takes the touch. */
    private static View reached(View window, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // After a down, each group keeps its receiving child in mFirstTouchTarget; following that
        // chain from the root gives the innermost receiver.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        View target = window;
        try {
            java.lang.reflect.Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            // The loop ends at a plain view, or at a group whose children did not take the touch,
            // which means the group took it itself.
            while (target instanceof ViewGroup && first.get(target) != null) {
                Object touchTarget = first.get(target);
                java.lang.reflect.Field child = touchTarget.getClass().getDeclaredField("child");
                child.setAccessible(true);
                target = (View) child.get(touchTarget);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // A cancel at the same point clears the touch targets and pressed state, so the probe
        // never becomes a click.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return target;
    }
}
