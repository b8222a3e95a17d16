/*
 * Mutable holder for a file to upload: its path, a type string and a string map of extra details,
 * all set through setters. Each getter returns its field as stored, which is null until the
 * matching setter runs. OSSUploadModule.upload checks the path for emptiness before using it.
 */
package com.milavan.wireless.im.module.upload;

import android.support.annotation.NonNull;

import java.util.Map;

/**
 * Description: Upload file info.
 */
public class UploadFileInfo {
    private String mFilePath;
    private String mFileType;
    private Map<String, String> mExtraInfo;

    @NonNull
    public Map<String, String> getExtraInfo() {
        return mExtraInfo;
    }

    @NonNull
    public String getFilePath() {
        return mFilePath;
    }

    @NonNull
    public String getFileType() {
        return mFileType;
    }

    public void setExtraInfo(Map<String, String> extraInfo) {
        this.mExtraInfo = extraInfo;
    }

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    public void setFileType(String fileType) {
        this.mFileType = fileType;
    }

}
