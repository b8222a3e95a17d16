/*
 * Runs a 60-second resend countdown on the main looper. Each start resets the count to 60,
 * broadcasts it at once and schedules countDown. countDown then lowers the count, broadcasts it
 * and reschedules itself every second until it has broadcast 0, then stops the service. Receivers
 * register for ACTION_SEND_CODE and read the int extra "recLen".
 */
package com.galdarix.liip.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * 验证码重新发送倒计时：60秒，每秒广播一次剩余秒数（com.galdarix.rrs.sendCode，extra recLen），到0后停止
 */
public class SendCheckCodeService extends Service {

    public static final String ACTION_SEND_CODE = "com.galdarix.rrs.sendCode";
    private static final int TOTAL = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int recLen = TOTAL;

    /**
     * Because it lowers the count before broadcasting, a full run sends 60, 59, …, 1, 0 (61
     * broadcasts) and calls stopSelf right after the 0.
     */
    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            recLen--;
            sendCount();
            if (recLen > 0) {
                handler.postDelayed(this, 1000);
            } else {
                stopSelf();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 每次启动重新开始计时
        handler.removeCallbacks(countDown);
        // This runs after the pending runnable has been removed, so a second start restarts the
        // chain instead of adding another one that would lower the count twice per second.
        recLen = TOTAL;
        sendCount();
        handler.postDelayed(countDown, 1000);
        return START_NOT_STICKY;
    }

    private void sendCount() {
        Intent intent = new Intent(ACTION_SEND_CODE);
        intent.putExtra("recLen", recLen);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Without this removal a runnable still queued on the main looper would keep broadcasting
        // after the service is gone.
        handler.removeCallbacks(countDown);
        super.onDestroy();
    }
}
