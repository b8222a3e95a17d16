package com.milavan.wireless.im.ui.viewholder;

import android.view.View;

/**
 * 按消息类型创建 ViewHolder，view 为消息条目的基础布局
 */
public interface ViewHolderCreator {

    MessageViewHolder create(View view);
}
