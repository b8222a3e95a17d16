/* Stand-in for XPopup 2.x (com.lxj.xpopup): not served by any registry. */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;

/**
 * 弹窗基类：show() 时创建并显示一个 Dialog。
 */
public abstract class BasePopupView {

    protected final Context context;
    protected Dialog dialog;

    protected BasePopupView(Context context) {
        this.context = context;
    }

    /**
     * 创建要显示的 Dialog。
     */
    protected abstract Dialog createDialog();

    /**
     * This stub shows a Dialog built once by createDialog, unlike XPopup 2.x, whose BasePopupView
     * is itself a FrameLayout view.
     */
    public BasePopupView show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public Dialog getDialog() {
        return dialog;
    }
}
