/*
 * Holds one process-wide engine that wires the instant-messaging modules together and hands them
 * out on demand. Each module comes from a replaceable Supplier field: the DEFAULT_* suppliers
 * build the stock implementation from the engine's context, environment, log supplier and extra
 * map, and Config lets callers swap any of them before use. A caller runs configure to store the
 * context, app code and environment, fills the returned Config and calls config, then calls
 * initialize with the user id. initialize sets up the channel and calls
 * messageService.clearSendingMessage. Module setup results go to the optional IEngineCallback as
 * info or error codes, and a later user change re-registers topics, reinitializes the channel and
 * switches the database.
 */
package com.milavan.wireless.im;

import android.content.Context;
import android.support.annotation.NonNull;

import com.milavan.wireless.concurrent.j;
import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.conversation.ConversationServiceImpl;
import com.milavan.wireless.im.conversation.receiver.ConversationDeleteHandler;
import com.milavan.wireless.im.conversation.receiver.ConversationReceiveHandler;
import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.message.MessageService;
import com.milavan.wireless.im.message.MessageServiceImpl;
import com.milavan.wireless.im.message.receiver.MessageDeleteHandler;
import com.milavan.wireless.im.message.receiver.MessageReceiveHandler;
import com.milavan.wireless.im.module.channel.DoradoChannelModule;
import com.milavan.wireless.im.module.channel.DoradoReceiverImpl;
import com.milavan.wireless.im.module.channel.IChannelModule;
import com.milavan.wireless.im.module.db.GreenDaoModule;
import com.milavan.wireless.im.module.db.IDatabaseModule;
import com.milavan.wireless.im.module.download.DownloadManager;
import com.milavan.wireless.im.module.media.AudioManger;
import com.milavan.wireless.im.module.media.AudioRecordModule;
import com.milavan.wireless.im.module.media.IAudioRecordModule;
import com.milavan.wireless.im.module.media.IMediaPlayerModule;
import com.milavan.wireless.im.module.monitor.StatisticsModule;
import com.milavan.wireless.im.module.monitor.StatisticsModuleImpl;
import com.milavan.wireless.im.module.monitor.SwitchModule;
import com.milavan.wireless.im.module.monitor.SwitchModuleImpl;
import com.milavan.wireless.im.module.rpc.IRPCModule;
import com.milavan.wireless.im.module.rpc.RPCModule;
import com.milavan.wireless.im.module.storage.FileStorageModule;
import com.milavan.wireless.im.module.storage.IFileStorageModule;
import com.milavan.wireless.im.module.upload.IFileUploadModule;
import com.milavan.wireless.im.module.upload.OSSUploadModule;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Broadcast;
import com.milavan.wireless.im.support.CacheSupplier;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;
import com.milavan.wireless.im.util.BroadcastService;
import com.milavan.wireless.im.util.IMLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 提供Dorado和IM API能力
 */

public class IMServiceEngine {

    private static final String TAG = IMServiceEngine.class.getSimpleName();

    // IM 是否初始化
    private boolean isInit = false;
    private Context context;
    private Long currentUserId;
    private EnvType envType;
    private String appCode;
    private IEngineCallback engineInitCallback;
    /**
     * Options map passed to each module's initialize. Config.config merges into this map with
     * putAll and never replaces it, so a later config overwrites matching keys and keeps the rest.
     */
    private Map<String, Object> extra = new HashMap<>();
    private MessageService messageService = new MessageServiceImpl();
    private ConversationService conversationService = new ConversationServiceImpl();

    /**
     * The default logger's create builds an IMLog. Modules call logSupplier.get() at their own
     * creation, so a logger configured later reaches only modules created after that.
     */
    private final Supplier<L> DEFAULT_LOG_SUPPLIER = new CacheSupplier<L>() {
        @Override
        protected L create() {
            return new IMLog();
        }
    };
    private Supplier<L> logSupplier = DEFAULT_LOG_SUPPLIER;

    /**
     * Returns j.a on every get. Unlike the other defaults, this is a plain Supplier, not a
     * CacheSupplier.
     */
    private Supplier<ExecutorService> DEFAULT_EXECUTOR_SUPPLIER = new Supplier<ExecutorService>() {
        @NonNull
        @Override
        public ExecutorService get() {
            return j.a;
        }
    };
    private Supplier<ExecutorService> executorSupplier = DEFAULT_EXECUTOR_SUPPLIER;

