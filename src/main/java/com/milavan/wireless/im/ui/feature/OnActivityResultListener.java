package com.milavan.wireless.im.ui.feature;

import android.content.Intent;

/**
 * 扩展功能启动的页面返回结果（requestCode 为功能 id）
 */
public interface OnActivityResultListener {

    void onActivityResult(int resultCode, FeatureContext context, Intent data);
}
