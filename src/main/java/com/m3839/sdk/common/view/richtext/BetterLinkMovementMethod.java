/*
 * A down event finds the clickable span under the finger, keeps it in pressedSpan and paints a
 * BackgroundColorSpan over it. That highlight is stored as a view tag so removeUrlHighlightColor
 * can find it later. On up, the highlight is removed and a click is dispatched only if the same
 * span is still under the finger. A URLSpan's URL goes to the listener first. Other spans, and
 * URLs the listener does not handle, run span.onClick. One instance holds one pressedSpan, so it
 * follows one gesture at a time.
 */
package com.m3839.sdk.common.view.richtext;

import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.m3839.sdk.common.ResourceIds;

/**
 * Link clicks in a TextView go to a listener first; a link the listener does not take is opened
 * by its span. A pressed link is highlighted in the view's highlight colour until released.
 */
public class BetterLinkMovementMethod extends LinkMovementMethod {
    private OnLinkClickListener onLinkClickListener;
    /**
     * This is set on down and cleared on up or cancel; a click requires the up to land on this
     * same span.
     */
    private ClickableSpan pressedSpan;

    /**
     * For text whose links come from HTML: nothing is linkified, the method is only set.
     */
    public static BetterLinkMovementMethod linkifyHtml(TextView textView) {
        BetterLinkMovementMethod movementMethod = new BetterLinkMovementMethod();
        // Once the method is set, the TextView routes its touches through onTouchEvent below.
        textView.setMovementMethod(movementMethod);
        return movementMethod;
    }

    public BetterLinkMovementMethod setOnLinkClickListener(OnLinkClickListener listener) {
        this.onLinkClickListener = listener;
        return this;
    }

    @Override
    public boolean onTouchEvent(TextView textView, Spannable text, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpan(textView, text, event);
            if (pressedSpan != null) {
                highlightUrl(textView, pressedSpan, text);
                return true;
            }
            // Returning false leaves a down outside any link to the view's normal handling.
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            ClickableSpan span = findSpan(textView, text, event);
            removeUrlHighlightColor(textView);
            // The identity check rejects a press that began on one link and ended on another.
            if (span != null && span == pressedSpan) {
                dispatchClick(textView, span);
            }
            pressedSpan = null;
            // The up counts as consumed whenever it lands on a link, whether or not a click fired.
            return span != null;
        }
        if (action == MotionEvent.ACTION_CANCEL) {
            // A cancel only clears the highlight and the pressed span; no click fires.
            removeUrlHighlightColor(textView);
            pressedSpan = null;
        }
        // Only move events reach LinkMovementMethod. Every other action is reported as unhandled.
        return action == MotionEvent.ACTION_MOVE && super.onTouchEvent(textView, text, event);
    }

    private void dispatchClick(TextView textView, ClickableSpan span) {
        // Only a URLSpan carries a URL; any other ClickableSpan always falls through to its own
        // onClick.
        String url = span instanceof URLSpan ? ((URLSpan) span).getURL() : null;
        // Short-circuiting means the listener is never called without a listener set or with a
        // null url.
        boolean handled = onLinkClickListener != null && url != null && onLinkClickListener.onClick(textView, url);
        if (!handled) {
            span.onClick(textView);
        }
    }

    private ClickableSpan findSpan(TextView textView, Spannable text, MotionEvent event) {
        // View coordinates become layout coordinates by removing padding and adding scroll. For
        // example, a touch at x=120 with 16px left padding and no scroll maps to x=104.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        Layout layout = textView.getLayout();
        // The layout is null before the view is first laid out, and then no span can be found.
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = text.getSpans(offset, offset, ClickableSpan.class);
        // When spans overlap at the offset, the first one in getSpans order wins.
        return spans.length > 0 ? spans[0] : null;
    }

    private void highlightUrl(TextView textView, ClickableSpan span, Spannable text) {
        BackgroundColorSpan highlight = new BackgroundColorSpan(textView.getHighlightColor());
        // The highlight covers the link's start to end. The tag keeps this exact instance so it
        // can be removed on up or cancel.
        text.setSpan(highlight, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setTag(ResourceIds.id.bettermovementmethod_highlight_background_span, highlight);
    }

    public void removeUrlHighlightColor(TextView textView) {
        Object highlight = textView.getTag(ResourceIds.id.bettermovementmethod_highlight_background_span);
        // Removal applies only to the text currently set, and the tag is cleared only when removal
        // ran.
        if (highlight != null && textView.getText() instanceof Spannable) {
            ((Spannable) textView.getText()).removeSpan(highlight);
            textView.setTag(ResourceIds.id.bettermovementmethod_highlight_background_span, null);
        }
    }

    public interface OnLinkClickListener {
        /**
         * True when the click was handled; false lets the span open the link.
         */
        boolean onClick(TextView textView, String url);
    }
}
