/*
 * Abstract base for every message row: it finds the shared time label in the item view and keeps
 * the adapter that created it. The adapter calls inflateStub once right after creating the holder,
 * and calls bindData on each bind after it has set the time label.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.ui.R;

/**
 * 消息展示ViewHolder，所有的都继承自他
 */

@SuppressWarnings("unused")
public abstract class MessageViewHolder extends RecyclerView.ViewHolder {

    public TextView timeText;

    protected MessageAdapter messageAdapter;

    public MessageViewHolder(View itemView) {
        super(itemView);
        // time_text comes from the base item layout that onCreateViewHolder inflates;
        // bindCreateTime uses it for every non-system message.
        timeText = (TextView) itemView.findViewById(R.id.time_text);
    }

    /**
     * 绑定数据的时候用到的接口
     *
     * @see com.milavan.wireless.im.ui.viewholder.MessageAdapter#onBindViewHolder(MessageViewHolder, int)
     */
    public abstract void bindData(Message data);

    /**
     * 初始化一些view, 需要自己调用inflate()方法才会被初始化
     */
    public abstract void inflateStub();

    /**
     * Returning true shows the time label whatever the gap to the previous message, except at
     * position 0.
     */
    public boolean isForceShowCreateTime() {
        return false;
    }

    void setMessageAdapter(MessageAdapter adapter) {
        this.messageAdapter = adapter;
    }

    /**
     * 监听创建menu的接口
     */
    public interface OnCreateContextMenuListener {
        void onCreateContextMenu(ContextMenu menu, View v, Message message);
    }

    /**
     * 监听{@link android.app.Activity#onContextItemSelected(MenuItem)}的接口
     */
    public interface onContextItemSelectedListener {

        boolean onContextItemSelected(MenuItem item, Message message);
    }
}
