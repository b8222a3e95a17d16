/* Stand-in for the Kalle HTTP client (com.yanzhenjie.kalle): not served by any registry. */
package com.yanzhenjie.kalle;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 表单请求体：没有文件时为 application/x-www-form-urlencoded，有文件时为 multipart/form-data。
 */
public class FormBody implements RequestBody {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static Builder newBuilder() {
        return new Builder();
    }

    private final List<String[]> mParams;
    private final List<Object[]> mBinaries;
    private final String mBoundary;

    private FormBody(Builder builder) {
        this.mParams = new ArrayList<>(builder.mParams);
        this.mBinaries = new ArrayList<>(builder.mBinaries);
        this.mBoundary = "KalleBoundary" + Long.toHexString(System.nanoTime()) + Long.toHexString(Double.doubleToLongBits(Math.random()));
    }

    /**
     * 是否含有文件部分。
     */
    public boolean isMultipart() {
        return !mBinaries.isEmpty();
    }

    @Override
    public long contentLength() {
        CountingStream counter = new CountingStream();
        try {
            write(counter, true);
        } catch (IOException e) {
            return -1;
        }
        return counter.count;
    }

    @Override
    public String contentType() {
        if (isMultipart()) {
            return "multipart/form-data; boundary=" + mBoundary;
        }
        return "application/x-www-form-urlencoded; charset=utf-8";
    }

    @Override
    public void writeTo(OutputStream writer) throws IOException {
        write(writer, false);
    }

    private void write(OutputStream writer, boolean measure) throws IOException {
        if (!isMultipart()) {
            writer.write(urlEncoded().getBytes(UTF_8));
            return;
        }
        for (String[] param : mParams) {
            StringBuilder head = new StringBuilder();
            head.append("--").append(mBoundary).append("\r\n");
            head.append("Content-Disposition: form-data; name=\"").append(param[0]).append("\"\r\n");
            head.append("Content-Type: text/plain; charset=utf-8\r\n\r\n");
            writer.write(head.toString().getBytes(UTF_8));
            writer.write(param[1].getBytes(UTF_8));
            writer.write("\r\n".getBytes(UTF_8));
        }
        for (Object[] item : mBinaries) {
            String key = (String) item[0];
            Binary binary = (Binary) item[1];
            StringBuilder head = new StringBuilder();
            head.append("--").append(mBoundary).append("\r\n");
            head.append("Content-Disposition: form-data; name=\"").append(key)
                    .append("\"; filename=\"").append(binary.name()).append("\"\r\n");
            head.append("Content-Type: ").append(binary.contentType()).append("\r\n\r\n");
            writer.write(head.toString().getBytes(UTF_8));
            if (measure && writer instanceof CountingStream) {
                ((CountingStream) writer).count += binary.contentLength();
            } else {
                binary.writeTo(writer);
            }
            writer.write("\r\n".getBytes(UTF_8));
        }
        writer.write(("--" + mBoundary + "--\r\n").getBytes(UTF_8));
    }

    private String urlEncoded() {
        StringBuilder builder = new StringBuilder();
        try {
            for (String[] param : mParams) {
                if (builder.length() > 0) builder.append('&');
                builder.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(param[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return isMultipart() ? urlEncoded() + " + " + mBinaries.size() + " file(s)" : urlEncoded();
    }

    private static class CountingStream extends OutputStream {
        long count;

        @Override
        public void write(int b) {
            count++;
        }

        @Override
        public void write(byte[] b, int off, int len) {
            count += len;
        }
    }

    public static class Builder {

        private final List<String[]> mParams = new ArrayList<>();
        private final List<Object[]> mBinaries = new ArrayList<>();

        private Builder() {
        }

        public Builder param(String key, String value) {
            mParams.add(new String[]{key, value == null ? "" : value});
            return this;
        }

        public Builder param(String key, int value) {
            return param(key, Integer.toString(value));
        }

        public Builder param(String key, long value) {
            return param(key, Long.toString(value));
        }

        public Builder param(String key, boolean value) {
            return param(key, Boolean.toString(value));
        }

        public Builder param(String key, double value) {
            return param(key, Double.toString(value));
        }

        public Builder param(String key, float value) {
            return param(key, Float.toString(value));
        }

        public Builder param(String key, List<String> values) {
            if (values != null) {
                for (String value : values) {
                    param(key, value);
                }
            }
            return this;
        }

        public Builder binary(String key, Binary binary) {
            mBinaries.add(new Object[]{key, binary});
            return this;
        }

        public Builder binaries(String key, List<? extends Binary> binaries) {
            if (binaries != null) {
                for (Binary binary : binaries) {
                    binary(key, binary);
                }
            }
            return this;
        }

        boolean isEmpty() {
            return mParams.isEmpty() && mBinaries.isEmpty();
        }

        public FormBody build() {
            return new FormBody(this);
        }
    }
}
