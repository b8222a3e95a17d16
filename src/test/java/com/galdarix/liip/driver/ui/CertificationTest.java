package com.galdarix.liip.driver.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.galdarix.liip.driver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the photo view; the camera answers with a picture. */
    private static void photo(Activity a, int id) {
        a.findViewById(id).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, data);
    }

    @Test
    public void applicationWithRegionAndPhotosIsSubmitted() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Device.home();
        long afternoon = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-11-20 15:30:00").getTime();
        ((JSONObject) Backend.get().list("accessRequests").get(0)).put("createdDt", String.valueOf(afternoon));
        CertificationActivity status = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        Device.settle(status);
        assertTrue(Device.texts(status), Device.texts(status).contains("申请车牌号：鲁B12345"));
        assertTrue(Device.texts(status), Device.texts(status).contains("申请时间：2026-11-20 15:30:00"));
        status.findViewById(R.id.certification_mid_right_btn1).performClick();
        CreatAccountActivity apply = Device.follow(status, CreatAccountActivity.class);
        apply.findViewById(R.id.next_or_ok_text).performClick();
        assertEquals("请选择地区", Device.toast());
        type(apply, R.id.left_name_text, "张伟");
        apply.findViewById(R.id.left_place_text).performClick();
        Intent pick = shadowOf(apply).peekNextStartedActivity();
        CityListThreeActivity cities = Device.follow(apply, CityListThreeActivity.class);
        ListView list = (ListView) cities.findViewById(R.id.city_list);
        for (int level = 0; level < 3; level++) {
            list.performItemClick(null, 0, 0);
        }
        shadowOf(apply).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        ((RadioButton) apply.findViewById(R.id.creat_account_right_rb)).setChecked(true);
        type(apply, R.id.height_tv, "4.2");
        type(apply, R.id.right_weight_edit, "2");
        type(apply, R.id.right_volume_edit, "16");
        type(apply, R.id.right_plate_number_edit, "鲁B12345");
        type(apply, R.id.right_driving_license_edit, "370202100001");
        type(apply, R.id.right_driving_license_edit2, "370202198001011234");
        photo(apply, R.id.chepaizhao_img);
        photo(apply, R.id.xingshizheng_img);
        photo(apply, R.id.jiashizheng_img);
        apply.findViewById(R.id.next_or_ok_text).performClick();
        Device.await(() -> shadowOf(apply).peekNextStartedActivity() != null);
        GreatSuccessActivity done = Device.follow(apply, GreatSuccessActivity.class);
        String shown = Device.texts(done);
        assertTrue(shown, shown.contains("姓名：张伟\n所属平台：平台司机（只运作平台业务）\n所属区域：山东省,青岛市,市南区"));
        JSONObject sent = (JSONObject) Backend.get().list("accessRequests").get(Backend.get().list("accessRequests").size() - 1);
        assertEquals("1001", sent.getString("externalSystemId"));
        assertEquals(3, sent.getJSONArray("images").size());
    }

    @Test
    public void uncertifiedDriverIsSentToIdentityAuthentication() {
        HomeNActivity home = Device.follow(Device.login("13800000004", "abc123"), HomeNActivity.class);
        Device.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent shown = shadowOf(home).peekNextStartedActivity();
        IdentityAuthenticationActivity identity = Device.follow(home, IdentityAuthenticationActivity.class);
        assertTrue(Device.texts(identity), Device.texts(identity).contains("您的账号尚未认证，请完成认证\n姓名：赵刚"));
        identity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(home).receiveResult(shown, shadowOf(identity).getResultCode(), null);
        assertTrue(home.isFinishing());
    }
}
