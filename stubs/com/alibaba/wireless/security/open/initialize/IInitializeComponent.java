/* Stand-in for Alibaba SecurityGuard (com.alibaba.wireless.security.open): native, not served by any registry. */
package com.alibaba.wireless.security.open.initialize;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;

/**
 * 初始化组件。
 */
public interface IInitializeComponent {

    int initialize(Context context) throws SecException;

    boolean isInitialized();
}
