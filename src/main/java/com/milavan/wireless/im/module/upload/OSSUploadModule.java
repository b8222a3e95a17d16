/*
 * Uploads local files to an OSS bucket through the OSS Android SDK and reports progress, success
 * and failure to an IFileUploadListener. initialize must run first. It reads the access id and key
 * from the vendor map, picks the endpoint and bucket from the environment type, and builds the
 * client once. upload derives an object key from the file name and hands it to doUpload. doUpload
 * sends an asynchronous put and turns the SDK callbacks into listener calls that carry a URL.
 */
package com.milavan.wireless.im.module.upload;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.support.L;

import java.io.InputStream;
import java.util.Map;

public class OSSUploadModule implements IFileUploadModule {
    /**
     * Folder prepended to every object key built in upload.
     */
    private static final String BUCKET_PRX = "nbfriend/";
    /**
     * Base joined to the object key to form the URL returned in UploadResult.
     */
    private static final String OSS_PRX = "https://files.example/";
    /**
     * Keys looked up in the vendorRequirement map passed to initialize.
     */
    private static final String OSS_ACCESS_ID = "OSSAccessId";
    private static final String OSS_ACCESS_KEY = "OSSAccessKey";
    private static final String ONLINE_BUCKET = "online-bucket-placeholder";
    private static final String DAILY_BUCKET = "daily-bucket-placeholder";
    private static final String ONLINE_ENDPOINT = "oss-cn-shanghai.aliyuncs.com";
    private static final String DAILY_ENDPOINT = "oss-cn-hangzhou-zmf.aliyuncs.com";

    private Context mContext;
    private L log;
    private EnvType mEnvType;

    private String mAccessId;
    private String mAccessKey;
    private String mEndPoint;
    private String mBucket;
    /**
     * Set only after a successful initialize. It stops a second client from being built and makes
     * upload refuse to run before setup.
     */
    private boolean isInit = false;
    private OSS mOssClient = null;

    public OSSUploadModule(final Context context, EnvType type, L l) {
        mContext = context;
        mEnvType = type;
        log = l;
    }


    /**
     * synchronized so that concurrent first calls cannot both pass the isInit check and each build
     * a client.
     */
    @Override
    public synchronized boolean initialize(final Map<String, Object> vendorRequirement) {

        if (isInit) {
            log.i("MilavanIM", "Already has been initialized.");
            return true;
        }

        if (vendorRequirement == null || vendorRequirement.size() <= 0) {
            log.e("MilavanIM", "Invalid parameters.");
            return false;
        }

        // A null environment falls back to ONLINE, which also decides the endpoint and bucket
        // below.
        if (mEnvType == null) {
            mEnvType = EnvType.ONLINE;
        }

        Object object = vendorRequirement.get(OSS_ACCESS_ID);
        if (object != null) {
            mAccessId = object.toString();
        }

        object = vendorRequirement.get(OSS_ACCESS_KEY);
        if (object != null) {
            mAccessKey = object.toString();
        }

        // Both credentials must be non-empty. A missing one fails without setting isInit, so
        // initialize can be retried with a corrected map.
        if (TextUtils.isEmpty(mAccessId) || TextUtils.isEmpty(mAccessKey)) {
            log.e("MilavanIM", "Invalid parameters.");
            return false;
        }

        // PRE shares the online endpoint and bucket with ONLINE; every other environment value
        // uses the daily pair.
        switch (mEnvType) {
            case PRE:
            case ONLINE:
                mEndPoint = ONLINE_ENDPOINT;
                mBucket = ONLINE_BUCKET;
                break;
            default:
                mEndPoint = DAILY_ENDPOINT;
                mBucket = DAILY_BUCKET;
                break;
        }

        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider (mAccessId, mAccessKey);
        // 客户端配置：超时、并发数与重试次数
        ClientConfiguration conf = new ClientConfiguration();
        // 15-second connect and socket timeouts, at most 5 concurrent requests and up to 2 retries
        // after an error.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);

        mOssClient = new OSSClient(mContext, mEndPoint, credentialProvider, conf);
        isInit = true;
        return true;
    }

    /**
     * Clears only the stored credentials. isInit and the client are kept, so uploads keep working
     * and a later initialize returns early without reading new credentials.
     */
    @Override
    public void recycle() {
        mAccessId = null;
        mAccessKey = null;
    }

    @Override
    public void upload(UploadFileInfo uploadFile, IFileUploadListener listener) {

        if (!isInit || mOssClient == null) {
            log.e("MilavanIM", "Not initialized.");
            return;
        }

        if (uploadFile == null || TextUtils.isEmpty(uploadFile.getFilePath()) || mOssClient == null) {
            return;
        }

        String filePath = uploadFile.getFilePath();
        // The key is the text after the last slash, with the prefix added: "/data/app/voice.amr"
        // becomes BUCKET_PRX followed by "voice.amr". A path without a slash is used whole, since
        // lastIndexOf gives -1. Files that share a name map to the same key.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        fileName = BUCKET_PRX + fileName;

        PutObjectRequest put = new PutObjectRequest(mBucket, fileName, filePath);
        doUpload(put, uploadFile, listener);

    }

    @Override
    public void cancelUpload(UploadFileInfo uploadFile) {

    }

    @Override
    public void upload(String provider, InputStream uploadFile, IFileUploadListener listener) {
        // Stream uploads are not supported; every call throws RuntimeException.
        throw new RuntimeException("Not support for now.");
    }

    private void doUpload(PutObjectRequest put, final UploadFileInfo uploadFileInfo, final IFileUploadListener listener) {

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                if (listener != null) {
                    // Integer percentage: 512 of 2048 bytes gives 100 * 512 / 2048 = 25.
                    // Multiplying first keeps the precision that dividing first would truncate to
                    // 0.
                    listener.onProgress((int) (100 * currentSize / totalSize));
                }
            }
        });

        mOssClient.asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        log.d("MilavanIM", "Upload Success");
                        if (listener != null) {
                            UploadResult uploadResult = new UploadResult();
                            // The URL is OSS_PRX plus the object key, not one built from the
                            // endpoint or bucket.
                            uploadResult.setUrl(OSS_PRX + request.getObjectKey());
                            listener.onFinish(uploadFileInfo, uploadResult);
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request,
                                          ClientException clientExcepion, ServiceException serviceException) {
                        String info = "";
                        // 请求异常
                        if (clientExcepion != null) {
                            clientExcepion.printStackTrace();
                        }

                        // The listener gets the service error code only when a service exception
                        // is present. A client-side failure reaches it with no code and a null
                        // exception.
                        if (serviceException != null) {
                            info = serviceException.getErrorCode();
                            // 服务异常
                            log.e("TraceCode", serviceException.getErrorCode());
                            log.e("RequestId", serviceException.getRequestId());
                            log.e("HostId", serviceException.getHostId());
                            log.e("RawMessage", serviceException.getRawMessage());
                        }
                        if (listener != null) {
                            listener.onError(info, serviceException);
                        }
                    }
                });
    }
}
