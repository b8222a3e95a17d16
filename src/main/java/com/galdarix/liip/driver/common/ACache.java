/*
 * Stores JSONObjects as one file per key under the ACache folder of the app cache directory. get
 * hands out one shared instance per directory, and put writes the object's JSON text as UTF-8.
 * getAsJSONObject reads the whole file back and parses it, returning null when the file is
 * missing, unreadable or not valid JSON. Write failures are only printed.
 */
package com.galdarix.liip.driver.common;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个key一个文件，保存在应用缓存目录的ACache文件夹中
 */
public class ACache {

    /**
     * Keyed by absolute directory path; since get always uses cacheDir/ACache, the app ends up
     * with one instance.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        ACache cache = INSTANCES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            INSTANCES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public void put(String key, JSONObject value) {
        if (value == null) {
            return;
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates, so each put replaces the earlier value; a null value
            // returns before this and leaves the file as it was.
            out = new FileOutputStream(newFile(key));
            out.write(value.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 读取缓存的JSONObject，没有缓存时返回null
     */
    public JSONObject getAsJSONObject(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            int len;
            // read may return fewer bytes than asked, so this loops until the buffer is full or
            // the file ends; only the offset bytes actually read are decoded below.
            while (offset < data.length && (len = in.read(data, offset, data.length - offset)) != -1) {
                offset += len;
            }
            return new JSONObject(new String(data, 0, offset, "UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private File newFile(String key) {
        // File names are the decimal key.hashCode(), e.g. key "a" becomes file 97, so keys with
        // equal hash codes share one file.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
