/*
 * Continues voice playback down a RecyclerView. When a clip ends, playNext looks up the message
 * after the finished one in the MessageAdapter. It continues only if that message is an unread
 * audio message sent by someone else. If so, and its holder is currently laid out, the list
 * scrolls to it and the holder plays, which can repeat the chain.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.support.v7.widget.RecyclerView;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;

public class AutoAudioPlayer {

    private RecyclerView recyclerView;

    public AutoAudioPlayer(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Returns null for a missing message, a non-audio type, one sent by this user, or any status
     * other than UNREAD. Otherwise it returns the message.
     */
    private Message checkNextMessage(Message msg) {
        if (msg == null) {
            return null;
        }
        if (!MessageType.isEquals(msg.getMsgType(), MessageType.AUDIO)) {
            return null;
        }
        if (msg.isMsgSender()) {
            return null;
        }
        if (msg.getStatus() != MessageStatus.UNREAD) {
            return null;
        }
        return msg;
    }

    public void playNext(Message msg) {
        MessageAdapter adapter = (MessageAdapter) recyclerView.getAdapter();
        int position = adapter.getPosition(msg);
        if (position != -1 && adapter.getItemId(position) != -1) {
            position += 1;
            Message next = adapter.getMessage(position);
            next = checkNextMessage(next);
            if (next != null) {
                position = adapter.getPosition(next);
                if (position != -1) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                    // findViewHolderForAdapterPosition returns null for positions that are not
                    // laid out. In that case the chain simply stops.
                    if (holder != null && holder instanceof AudioViewHolder) {
                        recyclerView.scrollToPosition(position);
                        ((AudioViewHolder) holder).play();
                    }
                }
            }
        }
    }

}
