/* Stand-in for AndPermission's runtime.Permission (com.yanzhenjie.permission.runtime): the served 2.x builds are AndroidX. */
package com.yanzhenjie.permission.runtime;

import android.Manifest;

/**
 * 运行时权限分组。
 */
public final class Permission {

    private Permission() {
    }

    public static final class Group {

        private Group() {
        }

        public static final String[] CAMERA = new String[]{Manifest.permission.CAMERA};

        public static final String[] LOCATION = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        public static final String[] STORAGE = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
