/* Stand-in for the Kalle HTTP client (com.yanzhenjie.kalle): not served by any registry. */
package com.yanzhenjie.kalle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * HTTP 头，名字不区分大小写。
 */
public class Headers {

    private final TreeMap<String, List<String>> mSource = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public Headers() {
    }

    public void add(String key, String value) {
        if (key == null || value == null) return;
        List<String> values = mSource.get(key);
        if (values == null) {
            values = new ArrayList<>();
            mSource.put(key, values);
        }
        values.add(value);
    }

    public void set(String key, String value) {
        if (key == null) return;
        mSource.remove(key);
        add(key, value);
    }

    public void add(Headers headers) {
        for (Map.Entry<String, List<String>> entry : headers.mSource.entrySet()) {
            for (String value : entry.getValue()) {
                add(entry.getKey(), value);
            }
        }
    }

    public List<String> get(String key) {
        List<String> values = mSource.get(key);
        return values == null ? Collections.<String>emptyList() : Collections.unmodifiableList(values);
    }

    public String getFirst(String key) {
        List<String> values = mSource.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public Set<String> keySet() {
        return Collections.unmodifiableSet(mSource.keySet());
    }

    public String getContentType() {
        return getFirst("Content-Type");
    }

    @Override
    public String toString() {
        return mSource.toString();
    }
}
