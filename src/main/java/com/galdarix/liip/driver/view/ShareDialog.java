/*
 * Bottom share sheet that is shown as soon as it is constructed. It fills an AlertDialog window
 * with a title, a four-column grid of share targets built from NAMES and a cancel row. The caller
 * handles sharing by setting an item listener on the grid, and it can replace the cancel action.
 * dismiss closes the underlying AlertDialog.
 */
package com.galdarix.liip.driver.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galdarix.liip.driver.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分享面板：创建即从底部弹出，列出分享渠道（微信好友、微信朋友圈），
 * 每一项是 HashMap{"ItemImage": 图标, "ItemText": 名称}，点击由调用方处理分享
 */
public class ShareDialog {

    private static final String[] NAMES = {"微信好友", "微信朋友圈"};

    private AlertDialog dialog;
    private GridView gridView;
    private TextView cancelButton;

    public ShareDialog(Context context) {
        // show() runs before the window content is replaced, because an AlertDialog installs its
        // own content when it is first created. Setting the custom layout afterwards keeps that
        // from overwriting it.
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);

        TextView title = new TextView(context);
        title.setText("分享到");
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        int padding = DialogUi.dp(context, 12);
        title.setPadding(padding, padding, padding, padding);
        root.addView(title, DialogUi.matchWrap());

        gridView = new GridView(context);
        // Four columns with two entries leaves the last two cells of the single row empty.
        gridView.setNumColumns(4);
        gridView.setGravity(Gravity.CENTER);
        gridView.setVerticalSpacing(padding);
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        for (String name : NAMES) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            // Every entry uses the same platform share icon; only the text differs between
            // targets.
            item.put("ItemImage", android.R.drawable.ic_menu_share);
            item.put("ItemText", name);
            items.add(item);
        }
        // The from and to arrays are matched by position, so the image goes to plugin_image and
        // the text goes to plugin_name in share_item_layout.
        SimpleAdapter adapter = new SimpleAdapter(context, items, R.layout.share_item_layout,
                new String[]{"ItemImage", "ItemText"}, new int[]{R.id.plugin_image, R.id.plugin_name});
        gridView.setAdapter(adapter);
        root.addView(gridView, DialogUi.matchWrap());

        DialogUi.divider(context, root);
        cancelButton = new TextView(context);
        cancelButton.setText("取消");
        cancelButton.setTextSize(16);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setClickable(true);
        // The default cancel action only dismisses the sheet.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancelButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DialogUi.dp(context, 48)));

        // The layout is applied only when a window exists. It is then docked to the bottom at full
        // width and wrap-content height.
        if (window != null) {
            window.setContentView(root);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * This replaces the default listener, so the new one has to call dismiss itself if the sheet
     * should close.
     */
    public void setCancelButtonOnClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
