/*
 * Drives the chat's two media inputs end to end, a picked image and a recorded voice, each
 * uploaded by the SDK and sent to conversation 30001. The tests play the phone's part themselves:
 * the picker's result is handed back through Robolectric, and the recorder's file is written by
 * the test. Each then waits until the backend holds a message whose content includes the upload
 * host's name, and checks the message's type and the uploaded address.
 */
package com.galdarix.liip.driver.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.liip.driver.Device;
import com.milavan.wireless.im.sdk.chat.MessageActivity;
import com.milavan.wireless.im.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageUploadTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        Chat.login();
    }

    @Test
    public void aPickedImageIsUploadedAndSentAsItsAddress() throws Exception {
        MessageActivity m = Chat.open(Chat.conversations(), 30001).get();
        // The feature switch opens the grid whose items end with the picture and camera entries;
        // item 0 is the picture picker.
        m.findViewById(R.id.feature_switch).performClick();
        Device.settle(m);
        GridView features = m.findViewById(R.id.feature_grid);
        assertTrue(Device.texts(m).endsWith("图 片\n拍 照\n"));
        features.performItemClick(features.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(m).getNextStartedActivityForResult();
        // Other activities may be started for a result first, so intents are skipped until the
        // ACTION_PICK one the picker launched.
        while (!Intent.ACTION_PICK.equals(pick.intent.getAction())) {
            pick = shadowOf(m).getNextStartedActivityForResult();
        }
        // A real 40×30 PNG in the cache directory is the picked file; its width of 40 is what the
        // sent content must report.
        File photo = new File(m.getCacheDir(), "goods.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is handed back with the original pick intent, so the activity can match it to
        // its request and read the file from the returned Uri.
        shadowOf(m).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Uploading is asynchronous and the sent content includes the upload address, so the wait
        // matches on part of that address.
        Device.await(() -> Chat.message("nbfriend") != null);

        JSONObject sent = Chat.message("nbfriend");
        assertEquals("picture", sent.getString("type"));
        JSONObject image = JSON.parseObject(sent.getString("content"));
        assertEquals(40, image.getIntValue("width"));
        assertTrue(image.getString("url"), image.getString("url").startsWith("https://nbfriend.milavan.com/nbfriend/"));
        // Reading bytes back from the address shows the upload stored something there.
        try (InputStream stored = new URL(image.getString("url")).openStream()) {
            assertTrue(stored.read(new byte[16]) > 0);
        }
    }

    @Test
    public void aRecordedVoiceIsUploadedAndSent() throws Exception {
        MessageActivity m = Chat.open(Chat.conversations(), 30001).get();
        m.findViewById(R.id.input_switch).performClick();
        // A long press starts recording; its start time is kept so that the release event below
        // belongs to the same gesture.
        m.findViewById(R.id.audio_input).performLongClick();
        long start = SystemClock.uptimeMillis();
        // the phone's recorder writes the sound into the file the SDK gave it
        File[] recording = new File(Environment.getExternalStorageDirectory(), "milavan/tmp_audio_record").listFiles();
        try (FileOutputStream out = new FileOutputStream(recording[recording.length - 1])) {
            out.write(new byte[2048]);
        }
        // Holding for 1.3 seconds before releasing gives the recording the duration of 1 asserted
        // below, shown as 1'' in the chat.
        Thread.sleep(1300);
        // ACTION_UP at (5, 5) ends the long press, which ends the recording and sends it.
        m.findViewById(R.id.audio_input).dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        Device.await(() -> Chat.message("nbfriend") != null);

        JSONObject voice = JSON.parseObject(Chat.message("nbfriend").getString("content"));
        assertEquals("audio", Chat.message("nbfriend").getString("type"));
        assertEquals(1, voice.getIntValue("duration"));
        Device.settle(m);
        assertTrue(Device.texts(m).contains("1''"));
        assertTrue(voice.getString("url"), voice.getString("url").startsWith("https://nbfriend.milavan.com/nbfriend/"));
    }
}
