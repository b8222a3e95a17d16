/* Stand-in for the GrowingIO analytics SDK (com.growingio.android.sdk): analytics service, not reachable here; nothing is collected. */
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Location;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

/**
 * GrowingIO 插桩入口。插桩把原来的调用换成了这里的方法，所以 show/load 一类的方法必须照原样完成被替换的调用；
 * 点击、页面等统计钩子什么都不做（不收集、不上报）。
 */
public class VdsAgent {

    // ---- 被替换的调用：照原样执行 ----

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static void showAsDropDown(PopupWindow popupWindow, View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    // ---- 统计钩子：不做任何事 ----

    public static void onClick(Object thisObject, View view) {
    }

    public static void onClick(Object thisObject, DialogInterface dialog, int which) {
    }

    public static void onItemClick(Object thisObject, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onCheckedChanged(Object thisObject, RadioGroup group, int checkedId) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void onLocationChanged(Object thisObject, Location location) {
    }
}
