/*
 * Downloads one file at a time on a background thread and reports the outcome to registered
 * listeners. startDownloadFile moves state from NONE or a finished state to RUNNING and starts a
 * Worker. The worker writes to a temp file, renames it to the destination, and posts SUCCEED or
 * FAILED to the main thread. If the destination already exists, the worker reports success at
 * once. An empty URL is marked as succeeded without starting a worker.
 */
package com.milavan.wireless.im.module.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.milavan.wireless.im.support.L;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import lombok.SneakyThrows;

public class DownloadManager {

    public static final String STATE_RUNNING = "RUNNING";
    public static final String STATE_NONE = "NONE";
    public static final String STATE_SUCCEED = "SUCCEED";
    public static final String STATE_FAILED = "FAILED";

    /**
     * Iterated by the worker or by main-thread runnables each time a state is reported.
     */
    private final ArrayList<StatusChangeListener> listeners = new ArrayList<StatusChangeListener>();
    private String state = STATE_NONE;
    private long lastSucceedMillis = 0;
    private final Context context;
    File dir;

    private L log;

    public DownloadManager(Context context, L log) {
        this.context = context;
        // Set to the app's files directory, though Worker uses its own dir field for temp files.
        dir = new File(context.getFilesDir().getAbsolutePath());
        this.log = log;
    }

    public void addListener(StatusChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(StatusChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Ignored while a download is RUNNING. For an empty URL, state becomes SUCCEED without
     * notifying listeners. Note the argument order to Worker: fileName becomes the worker's dir,
     * used as the temp-file directory, and filePath becomes its path, the destination.
     */
    public synchronized void startDownloadFile(String fileName, String filePath, String downloadUrl) {
        //已在下载中则不再执行
        if (state == STATE_RUNNING) return;

        if (TextUtils.isEmpty(downloadUrl)) {//下载地址为空
            state = STATE_SUCCEED;
        } else {
            state = STATE_RUNNING;
            new Worker(downloadUrl, fileName, filePath).start();
        }
    }

    public synchronized String state() {
        return state;
    }

    public String url() {
        return "";
    }

    private class Worker extends Thread {

        private String url;
        private String dir;
        private String path;

        public Worker(String url, String fileName, String dir) {
            this.url = url;
            this.dir = fileName;
            this.path = dir;
        }

        /**
         * Streams the URL into a temp file and renames it to path. Any IOException, including read
         * errors rethrown by copyStream, is logged and rethrown as a RuntimeException for run() to
         * handle. It always returns "".
         */
        private String download() {
            // Replaced once createTempFile succeeds. If that call throws first, the finally block
            // deletes this dir/file_tmp path instead.
            File tmp = new File(dir, "file_tmp");
            File dst = new File(path);
            InputStream in = null;
            OutputStream out = null;
            try {
                tmp =File.createTempFile("download", ".tmp", new File(dir));
                URL resUrl = new URL(url);
                in = resUrl.openStream();
                out = new BufferedOutputStream(new FileOutputStream(tmp));
                copyStream(in, out);
                // renameTo returns false rather than throwing, so a failed rename is turned into
                // an IOException, and the finally block then deletes the temp file.
                if (!tmp.renameTo(dst.getAbsoluteFile())) {
                    throw new IOException("cannot rename temp file to " + dst.getAbsolutePath());
                }
                //成功后不再删除临时文件
                tmp = null;
            } catch (IOException e) {
                log.w("loader", "fail to download file from " + url, e);
                throw new RuntimeException(e);
            } finally {
                try {
                    if (tmp != null) {
                        tmp.delete();
                    }
                } catch (Exception e) {
                }
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                }
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                }
            }
            return "";
        }

        /**
         * Any exception while checking counts as "does not exist", which sends the worker down the
         * download path.
         */
        private boolean isFileExist(String filePath) {
            boolean isFileExist = false;
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    isFileExist = true;
                }
            } catch (Exception e) {
            }
            return isFileExist;
        }

        public void copyStream(InputStream in, OutputStream out) {
            // Uses an 8192-byte buffer and reads up to its full length each time.
            copyStream(in, out, new byte[8192], 8192);
        }

        /**
         * SneakyThrows lets the rethrown IOException escape without a throws clause, so
         * download()'s catch of IOException still receives it.
         */
        @SneakyThrows
        public void copyStream(InputStream in, OutputStream out, byte[] buffer, int bufferSize) {
            try {
                int read;
                // Writes only the bytes read in each pass, and stops when read returns -1 at end
                // of stream.
                while ((read = in.read(buffer, 0, bufferSize)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                throw e;
            }
        }

        @Override
        public void run() {
            try {
                // In this branch, state and listener callbacks run directly on the worker thread,
                // not on the main thread.
                if (isFileExist(path)) {//文件已存在，直接通知成功
                    state = STATE_SUCCEED;
                    for (StatusChangeListener listener : listeners) {
                        listener.onStatusChanged(STATE_SUCCEED);
                    }
                } else {
                    log.i("loader", "begin download file");
                    download();
                    // State stays RUNNING until this posted runnable runs on the main thread, so
                    // calls to startDownloadFile before then are still ignored.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            state = STATE_SUCCEED;
                            for (StatusChangeListener listener : listeners) {
                                listener.onStatusChanged(STATE_SUCCEED);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                log.w("loader", "failed download", e);
                // Failure is also delivered on the main thread, and afterwards startDownloadFile
                // can start a new attempt.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        state = STATE_FAILED;
                        for (StatusChangeListener listener : listeners) {
                            listener.onStatusChanged(STATE_FAILED);
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives one of the STATE_ strings, in practice SUCCEED or FAILED.
     */
    public interface StatusChangeListener {

        void onStatusChanged(String state);
    }
}