    /**
     * The context field is read only when create runs, so configure must set it before the first
     * getBroadcastService; otherwise BroadcastService is given null.
     */
    private Supplier<Broadcast> DEFAULT_BROADCAST_SUPPLIER = new CacheSupplier<Broadcast>() {
        @NonNull
        @Override
        protected Broadcast create() {
            return new BroadcastService(context);
        }
    };
    private Supplier<Broadcast> broadcastSupplier = DEFAULT_BROADCAST_SUPPLIER;

    /**
     * Builds the channel with a new response listener, initializes it with extra and reports 14000
     * on success or 14001 with a message on failure. So the callback and extra must be in place
     * before the first getChannelModule if they are to take effect.
     */
    private Supplier<IChannelModule> DEFAULT_CHANNEL_MODULE_SUPPLIER = new CacheSupplier<IChannelModule>() {
        @NonNull
        @Override
        protected IChannelModule create() {
            IChannelModule module = new DoradoChannelModule(createResponseListener(), logSupplier.get());
            boolean initialize = module.initialize(extra);

            dispatchCallback(initialize, 14000, 14001, "Failed to initialize the channel.");

            return module;
        }
    };
    private Supplier<IChannelModule> channelModuleSupplier = DEFAULT_CHANNEL_MODULE_SUPPLIER;

    /**
     * Reads context and envType, which only configure sets, and reports 11000 or 11001 through
     * dispatchCallback.
     */
    private Supplier<IFileUploadModule> DEFAULT_FILE_UPLOAD_MODULE_SUPPLIER = new CacheSupplier<IFileUploadModule>() {
        @NonNull
        @Override
        protected IFileUploadModule create() {
            IFileUploadModule module = new OSSUploadModule(
                    context, envType, logSupplier.get()
            );
            boolean initialize = module.initialize(extra);

            dispatchCallback(initialize, 11000, 11001, "Failed to initialize the OSS.");

            return module;
        }
    };
    private Supplier<IFileUploadModule> fileUploadModuleSupplier = DEFAULT_FILE_UPLOAD_MODULE_SUPPLIER;

    private Supplier<IFileStorageModule> DEFAULT_FILE_STORAGE_MODULE_SUPPLIER = new CacheSupplier<IFileStorageModule>() {
        @NonNull
        @Override
        protected IFileStorageModule create() {
            return new FileStorageModule(logSupplier.get());
        }
    };
    private Supplier<IFileStorageModule> fileStorageModuleSupplier = DEFAULT_FILE_STORAGE_MODULE_SUPPLIER;

    /**
     * Like the broadcast default, this needs configure to have stored the context first.
     */
    private Supplier<DownloadManager> DEFAULT_FILE_DOWNLOAD_MODULE_SUPPLIER = new CacheSupplier<DownloadManager>() {
        @NonNull
        @Override
        protected DownloadManager create() {
            return new DownloadManager(context, logSupplier.get());
        }
    };
    private Supplier<DownloadManager> fileDownloadModuleSupplier = DEFAULT_FILE_DOWNLOAD_MODULE_SUPPLIER;

    /**
     * create returns null while no user id is set, for example before initialize or
     * notifyUserChanged. With id 42, String.valueOf gives "42" for GreenDaoModule.
     */
    private Supplier<IDatabaseModule> DEFAULT_DATABASE_MODULE_SUPPLIER = new CacheSupplier<IDatabaseModule>() {

        @Override
        protected IDatabaseModule create() {
            return currentUserId == null ? null : new GreenDaoModule(context, String.valueOf(currentUserId));
        }
    };
    private Supplier<IDatabaseModule> databaseModuleSupplier = DEFAULT_DATABASE_MODULE_SUPPLIER;

    private Supplier<IAudioRecordModule> DEFAULT_AUDIO_RECORD_MODULE_SUPPLIER = new CacheSupplier<IAudioRecordModule>() {
        @NonNull
        @Override
        protected IAudioRecordModule create() {
            IAudioRecordModule module = new AudioRecordModule();
            boolean initialize = module.initialize(extra);

            dispatchCallback(initialize, 11000, 11001, "Failed to initialize the OSS.");

            return module;
        }
    };
    private Supplier<IAudioRecordModule> audioRecordModuleSupplier = DEFAULT_AUDIO_RECORD_MODULE_SUPPLIER;

