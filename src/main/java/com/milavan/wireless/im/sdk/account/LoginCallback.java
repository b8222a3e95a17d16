/*
 * Receives the outcome of an enterprise login: a parsed response, an error code with a message, or
 * a cancellation.
 */
package com.milavan.wireless.im.sdk.account;

import com.milavan.wireless.im.sdk.account.response.LoginRegisterResponse;

public interface LoginCallback {
    void onSuccess(LoginRegisterResponse response);
    void onFail(String errorCode, String errorMessage);
    void onCancel();
}
