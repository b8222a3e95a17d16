/*
 * Builds and wires the message components (creators, senders, loader, reader, receive and delete
 * handlers, revoker) from services of the IMServiceEngine singleton. Two pieces of state are
 * shared across calls. One is a message-create pipeline proxy, reached through a supplier and
 * attached to every BaseMessageCreator built here. The other is one receive-listener adapter
 * handed to each receive handler. The combined sender is built on the first messageSender() call
 * and reused afterwards, while each other create call builds fresh objects around a new
 * MessageStoreImpl.
 */
package com.milavan.wireless.im.message;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.orm.ConversationStoreImpl;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.creator.AudioMessageCreator;
import com.milavan.wireless.im.message.creator.BaseMessageCreator;
import com.milavan.wireless.im.message.creator.ImageMessageCreator;
import com.milavan.wireless.im.message.creator.MessageCreatePipeline;
import com.milavan.wireless.im.message.creator.MessageCreatePipelineProxy;
import com.milavan.wireless.im.message.creator.MessageCreator;
import com.milavan.wireless.im.message.creator.NavMessageCreator;
import com.milavan.wireless.im.message.creator.RedPacketMessageCreator;
import com.milavan.wireless.im.message.creator.TextMessageCreator;
import com.milavan.wireless.im.message.load.LocalMessageLoader;
import com.milavan.wireless.im.message.load.MessageLoader;
import com.milavan.wireless.im.message.load.MessageLoaderProxy;
import com.milavan.wireless.im.message.load.RemoteMessageLoader;
import com.milavan.wireless.im.message.orm.MessageStore;
import com.milavan.wireless.im.message.orm.MessageStoreImpl;
import com.milavan.wireless.im.message.read.MessageReader;
import com.milavan.wireless.im.message.read.MessageReaderImpl;
import com.milavan.wireless.im.message.receiver.MessageDeleteHandler;
import com.milavan.wireless.im.message.receiver.MessageDeleteHandlerImpl;
import com.milavan.wireless.im.message.receiver.MessageReceiveHandler;
import com.milavan.wireless.im.message.receiver.MessageReceiveHandlerImpl;
import com.milavan.wireless.im.message.receiver.MessageReceiveListener;
import com.milavan.wireless.im.message.receiver.MessageReceiveListenerAdapter;
import com.milavan.wireless.im.message.revoke.MessageRevoker;
import com.milavan.wireless.im.message.revoke.MessageRevokerImpl;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;
import com.milavan.wireless.im.message.send.AudioMessageSender;
import com.milavan.wireless.im.message.send.BaseMessageSender;
import com.milavan.wireless.im.message.send.ImageMessageSender;
import com.milavan.wireless.im.message.send.MessageSender;
import com.milavan.wireless.im.message.send.MessageSenderProxy;
import com.milavan.wireless.im.message.send.SendingMessages;
import com.milavan.wireless.im.module.rpc.IRPCModule;
import com.milavan.wireless.im.support.Broadcast;
import com.milavan.wireless.im.support.CacheSupplier;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public class MessageServiceImpl implements MessageService {

    /**
     * create() reads the engine's log when it runs, not when this service is constructed. Every
     * pipeline add, remove, clear and creator binding goes through get(), so they all act on one
     * pipeline only if get() keeps returning the proxy first made.
     */
    private Supplier<MessageCreatePipelineProxy> pipelineProxySupplier = new CacheSupplier<MessageCreatePipelineProxy>() {
        @Override
        protected MessageCreatePipelineProxy create() {
            L log = IMServiceEngine.getInstance().getLog();
            return new MessageCreatePipelineProxy(log);
        }
    };

    /**
     * Single adapter for this service: listeners added or removed here by session id go into the
     * same object that every handler from createMessageReceiveHandler holds.
     */
    private MessageReceiveListenerAdapter messageReceiveListenerAdapter = new MessageReceiveListenerAdapter();

    /**
     * Built lazily by messageSender() and reused afterwards; null until the first call.
     */
    private MessageSenderProxy messageSender;

    /**
     * Only BaseMessageCreator instances get the shared pipeline proxy set; any other
     * MessageCreator comes back unchanged, without a pipeline. The same object is returned, so
     * each builder can wrap construction in one call.
     */
    private MessageCreator bindMessageCreatePipeline(MessageCreator messageCreator) {
        if (messageCreator instanceof BaseMessageCreator) {
            BaseMessageCreator baseMessageCreator = (BaseMessageCreator) messageCreator;
            baseMessageCreator.setPipeline(pipelineProxySupplier.get());
        }
        return messageCreator;
    }

    /**
     * Audio and image senders differ from the text sender by also taking the engine's file upload
     * module; each sender gets its own new message and conversation stores.
     */
    private MessageSender createAudioMessageSender() {
        IRPCModule module = IMServiceEngine.getInstance().getRpcModule();
        MessageStore messageStore = createStore();
        L l = IMServiceEngine.getInstance().getLog();
        return new AudioMessageSender(module.buildMessageSender(),
                messageStore, new ConversationStoreImpl(),
                IMServiceEngine.getInstance().getFileUploadModule(), l);
    }

    private MessageSender createImageMessageSender() {
        IRPCModule module = IMServiceEngine.getInstance().getRpcModule();
        MessageStore messageStore = createStore();
        L l = IMServiceEngine.getInstance().getLog();
        return new ImageMessageSender(module.buildMessageSender(),
                messageStore, new ConversationStoreImpl(),
                IMServiceEngine.getInstance().getFileUploadModule(), l);
    }

    /**
     * Makes a new MessageStoreImpl on each call, so components built here never share a store
     * instance, except the loader proxy and the local loader in createMessageLoader.
     */
    private MessageStore createStore() {
        return new MessageStoreImpl();
    }

    /**
     * Text messages use BaseMessageSender directly, with no file upload module.
     */
    private MessageSender createTextMessageSender() {
        IRPCModule module = IMServiceEngine.getInstance().getRpcModule();
        MessageStore messageStore = createStore();
        L l = IMServiceEngine.getInstance().getLog();
        return new BaseMessageSender(module.buildMessageSender(),
                messageStore, new ConversationStoreImpl(), l);
    }

    @Override
    public void addMessageCreatePipeline(MessageCreatePipeline messageCreatePipeline) {
        pipelineProxySupplier.get().addMessageCreatePipeline(messageCreatePipeline);
    }

    @Override
    public void addMessageReceiveListener(long sessionId, MessageReceiveListener messageReceiveListener) {
        messageReceiveListenerAdapter.addMessageReceiveListener(sessionId, messageReceiveListener);
    }

    @Override
    public MessageCreator buildAudioMessageCreator(Contact receiver, long sessionId, String filePath, String fileUrl, long length, String fileFormat) {
        return bindMessageCreatePipeline(new AudioMessageCreator(receiver, sessionId, filePath, fileUrl, length, fileFormat));
    }

    @Override
    public MessageCreator buildImageMessageCreator(Contact receiver, long sessionId, String imagePath, int imageWidth, int imageHeight, String fileFormat) {
        return bindMessageCreatePipeline(new ImageMessageCreator(receiver, sessionId, imagePath, imageWidth, imageHeight, fileFormat));
    }

    @Override
    public MessageCreator buildNavMsgCreator(Contact receiver, long sessionId, String name, String address, Map<String, String> extension) {
        return bindMessageCreatePipeline(new NavMessageCreator(receiver, sessionId, name, address, extension));
    }

    @Override
    public MessageCreator buildRedPacketCreator(Contact receiver, long sessionId, long transId, String text) {
        return bindMessageCreatePipeline(new RedPacketMessageCreator(receiver, sessionId, transId, text));
    }


    @Override
    public MessageCreator buildTextMessageCreator(Contact receiver, long sessionId, CharSequence text) {
        return bindMessageCreatePipeline(new TextMessageCreator(receiver, sessionId, text));
    }

    @Override
    public void clearMessageCreatePipeline() {
        MessageCreatePipelineProxy pipelineProxy = pipelineProxySupplier.get();
        // A null proxy from the supplier leaves nothing to clear, so the call then does nothing.
        if (pipelineProxy != null) {
            pipelineProxy.clear();
        }
    }

    @Override
    public void clearMessageReceiveListener() {
        messageReceiveListenerAdapter.clear();
    }

    @Override
    public void clearSendingMessage() {
        // Clears the process-wide SendingMessages singleton, not state held by this service or its
        // sender.
        SendingMessages.getInstance().clear();
    }

    @Override
    public MessageDeleteHandler createMessageDeleteHandler() {
        ExecutorService executorService = IMServiceEngine.getInstance().getExecutor();
        // Each delete handler runs on the engine's shared executor but gets its own new store.
        return new MessageDeleteHandlerImpl(executorService, createStore());
    }

    @Override
    public MessageLoader createMessageLoader() {
        IRPCModule module = IMServiceEngine.getInstance().getRpcModule();
        MessageStore messageStore = createStore();
        // Local and remote loaders are combined in a proxy that also receives the same store
        // object as the local loader.
        LocalMessageLoader localMessageLoader = new LocalMessageLoader(messageStore);
        Supplier<MessageLoaderRPC> rpcSupplier = module.buildMessageLoader();
        // The RPC supplier is passed unresolved, so the remote loader obtains the RPC object
        // itself, whereas createMessageRevoker resolves its supplier at once.
        RemoteMessageLoader remoteMessageLoader = new RemoteMessageLoader(rpcSupplier);
        return new MessageLoaderProxy(localMessageLoader, remoteMessageLoader, messageStore);
    }

    @Override
    public MessageReader createMessageReader() {
        IRPCModule module = IMServiceEngine.getInstance().getRpcModule();
        MessageStore store = createStore();
        L l = IMServiceEngine.getInstance().getLog();
        // The reader gets a freshly built RPC reader from the module, a new store and the engine
        // log.
        return new MessageReaderImpl(module.buildMessageReader(), store, l);
    }

    @Override
    public MessageReceiveHandler createMessageReceiveHandler() {
        MessageStore store = createStore();
        ExecutorService executorService = IMServiceEngine.getInstance().getExecutor();
        L l = IMServiceEngine.getInstance().getLog();
        Broadcast broadcast = IMServiceEngine.getInstance().getBroadcastService();
        // The shared listener adapter goes in, so later addMessageReceiveListener calls change the
        // adapter this handler already holds.
        return new MessageReceiveHandlerImpl(store, messageReceiveListenerAdapter, executorService, l, broadcast);
    }

    @Override
    public MessageRevoker createMessageRevoker() {
        IRPCModule module = IMServiceEngine.getInstance().getRpcModule();
        MessageStore store = createStore();
        Supplier<MessageRevokeRPC> rpcSupplier = module.buildMessageRevoke();
        // Calls get() on the supplier now, so the revoker keeps the single RPC object obtained at
        // creation time.
        return new MessageRevokerImpl(store, rpcSupplier.get());
    }

    @Override
    public MessageCreatePipeline getMessageCreatePipeline() {
        return pipelineProxySupplier.get();
    }

    @Override
    public MessageSender messageSender() {
        // The first call builds the sender set; later calls return the same proxy without
        // rebuilding it.
        if (messageSender == null) {
            MessageSender textSender = createTextMessageSender();
            // The text sender is both the proxy's constructor argument and the TEXT entry, so one
            // object fills both roles; only TEXT, AUDIO and IMAGE are registered here.
            messageSender = new MessageSenderProxy(textSender);
            messageSender.put(MessageType.TEXT, textSender);
            messageSender.put(MessageType.AUDIO, createAudioMessageSender());
            messageSender.put(MessageType.IMAGE, createImageMessageSender());
        }
        return messageSender;
    }

    @Override
    public void removeMessageCreatePipeline(MessageCreatePipeline messageCreatePipeline) {
        pipelineProxySupplier.get().removeMessageCreatePipeline(messageCreatePipeline);
    }

    @Override
    public void removeMessageReceiveListener(long sessionId) {
        messageReceiveListenerAdapter.removeMessageReceiveListener(sessionId);
    }
}
