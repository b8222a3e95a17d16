/*
 * Kalle request callback that shows a progress dialog while a request runs and turns any exception
 * into a failed SchoolBean response. onStart shows the dialog and onEnd or onCancel dismiss it.
 * Failures reach the same onResponse that receives server results.
 */
package com.galdarix.liip.driver.http;

import android.app.ProgressDialog;
import android.content.Context;

import com.growingio.android.sdk.agent.VdsAgent;
import com.galdarix.liip.driver.model.SchoolBean;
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

public abstract class SchoolLoadingCallback<S> extends Callback<SchoolBean, SchoolBean> {
    ProgressDialog mProgressDialog;
    Context ctx;

    public SchoolLoadingCallback(Context ctx) {
        this.ctx = ctx;
        // Built once from ctx and reused by onStart, onEnd and onCancel, so ctx must be able to
        // display a dialog, such as an Activity.
        mProgressDialog = new ProgressDialog(ctx);
    }

    @Override
    public Type getSucceed() {
        // Reads the type argument the subclass gave for S, e.g. Foo for new
        // SchoolLoadingCallback<Foo>(ctx){}; a raw subclass makes this cast throw
        // ClassCastException.
        ParameterizedType superClass = (ParameterizedType) getClass().getGenericSuperclass();
        return superClass.getActualTypeArguments()[0];
    }

    /**
     * Failed Type.
     */
    @Override
    public Type getFailed() {
        return String.class;
    }

    @Override
    public void onStart() {
        if (mProgressDialog != null) {
            // Skips showing when the dialog is already visible, so repeated onStart calls do not
            // stack it.
            if (!mProgressDialog.isShowing()) {
                VdsAgent.showDialog(mProgressDialog);
            }
        }
    }

    @Override
    public void onException(Exception e) {
        String responseText;
        // Checks run in order and the first matching type picks the message; any other exception
        // gets the generic one.
        if (e instanceof NetworkError) {
            responseText = "网络不可用";
        } else if (e instanceof URLError) {
            responseText = "Url格式错误";
        } else if (e instanceof HostError) {
            responseText = "没有找到Url指定服务器";
        } else if (e instanceof ConnectTimeoutError) {
            responseText = "连接服务器超时，请重试";
        } else if (e instanceof WriteException) {
            responseText = "发送数据错误，请检查网络";
        } else if (e instanceof ReadTimeoutError) {
            responseText = "读取服务器数据超时，请检查网络";
        } else if (e instanceof ParseError) {
            responseText = "解析数据时发生异常";
        } else {
            responseText = "发生未知异常，请稍后重试";
        }
        SchoolBean schoolBean = new SchoolBean();
        schoolBean.setCode("-666666");
        schoolBean.setMessage(responseText);
        // The mapped text travels in a SchoolBean under the fixed code -666666 as a failed
        // response, so callers handle network errors in onResponse like server failures.
        onResponse(SimpleResponse.<SchoolBean, SchoolBean>newBuilder()
                .failed(schoolBean)
                .build());
    }

    @Override
    public void onCancel() {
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
