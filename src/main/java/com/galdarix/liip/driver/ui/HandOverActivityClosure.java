/*
 * Dialog button listener that only dismisses its dialog; the stored activity is left open.
 */
package com.galdarix.liip.driver.ui;

import android.content.DialogInterface;

class HandOverActivityClosure implements DialogInterface.OnClickListener {
    final HandOverActivity activity;

    HandOverActivityClosure(HandOverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
