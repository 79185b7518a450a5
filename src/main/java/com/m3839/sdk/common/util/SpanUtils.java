/*
 * Builds styled spans for TextViews. ColorClickableSpan draws its range in a given color, bold and
 * without underline, and forwards clicks to a listener. getClickableSpannableString applies it to
 * one substring, and getHtmlUrlSpanStyle recolors and removes the underline from every URLSpan
 * already in a Spanned text. Clicks only reach these spans when the TextView has a movement method
 * such as LinkMovementMethod.
 */
package com.m3839.sdk.common.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;

public class SpanUtils {
    public static ClickableSpan getClickableSpan(View.OnClickListener listener, int color) {
        return new ColorClickableSpan(listener, color);
    }

    /**
     * 实现整段文字中的部份字，实现颜色切换和点击
     * @param content 全文文字
     * @param needClickString 需要点击和改变颜色部份的文字
     * @param spanColor 需要改变的颜色值
     * @param listener 点击事件
     * @return 显示的文字
     */
    public static SpannableString getClickableSpannableString(String content, String needClickString,
                                                              int spanColor, View.OnClickListener listener) {

        // indexOf finds the first occurrence: content "Read the terms" with "terms" gives start 9
        // and end 14. If the substring is absent, start is -1 and setSpan throws.
        int startIndex = content.indexOf(needClickString);
        int clickableLength = needClickString.length();
        int endIndex = startIndex + clickableLength;
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(getClickableSpan(listener, spanColor), startIndex, endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableStringBuilder getHtmlUrlSpanStyle(Spanned text, final int textColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // URLSpan 是要实现跳转的目标文本
        URLSpan[] urlSpans = builder.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            // The URLSpan stays in place, so clicks still open its link; this span only changes
            // drawing over the same range. SPAN_EXCLUSIVE_INCLUSIVE extends the color to text
            // inserted at the end of the range, but not at its start.
            builder.setSpan(new ForegroundColorSpan(textColor) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // 去除超链接的下划线
                    ds.setUnderlineText(false);

                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * 设置ClickableSpan的颜色
     */
    public static class ColorClickableSpan extends ClickableSpan {
        public final View.OnClickListener listener;
        // 改变字体颜色
        public int color;

        public ColorClickableSpan(View.OnClickListener listener, int spanColor) {
            this.listener = listener;
            this.color = spanColor;
        }

        @Override
        public void onClick(View widget) {
            // A null listener leaves the span clickable but with no action.
            if (listener != null) {
                listener.onClick(widget);
            }
        }

        /**
         * 可设置颜色等状态
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the link color and underline first, so the color and underline
            // settings below must follow it to take effect.
            super.updateDrawState(ds);
            ds.setColor(color);
            // 去掉下划线
            ds.setUnderlineText(false);
            ds.setFakeBoldText(true);

        }
    }
}
