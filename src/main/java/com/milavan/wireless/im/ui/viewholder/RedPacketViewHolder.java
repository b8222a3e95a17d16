/*
 * Row for a red-packet message, with separate left and right layouts and backgrounds. Binding
 * shows the tip text and makes the content clickable. A click opens a progress dialog and gives
 * the message to a listener set from outside, together with a callback that closes the dialog. If
 * the user cancels the dialog, the same listener is told through onCancel.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.RedPacketMessageContent;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.R;

public class RedPacketViewHolder extends UserViewHolder {

    private View contentView;
    private TextView tipTextView;
    private View contentLayout;

    public interface OnRedPacketClickListener {
        /**
         * Calling the Action in any way dismisses the progress dialog; its Boolean value is not
         * read.
         */
        void onClick(Message message, Action<Boolean> action);
        void onCancel();
    }

    private OnRedPacketClickListener onRedPacketClickListener;

    public RedPacketViewHolder(View itemView, ViewDirection viewDirection, MessageReSendProxy messageReSendProxy) {
        super(itemView, viewDirection, messageReSendProxy);
    }

    @Override
    protected void inflateLeftView(View parent, ViewStub stub) {
        inflateView(stub, R.layout.im_message_red_packet_left);
        // The background is set on the content layout found in the whole item view, not in the
        // inflated stub.
        contentLayout = parent.findViewById(R.id.left_content_layout);
        contentLayout.setBackgroundResource(R.drawable.im_red_packet_bg_left);
    }

    @Override
    protected void inflateRightView(View parent, ViewStub stub) {
        inflateView(stub, R.layout.im_message_red_packet_right);
        contentLayout = parent.findViewById(R.id.right_content_layout);
        contentLayout.setBackgroundResource(R.drawable.im_red_packet_bg_right);
    }

    private void inflateView(ViewStub stub, int resId) {
        stub.setLayoutResource(resId);
        contentView = stub.inflate();
        tipTextView = (TextView) contentView.findViewById(R.id.txtTip);
    }

    @Override
    protected void bindModel(final Message message) {
        RedPacketMessageContent redPacketMessageContent = message.getMessageContent(RedPacketMessageContent.class);
        // Messages without red-packet content return early and keep the tip and click handler from
        // any earlier binding.
        if (redPacketMessageContent == null) {
            return;
        }
        tipTextView.setText(redPacketMessageContent.getTip());
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The arguments are an empty title, indeterminate false and cancelable true, so
                // the back key can cancel the dialog, which calls the listener's onCancel.
                final ProgressDialog progressDialog = ProgressDialog.show(v.getContext(), "", "请稍后", false, true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (onRedPacketClickListener != null) {
                            onRedPacketClickListener.onCancel();
                        }
                    }
                });
                progressDialog.show();
                if (onRedPacketClickListener != null) {
                    onRedPacketClickListener.onClick(message, new Action<Boolean>() {
                        @Override
                        public void done(Boolean aBoolean) {
                            progressDialog.dismiss();
                        }
                    });
                } else {
                    // Without a listener the dialog is closed right away.
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected boolean isShowCancelMenu() {
        return false;
    }

    public void setOnRedPacketClickListener(OnRedPacketClickListener onRedPacketClickListener) {
        // The listener is read at click time, so it can be set or replaced after binding.
        this.onRedPacketClickListener = onRedPacketClickListener;
    }
}
