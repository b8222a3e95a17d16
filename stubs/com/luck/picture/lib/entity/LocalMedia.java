/* Stand-in for PictureSelector 2.x (com.luck.picture.lib): not served by any registry (only AndroidX builds). */
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * 选中的一个本地文件：原图路径，压缩后的路径。
 */
public class LocalMedia implements Serializable {

    private String path;
    private String compressPath;
    private boolean compressed;

    public LocalMedia() {
    }

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    @Override
    public String toString() {
        return "LocalMedia{path='" + path + "', compressPath='" + compressPath + "'}";
    }
}
