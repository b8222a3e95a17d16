/*
 * Row for a plain text message. Each direction inflates its own layout, whose root is the text
 * view, and binding runs the text through the emoticon parser. It adds a copy entry, id 2, to the
 * inherited long-press menu; choosing it puts the pressed text view's text on the clipboard and
 * shows a toast.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.TextMessageContent;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.ui.emoticon.EmoticonParser;
import com.milavan.wireless.im.ui.widget.ClickableRecyclerView;

/**
 * 文字消息
 */
public class TextViewHolder extends UserViewHolder {

    protected TextView mMsgContent;

    /**
     * Package-private, so only code inside this package can create it.
     */
    TextViewHolder(View itemView, ViewDirection viewDirection, MessageReSendProxy messageReSendProxy) {
        super(itemView, viewDirection, messageReSendProxy);
    }

    private boolean doCopy(MenuItem item, Message message) {
        // The menu info is cast to ClickableRecyclerView's type; its targetView is the view that
        // was long-pressed.
        ClickableRecyclerView.MenuInfo menuInfo = (ClickableRecyclerView.MenuInfo) item.getMenuInfo();
        if (menuInfo.targetView instanceof TextView) {
            TextView textView = (TextView) menuInfo.targetView;
            ClipboardManager cm = (ClipboardManager) textView.getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("milavan", textView.getText()));
            String msg = textView.getContext().getString(R.string.menu_copy_finish_tip);
            Toast.makeText(textView.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
        // Returns true even when the target is not a TextView, so the item counts as handled
        // either way.
        return true;
    }

    @Override
    protected void bindModel(Message message) {
        TextMessageContent messageBody = message.getMessageContent(TextMessageContent.class);
        // Missing content becomes an empty string before parsing, so the view is cleared instead
        // of keeping older text.
        CharSequence sequence = EmoticonParser.parser(mMsgContent.getContext(), messageBody == null ? "" : messageBody.getText());
        mMsgContent.setText(sequence);

    }

    @Override
    protected void inflateLeftView(View parent, ViewStub stub) {
        stub.setLayoutResource(R.layout.im_message_text_left);
        // The cast relies on the layout's root view being a TextView.
        mMsgContent = (TextView) stub.inflate();
    }

    @Override
    protected void inflateRightView(View parent, ViewStub stub) {
        stub.setLayoutResource(R.layout.im_message_text_right);
        mMsgContent = (TextView) stub.inflate();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item, Message message) {
        // Id 2 matches the entry added in onCreateContextMenu; every other id goes to the base
        // class.
        if (item.getItemId() == 2) {
            return doCopy(item, message);
        } else {
            return super.onContextItemSelected(item, message);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, Message message) {
        super.onCreateContextMenu(menu, v, message);
        menu.add(0, 2, 0, v.getContext().getString(R.string.menu_copy));
    }
}
