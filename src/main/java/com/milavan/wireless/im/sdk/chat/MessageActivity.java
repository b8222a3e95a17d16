/*
 * Runs a one-to-one chat screen whose target comes from the query parameters of the launching
 * intent's Uri. onCreate reads those parameters, sets up the toolbar and then shows a
 * MessageFragment. Before the fragment, it registers a pipeline on the shared message service that
 * stamps the mobile and mail number into outgoing messages; onDestroy removes that pipeline. The
 * mail number also links the chat to a ConversationMap entry, which gets the conversation id after
 * the first send.
 */
package com.milavan.wireless.im.sdk.chat;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.ConversationType;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageService;
import com.milavan.wireless.im.message.creator.MessageCreatePipeline;
import com.milavan.wireless.im.sdk.R;
import com.milavan.wireless.im.sdk.chat.conversation.ConversationInfoDto;
import com.milavan.wireless.im.sdk.chat.conversation.ConversationMap;
import com.milavan.wireless.im.sdk.push.ForegroundListener;
import com.milavan.wireless.im.sdk.support.PhoneUtils;
import com.milavan.wireless.im.ui.MessageFragment;
import com.milavan.wireless.im.ui.OnFirstSendListener;
import com.milavan.wireless.im.util.KeyBoardUtil;

public class MessageActivity extends AppCompatActivity {
    private static final String TAG = MessageActivity.class.getSimpleName();
    /**
     * These keys name the Uri query parameters. KEY_MOBILE and KEY_MAIL_NO are also the keys
     * written into a message's extend JSON.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_MAIL_NO = "mailNo";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_RECEIVER_ID = "receiverId";
    private static final String KEY_CONVERSATION_ID = "conversationId";
    private String title;
    private String mobile;
    private String receiverNick;
    private String receiverAvatar;
    private long receiverId;
    private String source; // 会话来源
    private String namespace;
    private String mailNO;

    private Contact receiver;
    private KeyBoardUtil keyBoardUtil = new KeyBoardUtil();
    /**
     * Stays 0 when the Uri has no usable conversation id, and goes to the fragment as its session
     * id.
     */
    private long currentConversationId = 0L;
    private MessageFragment fragment;

    /**
     * After the first message is sent, the new conversation id is written to the ConversationMap
     * entry keyed by this screen's mail number. If there is no entry, nothing changes.
     */
    private OnFirstSendListener firstSendListener = new OnFirstSendListener() {
        @Override
        public void onSuccessSend(long conversationId) {
            ConversationInfoDto info = ConversationMap.getInstance().getConversation(mailNO);
            if (info != null) info.setConversationId(conversationId);
        }
    };

    /**
     * Runs for each message created through the message service while it is registered. It uses
     * whatever mobile and mailNO this activity holds at that time.
     */
    private MessageCreatePipeline receiverMobilePipeline = new MessageCreatePipeline() {
        @Override
        public Message apply(Message message) {
            // Only messages this user sends are changed; received ones are returned as they came.
            if (message.isMsgSender()) {
                Contact contact = message.getReceiver();
                if (contact == null) {
                    contact = new Contact();
                }
                contact.setUserId(message.getReceiverUserId());
                contact.setMobile(mobile);

                // Existing extend keys are kept: extend {"mobile":"A"} keeps A and gains mailNo,
                // while an empty extend becomes a new object holding both keys.
                String extend = message.getExtend();
                JSONObject extendData;
                if(TextUtils.isEmpty(extend)) {
                    extendData = new JSONObject();
                } else {
                    extendData = JSON.parseObject(extend);
                }
                if (!extendData.containsKey(KEY_MOBILE)) {
                    extendData.put(KEY_MOBILE, mobile);
                }
                if (!extendData.containsKey(KEY_MAIL_NO)) {
                    extendData.put(KEY_MAIL_NO, mailNO);
                }

                message.setExtend(extendData.toJSONString());
            }
            return message;
        }
    };

