/*
 * Plain data holder for an app update notice: download address, whether the update is forced,
 * change notes, version name and package size, all with unchecked getters and setters.
 */
package com.galdarix.liip.driver.model;

/**
 * 版本更新信息
 */
public class VersionInfo {

    // 下载地址
    private String downloadUrl;
    // 1：强制更新 0：非强制
    private int enforce;
    // 更新内容
    private String versionDesc;
    // 版本名称
    private String versionName;
    // 安装包大小
    private String versionSize;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Returns the raw flag as stored; going by the field note only 1 means forced, and the setter
     * accepts any int.
     */
    public int getEnforce() {
        return enforce;
    }

    public void setEnforce(int enforce) {
        this.enforce = enforce;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionSize() {
        return versionSize;
    }

    public void setVersionSize(String versionSize) {
        this.versionSize = versionSize;
    }
}
