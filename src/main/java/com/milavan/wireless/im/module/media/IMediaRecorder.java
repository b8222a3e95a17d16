package com.milavan.wireless.im.module.media;

import android.hardware.Camera;
import android.view.Surface;

import java.io.IOException;

/**
 * Mirrors the platform MediaRecorder methods so recorder implementations can be swapped. The
 * constants have the same values as MediaRecorder's own.
 */
public interface IMediaRecorder {

    /**
     * Values passed as what to OnErrorListener.
     */
    public static final int MEDIA_ERROR_SERVER_DIED = 100;
    
    public static final int MEDIA_RECORDER_ERROR_UNKNOWN = 1;
    /**
     * Error and info both use 1 for unknown, so only the listener type tells them apart.
     */
    public static final int MEDIA_RECORDER_INFO_UNKNOWN = 1;
    public static final int MEDIA_RECORDER_INFO_MAX_DURATION_REACHED = 800;
    public static final int MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED = 801;

    /**
     * Interface definition of a callback to be invoked when an error
     * occurs while recording.
     */
    public interface OnErrorListener {
        /**
         * Called when an error occurs while recording.
         *
         * @param mr    the MediaRecorder that encountered the error
         * @param what  the type of error that has occurred:
         *              <ul>
         *              <li>{@link #MEDIA_RECORDER_ERROR_UNKNOWN}
         *              <li>{@link #MEDIA_ERROR_SERVER_DIED}
         *              </ul>
         * @param extra an extra code, specific to the error.
         * @see android.media.MediaRecorder.OnErrorListener
         */
        void onError(IMediaRecorder mr, int what, int extra);
    }

    /**
     * Interface definition of a callback to be invoked to communicate some
     * info and/or warning about the recording.
     */
    public interface OnInfoListener {
        /**
         * Called to indicate an info or a warning during recording.
         *
         * @param mr    the MediaRecorder the info pertains to
         * @param what  the type of info or warning that has occurred
         *              <ul>
         *              <li>{@link #MEDIA_RECORDER_INFO_UNKNOWN}
         *              <li>{@link #MEDIA_RECORDER_INFO_MAX_DURATION_REACHED}
         *              <li>{@link #MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED}
         *              </ul>
         * @param extra an extra code, specific to the info.
         */
        void onInfo(IMediaRecorder mr, int what, int extra);
    }

    /**
     * On the platform recorder this requires API 21.
     */
    Surface getSurface();

    /**
     * Call after sources, format, encoders and output file are set, and before start.
     */
    void prepare() throws IOException;

    void release();

    /**
     * Restarts the MediaRecorder to its idle state. After calling
     * this method, you will have to configure it again as if it had just been
     * constructed.
     */
    public void reset();

    void setAudioChannels(int i);

    void setAudioEncoder(int i);

    void setAudioEncodingBitRate(int i);

    void setAudioSamplingRate(int i);

    void setAudioSource(int i);

    void setCamera(Camera camera);

    void setMaxFileSize(long maxFileSize);

    /**
     * Only one listener is kept. A later call replaces the earlier one, and null clears it.
     */
    void setOnErrorListener(OnErrorListener onErrorListener);

    void setOnInfoListener(OnInfoListener onInfoListener);

    void setOrientationHint(int i);

    void setOutputFile(String outputFilePath);

    void setOutputFormat(int i);

    void setPreviewDisplay(Surface surface);

    void setVideoEncoder(int i);

    void setVideoEncodingBitRate(int i);

    void setVideoFrameRate(int rate);

    void setVideoSize(int width, int height);

    void setVideoSource(int source);

    void start();

    public void stop();
}
