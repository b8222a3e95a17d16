/*
 * Keeps one static Toast, created with the first caller's context; later calls replace its text,
 * so rapid messages overwrite each other instead of queueing.
 */
package com.org.opensky.common;

import android.content.Context;
import android.widget.Toast;

public class ShowToast {
	private static Toast mToast = null;

	public static void showToast(CharSequence charSequence, Context context) {
		if (mToast == null) {
			mToast = Toast.makeText(context, charSequence, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(charSequence);
		}
		mToast.show();
	}

	public static void showToast(String msg, Context context) {
		if (mToast == null) {
			mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
}
