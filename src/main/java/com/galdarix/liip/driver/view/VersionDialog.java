/*
 * Offers an app update built from a VersionInfo and downloads the APK through the system
 * DownloadManager. Pressing update enqueues the download and starts a 500 ms polling loop on the
 * main thread (queryTask → queryProgress). Each poll either rebroadcasts the progress and
 * schedules itself again, or ends in downloadFinished or downloadFailed. On success the installer
 * is opened, the dialog closes and "update_off" is broadcast inside the app's own package. The
 * left button cancels any running download and then hands control to doCancel when a listener is
 * set, or simply dismisses otherwise.
 */
package com.galdarix.liip.driver.view;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.liip.driver.model.VersionInfo;

/**
 * 版本更新dialog：显示新版本信息，“立即更新”用系统下载管理器下载安装包，
 * 下载中显示进度并发送 "update_on" 广播（extra "progress" 0~100），下载完成后打开安装并发送 "update_off" 广播；
 * 取消时回调 doCancel（强制更新时由调用方关闭应用）
 */
public class VersionDialog extends Dialog {
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    private static final long QUERY_INTERVAL = 500;

    /** 是否正在下载（两个首页分别使用这两个名字） */
    public boolean isDownloading;
    public boolean isLoading;
    /** 下载进度条（两个首页分别使用这两个名字，是同一个控件） */
    public ProgressBar progressBar;
    public ProgressBar mProgressBar;

