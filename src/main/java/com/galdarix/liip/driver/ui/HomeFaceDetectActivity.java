/*
 * Runs the face SDK's detection screen and, when capture succeeds, uploads the cropped face as a
 * multipart form with the stored token, account id and IMEI. A server flag of "1" closes the
 * screen. Any other server reply, a failed request or a detection timeout calls reset, which
 * restarts preview and the detection strategy so the user can try again.
 */
package com.galdarix.liip.driver.ui;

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

public class HomeFaceDetectActivity extends FaceDetectActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageCropMap) {
        // Statuses other than OK and the three timeouts get only the base class handling.
        super.onDetectCompletion(status, message, base64ImageCropMap);
        // 采集成功后上传人脸，超时则重新检测
        if (status == FaceStatusEnum.OK) {
            uploadFaceCollect( base64ImageCropMap);
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            reset();
        }
    }

    /**
     * Clears the inherited completion flag, stops preview, resets the detection strategy if one
     * exists, then restarts preview.
     */
    private void reset() {
        mIsCompletion = false;
        stopPreview();
        if (mIDetectStrategy != null) {
            mIDetectStrategy.reset();
        }
        startPreview();
    }

    private void uploadFaceCollect(HashMap<String, String> base64ImageCropMap) {
        Bitmap bitmap = null;
        // Only the last entry's bitmap is kept. Because HashMap order is unspecified, when there
        // are several crops the uploaded one is whichever happens to come last.
        for (Map.Entry<String, String> entry : base64ImageCropMap.entrySet()) {
            bitmap = base64ToBitmap(entry.getValue());
        }
        FormBody formBody = FormBody.newBuilder()
                .param("token", SharedPreferencesUtils.getToken(this))
                .param("accountId", SharedPreferencesUtils.getUserId(this))
                .param("IMEI", SharedPreferencesUtils.getIMEI(this))
                .binary("file", new FileBinary(ImageUtil.bitmap2File(bitmap)))
                .build();
        // Tagged with the class's simple name so the request can be referred to by that tag.
        Kalle.post("https://app.logistics.example/liip/rest/secondary/account/faceCollect")
                .tag(getClass().getSimpleName())
                .body(formBody)
                .perform(new LoadingCallback<String>(this) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            ToastUtil.show(FastJsonUtil.toString(response.succeed(), "message"));
                            // The flag is compared as the string "1". Any other value, including a
                            // missing one, resets detection.
                            if ("1".equals(FastJsonUtil.toString(response.succeed(), "flag"))) {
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

    @Override
    public void finish() {
        super.finish();
    }
}
