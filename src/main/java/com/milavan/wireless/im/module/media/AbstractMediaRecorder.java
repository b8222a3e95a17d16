/*
 * Holds at most one error listener and one info listener, and lets subclasses report recorder
 * events to them with the recorder itself as the source. A report with no listener set does
 * nothing.
 */
package com.milavan.wireless.im.module.media;

public abstract class AbstractMediaRecorder implements IMediaRecorder {

    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    protected final void notifyOnError(int what, int extra) {
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(this, what, extra);
        }
    }

    protected final void notifyOnInfo(int what, int extra) {
        if (mOnInfoListener != null) {

            mOnInfoListener.onInfo(this, what, extra);
        }
    }

    /**
     * Drops both listeners at once; AndroidMediaRecorder calls this from reset and release.
     */
    public void resetListeners() {
        mOnErrorListener = null;
        mOnInfoListener = null;
    }

    @Override
    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.mOnErrorListener = onErrorListener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener onInfoListener) {
        this.mOnInfoListener = onInfoListener;
    }

}
