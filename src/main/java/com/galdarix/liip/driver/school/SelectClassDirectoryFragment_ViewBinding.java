/*
 * Binds SelectClassDirectoryFragment's rvDir field to the rv_dir view of the inflated layout and
 * clears it again in unbind.
 */
package com.galdarix.liip.driver.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.liip.driver.R;

public class SelectClassDirectoryFragment_ViewBinding implements Unbinder {
    private SelectClassDirectoryFragment target;

    @UiThread
    public SelectClassDirectoryFragment_ViewBinding(SelectClassDirectoryFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if rv_dir is missing or is not a RecyclerView, and the
        // quoted field name appears in that error.
        target.rvDir = Utils.findRequiredViewAsType(source, R.id.rv_dir, "field 'rvDir'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectClassDirectoryFragment target = this.target;
        // Clearing target first makes a second unbind call throw instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDir = null;
    }
}
