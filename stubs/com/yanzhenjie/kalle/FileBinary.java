/* Stand-in for the Kalle HTTP client (com.yanzhenjie.kalle): not served by any registry. */
package com.yanzhenjie.kalle;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 以本地文件为内容的 Binary。
 */
public class FileBinary implements Binary {

    private final File mFile;

    public FileBinary(File file) {
        this.mFile = file;
    }

    @Override
    public String name() {
        return mFile.getName();
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public String contentType() {
        String name = mFile.getName();
        int dot = name.lastIndexOf('.');
        String type = null;
        if (dot >= 0) {
            String extension = name.substring(dot + 1).toLowerCase();
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (type == null) {
                if ("jpg".equals(extension) || "jpeg".equals(extension)) type = "image/jpeg";
                else if ("png".equals(extension)) type = "image/png";
            }
        }
        return type == null ? "application/octet-stream" : type;
    }

    @Override
    public void writeTo(OutputStream writer) throws IOException {
        InputStream in = new FileInputStream(mFile);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                writer.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
    }
}
