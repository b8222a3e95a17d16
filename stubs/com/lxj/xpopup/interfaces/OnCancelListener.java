/* Stand-in for XPopup 2.x (com.lxj.xpopup): not served by any registry. */
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
