/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the speech cloud is not reachable here. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 语音合成器。初始化结果和播放回调都在主线程上通知；这里没有语音引擎，不发出声音，
 * startSpeaking 只按顺序回调 onSpeakBegin 和 onCompleted(null)。
 */
public class SpeechSynthesizer {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final Map<String, String> mParams = new HashMap<String, String>();
    private boolean mDestroyed;

    private SpeechSynthesizer() {
    }

    /**
     * 创建合成器，创建完成后在主线程回调 listener.onInit(0)。
     */
    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        // Each call builds a new synthesizer and ignores context, so this stub never returns null;
        // the SDK gives null when its utility has not been created first.
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return synthesizer;
    }

    /**
     * 设置参数；key 为 "params" 且 value 为 null 时清空所有参数。
     */
    public boolean setParameter(String key, String value) {
        if (key == null) {
            return false;
        }
        if ("params".equals(key) && value == null) {
            mParams.clear();
        } else if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return mParams.get(key);
    }

    /**
     * 开始合成并播放 text，返回 0 表示已开始；合成器已销毁时返回错误码。
     */
    public int startSpeaking(final String text, final SynthesizerListener listener) {
        if (mDestroyed) {
            return -1;
        }
        if (listener != null) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSpeakBegin();
                    listener.onCompleted(null);
                }
            });
        }
        return 0;
    }

    public boolean destroy() {
        mDestroyed = true;
        return true;
    }
}
