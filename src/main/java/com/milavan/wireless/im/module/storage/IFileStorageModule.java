package com.milavan.wireless.im.module.storage;

import java.io.InputStream;

/**
 * 文件存储
 */
public interface IFileStorageModule {

    boolean createDirectory(String path);

    boolean deleteFile(String path);

    boolean exists(String path);

    boolean isSDStorageWritable();

    InputStream readFile(String path);

    boolean saveFile(InputStream stream, String path, String fileName);
}
