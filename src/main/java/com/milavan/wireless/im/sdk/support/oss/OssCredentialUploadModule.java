/*
 * Uploads local files to an OSS bucket using short-lived STS credentials fetched through a
 * Workflow token request. initialize fetches a first token via doInit, whose callback builds the
 * shared OSS client only when the response carries all three credential parts, and only then sets
 * isInit. upload refuses to run before that, derives the object key from the file name, refetches
 * credentials when the stored expiry is unset or less than ten seconds away, and then hands the
 * request to doUpload. doUpload starts an asynchronous put and reports progress, the public URL or
 * an error code back through the listener. The credential fields and the client are shared between
 * these callbacks and the calling threads.
 */
package com.milavan.wireless.im.sdk.support.oss;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.module.upload.IFileUploadListener;
import com.milavan.wireless.im.module.upload.IFileUploadModule;
import com.milavan.wireless.im.module.upload.UploadFileInfo;
import com.milavan.wireless.im.module.upload.UploadResult;

import java.io.InputStream;
import java.util.Map;

import workflow.ErrorListener;
import workflow.Workflow;
import workflow.action.EndAction;

public class OssCredentialUploadModule implements IFileUploadModule {

    private static final String TAG = OssCredentialUploadModule.class.getSimpleName();

    private static final String ONLINE_ENDPOINT = "oss-cn-shanghai.aliyuncs.com";
    private static final String DAILY_ENDPOINT = "oss-cn-hangzhou-zmf.aliyuncs.com";

    private static final String ONLINE_BUCKET = "milavan-oss-sh-read";
    private static final String DAILY_BUCKET = "guoguo-oss-bucket";


    private static final String OSS_PRX = "https://nbfriend.milavan.com/";
    private static final String BUCKET_PRX = "nbfriend/";

    /**
     * Set only inside doInit's success callback, after the client exists; initialize and upload
     * both check it.
     */
    private boolean isInit = false;

    private Context mContext;
    private OSS mOssClient = null;
    private EnvType mEnvType;

    /**
     * Sent as the session code with every OssCredentialRequest this module issues.
     */
    private String mSessionCode;
    private String mAccessId;
    private String mAccessKey;
    private String mSecurityToken;
    /**
     * Expiry of the current token; zero or less means unknown and forces a refetch before the next
     * upload.
     */
    private long mExpiration;

    /**
     * Chosen by initialize; doInit reads mEndPoint when building the client, and upload reads
     * mBucket for every put request.
     */
    private String mEndPoint;
    private String mBucket;

    public OssCredentialUploadModule(Context context, EnvType envType) {
        this.mContext = context;
        this.mEnvType = envType;
    }

    /**
     * Runs its setup once: a later call after success logs and returns true without refetching.
     * doInit returns true whatever the token response, so success shows only through isInit, which
     * its callback sets.
     */
    @Override
    public synchronized boolean initialize(Map<String, Object> arguments) {
        if (isInit) {
            Log.e("MilavanIM", "Already has been initialized.");

            return true;
        }

        // A null environment defaults to ONLINE; the endpoint and bucket below are the online ones
        // either way.
        if (mEnvType == null) {
            mEnvType = EnvType.ONLINE;
        }
        // 所有环境都使用线上的endpoint和bucket
        mEndPoint = ONLINE_ENDPOINT;
        mBucket = ONLINE_BUCKET;

        return doInit();
    }

