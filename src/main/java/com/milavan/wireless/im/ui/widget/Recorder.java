/*
 * Drives voice recording as the RecordButton callback. On long press it checks storage, requests
 * permission, shows RecordDialog and starts the audio module; it tracks whether the finger slides
 * off the button, and on release it stops or cancels. Progress and results arrive in
 * mRecordCallback, which posts to the handler so dialog updates run on the handler's thread. Three
 * Runnables refresh time and volume and are removed whenever a recording ends. A finished
 * recording's path, length and optional converted path go to the onRecordFinish listener.
 */
package com.milavan.wireless.im.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.module.media.IAudioRecordModule;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Supplier;
import com.milavan.wireless.im.util.FileUtil;
import com.milavan.wireless.im.util.PermissionUtil;

public class Recorder implements RecordButton.Callback {

    /**
     * Created in the constructor with the calling thread's Looper. Construction therefore needs a
     * thread that has one, and every posted dialog update runs on that thread.
     */
    private Handler handler;

    private static final int recordImageFakeRefreshInterval = 150; // 150ms一个For循环，模拟刷新音量
    /**
     * The last volume read from the module; the fake refresh keeps redrawing it.
     */
    private int volume = 0;
    /**
     * The latest progress value, reset to 0 when a recording ends through the callback.
     */
    private int recordTime = 0;
    /**
     * The button's global visible bounds, cached by recordRefresh and used by onTouchMove to test
     * whether to cancel.
     */
    private Rect recordButtonRect;
    private Rect recordDialogRect;
    /**
     * True while the too-short message is scheduled or showing. It blocks onTouchDown and makes
     * onTouchUp return early.
     */
    private boolean recordshortable;
    /**
     * Set by onTouchMove when the finger leaves the button. It decides between cancel and stop at
     * release, and it suppresses the countdown.
     */
    private boolean recordCancelable;
    private Context context;
    private RecordDialog recordDialog;
    private Supplier<IAudioRecordModule> recorder;
    private RecordButton recordButton;
    private AudioManager audioManager;
    /**
     * Becomes true only once permission is granted and storage is writable; onTouchUp does nothing
     * while it is false.
     */
    private boolean permissionReady;
    private onRecordFinish onRecordFinish;

