/*
 * Keeps a conversation's messages in one list and feeds them to a RecyclerView, with the row
 * holders built by a ViewHolderFactory from the view type it reports for each message. New data
 * comes in as a full replacement, as single appends, or as batches that are merged by msgId,
 * sorted by creation time and stripped of revoked messages. Single messages can also be updated or
 * removed. Binding a row runs the registered before-bind listeners, decides whether the row's time
 * label shows, lets the holder draw itself, then runs the after-bind listeners. Listeners live in
 * two proxy objects that pass each call on to every registered listener.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.ProxyListener;
import com.milavan.wireless.im.support.Queryable;
import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.ui.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 消息Adapter, 只提供了基础的功能,
 * Msg，获取和merge方法
 * 具体的ViewHolder需要自己来实现
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {

    private static final String TAG = "IM_MESSAGE_ADAPTER";


    /**
     * Positions in this list are the adapter positions; addReceiverNewMessages and the list form
     * of markMsgStatus re-sort it by creation time, while the other mutators keep the order they
     * are given.
     */
    private final List<Message> mMessageList = new ArrayList<>();

    private final ViewHolderFactory viewHolderFactory;

    private OnBindViewHolderListener onBindViewHolderListener;
    private ProxyListener<OnBindViewHolderListener> onBindViewHolderProxy;

    private OnViewHolderCreateListener onViewHolderCreateListener;
    private ProxyListener<OnViewHolderCreateListener> onViewHolderCreateProxy;

    public MessageAdapter(ViewHolderFactory viewHolderFactory) {
        this.viewHolderFactory = viewHolderFactory;
        onBindViewHolderProxy = new OnBindViewHolderProxy();
        // The same proxy object is held twice: as a ProxyListener so listeners can be registered,
        // and as the listener the bind path calls, which forwards to all registered ones.
        onBindViewHolderListener = (OnBindViewHolderListener) onBindViewHolderProxy;

        onViewHolderCreateProxy = new OnViewHolderCreateProxy();
        onViewHolderCreateListener = (OnViewHolderCreateListener) onViewHolderCreateProxy;
    }

    /**
     * 绑定创建时间，当发现消息与上一条消息间隔了5分钟，就需要显示一个时间
     */
    private void bindCreateTime(MessageViewHolder holder, Message message, int position) {
        boolean isShowCreateTime = false;

        // System messages never show the time label.
        if (MessageType.isEquals(MessageType.SYSTEM, message.getMsgType())) {
            holder.timeText.setVisibility(View.GONE);
        } else {
            long createTime = message.getGmtCreate().getTime();
            int pos = position - 1;

            // Position 0 has no earlier message, so the label stays hidden there even when the
            // holder forces it.
            if (pos >= 0 && pos < mMessageList.size()) {
                try {
                    Message lastMsg = mMessageList.get(pos);
                    long t = Math.abs(lastMsg.getGmtCreate().getTime() - createTime);
                    // Five minutes is 300000 ms: with the previous message at 0 ms and this one at
                    // 299000 ms the label is hidden, and at 300000 ms it shows. Math.abs makes the
                    // test work whichever of the two is older.
                    isShowCreateTime = (t >= 5 * 60 * 1000);

                    if (holder.isForceShowCreateTime()) {
                        isShowCreateTime = true;
                    }
                } catch (Throwable t) {
                    // A failure while reading the previous message is only logged, and the label
                    // stays hidden.
                    IMServiceEngine.getInstance().getLog().e(TAG, "show time error", t);
                }
            }

            String timeString = DateUtil.getDateString(createTime);
            holder.timeText.setVisibility(isShowCreateTime ? View.VISIBLE : View.GONE);
            // The text is written even when the label is hidden, so the view always holds this
            // message's time.
            holder.timeText.setText(timeString);
        }
    }

    private boolean isSameMessage(Message m1, Message m2) {
        if (m1 == null || m2 == null) {
            return false;
        }

        // A non-zero msgId on m1 decides by id alone; otherwise only messages m1 sent are matched,
        // by local unique key. The test is one-sided: if m1 has id 0, m2 has id 7 and they share a
        // key, a sending m1 matches, but with the arguments swapped ids 7 and 0 are compared and
        // there is no match.
        if (m1.getMsgId() != 0) {
            return m1.getMsgId() == m2.getMsgId();
        } else {
            if (m1.isMsgSender() && m1.getLocalUniqueKey().equals(m2.getLocalUniqueKey())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 把列表中还没有的消息合并进来
     */
    private boolean mergeList(List<Message> list) {
        boolean merge = false;
        // Snapshot of the ids already present; incoming messages with msgId 0 are never merged
        // here, and the caller re-sorts when this returns true.
        final Set<Long> msgIds = new HashSet<>();

        Queryable.each(mMessageList, new Action<Message>() {
            @Override
            public void done(Message item) {
                msgIds.add(item.getMsgId());
            }
        });

        for (Message m : list) {
            if (m.getMsgId() != 0 && !msgIds.contains(m.getMsgId())) {
                mMessageList.add(m);
                merge = true;
            }
        }
        return merge;
    }

    /**
     * see: {@link MessageStatus#REVOKE} 删除被撤销的消息
     */
    private boolean removeCancelMessage() {
        boolean remove = false;
        // Iterator.remove drops entries while the list is being walked; the result tells callers
        // whether anything went.
        Iterator<Message> iterator = mMessageList.iterator();

        while (iterator.hasNext()) {
            if (iterator.next().getStatus() == MessageStatus.REVOKE) {
                iterator.remove();
                remove = true;
            }
        }

        return remove;
    }

    /**
     * 消息按创建时间排序
     */
    private void sortMessage() {
        // Sorts ascending by creation time; equal times compare as 0, and Collections.sort is
        // stable, so such messages keep their current order.
        Collections.sort(mMessageList, new Comparator<Message>() {
            @Override
            public int compare(Message lhs, Message rhs) {
                if (lhs.getGmtCreate().getTime() == rhs.getGmtCreate().getTime()) {
                    return 0;
                } else if (lhs.getGmtCreate().getTime() - rhs.getGmtCreate().getTime() > 0) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    public int addMessage(Message msg) {
        // Appends with no duplicate check and no sorting, and returns the new item's index, for
        // example 5 when the list held 5 messages.
        mMessageList.add(msg);
        notifyDataSetChanged();
        return mMessageList.size() - 1;
    }

    public void addOnBindViewHolderListener(OnBindViewHolderListener l) {
        onBindViewHolderProxy.addListener(l);
    }

    public void addOnViewHolderCreateListener(OnViewHolderCreateListener l) {
        onViewHolderCreateProxy.addListener(l);
    }

    /**
     * 接受到新消息时候获取离屏幕底部最近的一个消息的position
     */
    public int addReceiverNewMessages(List<Message> list) {
        if (list == null) {
            // A null batch returns 0 without touching the list.
            return 0;
        }
        final Set<Long> msgIds = new HashSet<>();

        Queryable.each(mMessageList, new Action<Message>() {
            @Override
            public void done(Message item) {
                msgIds.add(item.getMsgId());
            }
        });

        // Same merge rule as mergeList: only non-zero msgIds that are not already present are
        // added.
        Queryable.each(list, new Action<Message>() {
            @Override
            public void done(Message item) {
                if (item.getMsgId() != 0 && !msgIds.contains(item.getMsgId())) {
                    // 如果mMessageList中没有当前的消息，则添加到mMessageList中
                    mMessageList.add(item);
                }
            }
        });

        // The list is sorted first and revoked messages are dropped second, so the returned last
        // index refers to the final list; if the list ends up empty the result is -1.
        sortMessage();
        removeCancelMessage();
        return mMessageList.size() - 1;
    }

    public int bindMessage(List<Message> list) {
        mMessageList.clear();
        mMessageList.addAll(list);
        removeCancelMessage();
        notifyDataSetChanged();
        // Returns the count that was passed in, taken before revoked messages are removed: 10
        // given with 2 revoked returns 10, while getItemCount is 8.
        return list.size();
    }

    public void clear() {
        // Only detaches listeners; the messages stay in the list.
        onBindViewHolderProxy.clear();
        onViewHolderCreateProxy.clear();
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    @Override
    public long getItemId(int position) {
        // The server msgId serves as the item id; an out-of-range position falls back to the
        // default id instead of throwing.
        try {
            Message msg = mMessageList.get(position);
            if (msg != null) {
                return msg.getMsgId();
            }
            return super.getItemId(position);
        } catch (Exception e) {
            return super.getItemId(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Message message = mMessageList.get(position);
        // The factory maps the message to a view type; onCreateViewHolder later gets this type
        // back to pick the matching creator.
        return viewHolderFactory.getViewType(message);
    }

    public Message getMessage(int position) {
        try {
            // An out-of-range position yields null instead of an exception.
            return mMessageList.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    public int getPosition(Message message) {
        // Matches on msgId only, so a message with id 0 matches the first message in the list that
        // also has id 0; returns -1 when nothing matches.
        for (int i = 0; i < mMessageList.size(); i++) {
            if (message.getMsgId() == mMessageList.get(i).getMsgId()) {
                return i;
            }
        }
        return -1;
    }

    public boolean markMsgStatus(String key, Long msgId, int status) {
        boolean found = false;

        // Only the first message with this local key is changed; it receives both the new status
        // and the given msgId, and the list is redrawn only when a match was found.
        for (Message msg : mMessageList) {
            if (msg.getLocalUniqueKey().equals(key)) {
                msg.setStatus(MessageStatus.construct(status));
                msg.setMsgId(msgId);
                found = true;
                break;
            }
        }

        if (found) {
            notifyDataSetChanged();
        }
        return found;
    }

    public boolean markMsgStatus(List<Message> list) {
        boolean changed = false;

        // Every matching pair copies its status, so one incoming message can update several list
        // entries.
        for (Message m : list) {
            for (Message mm : mMessageList) {
                if (isSameMessage(m, mm)) {
                    mm.setStatus(m.getStatus());
                    changed = true;
                }
            }
        }

        // Merging happens before removal, so an incoming message with status REVOKE is dropped
        // whether it was already present (its status is set to REVOKE first) or had just been
        // merged.
        if (mergeList(list)) {
            sortMessage();
            changed = true;
        }

        if (removeCancelMessage()) {
            changed = true;
        }

        // However many changes there were, the list is redrawn once.
        if (changed) {
            notifyDataSetChanged();
        }
        return changed;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        Message message = mMessageList.get(position);
        // The chained return value from the proxy is discarded here, so listeners take effect only
        // through what they do to the message or elsewhere.
        onBindViewHolderListener.beforeBind(message);
        bindCreateTime(holder, message, position);
        holder.bindData(message);
        onBindViewHolderListener.afterBind(message);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every row starts from the base layout that holds the time label; the creator wraps it
        // and inflateStub fills in the type-specific content.
        View createTimeView = inflater.inflate(R.layout.im_message_base_item_layout, parent, false);

        MessageViewHolder messageViewHolder = viewHolderFactory.getCreator(viewType).create(createTimeView);
        // Stub views are inflated before create listeners run, so listeners see a fully built
        // holder.
        messageViewHolder.inflateStub();
        messageViewHolder.setMessageAdapter(this);
        onViewHolderCreateListener.onCreate(messageViewHolder);
        return messageViewHolder;
    }

    public void removeMessage(Message message) {
        // Removes only the first match and uses notifyItemRemoved, so only that row is redrawn.
        for (int i = 0; i < mMessageList.size(); i++) {
            if (isSameMessage(message, mMessageList.get(i))) {
                mMessageList.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    public void removeOnBindViewHolderListener(OnBindViewHolderListener l) {
        onBindViewHolderProxy.removeListener(l);
    }

    public void removeOnViewHolderCreateListener(OnViewHolderCreateListener l) {
        onViewHolderCreateProxy.removeListener(l);
    }

    public void updateMessage(Message message) {
        for (int i = 0; i < mMessageList.size(); i++) {
            Message messageFromList = mMessageList.get(i);
            if (isSameMessage(message, messageFromList)) {
                // Only the status is copied onto the listed message; any other field of the
                // argument is ignored.
                messageFromList.setStatus(message.getStatus());
                notifyItemChanged(i);
                return;
            }
        }
    }
}
