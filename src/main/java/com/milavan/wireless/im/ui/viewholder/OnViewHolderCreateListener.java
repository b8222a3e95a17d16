package com.milavan.wireless.im.ui.viewholder;

/**
 * ViewHolder 创建完成
 */
public interface OnViewHolderCreateListener {

    void onCreate(MessageViewHolder viewHolder);
}
