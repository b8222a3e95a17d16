/*
 * Maps each chat message to an integer view type, and each view type to a creator that builds the
 * matching MessageViewHolder. The constructor stores the proxies and audio helpers, then
 * registerVHInternal fills viewTypeMap with one anonymous ViewHolderCreator per direction and
 * message type, plus entries per image aspect ratio and per template id. getViewType derives a key
 * from the message type, the sender flag and, for images, templates and navigation messages, a
 * content-specific suffix. getCreator later looks that key up and falls back to the receiver-side
 * unknown creator, and putViewType adds or replaces entries after construction.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.util.SparseArray;
import android.view.View;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.TemplateMsgType;
import com.milavan.wireless.im.message.creator.ImageMessageContent;
import com.milavan.wireless.im.message.creator.NavMessageContent;
import com.milavan.wireless.im.message.creator.TemplateMessageContent;
import com.milavan.wireless.im.module.media.IMediaPlayerModule;
import com.milavan.wireless.im.support.Supplier;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.MessageReadProxy;

/**
 * viewHolder工厂
 */
public class ViewHolderFactory {
    /**
     * Keyed by String.hashCode values from makeKey or from type_suffix strings; SparseArray.put
     * overwrites, so registering the same key twice keeps only the last creator.
     */
    private SparseArray<ViewHolderCreator> viewTypeMap = new SparseArray<>();
    /**
     * Shared by every creator; the anonymous creators read these fields each time create runs, not
     * when they are registered.
     */
    private Supplier<IMediaPlayerModule> audioMangerSupplier;
    private MessageReSendProxy reSender;
    private MessageReadProxy reader;
    private AutoAudioPlayer autoAudioPlayer;

    /**
     * 正向布局, 本方消息
     */
    public static final boolean AUTHOR = true;
    /**
     * 逆向布局, 消息接收
     */
    public static final boolean RECEIVER = false;

    /**
     * Fields are assigned before registerVHInternal runs, so the table is complete once
     * construction returns.
     */
    public ViewHolderFactory(
            MessageReSendProxy reSender,
            Supplier<IMediaPlayerModule> audioMangerSupplier,
            MessageReadProxy reader,
            AutoAudioPlayer autoAudioPlayer) {
        this.audioMangerSupplier = audioMangerSupplier;
        this.reSender = reSender;
        this.reader = reader;
        this.autoAudioPlayer = autoAudioPlayer;
        registerVHInternal();
    }

    /**
     * The key is the hash of "right_" or "left_" plus the type string, with true giving right to
     * match AUTHOR; for example makeKey(true, "x") is the hashCode of "right_x". Being public, it
     * lets putViewType callers build keys in the same form.
     */
    public static int makeKey(boolean direction, String msgTypeString) {
        return ("" + (direction ? "right" : "left") + "_" + msgTypeString).hashCode();
    }

    /**
     * Registers both directions for one ratio, so each ratio needs a single call.
     */
    private void registerImageViewHolder(WidthHeightRatio ratio) {
        registerImageViewHolder(AUTHOR, ratio);
        registerImageViewHolder(RECEIVER, ratio);
    }

