/*
 * Device-info and dialing helpers. The static getters read Build fields, system properties or the
 * getprop command, and the string constants are key names for these attributes. The dialing
 * methods split a comma-separated number list. They then open the dialer directly for one number
 * or let the user pick from a dialog, falling back to a message dialog when the tel: intent cannot
 * be started.
 */
package com.milavan.wireless.im.sdk.support;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PhoneUtils {


    /**
     * 品牌
     */
    public static final String BRAND = "brand";
    /**
     * 机型
     */
    public static final String MODEL = "model";
    /**
     * 虚拟机 DAVIK/ART
     */
    public static final String VIRTUAL_MACHINE = "virtual_machine";
    /**
     * SDK版本
     */
    public static final String SDK_VERSION = "sdk_version";
    /**
     * Can not be modified, GUSID when SDK is initialized
     */
    public static final String IMEI = "imei";

    /**
     * 是否为x86处理器
     */
    public static final String IS_X86 = "isX86";

    /**
     * ttid
     */
    public static final String TTID = "ttid";

    /**
     * 是否为YUN、OS系统
     */
    public static final String IS_YUN_OS = "isYunOS";


    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static int getSDKVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }


    /**
     * Returns "art" only when isARTMode is true. Every other case, including API levels below 14
     * where isDalvikMode is also false, yields "dalvik".
     */
    public static String getVirtualMachine() {
        String result = "dalvik";
        if (isARTMode()) {
            result = "art";
        } else if (isDalvikMode()) {
            result = "dalvik";
        }
        return result;
    }


    /**
     * API 21 and above count as ART and below 19 never does. On 19 and 20 the java.vm.version
     * property decides: a value starting with "2", for example "2.0.0", gives true, while "1.6.0"
     * gives false.
     */
    public static boolean isARTMode() {
        boolean result = true;
        if (android.os.Build.VERSION.SDK_INT < 19) {
            result = false;
        } else if (android.os.Build.VERSION.SDK_INT == 20 || android.os.Build.VERSION.SDK_INT == 19) {
            String version = System.getProperty("java.vm.version");
            if (null != version && version.startsWith("2")) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * API 14 to 18 is always true. On 19 and 20 it is true only when java.vm.version starts with
     * "1". Everything else is false.
     */
    public static boolean isDalvikMode() {
        boolean result = true;
        if (android.os.Build.VERSION.SDK_INT < 14 || android.os.Build.VERSION.SDK_INT > 20) {
            result = false;
        } else if (android.os.Build.VERSION.SDK_INT == 20 || android.os.Build.VERSION.SDK_INT == 19) {
            String version = System.getProperty("java.vm.version");
            if (null != version && version.startsWith("1")) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    @SuppressLint("DefaultLocale")
    public static boolean isYunOS() {
        String version = null;
        String vmName = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", new Class<?>[]{String.class});
            version = (String) get.invoke(null, new Object[]{"ro.yunos.version"});
            vmName = (String) get.invoke(null, new Object[]{"java.vm.name"});
        } catch (NoSuchMethodException e) {
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        if ((vmName != null && vmName.toLowerCase().contains("lemur")) ||
                (version != null
                        && version.trim().length() > 0)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 通过ro.product.cpu.abi判断CPU是否为x86架构
     */
    public static boolean isX86CPU() {
        String line = "";
        String abiString = "getprop ro.product.cpu.abi";
        String archFeature = "x86";
        Process process = null;

        InputStreamReader ir = null;
        BufferedReader input = null;
        try {
            process = Runtime.getRuntime().exec(abiString);
            ir = new InputStreamReader(process.getInputStream());
            input = new BufferedReader(ir);
            line = input.readLine();
            if (line.contains(archFeature)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception e1) {
            }

            try {
                if (ir != null) {
                    ir.close();
                }
            } catch (Exception e2) {

            }
            try {
                if (process != null) {
                    process.destroy();
                }
            } catch (Exception e3) {


            }

        }
        return false;
    }


    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Flags 0 asks for no extra details; an uninstalled package prints the exception and
            // returns null.
            pi = pm.getPackageInfo(packageName, 0);
            return pi;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * A null context or empty number does nothing. "123,456" splits into two numbers and shows a
     * chooser, while "123" dials directly. Spaces around commas stay part of each number, and a
     * string of only commas splits into an empty array and is ignored.
     */
    public static void requestCall(Context context, String phoneNumber) {
        if (context == null || TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        String[] phone = phoneNumber.split(",");
        if (phone.length > 1) {
            PhoneUtils.requestDial(context, phone);
        } else if (phone.length > 0) {
            // A single String argument resolves to requestDial(Context, String), not to the
            // varargs form.
            PhoneUtils.requestDial(context, phone[0]);
        }
    }

    /**
     * ACTION_VIEW on a tel: URI opens the dialer with the number filled in rather than placing the
     * call. If no activity can take the intent, or the context cannot start it, a dialog shows the
     * number instead. If that also fails, as with a non-Activity context, the error is only
     * printed.
     */
    public static void requestDial(final Context context, String phoneNumber) {
        if(TextUtils.isEmpty(phoneNumber)){
            return;
        }
        try {
            Intent dialIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"
                    + phoneNumber));
            context.startActivity(dialIntent);
        } catch (Exception e) {
            try {
                new AlertDialog.Builder(context)
                        .setMessage("无法自动转到拨号应用，请拨打 " + phoneNumber)
                        .create().show();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void requestDial(final Context context,
                                   final String... phoneNumbers) {

        if (phoneNumbers == null || phoneNumbers.length <= 0) {
            return;
        }
        // With several numbers a titled list is shown, and tapping one dials it through the
        // single-number overload; this needs an Activity context for the dialog.
        if (phoneNumbers.length > 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("选择号码");
            builder.setItems(phoneNumbers,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String phone = phoneNumbers[which];
                            PhoneUtils.requestDial(context,
                                    phone);
                        }
                    }).create().show();
            return;
        }
        PhoneUtils.requestDial(context, phoneNumbers[0]);
    }
}
