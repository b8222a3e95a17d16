/*
 * Mutable holder for a media file's path, its format string and an optional string map of media
 * details; the map stays null until setMediaInfo is called.
 */
package com.milavan.wireless.im.data;

import java.util.Map;

public class MediaFile {

  private String mediaFilePath;
  private Map<String, String> mediaInfo;
  private String fileFormat;

  public MediaFile(String filePath, String fileFormat) {
    this.mediaFilePath = filePath;
    this.fileFormat = fileFormat;
  }

  public String getFileFormat() {
    return fileFormat;
  }

  public String getMediaFilePath() {
    return mediaFilePath;
  }

  public Map<String, String> getMediaInfo() {
    return mediaInfo;
  }

  public void setFileFormat(String fileFormat) {
    this.fileFormat = fileFormat;
  }

  public void setMediaFilePath(String mediaFilePath) {
    this.mediaFilePath = mediaFilePath;
  }

  /**
   * Stores the caller's map reference as given, so later changes to that map show through
   * getMediaInfo.
   */
  public void setMediaInfo(Map<String, String> mediaInfo) {
    this.mediaInfo = mediaInfo;
  }
}
