/*
 * Requests Android runtime permissions and reports back only when every requested one is granted.
 * showPermission gathers the permissions still missing from the given groups. If none are missing
 * it calls the callback at once; otherwise it attaches a headless RequestFragment that carries the
 * list in its arguments. The fragment asks the system in onCreate, checks the results, fires the
 * same CallBack on full success and then removes itself. A denial produces no callback.
 */
package com.galdarix.liip.driver.common;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：所申请的权限全部授予后回调onGranted
 */
public class PermissionUtil {

    // 电话权限（读取设备号、拨打电话）
    public static final String[] PHONE = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE
    };

    private static final String FRAGMENT_TAG = "PermissionUtil.Request";
    /**
     * Request code used to recognise this helper's own result inside the fragment.
     */
    private static final int REQUEST_CODE = 0x51;

    private final FragmentActivity activity;
    private CallBack callBack;

    public interface CallBack {
        void onGranted();
    }

    public PermissionUtil(FragmentActivity activity) {
        this.activity = activity;
    }

    public PermissionUtil setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void showPermission(String[]... groups) {
        List<String> denied = new ArrayList<>();
        for (String[] group : groups) {
            if (group == null) {
                continue;
            }
            for (String permission : group) {
                // Each permission is listed once even if it appears in several groups; null groups
                // are skipped.
                if (!denied.contains(permission)
                        && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        // When everything is already granted, the callback runs synchronously and no fragment is
        // created.
        if (denied.isEmpty()) {
            if (callBack != null) {
                callBack.onGranted();
            }
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        // The callback is handed over as a plain field, not through the arguments bundle.
        fragment.callBack = callBack;
        Bundle args = new Bundle();
        args.putStringArray("permissions", denied.toArray(new String[denied.size()]));
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * 无界面的Fragment，用于发起权限申请并接收结果
     */
    public static class RequestFragment extends Fragment {

        CallBack callBack;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String[] permissions = getArguments() == null ? null : getArguments().getStringArray("permissions");
            // A recreated fragment has a saved state, so the system is not asked a second time
            // after recreation.
            if (savedInstanceState == null && permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result array, which the system can deliver when the request is interrupted,
            // counts as not granted.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted && callBack != null) {
                callBack.onGranted();
            }
            // The fragment removes itself after any result for this request code, whether or not
            // the permissions were granted.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
