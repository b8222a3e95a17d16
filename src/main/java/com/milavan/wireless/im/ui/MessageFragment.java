/*
 * Shows one conversation's messages in a RecyclerView, with a send bar, emoticon and feature
 * boards, voice recording and pull-to-load older history. It acts as the View for a
 * MessagePresenter that it creates in onCreate and hands to the send bar, the view holder factory
 * and the recorder. Setup follows the lifecycle: onCreate reads the arguments and registers a
 * pipeline on the shared MessageService. onCreateView inflates the layout and builds the send bar
 * before the recorder, which needs the send bar's audio button; onActivityCreated then marks the
 * conversation read and starts the first page load. Presenter callbacks such as bindList and
 * moreMessages apply list changes inside Runnables passed to c.a(), and onDestroy removes the
 * pipeline and avatar listener.
 */
package com.milavan.wireless.im.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.milavan.wireless.concurrent.c;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.conversation.ConversationType;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageService;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.creator.MessageCreatePipeline;
import com.milavan.wireless.im.module.media.IAudioRecordModule;
import com.milavan.wireless.im.module.media.IMediaPlayerModule;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.Supplier;
import com.milavan.wireless.im.ui.emoticon.EmotionFragment;
import com.milavan.wireless.im.ui.feature.FeatureFragment;
import com.milavan.wireless.im.ui.support.AvatarSupport;
import com.milavan.wireless.im.ui.support.Emission;
import com.milavan.wireless.im.ui.viewholder.AutoAudioPlayer;
import com.milavan.wireless.im.ui.viewholder.MessageAdapter;
import com.milavan.wireless.im.ui.viewholder.MessageViewHolder;
import com.milavan.wireless.im.ui.viewholder.OnBindViewHolderListener;
import com.milavan.wireless.im.ui.viewholder.OnViewHolderCreateListener;
import com.milavan.wireless.im.ui.viewholder.ViewHolderCreator;
import com.milavan.wireless.im.ui.viewholder.ViewHolderFactory;
import com.milavan.wireless.im.ui.widget.ChatSendBar;
import com.milavan.wireless.im.ui.widget.ClickableRecyclerView;
import com.milavan.wireless.im.ui.widget.RecordDialog;
import com.milavan.wireless.im.ui.widget.Recorder;
import com.milavan.wireless.im.util.KeyBoardUtil;

import java.util.List;

public class MessageFragment extends Fragment implements MessageContract.View {
    private static final String TAG = MessageFragment.class.getSimpleName();

    /**
     * Argument key for the page size: newInstance writes it, and onCreate reads it only when
     * present, otherwise keeping PAGE_SIZE.
     */
    public static final String LOAD_PAGE_SIZE_KEY = "im_load_message_page_size";

    /**
     * Default number of messages per load, used when the arguments carry no page size.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Read from the arguments in onCreate; it decides whether the send bar is hidden and is passed
     * to AvatarSupport for every bound message.
     */
    private ConversationType mConversationType;

    /**
     * Looked up only when registerLabelView is called, so it stays null until a label view is
     * added.
     */
    protected LinearLayout mLabelViewContainer;

    /**
     * Read from the "namespace" argument, which newInstance never writes, so it is null unless the
     * caller adds that key; stamped into outgoing messages' extend JSON.
     */
    protected String mNamespace;

    /**
     * Read from the "openSource" argument, which newInstance never writes; stamped into outgoing
     * messages' extend JSON like mNamespace.
     */
    protected String mOpenSource;

    private View mRootView;

    /**
     * 会话标识
     */
    private Long mSessionId;

    private MessageAdapter mAdapter;
    private RecyclerView messageContainer;

    private ViewHolderFactory viewHolderFactory;

    private ChatSendBar sendBar;

    /**
     * Item count captured when a pull-to-refresh starts; moreMessages subtracts it from the new
     * count to find how many older rows were prepended.
     */
    private int mOriginalSize = 0;
    private int mItemChangedCount = 0;

    private FeatureFragment featureFragment;

    private EmotionFragment emotionFragment;

    private Recorder recorder;

    //会话SessionID对应的目标联系人
    private Contact mTargetContact;

