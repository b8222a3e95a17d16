/*
 * Base callback for requests that show a progress dialog while running and report failures as a
 * String. A subclass fixes the success type through its type argument and implements onResponse.
 * Request exceptions are turned into a message and delivered through that same onResponse as a
 * failed response, so one handler covers both outcomes.
 */
package com.galdarix.liip.driver.http;

import android.app.ProgressDialog;
import android.content.Context;

import com.growingio.android.sdk.agent.VdsAgent;
import com.yanzhenjie.kalle.exception.ConnectTimeoutError;
import com.yanzhenjie.kalle.exception.HostError;
import com.yanzhenjie.kalle.exception.NetworkError;
import com.yanzhenjie.kalle.exception.ParseError;
import com.yanzhenjie.kalle.exception.ReadTimeoutError;
import com.yanzhenjie.kalle.exception.URLError;
import com.yanzhenjie.kalle.exception.WriteException;
import com.yanzhenjie.kalle.simple.Callback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class LoadingCallback<S> extends Callback<S, String> {
    ProgressDialog mProgressDialog;
    /**
     * The dialog is built on this context, so it must be able to host a dialog.
     */
    Context ctx;

    public LoadingCallback(Context ctx) {
        this.ctx = ctx;
        mProgressDialog = new ProgressDialog(this.ctx);
    }

    /**
     * canCancel controls both back-key and outside-touch dismissal; the one-argument constructor
     * keeps the dialog defaults.
     */
    public LoadingCallback(Context ctx, boolean canCancel) {
        this.ctx = ctx;
        mProgressDialog = new ProgressDialog(this.ctx);
        mProgressDialog.setCancelable(canCancel);
        mProgressDialog.setCanceledOnTouchOutside(canCancel);
    }

    @Override
    public Type getSucceed() {
        // Reads S from the subclass's generic superclass, so it needs a concrete type argument.
        // For example, new LoadingCallback<String>(ctx){...} resolves to String, while a raw
        // subclass makes this cast fail.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    public Type getFailed() {
        // Failure values are always Strings, whether they come from the converter or from
        // onException.
        return String.class;
    }

    @Override
    public void onStart() {
        // The isShowing check keeps a repeated start from showing the dialog twice.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            VdsAgent.showDialog(mProgressDialog);
        }
    }

    @Override
    public void onException(Exception e) {
        String error;
        // Each known request exception class maps to a fixed message, and anything unmatched gets
        // the generic one.
        if (e instanceof NetworkError) {
            error = "网络不可用";
        } else if (e instanceof URLError) {
            error = "Url格式错误";
        } else if (e instanceof HostError) {
            error = "没有找到Url指定服务器";
        } else if (e instanceof ConnectTimeoutError) {
            error = "连接服务器超时，请重试";
        } else if (e instanceof WriteException) {
            error = "发送数据错误，请检查网络";
        } else if (e instanceof ReadTimeoutError) {
            error = "读取服务器数据超时，请检查网络";
        } else if (e instanceof ParseError) {
            error = "解析数据时发生异常";
        } else {
            error = "发生未知异常，请稍后重试";
        }
        // The synthesized response sets only failed, with no code or headers, so isSucceed is
        // false in onResponse.
        onResponse(SimpleResponse.<S, String>newBuilder()
                .failed(error)
                .build());
    }
    @Override
    public void onCancel() {
        // Both cancel and end dismiss the dialog, so it closes however the request finishes.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onEnd() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