    /**
     * Reports 13000 after a successful initialize and 13001 with a message after a failed one.
     */
    private Supplier<IMediaPlayerModule> DEFAULT_MEDIA_PLAYER_MODULE_SUPPLIER = new CacheSupplier<IMediaPlayerModule>() {
        @NonNull
        @Override
        protected IMediaPlayerModule create() {
            IMediaPlayerModule module = new AudioManger(logSupplier.get());
            boolean initialize = module.initialize(extra);

            dispatchCallback(initialize, 13000, 13001, "Failed to initialize the media player.");

            return module;
        }
    };
    private Supplier<IMediaPlayerModule> mediaPlayerModuleSupplier = DEFAULT_MEDIA_PLAYER_MODULE_SUPPLIER;

    private Supplier<IRPCModule> DEFAULT_RPC_MODULE_SUPPLIER = new CacheSupplier<IRPCModule>() {
        @NonNull
        @Override
        protected IRPCModule create() {
            return new RPCModule();
        }
    };
    private Supplier<IRPCModule> rpcModuleSupplier = DEFAULT_RPC_MODULE_SUPPLIER;

    private Supplier<SwitchModule> DEFAULT_SWITCH_MODULE_SUPPLIER = new CacheSupplier<SwitchModule>() {
        @NonNull
        @Override
        protected SwitchModule create() {
            return new SwitchModuleImpl();
        }
    };
    private Supplier<SwitchModule> switchModuleSupplier = DEFAULT_SWITCH_MODULE_SUPPLIER;

    private Supplier<StatisticsModule> DEFAULT_STATISTICS_MODULE_SUPPLIER = new CacheSupplier<StatisticsModule>() {
        @NonNull
        @Override
        protected StatisticsModule create() {
            return new StatisticsModuleImpl();
        }
    };
    private Supplier<StatisticsModule> statisticsModuleSupplier = DEFAULT_STATISTICS_MODULE_SUPPLIER;

    /**
     * Builds the channel's receiver from four suppliers, one each for message receive,
     * conversation receive, message delete and conversation delete. Each creates its handler from
     * messageService or conversationService. The logSupplier object current at this call is passed
     * as is, so a later config swap of the logger does not reach this receiver.
     */
    private DoradoReceiverImpl createResponseListener() {
        return new DoradoReceiverImpl(
                new CacheSupplier<MessageReceiveHandler>() {

                    @Override
                    protected MessageReceiveHandler create() {
                        return messageService.createMessageReceiveHandler();
                    }
                },
                new CacheSupplier<ConversationReceiveHandler>() {

                    @Override
                    protected ConversationReceiveHandler create() {
                        return conversationService.createConversationReceiver();
                    }
                },
                new CacheSupplier<MessageDeleteHandler>() {

                    @Override
                    protected MessageDeleteHandler create() {
                        return messageService.createMessageDeleteHandler();
                    }
                },
                new CacheSupplier<ConversationDeleteHandler>() {

                    @Override
                    protected ConversationDeleteHandler create() {
                        return conversationService.createConversationDeleteHandler();
                    }
                },
                logSupplier
        );
    }

    /**
     * Turns a module's initialize result into a callback. For example, true with (14000, 14001)
     * calls onInfo(14000), and false calls onError(14001, s). With no callback set, the result is
     * dropped.
     */
    private void dispatchCallback(boolean initialize, int i, int i2, String s) {
        if (engineInitCallback != null) {
            if (initialize) {
                engineInitCallback.onInfo(i);
            } else {
                engineInitCallback.onError(i2, s);
            }
        }
    }

    /**
     * The constructor is private so ClassHolder's instance is the only engine. Config.engine and
     * isInit depend on that, because they read getInstance() instead of a passed-in object.
     */
    private IMServiceEngine() {
    }

    /**
     * The JVM runs this class's initializer once, on the first getInstance, so every caller
     * receives the same object.
     */
    private static class ClassHolder {
        // 类级内部类，也就是静态的成员式内部类，该内部类的实例与外部类的实例 没有绑定关系，而且只有被调用到才会装载，从而实现了延迟加载
        static IMServiceEngine instance = new IMServiceEngine();
    }