    private Emission emission;

    private AutoAudioPlayer autoAudioPlayer;

    private OnFirstSendListener onFirstSendListener;

    private OnMessageLoadListener onMessageLoadListener;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Messages requested per load, both for the first page and for each pull-to-refresh.
     */
    private int pageSize = PAGE_SIZE;

    private MessagePresenter presenter;

    /**
     * Runs before each message is bound: creates an author Contact from the author user id when
     * the message has none, then overwrites the avatar with the one AvatarSupport picks for this
     * conversation type. Registered in initListAndViewHolder and removed in onDestroy.
     */
    private OnBindViewHolderListener adaptAvatar = new OnBindViewHolderListener() {
        @Override
        public Message beforeBind(Message message) {
            Contact author = message.getAuthor();
            if (author == null) {
                author = new Contact();
                author.setUserId(message.getAuthorUserId());
                message.setAuthor(author);
            }
            author.setUserAvatar(AvatarSupport.adaptAvatar(mConversationType, message));
            return message;
        }

        @Override
        public Message afterBind(Message message) {
            return message;
        }
    };

    /**
     * Only for messages this side sends, it merges appCode, namespace and openSource into the
     * extend JSON without overwriting keys already there; a null or empty extend starts from a new
     * object. For example, an extend holding only appCode keeps that value and gains the other two
     * keys.
     */
    private MessageCreatePipeline messageSourcePipeline = new MessageCreatePipeline() {
        @Override
        public Message apply(Message message) {
            if (message.isMsgSender()){
                String extend = message.getExtend();

                JSONObject jsonObject;
                if(TextUtils.isEmpty(extend)){
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = JSON.parseObject(extend);
                }

                if(!jsonObject.containsKey("appCode")){
                    jsonObject.put("appCode", IMServiceEngine.getInstance().getAppCode());
                }

                if(!jsonObject.containsKey("namespace")){
                    jsonObject.put("namespace", mNamespace);
                }

                if(!jsonObject.containsKey("openSource")){
                    jsonObject.put("openSource", mOpenSource);
                }

                // Writes the merged object back as a string, since the JSONObject above is a
                // separate parsed copy.
                message.setExtend(jsonObject.toJSONString());
            }
            return message;
        }
    };

    public MessageFragment() {
    }

    /**
     * Adds top spacing above the item at adapter position 0. preView remembers the view last seen
     * at position 0, so that view keeps the offset even when the position lookup no longer returns
     * 0 for it.
     */
    private class FirstItemDecoration extends RecyclerView.ItemDecoration {
        private View preView;
        private int space;

