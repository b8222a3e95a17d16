/*
 * Catches any exception that no thread handles. The singleton is installed by init as the default
 * handler. On a crash it builds a text report of time, app version, device model, SDK level,
 * thread name and stack trace, logs it, and writes it to a file under files/crash. It then passes
 * the exception on to the handler that was installed before. init must run first, since the report
 * needs mContext.
 */
package com.galdarix.liip.driver.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常捕获：把崩溃信息写入应用files目录下的crash文件夹，然后交给系统默认的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static CrashHandler instance;

    private Context mContext;
    // 系统默认的异常处理器
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept so the long-lived singleton does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Calling init twice would otherwise record this handler as its own previous one, and
        // forwarding would call itself forever.
        if (current != this) {
            mDefaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A failure while saving is logged and swallowed so the previous handler still gets the
        // crash.
        try {
            saveCrashInfo(thread, ex);
        } catch (Exception e) {
            Log.e(TAG, "保存崩溃日志失败", e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 保存崩溃信息到文件
     */
    private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
        StringBuilder sb = new StringBuilder();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        sb.append("time=").append(time).append('\n');
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            sb.append("versionName=").append(pi.versionName).append('\n');
            sb.append("versionCode=").append(pi.versionCode).append('\n');
        } catch (Exception e) {
            Log.e(TAG, "获取版本信息失败", e);
        }
        sb.append("model=").append(Build.MODEL).append('\n');
        sb.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');
        sb.append("thread=").append(thread.getName()).append('\n');
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        sb.append(writer.toString());
        Log.e(TAG, sb.toString());

        File dir = new File(mContext.getFilesDir(), "crash");
        // If the folder cannot be created, the report exists only in the log.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The second-precision timestamp is followed by the millisecond remainder 0 to 999, e.g.
        // 42 for a time ending in 042, to separate crashes within the same second.
        String fileName = "crash-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
                + "-" + System.currentTimeMillis() % 1000 + ".log";
        FileOutputStream fos = new FileOutputStream(new File(dir, fileName));
        try {
            fos.write(sb.toString().getBytes("UTF-8"));
        } finally {
            fos.close();
        }
    }
}
