/*
 * An overlay panel for voice recording that inflates its own layout and switches visibility, text
 * and background between states. initRecordDialog sets up a fresh recording, recording applies
 * while the finger stays on the button, and canceling applies when it moves off. tooShort and
 * stopRecord cover the end of a recording, and updateRecordTime drives a countdown. Callers pick
 * the state and feed in time and volume.
 */
package com.milavan.wireless.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.wireless.im.ui.R;

public class RecordDialog extends RelativeLayout {

    private ImageView toastImage;
    private TextView toastTime;
    private TextView toastText;
    private TextView toastRelease;
    private ImageView holdToSpeakImage;
    private TextView tooShortToastText;
    private MicView mVolume;

    public RecordDialog(Context context){
        super(context);
        this.initRecordDialog(context);
    }

    public RecordDialog(Context context,AttributeSet attrs){
        super(context,attrs);
        this.initRecordDialog(context);
    }

    public RecordDialog(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        this.initRecordDialog(context);
    }

    private void initRecordDialog(Context context){
        // Inflates with attachToRoot true, so the returned view is this layout and the children
        // are looked up inside it.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.im_record_dialog, this, true);
        toastImage = (ImageView)dialogView.findViewById(R.id.toast_image);
        toastTime = (TextView)dialogView.findViewById(R.id.toast_time);
        toastText = (TextView)dialogView.findViewById(R.id.toast_text);
        toastRelease = (TextView)dialogView.findViewById(R.id.record_release);
        holdToSpeakImage = (ImageView) dialogView.findViewById(R.id.hold_to_speak_image);
        tooShortToastText = (TextView)dialogView.findViewById(R.id.too_short_toast_text);

        // The volume indicator, whose level comes through updateVolumRate.
        mVolume = (MicView) dialogView.findViewById(R.id.voice);

    }

    /**
     * 录音cancel状态,提示移开取消录音。
     */
    public void canceling(){
        // Shows the delete icon and the release hint on the second background, and hides time,
        // hint text, mic image and volume.
        toastImage.setVisibility(View.VISIBLE);
        toastImage.setImageResource(R.drawable.im_record_delete);
        toastTime.setVisibility(View.GONE);
        toastText.setVisibility(View.GONE);
        toastRelease.setVisibility(View.VISIBLE);
        holdToSpeakImage.setVisibility(View.GONE);
        mVolume.setVisibility(View.GONE);
        this.setBackgroundResource(R.drawable.im_record_dialog_bg2);

    }

    /**
     * 初始化Dialog内容
     */
    public void initRecordDialog(){
        toastTime.setVisibility(View.GONE);
        toastText.setText("手指上滑，取消发送");
        toastText.setVisibility(View.VISIBLE);
        toastRelease.setVisibility(View.GONE);
        holdToSpeakImage.setVisibility(View.VISIBLE);
        mVolume.setVisibility(View.VISIBLE);
        // Null-checked here only; stopRecord and tooShort use the view directly.
        if(tooShortToastText != null){
            tooShortToastText.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        toastImage.setVisibility(View.INVISIBLE);
        toastImage.setImageResource(R.drawable.im_record_delete);
        this.setBackgroundResource(R.drawable.im_record_dialog_bg1);
    }

    /**
     * 在录音
     * @param recordSeconds
     */
    public void recording(int recordSeconds){
        toastImage.setVisibility(View.INVISIBLE);
        // From 50 seconds on, the countdown replaces the hint text, using the same threshold as
        // updateRecordTime.
        if(recordSeconds >= 50){
            toastTime.setVisibility(View.VISIBLE);
            toastText.setVisibility(View.GONE);
        }else{
            toastTime.setVisibility(View.GONE);
            toastText.setVisibility(View.VISIBLE);
        }
        toastRelease.setVisibility(View.GONE);
        holdToSpeakImage.setVisibility(View.VISIBLE);
        mVolume.setVisibility(View.VISIBLE);
        this.setBackgroundResource(R.drawable.im_record_dialog_bg1);
    }

    /**
     * Hides every content view but leaves the background and the panel's own visibility to the
     * caller.
     */
    public void stopRecord(){
        toastImage.setVisibility(View.GONE);
        holdToSpeakImage.setVisibility(View.GONE);
        mVolume.setVisibility(View.GONE);
        toastText.setVisibility(View.GONE);
        toastTime.setVisibility(View.GONE);
        toastRelease.setVisibility(View.GONE);
        tooShortToastText.setVisibility(View.GONE);
    }


    /**
     * Shows only the too-short message on the first background; the caller decides how long it
     * stays up.
     */
    public void tooShort(){
        toastImage.setVisibility(View.GONE);
        holdToSpeakImage.setVisibility(View.GONE);
        this.setBackgroundResource(R.drawable.im_record_dialog_bg1);
        toastText.setVisibility(View.GONE);
        toastTime.setVisibility(View.GONE);
        toastRelease.setVisibility(View.GONE);
        mVolume.setVisibility(View.GONE);;
        tooShortToastText.setVisibility(View.VISIBLE);
    }

    /**
     * 更新录音时间
     * @param time
     */
    public void updateRecordTime(int time,boolean isRecordCancelable){
        // The inner if has no braces and guards only the next line. The countdown is shown only
        // when not canceling and while the release hint is hidden.
        if(time >= 50 && !isRecordCancelable){
            if(toastRelease.getVisibility() == View.GONE)
            toastTime.setVisibility(View.VISIBLE);
        }
        // Sets the text to 60 minus time, floored at 0. For example, time 57 gives "3" and 63
        // gives "0". Below 50, nothing changes.
        if(time >= 50){
            int leftTime = 60 - time;
            String tmp = String.format("%d", leftTime < 0 ? 0 : leftTime);
            toastTime.setText(tmp);
            toastText.setVisibility(View.GONE);
            this.setBackgroundResource(R.drawable.im_record_dialog_bg2);
        }
    }

    /**
     * 更新音量
     * @param volume
     */
    public void updateVolumRate(int volume){
        // Passes straight through; MicView does the clamping.
        mVolume.updateVolumRate(volume);
    }
}
