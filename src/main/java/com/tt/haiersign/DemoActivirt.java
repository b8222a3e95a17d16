/*
 * An empty Activity with no behavior of its own.
 */
package com.tt.haiersign;

import android.app.Activity;

public class DemoActivirt extends Activity {
}
