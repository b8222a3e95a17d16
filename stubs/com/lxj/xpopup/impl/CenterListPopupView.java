/* Stand-in for XPopup 2.x (com.lxj.xpopup): not served by any registry. */
package com.lxj.xpopup.impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * 居中的列表弹窗：点一项即回调 onSelect 并关闭。
 */
public class CenterListPopupView extends BasePopupView {

    private final CharSequence title;
    private final String[] data;
    private final int[] iconIds;
    private final OnSelectListener selectListener;

    public CenterListPopupView(Context context, CharSequence title, String[] data, int[] iconIds,
                               OnSelectListener selectListener) {
        super(context);
        this.title = title;
        this.data = data == null ? new String[0] : data;
        // iconIds is stored but never shown in this stub, whereas XPopup draws each icon beside
        // its list item.
        this.iconIds = iconIds;
        this.selectListener = selectListener;
    }

    @Override
    protected Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        builder.setItems(data, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (selectListener != null) selectListener.onSelect(which, data[which]);
            }
        });
        return builder.create();
    }
}
