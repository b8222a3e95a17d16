/* Stand-in for the Baidu face SDK (com.baidu.idl.face.platform): native face detection with a licence check; there is no licence here, so the check refuses. */
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.IDetectStrategy;

import java.util.HashMap;

/**
 * 人脸采集页面。授权没有验证通过时不打开相机，直接以 Error_LicenseInvalid 结束检测，并在页面上提示。
 */
public class FaceDetectActivity extends Activity {

    protected boolean mIsCompletion = false;
    protected IDetectStrategy mIDetectStrategy;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mTipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTipsView = new TextView(this);
        mTipsView.setGravity(Gravity.CENTER);
        mTipsView.setText("正在准备人脸采集");
        setContentView(mTipsView);

        if (!FaceSDKManager.getInstance().isLicenseValid()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDetectCompletion(FaceStatusEnum.Error_LicenseInvalid, "人脸识别授权验证失败，无法进行人脸采集",
                            new HashMap<String, String>());
                }
            });
        } else {
            startPreview();
        }
    }

    /**
     * 检测结束的回调。
     */
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageCropMap) {
        mIsCompletion = true;
        if (mTipsView != null && message != null) {
            mTipsView.setText(message);
        }
    }

    /**
     * 开始预览；这里没有相机，授权也未通过，不会开始检测。
     */
    protected void startPreview() {
    }

    /**
     * The body is empty because there is no camera here, whereas the Baidu activity stops its
     * camera preview at this point.
     */
    protected void stopPreview() {
    }

    protected Bitmap base64ToBitmap(String base64Data) {
        if (base64Data == null) {
            return null;
        }
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
