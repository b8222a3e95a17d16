/*
 * Compound chat input bar that switches between a text field, a RecordButton for audio, and one
 * shared panel, featureBoard, used for either emoticons or extra features. The open or closed
 * state of each mode is kept in the drawable level of its switch image, and the click listeners
 * read those levels to decide which transition to run. Each transition sets levels, visibility,
 * focus and keyboard together, and the open methods hand featureBoard to the listener registered
 * under their switch's view id so it can fill the panel. setup must run before keyboard hiding,
 * sending or changeActionBarVisibility, since those use the Activity and presenter it stores.
 */
package com.milavan.wireless.im.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.ui.MessagePresenter;
import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.util.KeyBoardUtil;

public class ChatSendBar extends LinearLayout {
    /**
     * Values are drawable levels; each switch image has its own level, so equal numbers across the
     * three pairs do not clash.
     */
    private static final int FEATURE_OPEN_STATE = 1;
    private static final int FEATURE_CLOSE_STATE = 0;

    private static final int TEXT_INPUT_STATE = 0;
    private static final int AUDIO_INPUT_STATE = 1;

    private static final int EMOTICON_CLOSE = 0;
    private static final int EMOTICON_OPEN = 1;

    private ImageView inputSwitchImage, featureSwitchImage, emoticonSwitchImage;
    private EditText textInputEdit;
    private View sendButtonContainer;
    private RecordButton audioInputButton;
    private View featureBoard;
    private MessagePresenter messageSender;
    private Activity context;
    private OnKeyBoardShowListener onKeyBoardShowListener;
    private View actionBarLayout;

    /**
     * 按切换按钮的id保存额外面板的展示监听
     */
    SparseArrayCompat<onExtraBoardShowListener> map = new SparseArrayCompat<>();

    public interface OnKeyBoardShowListener {
        void onShow();
    }

    public interface onExtraBoardShowListener {
        void onShow(View container);
    }

