/*
 * A TextView subclass whose setCustomText stores text as spannable, so spans can be added to and
 * removed from it afterwards.
 */
package com.m3839.sdk.common.view.richtext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView the SDK's dialogs show rich text in.
 */
public class LineSpaceExtraTextView extends TextView {

    public LineSpaceExtraTextView(Context context) {
        super(context);
    }

    public LineSpaceExtraTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineSpaceExtraTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCustomText(CharSequence text) {
        // SPANNABLE makes getText() return a Spannable, which BetterLinkMovementMethod needs to
        // add and remove its highlight span.
        setText(text, BufferType.SPANNABLE);
    }
}