    public Recorder(Context context, Supplier<IAudioRecordModule> supplier, RecordDialog recordDialog, RecordButton recordButton) {
        this.handler = new Handler();

        this.context = context;
        this.recordDialog = recordDialog;
        this.recorder = supplier;
        this.recordButton = recordButton;
        // Registers itself so the button's long press, move and release reach this object.
        this.recordButton.setCallback(this);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private void createAudioMessage(String audioFilePath, int audioMillsSeconds, String convertedAudioFilePath) {
        if (onRecordFinish != null) {
            onRecordFinish.onFinish(audioFilePath, audioMillsSeconds, convertedAudioFilePath);
        }
    }

    private IAudioRecordModule.Callback mRecordCallback = new IAudioRecordModule.Callback() {

        @Override
        public void onSuccess(Object... datas) {
            if (datas == null || datas.length < 2) {
                onError(0, "");
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        recordDialog.setVisibility(View.GONE);

                        // Stops the refresh loops so no time or volume updates reach the dialog
                        // after it closes.
                        handler.removeCallbacks(recordRefresh);
                        handler.removeCallbacks(recordImageRefresh);
                        handler.removeCallbacks(recordImageFakeRefresh);

                        String convertedFilePath = null;
                        if (datas.length == 3) {
                            convertedFilePath = (String) datas[2];
                        }
                        createAudioMessage((String) datas[0], (Integer) datas[1], convertedFilePath);

                        recordTime = 0;
                    }
                });
            }
        }

        @Override
        public void onProgress(int time) {
            recordTime = time;
            handler.post(recordRefresh);
            handler.post(recordImageRefresh);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // There are three outcomes. The exact message "recordExceptionCaught" shows the
            // microphone toast, code -2 shows the failure toast, and anything else is treated as
            // too short. That last case includes code 0 from onTouchUp or onSuccess.
            if (errorMsg != null && errorMsg.equals("recordExceptionCaught")) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        recordDialog.setVisibility(View.GONE);
                        recordDialog.stopRecord();
                        handler.removeCallbacks(recordRefresh);
                        handler.removeCallbacks(recordImageRefresh);
                        handler.removeCallbacks(recordImageFakeRefresh);
                        showToast("无麦克风权限");
                        recordTime = 0;
                    }
                });

            } else if (errorCode == -2) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        recordDialog.setVisibility(View.GONE);
                        recordDialog.stopRecord();
                        handler.removeCallbacks(recordRefresh);
                        handler.removeCallbacks(recordImageRefresh);
                        handler.removeCallbacks(recordImageFakeRefresh);
                        recordTime = 0;
                        showToast("录音失败,请稍后再试!");
                    }
                });

            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Set first so that a new touch down is ignored until the message is
                        // hidden again.
                        recordshortable = true;
                        recordDialog.tooShort();
                        // If the dialog is visible it hides after 1000 ms. If it is hidden, it
                        // appears after 300 ms and hides at 1300 ms, so the message stays up about
                        // one second either way.
                        int delay = 1 * 1000;
                        if (recordDialog.getVisibility() != View.VISIBLE) {
                            delay += 300;
                            recordDialog.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recordDialog.setVisibility(View.VISIBLE);
                                }
                            }, 300);
                        }

                        recordDialog.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recordDialog.setVisibility(View.GONE);
                                recordshortable = false;
                            }
                        }, delay);

                        handler.removeCallbacks(recordRefresh);
                        handler.removeCallbacks(recordImageRefresh);
                        handler.removeCallbacks(recordImageFakeRefresh);
                        recordTime = 0;
                    }
                });
            }
        }
    };

    private Runnable recordRefresh = new Runnable() {
        @Override
        public void run() {
            int dialogLeft = recordDialog.getLeft();
            // Updated only when the dialog's left edge is above 0; otherwise the earlier rect is
            // kept.
            if (dialogLeft > 0) {
                if (recordDialogRect == null) {
                    recordDialogRect = new Rect();
                }
                recordDialogRect.left = dialogLeft;
                recordDialogRect.top = recordDialog.getTop();
                recordDialogRect.right = recordDialog.getRight();
                recordDialogRect.bottom = recordDialog.getBottom();
            }

            Rect oldButtonRect = new Rect();
            recordButton.getGlobalVisibleRect(oldButtonRect);
            // Despite the name, this is the button's width. A zero width leaves the earlier cached
            // rect in place.
            int buttonLeft = oldButtonRect.right - oldButtonRect.left;
            if (buttonLeft > 0) {
                if (recordButtonRect == null) {
                    recordButtonRect = new Rect();
                }
                recordButtonRect.left = oldButtonRect.left;
                recordButtonRect.top = oldButtonRect.top;
                recordButtonRect.right = oldButtonRect.right;
                recordButtonRect.bottom = oldButtonRect.bottom;
            }

            // Runs after the rects are cached, and it is what starts the countdown from 50.
            recordDialog.updateRecordTime(recordTime, recordCancelable);
        }
    };

    private Runnable recordImageRefresh = new Runnable() {
        @Override
        public void run() {
            // Drops any pending fake tick before reading a real value, so only one loop stays
            // queued.
            handler.removeCallbacks(recordImageFakeRefresh);

            volume = 0;
            if (recorder != null) {
                // recorder is a Supplier, and get() is called on every tick.
                volume = recorder.get().getVolume();
            }

            recordDialog.updateVolumRate(volume);

            // The fake loop redraws the same volume every 150 ms until the next real read.
            handler.postDelayed(recordImageFakeRefresh, recordImageFakeRefreshInterval);
        }
    };

    private Runnable recordImageFakeRefresh = new Runnable() {
        @Override
        public void run() {
            recordDialog.updateVolumRate(volume);

            // The loop stops once the stored volume is 0.
            if (volume > 0) {
                handler.postDelayed(recordImageFakeRefresh, recordImageFakeRefreshInterval);
            }
        }
    };

    @Override
    public void onTouchDown() {
        // Cleared so that a release arriving before the permission callback does nothing.
        permissionReady = false;
        if (!recordshortable) {
            // These checks run before the audio mode changes or permission is asked. A value of 0
            // shows the permission hint, and a value from 1 to 15 shows the low-storage toast.
            long sdFreeSize = FileUtil.getSDFreeSize();
            if (sdFreeSize > 0 && sdFreeSize < 16) {
                showToast("手机存储空间不足");
                return;
            } else if (sdFreeSize == 0) {
                showToast("需要申请权限，请进入设置-应用-选择本应用-权限进行设置");
                return;
            }
            try {
                // Forces normal mode before recording. A SecurityException is only logged, and the
                // flow continues.
                if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
            } catch (SecurityException se) {
                Log.w("AUDIO_RECORD", "onTouchDown", se);
            }
            // The dialog and the recorder start only inside this callback. If the storage is not
            // writable, permissionReady stays false.
            PermissionUtil.requestSDCardAndRecordPermission(context, new Action<Object>() {
                @Override
                public void done(Object o) {
                    if (FileUtil.isSDStorageWritable()) {
                        permissionReady = true;
                        recordDialog.setVisibility(View.VISIBLE);
                        recordDialog.initRecordDialog();
                        recorder.get().start(mRecordCallback);


                        if (recordButton.getVisibility() == View.VISIBLE) {
                            recordButton.setText("松开 结束");
                        }
                    } else {
                        showToast("请插入sd卡");
                    }
                }
            });
            // 统计录音按钮
            IMServiceEngine.getInstance().getStatisticsModule().ctrlClick("Page_CustomerInteraction_IMConversation", "Page_CustomerInteraction_IMConversation-voiceButton");
        }
    }

    @Override
    public void onTouchMove(float x, float y) {
        // Before the first progress tick no rects are cached, so sliding off cannot cancel yet.
        if (recordDialogRect == null || recordButtonRect == null) {
            return;
        }

        // x and y are relative to the button, so adding the button's global left and top puts the
        // point in the rect's space. For example, with a rect of (0,1700)-(1080,1850) and y = -80,
        // top is 1620, which is outside, so the recording switches to canceling.
        int left = (int) (recordButtonRect.left + x);
        int top = (int) (recordButtonRect.top + y);
        boolean continueRecord = recordButtonRect.contains(left, top);

        if (continueRecord) {
            recordCancelable = false;
            // Moving back inside returns to the recording state with the current time.
            recordDialog.recording(this.recordTime);
        } else {
            recordCancelable = true;
            recordDialog.canceling();
        }
    }

    @Override
    public void onTouchUp(boolean hasRecordStarted) {
        if (permissionReady) {
            // Runs before the recordshortable check, so a showing too-short message is replaced by
            // the fresh layout, while its pending hide still runs.
            recordDialog.initRecordDialog();
            if (recordshortable) {
                return;
            }
            if (recordButton.getVisibility() == View.VISIBLE) {
                recordButton.setText("请长按讲话");
            }

            /*
             * Reset audio mode
             */
            try {
                // Restores only MODE_IN_CALL, whereas onTouchDown forces normal mode from any
                // other mode.
                if (audioManager != null &&
                        audioManager.getMode() == AudioManager.MODE_IN_CALL) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
            } catch (SecurityException se) {
                Log.w("AUDIO_RECORD", "onTouchUp", se);
            }

            if (FileUtil.isSDStorageWritable() && recordDialog != null) {
                // Cancel discards the recording: it cancels the module, hides the dialog, stops
                // the refreshers and clears the flag. recordTime is not reset on this path.
                if (recordCancelable) {
                    if (recorder != null) recorder.get().cancel();
                    if (recordDialog != null) {
                        recordDialog.setVisibility(View.GONE);
                    }
                    handler.removeCallbacks(recordRefresh);
                    handler.removeCallbacks(recordImageRefresh);
                    handler.removeCallbacks(recordImageFakeRefresh);
                    recordCancelable = false;
                } else {
                    if (recorder != null) {
                        // The outcome of stop() arrives later through mRecordCallback's onSuccess
                        // or onError.
                        recorder.get().stop();
                    }

                    // permissionReady is not cleared after a recording, so a short tap with no
                    // long press after an earlier recording lands here and shows the too-short
                    // message.
                    if (!hasRecordStarted && mRecordCallback != null) {
                        mRecordCallback.onError(0, "record time short");
                    }
                }
            }
        }
    }

    public void setOnRecordFinish(Recorder.onRecordFinish onRecordFinish) {
        this.onRecordFinish = onRecordFinish;
    }

    public static interface onRecordFinish {
        /**
         * recordTime is the Integer from onSuccess's datas[1].
         */
        void onFinish(String recordFilePath, int recordTime, String convertedFilePath);
    }

    public void showToast(String msg) {
        // Uses the Context passed to the constructor.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
