/*
 * A dialog for entering a new phrase, with a live length counter beside the input. On OK it
 * rejects blank text and text containing a character from the pattern's ranges, then passes the
 * raw text to the listener. The layout, the text watcher and the button handlers are set up in
 * onCreate, so the view fields stay null until it runs. Cancel dismisses the dialog, but OK leaves
 * it open and leaves any closing to the listener.
 */
package com.milavan.wireless.im.ui.phrase;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.wireless.im.ui.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddPhraseDialog extends AlertDialog implements TextWatcher {
    /**
     * Covers two supplementary ranges, written as surrogate pairs, and the range U+2600 to U+27FF.
     * One match anywhere in the text is enough for isEmoji to reject it.
     */
    private final static Pattern emojiPattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    /**
     * Gives the counter text, so 12 characters show as 12/30.
     */
    private final String formatTemplate = "%s/30";
    private EditText editText;
    private TextView txtCount;

    private OnOKClickListener listener;

    protected AddPhraseDialog(Context context) {
        super(context);
    }

    /**
     * find succeeds on a match anywhere, not only on the whole string, so "hi" followed by one
     * matching symbol returns true.
     */
    private boolean isEmoji(String content) {
        Matcher matcher = emojiPattern.matcher(content);
        return matcher.find();
    }

    public void setListener(OnOKClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Counts the trimmed text in UTF-16 units, so "  ab " shows 2/30 and a surrogate pair
            // counts as 2.
            String text = s.toString().trim();
            txtCount.setText(String.format(formatTemplate, text.length()));
        } catch (Throwable e) {
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Let the dialog take focus so the soft keyboard can show
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        setContentView(R.layout.im_phrase_add_dialog);

        editText = (EditText) findViewById(R.id.txtInput);
        editText.addTextChangedListener(this);

        txtCount = (TextView) findViewById(R.id.txtCount);

        findViewById(R.id.txtOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, OK does nothing, not even validation.
                if (null != listener) {
                    String text = String.valueOf(editText.getText());

                    // Only the blank check uses the trimmed text. The emoji check and the listener
                    // both receive the untrimmed text.
                    if (TextUtils.isEmpty(text.trim())) {
                        Toast.makeText(getContext(), "输入的内容不能为空", Toast.LENGTH_SHORT).show();
                    } else if (isEmoji(text)) {
                        Toast.makeText(getContext(), "暂不支持添加该表情", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog stays open after this.
                        listener.onClick(text);
                    }
                }
            }
        });

        findViewById(R.id.txtCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPhraseDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public interface OnOKClickListener {
        void onClick(String content);
    }
}
