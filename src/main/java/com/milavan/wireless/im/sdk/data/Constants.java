/*
 * Shared string constants: the three environment names Environment compares against, an
 * unknown-login marker and an environment key.
 */
package com.milavan.wireless.im.sdk.data;

public class Constants {

    public static final String ONLINE = "Online";
    public static final String PRE = "Pre";
    public static final String DAILY = "Daily";
    public static final String LOGIN_UNKOWN_ERROR = "unknown";

    public static final String ENVIRONMENT = "milavan_im_sdk_env";
}