    @Override
    public void upload(UploadFileInfo uploadFileInfo, final IFileUploadListener listener) {

        // The listener gets a null code and a null throwable for this case.
        if (!isInit || mOssClient == null) {
            Log.e(TAG, "Not initialized.");
            if (listener != null) {
                listener.onError(null, null);
            }

            return;
        }

        // A missing file info or empty path returns without notifying the listener.
        if (uploadFileInfo == null || TextUtils.isEmpty(uploadFileInfo.getFilePath()) || mOssClient == null) {
            return;
        }

        String srcPath = uploadFileInfo.getFilePath();
        // Keeps only the text after the last slash, so "/sdcard/pic/a.jpg" becomes
        // "nbfriend/a.jpg"; a path with no slash is used whole, since lastIndexOf gives -1 and
        // substring(0) follows. Two files with the same name get the same key.
        final String objectKey = BUCKET_PRX + srcPath.substring(srcPath.lastIndexOf("/") + 1);

        // 构造上传请求
        final PutObjectRequest put = new PutObjectRequest(mBucket, objectKey, srcPath);

        // With now = 1,000,000 ms, cacheSec is 1,010,000, so a token expiring at 1,005,000 is
        // refetched while one expiring at 1,020,000 is reused.
        Long cacheSec = System.currentTimeMillis() + 10 * 1000;
        if ( mExpiration <= 0 || cacheSec > mExpiration) {
            Workflow.create().then(new OssCredentialRequest(mSessionCode).startAction())
                .finish(new EndAction<TopDataWrap<OssCredentialResponse>>() {
                    @Override
                    public void end(TopDataWrap<OssCredentialResponse> ossCredentialResponseTopDataWrap) {
                        // On success the new key parts replace the stored ones and the existing
                        // client gets a fresh credential provider before the put starts; any empty
                        // part ends with an error instead of uploading.
                        if (ossCredentialResponseTopDataWrap.isSuccess()) {
                            OssCredentialResponse credentialResponse = ossCredentialResponseTopDataWrap.data;
                            mAccessId = credentialResponse.getAccessKeyId();
                            mAccessKey = credentialResponse.getAccessKeySecret();
                            mSecurityToken = credentialResponse.getSecurityToken();
                            if (TextUtils.isEmpty(mAccessId) || TextUtils.isEmpty(mAccessKey) || TextUtils.isEmpty(mSecurityToken)) {
                                Log.e("MilavanIM", "Failed to read OSS token.");
                                if (listener != null) {
                                    listener.onError(null, null);
                                }
                                return;
                            }

                            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(mAccessId, mAccessKey, mSecurityToken);

                            mOssClient.updateCredentialProvider(credentialProvider);
                            doUpload(put, uploadFileInfo, listener);
                        } else {
                            Log.e(TAG, "Failed to read OSS token.");
                            if (listener != null) {
                                listener.onError(null, null);
                            }
                        }
                    }
                })
                .onError(new ErrorListener() {
                    // A failure of the token request passes the throwable through with a null
                    // code.
                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(TAG, "Failed to read OSS token.");
                        if (listener != null) {
                            listener.onError(null, throwable);
                        }
                    }
                })
                .run();
        } else {
            doUpload(put, uploadFileInfo, listener);
        }
    }

    /**
     * Stream uploads and cancellation are not implemented and throw at runtime.
     */
    @Override
    public void upload(String fileName, InputStream localInputStream, IFileUploadListener listener) {
        throw new RuntimeException("Not support for now.");
    }

    @Override
    public void cancelUpload(UploadFileInfo uploadFileInfo) {
        throw new RuntimeException("Not support for now.");
    }

    /**
     * Nothing is released here; the client and credentials stay in place.
     */
    @Override
    public void recycle() {
        return;
    }

    /**
     * The callback stores all three key parts and the expiry, then creates mOssClient with the
     * shared endpoint. Empty parts or a failed request leave isInit false, so a later initialize
     * call tries again.
     */
    private boolean doInit() {

        Workflow.create().then(new OssCredentialRequest(mSessionCode).startAction())
            .finish(new EndAction<TopDataWrap<OssCredentialResponse>>() {
                @Override
                public void end(TopDataWrap<OssCredentialResponse> ossCredentialResponseTopDataWrap) {
                    if (ossCredentialResponseTopDataWrap.isSuccess()) {
                        OssCredentialResponse credentialResponse = ossCredentialResponseTopDataWrap.data;
                        mAccessId = credentialResponse.getAccessKeyId();
                        mAccessKey = credentialResponse.getAccessKeySecret();
                        mSecurityToken = credentialResponse.getSecurityToken();
                        mExpiration = credentialResponse.getExpiration();
                        if (TextUtils.isEmpty(mAccessId) || TextUtils.isEmpty(mAccessKey) || TextUtils.isEmpty(mSecurityToken)) {
                            Log.e("MilavanIM", "Failed to read OSS token.");
                            return;
                        }

                        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(mAccessId, mAccessKey, mSecurityToken);

                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(15 * 1000); // 连接超时
                        conf.setSocketTimeout(15 * 1000); // socket超时
                        conf.setMaxConcurrentRequest(5); // 最大并发请求数
                        conf.setMaxErrorRetry(2); // 失败后最大重试次数

                        mOssClient = new OSSClient(mContext, mEndPoint, credentialProvider, conf);
                        // Set after the client is assigned, matching upload's check of both.
                        isInit = true;
                    } else {
                        Log.e("MilavanIM", "Failed to read OSS token.");
                    }
                }
            })
            .onError(new ErrorListener() {
                @Override
                public void onError(Throwable throwable) {
                    Log.e("MilavanIM", "Failed to read OSS token.");
                }
            })
            .run();

        return true;
    }

    /**
     * Needs mOssClient to be non-null; both calls come from upload after its client check.
     */
    private void doUpload(PutObjectRequest put, UploadFileInfo uploadFileInfo, final IFileUploadListener listener) {
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                if (listener != null) {
                    // Multiplies before dividing so integer division keeps whole percents: 512 of
                    // 2048 bytes gives 51200 / 2048 = 25.
                    listener.onProgress((int) ((currentSize * 100) / totalSize));
                }
            }
        });

        OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d(TAG, "Upload Success");
                if (listener != null) {
                    UploadResult uploadResult = new UploadResult();
                    // The URL is OSS_PRX joined with the object key, for example the prefix
                    // followed by "nbfriend/a.jpg".
                    uploadResult.setUrl(OSS_PRX + request.getObjectKey());
                    listener.onFinish(uploadFileInfo, uploadResult);
                }

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                if (listener != null) {
                    // Only the service error code reaches the listener; a client-side failure
                    // gives a null code and no throwable.
                    listener.onError(serviceException != null ? serviceException.getErrorCode() : null, null);
                }
            }
        };

        // Returns at once; the progress and completion callbacks above run as the put proceeds.
        mOssClient.asyncPutObject(put, completedCallback);
    }
}