    private void registerImageViewHolder(boolean direction, final WidthHeightRatio ratio) {
        // The ratio's enum name is appended to the image type text with no separator; getViewType
        // appends nearest(...).name() the same way, so the two keys match.
        int key = makeKey(direction, MessageType.IMAGE.getText() + ratio.name());
        final UserViewHolder.ViewDirection d = direction ? UserViewHolder.ViewDirection.Right : UserViewHolder.ViewDirection.Left;
        viewTypeMap.put(key, new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                return new ImageViewHolder(view, d, ratio, reSender);
            }
        });
    }

    /**
     * The key is the hash of the string forms of TEMPLATE and the template id joined by "_", with
     * no direction prefix, so one creator serves both senders.
     */
    private void registerTemplateViewHolder(final TemplateMsgType templateId) {
        String key = MessageType.TEMPLATE + "_" + templateId;
        viewTypeMap.put(key.hashCode(), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                final MessageViewHolder holder;
                // Every template holder is built with Left direction; a template id other than the
                // two listed gets an UnknownViewHolder.
                if (TemplateMsgType.TITLE_DESC.equals(templateId)) {
                    holder = new TitleDescTplViewHolder(view, UserViewHolder.ViewDirection.Left, reSender);
                } else if (TemplateMsgType.TITLE_IMAGE_DESC.equals(templateId)) {
                    holder = new TitleImageDescTplViewHolder(view, UserViewHolder.ViewDirection.Left, reSender);
                } else {
                    holder = new UnknownViewHolder(view, UserViewHolder.ViewDirection.Left, reSender);
                }
                return holder;
            }
        });
    }

    /**
     * Only these two template ids get entries; template keys for other ids find none, unless added
     * through putViewType, and reach getCreator's fallback.
     */
    private void registerTemplateViewHolders() {
        registerTemplateViewHolder(TemplateMsgType.TITLE_DESC);
        registerTemplateViewHolder(TemplateMsgType.TITLE_IMAGE_DESC);
    }

    // 请在此方法添加新消息的viewHolder绑定
    private void registerVHInternal() {
        // 文字消息
        viewTypeMap.put(makeKey(AUTHOR, MessageType.TEXT.getText()), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                return new TextViewHolder(view, UserViewHolder.ViewDirection.Right, reSender);
            }
        });
        viewTypeMap.put(makeKey(RECEIVER, MessageType.TEXT.getText()), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                return new TextViewHolder(view, UserViewHolder.ViewDirection.Left, reSender);
            }
        });

        // 语音消息
        viewTypeMap.put(makeKey(AUTHOR, MessageType.AUDIO.getText()), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                // Audio holders alone receive the read proxy, the auto player and the media player
                // supplier; the supplier itself is passed, not its value.
                return new AudioViewHolder(view, UserViewHolder.ViewDirection.Right, reSender, reader, autoAudioPlayer, audioMangerSupplier);
            }
        });
        viewTypeMap.put(makeKey(RECEIVER, MessageType.AUDIO.getText()), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                return new AudioViewHolder(view, UserViewHolder.ViewDirection.Left, reSender, reader, autoAudioPlayer, audioMangerSupplier);
            }
        });

        // 未知消息
        viewTypeMap.put(makeKey(AUTHOR, MessageType.UNKNOWN.getText()), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                return new UnknownViewHolder(view, UserViewHolder.ViewDirection.Right, reSender);
            }
        });
        viewTypeMap.put(makeKey(RECEIVER, MessageType.UNKNOWN.getText()), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                return new UnknownViewHolder(view, UserViewHolder.ViewDirection.Left, reSender);
            }
        });

        // 系统消息
        viewTypeMap.put(makeKey(RECEIVER, MessageType.SYSTEM.getText()), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                // SystemViewHolder takes no direction or resend proxy, so sent and received system
                // messages are built the same way.
                return new SystemViewHolder(view);
            }
        });
        viewTypeMap.put(makeKey(AUTHOR, MessageType.SYSTEM.getText()), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                return new SystemViewHolder(view);
            }
        });
        // 红包消息
        viewTypeMap.put(makeKey(AUTHOR, MessageType.RED_PACKET.getText()), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                return new RedPacketViewHolder(view, UserViewHolder.ViewDirection.Right, reSender);
            }
        });
        viewTypeMap.put(makeKey(RECEIVER, MessageType.RED_PACKET.getText()), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                return new RedPacketViewHolder(view, UserViewHolder.ViewDirection.Left, reSender);
            }
        });

        // 通话记录
        viewTypeMap.put(makeKey(AUTHOR, MessageType.CALL_RECORD.getText()), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                // Call record holders take no resend proxy.
                return new CallRecordViewHolder(view, UserViewHolder.ViewDirection.Right);
            }
        });
        viewTypeMap.put(makeKey(RECEIVER, MessageType.CALL_RECORD.getText()), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                return new CallRecordViewHolder(view, UserViewHolder.ViewDirection.Left);
            }
        });

        //公众号图文消息
        viewTypeMap.put(makeKey(AUTHOR, MessageType.PA_TEXT_IMAGE.getText()), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                return new PaTextImageViewHolder(view, UserViewHolder.ViewDirection.Right, reSender);
            }
        });
        viewTypeMap.put(makeKey(RECEIVER, MessageType.PA_TEXT_IMAGE.getText()), new ViewHolderCreator() {
            @Override
            public MessageViewHolder create(View view) {
                return new PaTextImageViewHolder(view, UserViewHolder.ViewDirection.Left, reSender);
            }
        });


