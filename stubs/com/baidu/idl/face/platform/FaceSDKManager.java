/* Stand-in for the Baidu face SDK (com.baidu.idl.face.platform): native face detection with a licence check; there is no licence here, so the check refuses. */
package com.baidu.idl.face.platform;

import android.content.Context;
import android.util.Log;

/**
 * 人脸 SDK 管理：初始化（验证授权）和检测参数。
 * 授权要由 SDK 的原生库验证，这里没有，所以验证一律不通过：licenseValid 保持 false，不生成任何 key 或授权文件。
 */
public class FaceSDKManager {

    private static final String TAG = "FaceSDKManager";

    private static FaceSDKManager sInstance;

    private FaceConfig mFaceConfig = new FaceConfig();
    private boolean mLicenseValid = false;
    private String mLicenseId;
    private String mLicenseFileName;

    private FaceSDKManager() {
    }

    public static synchronized FaceSDKManager getInstance() {
        if (sInstance == null) {
            sInstance = new FaceSDKManager();
        }
        return sInstance;
    }

    /**
     * 初始化并验证授权。licenseFileName 为 assets 中的授权文件名。
     */
    public synchronized void initialize(Context context, String licenseId, String licenseFileName) {
        mLicenseId = licenseId;
        mLicenseFileName = licenseFileName;
        mLicenseValid = false;
        Log.w(TAG, "license " + licenseId + " (" + licenseFileName + ") not verified: no face SDK here");
    }

    /** 授权是否验证通过 */
    public synchronized boolean isLicenseValid() {
        return mLicenseValid;
    }

    public synchronized FaceConfig getFaceConfig() {
        return mFaceConfig;
    }

    public synchronized void setFaceConfig(FaceConfig faceConfig) {
        if (faceConfig != null) {
            mFaceConfig = faceConfig;
        }
    }
}