    /**
     * 获取实例
     */
    public static IMServiceEngine getInstance() {
        return ClassHolder.instance;
    }

    /**
     * 判断IM是否初始化成功
     */
    public static boolean isInitSuccess() {
        // Static shortcut that reads the flag from the single instance.
        return getInstance().isInit();
    }

    /**
     * Non-static builder returned by configure. Setters only record suppliers, and nothing reaches
     * the engine until config() runs.
     */
    public final class Config {

        /**
         * Each field stays null until its setter runs. config skips null fields, so a module that
         * is not set keeps the engine's current supplier, whether that is the default or an
         * earlier configured one.
         */
        private Supplier<L> log;
        private Supplier<ExecutorService> executor;
        private Supplier<Broadcast> broadcast;
        private Supplier<IChannelModule> channel;
        private Supplier<IFileUploadModule> fileUpload;
        private Supplier<IFileStorageModule> fileStorage;
        private Supplier<DownloadManager> downloadManager;
        private Supplier<IDatabaseModule> database;
        private Map<String, Object> extra;
        private Supplier<IAudioRecordModule> audioRecord;
        private Supplier<IMediaPlayerModule> mediaPlayer;
        private Supplier<IRPCModule> rpcModule;
        private Supplier<SwitchModule> switchModule;
        private Supplier<StatisticsModule> statisticsModule;

        /**
         * Private, so configure is the only way to get a Config.
         */
        private Config() {
        }

        /**
         * Targets the singleton, which is the same object as the enclosing engine because only one
         * engine exists.
         */
        private IMServiceEngine engine() {
            return IMServiceEngine.getInstance();
        }

        /**
         * Runs the action only for a non-null value, so leaving a setter uncalled never resets an
         * engine field to null.
         */
        private <T> void checkAndSet(T obj, Action<T> action) {
            if (obj != null) {
                action.done(obj);
            }
        }

        /**
         * Copies every set supplier onto the engine and merges extra. The engine calls each of its
         * getters through its supplier field, so a module already built by a replaced supplier
         * stays with whoever holds it, and later getters use the new supplier. Calling this after
         * a module's first use therefore creates a second instance.
         */
        public void config() {
            checkAndSet(log, new Action<Supplier<L>>() {
                @Override
                public void done(Supplier<L> supplier) {
                    engine().logSupplier = supplier;
                }
            });

            checkAndSet(executor, new Action<Supplier<ExecutorService>>() {
                @Override
                public void done(Supplier<ExecutorService> supplier) {
                    engine().executorSupplier = supplier;
                }
            });

            checkAndSet(broadcast, new Action<Supplier<Broadcast>>() {
                @Override
                public void done(Supplier<Broadcast> supplier) {
                    engine().broadcastSupplier = supplier;
                }
            });

            checkAndSet(channel, new Action<Supplier<IChannelModule>>() {
                @Override
                public void done(Supplier<IChannelModule> supplier) {
                    engine().channelModuleSupplier = supplier;
                }
            });

            checkAndSet(fileUpload, new Action<Supplier<IFileUploadModule>>() {
                @Override
                public void done(Supplier<IFileUploadModule> supplier) {
                    engine().fileUploadModuleSupplier = supplier;
                }
            });

            checkAndSet(fileStorage, new Action<Supplier<IFileStorageModule>>() {
                @Override
                public void done(Supplier<IFileStorageModule> supplier) {
                    engine().fileStorageModuleSupplier = supplier;
                }
            });

            checkAndSet(downloadManager, new Action<Supplier<DownloadManager>>() {
                @Override
                public void done(Supplier<DownloadManager> supplier) {
                    engine().fileDownloadModuleSupplier = supplier;
                }
            });

            checkAndSet(database, new Action<Supplier<IDatabaseModule>>() {
                @Override
                public void done(Supplier<IDatabaseModule> supplier) {
                    engine().databaseModuleSupplier = supplier;
                }
            });

            checkAndSet(audioRecord, new Action<Supplier<IAudioRecordModule>>() {
                @Override
                public void done(Supplier<IAudioRecordModule> supplier) {
                    engine().audioRecordModuleSupplier = supplier;
                }
            });

            checkAndSet(mediaPlayer, new Action<Supplier<IMediaPlayerModule>>() {
                @Override
                public void done(Supplier<IMediaPlayerModule> supplier) {
                    engine().mediaPlayerModuleSupplier = supplier;
                }
            });

            checkAndSet(rpcModule, new Action<Supplier<IRPCModule>>() {
                @Override
                public void done(Supplier<IRPCModule> supplier) {
                    engine().rpcModuleSupplier = supplier;
                }
            });

            checkAndSet(switchModule, new Action<Supplier<SwitchModule>>() {
                @Override
                public void done(Supplier<SwitchModule> supplier) {
                    engine().switchModuleSupplier = supplier;
                }
            });

            checkAndSet(statisticsModule, new Action<Supplier<StatisticsModule>>() {
                @Override
                public void done(Supplier<StatisticsModule> supplier) {
                    engine().statisticsModuleSupplier = supplier;
                }
            });

            checkAndSet(extra, new Action<Map<String, Object>>() {
                @Override
                public void done(Map<String, Object> extra) {
                    engine().extra.putAll(extra);
                }
            });
        }