/**
 * 不同比例大小的展示控件
 */
        registerImageViewHolder(WidthHeightRatio.WIDTH_3_HEIGHT_4);
        // The five calls cover every WidthHeightRatio constant, so any result of nearest has a
        // matching image key in both directions.
        registerImageViewHolder(WidthHeightRatio.WIDTH_9_HEIGHT_16);
        registerImageViewHolder(WidthHeightRatio.WIDTH_4_HEIGHT_3);
        registerImageViewHolder(WidthHeightRatio.WIDTH_16_HEIGHT_9);
        registerImageViewHolder(WidthHeightRatio.WIDTH_EQUALITY_HEIGHT);

/**
 * 若新增模板消息类型,必须在此注册
 */
        registerTemplateViewHolders();
    }

    /**
     * SparseArray.get returns null for an unknown key, so any unregistered view type, including
     * template and navigation keys without an entry, gets the receiver-side unknown creator.
     */
    public ViewHolderCreator getCreator(int viewType) {
        ViewHolderCreator creator = viewTypeMap.get(viewType);
        if (creator == null) {
            creator = viewTypeMap.get(makeKey(RECEIVER, MessageType.UNKNOWN.getText()));
        }
        return creator;
    }

    /**
     * Must yield the same ints that were registered; direction comes from isMsgSender, so a
     * message the user sent maps to the right-hand AUTHOR key.
     */
    public int getViewType(Message message) {
        int viewType;
        MessageType msgType = message.getMsgType();
        // A message with no type still gets an unknown key for its own direction.
        if (msgType == null) {
            viewType = makeKey(message.isMsgSender(), MessageType.UNKNOWN.getText());
        } else {
            String key = msgType.getText();
            // Template and navigation keys are the type text plus "_" plus the content's template
            // id or flag, with no direction, and skip the existence check below; an unmatched key
            // is caught by getCreator instead.
            if (MessageType.isEquals(msgType, MessageType.TEMPLATE)) {
                String templateId = message.<TemplateMessageContent>getMessageContent(TemplateMessageContent.class).getTemplateId();
                viewType = (key + "_" + templateId).hashCode();
            } else if (MessageType.isEquals(msgType, MessageType.NAVIGATION)) {
                String flag = message.<NavMessageContent>getMessageContent(NavMessageContent.class).getFlag();
                viewType = (key + "_" + flag).hashCode();
            } else {
                if (MessageType.isEquals(msgType, MessageType.IMAGE)) {
                    ImageMessageContent content = message.<ImageMessageContent>getMessageContent(ImageMessageContent.class);
                    // Width over height in float, e.g. 800x600 gives 1.33 and WIDTH_4_HEIGHT_3. A
                    // zero height gives Infinity, which maps to WIDTH_16_HEIGHT_9, while 0x0 gives
                    // NaN, which fails every comparison and maps to WIDTH_9_HEIGHT_16.
                    key += WidthHeightRatio.nearest((float) content.getWidth() / content.getHeight()).name();
                }
                viewType = makeKey(message.isMsgSender(), key);
                // A plain or image key with no creator is replaced by the unknown key of the same
                // direction, keeping the message on its side.
                if (viewTypeMap.get(viewType) == null) {
                    viewType = makeKey(message.isMsgSender(), MessageType.UNKNOWN.getText());
                }
            }
        }
        return viewType;
    }

    /**
     * Adds or replaces a creator after construction; the key must be built the way getViewType
     * builds it, for example with makeKey, or the entry is never looked up.
     */
    public void putViewType(int key, ViewHolderCreator creator) {
        viewTypeMap.put(key, creator);
    }
}
