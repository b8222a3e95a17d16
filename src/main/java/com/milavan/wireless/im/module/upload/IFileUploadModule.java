/*
 * Uploads a file described by UploadFileInfo, or a stream tagged with a provider, and reports
 * progress to an IFileUploadListener. It is set up with initialize and released with recycle.
 */
package com.milavan.wireless.im.module.upload;

import java.io.InputStream;
import java.util.Map;

/**
 * 文件上传
 */
public interface IFileUploadModule {

    boolean initialize(Map<String, Object> vendorRequirement);

    void recycle();

    void upload(UploadFileInfo uploadFile, IFileUploadListener listener);

    void upload(String provider, InputStream uploadFile, IFileUploadListener listener);

    void cancelUpload(UploadFileInfo uploadFile);
}
