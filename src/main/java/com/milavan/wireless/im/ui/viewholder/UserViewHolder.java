/*
 * Base for chat bubbles that carry an avatar and a send state, with subclasses supplying the
 * content. inflateStub looks up the shared views, shows the left or right avatar and content
 * layout according to the direction, and has the subclass inflate its content into that side's
 * stub. bindData then loads the avatar, shows the send state, wires the resend prompt and calls
 * bindModel. Views found in inflateStub are reused by every bind, so it must run before bindData.
 * The context menu offers recall for the sender's recent messages, revoking through the message
 * service and removing the message from messageAdapter on success.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.revoke.MessageRevokeListener;
import com.milavan.wireless.im.message.revoke.MessageRevoker;
import com.milavan.wireless.im.message.send.MessageSendListener;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.R;

/**
 * 发送消息和接收消息均抽象，这里采用 ABC Skeleton 的方式进行实现
 */
public abstract class UserViewHolder extends MessageViewHolder implements MessageViewHolder.OnCreateContextMenuListener, MessageViewHolder.onContextItemSelectedListener {

    /**
     * Recall window in milliseconds: 2 × 60 × 1000 = 120000.
     */
    private static final int TWO_MINUTES = 2 * 60 * 1000;
    private static String TAG = "IM_MESSAGE_SENDER";

    public final static int MENU_ITEM_GROUP_ID = 0;
    public final static int MENU_ITEM_CANCEL = 1;

    /**
     * Item view passed at construction; used for the lookups in initView and as the context for
     * the send-failure toast.
     */
    protected final View parentView;
    protected final ViewDirection direction;

    private IImageAdapter mImageAdapter = null;

    private ImageView sendFailImage;
    private View sendStateProgress;
    private TextView readStatus;

    /**
     * May be null; reSendMessage then only records the click statistic and sends nothing.
     */
    private MessageReSendProxy messageReSendProxy;

    private Context context;

    private View contentLayout;

    private ImageView userIcon;


