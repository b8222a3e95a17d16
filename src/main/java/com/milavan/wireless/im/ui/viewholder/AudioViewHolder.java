/*
 * Shows one voice message in the chat list and reacts to playback events from the media player
 * module, which it receives as a MediaPlayListener. bindModel sizes the bubble by duration and
 * installs a click handler that registers the content with PlayingAudioMessage and starts playback
 * through the supplied player. The player's callbacks then switch which indicator is visible:
 * spinner, failure icon, idle icon or animated flipper. Starting playback marks the message read
 * through MessageReadProxy. Finishing playback hands control to AutoAudioPlayer, which may call
 * play() on the next holder.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.creator.AudioMessageContent;
import com.milavan.wireless.im.module.media.IMediaPlayerModule;
import com.milavan.wireless.im.module.media.MediaPlayListener;
import com.milavan.wireless.im.module.media.PlayingAudioMessage;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Supplier;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.MessageReadProxy;
import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.ui.widget.FixedViewFlipper;
import com.milavan.wireless.im.util.PermissionUtil;

/**
 * Holds currentMessage so that asynchronous callbacks report on whichever message was bound last.
 */
public class AudioViewHolder extends UserViewHolder implements MediaPlayListener {

    private View contentView;
    private TextView audioDuration;
    private ProgressBar progressBar;
    private ImageView downloadAudioFail;
    private ImageView notPlaying;
    /**
     * Found only in the left-side layout. It stays null for right-side holders, which is why
     * setIsRead checks it.
     */
    private ImageView audioUnread;
    private FixedViewFlipper flipper;
    private Supplier<IMediaPlayerModule> audioManger;
    private MessageReadProxy reader;
    private Message currentMessage;
    private AutoAudioPlayer autoAudioPlayer;

    public AudioViewHolder(View parentView, ViewDirection direction, MessageReSendProxy fixSendListener,
                           MessageReadProxy reader, AutoAudioPlayer autoAudioPlayer,
                           Supplier<IMediaPlayerModule> audioManger) {
        super(parentView, direction, fixSendListener);
        this.audioManger = audioManger;
        this.reader = reader;
        this.autoAudioPlayer = autoAudioPlayer;
    }

    /**
     * Bubble width is 54dp plus 100/59 dp per second, rounded. Example at density 2 with 60 s: 108
     * + 203.4 + 0.5 gives 311 px. With 0 s it gives 108 px.
     */
    private void changeContentLength(long duration) {
        float density = contentView.getContext().getResources().getDisplayMetrics().density;
        int length = (int) (54 * density + 1.0 / 59 * duration * 100 * density + 0.5);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = length;
        contentView.setLayoutParams(params);
    }

    @Override
    protected void inflateLeftView(View canvasView, ViewStub leftViewStub) {
        leftViewStub.setLayoutResource(R.layout.im_message_audio_left);
        contentView = leftViewStub.inflate();

        audioDuration = (TextView) contentView.findViewById(R.id.audio_left_time);
        progressBar = (ProgressBar) contentView.findViewById(R.id.download_audio_progress);
        downloadAudioFail = (ImageView) contentView.findViewById(R.id.download_audio_fail);
        notPlaying = (ImageView) contentView.findViewById(R.id.left_audio_notplaying);
        flipper = (FixedViewFlipper) contentView.findViewById(R.id.left_audio);
        // The unread dot is looked up on the outer canvas, not inside the inflated bubble.
        audioUnread = (ImageView) canvasView.findViewById(R.id.audio_unread);

    }

    @Override
    protected void inflateRightView(View canvasView, ViewStub rightViewStub) {
        rightViewStub.setLayoutResource(R.layout.im_message_audio_right);
        contentView = rightViewStub.inflate();
        audioDuration = (TextView) contentView.findViewById(R.id.audio_right_time);
        progressBar = (ProgressBar) contentView.findViewById(R.id.download_right_audio_progress);
        downloadAudioFail = (ImageView) contentView.findViewById(R.id.download_right_audio_fail);
        notPlaying = (ImageView) contentView.findViewById(R.id.right_audio_notplaying);
        flipper = (FixedViewFlipper) contentView.findViewById(R.id.right_audio);

    }

