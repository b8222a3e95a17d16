/*
 * Shows one row per BandingModel with its material description and an editable SN field, and
 * writes typed text straight back into the model list. createItemView builds each row in code.
 * getView rebinds a recycled row by first storing the new position in the holder, then setting the
 * texts. The holder's updating flag is raised around the bound setText so the TextWatcher skips
 * it. The scan button starts ScanActivity for a result, carrying the row position; the hosting
 * activity must apply the returned code.
 */
package com.galdarix.liip.driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.liip.driver.model.BandingModel;
import com.galdarix.liip.driver.ui.ScanActivity;

import java.util.List;

/**
 * 绑定SN码列表：每台机器一行，显示物料描述，可输入或扫描SN码（扫码结果按 requestCode 1001 和 "position" 回到页面）
 */
public class BandingListAdapter extends BaseAdapter {
    /**
     * Request code the hosting activity has to match in onActivityResult to recognise a scan meant
     * for a row.
     */
    private static final int REQUEST_SCAN = 1001;

    private Context context;
    private List<BandingModel> bandingItems;

    public BandingListAdapter(Context context, List<BandingModel> bandingItems) {
        this.context = context;
        this.bandingItems = bandingItems;
    }

    @Override
    public int getCount() {
        return bandingItems == null ? 0 : bandingItems.size();
    }

    @Override
    public Object getItem(int position) {
        return bandingItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createItemView(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position lives in the holder because both the watcher and the scan listener read it
        // later, when the view may show a different row.
        holder.position = position;
        BandingModel item = bandingItems.get(position);
        // Rows are numbered from one, so position 0 with description "Pump" shows "1. Pump".
        holder.matkx.setText((position + 1) + ". " + (item.getMatkx() == null ? "" : item.getMatkx()));
        // The flag stops afterTextChanged from treating this bind as user input, so binding never
        // writes into the model; only user edits do.
        holder.updating = true;
        holder.barCode.setText(item.getBarCode() == null ? "" : item.getBarCode());
        holder.updating = false;
        holder.scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A scan needs startActivityForResult, so it starts only when the adapter was
                // given an Activity context; otherwise the tap does nothing.
                if (context instanceof Activity) {
                    Intent intent = new Intent(context, ScanActivity.class);
                    // The position is read when the button is tapped, so it matches the row the
                    // view shows at that moment.
                    intent.putExtra("position", holder.position);
                    ((Activity) context).startActivityForResult(intent, REQUEST_SCAN);
                }
            }
        });
        return convertView;
    }

    private View createItemView(final ViewHolder holder) {
        // 10 dp converted to pixels, for example 20 px at density 2.0.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setPadding(padding, padding, padding, padding);

        holder.matkx = new TextView(context);
        holder.matkx.setTextSize(15);
        holder.matkx.setTextColor(Color.BLACK);
        item.addView(holder.matkx);

        LinearLayout snLayout = new LinearLayout(context);
        snLayout.setOrientation(LinearLayout.HORIZONTAL);
        snLayout.setGravity(Gravity.CENTER_VERTICAL);
        holder.barCode = new EditText(context);
        holder.barCode.setHint("请输入或扫描SN码");
        holder.barCode.setSingleLine(true);
        holder.barCode.setTextSize(14);
        // The watcher is attached once per created view and kept after recycling, so it finds its
        // item through holder.position rather than through a captured index.
        holder.barCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The size check skips the write when a recycled view still holds a position
                // beyond a list that has since shrunk.
                if (!holder.updating && holder.position < bandingItems.size()) {
                    bandingItems.get(holder.position).setBarCode(s.toString().trim());
                }
            }
        });
        // Zero width with weight 1 lets the SN field take all the width the scan button leaves.
        snLayout.addView(holder.barCode, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        holder.scanBtn = new ImageButton(context);
        holder.scanBtn.setImageResource(android.R.drawable.ic_menu_camera);
        holder.scanBtn.setContentDescription("扫码");
        snLayout.addView(holder.scanBtn);
        item.addView(snLayout);
        return item;
    }

    private class ViewHolder {
        private int position;
        private boolean updating;
        private TextView matkx;
        private EditText barCode;
        private ImageButton scanBtn;
    }
}