    private Context context;
    private VersionInfo versionInfo;
    private ClickListenerInterface clickListenerInterface;
    private TextView updateBtn;
    /**
     * Stays at -1 until enqueue succeeds; polling and removal both skip negative ids.
     */
    private long downloadId = -1;
    /**
     * Starts at -1 so the first real progress value, even 0, is always broadcast.
     */
    private int lastProgress = -1;
    /**
     * Bound to the main looper so every poll, and the UI updates it triggers, run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VersionDialog(@NonNull Context context, @StyleRes int themeResId, VersionInfo versionInfo) {
        super(context, themeResId);
        this.context = context;
        this.versionInfo = versionInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside taps cannot close it, so the two buttons are the only way out.
        setCancelable(false);
        LinearLayout root = DialogUi.root(context);
        String title = "发现新版本";
        if (!TextUtils.isEmpty(versionInfo.getVersionName())) {
            title += " " + versionInfo.getVersionName();
        }
        DialogUi.title(context, root, title);
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(versionInfo.getVersionSize())) {
            message.append("安装包大小：").append(versionInfo.getVersionSize()).append("\n");
        }
        if (!TextUtils.isEmpty(versionInfo.getVersionDesc())) {
            message.append("更新内容：\n").append(versionInfo.getVersionDesc());
        }
        // An enforce value of exactly 1 marks a forced update. Only then is the warning line added
        // and the left button reads as quitting the app.
        if (versionInfo.getEnforce() == 1) {
            message.append("\n\n本次为强制更新，不更新将无法继续使用");
        }
        TextView messageTv = DialogUi.message(context, root, message.toString().trim());
        // Left-aligned because the message holds multi-line release notes.
        messageTv.setGravity(Gravity.LEFT);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        // Both public fields point at the same bar, so either name sees the same progress and
        // visibility.
        mProgressBar = progressBar;
        LinearLayout.LayoutParams lp = DialogUi.matchWrap();
        int margin = DialogUi.dp(context, 16);
        lp.setMargins(margin, 0, margin, margin);
        root.addView(progressBar, lp);

        TextView[] buttons = DialogUi.buttons(context, root,
                versionInfo.getEnforce() == 1 ? "退出应用" : "以后再说", "立即更新");
        // Cancelling the download comes first, so polling stops before the listener runs. For a
        // forced update the listener is what closes the app, and the dialog itself is not
        // dismissed in that path.
        buttons[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDownload();
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                } else {
                    dismiss();
                }
            }
        });
        updateBtn = buttons[1];
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against double taps starting a second download, on top of the button
                // being disabled while a download runs.
                if (!isDownloading && !isLoading) {
                    download();
                }
            }
        });
        setContentView(root);
        DialogUi.fitWidth(this, context, 0.8f);
    }

    /**
     * 用系统下载管理器下载安装包，并定时查询进度
     */
    private void download() {
        String url = versionInfo.getDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, "下载地址无效", Toast.LENGTH_SHORT).show();
            return;
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            Toast.makeText(context, "无法下载新版本", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle("一路顺司机端");
            request.setDescription("正在下载新版本");
            request.setMimeType(APK_MIME_TYPE);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Saved in the app-specific external downloads folder under a fixed name.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "LIIP_Driver.apk");
            downloadId = downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // The state and UI change only after enqueue succeeds. Any failure above returns with a
        // toast and leaves the button usable.
        isDownloading = true;
        isLoading = true;
        lastProgress = -1;
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        updateBtn.setText("正在下载...");
        updateBtn.setEnabled(false);
        handler.postDelayed(queryTask, QUERY_INTERVAL);
    }

    private final Runnable queryTask = new Runnable() {
        @Override
        public void run() {
            queryProgress();
        }
    };

    private void queryProgress() {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // No poll without a manager or a valid id. Returning here also ends the polling loop.
        if (downloadManager == null || downloadId < 0) {
            return;
        }
        Cursor cursor = null;
        // Stays at -1 when the cursor has no row (for example when the download was removed) or
        // when the query throws. Both cases count as a failure below.
        int status = -1;
        long soFar = 0;
        long total = -1;
        try {
            cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                soFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            // Sends 100 before finishing so listeners see a complete bar, even when the last poll
            // reported less.
            sendProgress(100);
            downloadFinished(downloadManager);
        } else if (status == DownloadManager.STATUS_FAILED || status == -1) {
            downloadFailed();
        } else {
            // Progress is only computed when the total is known. For example, 2,500,000 of
            // 10,000,000 bytes gives 25. The long arithmetic keeps soFar × 100 from overflowing on
            // large files. Pending, running and paused states all keep polling.
            if (total > 0) {
                sendProgress((int) (soFar * 100 / total));
            }
            handler.postDelayed(queryTask, QUERY_INTERVAL);
        }
    }

    /**
     * 通知首页更新进度（进度变化时才发）
     */
    private void sendProgress(int progress) {
        // Repeated polls at the same percentage send nothing, so listeners get at most one
        // broadcast per percent change.
        if (progress == lastProgress) {
            return;
        }
        lastProgress = progress;
        Intent intent = new Intent("update_on");
        // Limiting the broadcast to this package keeps the progress from reaching other apps.
        intent.setPackage(context.getPackageName());
        intent.putExtra("progress", progress);
        context.sendBroadcast(intent);
    }

    private void downloadFinished(DownloadManager downloadManager) {
        // Cleared before anything else so the update button's guard lets a retry through if
        // installing fails below.
        isDownloading = false;
        isLoading = false;
        Uri apkUri = downloadManager.getUriForDownloadedFile(downloadId);
        // A null uri is treated like a failed download: the driver gets a toast and the button
        // resets.
        if (apkUri == null) {
            downloadFailed();
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(apkUri, APK_MIME_TYPE);
        // NEW_TASK lets the install start from a context that may not be an activity, and the read
        // grant lets the installer open the downloaded file's uri.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(install);
        } catch (Exception e) {
            Toast.makeText(context, "无法打开安装程序", Toast.LENGTH_SHORT).show();
            resetUpdateButton();
            return;
        }
        // 安装界面已打开，关闭弹框并通知首页退出
        dismiss();
        Intent finish = new Intent("update_off");
        finish.setPackage(context.getPackageName());
        context.sendBroadcast(finish);
    }

    /**
     * Clears both flags, tells the driver and makes the update button usable again for a retry.
     */
    private void downloadFailed() {
        isDownloading = false;
        isLoading = false;
        Toast.makeText(context, "新版本下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
        resetUpdateButton();
    }

    /**
     * Hides the progress bar and restores the update button's text and enabled state, so a retry
     * can start.
     */
    private void resetUpdateButton() {
        progressBar.setVisibility(View.GONE);
        updateBtn.setText("立即更新");
        updateBtn.setEnabled(true);
    }

    private void cancelDownload() {
        // Callbacks are removed first, whatever the state, so no poll runs after the download is
        // gone.
        handler.removeCallbacks(queryTask);
        // Removal is only requested while a download is marked as running, and only for an id that
        // enqueue really returned.
        if (isDownloading || isLoading) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager != null && downloadId >= 0) {
                downloadManager.remove(downloadId);
            }
            isDownloading = false;
            isLoading = false;
        }
    }

    /**
     * Both setters store into the same field, so whichever is called last wins.
     */
    public void setClicklistener(ClickListenerInterface clicklistener) {
        this.clickListenerInterface = clicklistener;
    }

    public void setClickListener(ClickListenerInterface clickListener) {
        this.clickListenerInterface = clickListener;
    }

    public interface ClickListenerInterface {
        void doCancel();
    }
}
