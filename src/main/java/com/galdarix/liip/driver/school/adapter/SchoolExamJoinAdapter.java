/*
 * Builds one swipeable page per exam question and writes the user's input straight back into that
 * question's SchoolExamJoinInfo as an answer string. getView picks one of five option containers
 * by type model and passes it to a per-type init method. That method restores the saved answer and
 * attaches listeners that keep the answer current. Pages are built once and cached by position, so
 * the same views and their state return when the pager revisits a page. Answers are encoded as an
 * option letter, comma-joined 0/1 flags, 1 or 0, ^-joined blank texts, or trimmed free text.
 */
package com.galdarix.liip.driver.school.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.school.bean.SchoolExamJoinInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe :考卷试题adapter,题型分为单选题、多选题、判断题、填空题、主观题
 */

public class SchoolExamJoinAdapter extends PagerAdapter {

    /**
     * Cache of built pages keyed by position. Entries are only added, never removed, so each
     * question's view and listeners are created once for the adapter's lifetime.
     */
    SparseArray<View> mViews;
    /**
     * The empty initial list is replaced by the constructor's argument, which is kept by
     * reference. Answers written into its items are therefore visible to whoever passed the list.
     */
    List<SchoolExamJoinInfo> listJoin = new ArrayList<>();
    Context ctx;

    public SchoolExamJoinAdapter(Context ctx, List<SchoolExamJoinInfo> list) {
        this.ctx = ctx;
        this.listJoin = list;
        mViews = new SparseArray<View>(listJoin.size());
    }

