/*
 * Sends text fields and JPEG byte arrays to a URL as one multipart/form-data POST over
 * HttpURLConnection, and returns the response body as text. Callers fill an UploadParam with
 * putStr and putImg, then pass it to upload. upload writes every text part before any image part,
 * each opened by a fresh random boundary, and then writes the closing boundary. The call blocks
 * until the whole response is read, and any status other than 200 becomes an IOException carrying
 * the server's text.
 */
package com.galdarix.liip.driver.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * multipart/form-data 上传（文字参数 + 图片），同步执行，须在子线程调用
 */
public class UpLoad {

    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";
    /**
     * Used for both the connect and the read timeout, in milliseconds (30 seconds).
     */
    private static final int TIME_OUT = 30 * 1000;

    /**
     * 上传参数
     */
    public static class UploadParam {
        /**
         * Each entry is {name, value}; putStr turns a null value into an empty string, so the part
         * body never holds the text "null".
         */
        private final List<String[]> strParams = new ArrayList<>();
        private final List<Object[]> imgParams = new ArrayList<>();

        public void putStr(String name, String value) {
            strParams.add(new String[]{name, value == null ? "" : value});
        }

        public void putImg(String name, byte[] data) {
            // Null image data is dropped here, so that part is left out of the request rather than
            // sent empty.
            if (data != null) {
                imgParams.add(new Object[]{name, data});
            }
        }
    }

    /**
     * 上传，返回服务器响应文本
     */
    public static String upload(String url, UploadParam param) throws IOException {
        // A new UUID for every request serves as the boundary; the field values and image bytes
        // are not scanned for it.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIME_OUT);
        conn.setReadTimeout(TIME_OUT);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Connection", "keep-alive");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try {
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (String[] str : param.strParams) {
                StringBuilder sb = new StringBuilder();
                sb.append(PREFIX).append(boundary).append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\"").append(str[0]).append("\"").append(LINE_END);
                sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
                sb.append(LINE_END);
                sb.append(str[1]).append(LINE_END);
                out.write(sb.toString().getBytes("UTF-8"));
            }
            int index = 0;
            for (Object[] img : param.imgParams) {
                StringBuilder sb = new StringBuilder();
                sb.append(PREFIX).append(boundary).append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\"").append(img[0])
                        .append("\"; filename=\"image").append(index++).append(".jpg\"").append(LINE_END);
                sb.append("Content-Type: image/jpeg").append(LINE_END);
                sb.append(LINE_END);
                out.write(sb.toString().getBytes("UTF-8"));
                out.write((byte[]) img[1]);
                out.write(LINE_END.getBytes("UTF-8"));
            }
            // The closing delimiter has "--" on both sides of the boundary; without it the server
            // cannot find the end of the body.
            out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
            out.flush();
            out.close();

            int code = conn.getResponseCode();
            // For codes of 400 and above the body is read from the error stream, because
            // getInputStream throws for those codes.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            in.close();
            // Any code other than 200, even 201 or 204, fails here with the server's text appended
            // to the message.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + ": " + bos.toString("UTF-8"));
            }
            return bos.toString("UTF-8");
        } finally {
            // Runs after success and after every exception, releasing the connection either way.
            conn.disconnect();
        }
    }
}
