/*
 * Screen helpers that convert dp to pixels and read the display width in pixels.
 */
package com.org.opensky.common;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public class CommonUtils {

	/**
	 * dp转像素
	 */
	public static int dipToPixels(int dip) {
		// Uses the system resources' density instead of a Context, and truncates. For example, 80
		// dp at density 2.75 gives 220, and 1 dp at 1.5 gives 1.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				Resources.getSystem().getDisplayMetrics());
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
