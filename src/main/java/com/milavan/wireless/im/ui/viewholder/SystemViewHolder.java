/*
 * Row for a system message. It reuses the base item layout, reveals its system-message container
 * and shows the message text there. There is no stub to inflate, and the adapter hides the time
 * label for this message type.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.TextMessageContent;
import com.milavan.wireless.im.ui.R;

/**
 * 系统消息的ViewHolder
 */

public class SystemViewHolder extends MessageViewHolder {

    private View sysMsgContainer;
    private TextView content;

    public SystemViewHolder(View itemView) {
        super(itemView);
        sysMsgContainer = itemView.findViewById(R.id.sys_msg);
        sysMsgContainer.setVisibility(View.VISIBLE);
        content = (TextView) itemView.findViewById(R.id.sys_msg_text);
    }

    @Override
    public void bindData(Message data) {
        TextMessageContent messageBody = data.getMessageContent(TextMessageContent.class);

        // Missing or empty text leaves the earlier text in place on a recycled holder.
        if (messageBody != null && !TextUtils.isEmpty(messageBody.getText())) {
            content.setText(messageBody.getText());
        }
        // A statistics event is sent on every bind, so scrolling the same message back into view
        // reports it again.
        IMServiceEngine.getInstance().getStatisticsModule().ctrlClick("Page_CustomerInteraction_IMConversation","Page_CustomerInteraction_IMConversation-guidenotreplydispaly");

    }

    @Override
    public void inflateStub() {
    }
}
