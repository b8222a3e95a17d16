/*
 * Static builders for dialogs that are assembled in code with no layout file. root makes a white,
 * rounded, vertical LinearLayout. title, message, item and buttons each append children to that
 * root in call order, so callers must add pieces in display order. fitWidth sets the window width
 * and is called by the dialogs here after setContentView. qrCode renders a string as a
 * black-and-white bitmap. The class cannot be instantiated.
 */
package com.galdarix.liip.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 代码构建的dialog共用的界面元素（没有布局文件的dialog使用）
 */
final class DialogUi {

    /**
     * Accent colour for the last button and for items; COLOR_LINE is for every divider.
     */
    static final int COLOR_BUTTON = Color.parseColor("#1e88e5");
    static final int COLOR_LINE = Color.parseColor("#e5e5e5");

    private DialogUi() {
    }

    /**
     * Rounds dp to the nearest pixel: 5dp at density 1.5 gives 7.5 + 0.5, which is 8px.
     */
    static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 白色圆角的纵向根布局 */
    static LinearLayout root(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);
        return root;
    }

    static TextView title(Context context, LinearLayout root, CharSequence text) {
        TextView title = new TextView(context);
        title.setText(text);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        // Only top padding; the message view below brings its own 20dp padding.
        title.setPadding(0, dp(context, 16), 0, 0);
        root.addView(title, matchWrap());
        return title;
    }

    static TextView message(Context context, LinearLayout root, CharSequence text) {
        TextView message = new TextView(context);
        message.setText(text);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        message.setTextColor(Color.DKGRAY);
        message.setGravity(Gravity.CENTER);
        int padding = dp(context, 20);
        message.setPadding(padding, padding, padding, padding);
        root.addView(message, matchWrap());
        return message;
    }

    static void divider(Context context, LinearLayout root) {
        View line = new View(context);
        line.setBackgroundColor(COLOR_LINE);
        // The divider is 1 pixel tall, not 1dp.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /** 底部一排等宽按钮（带上分隔线），按传入顺序返回 */
    static TextView[] buttons(Context context, LinearLayout root, String... texts) {
        divider(context, root);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView[] buttons = new TextView[texts.length];
        for (int i = 0; i < texts.length; i++) {
            // Vertical lines go only between buttons, never before the first.
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(COLOR_LINE);
                bar.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView button = new TextView(context);
            button.setText(texts[i]);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Only the last button gets the accent colour, so a lone button is also accented and
            // the others are gray.
            button.setTextColor(i == texts.length - 1 ? COLOR_BUTTON : Color.GRAY);
            button.setGravity(Gravity.CENTER);
            button.setClickable(true);
            // Width 0 with weight 1 gives every button an equal share of the row.
            bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            buttons[i] = button;
        }
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));
        return buttons;
    }

    /** 纵向排列的一项操作（如 SignDialog 的各个选项） */
    static TextView item(Context context, LinearLayout root, String text) {
        divider(context, root);
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(COLOR_BUTTON);
        item.setGravity(Gravity.CENTER);
        item.setClickable(true);
        root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));
        return item;
    }

    static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** 设置dialog宽度为屏幕宽度的比例 */
    static void fitWidth(Dialog dialog, Context context, float ratio) {
        Window window = dialog.getWindow();
        // With no window the width stays unchanged.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, a 1080px wide screen with ratio 0.8 gives a width of 864px.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * ratio);
        window.setAttributes(params);
    }

    /** 生成二维码图片，内容为空或生成失败时返回null */
    static Bitmap qrCode(String content, int size) {
        // Null or empty content, or a size of 0 or less, gives null without calling the encoder.
        if (content == null || content.length() == 0 || size <= 0) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            // UTF-8 lets non-ASCII text be encoded; MARGIN 1 keeps a one-module quiet border
            // instead of the wider default.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Pixels are stored row-major, so (x, y) sits at y*size + x; set modules
                    // become opaque black and the rest opaque white.
                    pixels[y * size + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            // Encoding failures are logged and turned into null, the same as invalid input.
            e.printStackTrace();
            return null;
        }
    }
}