    public UserViewHolder(final View itemView, ViewDirection direction, MessageReSendProxy messageReSendProxy) {
        super(itemView);
        this.parentView = itemView;
        this.direction = direction;
        this.messageReSendProxy = messageReSendProxy;
        mImageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);
        context = itemView.getContext();
    }

    @Override
    public void inflateStub() {
        initView(parentView, direction);
    }

    /**
     * The send-state icon, progress view and read label are looked up by the same ids for both
     * sides; only the avatar, content layout and stub are side-specific. The chosen side is made
     * visible here, and the subclass then inflates its content into that side's stub.
     */
    private void initView(View parentView, ViewDirection direction) {
        sendFailImage = (ImageView)parentView.findViewById(R.id.send_state);
        sendStateProgress = parentView.findViewById(R.id.send_state_progress);
        readStatus = (TextView)parentView.findViewById(R.id.right_read_status);
        if (direction==ViewDirection.Left) {
            userIcon = (ImageView)parentView.findViewById(R.id.left_user_icon);
            userIcon.setVisibility(View.VISIBLE);
            contentLayout =  parentView.findViewById(R.id.left_content_layout);
            contentLayout.setVisibility(View.VISIBLE);
            inflateLeftView(parentView, (ViewStub)parentView.findViewById(R.id.left_content_stub));
        } else {
            userIcon = (ImageView)parentView.findViewById(R.id.right_user_icon);
            userIcon.setVisibility(View.VISIBLE);
            contentLayout =  parentView.findViewById(R.id.right_content_layout);
            contentLayout.setVisibility(View.VISIBLE);
            inflateRightView(parentView, (ViewStub)parentView.findViewById(R.id.right_content_stub));
        }
    }

    protected abstract void inflateLeftView(View view, ViewStub stub);

    protected abstract void inflateRightView(View view, ViewStub stub);

    @Override
    public void bindData(final Message message) {
        // A null author skips the avatar load.
        Contact contact = message.getAuthor();
        if (contact!=null) {
            String icon = contact.getUserAvatar();
            mImageAdapter.loadImage(userIcon, icon);
        }

        bindSendState(message);
        // The resend listener is replaced on every bind so it captures the current message; the
        // confirm button resends, and the other button just dismisses.
        sendFailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(v.getContext()).setMessage(R.string.resend_message).setPositiveButton(
                    R.string.message_send,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            reSendMessage(message);
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });

        // Any throwable from a subclass's bindModel is logged under TAG and swallowed, so one
        // malformed message cannot break list binding; the avatar and send state are already set
        // by then.
        try {
            bindModel(message);
        } catch (Throwable t) {
            IMServiceEngine.getInstance().getLog().e(TAG, "bind message mode error", t);
        }
    }

    protected abstract void bindModel(Message message);

    private void bindSendState(final Message message) {
        // Everything starts hidden so a recycled holder drops the previous message's state; a null
        // status, or one not matched below, leaves all three hidden.
        sendFailImage.setVisibility(View.GONE);
        sendStateProgress.setVisibility(View.GONE);
        readStatus.setVisibility(View.GONE);
        MessageStatus sendStatus = message.getStatus();
        if (sendStatus==null) {
            sendFailImage.setVisibility(View.GONE);
            sendStateProgress.setVisibility(View.GONE);
        } else if (sendStatus == MessageStatus.SEND_FAILED) {
            sendFailImage.setVisibility(View.VISIBLE);
            sendStateProgress.setVisibility(View.GONE);
        } else if (sendStatus == MessageStatus.SEND_SUCCESS
            || sendStatus== MessageStatus.READ
            || sendStatus== MessageStatus.UNREAD
        ) {
            sendFailImage.setVisibility(View.GONE);
            sendStateProgress.setVisibility(View.GONE);
            // The read label shows only for messages this user sent and only when the read-display
            // switch allows it. SEND_SUCCESS and UNREAD both get the unread text and color; only
            // READ gets the read text and color.
            boolean isShow = IMServiceEngine.getInstance().getSwitchModule().isMessageReadShow(true);
            readStatus.setVisibility(message.isMsgSender() && isShow ? View.VISIBLE : View.GONE);
            readStatus.setText(sendStatus == MessageStatus.READ
                    ? R.string.message_read_label
                    : R.string.message_unread_label);
            readStatus.setTextColor(Color.parseColor(sendStatus == MessageStatus.READ ? "#b3b3b3" : "#0090ff"));
        } else if (sendStatus == MessageStatus.SENDING) {
            sendFailImage.setVisibility(View.GONE);
            sendStateProgress.setVisibility(View.VISIBLE);
        }
    }

    private void reSendMessage(Message message) {
            // The statistic is recorded before the proxy check, so it is logged even when there is
            // no proxy.
            IMServiceEngine.getInstance().getStatisticsModule().ctrlClick("Page_CustomerInteraction_IMConversation","Page_CustomerInteraction_IMConversation-resend");
        if (messageReSendProxy != null) {
            messageReSendProxy.reSendMessage(message, new MessageSendListener() {
                @Override
                public void onStart(Message message) {

                }

                @Override
                public void onSuccess(Message message) {
                    // Listener callbacks post their view changes to sendFailImage so they run on
                    // the UI thread. Success hides both indicators, progress shows the spinner,
                    // and an error shows the failure icon again.
                    if (sendFailImage!=null) {
                        sendFailImage.post(new Runnable() {
                            @Override
                            public void run() {
                                sendFailImage.setVisibility(View.GONE);
                                sendStateProgress.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                @Override
                public void onError(Message message, String errorCode, String error) {
                    if (sendFailImage!=null) {
                        sendFailImage.post(new Runnable() {
                            @Override
                            public void run() {
                                sendFailImage.setVisibility(View.VISIBLE);
                                sendStateProgress.setVisibility(View.GONE);
                            }
                        });
                    }
                    Toast.makeText(parentView.getContext(),R.string.message_send_fail,Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onProgress(Message message, int hasBeenSent, float total) {
                    if (sendFailImage!=null) {
                        sendFailImage.post(new Runnable() {
                            @Override
                            public void run() {
                                sendFailImage.setVisibility(View.GONE);
                                sendStateProgress.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            });
        }


    }

    @Override
    public boolean onContextItemSelected(MenuItem item, Message message) {
        // Only the recall item is handled; returning false lets other handlers process any other
        // id.
        switch (item.getItemId()) {
            case MENU_ITEM_CANCEL:
                doCancel(message);
                return true;
        }
        return false;
    }

    private void doCancel(final Message message) {
        // The progress dialog is shown before revoking and is dismissed in the callback whether or
        // not the recall succeeded.
        MessageRevoker messageRevoker = IMServiceEngine.getInstance().getMessageService().createMessageRevoker();
        final Dialog dialog = ProgressDialog.show(context, context.getText(R.string.message_menu_cancel), context.getString(R.string.message_canceling));
        messageRevoker.revoke(message, new MessageRevokeListener() {
            @Override
            public void onRevoke(boolean success, final Message msg) {
                dialog.dismiss();
                if (success) {
                    // On success the removal from messageAdapter is posted to contentLayout so the
                    // list changes on the UI thread; on failure a short toast is shown.
                    contentLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            messageAdapter.removeMessage(msg);
                        }
                    });
                } else {
                    Toast.makeText(context,"撤回失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, Message message) {
        // Age is the absolute difference between now and the creation time, so a creation time
        // ahead of the device clock still counts by its distance. Example: a message sent 90 s ago
        // gives 90000 < 120000 and gets the recall item; at 150 s it does not. The user must also
        // be the sender, and isShowCancelMenu must return true.
        final long time = Math.abs(System.currentTimeMillis()-message.getGmtCreate().getTime());
        if (message.isMsgSender() && isShowCancelMenu() && time < TWO_MINUTES) {
            menu.add(MENU_ITEM_GROUP_ID, MENU_ITEM_CANCEL, 0,view.getResources().getString(R.string.message_menu_cancel));
        }
    }

    /**
     * Hook that lets subclasses suppress the recall item; the base allows it.
     */
    protected boolean isShowCancelMenu() {
        return true;
    }

    /**
     * Asks for confirmation and runs doCancel only on the positive button; the negative button
     * cancels the dialog. Returns true in every case.
     */
    public boolean showAlert(final Message message) {
        new AlertDialog.Builder(context)
            .setMessage(R.string.message_menu_cancel_dialog_tip)
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            })
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doCancel(message);
                }
            }).create().show();
        return true;
    }

    /**
     * Left makes initView use the left_* ids and inflateLeftView; Right uses the right_* ids and
     * inflateRightView.
     */
    public static enum ViewDirection {
        Left,
        Right
    }
}
