/*
 * Renders any message as the fixed unknown_message string resource, ignoring its content, and
 * turns off the recall context-menu entry by returning false from isShowCancelMenu.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.view.View;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.R;

public class UnknownViewHolder extends TextViewHolder {

  public UnknownViewHolder(View itemView, UserViewHolder.ViewDirection direction, MessageReSendProxy messageSendApi) {
    super(itemView, direction, messageSendApi);
  }

  protected boolean isShowCancelMenu() {
    return false;
  }

  protected void bindModel(Message message) {
    mMsgContent.setText(mMsgContent.getResources().getString(R.string.unknown_message));
  }
}
