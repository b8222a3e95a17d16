/*
 * Checks each requested runtime permission and runs the action at once only when all are granted.
 * Otherwise it asks the system for the denied ones under REQUEST_CODE and does not run the action
 * here. The answer arrives in the Activity's onRequestPermissionsResult.
 */
package com.milavan.wireless.im.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.milavan.wireless.im.support.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已授权时执行操作，否则向用户申请
 */
public class PermissionUtil {

    private static final int REQUEST_CODE = 0x1d0;

    private PermissionUtil() {
    }

    public static void requestPermision(Context context, Action<Object> action, String... permissions) {
        List<String> denied = new ArrayList<>();
        // Null or empty permissions leave nothing denied, so the action runs immediately.
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        if (denied.isEmpty()) {
            if (action != null) {
                action.done(null);
            }
        } else if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[denied.size()]), REQUEST_CODE);
        }
    }

    public static void requestSDCardPermission(Context context, Action<Object> action) {
        requestPermision(context, action, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestSDCardAndRecordPermission(Context context, Action<Object> action) {
        requestPermision(context, action, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }
}
