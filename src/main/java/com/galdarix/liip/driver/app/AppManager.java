/*
 * Exits the app: stops GpsService, finishes the context when it is an Activity, then kills this
 * process; an exception from the first two steps is printed and skipped so the kill still runs.
 */
package com.galdarix.liip.driver.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galdarix.liip.driver.service.GpsService;

/**
 * 应用退出管理
 */
public class AppManager {

    /**
     * 退出应用：停止后台服务，关闭当前界面并结束进程
     */
    public static void exit(Context context) {
        try {
            context.stopService(new Intent(context, GpsService.class));
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
