/*
 * Shows a call-record message as text inside a bubble whose container runs a click listener
 * supplied from outside. Call setRecallListener before binding. bindModel reads the field each
 * time it binds, so a listener set later only takes effect on the next bind.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.CallRecordMessageContent;
import com.milavan.wireless.im.ui.R;

public class CallRecordViewHolder extends UserViewHolder {

    private TextView contentTextView;

    private View contentLayout;

    private View.OnClickListener recallListener;

    public CallRecordViewHolder(View parentView, ViewDirection direction) {
        // No resend proxy is passed to the base class.
        super(parentView, direction, null);
    }

    @Override
    protected void inflateLeftView(View canvasView, ViewStub leftViewStub) {
        leftViewStub.setLayoutResource(R.layout.im_message_call_record_left);
        View root = leftViewStub.inflate();
        contentTextView = (TextView) root.findViewById(R.id.txtContent);
        // The clickable container is looked up on parentView rather than inside the inflated
        // layout.
        contentLayout = parentView.findViewById(R.id.left_content_layout);
    }

    @Override
    protected void inflateRightView(View canvasView, ViewStub rightViewStub) {
        rightViewStub.setLayoutResource(R.layout.im_message_call_record_right);
        View root = rightViewStub.inflate();
        contentTextView = (TextView) root.findViewById(R.id.txtContent);
        contentLayout = parentView.findViewById(R.id.right_content_layout);
    }

    @Override
    protected boolean isShowCancelMenu() {
        return false;
    }

    @Override
    protected void bindModel(Message msg) {
        CallRecordMessageContent content = msg.getMessageContent(CallRecordMessageContent.class);
        // Missing content shows empty text instead of the previous item's text.
        contentTextView.setText(content != null ? content.getText() : "");
        // A null recallListener removes any earlier click handler from the container.
        contentLayout.setOnClickListener(recallListener);
    }

    public void setRecallListener(View.OnClickListener recallListener) {
        this.recallListener = recallListener;
    }

}
