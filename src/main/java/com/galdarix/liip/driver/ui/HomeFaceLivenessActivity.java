/*
 * Extends the face-detection screen so that a finished liveness check is followed by a server-side
 * face match. onDetectCompletion sends an OK status to uploadFaceMatch and timeouts to reset.
 * uploadFaceMatch decodes a crop image and posts it as a file together with the stored token,
 * account id and IMEI. Its callback either records the match and opens the home screen or calls
 * reset to run detection again. Each failure path shown (no image, non-matching flag, failed
 * request, timeout) ends in reset.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.ImageUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.yanzhenjie.kalle.FileBinary;
import com.yanzhenjie.kalle.FormBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 活体检测：检测通过后上传人脸做比对，比对通过记下 faceMatch 并进入首页；授权未通过时页面提示授权验证失败
 */
public class HomeFaceLivenessActivity extends FaceDetectActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageCropMap) {
        // The base class handles the result first; the branches below only add behaviour. Statuses
        // other than OK and the three timeouts get no extra handling here.
        super.onDetectCompletion(status, message, base64ImageCropMap);
        // 检测成功后上传人脸比对，超时则重新检测
        if (status == FaceStatusEnum.OK) {
            uploadFaceMatch(base64ImageCropMap);
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            reset();
        }
    }

    /**
     * Clears the completion flag, stops the preview, resets the detect strategy when one exists,
     * then starts the preview again, so the next detection run begins from scratch.
     */
    private void reset() {
        mIsCompletion = false;
        stopPreview();
        if (mIDetectStrategy != null) {
            mIDetectStrategy.reset();
        }
        startPreview();
    }

    private void uploadFaceMatch(HashMap<String, String> base64ImageCropMap) {
        Bitmap bitmap = null;
        // Each entry is decoded in turn and only the last decoded bitmap is kept; an empty map
        // leaves bitmap null.
        for (Map.Entry<String, String> entry : base64ImageCropMap.entrySet()) {
            bitmap = base64ToBitmap(entry.getValue());
        }
        if (bitmap == null) {
            // Without a usable image no request is sent, and detection simply restarts.
            reset();
            return;
        }
        // The bitmap is written to a file through ImageUtil and sent as the multipart "file" part
        // alongside the stored credentials.
        FormBody formBody = FormBody.newBuilder()
                .param("token", SharedPreferencesUtils.getToken(this))
                .param("accountId", SharedPreferencesUtils.getUserId(this))
                .param("IMEI", SharedPreferencesUtils.getIMEI(this))
                .binary("file", new FileBinary(ImageUtil.bitmap2File(bitmap)))
                .build();
        Kalle.post("https://app.logistics.example/liip/rest/secondary/account/faceMatch")
                .tag(getClass().getSimpleName())
                .body(formBody)
                .perform(new LoadingCallback<String>(this) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // The server's message is shown for every successful response, whether
                            // or not the match passed.
                            ToastUtil.show(FastJsonUtil.toString(response.succeed(), "message"));
                            // Only a flag of exactly "1" counts as a match; any other value
                            // restarts detection.
                            if ("1".equals(FastJsonUtil.toString(response.succeed(), "flag"))) {
                                // Stores the match in preferences, then opens the home screen with
                                // the "login" action and flags that clear activities above it, and
                                // closes this screen.
                                SharedPreferencesUtils.setFaceMatch(HomeFaceLivenessActivity.this, true);
                                Intent intent = new Intent(HomeFaceLivenessActivity.this, HomeNActivity.class);
                                intent.setAction("login");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else {
                                reset();
                            }
                        } else {
                            ToastUtil.show(response.failed());
                            reset();
                        }
                    }
                });
    }
}