        public Config setAudioRecord(Supplier<IAudioRecordModule> audioRecord) {
            // Each setter wraps the given supplier with CacheSupplier.newCacheSupplier before
            // storing it, and returns this for chaining.
            this.audioRecord = CacheSupplier.newCacheSupplier(audioRecord);
            return this;
        }

        public Config setBroadcast(Supplier<Broadcast> broadcast) {
            this.broadcast = CacheSupplier.<Broadcast>newCacheSupplier(broadcast);
            return this;
        }

        public Config setChannel(Supplier<IChannelModule> channel) {
            this.channel = CacheSupplier.<IChannelModule>newCacheSupplier(channel);
            return this;
        }

        public Config setDatabase(Supplier<IDatabaseModule> database) {
            this.database = CacheSupplier.<IDatabaseModule>newCacheSupplier(database);
            return this;
        }

        public Config setDownloadManager(Supplier<DownloadManager> downloadManager) {
            this.downloadManager = CacheSupplier.<DownloadManager>newCacheSupplier(downloadManager);
            return this;
        }

        public Config setExecutor(Supplier<ExecutorService> executor) {
            this.executor = CacheSupplier.<ExecutorService>newCacheSupplier(executor);
            return this;
        }

        /**
         * Stored without wrapping. config copies its entries with putAll at that moment, so
         * changes made to this map afterwards are not seen by the engine.
         */
        public Config setExtra(Map<String, Object> extra) {
            this.extra = extra;
            return this;
        }

        public Config setFileStorage(Supplier<IFileStorageModule> fileStorage) {
            this.fileStorage = CacheSupplier.newCacheSupplier(fileStorage);
            return this;
        }

        public Config setFileUpload(Supplier<IFileUploadModule> fileUpload) {
            this.fileUpload = CacheSupplier.newCacheSupplier(fileUpload);
            return this;
        }

        public Config setLog(Supplier<L> log) {
            this.log = CacheSupplier.newCacheSupplier(log);
            return this;
        }

        public Config setMediaPlayer(Supplier<IMediaPlayerModule> mediaPlayer) {
            this.mediaPlayer = CacheSupplier.newCacheSupplier(mediaPlayer);
            return this;
        }

        public Config setRpcModule(Supplier<IRPCModule> rpcModule) {
            this.rpcModule = CacheSupplier.newCacheSupplier(rpcModule);
            return this;
        }

        public Config setStatisticsModule(Supplier<StatisticsModule> statisticsModule) {
            this.statisticsModule = CacheSupplier.newCacheSupplier(statisticsModule);
            return this;
        }

        public Config setSwitchModule(Supplier<SwitchModule> switchModule) {
            this.switchModule = CacheSupplier.newCacheSupplier(switchModule);
            return this;
        }
    }

    /**
     * Must run before any default supplier that reads context or envType creates its module. It
     * can be called again, which overwrites the three fields and returns a fresh, empty Config.
     */
    public Config configure(Context context, String appCode, EnvType env) {
        this.context = context;
        this.appCode = appCode;
        this.envType = env;

        return new Config();
    }