    /**
     * Idle state: only the not-playing icon is shown, and the flipper animation is stopped before
     * it is hidden.
     */
    private void initPlayView() {
        progressBar.setVisibility(View.GONE);
        downloadAudioFail.setVisibility(View.GONE);
        notPlaying.setVisibility(View.VISIBLE);
        flipper.stopFlipping();
        flipper.setVisibility(View.GONE);
    }

    @Override
    public void onStartPlaying() {
        progressBar.setVisibility(View.GONE);
        downloadAudioFail.setVisibility(View.GONE);
        notPlaying.setVisibility(View.GONE);
        flipper.setVisibility(View.VISIBLE);
        flipper.startFlipping();
        setIsRead(true);
        reader.readMessage(currentMessage);
    }

    @Override
    public void onStopPlaying() {
        initPlayView();
    }

    @Override
    public void onFail(Throwable e) {
        progressBar.setVisibility(View.GONE);
        downloadAudioFail.setVisibility(View.VISIBLE);
        notPlaying.setVisibility(View.GONE);
        flipper.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadSuccess() {
        progressBar.setVisibility(View.GONE);
        downloadAudioFail.setVisibility(View.GONE);
        notPlaying.setVisibility(View.VISIBLE);
        flipper.setVisibility(View.GONE);
    }

    @Override
    public void onDownloading() {
        progressBar.setVisibility(View.VISIBLE);
        downloadAudioFail.setVisibility(View.GONE);
        notPlaying.setVisibility(View.VISIBLE);
        flipper.setVisibility(View.GONE);
    }

    /**
     * Called when a clip ends. It chains playback to the next unread incoming voice message, if
     * one qualifies.
     */
    @Override
    public void onCompletePlay() {
        autoAudioPlayer.playNext(currentMessage);
    }

    @Override
    protected void bindModel(final Message msg) {
        currentMessage = msg;
        final long msgId = msg.getMsgId();
        final AudioMessageContent audioMessageContent = getMessageContent(msg);
        // Duration is capped at 60 before it drives both the label and the width.
        long duration = audioMessageContent.getDuration() <= 60 ? audioMessageContent.getDuration() : 60;
        audioDuration.setText(duration + "''");
        changeContentLength(duration);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // Inside an Activity, playback waits for the SD-card permission request to
                // succeed. Other contexts play at once. Both paths record the content in
                // PlayingAudioMessage first, so a rebind can recover its state.
                if (context instanceof Activity) {
                    PermissionUtil.requestSDCardPermission(context, new Action<Object>() {
                        @Override
                        public void done(Object result) {
                            PlayingAudioMessage.getInstance().put(msgId, audioMessageContent);
                            audioManger.get().play(audioMessageContent, AudioViewHolder.this);
                        }
                    });
                } else {
                    PlayingAudioMessage.getInstance().put(msgId, audioMessageContent);
                    audioManger.get().play(audioMessageContent, AudioViewHolder.this);
                }
            }
        });
        // The unread dot is set from the message status before showForStatus. A content status of
        // 4 then calls onStartPlaying, which hides the dot again.
        setIsRead(msg.getStatus() == MessageStatus.READ);
        showForStatus(audioMessageContent.getStatus());
    }

    /**
     * Prefers the content instance held by PlayingAudioMessage for this id. That keeps download
     * and play status across rebinding, instead of reading a fresh copy from the message.
     */
    private AudioMessageContent getMessageContent(Message msg) {
        AudioMessageContent audioMessageContent;
        if (PlayingAudioMessage.getInstance().isPlay(msg.getMsgId())) {
            audioMessageContent = PlayingAudioMessage.getInstance().get(msg.getMsgId());
        } else {
            audioMessageContent = msg.getMessageContent(AudioMessageContent.class);
        }
        audioMessageContent.setMessageId(msg.getMsgId());
        return audioMessageContent;
    }

    private void setIsRead(boolean isRead) {
        if (audioUnread != null) {
            audioUnread.setVisibility(isRead ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Maps the content status to a view state. 6 and 3 show the failure icon, 4 the playing
     * animation, and 1 the download spinner. Any other value resets to idle.
     */
    private void showForStatus(final int status) {
        if (status == 6) {
            onFail(null);
        } else if (status == 4) {
            onStartPlaying();
        } else if (status == 1) {
            onDownloading();
        } else if (status == 3) {
            onFail(null);
        } else {
            initPlayView();
        }
    }

    /**
     * Runs the same click handler a user tap would, permission request included.
     */
    public void play() {
        contentView.performClick();
    }

}
