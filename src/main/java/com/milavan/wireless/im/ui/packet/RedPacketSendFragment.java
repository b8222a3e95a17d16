/*
 * Collects the amount and message for a single red packet and hands them to the host activity.
 * onAttach captures the host as IRedPacketBehaviour, and onCreate reads any preset amount and
 * message from the arguments. initView then wires the amount field, its decimal filter, the live
 * amount preview, the message length filter and the send button. On send, the amount is parsed and
 * range-checked, an empty message gets a default text, and createRedPacket is called with the
 * individual type and a quantity of one. onDetach drops the host reference, after which send
 * clicks do nothing.
 */
package com.milavan.wireless.im.ui.packet;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.wireless.im.ui.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发单个红包
 */

public class RedPacketSendFragment extends Fragment {

    private static final String TAG = RedPacketSendFragment.class.getSimpleName();
    public static final String RED_PACKET_AMOUNT = "red_packet_amount";
    public static final String RED_PACKET_COMMENTS = "red_packet_comments";
    /**
     * Null when the host is not an IRedPacketBehaviour or after onDetach; the send button checks
     * it before doing anything.
     */
    private IRedPacketBehaviour mListener;
    private String mAmount;
    private String mComments;
    private View mRootView;
    private EditText redPacketAmountView;
    private Button sendButton;
    private EditText redPacketCommentView;

    public RedPacketSendFragment() {
    }