    /**
     * Each getter delegates to whichever supplier is current, the default or one installed by
     * Config.config.
     */
    public ExecutorService getExecutor() {
        return executorSupplier.get();
    }

    public Broadcast getBroadcastService() {
        return broadcastSupplier.get();
    }

    public IChannelModule getChannelModule() {
        return channelModuleSupplier.get();
    }

    public IFileUploadModule getFileUploadModule() {
        return fileUploadModuleSupplier.get();
    }

    public IFileStorageModule getFileStorageModule() {
        return fileStorageModuleSupplier.get();
    }

    public DownloadManager getFileDownloadModule() {
        return fileDownloadModuleSupplier.get();
    }

    /**
     * Can return null with the default supplier while currentUserId is unset.
     */
    public IDatabaseModule getDatabaseModule() {
        return databaseModuleSupplier.get();
    }

    public IAudioRecordModule getAudioRecordModule() {
        return audioRecordModuleSupplier.get();
    }

    public IMediaPlayerModule getMediaPlayerModule() {
        return mediaPlayerModuleSupplier.get();
    }

    public L getLog() {
        return logSupplier.get();
    }

    public IRPCModule getRpcModule() {
        return rpcModuleSupplier.get();
    }

    public SwitchModule getSwitchModule() {
        return switchModuleSupplier.get();
    }

    public StatisticsModule getStatisticsModule() {
        return statisticsModuleSupplier.get();
    }

    /**
     * 获取当前用户ID
     */
    public long currentUserId() {
        // Unboxes the stored id and maps the not-yet-set case to 0, so callers never see null.
        return currentUserId == null ? 0 : currentUserId;
    }

    /**
     * 获取appCode
     *
     * @return appCode
     */
    public String getAppCode() {
        return appCode;
    }

    /*
     * 返回全局使用的 Context
     */
    public Context getGlobalContext() {
        return context;
    }

    /*
     *
     * @param currentUserId 用户id
     */
    public void initialize(@NonNull Long currentUserId) {

        // A second initialize does not run the setup again. It is treated as a user change and
        // goes through notifyUserChanged with the new id.
        if (isInit) {
            notifyUserChanged(currentUserId);
            return;
        }

        // The id must be stored before the channel and database modules are first requested,
        // because the default database supplier reads it at creation.
        this.currentUserId = currentUserId;

        // 初始化通道
        boolean channelSuccess = getChannelModule().initialize(extra);
        dispatchCallback(channelSuccess, 14000, 14001, "Failed to initialize the channel.");

        // 初始化清除sending消息数据库数据
        messageService.clearSendingMessage();

        // Set last, so if channel setup or clearing throws, the engine stays uninitialized and the
        // next call repeats the whole sequence.
        isInit = true;
    }

    public boolean isInit() {
        // Reads the singleton's flag, which is this same instance.
        return getInstance().isInit;
    }

    public void notifyUserChanged(@NonNull Long currentUserId) {
        // Stored first so every module used below, including a database created for the first time
        // here, sees the new id.
        this.currentUserId = currentUserId;

        // When initialized, this re-registers topics, reinitializes the channel with 14000/14001
        // reporting and switches the database to the id's string, for example 7 becomes "7".
        // getDatabaseModule must yield a non-null module here.
        if (isInit) {
            getChannelModule().initTopics();

            // 刷新通道
            boolean channelSuccess = getChannelModule().initialize(extra);
            dispatchCallback(channelSuccess, 14000, 14001, "Failed to initialize the channel.");

            // 刷新dao
            getDatabaseModule().switchDatabase(currentUserId.toString());
        } else {
            // initialize runs only with isInit false, and notifyUserChanged calls it only in that
            // branch, so the two methods never call each other in a loop.
            initialize(currentUserId);
        }
    }

    /**
     * Both services are created with the engine and never replaced. The channel's receive and
     * delete handlers are also built from them.
     */
    public ConversationService getConversationService() {
        return conversationService;
    }

    public MessageService getMessageService() {
        return messageService;
    }

    /**
     * The callback must be set before modules are created or initialized to receive their results.
     * Passing null turns reporting off.
     */
    public void setEngineInitCallback(IEngineCallback engineInitCallback) {
        this.engineInitCallback = engineInitCallback;
    }
}
