/*
 * Checks the share adapter's menu. Set-up builds one ShareItem for each CHANNELS row, all sharing
 * one ShareContent, opens the share window on a bare activity and waits for the menu grid to fill.
 * The test then reads the offered names and taps three channels to see each hand the content on:
 * to the clipboard, to an SMS intent, and to ShareFrameworkService.
 */
package com.galdarix.liip.driver.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.shareframework.ShareFrameworkService;
import com.galdarix.liip.driver.Device;
import com.milavan.wireless.adapter.impl.share.ShareAdapter;
import com.milavan.wireless.adapter.share.ShareContent;
import com.milavan.wireless.adapter.share.ShareItem;
import com.milavan.wireless.adapter.share.ShareType;
import com.milavan.wireless.adapter.impl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Each row pairs a ShareType constant's name with the label the menu shows.
     */
    private static final String[][] CHANNELS = {{"Share2DingTalk", "钉钉"}, {"Share2Weixin", "微信"},
            {"Share2WeixinTimeline", "朋友圈"}, {"Share2SinaWeibo", "微博"}, {"Share2QQ", "QQ"}, {"Share2Qzone", "QQ空间"},
            {"Share2Copy", "复制链接"}, {"Share2SMS", "短信"}};

    private Activity activity;
    private GridView menu;
    private ShareContent content;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The LinkedHashMap keeps the items in CHANNELS order, which is the order the menu shows;
        // contents only needs lookup by type.
        Map<ShareType, ShareItem> items = new LinkedHashMap<>();
        Map<ShareType, ShareContent> contents = new HashMap<>();
        content = new ShareContent();
        content.title = "运单BS0001";
        content.content = "运单BS0001已签收";
        content.url = "https://app.logistics.example/track/BS0001";
        for (String[] c : CHANNELS) {
            ShareType type = ShareType.valueOf(c[0]);
            // Every item gets the same key string and the same icon for both of its drawables.
            items.put(type, new ShareItem(type, c[1], "wx-app", android.R.drawable.ic_menu_share, android.R.drawable.ic_menu_share));
            contents.put(type, content);
        }
        // The configuration passes the app name and, under "parameters", the items map.
        HashMap<String, Object> config = new HashMap<>();
        config.put("appName", "一路顺司机端");
        config.put("parameters", items);
        ShareAdapter share = new ShareAdapter();
        share.init(activity, config);
        // showShareWindow opens a dialog; the latest dialog is taken as that window and must be
        // showing.
        share.showShareWindow(activity, contents, null, "分享");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        menu = dialog.findViewById(R.id.share_menu_grid);
        // The grid's children may come after the dialog shows, so set-up waits for at least one
        // before any test taps.
        Device.await(() -> menu.getChildCount() > 0);
    }

    private void tap(String name) {
        // A channel is found by the row that holds its label, and performItemClick passes that
        // row's position so the adapter handles that channel; an unknown label fails the test.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (Device.find(menu.getChildAt(i), name) != null) {
                menu.performItemClick(menu.getChildAt(i), i, 0);
                return;
            }
        }
        throw new AssertionError("no share channel " + name);
    }

    @Test
    public void theMenuOffersThePluginsAndEachHandsOnTheContent() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < menu.getChildCount(); i++) {
            names.append(((TextView) menu.getChildAt(i).findViewById(R.id.plugin_name)).getText()).append(' ');
        }
        // QQ空间 shares through the QQ空间 app's own entry, which this phone does not have
        assertEquals("钉钉 微信 朋友圈 微博 QQ 复制链接 短信 ", names.toString());

        // Copying puts the content text and the url, joined by a space, on the clipboard and shows
        // a toast.
        tap("复制链接");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("运单BS0001已签收 https://app.logistics.example/track/BS0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", Device.toast());

        tap("短信");
        // SMS starts an ACTION_SENDTO intent to smsto: with the same joined text in sms_body.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("运单BS0001已签收 https://app.logistics.example/track/BS0001", sms.getStringExtra("sms_body"));

        tap("微信");
        // This channel goes through ShareFrameworkService, which records its key along with the
        // content text and the url.
        assertEquals("weixin", ShareFrameworkService.getLastShareKey());
        assertEquals("运单BS0001已签收", ShareFrameworkService.getLastShareInfo().mContent);
        assertEquals(content.url, ShareFrameworkService.getLastShareInfo().mUrl);
    }
}
