/*
 * Single entry point that initialises, logs in and logs out both push layers, ACCS first and CDSS
 * second, through one instance created on the first getInstance call.
 */
package com.milavan.wireless.im.sdk.push;

import android.content.Context;

import com.milavan.wireless.im.sdk.data.Environment;

public class PushManager {
    private AccsHelper accsHelper;
    private DoradoHelper doradoHelper;

    public static PushManager getInstance() {
        return Holder.instance;
    }

    private PushManager() {
        accsHelper = new AccsHelper();
        doradoHelper = new DoradoHelper();
    }

    public void initialize(Context context, Environment environment, String ttid) {
        accsHelper.initialize(context, environment, ttid);
        // Must follow the ACCS step, because the app key chosen there is the tag the CDSS channel
        // uses to find the ACCS client.
        doradoHelper.initialize(context, accsHelper.getAppKey(), environment, ttid);
    }

    public void login(String userId, String token) {
        accsHelper.login(userId, token);
        doradoHelper.login(userId);
    }

    public void logout() {
        accsHelper.logout();
        doradoHelper.logout();
    }

    private static class Holder {
        private static PushManager instance = new PushManager();
    }

}
