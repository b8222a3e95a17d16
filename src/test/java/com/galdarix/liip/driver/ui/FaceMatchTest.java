package com.galdarix.liip.driver.ui;

import android.util.Base64;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaceMatchTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    /** Behind the SDK's licence (refused here): the detection ends with the driver's face, and the screen says what came of it. */
    private static void detected(FaceDetectActivity screen) throws Exception {
        HashMap<String, String> crop = new HashMap<>();
        crop.put("bestImage0", Base64.encodeToString(Files.readAllBytes(Device.photo("face.jpg").toPath()), Base64.DEFAULT));
        ShadowToast.reset();
        screen.onDetectCompletion(FaceStatusEnum.OK, "", crop);
        Device.await(() -> Device.toast() != null);
    }

    @Test
    public void theFaceMatchesOnceTheDriversFaceIsCollected() throws Exception {
        LoginActivity login = Device.login("13800000002", "abc123");
        HomeFaceLivenessActivity liveness = Robolectric.buildActivity(HomeFaceLivenessActivity.class).setup().get();
        Device.settle(liveness);
        assertTrue(Device.texts(liveness).contains("授权验证失败"));
        detected(liveness);
        assertEquals("尚未采集人脸，请先完成人脸采集", Device.toast());
        assertFalse(liveness.isFinishing());

        detected(Device.follow(login, HomeFaceDetectActivity.class));
        detected(liveness);
        assertEquals("人脸比对成功", Device.toast());
        assertTrue(liveness.isFinishing());
        assertTrue(SharedPreferencesUtils.getFaceMatch(liveness));
        assertEquals(HomeNActivity.class.getName(), shadowOf(liveness).getNextStartedActivity().getComponent().getClassName());
    }
}
