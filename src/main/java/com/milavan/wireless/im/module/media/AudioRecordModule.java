/*
 * Records microphone audio as AAC in MPEG-4 files, running every recorder call on a private
 * HandlerThread created in initialize. start creates a temp file in the cache directory, then
 * posts the recorder setup. It also posts a timeout that ends recording after the maximum time and
 * a repeating task that reports elapsed seconds to the Callback. stop and the timeout both go
 * through stopRecord, which rejects recordings shorter than the minimum and otherwise reports the
 * file path, its length in whole seconds and the format. initialize must be called before start,
 * stop or cancel.
 */
package com.milavan.wireless.im.module.media;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.module.storage.IFileStorageModule;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class AudioRecordModule implements IAudioRecordModule {

    private static final String TAG = AudioRecordModule.class.getSimpleName();
    public static final String AUDIO_RECORD_PATH = "tmp_audio_record";
    public static final String AUDIO_FILE_FORMAT = ".mp4";

    /**
     * All three are milliseconds, used as handler delays or compared with differences of
     * currentTimeMillis. They start from the DEFAULT_ constants and may be overridden in
     * initialize.
     */
    private long mMaxRecordTime;
    private long mMinRecordTime;
    private long mVolumnPeriodTime;

    private Handler mHandler;
    private File audioFile;
    /**
     * Read on the caller thread in cancel and written on the handler thread; true only between a
     * successful recorder start and stopRecord or cancel.
     */
    private boolean isStart = false;
    /**
     * Holds the start timestamp in milliseconds, taken just before the recorder starts; elapsed
     * time and final duration are measured from it.
     */
    private long mDuration = 0;
    private MediaRecorder mRecorder;
    private Callback mCallback;
    private IFileStorageModule mFileStorageModule = null;

    private String mCachePath;

    public AudioRecordModule() {

    }

    public static File createAudioFile(String cachePath) {
        File path = new File(cachePath);
        File file = null;
        if (!path.exists()) {
            path.mkdirs();
        }
        try {
            // ".mp4" sits in the prefix and the suffix is empty, so the generated name puts the
            // random digits after ".mp4". The method returns null if creation fails, and start
            // checks for that on the handler thread.
            file = File.createTempFile("record_" + System.currentTimeMillis() + AUDIO_FILE_FORMAT, "", path);
        } catch (IOException e) {
            Log.w("IM_RECORD", "createAudioFile", e);
        }
        return file;
    }

    @Override
    public void cancel() {
        // isStart is checked on the caller thread and again on the handler thread after pending
        // tasks; a recording that stopped in between is left alone and its file kept.
        if (isStart) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.removeCallbacks(mTimeOut);
                    mHandler.removeCallbacks(mPeriod);
                    if (isStart == false) return;
                    if (mRecorder != null) {
                        try {
                            // MediaRecorder.stop throws when no valid data was recorded yet, so
                            // the exception is caught to let release and file deletion still
                            // happen.
                            mRecorder.stop();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        mRecorder.release();
                        mRecorder = null;
                    }
                    isStart = false;
                    deleteFile();
                }
            });
        }

    }

    private void deleteFile() {
        if (audioFile != null) {
            try {
                audioFile.delete();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getVolume() {
        int vol = 0;
        if (isStart && mRecorder != null) {
            try {
                // Scales the peak amplitude by 0.8, caps it at 32767, then takes 6 × log10(ret /
                // 600) with integer division inside the log. Example: peak 10000 gives 8000, and
                // 8000 / 600 = 13, and log10(13) ≈ 1.11, giving 6. The cap limits the result to
                // 10, and anything under 600 gives 0.
                int ret = (int) (mRecorder.getMaxAmplitude() * 0.8);
                if (ret > 32767) {
                    ret = 32767;
                }
                vol = ret >= 600 ? (int) (6.0 * ((Math.log10(ret / 600)))) : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vol;
    }


    @Override
    public boolean initialize(Map<String, Object> config) {
        mMaxRecordTime = DEFAULT_AUDIO_MAX_TIME;
        mMinRecordTime = DEFAULT_AUDIO_MIN_TIME;
        mVolumnPeriodTime = DEFAULT_VOLUME_PERIOD_TIME;
        // A value is used only when stored as a Long; an Integer or other type keeps the default.
        if (config != null && config.size() > 0) {
            Object maxTime = config.get("audioMaxTime");
            if (maxTime != null && maxTime instanceof Long) {
                mMaxRecordTime = (Long) maxTime;
            }
            Object minTime = config.get("audioMinTime");
            if (minTime != null && minTime instanceof Long) {
                mMinRecordTime = (Long) minTime;
            }
            Object volumnTime = config.get("volumePeriodTime");
            if (volumnTime != null && volumnTime instanceof Long) {
                mVolumnPeriodTime = (Long) volumnTime;
            }
        }
        // Setup, stop, cancel, the timeout and the progress task all run on this one thread, in
        // posting order.
        HandlerThread handlerThread = new HandlerThread("AudioRecorderImpl");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        mFileStorageModule = IMServiceEngine.getInstance().getFileStorageModule();
        initCachePath();
        return true;
    }

    private void initCachePath() {
        Log.d(TAG, "initCachePath...");
        if (mFileStorageModule.isSDStorageWritable()) {
            mCachePath = Environment.getExternalStorageDirectory() + File.separator + "milavan"
                    + File.separator + AUDIO_RECORD_PATH;
        } else {
            mCachePath = IMServiceEngine.getInstance().getGlobalContext().getFilesDir().getAbsolutePath()
                    + File.separator + IMServiceEngine.getInstance().getGlobalContext().getPackageName() + File.separator
                    + AUDIO_RECORD_PATH;
        }
        mFileStorageModule.createDirectory(mCachePath);
    }

    @Override
    public void recycle() {
        if (mHandler != null) {
            // Quitting is posted, so tasks queued ahead of it run first; delayed tasks not yet
            // due, such as the timeout, are dropped when the looper quits.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mHandler != null) {
                        mHandler.getLooper().quit();
                        mHandler = null;
                    }
                }
            });
        }
    }

    private void onError() {
        deleteFile();
        if (mCallback != null) {
            // Both overloads delete the recording before reporting code 12001; this one uses a
            // generic message.
            mCallback.onError(12001, "recordExceptionCaught");
        }
    }

    private void onError(String error) {
        deleteFile();
        if (mCallback != null) {
            mCallback.onError(12001, error);
        }
    }

    @Override
    public void start(Callback callback) {
        this.mCallback = callback;
        if (mHandler != null) {
            // The file is created on the caller thread before setup is posted; a null result is
            // reported as an error from the handler thread.
            audioFile = createAudioFile(mCachePath);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (audioFile == null) {
                        onError("createAudioFile fail");
                        return;
                    }
                    if (isStart) {
                        return;
                    }
                    try {

                        if (mRecorder == null) {
                            mRecorder = new MediaRecorder();
                        }
                        // Source, format, encoder and parameters, output file, then prepare is the
                        // order MediaRecorder requires; calls out of order throw
                        // IllegalStateException. The settings give mono AAC at 44.1 kHz and 32
                        // kbit/s.
                        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        mRecorder.setAudioSamplingRate(44100);
                        mRecorder.setAudioChannels(1);
                        mRecorder.setAudioEncodingBitRate(32000);
                        mRecorder.setOutputFile(audioFile.getAbsolutePath());
                        mRecorder.prepare();

                    } catch (IllegalStateException e) {
                        // Each failure path resets and releases the recorder and clears the field,
                        // so the next start builds a new one. It then calls onError, which deletes
                        // the file.
                        if (mRecorder != null) {
                            mRecorder.reset();
                            mRecorder.release();
                            mRecorder = null;
                        }
                        e.printStackTrace();
                        onError();
                        return;
                    } catch (IOException e) {
                        if (mRecorder != null) {
                            mRecorder.reset();
                            mRecorder.release();
                            mRecorder = null;
                        }
                        e.printStackTrace();
                        onError();
                        return;
                    } catch (RuntimeException e) {
                        try {
                            if (mRecorder != null) {
                                mRecorder.reset();
                                mRecorder.release();
                            }
                        } catch (RuntimeException e1) {
                        }
                        mRecorder = null;
                        e.printStackTrace();
                        onError();
                        return;
                    }
                    try {
                        if (mRecorder != null) {
                            // The timestamp is taken just before start so that progress and
                            // duration count from the start of recording.
                            mDuration = System.currentTimeMillis();
                            mRecorder.start();
                        }
                    } catch (RuntimeException e) {
                        try {
                            if (mRecorder != null) {
                                mRecorder.reset();
                                mRecorder.release();
                            }
                        } catch (RuntimeException e1) {
                        }
                        mRecorder = null;
                        onError();
                        return;
                    }
                    isStart = true;
                }
            });
            // The timeout counts from this posting, not from the moment the recorder actually
            // starts on the handler thread.
            mHandler.postDelayed(mTimeOut, mMaxRecordTime);
            // Progress reporting follows the setup task because the handler runs tasks in order.
            mHandler.post(mPeriod);
        }
    }

    @Override
    public void stop() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                stopRecord();
            }
        });
    }

    private Runnable mTimeOut = new Runnable() {
        @Override
        public void run() {
            stopRecord();
        }
    };

    private Runnable mPeriod = new Runnable() {
        @Override
        public void run() {
            if (mCallback != null) {
                // The cast applies to the millisecond difference before dividing, so 2500 ms
                // reports 2 seconds. The task then reschedules itself every mVolumnPeriodTime
                // until it is removed.
                mCallback.onProgress((int) (System.currentTimeMillis() - mDuration) / 1000);
            }
            mHandler.postDelayed(this, mVolumnPeriodTime);
        }
    };

    private void stopRecord() {
        // Both scheduled tasks are removed first, so neither fires again whether stop or the
        // timeout got here.
        mHandler.removeCallbacks(mTimeOut);
        mHandler.removeCallbacks(mPeriod);
        if (!isStart) {
            return;
        }
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }
        isStart = false;
        long duration = System.currentTimeMillis() - mDuration;

        // A recording shorter than the minimum is deleted and reported as an error; for example,
        // 800 ms against a 1000 ms minimum fails.
        if (duration < mMinRecordTime) {
            onError("record time short");
            return;
        }
        if (audioFile == null) {
            onError("createAudioFile fail");
            return;
        }

        if (mCallback != null) {
            // Duration is truncated to whole seconds, so 5900 ms is reported as 5.
            mCallback.onSuccess(audioFile.getAbsolutePath(), (int) (duration / 1000), AUDIO_FILE_FORMAT);
        }
    }
}
