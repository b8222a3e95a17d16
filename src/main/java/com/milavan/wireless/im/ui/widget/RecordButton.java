/*
 * A button that turns a long press into a hold-to-record gesture. performLongClick marks the press
 * and calls Callback.onTouchDown, and later moves are forwarded with button-relative coordinates.
 * Release or cancel ends the gesture with onTouchUp, which carries whether the long press
 * happened. Without a callback it behaves as an ordinary long-clickable button.
 */
package com.milavan.wireless.im.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RecordButton extends AppCompatButton {

    private Callback callback;
    private boolean hasLongPressed = false;

    public RecordButton(Context context) {
        super(context, null);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Lets the base view detect long presses and call performLongClick.
        setLongClickable(true);
    }

    public boolean isLongPress(){
        return hasLongPressed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Compares the raw action, so pointer-indexed multi-touch actions match none of the cases.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (callback != null) {
                    // Reported before the flag is reset so the callback sees whether the long
                    // press fired. A release before the long press reports false.
                    callback.onTouchUp(hasLongPressed);
                }

                hasLongPressed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (callback != null && hasLongPressed) {
                    callback.onTouchMove(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (callback != null) {
                    callback.onTouchUp(hasLongPressed);
                }
                hasLongPressed = false;
                break;
        }
        // Always delegates afterwards, which keeps pressed state and long-press timing in the base
        // class.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performLongClick() {
        // With a callback set, returns true to consume the long click and skips the default
        // long-click listeners.
        boolean result = true;
        if (callback != null) {
            hasLongPressed = true;
            callback.onTouchDown();
        } else {
            result = super.performLongClick();
        }
        return result;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static interface Callback {

        void onTouchDown();

        void onTouchMove(float x, float y);

        /**
         * hasRecordStarted is the button's long-press flag, not a confirmation from any recorder.
         */
        void onTouchUp(boolean hasRecordStarted);

    }
}
