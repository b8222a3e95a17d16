/*
 * Helpers that plug into the workflow library's cancel and error hooks. The Cancelable factories
 * report cancellation once the owning Activity is finishing or the Fragment is detached. Error
 * handling routes every Throwable through a new TopExceptionHandler built on the SDK manager's
 * context and returns the message it produces.
 */
package com.milavan.wireless.im.sdk.support;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.milavan.sdk.top.a;
import com.milavan.wireless.im.sdk.OpenSDKManager;

import workflow.Cancelable;
import workflow.ErrorListener;

public class ApiHandler {

    public static Cancelable defaultCancelable(final Activity activity) {
        Cancelable cancelable = new Cancelable() {
            @Override
            public boolean cancel() {
                if (activity.isFinishing()) {
                    return true;
                }
                return false;
            }
        };
        return cancelable;
    }

    public static Cancelable defaultCancelable(final Fragment fragment) {
        Cancelable cancelable = new Cancelable() {
            @Override
            public boolean cancel() {
                // isAdded is checked first, so with short-circuit evaluation getActivity() is only
                // called on an attached fragment.
                if (!fragment.isAdded() || fragment.getActivity().isFinishing()) {
                    return true;
                }
                return false;
            }
        };
        return cancelable;
    }

    public static ErrorListener defaultErrorListener() {
        return new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                // Builds a handler with showToast true; the returned message is dropped.
                handleException(e);
            }
        };
    }

    public static String handleException(Throwable e) {
        return ApiHandler.createExceptionHandler().handleException(e).getErrorMsg();
    }

    public static String handleExceptionNoToast(Throwable e) {
        // Same as handleException, but the handler is built with showToast false.
        return ApiHandler.createExceptionHandler(false).handleException(e).getErrorMsg();
    }

    /**
     * Each call creates a new handler; this form behaves like passing true.
     */
    public static a createExceptionHandler() {
        return new TopExceptionHandler(OpenSDKManager.getInstance().getContext(), true);
    }

    public static a createExceptionHandler(boolean showToast) {
        return new TopExceptionHandler(OpenSDKManager.getInstance().getContext(), showToast);
    }
}
