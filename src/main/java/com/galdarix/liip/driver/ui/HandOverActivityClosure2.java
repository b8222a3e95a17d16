package com.galdarix.liip.driver.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener that finishes the stored HandOverActivity, closing the whole screen
 * rather than just the dialog.
 */
class HandOverActivityClosure2 implements DialogInterface.OnClickListener {
    final HandOverActivity activity;

    HandOverActivityClosure2(HandOverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
