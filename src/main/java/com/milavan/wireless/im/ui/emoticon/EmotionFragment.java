/*
 * Hosts a page of emoticons and writes picks into an EditText given by setInputView. A panel click
 * inserts the key at the cursor and covers it with an image span. The delete cell and a delete key
 * press remove a whole key ending the text, when there is one. setInputView must be called before
 * any click or key event, since both paths read editText.
 */
package com.milavan.wireless.im.ui.emoticon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.ui.emoticon.view.EmoticonPanel;

public class EmotionFragment extends Fragment {
    private EditText editText;

    private void addBasicDefaultEmotionPanel(ViewGroup rootView){
        // 28 cells per page: 27 emoticons plus the delete cell in the last slot.
        EmoticonPanel panel = new EmoticonPanel(rootView.getContext(), 28);
        ViewGroup.LayoutParams v = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        panel.setOnEmotionItemClickListener(new EmoticonPanel.OnEmotionItemClickListener() {
            @Override
            public void onItemClick(Emoticon baseEmoticon,boolean isDeleteItem) {
                if (isDeleteItem) {
                    deleteEmoticon();
                }else {
                    markTextToEmoticonInput(baseEmoticon);
                }
            }
        });
        panel.showCurrentPage();
        rootView.addView(panel, v);
    }


    private boolean deleteEmoticon() {
        Editable editable = editText.getText();
        if(editable != null && editable.length() > 0){
            String input = editable.toString();
            int currentSelection = editText.getSelectionStart();
            int lastIndex = EmoticonParser.lastEmoticonIndex(input);
            // Removes from the key's start up to the cursor; with the key at 6 and the cursor at
            // 10, characters 6 to 9 go. Returning true consumes the key press so the default
            // backspace doesn't delete again, and false lets it delete one character.
            if(lastIndex >= 0 && lastIndex >= 0 && lastIndex <= currentSelection){
                editable.delete(lastIndex,currentSelection);
                return true;
            }
        }

        return false;
    }

    /**
     * 在当前位置的文字面前添加表情
     */
    private void markTextToEmoticonInput(final Emoticon baseEmoticon) {

        int startIndex = editText.getSelectionStart();
        Editable editable = editText.getEditableText();
        // Taken from the cursor before the insert, so once inserted the key fills [start, start +
        // key length).
        int endIndex = startIndex + baseEmoticon.getKey().length();

        // With no cursor, or the cursor at the end, the key is appended.
        if (startIndex < 0 || startIndex >= editable.length()) {
            editable.append(baseEmoticon.getKey());
        } else {
            editable.insert(startIndex, baseEmoticon.getKey());
        }

        EmoticonParser.linkEmotionForEditText(this.getContext(),editText,baseEmoticon,startIndex,endIndex);

        // 设置新光标所在的位置
        if (endIndex <= editText.getEditableText().length()) {
            editText.setSelection(endIndex);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_emoticon_layout,container, false);
        addBasicDefaultEmotionPanel((ViewGroup) view);
        return  view;
    }

    public void setInputView(EditText editTextView){
        this.editText = editTextView;
        this.editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                // 只在按下时删除，避免按下和抬起各删一次
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    return deleteEmoticon();
                }
                return false;
            }
        });
    }
}
