/*
 * Mutable result of an upload: the URL the uploader sets on success and an optional string map of
 * extras, both null until set.
 */
package com.milavan.wireless.im.module.upload;

import java.util.Map;

/**
 * Description : Upload result.
 */
public class UploadResult {
    private String mUrl;
    private Map<String, String> mExtra;

    public Map<String, String> getExtra() {
        return mExtra;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setExtra(Map<String, String> extra) {
        this.mExtra = extra;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