    @Override
    public int getCount() {
        return listJoin == null || listJoin.isEmpty() ? 0 : listJoin.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page object is the view itself, because instantiateItem returns the view it adds.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses the cached view when one exists, so restored answers and listeners are not
        // rebuilt. Only the first visit to a position inflates.
        View view = mViews.get(position);
        if (view == null) {
            view = getView(position);
            mViews.put(position, view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the cached view but keeps it in mViews, so a later instantiateItem adds the
        // same instance back.
        container.removeView(mViews.get(position));
    }

    private View getView(int position) {
        // Passing a new LinearLayout as root attaches the inflated layout to it and returns that
        // wrapper. The wrapper is what gets cached and added to the pager.
        View view = LayoutInflater.from(ctx).inflate(
                R.layout.school_item_exam, new LinearLayout(ctx));
        TextView tvType = view.findViewById(R.id.tv_type);
        final TextView tvTitle = view.findViewById(R.id.tv_title);
        final CheckBox cbCheck = view.findViewById(R.id.cb_tag);
        LinearLayout layoutSingle = view.findViewById(R.id.layout_single);
        LinearLayout layoutMore = view.findViewById(R.id.layout_more);
        LinearLayout layoutJudge = view.findViewById(R.id.layout_judge);
        LinearLayout layoutCompletion = view.findViewById(R.id.layout_completion);
        LinearLayout layoutSubjective = view.findViewById(R.id.layout_subjective);
        final SchoolExamJoinInfo info = listJoin.get(position);
        //设置题型
        switch (info.getTypeModel()) {
            // Each case shows exactly one option container and hides the other four. A type model
            // outside 1 to 5 leaves the layout's default visibilities and sets up no option
            // listeners.
            case 1:
                tvType.setText("单选题");
                layoutSingle.setVisibility(View.VISIBLE);
                layoutMore.setVisibility(View.GONE);
                layoutJudge.setVisibility(View.GONE);
                layoutCompletion.setVisibility(View.GONE);
                layoutSubjective.setVisibility(View.GONE);
                initSingle(layoutSingle, info);
                break;
            case 2:
                tvType.setText("多选题");
                layoutSingle.setVisibility(View.GONE);
                layoutMore.setVisibility(View.VISIBLE);
                layoutJudge.setVisibility(View.GONE);
                layoutCompletion.setVisibility(View.GONE);
                layoutSubjective.setVisibility(View.GONE);
                initMore(layoutMore, info);
                break;
            case 3:
                tvType.setText("判断题");
                layoutSingle.setVisibility(View.GONE);
                layoutMore.setVisibility(View.GONE);
                layoutJudge.setVisibility(View.VISIBLE);
                layoutCompletion.setVisibility(View.GONE);
                layoutSubjective.setVisibility(View.GONE);
                initJudge(layoutJudge, info);
                break;
            case 4:
                tvType.setText("填空题");
                layoutSingle.setVisibility(View.GONE);
                layoutMore.setVisibility(View.GONE);
                layoutJudge.setVisibility(View.GONE);
                layoutCompletion.setVisibility(View.VISIBLE);
                layoutSubjective.setVisibility(View.GONE);
                initCompletion(layoutCompletion, info);
                break;
            case 5:
                tvType.setText("主观题");
                layoutSingle.setVisibility(View.GONE);
                layoutMore.setVisibility(View.GONE);
                layoutJudge.setVisibility(View.GONE);
                layoutCompletion.setVisibility(View.GONE);
                layoutSubjective.setVisibility(View.VISIBLE);
                initSubjective(layoutSubjective, info);
                break;
        }
        tvTitle.setText(info.getQTitle());
        // Toggling the mark checkbox writes the check flag that the answer card uses for its tag
        // icon. It also swaps the label between "marked" and "mark this question".
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    info.setCheck(true);
                    cbCheck.setText("已标记");
                } else {
                    info.setCheck(false);
                    cbCheck.setText("标记该题");
                }
            }
        });
        return view;
    }

    /**
     * 设置选项,单选
     */
    private void initSingle(final LinearLayout layout, final SchoolExamJoinInfo info) {
        // Options arrive as one string split on <br /> tags, each shaped like A、text. The part
        // before 、 is the option letter stored as the answer.
        String[] ss = info.getQBody().split("<br />");
        // Clears any existing children before adding one row per option.
        layout.removeAllViews();
        for (int i = 0; i < ss.length; i++) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.school_item_exam_single, new LinearLayout(ctx));
            final CheckBox cb = view.findViewById(R.id.cb_option);
            TextView tvOption = view.findViewById(R.id.tv_option);
            // The saved choice is restored before the listener is attached, so it fires no
            // callback. The layout tag records the checked box so it can be deselected later.
            if (!TextUtils.isEmpty(info.getUanswer())) {
                if (info.getUanswer().equals(ss[i].split("、")[0])) {
                    cb.setChecked(true);
                    layout.setTag(cb);
                }
            }
            cb.setText(ss[i].split("、")[0]);
            // Skips the letter and the 、 separator, assuming a one-character letter. For example,
            // A、Yes shows Yes next to box A.
            tvOption.setText(ss[i].substring(2));
            // Tapping the option text toggles its checkbox, which goes through the same change
            // listener.
            tvOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cb.isChecked()) {
                        cb.setChecked(false);
                    } else {
                        cb.setChecked(true);
                    }
                }
            });
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Checking a box first unchecks the box held in the layout tag, and that box's
                    // own listener then clears the tag and the answer. This box then stores itself
                    // and its letter, so only one option stays selected.
                    if (b) {
                        //取消选中
                        if (layout.getTag() != null) {
                            CheckBox cb = (CheckBox) layout.getTag();
                            cb.setChecked(false);
                        }
                        layout.setTag(cb);
                        info.setUanswer(cb.getText().toString());
                    } else {
                        // Unchecking the current choice leaves the question unanswered.
                        layout.setTag(null);
                        info.setUanswer(null);
                    }
                }
            });
            layout.addView(view);
        }
    }

    /**
     * 设置选项,多选题
     */
    private void initMore(final LinearLayout layout, final SchoolExamJoinInfo info) {
        String[] ss = info.getQBody().split("<br />");
        // An unanswered question is seeded with one 0 flag per option, so zuSel can be indexed by
        // option position. For example, three options give 0,0,0.
        if (TextUtils.isEmpty(info.getUanswer())) {
            String s = "";
            for (int i = 0; i < ss.length; i++) {
                if (i == 0) {
                    s = "0";
                } else {
                    s = s + ",0";
                }
            }
            info.setUanswer(s);
        }
        // zuSel is shared by all option listeners of this question and holds the live selection
        // state. It needs at least as many entries as there are options, because it is indexed by
        // option position.
        final String zuSel[] = info.getUanswer().split(",");
        layout.removeAllViews();
        for (int i = 0; i < ss.length; i++) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.school_item_exam_more, new LinearLayout(ctx));
            final CheckBox cb = view.findViewById(R.id.cb_option);
            final TextView tvOption = view.findViewById(R.id.tv_option);
            cb.setText(ss[i].split("、")[0]);
            tvOption.setText(ss[i].substring(2));

            // The initial state is set before the listener is attached, so restoring does not
            // rewrite the answer.
            if ("1".equals(zuSel[i])) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
            tvOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cb.isChecked()) {
                        cb.setChecked(false);
                    } else {
                        cb.setChecked(true);
                    }
                }
            });
            final int sel = i;
            // Each change flips its own flag and rejoins the whole array. For example, checking
            // the second of three options turns 0,0,0 into 0,1,0.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        zuSel[sel] = "1";
                    } else {
                        zuSel[sel] = "0";
                    }
                    String zu = "";
                    for (int j = 0; j < zuSel.length; j++) {
                        if (j == 0) {
                            zu = zuSel[j];
                        } else {
                            zu = zu + "," + zuSel[j];
                        }
                    }
                    info.setUanswer(zu);
                }
            });
            layout.addView(view);
        }
    }

    /**
     * 设置选项,判断题
     */
    private void initJudge(final LinearLayout layout, final SchoolExamJoinInfo info) {
        // Uses the two checkboxes already in the judge layout instead of inflating rows, so its
        // children are not cleared.
        final CheckBox cbRight = layout.findViewById(R.id.cb_right);
        final CheckBox cbWrong = layout.findViewById(R.id.cb_wrong);
        TextView tvRight = layout.findViewById(R.id.tv_right);
        TextView tvWrong = layout.findViewById(R.id.tv_wrong);
        if (!TextUtils.isEmpty(info.getUanswer())) {
            // A saved 1 restores the right box, and any other non-empty value restores the wrong
            // box.
            if ("1".equals(info.getUanswer())) {
                cbRight.setChecked(true);
                cbWrong.setChecked(false);
                layout.setTag(cbRight);
            } else {
                cbRight.setChecked(false);
                cbWrong.setChecked(true);
                layout.setTag(cbWrong);
            }
        }
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbRight.isChecked()) {
                    cbRight.setChecked(false);
                } else {
                    cbRight.setChecked(true);
                }
            }
        });
        tvWrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbWrong.isChecked()) {
                    cbWrong.setChecked(false);
                } else {
                    cbWrong.setChecked(true);
                }
            }
        });
        cbRight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Uses the same mutual exclusion as single choice. Unchecking the tagged box
                // clears the tag and answer through that box's listener before right stores 1.
                if (b) {
                    //取消选中
                    if (layout.getTag() != null) {
                        CheckBox cb = (CheckBox) layout.getTag();
                        cb.setChecked(false);
                    }
                    layout.setTag(cbRight);
                    info.setUanswer("1");
                } else {
                    layout.setTag(null);
                    info.setUanswer(null);
                }
            }
        });
        cbWrong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Wrong mirrors right but stores 0.
                if (b) {
                    //取消选中
                    if (layout.getTag() != null) {
                        CheckBox cb = (CheckBox) layout.getTag();
                        cb.setChecked(false);
                    }
                    layout.setTag(cbWrong);
                    info.setUanswer("0");
                } else {
                    layout.setTag(null);
                    info.setUanswer(null);
                }
            }
        });
    }

    /**
     * 设置选项,填字题
     */
    private void initCompletion(final LinearLayout layout, final SchoolExamJoinInfo info) {
        // The number of blanks comes from the reference answer split on ^. For example, a^b^c
        // gives three blanks.
        String ss[] = info.getQAnswer().split("\\^");
        // With no saved answer, seeds one space per blank joined by ^, so every blank has a slot
        // to overwrite. For example, three blanks give " ^ ^ ".
        if (TextUtils.isEmpty(info.getUanswer())) {
            String s = "";
            for (int i = 0; i < ss.length; i++) {
                if (i == 0) {
                    s = " ";
                } else {
                    s = s + "^ ";
                }
            }
            info.setUanswer(s);
        }
        layout.removeAllViews();
        // Creates one single-line EditText per blank, and each writes only its own slot index.
        for (int i = 0; i < ss.length; i++) {
            EditText editText = new EditText(ctx);
            editText.setSingleLine();
            final int sel = i;
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // 保留空的填空项,使各空位置不变
                    String[] ss = info.getUanswer().split("\\^", -1);
                    // Replaces only this blank's slot with the trimmed text and rejoins with ^.
                    // For example, typing x into the second blank of " ^ ^ " gives " ^x^ ".
                    ss[sel] = editText.getText().toString().trim();
                    String ansA = "";
                    for (int j = 0; j < ss.length; j++) {
                        if (j == 0) {
                            ansA = ss[j];
                        } else {
                            ansA = ansA + "^" + ss[j];
                        }
                    }
                    info.setUanswer(ansA);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            layout.addView(editText);
        }
    }

    /**
     * 设置选项,主观题
     */
    private void initSubjective(final LinearLayout layout, final SchoolExamJoinInfo info) {
        // The free-text box comes from the layout itself. A saved answer is restored before the
        // watcher is attached, so restoring does not rewrite it.
        final EditText et = layout.findViewById(R.id.et);
        if (!TextUtils.isEmpty(info.getUanswer())) {
            et.setText(info.getUanswer());
        }
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Stores the trimmed text on every change, so whitespace-only input becomes an
                // empty answer that the card shows as unanswered.
                String s=et.getText().toString().trim();
                info.setUanswer(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

}
