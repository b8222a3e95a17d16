/* Stand-in for the private TOP router SDK (com.milavan.sdk.top, obfuscated build): not served by any registry. */
package com.milavan.sdk.top;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.sdk.top.model.TopError;

import java.io.IOException;

/**
 * 接口异常处理基类：把异常转成给用户看的提示（getErrorMsg），需要时在主线程弹出 Toast。
 */
public class a {

    protected final Context context;
    protected final boolean showToast;
    protected String errorMsg;

    public a(Context context) {
        this(context, true);
    }

    public a(Context context, boolean showToast) {
        this.context = context;
        this.showToast = showToast;
    }

    public a handleException(Throwable throwable) {
        if (throwable == null) {
            return this;
        }
        if (throwable instanceof TopException) {
            onTopException((TopException) throwable);
        } else if (throwable instanceof IOException) {
            onNetworkException((IOException) throwable);
        } else {
            onOtherException(throwable);
        }
        if (showToast && context != null && !TextUtils.isEmpty(errorMsg)) {
            final String msg = errorMsg;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                            msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    protected void onTopException(TopException topException) {
        TopError error = topException.b;
        if (error == null) {
            errorMsg = "服务异常，请稍后重试";
        } else if (!TextUtils.isEmpty(error.d)) {
            errorMsg = error.d;
        } else if (!TextUtils.isEmpty(error.b)) {
            errorMsg = error.b;
        } else {
            errorMsg = "服务异常(" + error.a + ")";
        }
    }

    protected void onNetworkException(IOException exception) {
        errorMsg = "网络异常，请稍后重试";
    }

    protected void onOtherException(Throwable throwable) {
        errorMsg = "系统异常，请稍后重试";
    }
}
