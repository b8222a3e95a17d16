/*
 * Adapts the platform MediaRecorder to IMediaRecorder, passing each configuration and lifecycle
 * call unchanged to one MediaRecorder created in the constructor. Platform error and info events
 * go to a private holder registered as that MediaRecorder's listener. The holder turns them into
 * notifyOnError and notifyOnInfo calls, so listeners set through this class receive this wrapper
 * rather than the platform object. After reset or release the user listeners are dropped but the
 * holder is registered again, so events reach any listeners set later.
 */
package com.milavan.wireless.im.module.media;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class AndroidMediaRecorder extends AbstractMediaRecorder {

    private MediaRecorder mMediaRecorder;

    /**
     * One adapter instance serves as both the error and the info listener; it is created once and
     * registered again by attachInternalListeners.
     */
    private RecorderListenerHolder mListenerAdapter;

    public AndroidMediaRecorder() {
        this.mMediaRecorder = new MediaRecorder();
        this.mListenerAdapter = new RecorderListenerHolder(this);
        // The adapter is registered at once, so events raised before any user listener is set are
        // forwarded and then ignored by the null checks in the base class.
        attachInternalListeners();
    }

    private class RecorderListenerHolder implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {

        /**
         * Callbacks are forwarded only while this reference still resolves; the what and extra
         * codes pass through unchanged.
         */
        public WeakReference<AndroidMediaRecorder> mWeakMediaRecorder;

        public RecorderListenerHolder(AndroidMediaRecorder mediaRecorder) {
            this.mWeakMediaRecorder = new WeakReference<AndroidMediaRecorder>(mediaRecorder);
        }

        @Override
        public void onError(MediaRecorder mediaRecorder, int i, int i1) {
            AndroidMediaRecorder innerRecorder = mWeakMediaRecorder.get();
            if (innerRecorder != null) {
                AndroidMediaRecorder.this.notifyOnError(i, i1);
            }
        }

        @Override
        public void onInfo(MediaRecorder mediaRecorder, int i, int i1) {
            AndroidMediaRecorder innerRecorder = mWeakMediaRecorder.get();
            if (innerRecorder != null) {
                AndroidMediaRecorder.this.notifyOnInfo(i, i1);
            }
        }
    }

    private void attachInternalListeners() {
        mMediaRecorder.setOnErrorListener(mListenerAdapter);
        mMediaRecorder.setOnInfoListener(mListenerAdapter);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Surface getSurface() {
        // Returns the platform recorder's input surface; the annotation marks this as API 21 and
        // later.
        return mMediaRecorder.getSurface();
    }

    @Override
    public void prepare() throws IOException {
        mMediaRecorder.prepare();
    }

    @Override
    public void release() {
        mMediaRecorder.release();
        // User listeners are dropped so a reset or released recorder no longer reports to earlier
        // callers, and the adapter is attached again so listeners set afterwards still receive
        // events.
        resetListeners();
        attachInternalListeners();
    }

    @Override
    public void reset() {
        mMediaRecorder.reset();
        resetListeners();
        attachInternalListeners();
    }

    @Override
    public void setAudioChannels(int i) {
        mMediaRecorder.setAudioChannels(i);
    }

    @Override
    public void setAudioEncoder(int i) {
        mMediaRecorder.setAudioEncoder(i);
    }

    @Override
    public void setAudioEncodingBitRate(int i) {
        mMediaRecorder.setAudioEncodingBitRate(i);
    }

    @Override
    public void setAudioSamplingRate(int i) {
        mMediaRecorder.setAudioSamplingRate(i);
    }

    @Override
    public void setAudioSource(int i) {
        mMediaRecorder.setAudioSource(i);
    }

    @Override
    public void setCamera(Camera camera) {
        mMediaRecorder.setCamera(camera);
    }

    @Override
    public void setMaxFileSize(long maxFileSize) {
        mMediaRecorder.setMaxFileSize(maxFileSize);
    }

    @Override
    public void setOrientationHint(int i) {
        mMediaRecorder.setOrientationHint(i);
    }

    @Override
    public void setOutputFile(String outputFilePath) {
        mMediaRecorder.setOutputFile(outputFilePath);
    }

    @Override
    public void setOutputFormat(int i) {
        mMediaRecorder.setOutputFormat(i);
    }

    @Override
    public void setPreviewDisplay(Surface surface) {
        mMediaRecorder.setPreviewDisplay(surface);
    }

    @Override
    public void setVideoEncoder(int i) {
        mMediaRecorder.setVideoEncoder(i);
    }

    @Override
    public void setVideoEncodingBitRate(int i) {
        mMediaRecorder.setVideoEncodingBitRate(i);
    }

    @Override
    public void setVideoFrameRate(int rate) {
        mMediaRecorder.setVideoFrameRate(rate);
    }

    @Override
    public void setVideoSize(int width, int height) {
        mMediaRecorder.setVideoSize(width, height);
    }

    @Override
    public void setVideoSource(int source) {
        mMediaRecorder.setVideoSource(source);
    }

    @Override
    public void start() {
        mMediaRecorder.start();
    }

    @Override
    public void stop() {
        mMediaRecorder.stop();
    }

}