    /**
     * Adds each pipeline to the engine's message service, which outlives this activity, so each
     * one has to be removed again, as onDestroy does.
     */
    private void addMessageCreatePipeline(MessageCreatePipeline ...pipelineList) {
        MessageService messageService = IMServiceEngine.getInstance().getMessageService();
        for (MessageCreatePipeline pipeline : pipelineList) {
            messageService.addMessageCreatePipeline(pipeline);
        }
    }


    /**
     * Reads every chat argument from the intent's data Uri. Missing or non-numeric ids become 0,
     * because Long.valueOf throws NumberFormatException both for null and for text such as abc.
     */
    private void initArgs() {
        Uri uri = getIntent().getData();
        title = uri.getQueryParameter(KEY_TITLE);
        mobile = uri.getQueryParameter(KEY_MOBILE);
        mailNO = uri.getQueryParameter(KEY_MAIL_NO);
        source = uri.getQueryParameter("openSource");
        namespace = uri.getQueryParameter("namespace");
        try {
            receiverId = Long.valueOf(uri.getQueryParameter(KEY_RECEIVER_ID));
        } catch (NumberFormatException e) {
            receiverId = 0;
        }
        try {
            currentConversationId = Long.valueOf(uri.getQueryParameter(KEY_CONVERSATION_ID));
        }catch (NumberFormatException e) {
            currentConversationId = 0;
        }

        receiver = new Contact();
        receiver.setMobile(mobile);
        receiver.setUserId(receiverId);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.cn_icon_blue_back);

        // The call button is shown only when the Uri carried a mobile number. Tapping it asks
        // PhoneUtils to call that number.
        final View button = toolbar.findViewById(R.id.cn_im_cellphone);
        button.setVisibility(TextUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.requestCall(MessageActivity.this, mobile);
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageActivity.this.finish();
            }
        });
    }

    private void showCellPhoneView() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            final View button = toolbar.findViewById(R.id.cn_im_cellphone);
            button.post(new Runnable() {
                @Override
                public void run() {
                    button.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    /**
     * The fragment always opens as P2P. The namespace and openSource values from the Uri are
     * passed through, and the first-send listener is attached before the commit.
     */
    private void startMessageFragment(long sessionId, Contact targetContact) {
        fragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("SessionId", sessionId);
        bundle.putSerializable("targetContact", targetContact);
        bundle.putSerializable("conversationType", ConversationType.P2P);
        bundle.putString("namespace", namespace);
        bundle.putString("openSource", source);
        fragment.setArguments(bundle);
        fragment.setOnFirstSendListener(firstSendListener);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layoutContent, fragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard of the focused view after the default back handling. With no
        // focused view, there is nothing to hide.
        super.onBackPressed();
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.cn_im_activity_message);

        // Arguments must be read first: the toolbar needs mobile, and the pipeline and fragment
        // use mobile, mailNO, receiver, namespace and source.
        initArgs();

        initToolbar();

        addMessageCreatePipeline(receiverMobilePipeline);

        ForegroundListener.register(getApplication());

        // Each time the keyboard appears, the fragment scrolls to its latest message, once the
        // fragment exists.
        keyBoardUtil.setOnOnKeyBoardChangeListener(this, new KeyBoardUtil.OnKeyBoardChangeListener() {
            @Override
            public void onChange(boolean isShow) {
                if (isShow && fragment != null) {
                    fragment.scrollToLatestMessage();
                }
            }
        });

        startMessageFragment(currentConversationId, receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pipeline is removed only when the engine reports a successful init.
        if (IMServiceEngine.isInitSuccess()) {
            IMServiceEngine.getInstance().getMessageService().removeMessageCreatePipeline(receiverMobilePipeline);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing title is shown as an empty title.
        setTitle(TextUtils.isEmpty(title) ? "" : title);

        IMServiceEngine.getInstance().getChannelModule().initTopics();

    }


}