    View.OnClickListener onEmoticonSwitchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Level EMOTICON_OPEN means the panel shows emoticons; closing it returns to text
            // input with the keyboard. Other levels are ignored.
            switch (emoticonSwitchImage.getDrawable().getLevel()) {
                case EMOTICON_OPEN:
                    closeEmoticonBoard();
                    break;

                case EMOTICON_CLOSE:
                    openEmotionBoard();
                    break;

                default:
                    break;
            }
        }
    };

    View.OnClickListener onInputSwitchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Level AUDIO_INPUT_STATE means the record button is showing; other levels are
            // ignored.
            switch (inputSwitchImage.getDrawable().getLevel()) {
                case AUDIO_INPUT_STATE:
                    switchToTextInput();
                    break;

                case TEXT_INPUT_STATE:
                    switchToAudioInput();
                    break;
                default:
                    break;
            }
        }
    };

    View.OnClickListener onFeatureSwitchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (featureSwitchImage.getDrawable().getLevel()) {
                case FEATURE_CLOSE_STATE:
                    openFeatureBroad();
                    break;
                case FEATURE_OPEN_STATE:
                    closeFeatureBroad();
                    break;
                default:
                    break;
            }
        }
    };

    TextWatcher inputTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as non-empty here, so the send button shows and the send
            // click later trims and discards it. The send button and the feature switch replace
            // each other.
            boolean show = s != null && !TextUtils.isEmpty(s.toString());
            sendButtonContainer.setVisibility(show ? View.VISIBLE : View.GONE);
            featureSwitchImage.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    };

    public ChatSendBar(Context context) {
        super(context);
        initView(context);
    }

    public ChatSendBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatSendBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Turns the soft-input adjustment flag on, hides the keyboard, then turns the flag off 200 ms
     * later through a post on the edit text; it needs the Activity passed to setup.
     */
    private void hideKeyBoard() {
        KeyBoardUtil.setSoftInputAdjust(context, true);
        textInputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtil.setSoftInputAdjust(context, false);
            }
        }, 200);
        KeyBoardUtil.hideKeyBoard(textInputEdit);
    }

    /**
     * Runs from every constructor; the context parameter shadows the Activity field, which stays
     * null until setup.
     */
    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.chat_send_bar, this, true);

        inputSwitchImage = (ImageView) rootView.findViewById(R.id.input_switch);
        textInputEdit = (EditText) rootView.findViewById(R.id.text_input);
        audioInputButton = (RecordButton) rootView.findViewById(R.id.audio_input);

        featureSwitchImage = (ImageView) rootView.findViewById(R.id.feature_switch);
        sendButtonContainer = rootView.findViewById(R.id.send_button_container);
        featureBoard = rootView.findViewById(R.id.feature_board);
        emoticonSwitchImage = (ImageView) rootView.findViewById(R.id.emoticon_switch);

        actionBarLayout = rootView.findViewById(R.id.action_bar_layout);

        inputSwitchImage.setOnClickListener(onInputSwitchClick);
        textInputEdit.addTextChangedListener(inputTextWatch);
        featureSwitchImage.setOnClickListener(onFeatureSwitchClick);
        emoticonSwitchImage.setOnClickListener(onEmoticonSwitchClick);
        textInputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus hides the shared panel and resets both panel levels so the
                // keyboard and a panel are not shown together, then notifies the keyboard listener
                // and records an input click statistic. Losing focus only hides the cursor.
                textInputEdit.setCursorVisible(hasFocus);
                if (hasFocus) {
                    featureBoard.setVisibility(GONE);
                    featureSwitchImage.setImageLevel(FEATURE_CLOSE_STATE);
                    emoticonSwitchImage.setImageLevel(EMOTICON_CLOSE);

                    if (onKeyBoardShowListener != null) {
                        onKeyBoardShowListener.onShow();
                    }
                    IMServiceEngine.getInstance().getStatisticsModule().ctrlClick("Page_CustomerInteraction_IMConversation", "Page_CustomerInteraction_IMConversation-input");

                }
            }
        });

        textInputEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the reset for taps on a field that already has focus, where no focus
                // change fires.
                featureBoard.setVisibility(GONE);
                featureSwitchImage.setImageLevel(FEATURE_CLOSE_STATE);
                emoticonSwitchImage.setImageLevel(EMOTICON_CLOSE);
            }
        });

        rootView.findViewById(R.id.send_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is cleared and not sent. Sent text is not cleared here;
                // cleanTextInput does that for callers. messageSender is null until setup.
                if (TextUtils.isEmpty(textInputEdit.getText().toString().trim())) {
                    textInputEdit.setText("");
                    return;
                }
                messageSender.sendTextMessage(textInputEdit.getText().toString());
            }
        });
    }

    private void showKeyBoard() {
        KeyBoardUtil.showKeyBoard(textInputEdit);
        if (onKeyBoardShowListener != null) {
            onKeyBoardShowListener.onShow();
        }
    }

    /**
     * clearFocus after hiding the keyboard does not trigger the focus listener's reset, which acts
     * only on gaining focus.
     */
    private void switchToAudioInput() {
        emoticonSwitchImage.setImageLevel(EMOTICON_CLOSE);
        inputSwitchImage.setImageLevel(AUDIO_INPUT_STATE);
        textInputEdit.setVisibility(GONE);
        audioInputButton.setVisibility(VISIBLE);
        featureBoard.setVisibility(GONE);
        hideKeyBoard();
        textInputEdit.clearFocus();
        featureSwitchImage.setImageLevel(FEATURE_CLOSE_STATE);
    }

    /**
     * If the field was unfocused, requestFocus runs the focus listener, so onKeyBoardShowListener
     * can be called both there and in showKeyBoard.
     */
    private void switchToTextInput() {
        inputSwitchImage.setImageLevel(TEXT_INPUT_STATE);
        textInputEdit.setVisibility(VISIBLE);
        audioInputButton.setVisibility(GONE);
        featureBoard.setVisibility(GONE);
        textInputEdit.requestFocus();
        textInputEdit.setCursorVisible(true);
        showKeyBoard();
    }

    public void changeActionBarVisibility(boolean visibility) {
        if (actionBarLayout != null) {
            actionBarLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
            // 50 dp converted to pixels, e.g. 150 px at density 3; a hidden bar gets minimum
            // height 0 so it collapses. Uses the Activity from setup.
            int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
            actionBarLayout.setMinimumHeight(visibility ? minHeight : 0);
        }
    }

    public void cleanTextInput() {
        textInputEdit.setText("");
    }

    /**
     * Resets the panel and both levels without touching focus, keyboard or statistics.
     */
    public void closeBoard() {
        featureBoard.setVisibility(GONE);
        emoticonSwitchImage.setImageLevel(EMOTICON_CLOSE);
        featureSwitchImage.setImageLevel(FEATURE_CLOSE_STATE);
    }


    /**
     * Same steps as switchToTextInput, plus resetting the feature level.
     */
    public void closeEmoticonBoard() {
        emoticonSwitchImage.setImageLevel(EMOTICON_CLOSE);
        inputSwitchImage.setImageLevel(TEXT_INPUT_STATE);
        textInputEdit.setVisibility(VISIBLE);
        audioInputButton.setVisibility(GONE);
        featureBoard.setVisibility(GONE);
        textInputEdit.requestFocus();
        textInputEdit.setCursorVisible(true);
        showKeyBoard();
        featureSwitchImage.setImageLevel(FEATURE_CLOSE_STATE);
    }

    /**
     * Hides the panel only; focus and keyboard are left as they are.
     */
    public void closeFeatureBroad() {
        featureSwitchImage.setImageLevel(FEATURE_CLOSE_STATE);
        featureBoard.setVisibility(GONE);
        IMServiceEngine.getInstance().getStatisticsModule().ctrlClick("Page_CustomerInteraction_IMConversation", "Page_CustomerInteraction_IMConversation-keyboardButton");
    }

    /**
     * Unlike hideKeyBoard, skips the soft-input adjustment toggle.
     */
    public void closeInput() {
        KeyBoardUtil.hideKeyBoard(textInputEdit);
        textInputEdit.clearFocus();
    }

    public RecordButton getAudioInputButton() {
        return audioInputButton;
    }

    public ImageView getEmoticonSwitchImage() {
        return emoticonSwitchImage;
    }

    public ImageView getFeatureSwitchImage() {
        return featureSwitchImage;
    }

    public EditText getTextInputEdit() {
        return textInputEdit;
    }

    /**
     * Opens the shared panel for emoticons: the cursor is hidden and focus cleared so the keyboard
     * stays down, the feature level is reset, and the listener registered under the emoticon
     * switch's id gets featureBoard to fill.
     */
    public void openEmotionBoard() {
        emoticonSwitchImage.setImageLevel(EMOTICON_OPEN);
        inputSwitchImage.setImageLevel(TEXT_INPUT_STATE);
        textInputEdit.setVisibility(VISIBLE);
        audioInputButton.setVisibility(GONE);
        textInputEdit.setCursorVisible(false);
        featureBoard.setVisibility(VISIBLE);
        textInputEdit.clearFocus();
        hideKeyBoard();
        featureSwitchImage.setImageLevel(FEATURE_CLOSE_STATE);
        onExtraBoardShowListener listener = map.get(emoticonSwitchImage.getId());
        if (listener != null) {
            listener.onShow(featureBoard);
        }
    }

    /**
     * Same shared panel as openEmotionBoard, but with the feature level open, the emoticon level
     * reset and the listener registered under the feature switch's id; a statistics click is
     * recorded.
     */
    public void openFeatureBroad() {
        hideKeyBoard();
        featureSwitchImage.setImageLevel(FEATURE_OPEN_STATE);
        emoticonSwitchImage.setImageLevel(EMOTICON_CLOSE);
        featureBoard.setVisibility(VISIBLE);
        inputSwitchImage.setImageLevel(TEXT_INPUT_STATE);
        audioInputButton.setVisibility(GONE);
        textInputEdit.setVisibility(VISIBLE);
        textInputEdit.setCursorVisible(false);
        textInputEdit.clearFocus();
        onExtraBoardShowListener listener = map.get(featureSwitchImage.getId());
        if (listener != null) {
            listener.onShow(featureBoard);
        }
        IMServiceEngine.getInstance().getStatisticsModule().ctrlClick("Page_CustomerInteraction_IMConversation", "Page_CustomerInteraction_IMConversation-more");
    }

    /**
     * Registering again replaces the earlier listener for that switch.
     */
    public void registerOnEmoticonShowListener(onExtraBoardShowListener listener) {
        map.put(emoticonSwitchImage.getId(), listener);
    }

    public void registerOnFeatureBoardShowListener(onExtraBoardShowListener listener) {
        map.put(featureSwitchImage.getId(), listener);
    }

    public void setOnKeyBoardShowListener(OnKeyBoardShowListener onKeyBoardShowListener) {
        this.onKeyBoardShowListener = onKeyBoardShowListener;
    }

    /**
     * Must run before sending, hiding the keyboard or changeActionBarVisibility; it is the only
     * place context and messageSender are set.
     */
    public void setup(Activity activity, MessagePresenter messagePresenter) {
        this.context = activity;
        this.messageSender = messagePresenter;

    }
}
