/*
 * Turns emoticon key text into inline images. One regex, built once from the factory's base
 * emoticon keys, drives both display helpers. parser returns a spanned copy with an ImageSpan over
 * each key, and setEmoticonWithTextView does the same with images sized to the view's line height.
 * For input, lastEmoticonIndex finds a key that ends the text so it can be deleted whole, and
 * linkEmotionForEditText puts one image span over a key just inserted. The key text stays under
 * every span.
 */
package com.milavan.wireless.im.ui.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.milavan.wireless.im.ui.emoticon.view.EmoticonUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonParser {

    /**
     * Built while the class initializes, so EmoticonFactory must already return the full base list
     * when this class is first used; keys added later are never matched.
     */
    private static final Pattern mPattern = getEmotionTextPattern();

    /**
     * 描述：生成表情文本的匹配表达式.
     * 一般在类初始化时调用就行了
     *
     * @return 返回表情文本匹配结果
     */
    public static Pattern getEmotionTextPattern() {
        StringBuilder patternString = new StringBuilder();
        patternString.append('(');
        List<Emoticon> emoticons = EmoticonFactory.getInstance().getBaseEmoticons();
        for (Emoticon emoticon : emoticons) {
            patternString.append(Pattern.quote(emoticon.getKey())).append('|');
        }
        // Overwrites the trailing '|' with the closing parenthesis, so keys A and B give
        // (\QA\E|\QB\E), each key quoted to match literally.
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }

    /**
     * 如果最后一个Emoticon在最后，则获取他的下标位置
     */
    public static int lastEmoticonIndex(String input) {
        boolean isValidIndex = true;
        if (input.length() >= EmoticonFactory.getInstance().getMinBaseEmoticonKeyLength()) {
            int lastEmoticonIndex = input.lastIndexOf("/:");
            // The candidate runs from the last "/:" to the end of the text, so only a key ending
            // the whole text is found, and it may be no longer than the longest key.
            if (input.length() - lastEmoticonIndex <= EmoticonFactory.getInstance().getMaxBaseEmoticonKeyLength() && lastEmoticonIndex >= 0 && lastEmoticonIndex <= input.length()) {
                String iconKey = input.substring(lastEmoticonIndex);
                isValidIndex = EmoticonFactory.getInstance().isBaseEmoticon(iconKey);
                if (isValidIndex) {
                    return lastEmoticonIndex;
                }
            }
        }
        return -1;
    }

    /**
     * 为指定区间的文本设置表情图片
     */
    public static void linkEmotionForEditText(final Context context, final TextView targetView, final Emoticon baseEmoticon, int startIndex, int endIndex) {
        Editable editable = targetView.getEditableText();
        // Empty or reversed ranges, and ranges past the text end, add no span.
        if (startIndex >= endIndex) return;
        if (endIndex <= editable.length()) {

            ImageSpan imageSpan;
            try {
                final Drawable drawable = context.getResources().getDrawable(baseEmoticon.getResId());
                final int emoticonBound = EmoticonUtils.sp2px(context, 18);
                drawable.setBounds(0, 0, emoticonBound, emoticonBound);
                imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
            } catch (Throwable e) {
                e.printStackTrace();
                imageSpan = null;
            }

            if (imageSpan != null) {
                editable.setSpan(imageSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public static CharSequence parser(Context context, CharSequence content) {
        // Matches are found on the original content, and the builder holds the same characters, so
        // the match offsets apply to it unchanged.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        Matcher matcher = mPattern.matcher(content);
        while (matcher.find()) {
            String emotionText = matcher.group();
            int resId = EmoticonFactory.getInstance().getBaseEmoticonResId(emotionText);
            spannableStringBuilder.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    public static void setEmoticonWithTextView(CharSequence content, TextView textView){
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        Matcher matcher = mPattern.matcher(content);
        while (matcher.find()) {
            String emotionText = matcher.group();
            int resId = EmoticonFactory.getInstance().getBaseEmoticonResId(emotionText);
            Drawable d = textView.getContext().getResources().getDrawable(resId);
            d.setBounds(0,0,textView.getLineHeight(),textView.getLineHeight());
            ImageSpan span = new ImageSpan(d,ImageSpan.ALIGN_BOTTOM);
            spannableStringBuilder.setSpan(span,matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableStringBuilder);
    }
}