    /**
     * param1 is the preset amount and param2 the preset message; when either is empty or null,
     * that field starts empty.
     */
    public static RedPacketSendFragment newInstance(String param1, String param2) {
        RedPacketSendFragment fragment = new RedPacketSendFragment();
        Bundle args = new Bundle();
        args.putString(RED_PACKET_AMOUNT, param1);
        args.putString(RED_PACKET_COMMENTS, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IRedPacketBehaviour) {
            mListener = (IRedPacketBehaviour) context;
        } else {
            Log.e(TAG, "Cannot convert to IRedPacketBehaviour.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAmount = getArguments().getString(RED_PACKET_AMOUNT);
            mComments = getArguments().getString(RED_PACKET_COMMENTS);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_send_red_packet, container, false);
        initView();
        return mRootView;
    }

    /**
     * 设置
     */
    private void initView() {

        // Final because the anonymous TextWatcher below reads it to update the preview.
        final TextView redPacketSendResultView = (TextView) (mRootView.findViewById(R.id.red_packet_amount_result));
        sendButton = (Button) (mRootView.findViewById(R.id.red_packet_send_btn));
        redPacketAmountView = (EditText) (mRootView.findViewById(R.id.red_packet_amount));
        // These flags only choose the keyboard; the CashierInputFilter set below is what restricts
        // the characters.
        redPacketAmountView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        redPacketAmountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String amount = s.toString();
                if (!TextUtils.isEmpty(amount)) {
                    // A lone "0" counts as no amount, so the button is disabled and the preview
                    // shows 0.00, while text such as "0.5" or "12" enables the button.
                    if (amount.startsWith("0") && amount.length() == 1) {
                        amount = "0.00";
                        sendButton.setEnabled(false);
                        sendButton.setBackgroundResource(R.drawable.red_packet_send_btn_bg);
                    } else {
                        sendButton.setEnabled(true);
                        sendButton.setBackgroundResource(R.drawable.red_packet_send_btn_foucs_bg);
                    }
                } else {
                    // Empty text, for example after deleting everything, resets the preview to
                    // 0.00 and disables sending.
                    amount = "0.00";
                    sendButton.setEnabled(false);
                    sendButton.setBackgroundResource(R.drawable.red_packet_send_btn_bg);
                }
                redPacketSendResultView.setText("\uffe5"+amount);
            }
        });
        //Decimal过滤器
        InputFilter[] filters = {new CashierInputFilter()};
        // setFilters replaces the whole filter array, so this filter is the only one on the amount
        // field.
        redPacketAmountView.setFilters(filters);
        // The preset amount is set after the watcher and filter are installed, so it passes
        // through the filter and at once updates the preview and the button state.
        if (!TextUtils.isEmpty(mAmount)) {
            redPacketAmountView.setText(mAmount);
        }

        redPacketCommentView = (EditText) (mRootView.findViewById(R.id.red_packet_comments));
        InputFilter commentInputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The check looks at the text already present, not the incoming characters. Once
                // that text is longer than 100 characters, any further insertion is dropped, for
                // example a word pasted at 101 characters. Returning null keeps the typed input as
                // it is.
                String input = dest.toString();
                if (input.length() > 100) {
                    return "";
                }
                return null;
            }
        };
        redPacketCommentView.setFilters(new InputFilter[]{commentInputFilter});
        if (!TextUtils.isEmpty(mComments)) {
            redPacketCommentView.setText(mComments);
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no host listener, the click does nothing at all.
                if (mListener != null) {
                    Editable amountEditable = redPacketAmountView.getText();
                    if (amountEditable != null && amountEditable.length() > 0) {
                        String inputAmount = amountEditable.toString();
                        try {
                            // The accepted range is above 0 up to and including 200: "200" passes,
                            // while "200.01" and "0.0" show the limit toast and stop.
                            float inputAmountF = Float.parseFloat(inputAmount);
                            if (inputAmountF > 200f || inputAmountF <= 0) {
                                Toast.makeText(getActivity(), "单个红包金额最多不可超过200元", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "最大金额上限200元", Toast.LENGTH_SHORT).show();
                            Log.e(TAG, e.getMessage());
                            return;
                        }
                        Editable commentEditable = redPacketCommentView.getText();
                        // An empty message is replaced in the field itself by a default text, and
                        // the Editable is read again so the sent name matches what is now shown.
                        if (commentEditable == null || commentEditable.length() <= 0) {
                            redPacketCommentView.setText("感谢帮忙！");
                            commentEditable =   redPacketCommentView.getText();
                        }
                        //这种类型只发个体
                        mListener.createRedPacket(
                                RedPacketType.INDIVIDUAL.original(),
                                amountEditable.toString(),
                                1,
                                commentEditable.toString());
                    } else {
                        // When no amount is typed, the amount field is marked focusable and a
                        // prompt is shown instead of sending.
                        redPacketAmountView.setFocusable(true);
                        Toast.makeText(getActivity(), "请输入红包金额！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        });

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the detached activity.
        mListener = null;
    }

    /**
     * Implemented by the hosting activity; amount is the raw text of the amount field and
     * redPacketName carries the message.
     */
    public interface IRedPacketBehaviour {
        /**
         * 创建红包
         *
         * @param type
         * @param amount
         * @param quantity
         * @param redPacketName
         */
        void createRedPacket(int type, String amount, int quantity, String redPacketName);
    }

    /**
     * 货币输入框
     */
    private class CashierInputFilter implements InputFilter {
        /**
         * Limits the amount to digits with at most one dot, no digit directly after a leading
         * zero, at most two decimals, and values up to 99999. mPattern accepts a source made only
         * of digits and dots.
         */
        Pattern mPattern = Pattern.compile("([0-9]|\\.)*");
        private static final String ZERO = "0";
        private static final String POINTER = ".";
        /**
         * The largest number of digits allowed after the dot.
         */
        private static final int POINTER_LENGTH = 2;
        //最大输入的数（不包含）
        private static final float MAX_VALUE = 99999;

        @Override
        public CharSequence filter(CharSequence source, int sstart, int send, Spanned dest, int dstart, int dend) {
            String sourceString = source.toString();
            String destString = dest.toString();
            // An empty source is a deletion, and returning an empty replacement lets it go through
            // unchanged.
            if (TextUtils.isEmpty(sourceString)) {
                return "";
            }
            Matcher matcher = mPattern.matcher(source);

            // When the existing text already has a dot, a further dot is refused and the decimal
            // count is measured from the edit end. With dest "3.45" and an insert at dend 4, the
            // distance to the dot at index 1 is 3, which exceeds 2, so the returned empty range
            // drops the digit. With "3.4" at dend 3 the distance is 2, so the digit is allowed.
            if (destString.contains(POINTER)) {
                if (!matcher.matches()) {
                    return "";
                } else {
                    if (POINTER.equals(sourceString)) {
                        return "";
                    }
                    int indexPointer = destString.indexOf(POINTER) ;
                    int cha = dend - indexPointer;
                    if (cha > POINTER_LENGTH) {
                        return dest.subSequence(dstart, dend);
                    }
                }
            } else {
                // Without a dot, a dot typed into empty text is refused, and after a lone "0" only
                // a dot may follow: "0" then "5" is dropped, while "0" then "." gives "0.".
                if (!matcher.matches()) {
                    return "";
                } else {
                    if (POINTER.equals(sourceString) && TextUtils.isEmpty(destString)) {
                        return "";
                    }
                    if (ZERO.equals(destString) && !POINTER.equals(sourceString)) {
                        return "";
                    }
                }
            }
            Double inputAfterText;
            try {
                // The value is built as dest followed by source, as if typing at the end. Text
                // that still is not a number, such as "1.2" plus a pasted "5.5" giving "1.25.5",
                // yields an empty replacement.
                inputAfterText = Double.parseDouble(destString+sourceString);
            } catch (NumberFormatException e) {
                return "";
            }
            // Over the limit, such as "99999" plus "1" parsing as 999991, only the replaced range
            // of dest is returned, so the new characters are dropped. Otherwise that range plus
            // the source is returned, which for a plain insertion (dstart equal to dend) is just
            // the source.
            if (inputAfterText > MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            } else {
                return dest.subSequence(dstart, dend) + sourceString;
            }
        }
    }
}
