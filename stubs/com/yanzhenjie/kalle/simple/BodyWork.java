/* Stand-in for the Kalle HTTP client (com.yanzhenjie.kalle): not served by any registry. */
package com.yanzhenjie.kalle.simple;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.Headers;
import com.yanzhenjie.kalle.RequestBody;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.ResponseBody;
import com.yanzhenjie.kalle.exception.ConnectTimeoutError;
import com.yanzhenjie.kalle.exception.HostError;
import com.yanzhenjie.kalle.exception.NetworkError;
import com.yanzhenjie.kalle.exception.ParseError;
import com.yanzhenjie.kalle.exception.ReadTimeoutError;
import com.yanzhenjie.kalle.exception.URLError;
import com.yanzhenjie.kalle.exception.WriteException;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

/**
 * 一次请求：在后台线程经 HttpURLConnection 发出，结果投递到主线程。
 */
final class BodyWork<S, F> implements Runnable, Canceller {

    /**
     * Connect and read timeouts are fixed here, whereas Kalle lets each request set its own
     * through connectTimeout() and readTimeout() and otherwise falls back to its global
     * configuration.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 20 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(5, new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Kalle-" + mCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final SimpleBodyRequest mRequest;
    private final Callback<S, F> mCallback;
    private final AtomicBoolean mFinished = new AtomicBoolean(false);
    private volatile boolean mCancelled;
    private volatile HttpURLConnection mConnection;
    private volatile Future<?> mFuture;

    BodyWork(SimpleBodyRequest request, Callback<S, F> callback) {
        this.mRequest = request;
        this.mCallback = callback;
    }

    Object tag() {
        return mRequest.tag();
    }

    void start() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) mCallback.onStart();
            }
        });
        mFuture = EXECUTOR.submit(this);
    }

    @Override
    public void run() {
        if (mCancelled) return;
        try {
            Response response = execute();
            if (mCancelled) return;
            final SimpleResponse<S, F> result;
            try {
                result = mRequest.converter().convert(
                        mCallback == null ? String.class : mCallback.getSucceed(),
                        mCallback == null ? String.class : mCallback.getFailed(),
                        response, false);
            } catch (Exception e) {
                throw new ParseError("解析数据时发生异常: " + e.getMessage(), e);
            }
            finish(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onResponse(result);
                }
            });
        } catch (final Exception e) {
            if (mCancelled) return;
            finish(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onException(e);
                }
            });
        }
    }

    /**
     * The connection is opened straight through HttpURLConnection, so the interceptors, cookie
     * handling and cache modes that Kalle's global configuration supplies are not applied to the
     * request.
     */
    private Response execute() throws IOException {
        URL url;
        try {
            url = new URL(mRequest.url());
        } catch (MalformedURLException e) {
            throw new URLError("The url is malformed: " + mRequest.url(), e);
        }
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            throw new NetworkError("The network is not available.", e);
        } catch (ClassCastException e) {
            throw new URLError("Not an http url: " + mRequest.url(), e);
        }
        mConnection = connection;
        try {
            RequestBody body = mRequest.body();
            connection.setRequestMethod(mRequest.method());
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            connection.setRequestProperty("Connection", "keep-alive");
            connection.setRequestProperty("Content-Type", body.contentType());
            Headers headers = mRequest.headers();
            for (String key : headers.keySet()) {
                List<String> values = headers.get(key);
                for (int i = 0; i < values.size(); i++) {
                    if (i == 0) connection.setRequestProperty(key, values.get(i));
                    else connection.addRequestProperty(key, values.get(i));
                }
            }
            long length = body.contentLength();
            if (length >= 0) connection.setFixedLengthStreamingMode(length);
            else connection.setChunkedStreamingMode(8 * 1024);

            try {
                connection.connect();
            } catch (UnknownHostException e) {
                throw new HostError("Hostname can not be resolved: " + url.getHost(), e);
            } catch (SocketTimeoutException e) {
                throw new ConnectTimeoutError("Connect time out: " + mRequest.url(), e);
            } catch (IOException e) {
                throw new NetworkError("Can not connect to " + mRequest.url(), e);
            }

            try {
                OutputStream out = new BufferedOutputStream(connection.getOutputStream());
                body.writeTo(out);
                out.flush();
                out.close();
            } catch (IOException e) {
                throw new WriteException("Write request body failed: " + mRequest.url(), e);
            }

            try {
                int code = connection.getResponseCode();
                Headers responseHeaders = new Headers();
                for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                    if (entry.getKey() == null) continue;
                    for (String value : entry.getValue()) {
                        responseHeaders.add(entry.getKey(), value);
                    }
                }
                InputStream stream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                byte[] data = new byte[0];
                if (stream != null) {
                    String encoding = responseHeaders.getFirst("Content-Encoding");
                    if (encoding != null && encoding.toLowerCase().contains("gzip")) {
                        stream = new GZIPInputStream(stream);
                    }
                    data = readAll(stream);
                }
                return new Response(code, responseHeaders, new ResponseBody(responseHeaders.getContentType(), data));
            } catch (SocketTimeoutException e) {
                throw new ReadTimeoutError("Read data time out: " + mRequest.url(), e);
            } catch (IOException e) {
                throw new NetworkError("Read response failed: " + mRequest.url(), e);
            }
        } finally {
            connection.disconnect();
            mConnection = null;
        }
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = stream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            stream.close();
        }
    }

    /**
     * 投递唯一的结束回调，然后 onEnd。
     */
    private void finish(final Runnable terminal) {
        if (!mFinished.compareAndSet(false, true)) return;
        RequestManager.getInstance().remove(this);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    terminal.run();
                } finally {
                    if (mCallback != null) mCallback.onEnd();
                }
            }
        });
    }

    @Override
    public void cancel() {
        if (mCancelled) return;
        mCancelled = true;
        Future<?> future = mFuture;
        if (future != null) future.cancel(false);
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception ignored) {
            }
        }
        finish(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) mCallback.onCancel();
            }
        });
    }

    @Override
    public boolean isCancelled() {
        return mCancelled;
    }
}
