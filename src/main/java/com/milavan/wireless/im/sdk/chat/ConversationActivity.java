/*
 * Shows the conversation list in a SessionFragment and opens MessageActivity when a supported
 * conversation is tapped. The activity registers itself as the fragment's item-click handler, so
 * taps come back to onClick, which passes the conversation's link on as the intent data. Topics
 * are initialized on every resume, and any failure there is ignored.
 */
package com.milavan.wireless.im.sdk.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationType;
import com.milavan.wireless.im.sdk.R;
import com.milavan.wireless.im.sdk.push.ForegroundListener;
import com.milavan.wireless.im.ui.SessionAdapter;
import com.milavan.wireless.im.ui.SessionFragment;

public class ConversationActivity extends AppCompatActivity implements SessionAdapter.OnItemClick{

    /**
     * The toolbar's back arrow finishes this activity.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.cn_icon_blue_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConversationActivity.this.finish();
            }
        });
    }

    /**
     * Conversations without a link are ignored. Only the P2P, public account and work notify types
     * open a chat; a tap on any other type does nothing. The link becomes the Uri whose query
     * parameters MessageActivity reads.
     */
    @Override
    public void onClick(Conversation conversation) {
        String strUri = conversation.getLink();
        if (TextUtils.isEmpty(strUri)) {
            return;
        }
        Uri.parse(strUri);
        String conversationType = conversation.getConversationType();
        conversation.getConversationId();
        if (ConversationType.P2P.getText().equals(conversationType) ||
                ConversationType.PublicAccount.getText().equals(conversationType) ||
                ConversationType.WorkNotify.getText().equals(conversationType)) {
            Intent msgIntent = new Intent(this, MessageActivity.class);
            msgIntent.setData(Uri.parse(conversation.getLink()));
            startActivity(msgIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_im_activity_conversation);

        initToolbar();

        // Registers the foreground listener with the application each time the activity is
        // created.
        ForegroundListener.register(getApplication());

        SessionFragment fragment = new SessionFragment();
        fragment.setOnItemClick(this);

        // replace swaps out whatever fragment the container already holds.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_content, fragment)
                .commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle("消息中心");

        try {
            // Any throwable is swallowed, not only exceptions, so the screen still opens.
            IMServiceEngine.getInstance().getChannelModule().initTopics();
        } catch (Throwable throwable) {
            // IM engine may not be initialized yet
        }
    }
}
