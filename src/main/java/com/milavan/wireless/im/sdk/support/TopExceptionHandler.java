/*
 * Exception handler for API calls that prints the stack trace and logs an error line after its
 * parent handles a TopException. When the exception's field b is set, the line is "code:message",
 * preferring b.c and b.d and falling back to b.a and b.b. Otherwise the exception's toString is
 * logged.
 */
package com.milavan.wireless.im.sdk.support;

import android.content.Context;
import android.util.Log;

import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.a;

public class TopExceptionHandler extends a {

    private static final String TAG = "TopExceptionHandler";

    public TopExceptionHandler(Context context) {
        super(context);
    }

    public TopExceptionHandler(Context context, boolean showToast) {
        super(context, showToast);
    }

    @Override
    protected void onTopException(TopException topException) {
        topException.printStackTrace();
        super.onTopException(topException);
        if (topException.b != null) {
            // Concatenating with "" turns b.a into a String whatever its type.
            String errorcode = topException.b.c != null ? topException.b.c : topException.b.a + "";
            String errorMsg = topException.b.d != null ? topException.b.d : topException.b.b;
            Log.e(TAG, errorcode + ":" + errorMsg);
        } else {
            Log.e(TAG, topException.toString());
        }
    }
}