        public FirstItemDecoration(Context context, int space) {
            // Converts dp to pixels; with the 25 passed in and a density of 2.0 this gives 50 px,
            // and the cast truncates any fraction.
            this.space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, space, context.getResources().getDisplayMetrics());
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (view == preView) {
                outRect.top = space;
            }
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = space;
                preView = view;
            }
        }
    }

    /**
     * 创建消息引擎入口页面的Fragment
     *
     * @param sessionId     当前Fragment使用的会话标识
     * @param targetContact 当前Fragment对应的Target Contact
     */
    public static MessageFragment newInstance(long sessionId, Contact targetContact) {
        // Uses the default page size of 10.
        return newInstance(sessionId, targetContact, PAGE_SIZE);
    }

    /**
     * Defaults the conversation type to P2P.
     */
    public static MessageFragment newInstance(long sessionId, Contact targetContact, final int pageSize) {
        return newInstance(sessionId, targetContact, ConversationType.P2P, pageSize);
    }

    /**
     * Puts every value into the arguments Bundle so onCreate can read them back when the fragment
     * is recreated; the Contact and ConversationType go in as Serializable.
     */
    public static MessageFragment newInstance(long sessionId, Contact targetContact, ConversationType conversationType, final int pageSize) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putLong("SessionId", sessionId);
        args.putSerializable("targetContact", targetContact);
        args.putSerializable("conversationType", conversationType);
        args.putInt(LOAD_PAGE_SIZE_KEY, pageSize);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hook run after every tap on a ClickableRecyclerView list, once the keyboard has been closed;
     * empty here, so subclasses can add behavior.
     */
    protected void onListViewClick() {

    }

    /**
     * Must run before initAudioRecorder, which reads sendBar's audio input button. Showing the
     * keyboard scrolls the list to the latest message so it is not hidden.
     */
    private void initSendBar() {
        sendBar = (ChatSendBar) mRootView.findViewById(R.id.message_control_panel);
        sendBar.setup(getActivity(), presenter);
        sendBar.setOnKeyBoardShowListener(new ChatSendBar.OnKeyBoardShowListener() {
            @Override
            public void onShow() {
                scrollToLatestMessage();
            }
        });

        // 为扩展栏注册Fragment
        registerFeatureLayout(sendBar);

        // Work-notify and public-account conversations get no send bar at all.
        if (mConversationType.equals(ConversationType.WorkNotify)
                || mConversationType.equals(ConversationType.PublicAccount)) {
            sendBar.setVisibility(View.GONE);
        }
    }

    /**
     * Each time a board opens, a fragment is swapped into that board's container id and the list
     * scrolls down to stay visible above it.
     */
    protected void registerFeatureLayout(final ChatSendBar sendBar) {
        sendBar.registerOnFeatureBoardShowListener(new ChatSendBar.onExtraBoardShowListener() {
            @Override
            public void onShow(View featureBoard) {
                setFeature(featureBoard.getId());
                scrollToLatestMessage();
            }
        });
        sendBar.registerOnEmoticonShowListener(new ChatSendBar.onExtraBoardShowListener() {
            @Override
            public void onShow(View featureBoard) {
                setEmoticon(featureBoard.getId(), sendBar.getTextInputEdit());
                scrollToLatestMessage();
            }
        });
    }

    /**
     * Builds the recorder once. The record module is fetched through the supplier each time it is
     * needed rather than captured now, and a finished recording's path, extend and length go to
     * the presenter as an audio message.
     */
    private void initAudioRecorder() {
        if (recorder == null) {
            Supplier<IAudioRecordModule> audioRecordModuleSupplier = new Supplier<IAudioRecordModule>() {
                @Override
                public IAudioRecordModule get() {
                    return IMServiceEngine.getInstance().getAudioRecordModule();
                }
            };
            RecordDialog recordDialog = (RecordDialog) mRootView.findViewById(R.id.record_dialog);
            recorder = new Recorder(
                    getContext(), audioRecordModuleSupplier, recordDialog, sendBar.getAudioInputButton());

            recorder.setOnRecordFinish(new Recorder.onRecordFinish() {
                @Override
                public void onFinish(String path, int length, String extend) {
                    presenter.sendAudioMessage(path, extend, length);
                }
            });
        }
    }

    /**
     * Only a RecyclerView gets the layout manager, adapter, context menu, decoration and avatar
     * listener. The ClickableRecyclerView check below is separate and adds tap handling on top.
     */
    private void initListAndViewHolder() {
        View listView = mRootView.findViewById(R.id.message_list);
        if (listView instanceof RecyclerView) {
            Context cxt = listView.getContext();
            messageContainer = (RecyclerView) listView;
            messageContainer.setLayoutManager(new LinearLayoutManager(cxt));

            final Supplier<IMediaPlayerModule> mediaPlayerModuleSupplier = new Supplier<IMediaPlayerModule>() {
                @Override
                public IMediaPlayerModule get() {
                    return IMServiceEngine.getInstance().getMediaPlayerModule();
                }
            };

            // Created before the factory because the factory takes it.
            autoAudioPlayer = new AutoAudioPlayer(messageContainer);

            //注册自定义的ViewHolder，需要在这个后面
            viewHolderFactory = new ViewHolderFactory(
                    presenter, mediaPlayerModuleSupplier, presenter, autoAudioPlayer);

            mAdapter = new MessageAdapter(viewHolderFactory);
            messageContainer.setAdapter(mAdapter);

            // RecyclerView的OnCreateContextMenuListener处理
            messageContainer.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    if (isViewHolderMenuItem(menuInfo)) {
                        ClickableRecyclerView.MenuInfo info = (ClickableRecyclerView.MenuInfo) menuInfo;
                        RecyclerView.ViewHolder viewHolder = info.getViewHolder();
                        Message message = mAdapter.getMessage(info.position);

                        if (isCreateContextMenuListener(viewHolder) && message != null) {
                            MessageViewHolder.OnCreateContextMenuListener cml =
                                    (MessageViewHolder.OnCreateContextMenuListener) viewHolder;
                            cml.onCreateContextMenu(menu, v, message);
                        }
                    }
                }
            });

            // 为第一条消息增加顶部间距
            messageContainer.addItemDecoration(new FirstItemDecoration(cxt, 25));

            addOnBindViewHolderListener(adaptAvatar);
        }

        if (listView instanceof ClickableRecyclerView) {
            ClickableRecyclerView clickableRecyclerView = (ClickableRecyclerView) listView;
            clickableRecyclerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the list closes an open keyboard before the subclass hook runs.
                    if (sendBar != null) {
                        if (KeyBoardUtil.isKeyBoardShow(v.getContext(), sendBar.getTextInputEdit())) {
                            sendBar.closeInput();
                        }
                    }
                    onListViewClick();
                }
            });
        }
    }

    /**
     * Gates the cast in onContextItemSelected.
     */
    private boolean isContextItemSelectedListener(RecyclerView.ViewHolder viewHolder) {
        return viewHolder != null && viewHolder instanceof MessageViewHolder.onContextItemSelectedListener;
    }

    /**
     * Gates the cast in the context menu listener.
     */
    private boolean isCreateContextMenuListener(RecyclerView.ViewHolder viewHolder) {
        return viewHolder != null && viewHolder instanceof MessageViewHolder.OnCreateContextMenuListener;
    }

    /**
     * Accepts only menu info produced by ClickableRecyclerView, which carries the position and
     * view holder.
     */
    private boolean isViewHolderMenuItem(ContextMenu.ContextMenuInfo menuInfo) {
        return menuInfo != null && menuInfo instanceof ClickableRecyclerView.MenuInfo;
    }

    /**
     * Emission works on the message list and the unread badge views; onActivityCreated feeds it
     * the unread count, and a refresh dismisses it.
     */
    private void initUnReadEmission() {
        View containerView = mRootView.findViewById(R.id.unreadEmission);
        TextView unreadTextView = (TextView) mRootView.findViewById(R.id.unreadCount);
        ProgressBar downloadProgressBar = (ProgressBar) mRootView.findViewById(R.id.download_progress);
        emission = new Emission(messageContainer, containerView, unreadTextView, downloadProgressBar);
    }

    /**
     * Pull-to-refresh loads pageSize older messages, anchored on the creation time of the message
     * at position 0, the oldest one shown. On an empty list it just stops the spinner; otherwise
     * bindList or moreMessages stops it when the result arrives.
     */
    private void initSwipeRefreshLayout() {
        swipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.msg_sfl);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Must be captured before the load so moreMessages can count the inserted rows.
                mOriginalSize = mAdapter.getItemCount();
                final Message message = mAdapter.getMessage(0);
                if (message == null) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    c.a().b(new Runnable() {
                        @Override
                        public void run() {
                            presenter.loadMoreMessagesBySessionId(message.getGmtCreate().getTime(), pageSize);
                        }
                    });
                    emission.dismiss();
                }
            }
        });
    }

    /**
     * The presenter is exposed under three proxy interfaces; all of them are null before onCreate.
     */
    public MessageSendProxy getMessageSendProxy() {
        return presenter;
    }

    public MessageReadProxy getMessageReadProxy() {
        return presenter;
    }

    public MessageReSendProxy getMessageReSendProxy() {
        return presenter;
    }

    /**
     * sendBar is null until onCreateView runs, so calls made earlier are ignored.
     */
    @Override
    public void showSendBar(boolean isShow) {
        final int visibility = isShow ? View.VISIBLE : View.GONE;
        if (sendBar != null) {
            sendBar.setVisibility(visibility);
        }
    }

    /**
     * The outgoing message is shown and scrolled to at once; the success and failure callbacks
     * later refresh the same entry through updateMessage.
     */
    @Override
    public void onMessageStartSend(Message newMessage) {
        mAdapter.addMessage(newMessage);
        messageContainer.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    @Override
    public void onMessageSendSuccess(final Message message) {
        c.a().a(new Runnable() {
            @Override
            public void run() {
                mAdapter.updateMessage(message);
            }
        });
    }

    @Override
    public void onMessageSendFail(final Message message, String errorCode, String errorMsg) {
        c.a().a(new Runnable() {
            @Override
            public void run() {
                mAdapter.updateMessage(message);
            }
        });
        IMServiceEngine.getInstance().getLog().e(TAG, errorMsg);
        Toast.makeText(getContext(), R.string.message_send_fail, Toast.LENGTH_SHORT).show();
    }

    /**
     * The host activity may implement OnMessageLoadListener; if it does not, the cast failure is
     * only logged and the listener stays null. onDetach clears it.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            onMessageLoadListener = (OnMessageLoadListener) activity;
        } catch (ClassCastException ce) {
            Log.e(TAG, "No implementation for OnMessageLoadListener.");
        }
    }

    /**
     * The arguments are read before the presenter is created so its session context has the
     * session id and contact.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSessionId = getArguments().getLong("SessionId");
            mTargetContact = (Contact) getArguments().getSerializable("targetContact");
            mConversationType = (ConversationType) getArguments().getSerializable("conversationType");

            if(getArguments().containsKey(LOAD_PAGE_SIZE_KEY)){
                pageSize = getArguments().getInt(LOAD_PAGE_SIZE_KEY, PAGE_SIZE);
            }

            mNamespace = getArguments().getString("namespace");
            mOpenSource = getArguments().getString("openSource");
        }

        // Created here, before onCreateView, because the send bar, view holder factory and
        // recorder all take it.
        presenter = new MessagePresenter(this);
        presenter.setSessionContext(mSessionId, mTargetContact);
        // The wrapper reads the onFirstSendListener field when it fires, so setOnFirstSendListener
        // works even after onCreate.
        presenter.setOnFirstSendListener(new OnFirstSendListener() {
            @Override
            public void onSuccessSend(long sessionId) {
                if (onFirstSendListener != null) {
                    onFirstSendListener.onSuccessSend(sessionId);
                }
            }
        });

        // Adds to the shared MessageService, so the pipeline applies to messages that service
        // creates while this fragment lives.
        addMessageCreatePipeline(messageSourcePipeline);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        onMessageLoadListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: the recorder needs the send bar, and the unread emission and swipe
        // refresh use the list and adapter built before them.
        mRootView = inflater.inflate(R.layout.fragment_message_list, container, false);

        initSendBar();
        initListAndViewHolder();
        initUnReadEmission();
        initAudioRecorder();
        initSwipeRefreshLayout();

        return mRootView;
    }

    /**
     * With a non-zero session id, it looks up the conversation by its id as a string and passes
     * its unread count to the emission, or an empty id and zero if none is found. It hides the
     * action bar for public accounts and marks the conversation read. It then starts the
     * presenter, queues the first page load and queues the load-listener notice with a 150
     * argument.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mSessionId != 0) {
            final ConversationService conversationService = IMServiceEngine.getInstance().getConversationService();
            final Conversation sessionInfo = conversationService.createLoader().queryConversation("" + mSessionId);
            if (sessionInfo != null) {
                emission.handleUnreadCount(sessionInfo.getConversationId(), sessionInfo.getUnReadCount());
                if (ConversationType.PublicAccount.getText().equals(sessionInfo.getConversationType())) {
                    sendBar.changeActionBarVisibility(false);
                }
            } else {
                emission.handleUnreadCount("", 0);
            }

            conversationService.createReader().read(String.valueOf(mSessionId));
        }

        MessageService messageService = IMServiceEngine.getInstance().getMessageService();
        presenter.onCreate(messageService);

        //读取会话id对应的消息列表
        c.a().b(new Runnable() {
            @Override
            public void run() {
                presenter.loadMessagesBySessionId(pageSize);
            }
        });

        //延迟通知消息加载监听
        c.a().a(new Runnable() {
            @Override
            public void run() {
                if (onMessageLoadListener != null) {
                    onMessageLoadListener.onMessageLoaded();
                }
            }
        }, 150);
    }

    /**
     * Reuses one FeatureFragment. The target user id is null with no contact, and an empty string
     * when the contact has no user id.
     */
    private void setFeature(int id) {
        FragmentManager transaction = getFragmentManager();
        if (featureFragment == null) {
            featureFragment = new FeatureFragment();
        }

        String targetUserId;
        if(mTargetContact != null){
            targetUserId = mTargetContact.getUserId() != null ? mTargetContact.getUserId().toString() : "";
        } else {
            targetUserId = null;
        }

        featureFragment.setSendPresenter(presenter, mSessionId, targetUserId);
        transaction.beginTransaction().replace(id, featureFragment, "FEATURE").commit();
    }

    /**
     * Reuses one EmotionFragment and gives it the text input so chosen emoticons go into it.
     */
    private void setEmoticon(int id, EditText inputView) {
        FragmentManager transaction = getFragmentManager();
        if (emotionFragment == null) {
            emotionFragment = new EmotionFragment();
        }
        emotionFragment.setInputView(inputView);
        transaction.beginTransaction().replace(id, emotionFragment, "EMOTICON").commit();
    }

    /**
     * Needs mAdapter, which exists only after onCreateView built a RecyclerView list.
     */
    public void addOnBindViewHolderListener(OnBindViewHolderListener listener) {
        mAdapter.addOnBindViewHolderListener(listener);
    }

    public void addOnViewHolderCreateListener(OnViewHolderCreateListener listener) {
        mAdapter.addOnViewHolderCreateListener(listener);
    }

    /**
     * A null or empty result is ignored. Otherwise the list is bound, the spinner stopped and the
     * view scrolled to the newest message, and the presenter is told these messages were read.
     */
    @Override
    public void bindList(final List<Message> list) {
        if(list == null || list.size() == 0){
            return;
        }

        c.a().a(new Runnable() {
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                mAdapter.bindMessage(list);
                messageContainer.scrollToPosition(mAdapter.getItemCount() - 1);
            }
        });

        presenter.readMessages(list);
    }

    @Override
    public void cleanTextInput() {
        sendBar.cleanTextInput();
    }

    /**
     * Passes straight to the adapter for a single message.
     */
    @Override
    public void markMsgStatus(String messageId, Long conversationId, int status) {
        mAdapter.markMsgStatus(messageId, conversationId, status);
    }

    /**
     * Scrolls down only when the adapter reports that a status changed.
     */
    @Override
    public void markMsgStatus(final List<Message> list) {
        c.a().a(new Runnable() {
            public void run() {
                if (mAdapter.markMsgStatus(list)) {
                    scrollToLatestMessage();
                }
            }
        });
    }

    /**
     * isLatest means new messages are appended at the end and the view scrolls down. Otherwise an
     * older page was prepended, and the inserted count is the new total minus mOriginalSize: 20
     * rows before the refresh and 30 after notifies 10 rows inserted at 0.
     */
    @Override
    public void moreMessages(final boolean isLatest, final List<Message> list) {
        c.a().a(new Runnable() {
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                mAdapter.addReceiverNewMessages(list);
                if (isLatest) {
                    messageContainer.scrollToPosition(mAdapter.getItemCount() - 1);
                } else {
                    mItemChangedCount = mAdapter.getItemCount() - mOriginalSize;
                    mAdapter.notifyItemRangeInserted(0, mItemChangedCount);
                }
            }
        });
        presenter.readMessages(list);
    }

    public void removeOnBindViewHolderListener(OnBindViewHolderListener listener) {
        mAdapter.removeOnBindViewHolderListener(listener);
    }

    public void removeOnViewHolderCreateListener(OnViewHolderCreateListener listener) {
        mAdapter.removeOnViewHolderCreateListener(listener);
    }

    /**
     * Registers two creators per type, one keyed with true and one with false, each from the
     * creator function mapped with the same flag. Does nothing until the factory exists, so call
     * it after onCreateView.
     */
    public void registerViewHolder(MessageType messageType, Func<Boolean, ViewHolderCreator> creatorFunc) {
        if (viewHolderFactory != null) {
            int key = ViewHolderFactory.makeKey(true, messageType.getText());
            viewHolderFactory.putViewType(key, creatorFunc.map(true));
            key = ViewHolderFactory.makeKey(false, messageType.getText());
            viewHolderFactory.putViewType(key, creatorFunc.map(false));
        }
    }

    /**
     * Only NAVIGATION messages are accepted; the key is the hash code of the type's string form
     * joined to contentType with an underscore, and only the false-mapped creator is registered.
     */
    public void registerNavViewHolder(MessageType messageType, String contentType, Func<Boolean, ViewHolderCreator> creator) {
        if (messageType != null && !TextUtils.isEmpty(contentType) && creator != null) {
            if(MessageType.isEquals(messageType, MessageType.NAVIGATION)){
                String viewType = messageType + "_" + contentType;
                viewHolderFactory.putViewType(viewType.hashCode(), creator.map(false));
            }
        }
    }

    /**
     * Needs the root view, so it has effect only after onCreateView; the first label also makes
     * the container visible.
     */
    public void registerLabelView(View labelView) {
        if (labelView == null) {
            Log.e(TAG, "Invalid label view");
        } else {
            if (mRootView != null) {
                mLabelViewContainer = (LinearLayout) mRootView.findViewById(R.id.label_view_container);
                mLabelViewContainer.addView(labelView);
                mLabelViewContainer.setVisibility(View.VISIBLE);
            } else {
                Log.e(TAG, "Root view of message fragment is null.");
            }
        }
    }

    /**
     * The guard keeps an empty list from scrolling to position -1.
     */
    public void scrollToLatestMessage() {
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            messageContainer.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    public void setOnFirstSendListener(OnFirstSendListener onFirstSendListener) {
        this.onFirstSendListener = onFirstSendListener;
    }

    /**
     * The adapter is cleared first; the presenter shutdown and unregistering run inside try so an
     * exception there is printed instead of thrown out of onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.clear();
        }

        try{
            presenter.onDestroy();
            removeMessageCreatePipeline(messageSourcePipeline);
            removeOnBindViewHolderListener(adaptAvatar);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handled only when the menu came from ClickableRecyclerView and its view holder implements
     * the listener; anything else falls back to the default handling.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // 处理OnContextItemSelectedListener上下文监听
        ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        if (isViewHolderMenuItem(menuInfo)) {
            ClickableRecyclerView.MenuInfo info = (ClickableRecyclerView.MenuInfo) menuInfo;
            Message message = mAdapter.getMessage(info.position);

            RecyclerView.ViewHolder viewHolder = info.getViewHolder();
            if (isContextItemSelectedListener(viewHolder))
                return ((MessageViewHolder.onContextItemSelectedListener) viewHolder).onContextItemSelected(item, message);
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Implemented by the host activity; called from the delayed Runnable queued in
     * onActivityCreated.
     */
    public interface OnMessageLoadListener {
        void onMessageLoaded();
    }

    /**
     * Adds each given pipeline to the engine's shared MessageService.
     */
    private void addMessageCreatePipeline(MessageCreatePipeline... messageCreatePipelines){
        MessageService messageService = IMServiceEngine.getInstance().getMessageService();
        for (MessageCreatePipeline messageCreatePipeline: messageCreatePipelines){
            messageService.addMessageCreatePipeline(messageCreatePipeline);
        }
    }

    /**
     * Counterpart of addMessageCreatePipeline, called from onDestroy so the fragment's pipeline
     * stops applying after it goes away.
     */
    private void removeMessageCreatePipeline(MessageCreatePipeline... messageCreatePipelines){
        MessageService messageService = IMServiceEngine.getInstance().getMessageService();
        for (MessageCreatePipeline messageCreatePipeline: messageCreatePipelines){
            messageService.removeMessageCreatePipeline(messageCreatePipeline);
        }
    }
}
