package com.galdarix.liip.driver.school;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.ui.HomeNActivity;

import static org.robolectric.Shadows.shadowOf;

/** The training school as a driver reaches it, and the parts of its screens (its tabs are fragments). */
final class Screens {

    /** Logs driver 1001 in, taps the school tile of the home screen and returns the settled school. */
    static SchoolActivity open() {
        HomeNActivity home = Device.home();
        home.findViewById(R.id.home_school).performClick();
        // Waits until the tile's click has recorded a started activity, since the school may be
        // started after performClick returns.
        Device.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        SchoolActivity school = Device.follow(home, SchoolActivity.class);
        Device.settle(school);
        return school;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The view of the first fragment of the type on the screen, nested ones included. */
    static View page(FragmentActivity a, Class<? extends Fragment> type) {
        return page(a.getSupportFragmentManager(), type);
    }

    private static View page(FragmentManager fm, Class<? extends Fragment> type) {
        for (Fragment f : fm.getFragments()) {
            // Depth-first over added fragments. A fragment of the type whose view is still null is
            // passed over and the search goes on. Fragments not added are not searched for
            // children.
            View v = type.isInstance(f) ? f.getView() : f.isAdded() ? page(f.getChildFragmentManager(), type) : null;
            if (v != null) {
                return v;
            }
        }
        // Null when no fragment of the type has a view yet; tap then receives null.
        return null;
    }

    /** Taps the text on the page of the type and lets the screen settle. */
    static void tap(FragmentActivity a, Class<? extends Fragment> type, String text) {
        Device.tap(page(a, type), text);
        Device.settle(a);
    }
}
